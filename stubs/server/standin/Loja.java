/*
 * Stand-in for the company's ERP REST server (and the look-ups), used by README's start command and
 * the tests; not the real server. This file holds one store's data set and answers.
 */
package standin;

import br.com.galrifen.forcavendaapp.util.Encryption;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * One store's data set (seed data loaded fresh, plus what the app posts) and the answers to every
 * path of the service interfaces under that store's base URL. The stores share the seed files
 * except the company (empresas.json, one per store), so a test tells the stores apart by the
 * company's name and CNPJ.
 */
public final class Loja {

    /**
     * The key literals the app's callers pass to Encryption.encry for path values. A value is decoded
     * with each, and the decode with the shape expected for that value (a date, digits, a device id)
     * is kept.
     */
    static final String[] CHAVES = {"ENCRYPTION_KEY", "YOUR_ENCRYPTION_KEY", "ENCRYPTION_KEY_PLACEHOLDER", "<ENCRYPTION_KEY>"};

    private static final DateTimeFormatter DATA_HORA = DateTimeFormatter.ofPattern("uuuu-MM-dd HH:mm:ss");
    private static final DateTimeFormatter DATA_HORA_BR = DateTimeFormatter.ofPattern("dd/MM/uuuu HH:mm:ss");
    private static final DateTimeFormatter DATA_BR = DateTimeFormatter.ofPattern("dd/MM/uuuu");
    private static final String[] FORMATOS_DATA_HORA = {"dd/MM/uuuu HH:mm:ss", "dd/MM/uuuu HH:mm", "uuuu-MM-dd HH:mm:ss", "uuuu-MM-dd HH:mm", "uuuu-MM-dd'T'HH:mm:ss"};
    private static final String[] FORMATOS_DATA = {"dd/MM/uuuu", "uuuu-MM-dd"};

    private final int numero;
    private final JsonObject empresa;
    private final List<JsonObject> usuarios, clientes, produtos, tabelas, produtosTabPrecos, clientesTabPreco,
            descontos, usuarioFormaPgto, municipios, contasReceber, titulos, roteiros, documentos, produtoMix,
            produtosVendedor, dispositivos, semComodato;
    private final JsonObject versao;
    private final List<Pedido> pedidos = new ArrayList<>();

    private final List<JsonObject> pedidosRecebidos = new ArrayList<>();
    private final List<JsonObject> clientesRecebidos = new ArrayList<>();
    private final List<JsonObject> roteirosRecebidos = new ArrayList<>();
    private final List<JsonObject> vinculosRecebidos = new ArrayList<>();
    private final List<JsonObject> tabelasRecebidas = new ArrayList<>();

    private int proximoCliente, proximoPedido, proximoRoteiro, proximoItemRoteiro, proximoVinculo;

    /** An order (seed sale or posted) with its date and the "return to the device" mark. */
    private static final class Pedido {
        JsonObject json;
        LocalDateTime data;
        boolean retornar;

        Pedido(JsonObject json) {
            this.json = json;
            LocalDateTime d = lerData(texto(json, "data"));
            this.data = d != null ? d : LocalDateTime.now();
        }
    }

    Loja(int numero, Function<String, JsonElement> dados) {
        this.numero = numero;
        JsonObject daLoja = null;
        for (JsonObject e : objetos(dados.apply("empresas"))) {
            if (inteiro(e, "loja") == numero) daLoja = e;
        }
        if (daLoja == null) throw new IllegalStateException("empresas.json sem a loja " + numero);
        daLoja.remove("loja");
        empresa = daLoja;
        usuarios = objetos(dados.apply("usuarios"));
        clientes = objetos(dados.apply("clientes"));
        produtos = objetos(dados.apply("produtos"));
        tabelas = objetos(dados.apply("tabelas_preco"));
        produtosTabPrecos = objetos(dados.apply("produtos_tabprecos"));
        clientesTabPreco = objetos(dados.apply("clientes_tabpreco"));
        descontos = objetos(dados.apply("descontos"));
        usuarioFormaPgto = objetos(dados.apply("usuario_formapgto"));
        municipios = objetos(dados.apply("municipios"));
        contasReceber = objetos(dados.apply("contas_receber"));
        titulos = objetos(dados.apply("titulos"));
        roteiros = objetos(dados.apply("roteiros"));
        documentos = objetos(dados.apply("documentos"));
        produtoMix = objetos(dados.apply("produto_mix"));
        produtosVendedor = objetos(dados.apply("produtos_vendedor"));
        dispositivos = objetos(dados.apply("dispositivos"));
        semComodato = objetos(dados.apply("sem_comodato"));
        versao = dados.apply("versao").getAsJsonObject();
        for (JsonObject v : objetos(dados.apply("vendas"))) pedidos.add(new Pedido(v));

        proximoCliente = maior(clientes, "codigo") + 1;
        proximoPedido = 0;
        for (Pedido p : pedidos) proximoPedido = Math.max(proximoPedido, inteiro(p.json, "codigo"));
        proximoPedido++;
        proximoRoteiro = maior(roteiros, "id") + 1;
        proximoItemRoteiro = 0;
        for (JsonObject r : roteiros) proximoItemRoteiro = Math.max(proximoItemRoteiro, maior(objetos(r.get("items")), "id"));
        proximoItemRoteiro++;
        proximoVinculo = maior(clientesTabPreco, "id") + 1;
    }

    // accessors for the tests

    public int numero() {
        return numero;
    }

    /** This store's company (empresa/{data} answers it). */
    public synchronized JsonObject empresa() {
        return empresa.deepCopy();
    }

    /** Orders the app posted here, as stored (with the server codigo), in arrival order. */
    public synchronized List<JsonObject> pedidos() {
        return copias(pedidosRecebidos);
    }

    /** Customers the app posted here, as stored (with the server codigo). */
    public synchronized List<JsonObject> clientes() {
        return copias(clientesRecebidos);
    }

    /** Routes the app posted here, as it sent them. */
    public synchronized List<JsonObject> roteiros() {
        return copias(roteirosRecebidos);
    }

    /** Customer-price-table links the app posted here, as it sent them. */
    public synchronized List<JsonObject> vinculos() {
        return copias(vinculosRecebidos);
    }

    /** Order-to-price-table posts received here, as the app sent them. */
    public synchronized List<JsonObject> tabelasDePedido() {
        return copias(tabelasRecebidas);
    }

    /**
     * Marks the order with this server codigo to return to the device: RetornaOrcamentos/{vendedor}
     * lists it until the app posts it again.
     */
    public synchronized boolean marcarParaRetorno(int codigo) {
        Pedido p = pedidoPorCodigo(codigo);
        if (p == null) return false;
        p.retornar = true;
        return true;
    }

    // dispatcher

    /** The answer to a path under this store's base, or null when no pattern matches. */
    synchronized ErpServer.Resposta atender(String metodo, String[] s, String corpo) {
        boolean get = metodo.equals("GET");
        boolean post = metodo.equals("POST");

        // UsuarioService, EmpresaService, DescontoService, UsuarioFormPgtoService
        if (get && casa(s, "usuario")) return ok(ErpServer.array(usuarios));
        if (get && casa(s, "usuario", "*")) return ok(ErpServer.array(alteradosDesde(usuarios, desde(s[1]))));
        // Always the store's one company: BaseDadosActivity sends a fixed value and counts a store
        // only when exactly one company comes back; CompanyDAO keeps a single row anyway.
        if (get && casa(s, "empresa", "*")) return ok(ErpServer.array(List.of(empresa)));
        if (get && casa(s, "desconto", "*")) return ok(ErpServer.array(alteradosDesde(descontos, desde(s[1]))));
        if (get && casa(s, "formapgto", "*")) return ok(ErpServer.array(alteradosDesde(usuarioFormaPgto, desde(s[1]))));

        // ConfiguracaoService
        if (get && casa(s, "configuracao", "versaosistema")) return ok(ErpServer.array(List.of(versaoSistema())));
        if (get && casa(s, "configuracao", "*")) return ok(configMobile(dispositivo(s[1]), null));
        if (get && casa(s, "configuracao", "*", "*")) {
            LocalDateTime d = desde(s[2]);
            return ok(configuracao(dispositivo(s[1]), d, d, d, d));
        }
        if (get && casa(s, "configuracao", "*", "*", "*", "*", "*")) {
            return ok(configuracao(dispositivo(s[1]), desde(s[2]), desde(s[3]), desde(s[4]), desde(s[5])));
        }
        if (get && casa(s, "ClienteSemCompraComodato", "*")) return ok(semComodato(codigo(s[1])));

        // StatusService
        if (get && casa(s, "status", "*")) {
            JsonElement resposta = versao.getAsJsonObject("status").get(s[1]);
            if (resposta == null) return null;
            JsonObject status = new JsonObject();
            status.add("resposta", resposta);
            return ok(status);
        }

        // CustomerService (the CEP and site look-ups are in ErpServer)
        if (get && casa(s, "clientes", "buscarTotalUpdates", "*")) return ok(total(alteradosDesde(clientes, desde(s[2]))));
        if (get && casa(s, "clientes", "*", "*", "*")) return ok(pagina(alteradosDesde(clientes, desde(s[1])), s[2], s[3]));
        if (get && casa(s, "clientes", "*")) return ok(ErpServer.array(alteradosDesde(clientes, desde(s[1]))));
        if (post && casa(s, "clientes")) return ok(receberClientes(lista(corpo)));

        // ProdutosService, ProdutoMixService, ProdutosVendedorService
        if (get && casa(s, "produto", "buscarTotalUpdates", "*")) return ok(total(alteradosDesde(produtos, desde(s[2]))));
        if (get && casa(s, "produto", "*", "*", "*")) return ok(pagina(alteradosDesde(produtos, desde(s[1])), s[2], s[3]));
        if (get && casa(s, "produto", "*")) return ok(ErpServer.array(alteradosDesde(produtos, desde(s[1]))));
        if (get && casa(s, "documentos", "buscarTotalUpdates")) return ok(total(documentos));
        if (get && casa(s, "documentos", "*", "*")) return ok(pagina(documentos, s[1], s[2]));
        if (get && casa(s, "product-mix")) return ok(ErpServer.array(produtoMix));
        if (get && casa(s, "produtos_vendedor", "buscarTotalUpdates")) return ok(total(produtosVendedor));
        if (get && casa(s, "produtos_vendedor", "*", "*")) return ok(pagina(produtosVendedor, s[1], s[2]));

        // TabelaPrecoService
        if (post && casa(s, "clientetabpreco", "atualizacao")) return ok(receberVinculos(lista(corpo)));
        if (get && casa(s, "clientetabpreco", "*", "*")) return ok(pagina(clientesTabPreco, s[1], s[2]));
        if (get && casa(s, "cadtabpreco", "*", "*")) return ok(pagina(tabelas, s[1], s[2]));
        if (get && casa(s, "produtostabprecos", "buscarTotalUpdates")) return ok(total(produtosTabPrecos));
        if (get && casa(s, "produtostabprecos", "*", "*", "*")) return ok(pagina(alteradosDesde(produtosTabPrecos, desde(s[1])), s[2], s[3]));

        // MunicipiosService, FinanceiroService, TituloService
        if (get && casa(s, "municipios", "buscarTotalUpdates")) return ok(total(municipios));
        if (get && casa(s, "municipios", "*", "*")) return ok(pagina(municipios, s[1], s[2]));
        if (get && casa(s, "financeiro", "clientes", "contaEmAberto", "total")) return ok(total(contasEmAberto()));
        if (get && casa(s, "financeiro", "clientes", "contaEmAberto", "*", "*")) return ok(pagina(contasEmAberto(), s[3], s[4]));
        if (get && casa(s, "titulos", "*")) return ok(ErpServer.array(titulosDoCliente(codigoCodificado(s[1]), titulos)));
        if (get && casa(s, "titulos", "*", "*")) return ok(ErpServer.array(titulosDoCliente(codigoCodificado(s[2]), alteradosDesde(titulos, desde(s[1])))));

        // RoteiroService
        if (get && casa(s, "roteiro", "buscarTotalUpdates", "*", "*")) return ok(total(roteirosDoVendedor(codigo(s[2]), desde(s[3]))));
        if (get && casa(s, "roteiro", "*", "*", "*", "*")) return ok(pagina(roteirosDoVendedor(codigo(s[1]), desde(s[2])), s[3], s[4]));
        if (post && casa(s, "roteiro")) return ok(receberRoteiros(lista(corpo)));

        // OrderService
        if (post && casa(s, "orcamento")) return ok(receberPedido(JsonParser.parseString(corpo).getAsJsonObject()));
        if (post && casa(s, "orcamento", "sendlist")) {
            JsonArray r = new JsonArray();
            for (JsonObject p : lista(corpo)) r.add(receberPedido(p));
            return ok(r);
        }
        if (post && casa(s, "orcamento", "tabelapreco")) return ok(receberTabelaPedido(JsonParser.parseString(corpo).getAsJsonObject()));
        if (post && casa(s, "orcamento", "sendlisttabelapreco")) {
            JsonArray r = new JsonArray();
            for (JsonObject p : lista(corpo)) r.add(receberTabelaPedido(p));
            return ok(r);
        }
        if (get && casa(s, "orcamento", "RetornaOrcamentos", "*")) return ok(retornaOrcamentos(codigo(s[2])));
        if (get && casa(s, "orcamento", "UltimaVendasCliente", "*")) return ok(ultimasVendas(digitos(s[2])));
        if (get && casa(s, "orcamento", "relatorio", "buscarprodutosporcliente", "*", "*", "*", "*")) {
            JsonArray r = new JsonArray();
            for (Pedido p : pedidosDoPeriodo(s[3], s[4], s[5], s[6])) r.add(p.json.deepCopy());
            return ok(r);
        }
        if (get && casa(s, "orcamento", "relatorio", "buscarprodutosporvendedor", "*", "*", "*", "*")) {
            return ok(relatorioPorVendedor(pedidosDoPeriodo(s[3], s[4], s[5], s[6]), codigo(s[6]) == 0));
        }
        if (get && casa(s, "orcamento", "*")) {
            Pedido p = ultimoPedido(s[1]);
            // No order from this device: an empty answer, which the caller skips.
            return p != null ? ok(p.json.deepCopy()) : new ErpServer.Resposta(204, null);
        }
        return null;
    }

    // configuration and devices

    private JsonObject versaoSistema() {
        JsonObject v = versao.deepCopy();
        v.remove("status");
        return v;
    }

    /** The device record whose imei is the decoded path value, or null. */
    private JsonObject dispositivo(String valor) {
        String imei = decodificar(valor, v -> acharDispositivo(v) != null);
        return imei != null ? acharDispositivo(imei) : null;
    }

    private JsonObject acharDispositivo(String imei) {
        for (JsonObject d : dispositivos) {
            if (texto(d, "imei").equals(imei)) return d;
        }
        return null;
    }

    /** The device's settings as ConfigMobile rows; an unknown device (or one unchanged since) gets []. */
    private JsonArray configMobile(JsonObject dispositivo, LocalDateTime desde) {
        JsonArray linhas = new JsonArray();
        if (dispositivo == null || alteradosDesde(List.of(dispositivo), desde).isEmpty()) return linhas;
        for (Map.Entry<String, JsonElement> e : dispositivo.getAsJsonObject("config").entrySet()) {
            JsonObject linha = new JsonObject();
            linha.addProperty("imei", texto(dispositivo, "imei"));
            linha.addProperty("tipo", e.getKey());
            linha.addProperty("value", e.getValue().getAsString());
            linhas.add(linha);
        }
        return linhas;
    }

    /**
     * The Configuracao answer (field names of stubs/Configuracao). An unknown device gets the store's
     * lists with an empty listaConfigMobile.
     */
    private JsonObject configuracao(JsonObject dispositivo, LocalDateTime empresaDesde, LocalDateTime usuarioDesde,
                                    LocalDateTime dispositivoDesde, LocalDateTime formaPgtoDesde) {
        JsonObject c = new JsonObject();
        c.add("listaConfigMobile", configMobile(dispositivo, dispositivoDesde));
        c.add("listEmpresa", ErpServer.array(alteradosDesde(List.of(empresa), empresaDesde)));
        c.add("listUsuario", ErpServer.array(alteradosDesde(usuarios, usuarioDesde)));
        c.add("listDesconto", ErpServer.array(descontos));
        c.add("listUsuarioFormaPgto", ErpServer.array(alteradosDesde(usuarioFormaPgto, formaPgtoDesde)));
        c.add("listProdutoVendedor", ErpServer.array(produtosVendedor));
        return c;
    }

    private JsonArray semComodato(int vendedor) {
        JsonArray r = new JsonArray();
        for (JsonObject o : semComodato) {
            if (inteiro(o, "vendedor") == vendedor) {
                JsonObject linha = new JsonObject();
                linha.add("idcliente", o.get("idcliente"));
                r.add(linha);
            }
        }
        return r;
    }

    // customers, links, titles, receivables, routes

    /**
     * Gives each posted customer its server codigo (the one already held for the same CPF/CNPJ, or
     * a new one) and answers the list in the same order, codigoInDispositivo kept as sent so
     * CustomerDAO replaces the device's own row. Later customer downloads include them.
     */
    private JsonArray receberClientes(List<JsonObject> enviados) {
        JsonArray resposta = new JsonArray();
        for (JsonObject enviado : enviados) {
            String documento = digitos(texto(enviado, "cpfCgc"));
            JsonObject existente = null;
            for (JsonObject o : clientes) {
                if (!documento.isEmpty() && digitos(texto(o, "cpfCgc")).equals(documento)) existente = o;
            }
            // A known customer keeps what the post leaves out (empty code, salesperson 0, no date).
            JsonObject c = existente != null ? existente.deepCopy() : new JsonObject();
            for (Map.Entry<String, JsonElement> e : enviado.entrySet()) {
                boolean vazio = e.getValue().isJsonNull() || (e.getValue().isJsonPrimitive() && e.getValue().getAsString().isEmpty());
                if (existente == null || !vazio) c.add(e.getKey(), e.getValue().deepCopy());
            }
            if (existente != null && inteiro(enviado, "vendedor") == 0) c.add("vendedor", existente.get("vendedor"));
            int codigo = existente != null ? inteiro(existente, "codigo") : proximoCliente++;
            c.addProperty("codigo", codigo);
            c.addProperty("modificado", 0);
            c.addProperty("dataversaoregistro", LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS).format(DATA_HORA));
            if (texto(c, "dataCadastro").isEmpty()) c.addProperty("dataCadastro", LocalDate.now().format(DATA_BR));
            if (texto(c, "dataNascimentoFundacao").isEmpty()) c.addProperty("dataNascimentoFundacao", texto(c, "DataNascimento"));
            resposta.add(c.deepCopy());

            c.addProperty("codigoInDispositivo", 0);
            if (existente != null) clientes.set(clientes.indexOf(existente), c);
            else clientes.add(c);
            clientesRecebidos.add(c.deepCopy());
        }
        return resposta;
    }

    /** Adds the posted links not yet held (same codcliente and idtabpreco) and answers the held ones. */
    private JsonArray receberVinculos(List<JsonObject> enviados) {
        JsonArray resposta = new JsonArray();
        for (JsonObject enviado : enviados) {
            vinculosRecebidos.add(enviado.deepCopy());
            JsonObject vinculo = null;
            for (JsonObject o : clientesTabPreco) {
                if (inteiro(o, "codcliente") == inteiro(enviado, "codcliente") && inteiro(o, "idtabpreco") == inteiro(enviado, "idtabpreco")) vinculo = o;
            }
            if (vinculo == null) {
                vinculo = new JsonObject();
                vinculo.addProperty("id", proximoVinculo++);
                vinculo.addProperty("codcliente", inteiro(enviado, "codcliente"));
                vinculo.addProperty("idtabpreco", inteiro(enviado, "idtabpreco"));
                clientesTabPreco.add(vinculo);
            }
            resposta.add(vinculo.deepCopy());
        }
        return resposta;
    }

    private List<JsonObject> titulosDoCliente(int codCliente, List<JsonObject> lista) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject t : lista) {
            if (inteiro(t, "codigoCliente") == codCliente) r.add(t);
        }
        return r;
    }

    /** Receivables with at least one unpaid (pago "N") instalment. */
    private List<JsonObject> contasEmAberto() {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject c : contasReceber) {
            for (JsonObject p : objetos(c.get("parcelas"))) {
                if (texto(p, "pago").equals("N")) {
                    r.add(c);
                    break;
                }
            }
        }
        return r;
    }

    private List<JsonObject> roteirosDoVendedor(int vendedor, LocalDateTime desde) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject o : alteradosDesde(roteiros, desde)) {
            if (inteiro(o, "codvendedor") == vendedor) r.add(o);
        }
        return r;
    }

    /**
     * Updates the routes the app posts (matched by id and salesperson; items by the item id the app
     * keeps in idApp) or adds them with new ids, stamps them as changed now and answers them.
     * RoteiroService's callers only need a non-empty list back.
     */
    private JsonArray receberRoteiros(List<JsonObject> enviados) {
        JsonArray resposta = new JsonArray();
        String agora = LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS).format(DATA_HORA);
        for (JsonObject enviado : enviados) {
            roteirosRecebidos.add(enviado.deepCopy());
            JsonObject roteiro = null;
            for (JsonObject o : roteiros) {
                if (inteiro(o, "id") == inteiro(enviado, "id") && inteiro(o, "codvendedor") == inteiro(enviado, "codvendedor")) roteiro = o;
            }
            if (roteiro == null) {
                roteiro = new JsonObject();
                roteiro.addProperty("id", proximoRoteiro++);
                roteiro.addProperty("idApp", inteiro(enviado, "id"));
                roteiro.addProperty("codvendedor", inteiro(enviado, "codvendedor"));
                roteiro.add("items", new JsonArray());
                roteiros.add(roteiro);
            }
            for (String campo : new String[]{"dataroteiro", "descricao", "status"}) {
                if (enviado.has(campo) && !enviado.get(campo).isJsonNull()) roteiro.add(campo, enviado.get(campo));
            }
            JsonArray itens = roteiro.getAsJsonArray("items");
            for (JsonObject itemEnviado : objetos(enviado.get("items"))) {
                JsonObject item = null;
                for (JsonObject o : objetos(itens)) {
                    if (inteiro(o, "id") == inteiro(itemEnviado, "idApp")) item = o;
                }
                if (item == null) {
                    item = itemEnviado.deepCopy();
                    item.addProperty("id", proximoItemRoteiro++);
                    itens.add(item);
                }
                item.addProperty("codVisita", inteiro(roteiro, "id"));
                for (String campo : new String[]{"statusItem", "obsVendedor", "statusObsVendedor", "statusLocal", "localVendedor"}) {
                    if (itemEnviado.has(campo) && !itemEnviado.get(campo).isJsonNull()) item.add(campo, itemEnviado.get(campo));
                }
            }
            roteiro.addProperty("dataversaoregistro", agora);
            resposta.add(roteiro.deepCopy());
        }
        return resposta;
    }

    // orders

    /**
     * Stores a posted order and answers it with its server codigo. An order that comes with the
     * codigo of a stored one (sent again after a return, with direct-to-cashier on) replaces it and
     * clears its return mark. An order without a date gets the time it arrived.
     */
    private JsonObject receberPedido(JsonObject enviado) {
        JsonObject p = enviado.deepCopy();
        int codigo = inteiro(p, "codigo");
        Pedido existente = codigo > 0 ? pedidoPorCodigo(codigo) : null;
        if (codigo <= 0) codigo = proximoPedido++;
        else proximoPedido = Math.max(proximoPedido, codigo + 1);
        p.addProperty("codigo", codigo);
        if (texto(p, "data").isEmpty()) p.addProperty("data", agoraIso());
        Pedido novo = new Pedido(p);
        if (existente != null) pedidos.set(pedidos.indexOf(existente), novo);
        else pedidos.add(novo);
        pedidosRecebidos.add(p.deepCopy());
        return p.deepCopy();
    }

    private Pedido pedidoPorCodigo(int codigo) {
        for (Pedido p : pedidos) {
            if (inteiro(p.json, "codigo") == codigo) return p;
        }
        return null;
    }

    /** The device's order with the highest codigoPedidoDispositivo (the device restores its sequence from it). */
    private Pedido ultimoPedido(String valor) {
        String imei = decodificar(valor, v -> {
            for (Pedido p : pedidos) {
                if (texto(p.json, "codigoIMEI").equals(v)) return true;
            }
            return acharDispositivo(v) != null;
        });
        if (imei == null) return null;
        Pedido ultimo = null;
        for (Pedido p : pedidos) {
            if (!texto(p.json, "codigoIMEI").equals(imei)) continue;
            if (ultimo == null || numeroDe(texto(p.json, "codigoPedidoDispositivo")) >= numeroDe(texto(ultimo.json, "codigoPedidoDispositivo"))) ultimo = p;
        }
        return ultimo;
    }

    private JsonArray retornaOrcamentos(int vendedor) {
        JsonArray r = new JsonArray();
        for (Pedido p : pedidos) {
            if (p.retornar && inteiro(p.json, "codVendedor") == vendedor) {
                JsonObject o = new JsonObject();
                o.addProperty("codigo", String.valueOf(inteiro(p.json, "codigo")));
                r.add(o);
            }
        }
        return r;
    }

    /**
     * Order answer of ItemOrderStubTabPrices: the post as sent, with the items of the order it names
     * (iditemorcamento = server order codigo) priced by the price table it names (idtabprecos).
     */
    private JsonObject receberTabelaPedido(JsonObject enviado) {
        tabelasRecebidas.add(enviado.deepCopy());
        JsonObject r = enviado.deepCopy();
        JsonArray itens = new JsonArray();
        Pedido p = pedidoPorCodigo(inteiro(enviado, "iditemorcamento"));
        if (p != null) {
            for (JsonObject i : objetos(p.json.get("itemOrcamento"))) {
                JsonObject item = i.deepCopy();
                double preco = precoNaTabela(inteiro(enviado, "idtabprecos"), inteiro(i, "codProduto"), decimal(i, "punitario"));
                double total = arredondar(decimal(i, "quantidade") * preco);
                item.addProperty("punitario", preco);
                item.addProperty("subTotal", total);
                item.addProperty("total", total);
                itens.add(item);
            }
        }
        r.add("itemOrcamento", itens);
        return r;
    }

    private double precoNaTabela(int tabela, int produto, double senaoHouver) {
        for (JsonObject o : produtosTabPrecos) {
            if (inteiro(o, "idtabpreco") == tabela && inteiro(o, "idproduto") == produto) return decimal(o, "precovenda");
        }
        for (JsonObject o : produtos) {
            if (inteiro(o, "codInterno") == produto) return decimal(o, "precoVenda");
        }
        return senaoHouver;
    }

    /** HistoricoVendasClienteSTUBS rows: one per item of the customer's orders, newest first. */
    private JsonArray ultimasVendas(String documento) {
        List<Pedido> doCliente = new ArrayList<>();
        for (Pedido p : pedidos) {
            if (!documento.isEmpty() && digitos(texto(p.json, "cpfCnpjCliente")).equals(documento)) doCliente.add(p);
        }
        doCliente.sort(Comparator.comparing((Pedido p) -> p.data).reversed());
        JsonArray r = new JsonArray();
        for (Pedido p : doCliente) {
            for (JsonObject i : objetos(p.json.get("itemOrcamento"))) {
                JsonObject linha = new JsonObject();
                linha.addProperty("data", p.data.format(DATA_HORA_BR));
                linha.addProperty("cod_produto", inteiro(i, "codProduto"));
                linha.addProperty("quantidade", textoDecimal(decimal(i, "quantidade")));
                linha.addProperty("P_unitario", textoDecimal(decimal(i, "punitario")));
                linha.addProperty("forma_pagto", inteiro(p.json, "condPagto"));
                r.add(linha);
            }
        }
        return r;
    }

    /**
     * Orders in the period [inicio, fim] (dates as RelatorioVendedorActivity sends them, yyyy-MM-dd
     * HH:mm:ss), of the customer (CPF/CNPJ; "0" = all) and the salesperson ("0" = all), oldest first.
     */
    private List<Pedido> pedidosDoPeriodo(String documento, String inicio, String fim, String vendedor) {
        String doc = digitos(documento);
        int vend = codigo(vendedor);
        LocalDateTime de = dataDoCaminho(inicio);
        LocalDateTime ate = dataDoCaminho(fim);
        List<Pedido> r = new ArrayList<>();
        for (Pedido p : pedidos) {
            if (!doc.isEmpty() && !doc.equals("0") && !digitos(texto(p.json, "cpfCnpjCliente")).equals(doc)) continue;
            if (vend != 0 && inteiro(p.json, "codVendedor") != vend) continue;
            if (de != null && p.data.isBefore(de)) continue;
            if (ate != null && p.data.isAfter(ate)) continue;
            r.add(p);
        }
        r.sort(Comparator.comparing((Pedido p) -> p.data));
        return r;
    }

    /**
     * The sales report in OrderStub form, as RelatorioVendedorActivity reads it: for one salesperson,
     * one entry per customer (it counts the entries as customers and adds their totals); for all
     * salespeople (code "0", the manager's report), one entry per salesperson with its code in obs2
     * (matched against the local users). Each entry carries its products summed in itemOrcamento.
     */
    private JsonArray relatorioPorVendedor(List<Pedido> lista, boolean porVendedor) {
        Map<String, JsonObject> grupos = new LinkedHashMap<>();
        for (Pedido p : lista) {
            int vendedor = inteiro(p.json, "codVendedor");
            String documento = texto(p.json, "cpfCnpjCliente");
            String chave = porVendedor ? String.valueOf(vendedor) : digitos(documento);
            JsonObject g = grupos.get(chave);
            if (g == null) {
                g = new JsonObject();
                g.addProperty("codVendedor", vendedor);
                g.addProperty("cpfCnpjCliente", porVendedor ? "" : documento);
                if (!porVendedor) g.add("codigocliente", p.json.get("codigocliente"));
                g.addProperty("obs1", porVendedor ? nomeUsuario(vendedor) : nomeCliente(documento));
                g.addProperty("obs2", String.valueOf(vendedor));
                g.addProperty("subTotal", 0.0);
                g.addProperty("total", 0.0);
                g.add("itemOrcamento", new JsonArray());
                grupos.put(chave, g);
            }
            g.addProperty("subTotal", arredondar(decimal(g, "subTotal") + decimal(p.json, "subTotal")));
            g.addProperty("total", arredondar(decimal(g, "total") + decimal(p.json, "total")));
            g.addProperty("totalos", decimal(g, "total"));
            JsonArray itens = g.getAsJsonArray("itemOrcamento");
            for (JsonObject i : objetos(p.json.get("itemOrcamento"))) {
                JsonObject soma = null;
                for (JsonObject o : objetos(itens)) {
                    if (inteiro(o, "codProduto") == inteiro(i, "codProduto")) soma = o;
                }
                if (soma == null) {
                    soma = new JsonObject();
                    soma.addProperty("codProduto", inteiro(i, "codProduto"));
                    soma.addProperty("quantidade", 0.0);
                    soma.addProperty("total", 0.0);
                    itens.add(soma);
                }
                soma.addProperty("quantidade", arredondar(decimal(soma, "quantidade") + decimal(i, "quantidade")));
                soma.addProperty("total", arredondar(decimal(soma, "total") + decimal(i, "total")));
                soma.addProperty("subTotal", decimal(soma, "total"));
                soma.addProperty("punitario", arredondar(decimal(soma, "total") / decimal(soma, "quantidade")));
            }
        }
        JsonArray r = new JsonArray();
        for (JsonObject g : grupos.values()) r.add(g);
        return r;
    }

    private String nomeUsuario(int codigo) {
        for (JsonObject u : usuarios) {
            if (inteiro(u, "codigo") == codigo) return texto(u, "nome");
        }
        return "";
    }

    private String nomeCliente(String documento) {
        for (JsonObject c : clientes) {
            if (digitos(texto(c, "cpfCgc")).equals(digitos(documento))) return texto(c, "nomeRazaoSocial");
        }
        return "";
    }

    // path values

    /**
     * Decodes an Encryption.encry path value with each of the callers' keys and keeps the first
     * decode that has the expected shape; the value as sent is tried last (some callers send plain
     * values). Null when none fits.
     */
    static String decodificar(String valor, Predicate<String> forma) {
        for (String chave : CHAVES) {
            try {
                String d = Encryption.encry(valor, chave, false);
                if (forma.test(d)) return d;
            } catch (RuntimeException naoDecodifica) {
                // not a value encoded with this key
            }
        }
        return forma.test(valor) ? valor : null;
    }

    /**
     * A "changed since" date sent in the path (plain or encoded). Null means everything: an empty
     * value, the DAOs' initial date 01/01/0001 00:00:01, or a value that decodes to no date.
     */
    static LocalDateTime desde(String valor) {
        LocalDateTime d = dataDoCaminho(valor);
        return d == null || d.getYear() <= 1 ? null : d;
    }

    private static LocalDateTime dataDoCaminho(String valor) {
        if (lerData(valor) != null) return lerData(valor);
        String d = decodificar(valor, v -> v.isEmpty() || lerData(v) != null);
        return d == null || d.isEmpty() ? null : lerData(d);
    }

    /** A code the caller sends plain (digits); an encoded value is decoded. 0 when neither. */
    private static int codigo(String valor) {
        if (valor.matches("\\d{1,9}")) return Integer.parseInt(valor);
        return codigoCodificado(valor);
    }

    /**
     * A code the caller sends encoded (titulos/{codCliente}): decoded first, since an encoded value
     * may itself be all digits; the value as sent is tried last. 0 when none fits.
     */
    private static int codigoCodificado(String valor) {
        // The app encodes a code only in titulos/{codCliente} (ClienteActivity, key "<ENCRYPTION_KEY>");
        // tried first, since a short code decoded with another key can also give digits.
        String d = null;
        try {
            d = Encryption.encry(valor, "<ENCRYPTION_KEY>", false);
        } catch (RuntimeException naoDecodifica) {
            // not encoded with that key
        }
        if (d == null || !d.matches("\\d{1,9}")) d = decodificar(valor, v -> v.matches("\\d{1,9}"));
        return d == null ? 0 : Integer.parseInt(d);
    }

    private static int numeroDe(String texto) {
        String d = digitos(texto);
        return d.isEmpty() || d.length() > 9 ? 0 : Integer.parseInt(d);
    }

    /**
     * Reads the date forms in use: the DAOs' dd/MM/yyyy HH:mm:ss, the report's yyyy-MM-dd HH:mm:ss,
     * plain dates, ISO 8601 with offset (seed dates), and Gson's default java.util.Date form (dates the
     * app posts). Null when none fits.
     */
    static LocalDateTime lerData(String texto) {
        if (texto == null || texto.trim().isEmpty()) return null;
        String t = texto.trim();
        for (String f : FORMATOS_DATA_HORA) {
            try {
                return LocalDateTime.parse(t, DateTimeFormatter.ofPattern(f));
            } catch (RuntimeException outroFormato) {
                // try the next form
            }
        }
        for (String f : FORMATOS_DATA) {
            try {
                return LocalDate.parse(t, DateTimeFormatter.ofPattern(f)).atStartOfDay();
            } catch (RuntimeException outroFormato) {
                // try the next form
            }
        }
        try {
            return OffsetDateTime.parse(t).atZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime();
        } catch (RuntimeException outroFormato) {
            // try the next form
        }
        try {
            return DateFormat.getDateTimeInstance(DateFormat.DEFAULT, DateFormat.DEFAULT, Locale.US).parse(t)
                    .toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime();
        } catch (Exception outroFormato) {
            return null;
        }
    }

    static String agoraIso() {
        return OffsetDateTime.now().truncatedTo(ChronoUnit.SECONDS).toString();
    }

    // small helpers

    /** Records whose dataversaoregistro is after the date (null = all). */
    private static List<JsonObject> alteradosDesde(List<JsonObject> lista, LocalDateTime desde) {
        if (desde == null) return new ArrayList<>(lista);
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject o : lista) {
            LocalDateTime d = lerData(texto(o, "dataversaoregistro"));
            if (d != null && d.isAfter(desde)) r.add(o);
        }
        return r;
    }

    private static JsonArray pagina(List<JsonObject> lista, String offset, String limit) {
        int de = Math.max(0, Integer.parseInt(offset));
        int qtd = Integer.parseInt(limit);
        int ate = (int) Math.min(lista.size(), (long) de + Math.max(0, qtd));
        return ErpServer.array(de >= ate ? List.of() : lista.subList(de, ate));
    }

    private static JsonElement total(List<JsonObject> lista) {
        return new JsonPrimitive((long) lista.size());
    }

    private static ErpServer.Resposta ok(JsonElement corpo) {
        return new ErpServer.Resposta(200, corpo);
    }

    /** Pattern match on the path segments: "*" is any one segment, anything else a literal. */
    private static boolean casa(String[] s, String... padrao) {
        if (s.length != padrao.length) return false;
        for (int i = 0; i < s.length; i++) {
            if (!padrao[i].equals("*") && !padrao[i].equals(s[i])) return false;
        }
        return true;
    }

    private static List<JsonObject> lista(String corpo) {
        JsonElement e = JsonParser.parseString(corpo);
        return e.isJsonArray() ? objetos(e) : new ArrayList<>(List.of(e.getAsJsonObject()));
    }

    private static List<JsonObject> objetos(JsonElement e) {
        List<JsonObject> r = new ArrayList<>();
        if (e == null || !e.isJsonArray()) return r;
        for (JsonElement x : e.getAsJsonArray()) r.add(x.getAsJsonObject());
        return r;
    }

    private static List<JsonObject> copias(List<JsonObject> lista) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject o : lista) r.add(o.deepCopy());
        return r;
    }

    private static int maior(List<JsonObject> lista, String campo) {
        int m = 0;
        for (JsonObject o : lista) m = Math.max(m, inteiro(o, campo));
        return m;
    }

    static String texto(JsonObject o, String campo) {
        JsonElement e = o.get(campo);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int inteiro(JsonObject o, String campo) {
        JsonElement e = o.get(campo);
        if (e == null || e.isJsonNull()) return 0;
        try {
            return e.getAsBigDecimal().intValue();
        } catch (RuntimeException naoNumerico) {
            return 0;
        }
    }

    private static double decimal(JsonObject o, String campo) {
        JsonElement e = o.get(campo);
        if (e == null || e.isJsonNull()) return 0.0;
        try {
            return e.getAsDouble();
        } catch (RuntimeException naoNumerico) {
            return 0.0;
        }
    }

    private static double arredondar(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    private static String textoDecimal(double v) {
        return BigDecimal.valueOf(v).stripTrailingZeros().toPlainString();
    }

    static String digitos(String texto) {
        return texto == null ? "" : texto.replaceAll("\\D", "");
    }
}
