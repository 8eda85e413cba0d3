/*
 * Runs a customer flow against a server whose device settings forbid linking price tables. It
 * checks that the customer screen answers the link menu with a toast and stays open. Each instance
 * builds its own temporary copy of the seed data and points the server at it through the
 * standin.dados property. @After stops the server and clears that property. The sync and list
 * steps reuse ClientesTest's static helpers.
 */
package br.com.galrifen.forcavendaapp.clientes;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import br.com.galrifen.forcavendaapp.Host;
import br.com.galrifen.forcavendaapp.Passos;
import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.controller.clientes.ClienteActivity;
import br.com.galrifen.forcavendaapp.controller.clientes.ClienteConsultaActivity;
import standin.ErpServer;

/** A device whose settings do not allow linking price tables (vincular_clientetabpreco N). */
@RunWith(RobolectricTestRunner.class)
public class VinculoNaoAutorizadoTest {

    /**
     * The initializer runs once per test instance, so each test gets a fresh data copy and its own
     * server.
     */
    private final ErpServer servidor = servidorSemVinculo();

    @After
    public void parar() {
        servidor.stop();
        // Cleared so servers started by later tests do not read this data copy.
        System.clearProperty("standin.dados");
    }

    /** The stand-in on a copy of its seed data with the device's link setting off. */
    private static ErpServer servidorSemVinculo() {
        try {
            Path dados = Files.createTempDirectory("standin-dados");
            // Copies only the entries listed directly in stubs/server/data. Subdirectories are not
            // descended into.
            try (Stream<Path> arquivos = Files.list(Paths.get("stubs", "server", "data"))) {
                for (Path a : (Iterable<Path>) arquivos::iterator) Files.copy(a, dados.resolve(a.getFileName()));
            }
            Path dispositivos = dados.resolve("dispositivos.json");
            String json = Files.readString(dispositivos);
            // The replacement needs the exact key, colon and space. The assertion fails at once if
            // the file's layout did not match, so the test never runs with linking still allowed.
            Files.writeString(dispositivos, json.replace("\"vincular_clientetabpreco\": \"S\"", "\"vincular_clientetabpreco\": \"N\""));
            assertTrue(Files.readString(dispositivos).contains("\"vincular_clientetabpreco\": \"N\""));
            // The property must be set before the server starts, because the server is started
            // right after with port 0.
            System.setProperty("standin.dados", dados.toString());
            return Passos.servidor(0);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void vincularTabelaRecusadoSemAutorizacao() {
        ClientesTest.principalSincronizado(servidor);
        Host.clicar(R.id.btncliente);
        Host.ate(ClienteConsultaActivity.class);
        Host.ate(() -> ClientesTest.adapter().getItemCount() > 0, 10000);
        // Opens whichever customer is first. Any customer gives the same refusal.
        ClientesTest.lista().findViewHolderForAdapterPosition(0).itemView.performClick();
        Host.ate(ClienteActivity.class);
        Host.rodar(300);
        Host.menu(R.id.action_vincular_tabela_preco);
        // ShadowToast reports whether a toast with this exact text was shown.
        assertTrue(Host.tela(), org.robolectric.shadows.ShadowToast.showedToast("Dispositivo sem Autorização!"));
        assertTrue(Host.atual() instanceof ClienteActivity);
    }
}
