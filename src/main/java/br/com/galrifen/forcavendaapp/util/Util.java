/*
 * Static helpers shared by the screens and DAOs: toasts and alert dialogs, number and date parsing
 * and formatting, server reachability and Retrofit service creation, database backup, restore and
 * wipe, product image files, file sharing, and PDF reports. Several public static fields hold
 * mutable state that other classes read and write directly. The config_* flags keep their false
 * initializers until setSettingsAdvanceds runs, and pastaLoja and every image path depend on them.
 * Server calls rely on atualizarBaseURL having set BaseSERVICE.BASE_SERVIDOR before
 * createServiceWeb builds a client on it. Most failures are caught here and appended to the error
 * log through LogsErros instead of being thrown.
 */
package br.com.galrifen.forcavendaapp.util;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import br.com.galrifen.forcavendaapp.BuildConfig;
import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.bean.ConfigPadraoBean;
import br.com.galrifen.forcavendaapp.bean.CustomerBean;
import br.com.galrifen.forcavendaapp.bean.EmpresaBean;
import br.com.galrifen.forcavendaapp.bean.OrderBean;
import br.com.galrifen.forcavendaapp.bean.PedidoItemBean;
import br.com.galrifen.forcavendaapp.dao.BaseDAO;
import br.com.galrifen.forcavendaapp.dao.CompanyDAO;
import br.com.galrifen.forcavendaapp.dao.CustomerDAO;
import br.com.galrifen.forcavendaapp.dao.OrderDAO;
import br.com.galrifen.forcavendaapp.service.BaseSERVICE;
import br.com.galrifen.forcavendaapp.service.StatusService;
import br.com.galrifen.forcavendaapp.stubs.OrderStub;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Funções de apoio usadas em todo o aplicativo: mensagens, formatação de números e datas,
 * conexão com o servidor, arquivos (log, backup, imagens, PDF) e as configurações avançadas.
 */
public class Util {

    // Estado compartilhado entre as telas

    /** Tempo máximo, em segundos, para abrir a conexão com o servidor. */
    public static final long CONNECT_TIMEOUT = 30;
    /** Tempo máximo, em segundos, de espera pela resposta do servidor (Constantes.TIME_OUT). */
    public static final long READ_TIMEOUT = Constantes.TIME_OUT / 1000;

    /** Quando verdadeiro, requestConexao avisa o usuário se não houver comunicação. */
    public static boolean MOSTRAR_MSG_ERRO = false;

    /** Modo da consulta de clientes (0 venda, 1 retorna cliente, 2 retorna o bean, outro edita). */
    public static int Tagcliente = -1;
    /** -1 quando a tabela de preço do pedido não permite desconto; 0 quando permite. */
    public static int Bloquerar_DescTabPreco = 0;
    /** Última instrução SQL montada pelos DAOs. */
    public static String SQLStr = "";
    /** Texto digitado para a consulta do histórico do cliente. */
    public static String TextoConsHistorico = "";
    /** Corpo do próximo e-mail enviado por enviarEmail (limpo depois do envio). */
    public static String EMAIL_TEXT = "";
    /** Diferente de null enquanto as imagens dos produtos estão sendo baixadas. */
    public static Intent BaixandoImagens = null;

    // Configurações avançadas: carregadas por setSettingsAdvanceds das SharedPreferences padrão,
    // cada uma gravada sob a chave igual ao nome do campo.
    public static boolean config_multiloja = false;
    /**
     * Used by pastaLoja only when config_multiloja is on. loja1 is checked before loja2, and loja3
     * is the fallback.
     */
    public static boolean config_loja1 = false;
    public static boolean config_loja2 = false;
    public static boolean config_loja3 = false;
    public static boolean config_comodato = false;
    public static boolean config_cod_interno = false;
    public static boolean config_ean = false;
    public static boolean config_marca = false;
    public static boolean config_enviar_tudo = false;
    public static boolean config_juridico = false;
    public static boolean config_porcentagem = false;

    private static final String TAG = "Util";
    /**
     * Must match a FileProvider authority declared for the app, or FileProvider.getUriForFile in
     * uriArquivo fails and no file can be shared or opened.
     */
    private static final String AUTORIDADE_ARQUIVOS = "br.com.galrifen.forcavendaapp.fileprovider";
    /** Código de retorno tratado em PrincipalActivity.onActivityResult. */
    public static final int REQUEST_ESCOLHER_BACKUP = 1;
    /** Tempo, em milissegundos, do teste de conexão com o servidor. */
    public static final int TIMEOUT_TESTE_SERVIDOR = 2000;
    /**
     * Shared by the currency and date helpers. Values come out as Brazilian text, such as "R$
     * 1.234,50" with a comma decimal mark, whatever the device locale is.
     */
    private static final Locale LOCALE_BR = new Locale("pt", "BR");

    /**
     * Callback for showDate. It receives the picked day, keeping the time of day of the starting
     * calendar.
     */
    public interface DateOutput {
        void result(Date date);
    }

    // Configurações

    public static void setSettingsAdvanceds(Context context) {
        // Reads each flag from the default SharedPreferences under the key equal to the field
        // name, with false as the default. The static fields do not follow preference changes by
        // themselves, so this must be called again after the preferences are edited, or pastaLoja
        // keeps using the old store folder.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        config_multiloja = pref.getBoolean("config_multiloja", false);
        config_loja1 = pref.getBoolean("config_loja1", false);
        config_loja2 = pref.getBoolean("config_loja2", false);
        config_loja3 = pref.getBoolean("config_loja3", false);
        config_comodato = pref.getBoolean("config_comodato", false);
        config_cod_interno = pref.getBoolean("config_cod_interno", false);
        config_ean = pref.getBoolean("config_ean", false);
        config_marca = pref.getBoolean("config_marca", false);
        config_enviar_tudo = pref.getBoolean("config_enviar_tudo", false);
        config_juridico = pref.getBoolean("config_juridico", false);
        config_porcentagem = pref.getBoolean("config_porcentagem", false);
    }

    /**
     * Despite the name, nothing is set. It only returns the installed versionName from the
     * PackageManager, and a lookup failure reaches the caller as an exception.
     */
    public static String setRelease(Context context) throws Exception {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }

    /**
     * Código do dispositivo: o informado na configuração (endereco_mac) quando existir; senão o
     * ANDROID_ID do aparelho.
     */
    public static String getMAC(Context context) {
        try {
            ConfigPadraoBean config = new CompanyDAO(context).getConfigPadraoObject();
            // A configured code that is null, empty or only whitespace counts as absent, and the
            // device falls back to ANDROID_ID.
            if (config != null && config.getEndereco_mac() != null && !config.getEndereco_mac().trim().isEmpty()) {
                return config.getEndereco_mac();
            }
        } catch (Exception e) {
            // A failure while reading the configuration is only logged. The method then continues
            // to ANDROID_ID instead of failing the caller.
            LogsErros(Util.class, e);
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Never returns null: an empty string stands in when the system reports no ANDROID_ID.
        return id == null ? "" : id;
    }

    // Arquivos: pasta base e log de erros

    /**
     * Pasta base dos arquivos do aplicativo (bancos antigos, backup, log, imagens, PDFs). Fica na
     * área de arquivos do aplicativo (getExternalFilesDir, ou getFilesDir sem armazenamento
     * externo). A subpasta .Quantum é criada aqui.
     */
    public static String storegaDirectory() {
        File base = null;
        // No Context is passed in, so the application context comes from aplicacao, which can be
        // null.
        Context app = aplicacao();
        if (app != null) {
            base = app.getExternalFilesDir(null);
            if (base == null) {
                base = app.getFilesDir();
            }
        }
        // Last fallback, used only when no application context is available: the device's public
        // external storage root.
        if (base == null) {
            base = Environment.getExternalStorageDirectory();
        }
        // The mkdirs result is ignored. Every call tries to create the data subfolder, so later
        // paths built under it, such as the log, PDF and image folders, normally find it already
        // present.
        new File(base, ".Quantum").mkdirs();
        return base.getAbsolutePath();
    }

    /**
     * Gets the running Application without any Context argument by calling the internal
     * ActivityThread.currentApplication through reflection. Any failure returns null, and
     * storegaDirectory then falls back to the external storage root.
     */
    private static Context aplicacao() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    /** Pasta de dados da loja em uso (.Quantum, ou .Quantum/lojaN com multiloja). */
    private static String pastaLoja() {
        String pasta = storegaDirectory() + "/.Quantum";
        // Exactly one store folder is picked. For example, multiloja true, loja1 false and loja2
        // true gives ".../loja2". multiloja true with neither loja1 nor loja2 set gives
        // ".../loja3". With multiloja false the store flags are ignored.
        if (config_multiloja) {
            if (config_loja1) {
                pasta += "/loja1";
            } else if (config_loja2) {
                pasta += "/loja2";
            } else {
                pasta += "/loja3";
            }
        }
        return pasta;
    }

    /**
     * Acrescenta uma linha ao arquivo .Quantum/LogsErros.txt (o que LogErrorActivity mostra):
     * data e hora | classe | exceção | onde ocorreu.
     */
    public static synchronized void LogsErros(Object origem, Throwable erro) {
        // synchronized so that errors logged from several threads each append a whole line to the
        // file without interleaving.
        String classe;
        if (origem == null) {
            classe = "";
        } else if (origem instanceof Class) {
            classe = ((Class<?>) origem).getName();
        } else {
            classe = origem.getClass().getName();
        }
        String onde = "";
        // Only the top stack frame is kept. A null error, or one without a stack trace, gives no "
        // | em" part.
        if (erro != null && erro.getStackTrace() != null && erro.getStackTrace().length > 0) {
            onde = " | em " + erro.getStackTrace()[0];
        }
        // Line layout: timestamp in dd/MM/yyyy HH:mm:ss, then the class name, then the exception's
        // toString, then the top frame, separated by " | ". The full trace goes only to logcat.
        String linha = NOW() + " | " + classe + " | " + erro + onde;
        Log.e(TAG, linha, erro);

        PrintWriter out = null;
        try {
            File arquivo = new File(storegaDirectory() + "/.Quantum/LogsErros.txt");
            arquivo.getParentFile().mkdirs();
            // The FileWriter is opened in append mode, so the file grows with every error and is
            // never trimmed here.
            out = new PrintWriter(new FileWriter(arquivo, true));
            // Line breaks inside exception messages become spaces, so each error stays on one line
            // of the file.
            out.println(linha.replace('\n', ' ').replace('\r', ' '));
        } catch (Exception e) {
            // A write failure is logged to logcat only and is not rethrown, so calling LogsErros
            // from inside a catch block cannot raise a second exception from the file write.
            Log.e(TAG, "Erro ao gravar o log de erros", e);
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }

    // Mensagens

    private static void naTelaPrincipal(Runnable acao) {
        // On the main thread the action runs at once, before the caller continues. From any other
        // thread it is posted and runs later, after the caller has returned.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            acao.run();
        } else {
            new Handler(Looper.getMainLooper()).post(acao);
        }
    }

    /**
     * Toasts must be created on a thread with a Looper. Routing through naTelaPrincipal lets
     * worker threads call the showMsgToast helpers directly.
     */
    private static void toast(final Context context, final String msg, final int duracao) {
        naTelaPrincipal(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, duracao).show();
            }
        });
    }

    public static void showMsgToast(Context context, String msg) {
        toast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showMsgToastAlert(Context context, String msg) {
        toast(context, msg, Toast.LENGTH_LONG);
    }

    /**
     * Uses the same LENGTH_LONG toast as showMsgToastAlert. The two calls show the same thing.
     */
    public static void showMsgToastError(Context context, String msg) {
        toast(context, msg, Toast.LENGTH_LONG);
    }

    /**
     * INFO and SUCESSO get the info icon. Every other TipoMsg, and null, gets the alert icon.
     */
    private static int icone(TipoMsg tipo) {
        if (tipo == TipoMsg.INFO || tipo == TipoMsg.SUCESSO) {
            return android.R.drawable.ic_dialog_info;
        }
        return android.R.drawable.ic_dialog_alert;
    }

    /**
     * The builder is shown on the main thread, so the dialog helpers can be called from background
     * work. The Activity must still be alive when the post runs.
     */
    private static void mostrar(final AlertDialog.Builder builder) {
        naTelaPrincipal(new Runnable() {
            @Override
            public void run() {
                builder.show();
            }
        });
    }

    /**
     * Common icon, title and message setup reused by all the alert helpers, which then add their
     * own buttons.
     */
    private static AlertDialog.Builder alerta(Activity activity, String titulo, String msg, TipoMsg tipo) {
        return new AlertDialog.Builder(activity).setIcon(icone(tipo)).setTitle(titulo).setMessage(msg);
    }

    public static void showMsgAlertOK(Activity activity, String titulo, String msg, TipoMsg tipo) {
        // A null listener lets OK simply dismiss. The dialog stays cancelable with back or a tap
        // outside, unlike showMsgAlertMeuOK.
        mostrar(alerta(activity, titulo, msg, tipo)
                .setPositiveButton("OK", null));
    }

    /** Alerta com um único botão OK que executa a ação recebida; não fecha por fora. */
    public static void showMsgAlertMeuOK(Activity activity, String titulo, String msg, TipoMsg tipo,
                                         DialogInterface.OnClickListener ok) {
        mostrar(alerta(activity, titulo, msg, tipo)
                .setCancelable(false)
                .setPositiveButton("OK", ok));
    }

    /** Pergunta Sim/Não; só o Sim executa a ação. */
    public static void showMsgConfirm(Activity activity, String titulo, String msg, TipoMsg tipo,
                                      DialogInterface.OnClickListener sim) {
        mostrar(alerta(activity, titulo, msg, tipo)
                .setPositiveButton("Sim", sim)
                .setNegativeButton("Não", null));
    }

    /** Pergunta Sim/Não com uma ação para cada botão. */
    public static void showMsgConfirmCancela(Activity activity, String titulo, String msg, TipoMsg tipo,
                                             DialogInterface.OnClickListener sim,
                                             DialogInterface.OnClickListener nao) {
        // Not cancelable, so the dialog closes only through Sim or Não. A null nao just dismisses
        // without any action.
        mostrar(alerta(activity, titulo, msg, tipo)
                .setCancelable(false)
                .setPositiveButton("Sim", sim)
                .setNegativeButton("Não", nao));
    }

    public static void showMsgDemo(Activity activity) {
        showMsgAlertOK(activity, "Modo Demonstração",
                "Você está usando o aplicativo em modo demonstração.\n\nEsta opção não está disponível. "
                        + "Para usá-la, saia do modo demonstração e configure o dispositivo com o servidor da empresa.",
                TipoMsg.INFO);
    }

    /**
     * Pede a senha do usuário logado antes de apagar todos os registros. Com a senha certa o banco
     * de dados é apagado, a sessão encerrada e o aplicativo reiniciado.
     */
    public static void showMsgAuth(final Activity activity) {
        final EditText edtSenha = new EditText(activity);
        // Masked text input. The typed value is compared as-is against the stored password, with
        // no trimming.
        edtSenha.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        edtSenha.setHint("Senha");

        mostrar(new AlertDialog.Builder(activity)
                .setIcon(icone(TipoMsg.ERRO))
                .setTitle("Autorização")
                .setMessage("Informe a senha do usuário logado para apagar todos os registros:")
                .setView(edtSenha)
                .setNegativeButton("Cancelar", null)
                .setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs in the click listener on the main thread and queries the database
                        // synchronously before deciding. A wrong password leaves everything
                        // untouched.
                        if (senhaUsuarioLogadoConfere(activity, edtSenha.getText().toString())) {
                            resetarTudo(activity);
                        } else {
                            showMsgToastError(activity, "Senha inválida! Nenhum registro foi apagado.");
                        }
                    }
                }));
    }

    private static boolean senhaUsuarioLogadoConfere(Context context, String senhaDigitada) {
        Cursor cursor = null;
        try {
            // The logged-in user's id is passed as a bound parameter string, so it is never
            // spliced into the SQL.
            String idUsuario = String.valueOf(new SessionManager(context).IdUsuarioLogado());
            cursor = BaseDAO.getInstance(context).rawQuery(
                    "SELECT senha FROM acesso WHERE codigo = ?", new String[]{idUsuario});
            // No matching row, for example when nobody is logged in, skips this block and ends in
            // false.
            if (cursor.moveToFirst()) {
                String senha = cursor.getString(0);
                // A null stored password never matches, even when the typed text is empty.
                return senha != null && senha.equals(senhaDigitada);
            }
        } catch (Exception e) {
            // Query errors are logged and treated the same as a wrong password.
            LogsErros(Util.class, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    private static void resetarTudo(Activity activity) {
        try {
            BaseDAO.getInstance(activity);
            // The shared connection is closed and removed from BaseDAO before the file is deleted.
            // This way no open handle keeps using the deleted database, and the next getInstance
            // opens a fresh, empty one.
            BaseDAO.closeAndRemoveInstance();
            activity.deleteDatabase("quantumdbg");
            // Ends the session, so the restarted app shows the login screen instead of going
            // straight to the main screen.
            new SessionManager(activity).logout();

            showMsgToast(activity, "Todos os registros foram apagados!");

            // Restarts through the launcher Intent. NEW_TASK together with CLEAR_TASK discards the
            // old task, and finishAffinity also closes this task's remaining screens.
            Intent inicio = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
            if (inicio != null) {
                inicio.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(inicio);
            }
            activity.finishAffinity();
        } catch (Exception e) {
            LogsErros(Util.class, e);
            showMsgToastError(activity, "Erro ao apagar os registros!");
        }
    }

    /**
     * Compara a versão informada pelo servidor (versaocampo) com a versão deste aplicativo e avisa
     * quando o servidor exige uma versão mais nova.
     */
    public static void VersaoSistema(Integer versaoCampo, final Activity activity) {
        // A missing server version, or one not above the installed VERSION_CODE, shows nothing.
        // For example, server 12 with installed 11 shows the alert, while server 11 with installed
        // 11 does not.
        if (versaoCampo == null || versaoCampo <= BuildConfig.VERSION_CODE) {
            return;
        }
        showMsgAlertOK(activity, "Atualização",
                "Existe uma nova versão do aplicativo (" + versaoCampo + ").\n"
                        + "Versão instalada: " + BuildConfig.VERSION_NAME + " (" + BuildConfig.VERSION_CODE + ").\n\n"
                        + "Favor atualizar o aplicativo.",
                TipoMsg.ALERTA);
    }

    /**
     * Cliente consumidor: pede o nome a mostrar no orçamento e devolve o cliente à tela que abriu
     * a consulta (extra "cliente", resultado 1).
     */
    public static void colocarNomeClienteOrcamento(final CustomerBean cliente, final Activity activity) {
        final EditText edtNome = new EditText(activity);
        edtNome.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        edtNome.setHint("Nome do cliente");

        mostrar(new AlertDialog.Builder(activity)
                .setTitle("Cliente Consumidor")
                .setMessage("Informe o nome do cliente para o orçamento:")
                .setView(edtNome)
                .setNegativeButton("Cancelar", null)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Trimmed and upper-cased. A blank entry keeps the customer's stored
                        // names, but the customer is still returned below.
                        String nome = edtNome.getText().toString().trim().toUpperCase();
                        if (!nome.isEmpty()) {
                            cliente.setNome_razaosocial(nome);
                            cliente.setNome_fantasia(nome);
                        }
                        Intent resultado = new Intent();
                        resultado.putExtra("cliente", cliente);
                        // Resets the shared customer-search mode to its initial -1 before
                        // returning, so the next search does not inherit the mode.
                        Tagcliente = -1;
                        // Result code 1, with the customer in the "cliente" extra, is what the
                        // calling screen reads in onActivityResult. finish then returns to that
                        // screen.
                        activity.setResult(1, resultado);
                        activity.finish();
                    }
                }));
    }

    // Números

    /** Converte texto em número; aceita vírgula ou ponto decimal. Texto vazio ou inválido dá 0. */
    public static Double getDouble(String valor) {
        if (valor == null) {
            return 0.0;
        }
        // Strips the currency sign and all spaces first, so "R$ 1.234,50" is parsed from
        // "1.234,50".
        String v = valor.replace("R$", "").replace(" ", "").trim();
        if (v.isEmpty()) {
            return 0.0;
        }
        // With both separators present, whichever appears last is taken as the decimal mark.
        // "1.234,56" becomes 1234.56, and "1,234.56" also becomes 1234.56.
        if (v.contains(",") && v.contains(".")) {
            if (v.lastIndexOf(',') > v.lastIndexOf('.')) {
                v = v.replace(".", "").replace(',', '.');
            } else {
                v = v.replace(",", "");
            }
        } else {
            // With a single kind of separator, it is always read as decimal. "12,5" gives 12.5,
            // and "1.234" and "1,234" both give 1.234.
            v = v.replace(',', '.');
        }
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            // Unparseable text gives 0.0, the same as an empty or null value, so callers cannot
            // tell a bad entry from a real zero.
            return 0.0;
        }
    }

    /** Número com duas casas e ponto decimal, por exemplo 1234.5 fica "1234.50". */
    public static String getDouble(double valor) {
        // Locale.US forces a dot decimal mark regardless of device language, because these strings
        // are parsed back and stored.
        return String.format(Locale.US, "%.2f", valor);
    }

    public static String getDouble(BigDecimal valor) {
        // A null BigDecimal formats as "0.00" instead of failing.
        return getDouble(valor == null ? 0.0 : valor.doubleValue());
    }

    /** Texto convertido com três casas decimais. */
    public static Double getDouble3(String valor) {
        // Parses with getDouble, then rounds half up to three places. "1,23456" gives 1.235.
        return arredondar(getDouble(valor), 3, RoundingMode.HALF_UP);
    }

    /** Número com três casas e ponto decimal, por exemplo 1.25 fica "1.250". */
    public static String getDouble3(double valor) {
        return String.format(Locale.US, "%.3f", valor);
    }

    /** Normaliza o texto de um número para o formato com ponto (como Double.toString). */
    public static String getDoubleString(String valor) {
        // "1.234,5" gives "1234.5", and an empty or invalid text gives "0.0".
        return String.valueOf(getDouble(valor));
    }

    /** Valor em reais, por exemplo "R$ 1.234,50". */
    public static String getDoubleReal(double valor) {
        return NumberFormat.getCurrencyInstance(LOCALE_BR).format(valor);
    }

    public static String getDoubleReal(String valor) {
        // Parses with getDouble first. "12,5" becomes "R$ 12,50", and invalid text shows as R$
        // 0,00.
        return getDoubleReal(getDouble(valor));
    }

    private static Double arredondar(double valor, int casas, RoundingMode modo) {
        // BigDecimal.valueOf starts from the double's shortest decimal text, so 2.675 is rounded
        // as exactly 2.675. With HALF_UP that gives 2.68, not the 2.67 that the raw binary value
        // would give.
        return BigDecimal.valueOf(valor).setScale(casas, modo).doubleValue();
    }

    public static Double semArredondarHDOWN(double valor) {
        // Two places, with exact halves going down: 1.125 gives 1.12 and 1.126 gives 1.13.
        return arredondar(valor, 2, RoundingMode.HALF_DOWN);
    }

    public static Double semArredondarHUP(double valor) {
        // Two places, with halves going up: 1.125 gives 1.13 and 1.124 gives 1.12.
        return arredondar(valor, 2, RoundingMode.HALF_UP);
    }

    public static Double semArredondarDOWN(double valor) {
        // Two places, truncating toward zero: 1.129 gives 1.12 and -1.129 gives -1.12.
        return arredondar(valor, 2, RoundingMode.DOWN);
    }

    public static Double semArredondarUP(double valor) {
        // Two places, rounding away from zero: 1.121 gives 1.13 and -1.121 gives -1.13.
        return arredondar(valor, 2, RoundingMode.UP);
    }

    /** Texto do número cortado (sem arredondar) em três casas, por exemplo "12.3456" fica "12.345". */
    public static String semArredondarString3(String valor) {
        double v = getDouble(valor);
        // Parsing goes through getDouble, so "12,3456" also gives "12.345". toPlainString avoids
        // exponent notation, and empty text gives "0.000".
        return BigDecimal.valueOf(v).setScale(3, RoundingMode.DOWN).toPlainString();
    }

    private static String percentual(double valor) {
        // Six places half up, then trailing zeros dropped: 12.5 gives "12.5", 10.0 gives "10", and
        // 100/3 gives "33.333333".
        return BigDecimal.valueOf(valor).setScale(6, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    /**
     * Percentual que leva valorBase a valorFinal: com desconto, (base - final) / base * 100; com
     * acréscimo, (final - base) / base * 100. Base 200 e final 180 dá "10".
     */
    public static String porcentagemReversa(double valorBase, double valorFinal, boolean desconto) {
        // A zero base would divide by zero, so "0" is returned instead.
        if (valorBase == 0) {
            return "0";
        }
        // The sign is not clamped. With desconto true, base 100 and final 110 give "-10".
        double diferenca = desconto ? valorBase - valorFinal : valorFinal - valorBase;
        return percentual(diferenca / valorBase * 100);
    }

    /** Valor depois do desconto: subtotal - desconto. */
    public static Double RetornaDescontoValor(Double subTotal, Double valorDesconto) {
        // Null values count as zero, so a null discount returns the subtotal rounded to two
        // places.
        double s = subTotal == null ? 0 : subTotal;
        double d = valorDesconto == null ? 0 : valorDesconto;
        // Rounded half up to two places. 10.005 minus 0 gives 10.01.
        return semArredondarHUP(s - d);
    }

    /** Valor (por unidade) de um percentual sobre o preço: 10.00 com 12,5% dá "1.250". */
    public static String RetornaDescValor(String preco, String percentual) {
        // 10.00 × 12.5 / 100 = 1.25, formatted as "1.250". Comma inputs work because both values
        // go through getDouble.
        return getDouble3(getDouble(preco) * getDouble(percentual) / 100);
    }

    /** Percentual que um valor representa do preço: 2.00 de 8.00 dá "25". */
    public static String RetornaPercentutalValor2(double preco, double valor) {
        // A zero price would divide by zero, so "0" is returned.
        if (preco == 0) {
            return "0";
        }
        return percentual(valor / preco * 100);
    }

    // Textos

    public static String lpad(String valor, String preenchimento, int tamanho) {
        // A null value pads from "". The whole fill text is inserted on each pass, so a fill
        // longer than one character can overshoot tamanho. Longer input is never cut:
        // lpad("7","0",4) gives "0007", and lpad("12345","0",4) stays "12345".
        StringBuilder sb = new StringBuilder(valor == null ? "" : valor);
        while (sb.length() < tamanho) {
            sb.insert(0, preenchimento);
        }
        return sb.toString();
    }

    public static String rpad(String valor, String preenchimento, int tamanho) {
        // Same rules as lpad, appending at the end: rpad("AB"," ",4) gives "AB  ".
        StringBuilder sb = new StringBuilder(valor == null ? "" : valor);
        while (sb.length() < tamanho) {
            sb.append(preenchimento);
        }
        return sb.toString();
    }

    /** Os primeiros caracteres do texto, no máximo tamanho. */
    public static String subString(String valor, int tamanho) {
        if (valor == null) {
            return "";
        }
        // Text already within the limit is returned as is. A null value gives "".
        return valor.length() > tamanho ? valor.substring(0, tamanho) : valor;
    }

    public static String onlyNumber(String valor) {
        // Keeps only ASCII 0–9, so "(11) 9876-5432" becomes "1198765432". Null gives "".
        return valor == null ? "" : valor.replaceAll("[^0-9]", "");
    }

    /**
     * Tira os zeros à esquerda do telefone enquanto ele passar do tamanho com DDD (11 dígitos
     * para celular, 10 para fixo). "011987654321" fica "11987654321".
     */
    public static String RemoverZeroDoInicio(String fone, boolean celular) {
        if (fone == null) {
            return "";
        }
        String numero = fone.trim();
        int tamanho = celular ? 11 : 10;
        // The length test counts digits only, but a character is removed only while the text
        // starts with '0'. "0011987654321" as a mobile number has 13 digits and loses two zeros to
        // become "11987654321". "(011)…" is left unchanged.
        while (numero.startsWith("0") && onlyNumber(numero).length() > tamanho) {
            numero = numero.substring(1);
        }
        return numero;
    }

    // Datas

    public static Date getDataAtual() {
        return new Date();
    }

    public static String NOW() {
        // Current time as dd/MM/yyyy HH:mm:ss. LogsErros uses it to stamp each line.
        return getStringDataHora(new Date());
    }

    /** dd/MM/yyyy HH:mm:ss, o formato de data_ultima_atualizacao. */
    public static String getStringDataHora(Date data) {
        return getStringFromDate(data, Constantes.FORMATO_DATA_HORA);
    }

    /** dd/MM/yyyy */
    public static String getStringData(Date data) {
        return getStringFromDate(data, Constantes.FORMATO_DATA);
    }

    public static String getStringFromDate(Date data, String formato) {
        if (data == null) {
            return "";
        }
        // A new SimpleDateFormat is created on each call because instances are not thread-safe. A
        // null date gives "".
        return new SimpleDateFormat(formato, LOCALE_BR).format(data);
    }

    /** Data lida no formato indicado; null quando o texto não é uma data nesse formato. */
    public static Date getDate(String data, String formato) {
        if (data == null) {
            return null;
        }
        try {
            // Uses SimpleDateFormat's default lenient parsing and reads only the leading match. An
            // out-of-range day rolls into the next month instead of failing, and text after the
            // match is ignored.
            return new SimpleDateFormat(formato, LOCALE_BR).parse(data.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /** Lê "dd/MM/yyyy HH:mm:ss" ou "dd/MM/yyyy". */
    public static Date strToDate(String data) throws ParseException {
        // Null becomes "", so it fails with ParseException rather than NullPointerException.
        String texto = data == null ? "" : data.trim();
        SimpleDateFormat comHora = new SimpleDateFormat(Constantes.FORMATO_DATA_HORA, LOCALE_BR);
        // Non-lenient, and the date-time pattern is tried first. If both patterns fail, the
        // ParseException thrown by the date-only attempt reaches the caller.
        comHora.setLenient(false);
        try {
            return comHora.parse(texto);
        } catch (ParseException e) {
            SimpleDateFormat soData = new SimpleDateFormat(Constantes.FORMATO_DATA, LOCALE_BR);
            soData.setLenient(false);
            return soData.parse(texto);
        }
    }

    /**
     * Data de nascimento/fundação para o campo dd/MM/yyyy: aceita dd/MM/yyyy ou yyyy-MM-dd (com ou
     * sem hora). Outro texto dá "".
     */
    public static String ValidarData(String data) {
        if (data == null || data.trim().isEmpty()) {
            return "";
        }
        String texto = data.trim();
        SimpleDateFormat br = new SimpleDateFormat(Constantes.FORMATO_DATA, LOCALE_BR);
        br.setLenient(false);
        // Text shorter than ten characters gives "". Only the first ten characters are parsed,
        // which drops any time part. dd/MM/yyyy is tried before yyyy-MM-dd, and both are
        // non-lenient.
        if (texto.length() >= 10) {
            try {
                // The day is reformatted through the parsed Date, so the result is always in
                // dd/MM/yyyy form.
                return br.format(br.parse(texto.substring(0, 10)));
            } catch (ParseException ignored) {
            }
            SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd", LOCALE_BR);
            iso.setLenient(false);
            try {
                return br.format(iso.parse(texto.substring(0, 10)));
            } catch (ParseException ignored) {
            }
        }
        return "";
    }

    public static void showDate(Context context, Date dataInicial, final DateOutput saida) {
        // Starts from the given date, or today when it is null. The dialog is shown directly, so
        // the caller must be on the main thread.
        final Calendar calendario = Calendar.getInstance();
        if (dataInicial != null) {
            calendario.setTime(dataInicial);
        }
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(android.widget.DatePicker view, int ano, int mes, int dia) {
                // Only year, month and day are changed. Month is zero-based, as both Calendar and
                // DatePicker use it, and the time of day stays from the starting calendar.
                calendario.set(ano, mes, dia);
                saida.result(calendario.getTime());
            }
        }, calendario.get(Calendar.YEAR), calendario.get(Calendar.MONTH),
                calendario.get(Calendar.DAY_OF_MONTH)).show();
    }

    public static void showDateEditText(Activity activity, Date dataInicial, final EditText editText) {
        showDate(activity, dataInicial, new DateOutput() {
            @Override
            public void result(Date date) {
                // Fills the field in dd/MM/yyyy, which is the format ValidarData and strToDate
                // read back.
                editText.setText(getStringData(date));
            }
        });
    }

    // Rede e servidor

    private static boolean vazio(String s) {
        // Null, empty and whitespace-only text all count as empty.
        return s == null || s.trim().isEmpty();
    }

    private static String comHttp(String endereco) {
        String e = endereco.trim();
        return e.contains("http") ? e : "http://" + e;
    }

    /** Há rede ativa e conectada no aparelho. */
    public static boolean existeConexao(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Only says whether the device has a connected network. It does not test whether the
            // server or the internet can be reached.
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            // Errors such as a missing network-state permission are logged and reported as no
            // connection.
            LogsErros(Util.class, e);
            return false;
        }
    }

    /**
     * Abre uma conexão TCP com o endereço ("ip:porta", com ou sem http://; porta 80, ou 443 com
     * https, quando não informada) dentro do tempo em milissegundos.
     */
    public static boolean isConnectedToServer(String endereco, int timeout) {
        if (vazio(endereco)) {
            return false;
        }
        // This is a blocking connect. On the main thread Android's default policy rejects network
        // access, which ends in the catch and returns false, so callers should run it in the
        // background.
        Socket socket = new Socket();
        try {
            URI uri = URI.create(comHttp(endereco));
            String host = uri.getHost();
            if (host == null) {
                return false;
            }
            int porta = uri.getPort() != -1 ? uri.getPort() : ("https".equalsIgnoreCase(uri.getScheme()) ? 443 : 80);
            socket.connect(new InetSocketAddress(host, porta), timeout);
            return true;
        } catch (Exception e) {
            // Any failure gives false: a malformed address, an unknown host, a refused connection
            // or a timeout. Success only proves the TCP port accepts connections, not that the
            // HTTP service answers.
            return false;
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Define BaseSERVICE.BASE_SERVIDOR pela configuração gravada: o servidor local quando responde,
     * senão o servidor web. BASE_SERVIDOR_IMPRESSORA recebe o endereço da impressora.
     */
    public static void atualizarBaseURL(Context context) {
        try {
            ConfigPadraoBean config = new CompanyDAO(context).getConfigPadraoObject();
            // Without a stored configuration, BASE_SERVIDOR and the printer address keep their
            // previous values.
            if (config == null) {
                return;
            }
            String local = config.getIp_servidorlocal();
            String web = config.getIp_servidorWeb();
            // The local server wins only if it accepts a TCP connection within
            // TIMEOUT_TESTE_SERVIDOR (2 s). Otherwise the web server is used. A configured local
            // server is used anyway when no web server exists. With both blank, BASE_SERVIDOR is
            // left unchanged.
            if (!vazio(local) && isConnectedToServer(local, TIMEOUT_TESTE_SERVIDOR)) {
                BaseSERVICE.BASE_SERVIDOR = comHttp(local);
            } else if (!vazio(web)) {
                BaseSERVICE.BASE_SERVIDOR = comHttp(web);
            } else if (!vazio(local)) {
                BaseSERVICE.BASE_SERVIDOR = comHttp(local);
            }
            // The printer address is replaced only when configured. A blank value keeps whatever
            // was set before.
            if (!vazio(config.ip_impressora)) {
                BaseSERVICE.BASE_SERVIDOR_IMPRESSORA = comHttp(config.ip_impressora);
            }
        } catch (Exception e) {
            LogsErros(Util.class, e);
        }
    }

    /** Há rede e o servidor configurado (local ou web) responde. Não mostra mensagem. */
    public static boolean NET_SERVIDOR(Context context) {
        if (!existeConexao(context)) {
            return false;
        }
        // Can block for up to two connection tests of 2 s each: the local server inside
        // atualizarBaseURL, then the chosen base address below.
        atualizarBaseURL(context);
        return isConnectedToServer(BaseSERVICE.BASE_SERVIDOR, TIMEOUT_TESTE_SERVIDOR);
    }

    /**
     * Confere a comunicação com o servidor pelo serviço status/servidor. Sem comunicação, avisa o
     * usuário quando MOSTRAR_MSG_ERRO está ligado.
     */
    public static boolean requestConexao(Context context) {
        boolean ok = false;
        if (NET_SERVIDOR(context)) {
            try {
                StatusService service = createServiceWeb(StatusService.class);
                // Counts as success only when the service call returns an HTTP success status. A
                // null service, a network error or an error status all leave ok false.
                ok = service != null && service.statusServidor().execute().isSuccessful();
            } catch (Exception e) {
                LogsErros(Util.class, e);
            }
        }
        if (!ok && MOSTRAR_MSG_ERRO) {
            // Shown through naTelaPrincipal, so this can be called from a worker thread.
            showMsgToastError(context, "Sem comunicação com o servidor!");
        }
        return ok;
    }

    /** Serviço Retrofit em BASE_SERVIDOR + BaseUrl(); null se o endereço for inválido. */
    public static <T> T createServiceWeb(Class<T> servico) {
        // Plain string concatenation, so BASE_SERVIDOR must already be set, normally by
        // atualizarBaseURL, and the two parts must join into a valid URL.
        return createServiceWeb(BaseSERVICE.BASE_SERVIDOR + BaseSERVICE.BaseUrl(), servico);
    }

    /** Serviço Retrofit no endereço informado; null se o endereço for inválido. */
    public static <T> T createServiceWeb(String url, Class<T> servico) {
        try {
            // A new OkHttpClient is built on every call, using the connect and read timeouts
            // defined above.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                    .build();
            // Retrofit throws IllegalArgumentException for a malformed base URL or one not ending
            // in "/". That exception is caught below and turned into null, so callers must check
            // for null. The lenient Gson also accepts loosely formed JSON from the server.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()))
                    .build();
            return retrofit.create(servico);
        } catch (IllegalArgumentException e) {
            LogsErros(Util.class, e);
            return null;
        }
    }

    // Backup do banco de dados

    private static void copiar(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int lidos;
            // Copies in 8 KB chunks until read reports no more data.
            while ((lidos = in.read(buffer)) > 0) {
                out.write(buffer, 0, lidos);
            }
        } finally {
            // Both streams are closed even if the copy fails. copiar takes ownership of them, so
            // callers must not reuse either stream.
            in.close();
            out.close();
        }
    }

    /** Copia o banco de dados em uso para BaseDAO.DATABASE_BKP. */
    public static boolean createDataBaseBackup(Activity activity) {
        try {
            SQLiteDatabase db = BaseDAO.getInstance(activity);
            // Leva para o arquivo principal o que ainda estiver no journal (modo WAL).
            Cursor c = db.rawQuery("PRAGMA wal_checkpoint(FULL)", null);
            c.moveToFirst();
            c.close();

            File origem = new File(db.getPath());
            // Always the same backup path, so each backup overwrites the previous one.
            File destino = new File(BaseDAO.DATABASE_BKP);
            destino.getParentFile().mkdirs();
            // Copies the file while the database stays open. The checkpoint above puts the latest
            // writes into the copied file.
            copiar(new FileInputStream(origem), new FileOutputStream(destino));
            return true;
        } catch (Exception e) {
            LogsErros(Util.class, e);
            return false;
        }
    }

    /** Abre o seletor de arquivos para escolher o backup; o retorno vem com o código 1. */
    public static void abrirEscolherArquivo(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Accepts any file type. Whether the chosen file is a database is checked only in
        // restoreDataBaseBackup.
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(Intent.createChooser(intent, "Selecione o arquivo de backup"),
                REQUEST_ESCOLHER_BACKUP);
    }

    /** Troca o banco de dados em uso pelo arquivo escolhido (um banco SQLite). */
    public static boolean restoreDataBaseBackup(Activity activity, Uri arquivo) {
        try {
            byte[] cabecalho = new byte[16];
            InputStream teste = activity.getContentResolver().openInputStream(arquivo);
            int lidos = teste.read(cabecalho);
            teste.close();
            // SQLite database files begin with the 16-byte header "SQLite format 3" plus a
            // terminating zero byte. The first 15 bytes are compared, and any other file is
            // refused before the current database is touched.
            if (lidos < 16 || !new String(cabecalho, 0, 15, "US-ASCII").equals("SQLite format 3")) {
                showMsgToastError(activity, "O arquivo escolhido não é um backup válido!");
                return false;
            }

            String caminho = BaseDAO.getInstance(activity).getPath();
            // The shared connection is closed before the file is replaced, and the next
            // BaseDAO.getInstance reopens the restored file.
            BaseDAO.closeAndRemoveInstance();
            // Removes the old database's WAL, shared-memory and rollback journal files so their
            // pages are not applied on top of the restored file when it is reopened.
            new File(caminho + "-wal").delete();
            new File(caminho + "-shm").delete();
            new File(caminho + "-journal").delete();

            copiar(activity.getContentResolver().openInputStream(arquivo), new FileOutputStream(caminho));
            return true;
        } catch (Exception e) {
            LogsErros(Util.class, e);
            showMsgToastError(activity, "Erro ao restaurar o backup!");
            return false;
        }
    }

    // Imagens e vídeos

    private static File pastaImagens() {
        // Under the current store folder, so the result changes with the multiloja flags loaded by
        // setSettingsAdvanceds.
        return new File(pastaLoja() + "/imagens");
    }

    /** Grava a imagem do produto com o nome informado (o código do produto). */
    public static void inserirImagem(InputStream is, String nome_imagem) throws IOException {
        File pasta = pastaImagens();
        pasta.mkdirs();
        // An existing image with the same name is overwritten. copiar closes the caller's stream
        // too.
        copiar(is, new FileOutputStream(new File(pasta, nome_imagem)));
    }

    /** Imagem gravada do produto, ou null quando não existe. */
    public static Bitmap buscarImagem(String cod_interno) {
        if (cod_interno == null) {
            return null;
        }
        // The code is trimmed before use as the file name, so " 123 " finds the file "123".
        File arquivo = new File(pastaImagens(), cod_interno.trim());
        if (!arquivo.exists()) {
            return null;
        }
        // decodeFile gives null when the file cannot be decoded as an image.
        return BitmapFactory.decodeFile(arquivo.getAbsolutePath());
    }

    public static void removerImagens() {
        // Deletes only the images of the current store folder. Other stores' images remain.
        File[] arquivos = pastaImagens().listFiles();
        if (arquivos != null) {
            for (File arquivo : arquivos) {
                arquivo.delete();
            }
        }
    }

    /**
     * Mostra a imagem (o bitmap ou, sem ele, a imagem do endereço) numa janela; tocar na imagem
     * abre a tela de zoom.
     */
    public static void ExpandirImagem(final Activity activity, Bitmap bitmap, final String url) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_show_imagem);
        final ImageView imagem = dialog.findViewById(R.id.iv_showImage);
        dialog.findViewById(R.id.ibtn_fechar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // A bitmap passed in takes precedence over the address. With no bitmap and a blank
        // address, the dialog opens empty.
        if (bitmap != null) {
            mostrarImagem(activity, dialog, imagem, bitmap);
        } else if (!vazio(url)) {
            // The download runs on a new thread because network access is not allowed on the main
            // thread. The dialog is shown immediately, and the image appears when the download
            // ends.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final Bitmap baixada = baixarImagem(url);
                    // ImageView and toast updates must happen on the main thread, so the
                    // downloaded result is applied through runOnUiThread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (baixada != null) {
                                mostrarImagem(activity, dialog, imagem, baixada);
                            } else {
                                showMsgToastError(activity, "Não foi possível carregar a imagem!");
                            }
                        }
                    });
                }
            }).start();
        }

        dialog.show();
        // The window is sized after show so the full-screen layout replaces the default dialog
        // size.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    private static void mostrarImagem(final Activity activity, final Dialog dialog, ImageView imagem, final Bitmap bitmap) {
        imagem.setImageBitmap(bitmap);
        imagem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bitmap reaches the Zoom screen through its static field, not through the
                // Intent. The bitmap stays referenced there after this dialog closes.
                Zoom.bitmap = bitmap;
                activity.startActivity(new Intent(activity, Zoom.class));
                dialog.dismiss();
            }
        });
    }

    private static Bitmap baixarImagem(String url) {
        try {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                    .build();
            // A new client with the same timeouts as createServiceWeb is used. This runs on the
            // worker thread started by ExpandirImagem.
            Response response = client.newCall(new Request.Builder().url(url).build()).execute();
            try {
                // A non-success status or a missing body gives null, and the caller then shows the
                // failure toast.
                if (!response.isSuccessful() || response.body() == null) {
                    return null;
                }
                // decodeStream also gives null when the body is not a decodable image.
                return BitmapFactory.decodeStream(response.body().byteStream());
            } finally {
                // The response is closed on every path, including after a failed decode, so the
                // connection is released.
                response.close();
            }
        } catch (Exception e) {
            LogsErros(Util.class, e);
            return null;
        }
    }

    /** Ajusta os limites de zoom da tela Zoom depois que a imagem foi colocada. */
    public static void aumentarDimensaoImagem(SubsamplingScaleImageView imagem) {
        // The smallest zoom fits the whole image inside the view. Pinch zoom goes up to 10x, and a
        // double tap zooms to 3x.
        imagem.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_INSIDE);
        imagem.setMaxScale(10f);
        imagem.setDoubleTapZoomScale(3f);
    }

    /** Toca o vídeo do endereço numa janela, sem som quando volumeMudo. */
    public static void expandirVideo(Activity activity, String url, final boolean volumeMudo) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final VideoView video = new VideoView(activity);
        MediaController controles = new MediaController(activity);
        controles.setAnchorView(video);
        video.setMediaController(controles);
        // Playback starts only once the media is prepared. Muting sets both channel volumes to
        // zero on that player.
        video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (volumeMudo) {
                    mp.setVolume(0f, 0f);
                }
                video.start();
            }
        });
        dialog.setContentView(video);
        // Closing the dialog stops playback, so the video does not keep running after the window
        // is gone.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                video.stopPlayback();
            }
        });
        video.setVideoURI(Uri.parse(url));
        dialog.show();
        if (dialog.getWindow() != null) {
            // Full width, with the height following the video view.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    // Telas

    /** Altura da lista igual à soma das linhas, para listas dentro de ScrollView. */
    public static void setDynamicHeight(ListView lista) {
        ListAdapter adapter = lista.getAdapter();
        if (adapter == null) {
            return;
        }
        // Rows are measured at the list's current width. Before the list has been laid out that
        // width is 0, and the rows measure unconstrained.
        int largura = View.MeasureSpec.makeMeasureSpec(lista.getWidth(), View.MeasureSpec.UNSPECIFIED);
        int altura = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Every row is created fresh, without a recycled view, so long lists cost one new row
            // view per item on each call.
            View linha = adapter.getView(i, null, lista);
            linha.measure(largura, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            altura += linha.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = lista.getLayoutParams();
        // Adds one divider between each pair of rows. Three rows of 40 px with a 1 px divider give
        // 40 × 3 + 1 × 2 = 122.
        params.height = altura + lista.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        lista.setLayoutParams(params);
        lista.requestLayout();
    }

    /** Abre o discador com o número. */
    public static void phoneCall(String numero, Activity activity) {
        if (vazio(numero)) {
            showMsgToastAlert(activity, "Telefone não informado!");
            return;
        }
        // ACTION_DIAL only opens the dialer with the number filled in. No call is placed, and no
        // call permission is needed.
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", numero.trim(), null)));
    }

    private static Uri uriArquivo(Context context, File arquivo) {
        // Gives a content URI that other apps can read once the read permission is granted. A file
        // outside the provider's configured paths makes getUriForFile fail.
        return FileProvider.getUriForFile(context, AUTORIDADE_ARQUIVOS, arquivo);
    }

    private static String tipoArquivo(String caminho) {
        // The extension is taken from a file URI built from the path. When MimeTypeMap knows no
        // type, the suffix checks below choose the type.
        String extensao = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(caminho)).toString());
        String tipo = extensao == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extensao.toLowerCase(Locale.US));
        if (tipo == null) {
            // Fallbacks: ".pdf" maps to application/pdf and ".zip" to application/zip. Any other
            // unknown file is sent as application/octet-stream.
            if (caminho.toLowerCase(Locale.US).endsWith(".pdf")) {
                tipo = "application/pdf";
            } else if (caminho.toLowerCase(Locale.US).endsWith(".zip")) {
                tipo = "application/zip";
            } else {
                tipo = "application/octet-stream";
            }
        }
        return tipo;
    }

    /** Abre o e-mail com o arquivo anexado (e EMAIL_TEXT no corpo, quando houver). */
    public static void enviarEmail(String caminhoArquivo, String assunto, Context context, String email) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(tipoArquivo(caminhoArquivo));
        if (!vazio(email)) {
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email.trim()});
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, assunto);
        if (!vazio(EMAIL_TEXT)) {
            intent.putExtra(Intent.EXTRA_TEXT, EMAIL_TEXT);
            // EMAIL_TEXT is cleared once attached, so a text set for one e-mail is not repeated in
            // the next.
            EMAIL_TEXT = "";
        }
        intent.putExtra(Intent.EXTRA_STREAM, uriArquivo(context, new File(caminhoArquivo)));
        // Lets the app chosen by the user read the attached content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        Intent escolha = Intent.createChooser(intent, "Enviar e-mail");
        // Starting an Activity from a context that is not an Activity requires NEW_TASK.
        if (!(context instanceof Activity)) {
            escolha.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(escolha);
    }

    private static void abrirArquivo(Context context, File arquivo) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Opened through the same content URI and type rules as enviarEmail attachments.
        intent.setDataAndType(uriArquivo(context, arquivo), tipoArquivo(arquivo.getPath()));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent escolha = Intent.createChooser(intent, "Abrir com");
        if (!(context instanceof Activity)) {
            escolha.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(escolha);
    }

    // PDF

    /** Escreve linhas de texto em páginas A4 de um PdfDocument. */
    private static class EscritorPdf {
        /**
         * 595 × 842 points is A4 at 72 points per inch. The 36-point margin leaves 523 points of
         * usable width.
         */
        static final int LARGURA = 595;
        static final int ALTURA = 842;
        static final int MARGEM = 36;

        final PdfDocument documento = new PdfDocument();
        final Paint normal = new Paint();
        final Paint negrito = new Paint();
        final Paint titulo = new Paint();
        /**
         * The current page and its canvas. The constructor opens page 1, so a page is always open
         * until salvar finishes it.
         */
        PdfDocument.Page pagina;
        Canvas canvas;
        int numeroPagina = 0;
        /**
         * Baseline of the last line drawn. Each page starts it at the top margin.
         */
        float y;

        EscritorPdf() {
            normal.setTextSize(9);
            normal.setAntiAlias(true);
            negrito.setTextSize(9);
            negrito.setAntiAlias(true);
            negrito.setFakeBoldText(true);
            titulo.setTextSize(14);
            titulo.setAntiAlias(true);
            titulo.setFakeBoldText(true);
            // Opens the first page at once, so linha and colunas can draw without any setup call.
            novaPagina();
        }

        void novaPagina() {
            if (pagina != null) {
                // Finishes the previous page before starting the next one. Page numbers count up
                // from 1.
                documento.finishPage(pagina);
            }
            numeroPagina++;
            pagina = documento.startPage(new PdfDocument.PageInfo.Builder(LARGURA, ALTURA, numeroPagina).create());
            canvas = pagina.getCanvas();
            y = MARGEM;
        }

        private void proximaLinha(Paint p) {
            // Moves to a new page when the next line would pass the bottom margin, then advances
            // by text size plus 3 points. With 9-point text on a new page, y goes from 36 to 48.
            if (y + p.getTextSize() > ALTURA - MARGEM) {
                novaPagina();
            }
            y += p.getTextSize() + 3;
        }

        private String caber(String texto, Paint p, float largura) {
            String t = texto == null ? "" : texto;
            // Removes one character at a time from the end until the text fits, without adding an
            // ellipsis. Null becomes "".
            while (t.length() > 0 && p.measureText(t) > largura) {
                t = t.substring(0, t.length() - 1);
            }
            return t;
        }

        void linha(String texto, Paint p) {
            proximaLinha(p);
            // Text is cut to the full usable width: 595 − 2 × 36 = 523 points.
            canvas.drawText(caber(texto, p, LARGURA - 2 * MARGEM), MARGEM, y, p);
        }

        /** Colunas a partir das posições x, com as larguras dadas; direita alinha à direita. */
        void colunas(String[] textos, float[] x, float[] larguras, boolean[] direita, Paint p) {
            // All columns share one baseline, and any text too wide for its column is cut by
            // caber.
            proximaLinha(p);
            for (int i = 0; i < textos.length; i++) {
                String t = caber(textos[i], p, larguras[i]);
                // Right-aligned text ends at the column's right edge. For x 491, width 68 and text
                // 30 wide, it is drawn at 529.
                float posicao = direita[i] ? x[i] + larguras[i] - p.measureText(t) : x[i];
                canvas.drawText(t, posicao, y, p);
            }
        }

        void separador() {
            // Draws the rule 4 points below the last baseline and adds 2 more. The next line then
            // starts 6 points plus its own height lower.
            y += 4;
            canvas.drawLine(MARGEM, y, LARGURA - MARGEM, y, normal);
            y += 2;
        }

        void salvar(File arquivo) throws IOException {
            // Finishes the page still open, writes the file and closes the document. The writer
            // cannot be used again after this.
            documento.finishPage(pagina);
            FileOutputStream out = new FileOutputStream(arquivo);
            try {
                documento.writeTo(out);
            } finally {
                out.close();
                documento.close();
            }
        }
    }

    private static double valor(Double d) {
        return d == null ? 0 : d;
    }

    private static String texto(String s) {
        return s == null ? "" : s;
    }

    private static File pastaPdf() {
        // Shared by all stores, since it is not under the multiloja store folder. Each report
        // overwrites the file of the same name.
        File pasta = new File(storegaDirectory() + "/.Quantum/pdf");
        pasta.mkdirs();
        return pasta;
    }

    private static void cabecalhoEmpresa(EscritorPdf pdf, Context context) {
        // Without a company record, no header lines and no separator are written.
        EmpresaBean empresa = new CompanyDAO(context).getEmpresa();
        if (empresa != null) {
            pdf.linha(texto(empresa.getNome_razaosocial()), pdf.titulo);
            if (!vazio(empresa.getNome_fantasia())) {
                pdf.linha(empresa.getNome_fantasia(), pdf.normal);
            }
            pdf.linha("CNPJ: " + texto(empresa.getCnpj()) + "    IE: " + texto(empresa.getInsc_estadual()), pdf.normal);
            pdf.linha(texto(empresa.getEndereco()) + ", " + texto(empresa.getNumero()) + " - " + texto(empresa.getBairro())
                    + " - " + texto(empresa.getCidade()) + "/" + texto(empresa.getEstado()), pdf.normal);
            pdf.linha("Fone: " + texto(empresa.getFone()), pdf.normal);
            pdf.separador();
        }
    }

    /**
     * Gera o PDF do orçamento gravado (código) e devolve o caminho do arquivo. Com
     * VISUALIZARPDF o arquivo também é aberto. ocultarDescontoAcrescimo tira as colunas e os
     * totais de desconto e acréscimo, mostrando só os valores líquidos.
     */
    public static String criarPDFDAV(String codigo, TextView txtData, TipoOperacao operacao,
                                     boolean ocultarDescontoAcrescimo) throws Exception {
        // The context comes from the date field. A blank field falls back to the order's stored
        // date.
        Context context = txtData.getContext();
        OrderBean pedido = new OrderDAO(context).getOrderById(codigo);
        CustomerBean cliente = pedido.getClienteBean();
        String data = txtData.getText().toString().trim().isEmpty() ? pedido.getData() : txtData.getText().toString();

        EscritorPdf pdf = new EscritorPdf();
        cabecalhoEmpresa(pdf, context);

        // The code is zero-padded to four characters for the title and the file name: "12" becomes
        // "0012".
        pdf.linha("ORÇAMENTO Nº " + lpad(codigo, "0", 4) + "        Data: " + data, pdf.titulo);
        pdf.linha("Vendedor: " + texto(new SessionManager(context).nomeUsuarioLogado()), pdf.normal);
        pdf.separador();

        if (cliente != null) {
            pdf.linha("Cliente: " + texto(cliente.getNome_razaosocial()), pdf.negrito);
            if (!vazio(cliente.getNome_fantasia())) {
                pdf.linha("Nome Fantasia: " + cliente.getNome_fantasia(), pdf.normal);
            }
            pdf.linha("CPF/CNPJ: " + texto(cliente.getCpf_cgc()) + "    IE/RG: " + texto(cliente.getRg_insc_estadual()), pdf.normal);
            pdf.linha("Endereço: " + texto(cliente.getEndereco()) + ", " + texto(cliente.numero) + " - " + texto(cliente.getBairro())
                    + " - " + texto(cliente.getCidade()) + "/" + texto(cliente.getEstado()) + "  CEP: " + texto(cliente.getCep()), pdf.normal);
            pdf.linha("Fone: " + texto(cliente.getFone()) + "    Celular: " + texto(cliente.getCelular())
                    + "    E-mail: " + texto(cliente.getEmail()), pdf.normal);
            pdf.separador();
        }

        float m = EscritorPdf.MARGEM;
        float[] x;
        float[] larguras;
        boolean[] direita;
        String[] titulos;
        if (ocultarDescontoAcrescimo) {
            // In both layouts the last column ends exactly at the right margin: 36 + 455 + 68 =
            // 559 = 595 − 36.
            x = new float[]{m, m + 50, m + 330, m + 385, m + 455};
            larguras = new float[]{45, 275, 50, 65, 68};
            direita = new boolean[]{false, false, true, true, true};
            titulos = new String[]{"Código", "Descrição", "Qtd", "Vl. Unit.", "Total"};
        } else {
            x = new float[]{m, m + 50, m + 250, m + 300, m + 355, m + 405, m + 455};
            larguras = new float[]{45, 195, 45, 50, 45, 45, 68};
            direita = new boolean[]{false, false, true, true, true, true, true};
            titulos = new String[]{"Código", "Descrição", "Qtd", "Vl. Unit.", "Desc.", "Acrés.", "Total"};
        }
        pdf.colunas(titulos, x, larguras, direita, pdf.negrito);

        List<PedidoItemBean> itens = pedido.getItemBeans();
        if (itens != null) {
            for (PedidoItemBean item : itens) {
                // The quantity text is parsed with getDouble and printed with two decimals, so "3"
                // shows as "3.00".
                String quantidade = getDouble(getDouble(item.getQuantidade()));
                String total = getDouble(valor(item.getTotalPedido()));
                if (ocultarDescontoAcrescimo) {
                    // Without the discount and surcharge columns, the unit column shows the item's
                    // net value, so the row still matches its total.
                    pdf.colunas(new String[]{item.getIdProduct(), item.getDescricao_completa(), quantidade,
                                    getDouble(valor(item.getValorLiquidoItem())), total},
                            x, larguras, direita, pdf.normal);
                } else {
                    // The detailed layout shows the gross unit price plus the per-item discount
                    // and surcharge, parsed from the item's text values.
                    pdf.colunas(new String[]{item.getIdProduct(), item.getDescricao_completa(), quantidade,
                                    getDouble(getDouble(item.getUnitPrice())), getDouble(getDouble(item.getVlrdescitem())),
                                    getDouble(getDouble(item.getVlracresitem())), total},
                            x, larguras, direita, pdf.normal);
                }
            }
        }
        pdf.separador();

        pdf.linha("Quantidade de itens: " + getDouble(valor(pedido.getQtdTotalItens())), pdf.normal);
        if (!ocultarDescontoAcrescimo) {
            pdf.linha("SubTotal: " + getDoubleReal(valor(pedido.getSubTotal())), pdf.normal);
            pdf.linha("Desconto nos itens: " + getDoubleReal(valor(pedido.getTotalDesconto()))
                    + "    Acréscimo nos itens: " + getDoubleReal(valor(pedido.getTotalAcrescimo())), pdf.normal);
            pdf.linha("Desconto no total: " + getDoubleReal(valor(pedido.getVlrdesctotal()))
                    + "    Acréscimo no total: " + getDoubleReal(valor(pedido.getVlracrestotal())), pdf.normal);
        }
        // The grand total is always printed, in both layouts.
        pdf.linha("TOTAL: " + getDoubleReal(valor(pedido.getTotal())), pdf.titulo);

        // The block is printed only when at least one observation is not blank. Each blank
        // observation line is skipped.
        if (!vazio(pedido.getObs1()) || !vazio(pedido.getObs2())) {
            pdf.separador();
            pdf.linha("Observações:", pdf.negrito);
            if (!vazio(pedido.getObs1())) {
                pdf.linha(pedido.getObs1(), pdf.normal);
            }
            if (!vazio(pedido.getObs2())) {
                pdf.linha(pedido.getObs2(), pdf.normal);
            }
        }

        File arquivo = new File(pastaPdf(), "Orcamento_" + lpad(codigo, "0", 4) + ".pdf");
        pdf.salvar(arquivo);

        // The file is always written and its path returned. Only VISUALIZARPDF also opens it in a
        // viewer.
        if (operacao == TipoOperacao.VISUALIZARPDF) {
            abrirArquivo(context, arquivo);
        }
        return arquivo.getAbsolutePath();
    }

    /** Gera e abre o PDF do relatório de pedidos faturados; devolve o caminho do arquivo. */
    public static String criarPDFPedidosFaturados(List<OrderStub> lista, Activity activity, String codVendedor) {
        try {
            EscritorPdf pdf = new EscritorPdf();
            cabecalhoEmpresa(pdf, activity);
            pdf.linha("RELATÓRIO DE PEDIDOS FATURADOS", pdf.titulo);
            pdf.linha("Vendedor: " + texto(codVendedor) + "        Emitido em: " + NOW(), pdf.normal);
            pdf.separador();

            float m = EscritorPdf.MARGEM;
            float[] x = {m, m + 60, m + 125, m + 220, m + 455};
            float[] larguras = {55, 60, 90, 230, 68};
            boolean[] direita = {false, false, false, false, true};
            pdf.colunas(new String[]{"Pedido", "Data", "CPF/CNPJ", "Cliente", "Total"}, x, larguras, direita, pdf.negrito);

            CustomerDAO clientes = new CustomerDAO(activity);
            double totalFaturado = 0;
            for (OrderStub pedido : lista) {
                String nome = "";
                try {
                    // The customer is looked up by CPF/CNPJ for each order. A lookup failure
                    // leaves the name blank for that row instead of stopping the report.
                    CustomerBean cliente = clientes.getCliente(pedido.getCpfCnpjCliente());
                    if (cliente != null) {
                        nome = texto(cliente.getNome_razaosocial());
                    }
                } catch (Exception e) {
                    nome = "";
                }
                // Uses the launch date when the order date is missing. With both missing,
                // getStringData prints "".
                Date data = pedido.getData() != null ? pedido.getData() : pedido.getDataLancamento();
                // Row totals are summed with null counted as zero, so the printed total matches
                // the rows shown.
                totalFaturado += valor(pedido.getTotal());
                pdf.colunas(new String[]{pedido.getCodigo() == null ? "" : String.valueOf(pedido.getCodigo()),
                                getStringData(data), texto(pedido.getCpfCnpjCliente()), nome,
                                getDoubleReal(valor(pedido.getTotal()))},
                        x, larguras, direita, pdf.normal);
            }
            pdf.separador();
            pdf.linha("Quantidade de pedidos: " + lista.size(), pdf.normal);
            pdf.linha("TOTAL FATURADO: " + getDoubleReal(totalFaturado), pdf.titulo);

            // Only the digits of the seller code go into the file name. "V-01" gives
            // "PedidosFaturados_01.pdf", and a null code gives "PedidosFaturados_.pdf".
            File arquivo = new File(pastaPdf(), "PedidosFaturados_" + onlyNumber(codVendedor) + ".pdf");
            pdf.salvar(arquivo);
            abrirArquivo(activity, arquivo);
            return arquivo.getAbsolutePath();
        } catch (Exception e) {
            // Any failure is logged, the user sees a toast, and null is returned instead of a
            // path.
            LogsErros(Util.class, e);
            showMsgToastError(activity, "Erro ao gerar o PDF do relatório!");
            return null;
        }
    }
}
