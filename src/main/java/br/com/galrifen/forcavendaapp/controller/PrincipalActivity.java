/*
 * Main menu screen of the sales app. It creates the local DAOs, picks the server base address,
 * shows company and seller data, and sends button and menu taps to the other screens. On create it
 * resolves BASE_SERVIDOR, trying the local address first and then the server address. For any
 * logged user id other than 100, it then pulls the full configuration in a background task, stores
 * it through the DAOs and checks the device registration that was just saved. Every network call
 * builds its Retrofit client on the shared static BASE_SERVIDOR, so any method that reassigns it
 * redirects all later requests. Menu actions cover backup, restore, wipe, server checks and
 * logout.
 */
package br.com.galrifen.forcavendaapp.controller;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.bean.ConfigPadraoBean;
import br.com.galrifen.forcavendaapp.bean.EmpresaBean;
import br.com.galrifen.forcavendaapp.bean.OrderBean;
import br.com.galrifen.forcavendaapp.bean.ProdutosVendedor;
import br.com.galrifen.forcavendaapp.controller.ajuda.PrincipalAjuda;
import br.com.galrifen.forcavendaapp.controller.clientes.ClienteConsultaActivity;
import br.com.galrifen.forcavendaapp.controller.config.ConfigActivity;
import br.com.galrifen.forcavendaapp.controller.pedido.MenuPedidosActivityTab;
import br.com.galrifen.forcavendaapp.controller.produtos.ProdutoConsultaActivity;
import br.com.galrifen.forcavendaapp.controller.relatorios.RelatorioVendedorActivity;
import br.com.galrifen.forcavendaapp.controller.roteiro.RoteiroConsultaActivity;
import br.com.galrifen.forcavendaapp.controller.sincronizacao.ListSincronizacao;
import br.com.galrifen.forcavendaapp.dao.AjudaDAO;
import br.com.galrifen.forcavendaapp.dao.BaseDAO;
import br.com.galrifen.forcavendaapp.dao.CompanyDAO;
import br.com.galrifen.forcavendaapp.dao.CustomerDAO;
import br.com.galrifen.forcavendaapp.dao.DemoDAO;
import br.com.galrifen.forcavendaapp.dao.IdPaymentDAO;
import br.com.galrifen.forcavendaapp.dao.OrderDAO;
import br.com.galrifen.forcavendaapp.dao.ProductDAO;
import br.com.galrifen.forcavendaapp.dao.ProductMixDAO;
import br.com.galrifen.forcavendaapp.dao.ProdutosVendedorDAO;
import br.com.galrifen.forcavendaapp.dao.RoteiroVisitaDAO;
import br.com.galrifen.forcavendaapp.dao.SettingsMobileDAO;
import br.com.galrifen.forcavendaapp.dao.UsuarioDAO;
import br.com.galrifen.forcavendaapp.dao.UsuarioFormaPgtoDAO;
import br.com.galrifen.forcavendaapp.dao.WelcomeDAO;
import br.com.galrifen.forcavendaapp.service.BaseSERVICE;
import br.com.galrifen.forcavendaapp.service.ConfiguracaoService;
import br.com.galrifen.forcavendaapp.service.CustomerService;
import br.com.galrifen.forcavendaapp.service.OrderService;
import br.com.galrifen.forcavendaapp.service.ProdutosService;
import br.com.galrifen.forcavendaapp.service.StatusService;
import br.com.galrifen.forcavendaapp.stubs.ConfigMobile;
import br.com.galrifen.forcavendaapp.stubs.Configuracao;
import br.com.galrifen.forcavendaapp.stubs.CustomerStub;
import br.com.galrifen.forcavendaapp.stubs.OrderStub;
import br.com.galrifen.forcavendaapp.stubs.ProductStub;
import br.com.galrifen.forcavendaapp.stubs.RetornaOrcamentos;
import br.com.galrifen.forcavendaapp.stubs.Status;
import br.com.galrifen.forcavendaapp.stubs.UsuarioFormaPgto;
import br.com.galrifen.forcavendaapp.stubs.VersaoSistema;
import br.com.galrifen.forcavendaapp.util.Encryption;
import br.com.galrifen.forcavendaapp.util.SessionManager;
import br.com.galrifen.forcavendaapp.util.TipoMsg;
import br.com.galrifen.forcavendaapp.util.Util;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import static br.com.galrifen.forcavendaapp.service.BaseSERVICE.BASE_SERVIDOR;
import static br.com.galrifen.forcavendaapp.service.BaseSERVICE.BaseUrl;
import static br.com.galrifen.forcavendaapp.util.Util.CONNECT_TIMEOUT;
import static br.com.galrifen.forcavendaapp.util.Util.LogsErros;
import static br.com.galrifen.forcavendaapp.util.Util.MOSTRAR_MSG_ERRO;
import static br.com.galrifen.forcavendaapp.util.Util.READ_TIMEOUT;
import static br.com.galrifen.forcavendaapp.util.Util.Tagcliente;
import static br.com.galrifen.forcavendaapp.util.Util.config_multiloja;
import static br.com.galrifen.forcavendaapp.util.Util.getMAC;
import static br.com.galrifen.forcavendaapp.util.Util.setRelease;
import static br.com.galrifen.forcavendaapp.util.Util.setSettingsAdvanceds;
import static br.com.galrifen.forcavendaapp.util.Util.subString;

public class PrincipalActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Image buttons of the main grid. initView binds each of them to this activity's onClick
     * except iv_ajuda_novo, which is the help badge that onResume shows or hides.
     */
    private ImageView btnpedido, btncliente, btnproduto, btnSicronizar, btnConfig, btnRoteiroVisita, tv_ajuda, iv_ajuda_novo;
    public static final String TAG = "PrincipalActivity";
    /**
     * Static and reassigned by initObject, InicializaParamentros, PrimeiroAcesso,
     * DispositivoHabilitado and validarDispositivo. setIdUserCrashlytics and sincronizarConfigFull
     * read it without creating it, so initObject must have run before them.
     */
    public static CompanyDAO empresadao;
    /**
     * Labels filled by InicializaParamentros from the first company row; editrelease is filled
     * once by initView.
     */
    private TextView editCnpj, editNome_razaosocial, editrelease, editVendedor, lblfantasia;
    private TableRow tb_nomeFantasia;
    public static SettingsMobileDAO settingsMobileDAO;
    public static CustomerDAO clientesdao;
    public static UsuarioDAO usuariodao;
    /**
     * Ids for showDialog; in this activity only DIALOG_FINISH is passed, by atualizarEValidar.
     */
    private static final int DIALOG_LOGIN = 1;
    private static final int DIALOG_FINISH = 2;
    private static final int DIALOG_IP_SERVIDOR = 3;
    private static final int DIALOG_TROCA_IP_SERVIDOR = 4;
    private static final int DIALOG_CONSPRODUTO = 5;
    private static final int DIALOG_CONSCLIENTE = 6;
    /**
     * Written by DispositivoHabilitado: true whenever the enable request completes on either
     * address, false when both attempts throw. Read back by isServiceOnLine.
     */
    private boolean ServiceOnLine;
    private SessionManager session;
    public static Util util;
    /**
     * Text assigned just before showDialog(DIALOG_FINISH), or when the server does not answer
     * after install.
     */
    private String msg;
    /**
     * Rebuilt with the device identifier by validarDispositivo, and replaced with a generic text
     * by DispositivoHabilitado when its first request throws.
     */
    String msgDispositivoDesabilitado = "";
    /**
     * Identifier sent, encrypted, to the enable check. It starts empty and is filled only in
     * validarDispositivo, from the stored MAC setting or from getIMEI.
     */
    private String IMEI = "";
    /**
     * Loaded in validarDispositivo; setUrlUpdate dereferences it, so it must be loaded before that
     * method runs.
     */
    private ConfigPadraoBean configPadraoBean;

    public static RoteiroVisitaDAO RoteiroVisita;
    public static ProductMixDAO productMixDAO;
    public static IdPaymentDAO codpagamentodao;
    /**
     * Starts at -1 and is public static, so it is read through the class rather than an instance.
     */
    public static int rbselecionado = -1;
    public static ProductDAO productDAO;
    public static UsuarioFormaPgtoDAO usuarioFormaPgtoDAO;
    private Toolbar mToolBar;
    /**
     * The menu_sair item; onCreateOptionsMenu gives it its own click listener.
     */
    private MenuItem menuSair;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_principal);

        mToolBar = findViewById(R.id.toolbar_principal);
        setSupportActionBar(mToolBar);
        getSupportActionBar().setIcon(R.drawable.new_logo);

        // The session has to exist before setIdUserCrashlytics and the user-id check below read
        // it.
        session = new SessionManager(PrincipalActivity.this);
        //Carrega componentes visuais
        initView();

        // inicializa DAO's
        initObject();

        // Reads empresadao, so it must run after initObject has created the DAO.
        setIdUserCrashlytics();

        // Configuration sync runs for every logged user id except 100; with id 100 the screen
        // opens without contacting the server.
        if (session.IdUsuarioLogado() != 100) {
            sincronizarConfigRest();
        }
    }

    /**
     * Registers one Crashlytics user id per session, built from user id, user name, company CNPJ
     * and name, and IMEI. Example: user 7 named N, company C with name E and an empty IMEI gives
     * "7 N - C E - ". It returns at once when the session flag says this was already done.
     */
    private void setIdUserCrashlytics(){
        //verifica se ja tem o id do usuário salvo no session
        if(session.getCrashlyticsIdSaved())
            return;

        // IMEI is only filled by validarDispositivo, so at onCreate it is normally still empty. A
        // null value becomes "" so the concatenation never prints "null".
        String imei = IMEI;
        if(imei == null)
            imei = "";

        String nomeUsuario = "";
        if(session.nomeUsuarioLogado() != null)
            nomeUsuario =session.nomeUsuarioLogado();

        String cnpj = "", empresa = "";

        String idUsuario = session.IdUsuarioLogado().toString();

        // With no company row, cnpj and empresa stay empty and the id becomes, for example, "7 N -
        // - ".
        EmpresaBean empresaBean = empresadao.getEmpresa();
        if(empresaBean != null){
            cnpj = empresaBean.cnpj;
            empresa = empresaBean.nome_razaosocial;
        }

        String dadosEmpresa = cnpj + " " +empresa;
        String usuario = idUsuario + " " +nomeUsuario;

        //Identificação com id
         FirebaseCrashlytics.getInstance().setUserId(usuario + " - " + dadosEmpresa + " - " + imei);

        // The flag is saved only after setUserId, so later onCreate calls in the same session skip
        // the whole method.
        session.setCrashlyticsIdSaved(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Labels are reloaded on every resume, so they match what the DAOs hold after another
        // screen changed the stored data.
        InicializaParamentros();

        // A fresh SettingsMobileDAO reads the current stored setting. Returned orders are pulled
        // only when EnviarDiretoCaixaEstaAtivado is true.
        if(new SettingsMobileDAO(this).EnviarDiretoCaixaEstaAtivado()){
            requestRetornaOrcamento();
        }

        AjudaDAO ajudaDAO = new AjudaDAO(PrincipalActivity.this);
        // The badge is hidden first and shown for any stored help version below 1. When no row
        // exists (-1), a version row is inserted.
        iv_ajuda_novo.setVisibility(View.GONE);
        if( 1 > ajudaDAO.getVersao()){
            iv_ajuda_novo.setVisibility(View.VISIBLE);
            if(ajudaDAO.getVersao() == -1)
                ajudaDAO.insertVersao();
        }

        // The boolean result is ignored here; the call runs for the effects it has inside Util.
        Util.requestConexao(PrincipalActivity.this);

    }

    /**
     * Runs after a successful configuration sync and reads the settings that sync just stored. An
     * empty IMEI or an inactive registration shows a blocking alert that closes the app; otherwise
     * the welcome screen may open.
     */
    private void verificarDispositivo() {
        //Configurações
        SettingsMobileDAO settingsMobileDAO = new SettingsMobileDAO(this);
        SessionManager sm = new SessionManager(this);

        String imei = settingsMobileDAO.PegarImei();

        // Empty stored id: on OK the session is logged out and finishAffinity closes this activity
        // and every one below it in the task. The return keeps the welcome screen from opening
        // behind the alert.
        if (imei.isEmpty()) {
            Util.showMsgAlertMeuOK(PrincipalActivity.this, "Atenção", "Este aplicativo foi REMOVIDO do Orbis e será fechado!", TipoMsg.ALERTA, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    sm.logout();
                    finishAffinity();
                }
            });
            return;
        }

        // Same closing flow when the stored registration is not active.
        if (!settingsMobileDAO.CadastroEstaAtivado()) {

            Util.showMsgAlertMeuOK(PrincipalActivity.this, "Atenção", "Este aplicativo foi DESATIVADO no Orbis e será fechado!", TipoMsg.ALERTA, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    sm.logout();
                    finishAffinity();
                }
            });

            return;
        }

        //Exibe welcome do app
        WelcomeDAO welcomeDAO = new WelcomeDAO(this);
        // The welcome screen opens while the stored version is below 2. menu_novidade sets it back
        // to 0 and opens the screen again.
        int versao = welcomeDAO.getVersao();
        if(versao < 2)
            startActivity(new Intent(getBaseContext(), WelcomeActivity.class));
    }

    /**
     * Decision tree. On first access it needs network, a responding server and an enabled device;
     * then it syncs configuration and order sequence. A disabled device shows the finish dialog,
     * and an unreachable server opens ConfigActivity so the addresses can be edited. Once
     * installed, network plus server triggers the sequence and config sync; otherwise it only
     * shows an error toast.
     */
    private void atualizarEValidar(String msg) {
        if (PrimeiroAcesso()) {
            if (ExisteConexao()) {
                // isServiceOnLine calls DispositivoHabilitado itself, so on first access the
                // enable request runs twice, and each run may reassign BASE_SERVIDOR.
                if (isServiceOnLine()) {
                    if (DispositivoHabilitado()) {
                        // On first access configuration is synced before the sequence; in the
                        // installed branch below the order is reversed.
                        sincronizarConfigRest();
                        doAtualizaSequencia();
                    } else {
                        this.msg = msg;
                        showDialog(DIALOG_FINISH);
                    }
                } else //servidor indisponível
                {
                    startActivity(new Intent(this, ConfigActivity.class));
                }
            } else {
                // No active network during installation ends in the finish dialog with this fixed
                // text.
                this.msg = "Dispositivo deve estar conectado a rede para concluir a instalação do Sistema!";
                showDialog(DIALOG_FINISH);
            }
        }
        // Atualiza cliente e produto
        else //Já Instalado
        {
            if (ExisteConexao()) {
                if (isServiceOnLine()) {
                    doAtualizaSequencia();
                    sincronizarConfigRest();
                } else {
                    this.msg = msg;
                    // this.msg is stored, but only the toast is shown in this branch.
                    Util.showMsgToastError(PrincipalActivity.this, "Servidor não disponivel no momento");
                }
            } else {
                Util.showMsgToastError(PrincipalActivity.this, "Rede não encontrada, Mobile Trabalhando Off-Line");
            }
        }
    }

    private void initObject() {
        // Dao's
        empresadao = new CompanyDAO(PrincipalActivity.this);

        //Base Servidor Online
        BASE_SERVIDOR = "http://" + empresadao.getIpServidor();

        //Verifica caso houver ip local dentro das configurações
        if (Util.isConnectedToServer(empresadao.getIpLocal(), Util.TIMEOUT_TESTE_SERVIDOR)) {

            if (!empresadao.getIpLocal().contains("http"))
                BASE_SERVIDOR = "http://" + empresadao.getIpLocal();
            else
                BASE_SERVIDOR = empresadao.getIpLocal();
            //Conecta nas configurações do IP Servidor
        } else if (Util.isConnectedToServer(empresadao.getIpServidor(), Util.TIMEOUT_TESTE_SERVIDOR)) {
            // Reached only when the local address did not answer. If neither answers, the default
            // assigned above stays in place.
            if (!empresadao.getIpServidor().contains("http"))
                BASE_SERVIDOR = "http://" + empresadao.getIpServidor();
            else
                BASE_SERVIDOR = empresadao.getIpServidor();
        }

    }

    private void initView() {
        // permitAll turns off StrictMode checks on this thread, so synchronous network calls on
        // the UI thread, such as the one in VersaoWar, do not raise NetworkOnMainThreadException.
        // Both version tests pass on any device from Honeycomb on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                        .permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }
        }
        btnpedido = findViewById(R.id.btnpedido);
        btnpedido.setOnClickListener(this);

        btnRoteiroVisita = findViewById(R.id.btroteirovisita);
        btnRoteiroVisita.setOnClickListener(this);

        btnproduto = findViewById(R.id.btnproduto);
        btnproduto.setOnClickListener(this);

        btncliente = findViewById(R.id.btncliente);
        btncliente.setOnClickListener(this);

        btnSicronizar = findViewById(R.id.btnsicroniza);
        btnSicronizar.setOnClickListener(this);

        btnConfig = findViewById(R.id.btnconfig);
        btnConfig.setOnClickListener(this);

        editCnpj = findViewById(R.id.lblcnpj);
        editNome_razaosocial = findViewById(R.id.lblrazao);
        lblfantasia = findViewById(R.id.lblfantasia);

        editrelease = findViewById(R.id.lblrelease);

        editVendedor = findViewById(R.id.lblVendedor);

        tb_nomeFantasia = findViewById(R.id.tb_nomeFantasia);

        tv_ajuda = findViewById(R.id.lblajuda);
        tv_ajuda.setOnClickListener(this);

        iv_ajuda_novo = findViewById(R.id.iv_ajuda_novo);

        String release = "";
        try {
            // If setRelease throws, release stays empty and the label shows only the version
            // prefix.
            release = setRelease(this);
        } catch (Exception e) {
            LogsErros(getClass(), e);
        }
        editrelease.setText(getString(R.string.versao) + " " + release);

    }

    private void InicializaParamentros() {

        try {
            // CONFIGURAÇÃO INICIAL DE PARAMETROS DO SISTEMA.
            empresadao = new CompanyDAO(PrincipalActivity.this);
            List<EmpresaBean> empresa = empresadao
                    .ConsultarParamentroEmpresa();
            // Only the first company row is shown; an empty list leaves the labels as they were.
            // Names are passed to subString with 20 and 18.
            if (empresa.size() > 0) {
                editCnpj.setText(empresa.get(0).cnpj);
                this.editNome_razaosocial.setText(subString(empresa.get(0).nome_razaosocial, 20));

                // The fantasy-name row is made visible only in multi-store mode, and nothing here
                // hides it again.
                if(config_multiloja) {
                    this.lblfantasia.setText(subString(empresa.get(0).nome_fantasia, 18));
                    tb_nomeFantasia.setVisibility(View.VISIBLE);
                }

                // exibe apenas o nome do vendedor
                editVendedor.setText(session.nomeUsuarioLogado());
            }
        } catch (Exception e) {
            // Failures are only logged, and the labels keep their previous text.
            LogsErros(getClass(), e);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles only the file picker opened by menu_restaurar_backup through
        // abrirEscolherArquivo, and only when it returns RESULT_OK with data.
        if (requestCode == Util.REQUEST_ESCOLHER_BACKUP
                && resultCode == RESULT_OK) {

            if(data == null)
                return;


            // A failed restore shows nothing here; the screen stays as it is.
            if (Util.restoreDataBaseBackup(PrincipalActivity.this, data.getData())) {


                // Non-cancellable, so input is blocked during the 2000 ms wait below.
                final ProgressDialog progress = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog_Info);
                progress.setMessage("Realizando a configuração aguarde!!..");
                progress.setTitle("Backup restaurado!");
                progress.setCancelable(false);
                progress.show();

                // After 2000 ms, on the Timer's own thread, the session is logged out, this
                // activity finishes and login opens, so the user starts again on the restored
                // data.
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Cancelling inside the task stops the Timer thread after this single run.
                        timer.cancel();
                        session.logout();
                        progress.dismiss();

                        finish();
                        startActivity(new Intent(PrincipalActivity.this, LoginActivity.class));

                    }
                }, 2000);


            }

        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every branch falls through to return true, so any item, including ids not listed, counts
        // as handled.
        switch (item.getItemId()) {

            // Reset-all: confirming only opens Util.showMsgAuth; this method deletes nothing
            // itself.
            case R.id.menu_remover_tudo:

                Util.showMsgConfirm(PrincipalActivity.this, "Resetar tudo",
                        "Todos os registros serão PERDIDO PERMANENTEMENTE.\nDeseja realmente prosseguir? ",
                        TipoMsg.ERRO, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                Util.showMsgAuth(PrincipalActivity.this);
                            }
                        });


                break;

            // The restore itself happens in onActivityResult, once the picker returns a file.
            case R.id.menu_restaurar_backup:

                Util.showMsgConfirm(PrincipalActivity.this, getString(R.string.label_atencao),
                        "Deseja restaurar o backup dos dados\n(Alterações serão perdidas)?",
                        TipoMsg.ALERTA, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                Util.abrirEscolherArquivo(PrincipalActivity.this);
                            }
                        });


                break;
            case R.id.menu_backup:

                Util.showMsgConfirm(PrincipalActivity.this, getString(R.string.label_atencao),
                        getString(R.string.label_deseja_bkp), TipoMsg.ALERTA, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {


                                // A success toast appears only when createDataBaseBackup returns
                                // true; a failure is silent here.
                                if (Util.createDataBaseBackup(PrincipalActivity.this)) {

                                    Util.showMsgToast(PrincipalActivity.this,
                                            "Backup gerado!");
                                }


                            }
                        });

                break;

            case R.id.menu_war:// testar se o servidor foi atualizado
                // The shared error-message flag is turned off before the connection check, then
                // the server version is queried synchronously on the UI thread.
                MOSTRAR_MSG_ERRO = false;
                if(Util.requestConexao(PrincipalActivity.this))
                    VersaoWar();
                break;

            case R.id.menu_comunicacao:

                // The flag is turned on here, and the success toast appears only when
                // requestConexao returns true.
                MOSTRAR_MSG_ERRO = true;

                if (Util.requestConexao(PrincipalActivity.this))
                    Util.showMsgToast(PrincipalActivity.this, "Rodando com Sucesso");
                break;

            case R.id.menu_ajuda:
                startActivity(new Intent(PrincipalActivity.this, PrincipalAjuda.class));
                break;

            case R.id.menu_limpeza:
                // The wipe is guarded by the backup: limparDados runs only when
                // createDataBaseBackup returns true; otherwise an error toast is shown and no data
                // is removed.
                Util.showMsgConfirm(PrincipalActivity.this, "Atenção!",
                        "Essa opção irá apagar todos os registros local do mobile!!" + "\n\nO backup será gerado antes de fazer a limpeza dos dados!" +
                                "\n\nDeseja realmente limpar os dados, agora?",
                        TipoMsg.ALERTA, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                if (Util.createDataBaseBackup(PrincipalActivity.this)) {

                                    Util.showMsgToast(PrincipalActivity.this,
                                            "Backup gerado!");
                                    //backup gerado, será feita a limpeza de dados.
                                    limparDados();

                                } else {
                                    Util.showMsgToastError(PrincipalActivity.this, "Erro ao gerar o backup !");
                                }


                            }
                        });

                break;

            case R.id.menu_troloja:
                // Switching store is allowed only in multi-store mode; otherwise an alert explains
                // that the setting is off.
                if(config_multiloja) {
                    startActivity(new Intent(PrincipalActivity.this, BaseDadosActivity.class));
                }else{
                    Util.showMsgAlertOK(PrincipalActivity.this, "Atenção", "Configuração multiloja do mobile não ativada.", TipoMsg.ALERTA);
                }
                break;

            case R.id.menu_logError:
                startActivity(new Intent(PrincipalActivity.this, LogErrorActivity.class));
                break;

            case R.id.menu_relatorio_vendedor:
                startActivity(new Intent(PrincipalActivity.this, RelatorioVendedorActivity.class));
                break;

            case R.id.menu_dev:
                DadosDevActivity.Enviar (this);
                break;

            case R.id.menu_novidade:
                WelcomeDAO welcomeDAO = new WelcomeDAO(this);
                // Resetting the version to 0 reopens the welcome screen now, and also makes
                // verificarDispositivo's check below 2 open it again after the next sync.
                welcomeDAO.setVersao(0);
                startActivity(new Intent(getBaseContext(), WelcomeActivity.class));

                break;

        }

        return true;

    }


    /**
     * Uses short timeouts (3 s connect, 1 s read) because it runs synchronously on the UI thread.
     * It shows the server's status text in an alert. Exceptions are only logged, with no alert,
     * and the return value is always "".
     */
    private String VersaoWar() {

        if (Util.existeConexao(PrincipalActivity.this)) {

            try {

                // Criando serviço de Request
                OkHttpClient httpClient = new OkHttpClient.Builder()
                        .connectTimeout(3L, TimeUnit.SECONDS)
                        .readTimeout(1L, TimeUnit.SECONDS)
                        .build();
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(BASE_SERVIDOR + BaseUrl()).client(httpClient)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();

                Call<br.com.galrifen.forcavendaapp.stubs.Status> call = retrofit.create(StatusService.class)
                        .statusVersao();

                // executa o call de forma síncrona.
                br.com.galrifen.forcavendaapp.stubs.Status status = call.execute().body();

                // A null body, for example from a non-2xx answer, shows the fixed unavailable
                // message instead of status.resposta.
                Util.showMsgAlertOK(PrincipalActivity.this, "Servidor", status != null ? status.resposta : "Servidor não disponivel no momento", TipoMsg.ALERTA);


            } catch (Exception e) {

                LogsErros(getClass(), e);
                e.printStackTrace();

            }

        }

        return "";

    }

    public void limparDados() {
        // Uses the shared database handle from BaseDAO. ExcluirTodosRegistros reports success with
        // its boolean, and that chooses the toast.
        final SQLiteDatabase db = BaseDAO.getInstance(PrincipalActivity.this);

        try {

            // removendo todos os registros do mobile.
            if (BaseDAO.ExcluirTodosRegistros(db))
                Util.showMsgToast(PrincipalActivity.this, "Limpeza de dados realizada com Sucesso!");
            else
                Util.showMsgToastError(PrincipalActivity.this, "Erro ao efetuar a limpeza de dados");


        } catch (Exception e) {

            e.printStackTrace();
            LogsErros(getClass(), e);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflates the menu whose items onOptionsItemSelected handles.
        getMenuInflater().inflate(R.menu.activity_principal, menu);
        menuSair = menu.findItem(R.id.menu_sair);
        // Returning true from this item listener consumes the click, so onOptionsItemSelected is
        // not called for menu_sair.
        menuSair.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                // In demo mode the demo data is removed first; logout and the move to login happen
                // only inside the OnRemoved callback.
                if(DemoDAO.status){

                    DemoDAO.removerDemo(PrincipalActivity.this, new DemoDAO.OnRemoved() {
                        @Override
                        public void call() {
                            session.logout();
                            startActivity(new Intent(PrincipalActivity.this, LoginActivity.class));
                            finish();
                        }
                    });

                }else {
                    session.logout();
                    startActivity(new Intent(PrincipalActivity.this, LoginActivity.class));
                    finish();
                }

                return true;
            }
        });
        return true;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnsicroniza:
                startActivity(new Intent(PrincipalActivity.this, ListSincronizacao.class));
                break;
            case R.id.btncliente:
                // Tagcliente is set to -1 right before opening the client lookup.
                Tagcliente = -1;
                startActivity(new Intent(PrincipalActivity.this, ClienteConsultaActivity.class));
                break;
            case R.id.btnproduto:
                startActivity(new Intent(PrincipalActivity.this, ProdutoConsultaActivity.class));
                break;
            case R.id.btnpedido:

                // Recupera nova instancia de Settings Advanceds
                Util.setSettingsAdvanceds(PrincipalActivity.this);

                // In multi-store mode the current store name from a fresh CompanyDAO is shown, and
                // the orders screen opens only after OK is tapped.
                if(config_multiloja) {
                    EmpresaBean empresaBean = new CompanyDAO(this).getEmpresa();
                    Util.showMsgAlertMeuOK(PrincipalActivity.this, "Atenção", "Você está usando a loja: \n" + empresaBean.getNome_fantasia() + ".", TipoMsg.ALERTA, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(PrincipalActivity.this, MenuPedidosActivityTab.class));
                            return;
                        }
                    });
                }else {
                    startActivity(new Intent(PrincipalActivity.this, MenuPedidosActivityTab.class));
                    return;
                }

                break;

            case R.id.btnconfig:
                startActivity(new Intent(PrincipalActivity.this, ConfigActivity.class));
                break;

            case R.id.btroteirovisita: // ROTEIRO DE VISITA //
                startActivity(new Intent(PrincipalActivity.this, RoteiroConsultaActivity.class));
                break;

            case R.id.lblajuda:
                startActivity(new Intent(PrincipalActivity.this, PrincipalAjuda.class));
                break;
        }

    }

    /**
     * Incremental client download: sends the encrypted last-update date and saves whatever list
     * comes back. The request is enqueued, and Retrofit on Android delivers the callbacks on the
     * main thread, where the toasts and the dialog run.
     */
    public void sincronizaClientes() {

        clientesdao = new CustomerDAO(PrincipalActivity.this);
        // CRIANDO O DIALOG
        final ProgressDialog mProgressDialog = new ProgressDialog(getApplicationContext(), R.style.AppTheme_Dark_Dialog_Info);
        mProgressDialog.setMessage("Realizando a sincronização !!...");
        mProgressDialog.setTitle("Clientes");


        try {

            OkHttpClient httpClient = new OkHttpClient.Builder()
                    .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                    .build();
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_SERVIDOR + BaseUrl())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(httpClient)
                    .build();

            CustomerService customerService = retrofit.create(CustomerService.class);

            // Parameters are encrypted with Encryption.encry, the fixed key string and true; every
            // request in this activity encodes its arguments this way except RetornaOrcamentos.
            Call<List<CustomerStub>> call = customerService.listClientes(Encryption.encry(clientesdao.getDataUltimaAtualizacao(), "ENCRYPTION_KEY", true));

            call.enqueue(new Callback<List<CustomerStub>>() {

                @Override
                public void onResponse(Call<List<CustomerStub>> call, Response<List<CustomerStub>> response) {
                    mProgressDialog.show();

                    // On a non-2xx answer an error toast is shown, the status code is logged and
                    // nothing is saved.
                    if (!response.isSuccessful()) {

                        Util.showMsgToastError(PrincipalActivity.this,
                                getString(R.string.error_atualizar_webservice_clientes));
                        Log.i(TAG, "Erro:" + response.code());
                    } else {

                        Util.showMsgToast(PrincipalActivity.this,
                                getString(R.string.sucess_atualizar_webservice_clientes));

                        // SALVA OS CLIENTES BUSCADOS
                        clientesdao.saveAll(response.body());
                    }

                    mProgressDialog.dismiss();

                }

                @Override
                public void onFailure(Call<List<CustomerStub>> call, Throwable t) {

                    Util.showMsgToastError(PrincipalActivity.this,
                            getString(R.string.error_atualizar_webservice_clientes));
                    mProgressDialog.dismiss();

                }

            });


        } catch (Exception e) {
            LogsErros(getClass(), e);
        }
    }


    public void sincronizaProdutos() {
        // CRIANDO O DIALOG
        final ProgressDialog mProgressDialog = new ProgressDialog(getApplicationContext(), R.style.AppTheme_Dark_Dialog_Info);
        mProgressDialog.setMessage("Sincronizando registros !!...");
        mProgressDialog.setTitle("Produtos");


        // DAO do produto
        productDAO = new ProductDAO(PrincipalActivity.this);

        try {

            OkHttpClient httpClient = new OkHttpClient.Builder()
                    .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                    .build();
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_SERVIDOR + BaseUrl())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(httpClient)
                    .build();

            // Buscando Produtos
            ProdutosService service = retrofit.create(ProdutosService.class);
            Call<List<ProductStub>> call = service.listProdutos(Encryption.encry(productDAO.getDataUltimaAtualizacao(), "ENCRYPTION_KEY", true));

            call.enqueue(new Callback<List<ProductStub>>() {

                @Override
                public void onResponse(Call<List<ProductStub>> call, Response<List<ProductStub>> response) {
                    mProgressDialog.show();

                    if (!response.isSuccessful()) {
                        // Atualização de produtos

                        Util.showMsgToastError(PrincipalActivity.this,
                                getString(R.string.error_atualizar_webservice_produtos));

                    } else {

                        // The returned list goes straight to InserirTodos before the success
                        // toast.
                        productDAO.InserirTodos(response.body());


                        Util.showMsgToast(PrincipalActivity.this,
                                getString(R.string.sucess_atualizar_webservice_produtos));
                    }
                    mProgressDialog.dismiss();

                }

                @Override
                public void onFailure(Call<List<ProductStub>> call, Throwable t) {

                    // A transport failure only shows the error toast.
                    Util.showMsgToastError(PrincipalActivity.this,
                            getString(R.string.error_atualizar_webservice_produtos));
                }

            });

        } catch (Exception e) {
            // This catch covers building and enqueueing only; errors inside the callbacks do not
            // reach it.
            LogsErros(getClass(), e);
            mProgressDialog.dismiss();
            Util.showMsgToastError(PrincipalActivity.this,
                    getString(R.string.error_atualizar_webservice_produtos));
            e.printStackTrace();
        }
    }

    //Verifica se está Habilitado
    public boolean DispositivoHabilitado() {

       // Checks whether the server accepts this device, trying the external address first and the
       // local one if the first request throws. It returns true only when the response body is not
       // null. ServiceOnLine becomes true whenever a response arrives, even with a null body, so a
       // running server that rejects the device gives isServiceOnLine true and this method false.
       Util.showMsgToastAlert(PrincipalActivity.this, "Aguarde... verificando status do dispositivo junto ao servidor.");

        try {

            //Ip principal (externo)
            BASE_SERVIDOR = "http://" + empresadao.getIpServidor();

            OkHttpClient httpClient = new OkHttpClient.Builder()
                    .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                    .build();
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_SERVIDOR + BaseUrl())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(httpClient)
                    .build();

            ConfiguracaoService service = retrofit.create(ConfiguracaoService.class);

            // Runs synchronously on the calling thread; the encrypted IMEI field is the key.
            List<ConfigMobile> list = service.DispositivoEstaAtivado(Encryption.encry(IMEI, "ENCRYPTION_KEY", true)).execute().body();


            setServiceOnLine(true);

            return list != null;

        } catch (Exception ex) {
            LogsErros(getClass(), ex);

            //Em caso de exceção define a mensagem padrão
            this.msgDispositivoDesabilitado = "Não foi possível validar o dispositivo junto ao servidor! ";

            // Fallback through the local address. If this also throws, ServiceOnLine becomes
            // false, the method returns false and BASE_SERVIDOR stays pointed at the local
            // address.
            try {
                // Tenta novamente pelo IP local
                empresadao = new CompanyDAO(PrincipalActivity.this);
                BASE_SERVIDOR = "http://" + empresadao.getIpLocal();
                OkHttpClient httpClient = new OkHttpClient.Builder()
                        .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                        .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                        .build();
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(BASE_SERVIDOR + BaseUrl())
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(httpClient)
                        .build();

                ConfiguracaoService service = retrofit.create(ConfiguracaoService.class);

                List<ConfigMobile> list0 = service.DispositivoEstaAtivado(Encryption.encry(IMEI, "ENCRYPTION_KEY", true)).execute().body();


                setServiceOnLine(true);

                return list0 != null;

            } catch (Exception e) {
                LogsErros(getClass(), e);
                setServiceOnLine(false);
                return false;
            }
        }
    }

    /***
     * Verifica se e o primeiro acesso.
     */

    private boolean PrimeiroAcesso() {

        // Both DAOs are recreated here, replacing the static instances.
        empresadao = new CompanyDAO(PrincipalActivity.this);
        usuariodao = new UsuarioDAO(PrincipalActivity.this);
        if (!empresadao.getDataUltimaAtualizacao().trim().equals("01/01/0001 00:00:01")) {
            return false;
        }

        return usuariodao.getDataUltimaAtualizacao().trim().equals("01/01/0001 00:00:01");

    }

    /***
     * @return boolean (True = rede detectada)
     * @descrição Método usado para verificar a conexão com a rede do aparelho
     * de forma segura por um try, caso haja erro, a rede é considerada inexistente.
     */
    private boolean ExisteConexao() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            // A null active network returns false before isAvailable or isConnected is called; any
            // exception also ends in false.
            return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() &&
                    connectivityManager.getActiveNetworkInfo().isConnected();
        } catch (Exception e) {
            LogsErros(getClass(), e);
            e.printStackTrace();
        }
        return false;
    }

    /*********************************************************************************************************
     * getIMEI
     ************************************************************************************************************/

    public String getIMEI() {
        // Returns whatever Util.getMAC gives for this context; doAtualizaSequencia and
        // validarDispositivo use it as the device key.
        String mc_add;
        mc_add = getMAC(PrincipalActivity.this);
        return mc_add;
    }

    public boolean isServiceOnLine() {
       // Makes a fresh enable request on every call, with all the side effects of
       // DispositivoHabilitado, then returns the flag that request set.
       DispositivoHabilitado();
        return ServiceOnLine;
    }

    public void setServiceOnLine(boolean serviceOnLine) {
        ServiceOnLine = serviceOnLine;
    }

    /**
     * Aligns the local order sequence with the server's last order for this device, then sends the
     * server's system version to Util.VersaoSistema. The order request is asynchronous, while the
     * version request runs synchronously right after it is enqueued, so the two are not ordered
     * relative to each other.
     */
    public void doAtualizaSequencia(){
        final OrderDAO orderDAO = new OrderDAO(getApplicationContext());


        try{
            OkHttpClient httpClient = new OkHttpClient.Builder()
                    .connectTimeout(3, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            final Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_SERVIDOR + BaseUrl())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(httpClient)
                    .build();

            OrderService orderService = retrofit.create(OrderService.class);

            // The last order is looked up by the encrypted getIMEI value.
            Call<OrderStub> call = orderService.ultimoPedido(Encryption.encry(getIMEI(), "ENCRYPTION_KEY", true));

            call.enqueue(new Callback<OrderStub>() {
                @Override
                public void onResponse(Call<OrderStub> call, Response<OrderStub> response) {

                   if(response.isSuccessful()){

                       OrderStub orderStub = response.body();
                       OrderBean orderBean = orderDAO.ConsultarUltimoPedido();

                       // Only a non-null body with a non-empty code is used. The code is first
                       // passed as a string to atualizaSeqOrcamento, and the two checks below then
                       // decide whether AtualizarSequenciaOrcamento also runs.
                       if(orderStub != null && !"".equals(orderStub.getCodigoPedidoDispositivo())){
                            orderDAO.atualizaSeqOrcamento(orderStub.getCodigoPedidoDispositivo().toString());

                           //caso o tamanho da seq do servidor seja maior que a do mobile, atualiza a seq no disp.
                           if(orderBean.getCodigo() != null && !"".equals(orderBean.getCodigo()) && !"".equals(orderStub.getCodigoPedidoDispositivo())) {
                               // Numeric comparison: server "15" against local "12" sets the
                               // sequence to 15, while server "9" against local "12" leaves it
                               // unchanged.
                               if (Integer.valueOf(orderStub.getCodigoPedidoDispositivo()) > Integer.valueOf(orderBean.getCodigo())) {
                                   orderDAO.AtualizarSequenciaOrcamento(Integer.valueOf(orderStub.getCodigoPedidoDispositivo()));
                               }
                           }else if(orderBean.getCodigo() != null && "".equals(orderBean.getCodigo()) && !"".equals(orderStub.getCodigoPedidoDispositivo())){
                               // A local code that is an empty string takes the server value
                               // directly, with no comparison.
                               orderDAO.AtualizarSequenciaOrcamento(Integer.valueOf(orderStub.getCodigoPedidoDispositivo()));
                           }

                       }

                   }


                }

                // Failures are ignored: the local sequence stays as it was and no message is
                // shown.
                @Override
                public void onFailure(Call<OrderStub> call, Throwable t) {

                }
            });

            // atualiza versão do APP
            ConfiguracaoService configService= retrofit.create(ConfiguracaoService.class);
            Call<List<VersaoSistema>> callVersao = configService.getVersaoSistema();
            // A null or empty list ends in the catch below, which only logs.
            List<VersaoSistema> versionList = callVersao.execute().body();

            Integer version = versionList.get(0).versaocampo;
            // Only the first element's versaocampo is used.
            Util. VersaoSistema(version, this);

        }catch (Exception e){

            LogsErros(getClass(), e);

        }


    }

    private void sincronizarConfigRest() {
        try{

            // The full sync starts only when requestConexao returns true; any exception is only
            // logged.
            if(Util.requestConexao(PrincipalActivity.this)) {
                sincronizarConfigFull();
            }

        } catch (Exception e){
            LogsErros(getClass(), e);
        }
    }

    private void sincronizarConfigFull() {

        // Pulls the whole configuration in a background task and stores each part through its DAO.
        // When nothing failed, it then checks the device registration and reloads the advanced
        // settings on the UI thread.
        new AsyncTask<Void, Void, Void>() {

            private ProgressDialog progress;
            // Set on the worker thread and read in onPostExecute; AsyncTask makes values written
            // in doInBackground visible to onPostExecute.
            Boolean error = false;

            @Override
            protected void onPreExecute() {

                try {

                    // Non-cancellable, so the screen stays blocked until onPostExecute dismisses
                    // it.
                    progress = new ProgressDialog(PrincipalActivity.this, R.style.AppTheme_Dark_Dialog_Info);
                    progress.setMessage("Atualizando configurações... ");
                    progress.setCancelable(false);
                    progress.show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected Void doInBackground(Void... strings) {

                try {

                    UsuarioDAO usuarioDAO = new UsuarioDAO(PrincipalActivity.this);
                    IdPaymentDAO idPaymentDAO = new IdPaymentDAO(PrincipalActivity.this);
                    UsuarioFormaPgtoDAO usuarioFormaPgtoDAO = new UsuarioFormaPgtoDAO(PrincipalActivity.this);
                    SettingsMobileDAO settingsMobileDAO = new SettingsMobileDAO(PrincipalActivity.this);
                    ProdutosVendedorDAO produtosVendedorDAO = new ProdutosVendedorDAO(PrincipalActivity.this);

                    OkHttpClient httpClient = new OkHttpClient.Builder()
                            .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                            .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                            .build();
                    Retrofit retrofit = new Retrofit.Builder()
                            .baseUrl(BASE_SERVIDOR + BaseUrl())
                            .addConverterFactory(GsonConverterFactory.create())
                            .client(httpClient)
                            .build();

                    ConfiguracaoService service = retrofit.create(ConfiguracaoService.class);
                    try {

                        // Five encrypted arguments, in this order: device MAC, company last
                        // update, user last update, the fixed initial date that PrimeiroAcesso
                        // checks for, and the payment-form last update.
                        Call<Configuracao> call = service.getConfiguracao(

                                Encryption.encry(Util.getMAC(PrincipalActivity.this), "ENCRYPTION_KEY", true),
                                Encryption.encry(empresadao.getDataUltimaAtualizacao(), "ENCRYPTION_KEY", true),
                                Encryption.encry(usuarioDAO.getDataUltimaAtualizacao(), "ENCRYPTION_KEY", true),
                                Encryption.encry("01/01/0001 00:00:01", "ENCRYPTION_KEY", true),
                                Encryption.encry(usuarioFormaPgtoDAO.getDataUltimaAtualizacao(), "ENCRYPTION_KEY", true));

                        Configuracao configuracao = call.execute().body();

                        // A null body, from a non-2xx answer or an empty response, marks the sync
                        // as failed, and nothing is stored.
                        if (configuracao != null) {

                            //sincroniza empresa
                            empresadao.InserirTodos(configuracao.getListEmpresa());

                            //sincroniza usuario
                            usuarioDAO.InserirTodos(configuracao.getListUsuario());

                            //sincroniza configuração de desconto
                            idPaymentDAO.InserirTodos(configuracao.getListDesconto());

                            //Sincroniza Configuração do Mobile
                            settingsMobileDAO.Inserir(configuracao.getListConfigMobile());

                            //Sincroniza formas de pagto do usuario
                            List<UsuarioFormaPgto> listUsuarioFormaPgto = configuracao.getListUsuarioFormaPgto();
                            // A null payment-form list skips that insert, and the other parts stay
                            // stored.
                            if(listUsuarioFormaPgto != null){
                                List<UsuarioFormaPgto> list = listUsuarioFormaPgto.stream().filter(pgto -> pgto.codVendedor == session.IdUsuarioLogado()).collect(Collectors.toList());
                                usuarioFormaPgtoDAO.InserirTodos(listUsuarioFormaPgto);

                            }

                            //Sincroniza produtos vendedor
                            List<ProdutosVendedor> listProdutosVendedor = configuracao.getListProdutosVendedor();
                            // A null seller-product list skips that insert.
                            if(listProdutosVendedor != null){
                                List<ProdutosVendedor> produtosList = listProdutosVendedor.stream().filter(p -> session.IdUsuarioLogado() == p.getIdVendedor()).collect(Collectors.toList());
                                produtosVendedorDAO.InserirTodos(listProdutosVendedor);

                            }


                        } else {
                            error = true;

                        }

                    } catch (Exception e) {
                        error = true;
                        LogsErros(getClass(), e);
                    }

                } catch (Exception e) {
                    LogsErros(getClass(), e);
                    error = true;
                }

                return null;
            }

            protected void onPostExecute(Void r) {

                // The dialog is dismissed before either message, so it closes even when the sync
                // failed.
                progress.dismiss();
                if (!error) {

                    Util.showMsgToast(PrincipalActivity.this, getString(R.string.sucess_atualizar_webservice_config));

                    // Runs only after a successful sync, so it reads the settings that were just
                    // inserted. setSettingsAdvanceds then reloads the advanced settings from the
                    // same data.
                    verificarDispositivo();
                    //recupera as configurações do servidor
                    setSettingsAdvanceds(PrincipalActivity.this);

                } else {


                    Util.showMsgToastError(PrincipalActivity.this,
                            getString(R.string.error_atualizar_webservice_config));


                }
            }
        }.execute((Void) null);


    }

    /**
     * Resolves the device identifier, builds the disabled-device message and runs
     * atualizarEValidar on a worker thread, with a progress dialog around it.
     */
    private void validarDispositivo(){

        new AsyncTask<Void, Void, Void>() {

            private ProgressDialog progress;
            String mensagem = "Verificando registros...";
            Boolean error = false;
            Boolean close = false;

            @Override
            protected void onPreExecute() {

                try {
                    progress = new ProgressDialog(getApplicationContext(), R.style.AppTheme_Dark_Dialog_Info);

                    progress.setMessage("Realizando Consulta por favor aguarde !!...");
                    progress.setTitle("Validar Dispositivo");
                    progress.show();

                } catch (Exception e) {
                    LogsErros(getClass(), e);
                    e.printStackTrace();
                }
            }

            @Override
            protected void onProgressUpdate(Void... values) {
                super.onProgressUpdate(values);

            }

            @Override
            protected Void doInBackground(Void... strings) {

                try {

                    mensagem = "Validando Dispositivo...";

                    try {
                        empresadao = new CompanyDAO(getApplicationContext());
                        configPadraoBean = empresadao.getConfigPadraoObject();
                        // Prefers the MAC stored in the company's default config and falls back to
                        // getIMEI when the config or its MAC is null.
                        IMEI = (configPadraoBean != null && configPadraoBean.getEndereco_mac() != null) ? configPadraoBean.getEndereco_mac() : getIMEI();
                        msgDispositivoDesabilitado = "Dispositivo " + IMEI + " não está habilitado a acessar o Sistema OrbisMobile.";
                        // The whole validation, including its synchronous network calls, runs on
                        // the worker thread.
                        atualizarEValidar(msgDispositivoDesabilitado);
                    } catch (Exception e) {
                        LogsErros(getClass(), e);
                    }

                } catch (Exception e) {
                    LogsErros(getClass(), e);
                    error = true;
                    e.printStackTrace();
                }

                return null;
            }

            protected void onPostExecute(Void r) {
                // Sucesso
                if (!error) {
                    try {
                        // When no error occurred, the UI thread pauses one second before the
                        // dialog is dismissed.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        LogsErros(getClass(), e);
                        e.printStackTrace();
                    }

                }
                progress.dismiss();


            }
        }.execute((Void) null);

    }

    private void setUrlUpdate() {
        if (Util.isConnectedToServer(configPadraoBean.getIp_servidorlocal(), Util.TIMEOUT_TESTE_SERVIDOR)){
            // Resolve o problema do app mobile replicar http
            if(!configPadraoBean.getIp_servidorlocal().contains("http")) {
                BASE_SERVIDOR = "http://" + configPadraoBean.getIp_servidorlocal();

            } else {
                BASE_SERVIDOR = configPadraoBean.getIp_servidorlocal();

            }
        } else if (Util.isConnectedToServer(configPadraoBean.getIp_servidorlocal(), Util.TIMEOUT_TESTE_SERVIDOR)){
            // Resolve o problema do app mobile replicar http
            if(!configPadraoBean.getIp_servidorlocal().contains("http")) {
                BASE_SERVIDOR = "http://" + configPadraoBean.getIp_servidorlocal();

            } else {
                BASE_SERVIDOR = configPadraoBean.getIp_servidorlocal();

            }
        }
    }

    /**
     * Downloads orders returned to this seller and marks them locally through PedidoVoltou. First
     * it probes the server status; a probe that throws offers logout, for any user except 100.
     */
    private void requestRetornaOrcamento(){
        new AsyncTask<Void, Void, Void>() {

            private ProgressDialog progress;
            String mensagem = "Verificando registros...";
            Boolean error = false;

            @Override
            protected void onPreExecute() {

                try {
                    // Non-cancellable, so the screen waits for the whole request.
                    progress = new ProgressDialog(PrincipalActivity.this, R.style.AppTheme_Dark_Dialog_Info);

                    progress.setMessage("Realizando Consulta por favor aguarde !!...");
                    progress.setTitle("Existe Pedido Retornando...");
                    progress.setCancelable(false);
                    progress.show();

                } catch (Exception e) {
                    LogsErros(getClass(), e);
                    e.printStackTrace();
                }
            }

            @Override
            protected void onProgressUpdate(Void... values) {
                super.onProgressUpdate(values);

            }

            @Override
            protected Void doInBackground(Void... strings) {

                final OrderDAO orderDAO = new OrderDAO(PrincipalActivity.this);
                final SessionManager sessionManager = new SessionManager(PrincipalActivity.this);

                try {

                    OkHttpClient httpClient = new OkHttpClient.Builder()
                            .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                            .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                            .build();
                    Retrofit retrofit = new Retrofit.Builder()
                            .baseUrl(BASE_SERVIDOR + BaseUrl()).client(httpClient)
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();

                    mensagem = "Conectando com servidor...";
                    // doInBackground runs off the UI thread, so the dialog text is changed through
                    // runOnUiThread.
                    PrincipalActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() { progress.setMessage(mensagem);
                        }
                    });

                    // Only a thrown exception counts as unreachable here; a non-2xx answer passes
                    // and the method goes on.
                    Call<br.com.galrifen.forcavendaapp.stubs.Status> call0 = retrofit.create(StatusService.class).statusServidor();
                    try{
                        call0.execute().isSuccessful();
                    }catch (Exception ex){
                        // For user 100 the failure is silent. In every case the order request
                        // below still runs afterwards.
                        if(!sessionManager.IdUsuarioLogado().equals(100)){
                            PrincipalActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Util.showMsgAlertMeuOK(PrincipalActivity.this, "Atenção", "Não há conexão com o servidor a aplicação será fechada.", TipoMsg.ALERTA, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // On OK the session is logged out and login opens;
                                            // this activity is not finished here.
                                            sessionManager.logout();

                                            startActivity(new Intent(PrincipalActivity.this, LoginActivity.class));
                                        }
                                    });
                                }
                            });

                        }

                    }


                    OrderService orderService = retrofit.create(OrderService.class);

                    // The user id is sent as plain text, unlike the encrypted parameters of the
                    // other requests.
                    List<RetornaOrcamentos> listOrcamentos = orderService.RetornaOrcamentos(sessionManager.IdUsuarioLogado().toString()).execute().body();

                    // Only a non-empty list counts as success; a null or empty list sets error, so
                    // the success toast is skipped.
                    if(listOrcamentos != null && listOrcamentos.size() > 0){
                        orderDAO.PedidoVoltou(listOrcamentos);
                    }else {
                        error = true;
                    }

                } catch (Exception e) {
                    LogsErros(getClass(), e);
                    error = true;
                    e.printStackTrace();
                }

                return null;
            }

            protected void onPostExecute(Void r) {
                // Sucesso
                progress.dismiss();
                if (!error) {
                    // onPostExecute already runs on the UI thread, so runOnUiThread runs the toast
                    // immediately. The one-second sleep that follows holds the UI thread.
                    PrincipalActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() { Util.showMsgToast(PrincipalActivity.this, "Pedido(s) Retornado com Sucesso!");
                        }
                    });
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        LogsErros(getClass(), e);
                        e.printStackTrace();
                    }

                }


            }
        }.execute((Void) null);

    }

}
