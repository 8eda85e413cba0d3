/*
 * Each test opens the sync screen through Sincronizar.abrir on its own ErpServer and triggers one
 * sync button through the confirmation dialog. It then waits for the expected toasts and for every
 * dialog to close before checking tables and labels. The error tests either stop the ErpServer or
 * put an HttpServer on its port that answers every request with a fixed status and body. They then
 * check that the tables and the label with its date are left as they were. After a successful
 * step, each label must end in the date suffix that DATA matches.
 */
package br.com.galrifen.forcavendaapp.sincronizacao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import br.com.galrifen.forcavendaapp.Host;
import br.com.galrifen.forcavendaapp.Passos;
import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.controller.sincronizacao.ListSincronizacao;
import br.com.galrifen.forcavendaapp.dao.ContaReceberDAO;
import br.com.galrifen.forcavendaapp.dao.CustomerDAO;
import br.com.galrifen.forcavendaapp.dao.MunicipiosDAO;
import br.com.galrifen.forcavendaapp.dao.PricesTableDAO;
import br.com.galrifen.forcavendaapp.dao.ProductDAO;
import br.com.galrifen.forcavendaapp.dao.ProductMixDAO;
import br.com.galrifen.forcavendaapp.dao.RoteiroVisitaDAO;
import br.com.galrifen.forcavendaapp.stubs.CustomerStub;
import br.com.galrifen.forcavendaapp.util.Util;
import standin.ErpServer;

/** The sync screen (ListSincronizacao) against the stand-in server: full sync, second sync, error paths. */
@RunWith(RobolectricTestRunner.class)
public class SincronizacaoTest {

    /**
     * Matches a space followed by a date in parentheses: two digits, slash, two digits, slash,
     * four digits, a space, and three two-digit groups separated by colons. The parentheses are
     * escaped because they are regex syntax.
     */
    private static final String DATA = " \\(\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d\\)";

    private final ErpServer servidor = Passos.servidor(0);
    /**
     * Set only by tests that replace the ErpServer; null otherwise, which parar checks.
     */
    private HttpServer falso;

    @After
    public void parar() {
        if (falso != null) falso.stop(0);
        servidor.stop();
    }

    @Test
    public void sincronizarTudoGravaAsTabelasEMostraAsDatas() throws Exception {
        ListSincronizacao tela = Sincronizar.abrir(servidor);
        Sincronizar.confirmar(R.id.rb_sycn);
        // Accepting the images starts the image download; tv_imagem starts with Concluido! once it
        // ends, and the test waits up to 30 s for that.
        Sincronizar.responder("Você deseja baixar as Imagens dos Produtos?", DialogInterface.BUTTON_POSITIVE);
        Host.ate(() -> Sincronizar.rotulo(R.id.tv_imagem).startsWith("Concluido!"), 30000);
        Sincronizar.ateTerminar();

        // The whole label must match exactly, so the image count must be 3.
        assertEquals("Concluido! Qtd. Imagens = 3", Sincronizar.rotulo(R.id.tv_imagem));
        // One success toast per sync step. showedToast looks through every toast shown so far, and
        // the text is the failure message, which names the missing toast.
        for (String t : new String[]{"Configuração atualizada com sucesso!", "Roteiro Atualizados com Sucesso!",
                "Clientes Atualizados com Sucesso", "Financeiro Atualizados com Sucesso!", "Vinculação Atualizados com Sucesso!",
                "Mix Atualizado com Sucesso!", "Produtos Atualizados com Sucesso!", "Tabela de Preço Atualizada com Sucesso!"}) {
            assertTrue(t, ShadowToast.showedToast(t));
        }
        assertEquals(5, new CustomerDAO(tela).getQtd());
        assertEquals(8, new ProductDAO(tela).getQtd());
        assertEquals(5, new MunicipiosDAO(tela).ConsultarMunicipios().size());
        assertEquals(2, new PricesTableDAO(tela).buscaCTP().size());
        assertEquals(5, new PricesTableDAO(tela).ClienteTP().size());
        assertEquals(3, new ContaReceberDAO(tela).totalRegistros().intValue());
        assertEquals(2, new RoteiroVisitaDAO(tela).totalRegistros().intValue());
        // Product 108 must have 4 child products in the mix.
        assertEquals(4, new ProductMixDAO(tela).getProdutosFilhosPorIdProdutoPai(108).size());
        // matches covers the whole label, so it must be the section name plus the date and nothing
        // else.
        assertTrue(Sincronizar.rotulo(R.id.txtlblConfig), Sincronizar.rotulo(R.id.txtlblConfig).matches("Configuração" + DATA));
        assertTrue(Sincronizar.rotulo(R.id.txtlblClientes), Sincronizar.rotulo(R.id.txtlblClientes).matches("Clientes" + DATA));
        assertTrue(Sincronizar.rotulo(R.id.txtlblProdutos), Sincronizar.rotulo(R.id.txtlblProdutos).matches("Produtos" + DATA));
        assertTrue(Sincronizar.rotulo(R.id.txtlblRota), Sincronizar.rotulo(R.id.txtlblRota).matches("Roteiro Visitas" + DATA));
    }

    @Test
    public void segundaSincronizacaoPedeSoOQueMudouDesdeAData() throws Exception {
        ListSincronizacao tela = Sincronizar.abrir(servidor);
        Sincronizar.confirmar(R.id.radioClientes);
        // The customer button also produces the Financeiro toast, and the wait stops when it
        // appears.
        Sincronizar.ateToast("Financeiro Atualizados com Sucesso!");
        Sincronizar.ateTerminar();
        CustomerDAO clientes = new CustomerDAO(tela);
        assertTrue(Sincronizar.rotulo(R.id.txtlblClientes), Sincronizar.rotulo(R.id.txtlblClientes).matches("Clientes" + DATA));
        // Only codigo is set on the stub, which is enough for Excluir to remove customer 5
        // locally.
        CustomerStub removido = new CustomerStub();
        removido.codigo = 5;
        clientes.Excluir(removido);
        // 5 downloaded minus the removed one.
        assertEquals(4, clientes.getQtd());
        // The label as written by the first sync, with its date.
        String primeira = Sincronizar.rotulo(R.id.txtlblClientes);
        // The date has seconds: the second sync starts in a later second so that its date differs.
        String agora = Util.getStringDataHora(Util.getDataAtual());
        // The second sync's date must differ from the first. The test therefore waits up to 5 s
        // until the formatted time moves to the next second.
        Host.ate(() -> !agora.equals(Util.getStringDataHora(Util.getDataAtual())), 5000);

        Sincronizar.confirmar(R.id.radioClientes);
        // The label changes only when the second customer sync writes its new date, which is the
        // sign that it ran.
        Host.ate(() -> !primeira.equals(Sincronizar.rotulo(R.id.txtlblClientes)), 30000);
        Sincronizar.ateTerminar();

        // Unchanged on the server since the first sync: not asked for again, so it stays removed.
        assertEquals("", clientes.getClienteByCodigo("5").getCodigo());
        // The removed customer stays gone: the second sync did not download it again.
        assertEquals(4, clientes.getQtd());
    }

    @Test
    public void servidorForaDoArAvisaENaoMudaOsClientes() throws Exception {
        ListSincronizacao tela = Sincronizar.abrir(servidor);
        String rotulo = Sincronizar.rotulo(R.id.txtlblClientes);
        long antes = new CustomerDAO(tela).getQtd();
        // With the ErpServer stopped, the customer sync's requests cannot connect.
        servidor.stop();

        Sincronizar.confirmar(R.id.radioClientes);
        // The connection error has its own toast text, distinct from the generic error one.
        Sincronizar.ateToast("Clientes: Favor Verifique Sua Conexão/Servidor");
        Sincronizar.ateTerminar();

        // The count and the label date must be unchanged, so a failed sync writes neither rows nor
        // date.
        assertEquals(antes, new CustomerDAO(tela).getQtd());
        assertEquals(rotulo, Sincronizar.rotulo(R.id.txtlblClientes));
    }

    @Test
    public void respostaVaziaNoRoteiroAvisaErro() throws Exception {
        ListSincronizacao tela = Sincronizar.abrir(servidor);
        String rotulo = Sincronizar.rotulo(R.id.txtlblRota);
        int antes = new RoteiroVisitaDAO(tela).totalRegistros();
        // The replacement answers every request with 204 and no body.
        falso = Sincronizar.servidorQueResponde(servidor, 204, null);

        Sincronizar.confirmar(R.id.radioRota);
        // An empty answer produces the generic sync error for routes, not the connection error.
        Sincronizar.ateToast("Roteiro: Erro ao Sincronizar");
        Sincronizar.ateTerminar();

        // The route count and label are both unchanged after the error.
        assertEquals(antes, new RoteiroVisitaDAO(tela).totalRegistros().intValue());
        assertEquals(rotulo, Sincronizar.rotulo(R.id.txtlblRota));
    }

    @Test
    public void semImagensNoServidorOVoltarFechaATela() throws Exception {
        ListSincronizacao tela = Sincronizar.abrir(servidor);
        Sincronizar.confirmar(R.id.radioProdutos);
        // The swap waits until the image question is showing, so the earlier product requests were
        // answered by the ErpServer. Only the requests after it get 200 with body 0.
        Host.ateTexto("Você deseja baixar as Imagens dos Produtos?");
        falso = Sincronizar.servidorQueResponde(servidor, 200, "0");
        Sincronizar.responder("Você deseja baixar as Imagens dos Produtos?", DialogInterface.BUTTON_POSITIVE);
        // A body of 0 is taken as no images, which has its own toast.
        Sincronizar.ateToast("Não existe imagens cadastradas no RETAGUARDA!");
        Sincronizar.ateTerminar();
        // The back key is sent straight to the screen; after this sync the screen must finish.
        tela.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(tela.isFinishing());
    }

    @Test
    public void respostaComCodigoDeErroNosProdutosAvisaEMantemOMix() throws Exception {
        ListSincronizacao tela = Sincronizar.abrir(servidor);
        // A first products sync, with images declined, fills the product and mix tables that the
        // failing sync must leave untouched.
        Sincronizar.confirmar(R.id.radioProdutos);
        Sincronizar.responder("Você deseja baixar as Imagens dos Produtos?", DialogInterface.BUTTON_NEGATIVE);
        Sincronizar.ateTerminar();
        String rotulo = Sincronizar.rotulo(R.id.txtlblProdutos);
        // From here on, every request gets 500 with a JSON error body.
        falso = Sincronizar.servidorQueResponde(servidor, 500, "{\"erro\":\"falha no ERP\"}");

        Sincronizar.confirmar(R.id.radioProdutos);
        Sincronizar.ateToast("Produto: Erro ao Sincronizar");
        // Both steps fail on their own. This expected text ends with a space, and showedToast
        // compares the whole text.
        Sincronizar.ateToast("Mix de Produtos: Erro ao Sincronizar ");
        Sincronizar.ateTerminar();

        // The counts from the first sync remain: 8 products, and 4 mix children for product 108.
        assertEquals(8, new ProductDAO(tela).getQtd());
        assertEquals(4, new ProductMixDAO(tela).getProdutosFilhosPorIdProdutoPai(108).size());
        assertEquals(rotulo, Sincronizar.rotulo(R.id.txtlblProdutos));
    }
}
