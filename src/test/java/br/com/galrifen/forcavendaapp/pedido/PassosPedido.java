package br.com.galrifen.forcavendaapp.pedido;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.galrifen.forcavendaapp.Host;
import br.com.galrifen.forcavendaapp.Passos;
import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.bean.Cod_PagamentoBean;
import br.com.galrifen.forcavendaapp.controller.PrincipalActivity;
import br.com.galrifen.forcavendaapp.controller.clientes.ClienteConsultaActivity;
import br.com.galrifen.forcavendaapp.controller.pedido.GerarPedidoActivity;
import br.com.galrifen.forcavendaapp.controller.pedido.ItensPedidoActivy;
import br.com.galrifen.forcavendaapp.controller.pedido.MenuPedidosActivityTab;
import br.com.galrifen.forcavendaapp.controller.sincronizacao.ListSincronizacao;
import br.com.galrifen.forcavendaapp.dao.CustomerDAO;
import br.com.galrifen.forcavendaapp.dao.PricesTableDAO;
import standin.ErpServer;

/** What a salesperson does on the order screens, as small steps shared by the order tests. */
final class PassosPedido {

    private PassosPedido() {
    }

    /**
     * The stand-in started on a copy of its seed data where the devices' settings have the given
     * values (pairs of setting, value): the settings the server hands the device.
     */
    static ErpServer servidorCom(String... ajustes) throws java.io.IOException {
        java.nio.file.Path origem = java.nio.file.Paths.get("stubs", "server", "data");
        java.nio.file.Path copia = java.nio.file.Files.createTempDirectory("dados-pedido");
        try (java.util.stream.Stream<java.nio.file.Path> arquivos = java.nio.file.Files.list(origem)) {
            for (java.nio.file.Path p : (Iterable<java.nio.file.Path>) arquivos::iterator) java.nio.file.Files.copy(p, copia.resolve(p.getFileName()));
        }
        java.nio.file.Path dispositivos = copia.resolve("dispositivos.json");
        com.google.gson.JsonObject json = com.google.gson.JsonParser.parseString(new String(java.nio.file.Files.readAllBytes(dispositivos), java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
        for (com.google.gson.JsonElement d : json.getAsJsonArray("dados")) {
            for (int i = 0; i < ajustes.length; i += 2) d.getAsJsonObject().getAsJsonObject("config").addProperty(ajustes[i], ajustes[i + 1]);
        }
        java.nio.file.Files.write(dispositivos, json.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        System.setProperty("standin.dados", copia.toString());
        try {
            return Passos.servidor(0);
        } finally {
            System.clearProperty("standin.dados");
        }
    }

    /** Main screen, with the customers and price tables synced once (Sincronizar → Clientes → Sim). */
    static PrincipalActivity principalComClientes(ErpServer servidor) {
        PrincipalActivity p = Passos.principal(servidor);
        Host.ate(() -> !Host.tela().contains("Atualizando configurações"), 15000);
        // The welcome the main screen opens once its settings sync ends (first use), left as Passos does.
        if (Host.rodar(300) instanceof br.com.galrifen.forcavendaapp.controller.WelcomeActivity) {
            Host.clicar(R.id.voltar);
            p = Host.ate(PrincipalActivity.class);
        }
        if (new CustomerDAO(p).getQtdCliente("") == 0) {
            Host.clicar(R.id.btnsicroniza);
            Host.ate(ListSincronizacao.class);
            Host.clicar(R.id.radioClientes);
            Host.dialogo(android.content.DialogInterface.BUTTON_POSITIVE);
            Host.ate(() -> new CustomerDAO(Host.atual()).getQtdCliente("") > 0
                    && !new PricesTableDAO(Host.atual()).buscaCTP().isEmpty(), 20000);
            Host.rodar(1000);
            Host.menu(android.R.id.home);
            p = Host.ate(PrincipalActivity.class);
        }
        return p;
    }

    /** Main screen → Pedidos (its product sync ended). */
    static MenuPedidosActivityTab pedidos() {
        Host.clicar(R.id.btnpedido);
        MenuPedidosActivityTab m = Host.ate(MenuPedidosActivityTab.class);
        Host.ate(() -> Host.tela().contains("Estoque Atualizado com Sucesso!") || Host.tela().contains("Erro ao Atualizar o Estoque!"), 15000);
        Host.rodar(1500);
        return m;
    }

    /** Pedidos → new order, as the floating buttons offer it. */
    static GerarPedidoActivity novoPedido() {
        Host.clicar(R.id.fabOpcoes);
        if (!(Host.atual() instanceof GerarPedidoActivity)) Host.clicar(R.id.fabNovoPedido);
        return Host.ate(GerarPedidoActivity.class);
    }

    /** On the order: taps the customer area and picks the customer whose row shows {@code nome}. */
    static void escolherCliente(String nome) {
        Host.clicar(R.id.linearselecionarcliente);
        Host.ate(ClienteConsultaActivity.class);
        tocarLinha(R.id.recycler_clientes, nome);
    }

    /** Picks the payment method by its description on the order's spinner. */
    static void formaPagamento(String descricao) {
        Spinner s = Host.atual().findViewById(R.id.spinner_formpgto);
        for (int i = 0; i < s.getCount(); i++) {
            if (((Cod_PagamentoBean) s.getItemAtPosition(i)).getDescricao().equals(descricao)) s.setSelection(i);
        }
        Host.rodar(500);
    }

    /** Produtos → taps + {@code vezes} times on the product's row → Salvar. */
    static void adicionarItem(String produto, int vezes) {
        Host.clicar(R.id.btn_selecionarproduto);
        Host.ate(ItensPedidoActivy.class);
        for (int i = 0; i < vezes; i++) tocar(linha(R.id.recycler_itenspedido, produto).findViewById(R.id.btnAdd));
        // The screen handles Salvar and then answers "not handled" (super's false), so Host.menu would refuse it.
        org.robolectric.Shadows.shadowOf(Host.atual()).clickMenuItem(R.id.action_salvar_produto);
        Host.rodar(300);
    }

    /** A new order for the customer with {@code vezes} units of the product, paid A VISTA. */
    static GerarPedidoActivity pedidoCom(String cliente, String produto, int vezes) {
        GerarPedidoActivity g = novoPedido();
        escolherCliente(cliente);
        Host.ate(GerarPedidoActivity.class);
        formaPagamento("A VISTA");
        adicionarItem(produto, vezes);
        return Host.ate(GerarPedidoActivity.class);
    }

    /** The newest order not yet sent (the methods of a class share one install, so older ones may be there). */
    static br.com.galrifen.forcavendaapp.bean.OrderBean ultimoAEnviar() {
        br.com.galrifen.forcavendaapp.bean.OrderBean ultimo = null;
        for (br.com.galrifen.forcavendaapp.bean.OrderBean o : new br.com.galrifen.forcavendaapp.dao.OrderDAO(Host.atual()).getOrdersNotSend()) {
            if (ultimo == null || Integer.parseInt(o.getCodigo()) > Integer.parseInt(ultimo.getCodigo())) ultimo = o;
        }
        return ultimo;
    }

    static int aEnviar() {
        return new br.com.galrifen.forcavendaapp.dao.OrderDAO(Host.atual()).getOrdersNotSend().size();
    }

    /** The row of the list (a RecyclerView on the screen on top) that shows the text, scrolling to it. */
    static View linha(int lista, String texto) {
        View[] achada = new View[1];
        Host.ate(() -> {
            RecyclerView rv = Host.atual().findViewById(lista);
            if (rv == null) return false;
            for (int i = 0; i < rv.getChildCount(); i++) {
                StringBuilder sb = new StringBuilder();
                textos(rv.getChildAt(i), sb);
                if (sb.toString().contains(texto)) {
                    achada[0] = rv.getChildAt(i);
                    return true;
                }
            }
            rv.scrollBy(0, rv.getHeight() / 2); // a finger's swipe up, as the row is further down
            return false;
        }, 15000);
        return achada[0];
    }

    static String diag(int lista) {
        RecyclerView rv = Host.atual().findViewById(lista);
        return rv == null ? "sem rv" : "itens=" + (rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount()) + " filhos=" + rv.getChildCount() + " w=" + rv.getWidth() + " h=" + rv.getHeight() + " vis=" + rv.isShown();
    }

    static void tocarLinha(int lista, String texto) {
        try { linha(lista, texto); } catch (AssertionError e) { throw new AssertionError(diag(lista), e); }
        tocar(linha(lista, texto));
    }

    /** Taps a view as a finger does. */
    static void tocar(View v) {
        v.setPressed(true);
        v.performClick();
        v.setPressed(false);
        Host.rodar(300);
    }

    static String texto(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The texts of a row, joined by " | ". */
    static String textos(View v) {
        StringBuilder sb = new StringBuilder("| ");
        textos(v, sb);
        return sb.toString();
    }

    private static void textos(View v, StringBuilder sb) {
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append(" | ");
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) textos(g.getChildAt(i), sb);
        }
    }
}
