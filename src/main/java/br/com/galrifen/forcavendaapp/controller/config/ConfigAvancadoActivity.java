package br.com.galrifen.forcavendaapp.controller.config;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import br.com.galrifen.forcavendaapp.R;

/**
 * Configurações avançadas, aberta por ConfigActivity com startActivityForResult (código 1). Cada
 * opção é um boolean das SharedPreferences padrão, sob a chave de mesmo nome do campo
 * Util.config_*; ao voltar, ConfigActivity acerta as lojas e recarrega os campos com
 * Util.setSettingsAdvanceds.
 */
public class ConfigAvancadoActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.config_avancado);
    }
}
