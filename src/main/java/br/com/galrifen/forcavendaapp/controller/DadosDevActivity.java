/*
 * Collects device, company, seller, settings and version details into a dados.txt report, then
 * zips it and opens an e-mail with the archive attached. Enviar drives the flow on an AsyncTask.
 * Its background step picks the store folder, calls CriarDados to write the report and then calls
 * Compress.zipFilesPassWord. onPostExecute either mails caminho/QuantumDados.zip or shows an error
 * toast. CriarDados calls VersaoMobile and VersaoWar and sets the static subject, which
 * onPostExecute reads later. CriarDados catches its own errors, so a failed report still reaches
 * the zip and mail step; only an exception escaping the background step blocks the mail.
 */
package br.com.galrifen.forcavendaapp.controller;

import android.app.ProgressDialog;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;

import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.dao.CompanyDAO;
import br.com.galrifen.forcavendaapp.dao.SettingsMobileDAO;
import br.com.galrifen.forcavendaapp.service.BaseSERVICE;
import br.com.galrifen.forcavendaapp.service.StatusService;
import br.com.galrifen.forcavendaapp.stubs.Status;
import br.com.galrifen.forcavendaapp.util.Compress;
import br.com.galrifen.forcavendaapp.util.SessionManager;
import br.com.galrifen.forcavendaapp.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds a diagnostic text file for the current store folder, zips it and opens an e-mail to
 * support with the zip attached. Each run sets the subject and the attachment folder afresh.
 */
public class DadosDevActivity {

    /**
     * Recipient and subject are static, so every run shares them; subject starts as SUBJECT and
     * changes only when CriarDados reaches its subject line.
     */
    private static String email = "suporte@apps.example";
    private static final String SUBJECT = "Mobile - Erros e Dados";
    private static String subject = SUBJECT;
    /**
     * Initial attachment folder; Enviar recomputes it in the background step before each use, so
     * the store flags at that moment decide the folder.
     */
    private static String caminho = Util.storegaDirectory() + File.separator + "/.Quantum";

   /**
    * Must be called on the UI thread, as AsyncTask.execute requires; it returns at once while the
    * work continues in the background.
    */
   public static void Enviar(AppCompatActivity context) {

        new AsyncTask<Void, Void, Void>() {
            // mensagem carries the current step text to the UI-thread runnables; error tells
            // onPostExecute whether the background step threw.
            public ProgressDialog progress;
            String mensagem = "Verificando registros...";
            Boolean error = false;

            @Override
            protected void onPreExecute() {
                // A failure while building the dialog is only printed, and the task still runs.
                try {
                    progress = new ProgressDialog(context, R.style.AppTheme_Dark_Dialog_Info);
                    progress.setMessage("Por favor aguarde !!...");
                    progress.setCancelable(false);
                    //Mostrar progress
                    progress.show();
                } catch (Exception e) {
                    //Erro ao montar progress
                    e.printStackTrace();
                }
            }

            @Override
            protected Void doInBackground(Void... voids) {
                try {

                    Util.setSettingsAdvanceds(context);

                    // Resets to the base folder first so a store chosen on an earlier run does not
                    // carry over. With multiloja on, loja1 wins over loja2 and any other case
                    // falls to loja3; for example, multiloja true with both flags false gives
                    // .../.Quantum/loja3.
                    caminho = Util.storegaDirectory() + File.separator + "/.Quantum";
                    if(Util.config_multiloja){
                        if (Util.config_loja1){
                            caminho = Util.storegaDirectory() + File.separator + "/.Quantum" + "/loja1";
                        }else if (Util.config_loja2){
                            caminho = Util.storegaDirectory() + File.separator + "/.Quantum" + "/loja2";
                        }else {
                            caminho = Util.storegaDirectory() + File.separator + "/.Quantum" + "/loja3";
                        }
                    }

                    mensagem = "Carregando registros...";
                    // The dialog may only be touched on the UI thread, so each step text is posted
                    // there; the runnable reads mensagem when it runs, not when it is posted.
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progress.setMessage(mensagem);
                        }
                    });

                    // Writes dados.txt into the same folder chosen above; CriarDados applies the
                    // folder rule itself rather than reading caminho.
                    CriarDados(context);

                    mensagem = "Montando registros...";
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progress.setMessage(mensagem);
                        }
                    });

                    // Zips only after the report has been written; the mail step below attaches
                    // caminho/QuantumDados.zip.
                    Compress.zipFilesPassWord();
                } catch (Exception e) {
                    e.printStackTrace();
                    Util.LogsErros(context.getClass(), e);
                    error = true;
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // The mail opens only when nothing escaped doInBackground, and it uses whatever
                // subject CriarDados last set.
                if (!error) {
                    //Informar ok
                    Util.showMsgToast(context, "Registros Gerado com Sucesso");
                    Util.enviarEmail(caminho + "/QuantumDados.zip", subject, context, email);
                } else {
                    //Informar erro
                    Util.showMsgToastError(context, "Erro ao Gerar Registros");
                }
                //fecha Progress
                progress.dismiss();
            }
        }.execute();
    }

    /**
     * Makes a blocking network call, so it must run off the UI thread; here it runs through
     * CriarDados inside doInBackground. It returns an empty string when there is no connection or
     * on any failure, including a null body. The timeouts are short: 3 s to connect and 1 s to
     * read.
     */
    private static String VersaoWar(AppCompatActivity context) {
        String versao = "";
        if (Util.existeConexao(context)) {
            try {
                Status status;

                OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                        .connectTimeout(3, TimeUnit.SECONDS)
                        .readTimeout(1, TimeUnit.SECONDS);

                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(BaseSERVICE.BASE_SERVIDOR + BaseSERVICE.BaseUrl())
                        .client(httpClient.build())
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();

                StatusService statusService = retrofit.create(StatusService.class);

                // The Call is raw, so the body has to be cast to Status.
                Call callCliente = statusService.statusVersao();
                Response response = callCliente.execute();
                status = (Status) response.body();
                versao = status.resposta;
            } catch (Exception e) {
                Util.LogsErros(context.getClass(), e);
                e.printStackTrace();
            }
        }

        return versao;
    }

    /**
     * Reads versionName from the package manager; on failure it logs the error and returns an
     * empty string.
     */
    private static String VersaoMobile(AppCompatActivity context) {
        PackageInfo pInfo;
        String version = "";
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pInfo.versionName;
        } catch (Exception e) {
            Util.LogsErros(context.getClass(), e);
        }
        return version;
    }

    /**
     * Builds the plain-text report and writes it to dados.txt in the current store folder. An
     * error while gathering data leaves the text empty, so an empty dados.txt is still written; an
     * error creating or writing the file is only printed.
     */
    public static void CriarDados(AppCompatActivity context) {
        String caminhoPadrao = Util.storegaDirectory() + File.separator + "/.Quantum/";
        String caminhoDados = caminhoPadrao;
        
        // Uses the same store choice as Enviar but ends with a slash, because the file name is
        // appended directly: for example, loja2 gives .../.Quantum/loja2/dados.txt.
        if(Util.config_multiloja){
            if (Util.config_loja1){
                caminhoDados = Util.storegaDirectory() + File.separator + "/.Quantum" +  "/loja1/";
            }else if (Util.config_loja2){
                caminhoDados = Util.storegaDirectory() + File.separator + "/.Quantum" +  "/loja2/";
            }else {
                caminhoDados = Util.storegaDirectory() + File.separator + "/.Quantum" +  "/loja3/";
            }
        }else {
            caminhoDados = caminhoPadrao;
        }
        
        File f = new File(caminhoDados);
        FileOutputStream fOut = null;
        String tipo_preco = "";
        String dados = "";
        String now = Util.NOW();


        try {
            // mkdir creates only the last folder level; if .Quantum is missing, the write below
            // fails and the error is only printed.
            if (!f.exists())
                f.mkdir();

            CompanyDAO companyDAO = new CompanyDAO(context);
            SessionManager session = new SessionManager(context);
            SettingsMobileDAO settingsMobileDAO = new SettingsMobileDAO(context);

            try {
                //DISPOSITIVO
                String version;
                String model;
                String fabric;
                //EMPRESA
                String cnpj;
                String razao;
                String ip_local;
                String ip_remoto;
                //VENDEDOR
                String codigo;
                String vendedor;
                //CONFIGURAÇÂES
                String desc;
                String est;
                String block;
                String rota;
                String tabela;
                String desconto_max;
                String envio;
                String desconto_maximo = "";

                //MOBILE
                String v_mobile;
                String v_war;

                model = android.os.Build.MODEL;
                version = "Android " + android.os.Build.VERSION.RELEASE;
                fabric = Build.MANUFACTURER;

                v_mobile = "Versão " + VersaoMobile(context) + " do App.";
                // A network call with its own timeouts; an empty result just leaves that MOBILE
                // line blank.
                v_war = VersaoWar(context);

                codigo = session.IdUsuarioLogado().toString();
                vendedor = session.nomeUsuarioLogado();

                // get(0) throws on an empty company list, and the inner catch turns that into an
                // empty report.
                cnpj = companyDAO.ConsultarParamentroEmpresa().get(0).getCnpj();
                razao = companyDAO.ConsultarParamentroEmpresa().get(0).getNome_razaosocial();
                ip_local = companyDAO.getIpLocal();
                ip_remoto = companyDAO.getIpServidor();

                est = settingsMobileDAO.VenderComEstoqueZeradoEstaAtivado() ? "ATIVADO" : "DESATIVADO";
                block = settingsMobileDAO.VenderParaBloqueadoEstaAtivado() ? "ATIVADO" : "DESATIVADO";
                rota = settingsMobileDAO.RotaEstaAtivada() ? "ATIVADO" : "DESATIVADO";
                tabela = settingsMobileDAO.VincularClienteTabelaPrecoEstaAtivado() ? "ATIVADO" : "DESATIVADO";
                desconto_max = settingsMobileDAO.DescontoMaximoItemEstaAtivado() ? "ATIVADO" : "DESATIVADO";
                envio = settingsMobileDAO.EnviarDiretoCaixaEstaAtivado() ? "ATIVADO" : "DESATIVADO";
                desc = settingsMobileDAO.PegarDescricao();
                desconto_maximo = settingsMobileDAO.PegarPorcentagemDescontoTotal().toString();
                // Arguments are passed by position: AlterarPrecoEstaAtivado fills tipoPreco's
                // first parameter and AlterarItemEstaAtivado its second, which tipoPreco tests
                // first.
                tipo_preco = tipoPreco(settingsMobileDAO.AlterarPrecoEstaAtivado(), settingsMobileDAO.AlterarItemEstaAtivado());

                // Keeps the company name short: names under 15 characters are used whole and
                // longer ones are cut to their first 14, so a 20-character name contributes 14
                // characters next to the CNPJ. This line runs only if everything above succeeded;
                // otherwise subject keeps its previous value.
                subject = SUBJECT + " [" + cnpj + " - " +(razao.length()<15?razao:razao.substring(0, 14))+ "]";


                //DADOS RETORNO
                dados = "-----" + now + "-----" +
                        "\n\n" +
                        "----- EMPRESA -----" +
                        "\nCnpj = " + cnpj + " " +
                        "\nRazão Social = " + razao +
                        "\n\n" +
                        "----- VENDEDOR -----" +
                        "\nCódigo = " + codigo +
                        "\nNome = " + vendedor +
                        "\n\n" +
                        "----- DISPOSITIVO -----" +
                        "\nVersão = " + version +
                        "\nModelo = " + model +
                        "\nFabricante = " + fabric +
                        "\nMac/Imei = " + Util.getMAC(context) +
                        "\n\n" +
                        "----- CONFIGURAÇÃO -----" +
                        "\nNome ou descrição = " + desc + " " +
                        "\nVender c/ estoq.zerado = " + est +
                        "\nVender para bloqueado = " + block +
                        "\nControle de rota = " + rota +
                        "\nVincular cliente tabela preço = " + tabela +
                        "\nDesconto máximo por item = " + desconto_max +
                        "\nEnvio direto p/caixa = " + envio +
                        "\nTipo de alteração de preço = " + tipo_preco +
                        "\nDesc. Max % = " + desconto_maximo +
                        "\n\n" +
                        "----- MOBILE -----" +
                        "\n" + v_mobile +
                        "\n" + v_war +
                        "\n\n" +
                        "----- SERVIDOR -----" +
                        "\nIP_LOCAL = " + ip_local +
                        "\nIP_REMOTO = " + ip_remoto;

                // Only a complete report is copied to the shared Util.EMAIL_TEXT; on failure that
                // field keeps its previous text.
                Util.EMAIL_TEXT = dados;

            } catch (Exception e) {
                dados = "";
                e.printStackTrace();
                Util.LogsErros(context.getClass(), e);
            }
            // The file is deleted first and then opened in append mode, so each run replaces its
            // contents rather than adding to them.
            new File(caminhoDados + "dados.txt").delete();
            fOut = new FileOutputStream(caminhoDados + "dados.txt", true);
            fOut.write(dados.getBytes());

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // The stream is closed even when the write fails; an error on close is only printed.
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * The second parameter is tested first: (any, true) gives ALTERAR_PRECO, (true, false) gives
     * DESC_ACRES and (false, false) gives NENHUM. A null argument throws when unboxed.
     */
    private static String tipoPreco(Boolean alterarItemEstaAtivado, Boolean alterarPrecoEstaAtivado) {
        if (alterarPrecoEstaAtivado)
            return "ALTERAR_PRECO";
        else if (alterarItemEstaAtivado)
            return "DESC_ACRES";
        else
            return "NENHUM";
    }
}
