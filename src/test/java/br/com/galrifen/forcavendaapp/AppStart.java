package br.com.galrifen.forcavendaapp;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import br.com.galrifen.forcavendaapp.controller.LoginActivity;
import br.com.galrifen.forcavendaapp.dao.UsuarioDAO;
import standin.ErpServer;

/**
 * README's start: the stand-in server from stubs/ on 127.0.0.1, then the app from its launcher,
 * SplashMobile, under Robolectric, its host. On a device with no configuration yet it goes, as a
 * user would, to the device configuration, types the stand-in's address and the device id and taps
 * Ativar; then it shows the login screen. Each screen reached is printed.
 * Settings: -Derp.porta (8080), -Ddispositivo (1234567890), -Dcep.url, -Dsite.url.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void iniciar() {
        ErpServer servidor = Passos.servidor(Integer.getInteger("erp.porta", 8080));
        try {
            Activity tela = Host.iniciar();
            System.out.println(Host.tela());
            if (tela instanceof LoginActivity && new UsuarioDAO(tela).ConsultarUsuario().isEmpty()) {
                Passos.preencherConfiguracao(servidor, System.getProperty("dispositivo", Passos.DISPOSITIVO));
                System.out.println(Host.tela());
                Host.clicar(R.id.btnAtivar);
                Host.ate(LoginActivity.class);
                Host.ate(() -> !new UsuarioDAO(Host.atual()).ConsultarUsuario().isEmpty(), 15000);
                Host.rodar(500);
                System.out.println(Host.tela());
            }
            assertTrue(Host.atual() instanceof LoginActivity);
        } finally {
            servidor.stop();
        }
    }
}
