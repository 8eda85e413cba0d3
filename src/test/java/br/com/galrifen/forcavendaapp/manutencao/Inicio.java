package br.com.galrifen.forcavendaapp.manutencao;

import br.com.galrifen.forcavendaapp.Host;
import br.com.galrifen.forcavendaapp.Passos;
import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.controller.PrincipalActivity;
import br.com.galrifen.forcavendaapp.controller.WelcomeActivity;
import standin.ErpServer;

/** Shared step of these tests: the main screen, its own settings sync over (and the welcome it may open left). */
final class Inicio {

    private Inicio() {
    }

    static PrincipalActivity principal(ErpServer servidor) {
        Passos.principal(servidor);
        // the main screen's sync shows "Atualizando configurações..." until it ends
        Host.ate(() -> !Host.tela().contains("Atualizando configurações"), 30000);
        if (Host.rodar(300) instanceof WelcomeActivity) Host.clicar(R.id.voltar);
        return Host.ate(PrincipalActivity.class);
    }
}
