package br.com.galrifen.forcavendaapp.clientes;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import br.com.galrifen.forcavendaapp.Host;
import br.com.galrifen.forcavendaapp.Passos;
import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.controller.LoginActivity;
import br.com.galrifen.forcavendaapp.controller.clientes.ClienteConsultaActivity;
import br.com.galrifen.forcavendaapp.dao.UsuarioDAO;
import standin.ErpServer;

/** The customer list in pages, on a new install activated with 2 rows a page. */
@RunWith(RobolectricTestRunner.class)
public class ClientesPaginacaoTest {

    private final ErpServer servidor = Passos.servidor(0);

    @After
    public void parar() {
        servidor.stop();
    }

    @Test
    public void listaCarregaTodasAsPaginasSemPularCliente() {
        Host.iniciar();
        Passos.preencherConfiguracao(servidor, Passos.DISPOSITIVO);
        ((EditText) Host.atual().findViewById(R.id.me_listagem_pesquisa)).setText("2");
        Host.clicar(R.id.btnAtivar);
        Host.ate(LoginActivity.class);
        Host.ate(() -> !new UsuarioDAO(Host.atual()).ConsultarUsuario().isEmpty(), 15000);
        ClientesTest.principalSincronizado(servidor);

        Host.clicar(R.id.btncliente);
        Host.ate(ClienteConsultaActivity.class);
        // Scrolled to the end as a finger does, Paginate asks for the next page (loaded 1 s later)
        // until all are in and its loading row goes.
        Host.ate(() -> {
            RecyclerView lista = ClientesTest.lista();
            lista.scrollToPosition(lista.getAdapter().getItemCount() - 1);
            return lista.getAdapter().getItemCount() == ClientesTest.adapter().getItemCount();
        }, 20000);
        assertEquals(List.of("JOSE CARLOS PEREIRA", "MARIA APARECIDA SOUZA", "MERCADO SAO JORGE LTDA",
                "PADARIA PAO DOURADO LTDA", "RESTAURANTE SABOR CAIPIRA LTDA"), ClientesTest.nomes());
    }
}
