package br.com.galrifen.forcavendaapp;

import android.app.Activity;
import android.widget.EditText;
import android.widget.Spinner;

import br.com.galrifen.forcavendaapp.controller.LoginActivity;
import br.com.galrifen.forcavendaapp.controller.PrincipalActivity;
import br.com.galrifen.forcavendaapp.controller.WelcomeActivity;
import br.com.galrifen.forcavendaapp.controller.config.ConfigActivity;
import br.com.galrifen.forcavendaapp.dao.UsuarioDAO;
import br.com.galrifen.forcavendaapp.service.BaseSERVICE;
import standin.ErpServer;

/** What a user does on the first screens, against the stand-in server: activate the device, log in. */
public final class Passos {

    public static final String DISPOSITIVO = "1234567890";

    private Passos() {
    }

    /** The port this install's server got first: the install keeps the address it was activated with. */
    private static int portaDaInstalacao;

    /**
     * Starts the stand-in server and points the app's look-up addresses (CEP, site) at it. Port 0
     * is a free port the first time, then the same one for the rest of the install (a test class).
     */
    public static ErpServer servidor(int porta) {
        ErpServer servidor = ErpServer.start(porta != 0 ? porta : portaDaInstalacao);
        if (porta == 0) portaDaInstalacao = servidor.port();
        String base = "http://127.0.0.1:" + servidor.port();
        BaseSERVICE.ENDERECO_BUSCAR_CEP = System.getProperty("cep.url", base + "/ws/");
        BaseSERVICE.ENDERECO_API_SITE = System.getProperty("site.url", base + "/QuantumWebServiceValidarDadosSite/webresources/");
        return servidor;
    }

    /** On the login screen of a new install: the device configuration, filled and activated. */
    public static ConfigActivity preencherConfiguracao(ErpServer servidor, String dispositivo) {
        Host.clicar(R.id.btn_config);
        ConfigActivity config = Host.ate(ConfigActivity.class);
        ((EditText) config.findViewById(R.id.edtipservidor)).setText("127.0.0.1");
        ((EditText) config.findViewById(R.id.edtportaservidor)).setText(String.valueOf(servidor.port()));
        ((EditText) config.findViewById(R.id.edtmac)).setText(dispositivo);
        ((EditText) config.findViewById(R.id.edtQtdSinc)).setText("50");
        ((EditText) config.findViewById(R.id.me_listagem_pesquisa)).setText("20");
        return config;
    }

    /**
     * From the app's start to the login screen, the device activated and its users loaded. The
     * test classes' methods share one install (one process a class): on a device already activated
     * this only starts the app.
     */
    public static Activity ativar(ErpServer servidor) {
        Activity tela = Host.iniciar();
        if (tela instanceof LoginActivity && new UsuarioDAO(tela).ConsultarUsuario().isEmpty()) {
            preencherConfiguracao(servidor, DISPOSITIVO);
            Host.clicar(R.id.btnAtivar);
            Host.ate(LoginActivity.class);
            Host.ate(() -> !new UsuarioDAO(Host.atual()).ConsultarUsuario().isEmpty(), 15000);
            // The users may arrive after the login screen listed none: the app is started again.
            if (((Spinner) Host.atual().findViewById(R.id.spn_usuario)).getCount() == 0) Host.iniciar();
        }
        return Host.rodar(500);
    }

    /** On the login screen: picks the user whose name holds {@code nome}, types the password, taps Entrar. */
    public static void entrar(String nome, String senha) {
        Spinner usuarios = Host.atual().findViewById(R.id.spn_usuario);
        for (int i = 0; i < usuarios.getCount(); i++) {
            if (usuarios.getItemAtPosition(i).toString().contains(nome)) usuarios.setSelection(i);
        }
        ((EditText) Host.atual().findViewById(R.id.edt_senha)).setText(senha);
        Host.clicar(R.id.btn_entrar);
    }

    /** Activated, logged in as CARLOS VENDEDOR, the first-use welcome left, on the main screen. */
    public static PrincipalActivity principal(ErpServer servidor) {
        if (ativar(servidor) instanceof LoginActivity) entrar("CARLOS", "1234");
        Host.ate(() -> Host.atual() instanceof WelcomeActivity || Host.atual() instanceof PrincipalActivity, 15000);
        // The main screen's own settings sync shows "Atualizando configurações..." until it ends,
        // then the first-use welcome.
        Host.ate(() -> !Host.tela().contains("Atualizando configurações"), 30000);
        if (Host.rodar(300) instanceof WelcomeActivity) Host.clicar(R.id.voltar);
        return Host.ate(PrincipalActivity.class);
    }
}
