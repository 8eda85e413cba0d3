package br.com.galrifen.forcavendaapp.inicio;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.DialogInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import br.com.galrifen.forcavendaapp.Host;
import br.com.galrifen.forcavendaapp.controller.LoginActivity;

/** The start with the permissions denied for good: the closing notice, and no login. */
@RunWith(RobolectricTestRunner.class)
public class PermissaoNegadaTest {

    @After
    public void permitir() {
        Host.negarPermissoes = false;
    }

    @Test
    public void permissaoNegadaMostraOAvisoEFechaOApp() {
        Host.negarPermissoes = true;
        Activity depois = null;
        try {
            depois = Host.iniciar();
        } catch (AssertionError semPassarDaAbertura) {
            // The splash stays, with its notice: nothing past it opens.
        }
        assertFalse(Host.tela(), depois instanceof LoginActivity);
        Host.ateTexto("O APP será fechado!");
        Host.dialogo(DialogInterface.BUTTON_POSITIVE);
        // The splash (with the permission screen it keeps asking for) closes, and the app with it.
        Host.ate(() -> Host.atual() == null, 5000);
    }
}
