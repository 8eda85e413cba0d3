/*
 * Checks failed activations on a fresh install. Each test starts its own server on port 0, and
 * @After stops it. ativarSemSucesso taps activate and waits for the expected message. It then
 * asserts that the config screen is still current, that no user is stored and that no default
 * company config exists. The four tests cover logging in without a user, an unknown device number,
 * a blank address and an unreachable server.
 */
package br.com.galrifen.forcavendaapp.inicio;

import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import br.com.galrifen.forcavendaapp.Host;
import br.com.galrifen.forcavendaapp.Passos;
import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.controller.LoginActivity;
import br.com.galrifen.forcavendaapp.controller.config.ConfigActivity;
import br.com.galrifen.forcavendaapp.dao.CompanyDAO;
import br.com.galrifen.forcavendaapp.dao.UsuarioDAO;
import standin.ErpServer;

/**
 * First install, the activation refused: none of these leaves the device activated, so they share
 * one new install.
 */
@RunWith(RobolectricTestRunner.class)
public class AtivacaoTest {

    private final ErpServer servidor = Passos.servidor(0);

    @After
    public void parar() {
        servidor.stop();
    }

    private void ativarSemSucesso(String mensagem) {
        Host.clicar(R.id.btnAtivar);
        Host.ateTexto(mensagem);
        // An extra second gives any late screen change time to happen before the assertions check
        // that none did.
        Host.rodar(1000);
        assertTrue(Host.tela(), Host.atual() instanceof ConfigActivity);
        // Neither a user nor a default company may be stored after a refused activation.
        assertTrue(new UsuarioDAO(Host.atual()).ConsultarUsuario().isEmpty());
        assertTrue(new CompanyDAO(Host.atual()).getConfigPadraoObject() == null);
    }

    @Test
    public void entrarSemUsuarioLevaAConfiguracao() {
        // iniciar returns the first activity shown. With no user yet, tapping enter leads to
        // configuration.
        assertTrue(Host.tela(), Host.iniciar() instanceof LoginActivity);
        Host.clicar(R.id.btn_entrar);
        Host.ate(ConfigActivity.class);
        assertTrue(Host.tela(), Host.tela().contains("Nenhum usuário cadastrado! Configure o dispositivo."));
    }

    @Test
    public void dispositivoDesconhecidoRecusado() {
        Host.iniciar();
        // A device number the server data does not know.
        Passos.preencherConfiguracao(servidor, "5555555555");
        ativarSemSucesso("Dispositivo mobile não encontrado no banco de dados apontado!");
    }

    @Test
    public void enderecoVazioRecusado() {
        Host.iniciar();
        ConfigActivity config = Passos.preencherConfiguracao(servidor, Passos.DISPOSITIVO);
        ((EditText) config.findViewById(R.id.edtipservidor)).setText("");
        ((EditText) config.findViewById(R.id.edtportaservidor)).setText("");
        // Blank address and port cannot connect, so the same message as a stopped server is
        // expected.
        ativarSemSucesso("Não foi possível conectar ao servidor!");
    }

    @Test
    public void servidorForaDoArRecusado() {
        // Starting and then stopping gives a server value whose address has nothing listening.
        ErpServer fora = ErpServer.start(0);
        fora.stop();
        Host.iniciar();
        Passos.preencherConfiguracao(fora, Passos.DISPOSITIVO);
        ativarSemSucesso("Não foi possível conectar ao servidor!");
    }
}
