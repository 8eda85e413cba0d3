/*
 * Builds one visited route, stops the server, then taps send. The success message must not appear,
 * the server must have received no route, and the DAO must still list ready routes, so nothing
 * counts as sent.
 */
package br.com.galrifen.forcavendaapp.roteiro;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import br.com.galrifen.forcavendaapp.Host;
import br.com.galrifen.forcavendaapp.Passos;
import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.controller.roteiro.RoteiroConsultaActivity;
import br.com.galrifen.forcavendaapp.dao.RoteiroVisitaDAO;
import standin.ErpServer;

/** Sending the visited routes with the server down: nothing is marked as sent. */
@RunWith(RobolectricTestRunner.class)
public class RoteiroSemServidorTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets its own server.
     */
    private final ErpServer servidor = Passos.servidor(0);

    @After
    public void parar() {
        servidor.stop();
    }

    @Test
    public void rotaVisitadaFicaPendenteComServidorFora() throws Exception {
        Rotas.rotaComCliente(servidor, "22/04/2027", "PADARIA PAO DOURADO");
        Rotas.tocar(Rotas.linha(R.id.recycler_clientes, "PADARIA PAO DOURADO"), R.id.cb_data);
        Host.menu(android.R.id.home);
        Host.ate(RoteiroConsultaActivity.class);

        // Stopped only now, because abrirRoteiros may first sync customers from it.
        servidor.stop();
        Host.menu(R.id.action_enviar_roteiro);
        Host.rodar(2000);
        assertFalse(Host.tela(), Host.tela().contains("Roteiros Atualizados com Sucesso!"));
        assertTrue(servidor.roteiros().isEmpty());
        assertFalse(new RoteiroVisitaDAO(Host.atual()).consultarRoteirosProntos().isEmpty());
    }
}
