/*
 * Stand-in for the company's ERP REST server (QuantumWebServiceGeralREST, one data set per store),
 * its print server and the look-ups the app calls (CEP, the site's customer base). It is used by
 * README's start command and by the tests; it is not the real server.
 */
package standin;

import br.com.galrifen.forcavendaapp.service.BaseSERVICE;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One HTTP server on 127.0.0.1 answering every path the app's service interfaces declare:
 * <ul>
 * <li>under BaseSERVICE.BASE_URL, BASE_URL2 and BASE_URL3: stores 1, 2 and 3 (see {@link Loja});</li>
 * <li>under BaseSERVICE.BASE_IMPRESSAO: the print server (ImprimirOrcamento/{codigo});</li>
 * <li>under /ws/: the CEP look-up ({cep}/json/, as ENDERECO_BUSCAR_CEP);</li>
 * <li>under /QuantumWebServiceValidarDadosSite/webresources/: the site's customer base.</li>
 * </ul>
 * Every start loads the seed data in stubs/server/data afresh (or in -Dstandin.dados=...).
 */
public final class ErpServer {

    static final String BASE_CEP = "/ws/";
    static final String BASE_SITE = "/QuantumWebServiceValidarDadosSite/webresources/";

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer servidor;
    private final ExecutorService executor;
    private final Loja[] lojas = new Loja[3];
    private final Map<String, JsonObject> ceps = new LinkedHashMap<>();
    private final Map<String, JsonObject> clientesSite = new LinkedHashMap<>();
    private final List<JsonObject> impressoes = new ArrayList<>();

    private ErpServer(int porta, Path dados) throws IOException {
        for (int i = 0; i < lojas.length; i++) {
            lojas[i] = new Loja(i + 1, nome -> ler(dados, nome));
        }
        for (JsonElement e : ler(dados, "ceps").getAsJsonArray()) {
            ceps.put(Loja.digitos(Loja.texto(e.getAsJsonObject(), "cep")), e.getAsJsonObject());
        }
        for (JsonElement e : ler(dados, "clientes_site").getAsJsonArray()) {
            clientesSite.put(Loja.digitos(Loja.texto(e.getAsJsonObject(), "cpfCgc")), e.getAsJsonObject());
        }
        servidor = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), porta), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "erp-standin");
            t.setDaemon(true);
            return t;
        });
        servidor.setExecutor(executor);
        servidor.createContext("/", this::tratar);
        servidor.start();
    }

    /** Starts on 127.0.0.1:porta (0 = any free port) with the seed data loaded fresh. */
    public static ErpServer start(int porta) {
        try {
            return new ErpServer(porta, pastaDados());
        } catch (IOException e) {
            throw new IllegalStateException("Não foi possível iniciar o servidor stand-in: " + e.getMessage(), e);
        }
    }

    public int port() {
        return servidor.getAddress().getPort();
    }

    public void stop() {
        servidor.stop(0);
        executor.shutdownNow();
    }

    /** Store 1, 2 or 3 (BASE_URL, BASE_URL2, BASE_URL3). */
    public Loja loja(int numero) {
        return lojas[numero - 1];
    }

    /** Orders the app posted (orcamento, orcamento/sendlist), as stored with their server codigo, all stores. */
    public List<JsonObject> pedidos() {
        List<JsonObject> r = new ArrayList<>();
        for (Loja l : lojas) r.addAll(l.pedidos());
        return r;
    }

    /** Customers the app posted (clientes/), as stored with their server codigo, all stores. */
    public List<JsonObject> clientes() {
        List<JsonObject> r = new ArrayList<>();
        for (Loja l : lojas) r.addAll(l.clientes());
        return r;
    }

    /** Routes the app posted (roteiro), as the app sent them, all stores. */
    public List<JsonObject> roteiros() {
        List<JsonObject> r = new ArrayList<>();
        for (Loja l : lojas) r.addAll(l.roteiros());
        return r;
    }

    /** Customer-price-table links the app posted (clientetabpreco/atualizacao), all stores. */
    public List<JsonObject> vinculos() {
        List<JsonObject> r = new ArrayList<>();
        for (Loja l : lojas) r.addAll(l.vinculos());
        return r;
    }

    /** Order-to-price-table posts (orcamento/tabelapreco, orcamento/sendlisttabelapreco), all stores. */
    public List<JsonObject> tabelasDePedido() {
        List<JsonObject> r = new ArrayList<>();
        for (Loja l : lojas) r.addAll(l.tabelasDePedido());
        return r;
    }

    /** Print jobs received (ImprimirOrcamento/{codigo}): {"codigo", "recebidoEm"}. */
    public synchronized List<JsonObject> impressoes() {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject o : impressoes) r.add(o.deepCopy());
        return r;
    }

    public static void main(String[] args) throws InterruptedException {
        int porta = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ErpServer s = start(porta);
        System.out.println("Stand-in do ERP em http://127.0.0.1:" + s.port() + " (lojas em "
                + BaseSERVICE.BASE_URL + ", " + BaseSERVICE.BASE_URL2 + ", " + BaseSERVICE.BASE_URL3
                + "; impressão em " + BaseSERVICE.BASE_IMPRESSAO + "; CEP em " + BASE_CEP + "; site em " + BASE_SITE + ")");
        new CountDownLatch(1).await();
    }

    private void tratar(HttpExchange troca) throws IOException {
        try {
            String metodo = troca.getRequestMethod();
            String caminho = troca.getRequestURI().getRawPath();
            String corpo = new String(troca.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Resposta r;
            try {
                r = responder(metodo, caminho, corpo);
            } catch (JsonParseException | IllegalStateException | NumberFormatException e) {
                r = new Resposta(400, erro("Requisição inválida: " + e.getMessage()));
            } catch (RuntimeException e) {
                r = new Resposta(500, erro("Erro no stand-in: " + e));
            }
            if (r.status >= 400) {
                System.err.println("[erp-standin] " + metodo + " " + caminho + " -> " + r.status);
            }
            troca.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            if (r.corpo == null) {
                troca.sendResponseHeaders(r.status, -1);
            } else {
                byte[] bytes = GSON.toJson(r.corpo).getBytes(StandardCharsets.UTF_8);
                troca.sendResponseHeaders(r.status, bytes.length);
                troca.getResponseBody().write(bytes);
            }
        } finally {
            troca.close();
        }
    }

    private Resposta responder(String metodo, String caminho, String corpo) {
        String[] bases = {BaseSERVICE.BASE_URL, BaseSERVICE.BASE_URL2, BaseSERVICE.BASE_URL3};
        for (int i = 0; i < bases.length; i++) {
            if (caminho.startsWith(bases[i])) {
                Resposta r = lojas[i].atender(metodo, segmentos(caminho.substring(bases[i].length())), corpo);
                return r != null ? r : naoEncontrado(caminho);
            }
        }
        if (caminho.startsWith(BaseSERVICE.BASE_IMPRESSAO)) {
            String[] s = segmentos(caminho.substring(BaseSERVICE.BASE_IMPRESSAO.length()));
            if (metodo.equals("GET") && s.length == 2 && s[0].equals("ImprimirOrcamento")) {
                return imprimir(s[1]);
            }
        } else if (caminho.startsWith(BASE_CEP)) {
            String[] s = segmentos(caminho.substring(BASE_CEP.length()));
            if (metodo.equals("GET") && s.length == 2 && s[1].equals("json")) {
                JsonObject cep = ceps.get(Loja.digitos(s[0]));
                if (cep != null) return new Resposta(200, cep.deepCopy());
                JsonObject naoAchou = new JsonObject();
                naoAchou.addProperty("erro", true);
                return new Resposta(200, naoAchou);
            }
        } else if (caminho.startsWith(BASE_SITE)) {
            String[] s = segmentos(caminho.substring(BASE_SITE.length()));
            if (metodo.equals("GET") && s.length == 2 && s[0].equals("baseclientes")) {
                JsonObject cliente = clientesSite.get(Loja.digitos(s[1]));
                // The caller reads a successful answer with no body as "Cliente não cadastrado".
                return cliente != null ? new Resposta(200, cliente.deepCopy()) : new Resposta(204, null);
            }
        }
        return naoEncontrado(caminho);
    }

    private synchronized Resposta imprimir(String codigo) {
        JsonObject job = new JsonObject();
        job.addProperty("codigo", codigo);
        job.addProperty("recebidoEm", Loja.agoraIso());
        impressoes.add(job);
        // PrinterService returns Call<String> read through Gson, so the body is a JSON string; the
        // caller only checks for HTTP 200.
        return new Resposta(200, new JsonPrimitive("Orçamento " + codigo + " enviado para impressão"));
    }

    /** Splits the raw path after a base into percent-decoded segments; one trailing '/' is dropped. */
    static String[] segmentos(String resto) {
        String[] partes = resto.split("/", -1);
        int n = partes.length;
        if (n > 1 && partes[n - 1].isEmpty()) n--;
        String[] s = new String[n];
        for (int i = 0; i < n; i++) s[i] = decodificarPercentual(partes[i]);
        return s;
    }

    /** Percent-decoding as a path segment is encoded ('+' stays '+'). */
    private static String decodificarPercentual(String texto) {
        if (texto.indexOf('%') < 0) return texto;
        byte[] saida = new byte[texto.length() * 4];
        int n = 0;
        for (int i = 0; i < texto.length(); i++) {
            char c = texto.charAt(i);
            if (c == '%' && i + 2 < texto.length()) {
                saida[n++] = (byte) Integer.parseInt(texto.substring(i + 1, i + 3), 16);
                i += 2;
            } else {
                for (byte b : String.valueOf(c).getBytes(StandardCharsets.UTF_8)) saida[n++] = b;
            }
        }
        return new String(saida, 0, n, StandardCharsets.UTF_8);
    }

    private static Resposta naoEncontrado(String caminho) {
        return new Resposta(404, erro("Caminho não atendido pelo stand-in: " + caminho));
    }

    static JsonObject erro(String mensagem) {
        JsonObject o = new JsonObject();
        o.addProperty("erro", mensagem);
        return o;
    }

    /** The "dados" member of data/{nome}.json, read afresh. */
    private static JsonElement ler(Path pasta, String nome) {
        try (Reader r = Files.newBufferedReader(pasta.resolve(nome + ".json"), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject().get("dados");
        } catch (IOException e) {
            throw new IllegalStateException("Não foi possível ler " + nome + ".json: " + e.getMessage(), e);
        }
    }

    private static Path pastaDados() {
        String p = System.getProperty("standin.dados");
        if (p != null) return Paths.get(p);
        Path local = Paths.get("stubs", "server", "data");
        if (Files.isDirectory(local)) return local;
        try {
            Path d = Paths.get(ErpServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (; d != null; d = d.getParent()) {
                Path t = d.resolve("stubs").resolve("server").resolve("data");
                if (Files.isDirectory(t)) return t;
            }
        } catch (Exception ignorada) {
            // no code source (e.g. an instrumenting class loader): only the two ways above remain
        }
        throw new IllegalStateException("Pasta de dados do stand-in não encontrada: rode a partir da raiz do projeto ou use -Dstandin.dados=...");
    }

    /** An HTTP answer: status and JSON body (null = no body). */
    static final class Resposta {
        final int status;
        final JsonElement corpo;

        Resposta(int status, JsonElement corpo) {
            this.status = status;
            this.corpo = corpo;
        }
    }

    static JsonArray array(List<JsonObject> lista) {
        JsonArray a = new JsonArray();
        for (JsonObject o : lista) a.add(o.deepCopy());
        return a;
    }
}
