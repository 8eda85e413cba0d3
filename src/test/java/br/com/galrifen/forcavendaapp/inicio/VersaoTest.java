/*
 * Checks that syncing the configuration warns about a newer app version. The server's seed data is
 * copied with the versaocampo value in versao.json changed from 95 to 96, the copy's folder is
 * passed through the standin.dados system property set before Passos.servidor, and the Sincronizar
 * dialog is then run with the configuration option.
 */
package br.com.galrifen.forcavendaapp.inicio;

import android.app.Dialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import br.com.galrifen.forcavendaapp.Host;
import br.com.galrifen.forcavendaapp.Passos;
import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.controller.LoginActivity;
import br.com.galrifen.forcavendaapp.controller.config.ConfigActivity;
import standin.ErpServer;

/** The server announces a newer version (96, the app is 95): syncing the configuration warns. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DialogosComoNoAndroid.class)
public class VersaoTest {

    /**
     * Made inside the test after the property is set, so it stays null if the test fails before
     * that, a case parar checks.
     */
    private ErpServer servidor;

    @After
    public void parar() {
        // Cleared so the modified data does not reach servers made by later tests in the same run.
        System.clearProperty("standin.dados");
        if (servidor != null) servidor.stop();
    }

    @Test
    public void versaoNovaAvisadaAoSincronizarAConfiguracao() throws IOException {
        System.setProperty("standin.dados",
                PassosInicio.dadosAlterados("versao.json", "\"versaocampo\": 95", "\"versaocampo\": 96").toString());
        servidor = Passos.servidor(0);
        Host.clicar(Passos.ativar(servidor) instanceof LoginActivity ? R.id.btn_config : R.id.btnconfig);
        Host.ate(ConfigActivity.class);

        Host.menu(R.id.menu_sincronizar);
        Host.ateTexto("Por favor, selecione uma das opções abaixo:");
        Dialog escolha = ShadowDialog.getLatestDialog();
        escolha.findViewById(R.id.rbSicronizarConfig).performClick();
        escolha.findViewById(R.id.btnoksicronizar).performClick();
        Host.ateTexto("Existe uma nova versão do aplicativo (96)");
    }
}
