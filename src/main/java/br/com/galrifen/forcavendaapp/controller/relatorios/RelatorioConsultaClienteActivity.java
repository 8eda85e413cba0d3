/*
 * Shows the customer query report screen by loading its layout; the activity adds no other
 * behaviour.
 */
package br.com.galrifen.forcavendaapp.controller.relatorios;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import br.com.galrifen.forcavendaapp.R;

public class RelatorioConsultaClienteActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relatorio_consulta_cliente);
    }
}
