/*
 * Edits and activates this device's connection settings. At startup the screen loads the stored
 * default configuration through CompanyDAO and splits each saved "host:port" string into an
 * address field and a port field. The button caption decides what a click does: "Gravar" saves the
 * fields through saveConfiguracao, and "Ativar" runs Ativar. Ativar probes the local server and
 * then the web server, sets the shared BaseSERVICE.BASE_SERVIDOR, and asks the server whether this
 * device's MAC is registered. The menu and the sync dialog start Retrofit downloads of customers,
 * products or full configuration into the DAOs held in static fields, which other classes such as
 * PrincipalActivity also share.
 */
package br.com.galrifen.forcavendaapp.controller.config;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.bean.ConfigPadraoBean;
import br.com.galrifen.forcavendaapp.controller.PrincipalActivity;
import br.com.galrifen.forcavendaapp.dao.CompanyDAO;
import br.com.galrifen.forcavendaapp.dao.CustomerDAO;
import br.com.galrifen.forcavendaapp.dao.DemoDAO;
import br.com.galrifen.forcavendaapp.dao.IdPaymentDAO;
import br.com.galrifen.forcavendaapp.dao.ProductDAO;
import br.com.galrifen.forcavendaapp.dao.SettingsMobileDAO;
import br.com.galrifen.forcavendaapp.dao.UsuarioDAO;
import br.com.galrifen.forcavendaapp.dao.UsuarioFormaPgtoDAO;
import br.com.galrifen.forcavendaapp.service.BaseSERVICE;
import br.com.galrifen.forcavendaapp.service.ConfiguracaoService;
import br.com.galrifen.forcavendaapp.service.CustomerService;
import br.com.galrifen.forcavendaapp.service.ProdutosService;
import br.com.galrifen.forcavendaapp.stubs.ConfigMobile;
import br.com.galrifen.forcavendaapp.stubs.Configuracao;
import br.com.galrifen.forcavendaapp.stubs.CustomerStub;
import br.com.galrifen.forcavendaapp.stubs.ProductStub;
import br.com.galrifen.forcavendaapp.stubs.VersaoSistema;
import br.com.galrifen.forcavendaapp.util.Encryption;
import br.com.galrifen.forcavendaapp.util.Util;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ConfigActivity extends AppCompatActivity implements View.OnClickListener {

    public static final String TAG = "ConfigActivity";
    /**
     * Filled by inicializaTela from CompanyDAO and read afterwards by onCreate and
     * onCreateOptionsMenu to choose between "Gravar" and "Ativar"; it stays null when nothing is
     * stored.
     */
    public static ConfigPadraoBean configPadraoBean;
    /**
     * Mirrors the flash switch; saveConfiguracao and Ativar copy the switch state into it before
     * going on.
     */
    public static Boolean flash = false;
    public static CompanyDAO empresadao;
    public static CustomerDAO clientesdao;
    public static ProductDAO produtosdao;
    public static UsuarioDAO usuariodao;
    public static SettingsMobileDAO settingsMobileDAO;
    public static IdPaymentDAO codpagamentodao;
    public static Context context;
    /**
     * Set to this activity in onCreate so the asynchronous activation callback can pass a Context
     * to saveConfiguracao.
     */
    private Context mContext = null;
    public Switch flashLer;
    public Button btnAtivar;
    public EditText edtDesconto;
    public EditText edtmac;
    public EditText edtiplocal;
    public EditText edtportalocal;
    public EditText edtipservidor;
    public EditText edtportaservidor;
    public EditText edtqtdsinc;
    public EditText edtqtdItemList;
    public EditText edtIpImpressora;
    public EditText edtPortaImpressora;
    public TextView texServidorImpressora;
    List<ConfigPadraoBean> lstConfigPadrao;
    private Toolbar mToolBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Normalizes the multi-store flags. With multi-store on and no store chosen, store 1
        // becomes the default; with multi-store off, all three store flags are cleared. For
        // example, multi-store true with loja1, loja2 and loja3 all false ends with only loja1
        // true.
        if (preferences.getBoolean("config_multiloja", false)) {
            Boolean loja1 = preferences.getBoolean("config_loja1", false);
            Boolean loja2 = preferences.getBoolean("config_loja2", false);
            Boolean loja3 = preferences.getBoolean("config_loja3", false);

            if (!loja1 && !loja2 && !loja3) {
                preferences.edit().putBoolean("config_loja1", true).apply();
            }
        } else {
            preferences.edit().putBoolean("config_loja1", false).apply();
            preferences.edit().putBoolean("config_loja2", false).apply();
            preferences.edit().putBoolean("config_loja3", false).apply();
        }

        // Called only after the store flags above have been written.
        Util.setSettingsAdvanceds(this);

        //Setando a ToolBar a ActionBar
        mToolBar = findViewById(R.id.toolbar_config);
        mToolBar.setTitle(R.string.title_activity_config);

        setSupportActionBar(mToolBar);
        // setSupportActionBar has just installed the toolbar, so the action bar exists here and
        // the up arrow leads to the android.R.id.home case in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); //define o botao o actionbar para voltar    .


        //iniciando objetos
        edtDesconto = findViewById(R.id.edtDesconto);
        edtmac = findViewById(R.id.edtmac);
        edtiplocal = findViewById(R.id.edtiplocal);
        edtportalocal = findViewById(R.id.edtportalocal);
        edtipservidor = findViewById(R.id.edtipservidor);
        edtportaservidor = findViewById(R.id.edtportaservidor);
        edtqtdsinc = findViewById(R.id.edtQtdSinc);
        edtqtdItemList = findViewById(R.id.me_listagem_pesquisa);
        flashLer = findViewById(R.id.switch_flash);

        edtIpImpressora = findViewById(R.id.edtipImpressora);
        edtPortaImpressora = findViewById(R.id.edtportaImpressora);
        texServidorImpressora = findViewById(R.id.textServidorImpressora);

        //contextos
        mContext = this;
        //butoes
        btnAtivar = findViewById(R.id.btnAtivar);
        btnAtivar.setOnClickListener(this);
        //inicializando banco
        settingsMobileDAO = new SettingsMobileDAO(this);
        inicializaTela();

        // An address counts as configured when it is non-null and not blank after trimming. If
        // either the web or the local address is configured, the button becomes "Gravar",
        // otherwise "Ativar". onClick compares this exact text, so changing these captions changes
        // behaviour. A null bean leaves the caption from the layout.
        if (configPadraoBean != null) {
            if ((configPadraoBean.getIp_servidorWeb() != null && !configPadraoBean.getIp_servidorWeb().trim().equals("")) ||
                    (configPadraoBean.getIp_servidorlocal() != null && !configPadraoBean.getIp_servidorlocal().trim().equals(""))) {
                btnAtivar.setText("Gravar");
            } else {
                btnAtivar.setText("Ativar");
            }
        }
    }


    /**
     * Reloads configPadraoBean from the database, shows the device MAC, and fills every field from
     * the bean. Any exception, including one from a null address in the bean, is logged, and the
     * fields after the failing step stay unfilled.
     */
    public void inicializaTela() {
        try {
            empresadao = new CompanyDAO(this);
            configPadraoBean = empresadao.getConfigPadraoObject();

            if (Build.VERSION.SDK_INT < 23) {
                edtmac.setText(Util.getMAC(this));
            } else {
                edtmac.setText(Util.getMAC(this));
            }

            if (configPadraoBean != null) {
                String porta = "";
                String ip = "";
                String ipLocal = configPadraoBean.getIp_servidorlocal().trim();
                porta = ipLocal.substring(
                        ipLocal.indexOf(":") == -1 ? ipLocal.length() : ipLocal.indexOf(":") + 1);
                ip = ipLocal.substring(
                        0, ipLocal.indexOf(":") == -1 ? ipLocal.length() : ipLocal.indexOf(":"));

                String portaWeb = "";
                String ipWeb = "";
                String ipServidor = configPadraoBean.getIp_servidorWeb().trim();

                portaWeb = ipServidor.substring(
                        ipServidor.indexOf(":") == -1 ? ipServidor.length() : ipServidor.indexOf(":") + 1);

                ipWeb = ipServidor.substring(
                        0, ipServidor.indexOf(":") == -1 ? ipServidor.length() : ipServidor.indexOf(":"));

                String portaImpressora = "";
                String ipImpressora = "";
                String ipServidorImpressora = configPadraoBean.getIp_impressora().trim();

                portaImpressora = ipServidorImpressora.substring(
                        ipServidorImpressora.indexOf(":") == -1 ? ipServidorImpressora.length() : ipServidorImpressora.indexOf(":") + 1);

                ipImpressora = ipServidorImpressora.substring(
                        0, ipServidorImpressora.indexOf(":") == -1 ? ipServidorImpressora.length() : ipServidorImpressora.indexOf(":"));

                edtiplocal.setText(ip);
                edtportalocal.setText(porta);
                edtipservidor.setText(ipWeb);
                edtportaservidor.setText(portaWeb);
                edtIpImpressora.setText(ipImpressora);
                edtPortaImpressora.setText(portaImpressora);
                // The percentage is a number read from settingsMobileDAO and formatted by
                // Util.getDouble before it is shown; its doubleValue is taken first.
                edtDesconto.setText(Util.getDouble(settingsMobileDAO.PegarPorcentagemDescontoTotal().doubleValue()));
                // toString on the stored quantities puts them back into the fields that
                // quantidadesInformadas later requires to be non-empty.
                edtqtdsinc.setText(configPadraoBean.getQtdSinc().toString());
                edtqtdItemList.setText(configPadraoBean.getQtdItemList().toString());
            }
            if (configPadraoBean != null) {
                flashLer.setChecked(configPadraoBean.flashLer);
            }
            // Printer address fields are made visible only when the direct-to-cashier setting is
            // on; otherwise they keep whatever visibility the layout gives them.
            if (settingsMobileDAO.EnviarDiretoCaixaEstaAtivado()) {
                edtIpImpressora.setVisibility(View.VISIBLE);
                edtPortaImpressora.setVisibility(View.VISIBLE);
                texServidorImpressora.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            Util.LogsErros(getClass(), e);
            e.printStackTrace();
        }
    }

    /**
     * Both quantity fields are required because saveConfiguracao parses them with
     * Integer.valueOf, which throws on an empty string. A missing one is reported.
     */
    private boolean quantidadesInformadas() {
        if (edtqtdItemList.getText().toString().equals("")) {
            Util.showMsgToastAlert(this, "Definir Quantidade de Listagem!");
            return false;
        }
        if (edtqtdsinc.getText().toString().equals("")) {
            Util.showMsgToastAlert(this, "Definir Quantidade de Sincronização!");
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        // Both quantity fields are checked before either action, so an empty field stops both
        // saving and activation.
        if (!quantidadesInformadas()) {
            return;
        }
        // isPressed plus the caption picks the action. After "Gravar" the caption is still
        // "Gravar", so the second check fails and activation never runs on the same click.
        if (btnAtivar.isPressed() && btnAtivar.getText().toString().equals("Gravar")) {
            saveConfiguracao(this);
            Util.showMsgToast(this, "Configuração Atualizada!");
            this.finish();
        }
        if (btnAtivar.isPressed() && btnAtivar.getText().toString().equals("Ativar")) {
            // Activation needs a connection because Ativar probes the servers; without one, only
            // an error toast is shown.
            if (Util.existeConexao(this)) {
                Ativar();
            } else {
                Util.showMsgToastError(this, "Sem internet para configurar!");
            }
        }
    }

    /**
     * Builds a fresh ConfigPadraoBean from the fields and stores it as the default configuration.
     * Values not set here are not carried over from the previous stored bean.
     */
    private void saveConfiguracao(Context context) {
        ConfigPadraoBean configs = new ConfigPadraoBean();

        String ip = "";
        String porta = "";

        String ipLocal = edtiplocal.getText().toString().trim();
        String portaLocal = edtportalocal.getText().toString().trim();

        if (!ipLocal.isEmpty() && !portaLocal.isEmpty()) {
            configs.setIpServidorLocal(ipLocal + ":" + portaLocal);
        } else {
            configs.setIpServidorLocal("");
        }

        ip = edtipservidor.getText().toString().trim();
        porta = edtportaservidor.getText().toString().trim();
        if (!porta.isEmpty() && !ip.isEmpty()) {
            configs.setIpServidorWeb(ip + ":" + porta);
        } else {
            configs.setIpServidorWeb("");
        }


        ip = edtIpImpressora.getText().toString().trim();
        porta = edtPortaImpressora.getText().toString().trim();
        if (!ip.isEmpty() && !porta.isEmpty()) {
            configs.ip_impressora = ip + ":" + porta;
        } else {
            configs.ip_impressora = "";
        }

        empresadao = new CompanyDAO(context);
        String mac = edtmac.getText().toString().trim();

        // When a configuration is already stored, its MAC wins over the one in the field whenever
        // the two differ (ignoring case). If reading it throws, for example because nothing is
        // stored yet, the exception is swallowed and the field's MAC is kept.
        try {
            String macConfig = empresadao.getConfigPadraoObject().getEndereco_mac();
            if (!macConfig.equalsIgnoreCase(mac)) {
                mac = macConfig;
            }
        } catch (Exception e) {
        }

        configs.setEndereco_mac(mac);
        // Integer.valueOf also throws NumberFormatException on text that is not an integer, and
        // that exception is not caught here.
        configs.setQtdSinc(Integer.valueOf(edtqtdsinc.getText().toString()));
        configs.setQtdItemList(Integer.valueOf(edtqtdItemList.getText().toString()));
        configs.flashLer = flashLer.isChecked();
        flash = flashLer.isChecked();

        empresadao.SetConfigPadrao(configs);

        // Runs only after SetConfigPadrao has written the new bean.
        Util.atualizarBaseURL(context);
    }

    /**
     * Shows an indeterminate progress dialog, then sends the encrypted last-update date of the
     * customer table and saves the returned list through CustomerDAO. The dialog is dismissed on
     * success, on an HTTP error, on a network failure and on an exception while building the call.
     */
    public void sincronizaClientes() {
        final ProgressDialog mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("Sincronizando Clientes...");
        mProgressDialog.show();
        clientesdao = new CustomerDAO(this);
        try {

            // The base URL is the static BaseSERVICE.BASE_SERVIDOR set by Ativar, followed by
            // BaseSERVICE.BaseUrl(), so this call depends on that value being set beforehand.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(BaseSERVICE.BASE_SERVIDOR + BaseSERVICE.BaseUrl())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            CustomerService service = retrofit.create(CustomerService.class);
            String lastUpdate = clientesdao.getDataUltimaAtualizacao();
            service.listClientes(Encryption.encry(lastUpdate, "YOUR_ENCRYPTION_KEY", true)).enqueue(new Callback<List<CustomerStub>>() {
                @Override
                public void onResponse(Call<List<CustomerStub>> call, Response<List<CustomerStub>> response) {
                    if (!response.isSuccessful()) {
                        Util.showMsgToastError(ConfigActivity.this, getString(R.string.error_atualizar_webservice_clientes));
                    } else {
                        clientesdao.saveAll(response.body());
                        Util.showMsgToast(ConfigActivity.this, getString(R.string.sucess_atualizar_webservice_clientes));
                    }
                    mProgressDialog.dismiss();
                }

                @Override
                public void onFailure(Call<List<CustomerStub>> call, Throwable t) {
                    Util.showMsgToastError(ConfigActivity.this, getString(R.string.error_atualizar_webservice_clientes));
                    mProgressDialog.dismiss();
                }
            });

        } catch (Exception e) {
            Util.LogsErros(getClass(), e);
            mProgressDialog.dismiss();
        }
    }

    /**
     * Wraps sincronizarConfigFull so that a synchronous exception is logged instead of propagating
     * to SicronizarTodos or to the activation callback.
     */
    private void sincronizarConfigRest() {
        try {
            sincronizarConfigFull();
        } catch (Exception e) {
            Util.LogsErros(getClass(), e);
        }
    }

    private void sincronizarConfigFull() {
        //inicializando classes dao
        usuariodao = new UsuarioDAO(ConfigActivity.this);
        codpagamentodao = new IdPaymentDAO(this);
        // Replaces PrincipalActivity's static DAO, so the insert in the callback below writes
        // through the instance that PrincipalActivity also sees.
        PrincipalActivity.usuarioFormaPgtoDAO = new UsuarioFormaPgtoDAO(this);


        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BaseSERVICE.BASE_SERVIDOR + BaseSERVICE.BaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        final ProgressDialog mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setIndeterminate(true);

        ConfiguracaoService service = retrofit.create(ConfiguracaoService.class);

        // The MAC is read from Util.getMAC rather than from the edit field. Both values are
        // encrypted before being sent as query values.
        String mac = Encryption.encry(Util.getMAC(this), "YOUR_ENCRYPTION_KEY", true);
        String lastUpdate = Encryption.encry(usuariodao.getDataUltimaAtualizacao(), "YOUR_ENCRYPTION_KEY", true);

        // On a successful response the lists are inserted in this order: companies, users,
        // discounts, user payment forms, then mobile settings. An exception stops the remaining
        // inserts and is logged. empresadao is the instance set earlier by inicializaTela or
        // saveConfiguracao.
        service.getConfiguracaoFull(mac, lastUpdate).enqueue(new Callback<Configuracao>() {
            @Override
            public void onResponse(Call<Configuracao> call, Response<Configuracao> response) {
                if (!response.isSuccessful()) {
                    Util.showMsgToastError(ConfigActivity.this, getString(R.string.error_atualizar_webservice_config));
                } else {
                    try {

                        empresadao.InserirTodos(response.body().getListEmpresa());
                        usuariodao.InserirTodos(response.body().getListUsuario());
                        codpagamentodao.InserirTodos(response.body().getListDesconto());
                        PrincipalActivity.usuarioFormaPgtoDAO.InserirTodos(response.body().getListUsuarioFormaPgto());

                        //configs
                        settingsMobileDAO.Inserir(response.body().getListConfigMobile());

                        Util.showMsgToast(ConfigActivity.this, getString(R.string.sucess_atualizar_webservice_config));
                    } catch (Exception erro) {
                        Util.LogsErros(getClass(), erro);
                        mProgressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<Configuracao> call, Throwable t) {
                mProgressDialog.dismiss();
                Util.showMsgToastError(ConfigActivity.this, getString(R.string.error_atualizar_webservice_config) + t.getMessage());
            }
        });

        //aqui verifica a versao do sistema
        try {
            Response<List<VersaoSistema>> responseSistema = service.getVersaoSistema().execute();

            Integer campo = responseSistema.body().get(0).versaocampo;
            Util.VersaoSistema(campo, this);
        } catch (Exception e) {
            Util.LogsErros(getClass(), e);
            e.printStackTrace();
        }
    }

    /**
     * Runs each time sync dialog 0 is shown. The OK button is wired only when Util.NET_SERVIDOR
     * returns true. Clicking OK closes the dialog and maps the checked radio button to
     * SicronizarTodos option 0 (customers), 1 (products) or 2 (configuration). With no radio
     * checked, nothing is synchronized.
     */
    @Override
    protected void onPrepareDialog(int id, final Dialog dialog) {
        if (Util.NET_SERVIDOR(this)) {
            switch (id) {
                case 0:
                    final AlertDialog alertDialog1 = (AlertDialog) dialog;
                    final RadioGroup radioGOpcoes = (RadioGroup) alertDialog1.findViewById(R.id.radiogroupSincronizar);
                    Button btnOK = (Button) alertDialog1.findViewById(R.id.btnoksicronizar);
                    btnOK.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog1.dismiss();
                            switch (radioGOpcoes.getCheckedRadioButtonId()) {
                                case R.id.rbSicronizarClientes:
                                    SicronizarTodos(0);
                                    break;
                                case R.id.rbSicronizarProdutos:
                                    SicronizarTodos(1);
                                    break;
                                case R.id.rbSicronizarConfig:
                                    SicronizarTodos(2);
                                    break;
                            }
                        }
                    });
                    break;
            }
        }
    }

    /**
     * Only id 0 builds a dialog, an AlertDialog around the inflated sync radio layout; any other
     * id returns null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        AlertDialog.Builder builder;
        switch (id) {
            case 0:
                LayoutInflater factory1 = LayoutInflater.from(this);
                final View radio = factory1.inflate(R.layout.radiobutton_sicronizar, null);

                builder = new AlertDialog.Builder(this);
                builder.setTitle("Por favor, selecione uma das opções abaixo:");
                builder.setView(radio);

                dialog = builder.create();
        }

        return dialog;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.config, menu);

        MenuItem itemAtivar = menu.findItem(R.id.action_ativar);
        MenuItem itemGravar = menu.findItem(R.id.action_gravar);

        // Both items start hidden and follow the same rule as the button caption in onCreate. With
        // a null configPadraoBean, neither item is shown.
        itemGravar.setVisible(false);
        itemAtivar.setVisible(false);

        if (configPadraoBean != null) {
            if ((configPadraoBean.getIp_servidorWeb() != null && !configPadraoBean.getIp_servidorWeb().trim().equals("")) ||
                    (configPadraoBean.getIp_servidorlocal() != null && !configPadraoBean.getIp_servidorlocal().trim().equals(""))) {
                itemAtivar.setVisible(false);
                itemGravar.setVisible(true);
            } else {
                itemGravar.setVisible(false);
                itemAtivar.setVisible(true);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                this.finish();
                break;
            // The menu activation checks the quantities but, unlike the button, calls Ativar
            // without first checking Util.existeConexao.
            case R.id.action_ativar:
                if (!quantidadesInformadas()) {
                    break;
                }
                Ativar();
                break;
            case R.id.action_gravar:
                if (!quantidadesInformadas()) {
                    break;
                }
                // Saving from the menu stores the configuration but neither shows a toast nor
                // closes the screen, unlike the "Gravar" button.
                saveConfiguracao(this);
                break;
            case R.id.menu_sincronizar:
                showDialog(0);
                break;
            case R.id.menu_configAvancado:
                Intent intent = new Intent(this, ConfigAvancadoActivity.class);
                // ehCadastro is true when the caption reads "Ativar" (case-insensitive), that is,
                // when no server address is stored yet. Request code 1 is the one onActivityResult
                // handles.
                intent.putExtra("ehCadastro", btnAtivar.getText().toString().equalsIgnoreCase("Ativar"));
                startActivityForResult(intent, 1);
                break;
        }
        return true;
    }

    /**
     * Before each download, setDataUltimaAtualizacao is called on settingsMobileDAO with the name
     * of every table involved: one name for customers or products, and four names for the
     * configuration option. Exceptions are logged per option and nothing else happens. An unknown
     * option does nothing.
     */
    public void SicronizarTodos(int opcao) {
        switch (opcao) {
            case 0:
                try {
                    settingsMobileDAO.setDataUltimaAtualizacao("clientes");
                    sincronizaClientes();
                } catch (Exception e) {
                    Util.LogsErros(getClass(), e);
                }
                break;

            case 1:
                try {
                    settingsMobileDAO.setDataUltimaAtualizacao("produtos");
                    sincronizaProdutos();
                } catch (Exception e) {
                    Util.LogsErros(getClass(), e);
                }
                break;
            case 2:
                try {
                    settingsMobileDAO.setDataUltimaAtualizacao("parametro_empresa");
                    settingsMobileDAO.setDataUltimaAtualizacao("acesso");
                    settingsMobileDAO.setDataUltimaAtualizacao("desconto_limpel");
                    settingsMobileDAO.setDataUltimaAtualizacao("DispositivoConfig");
                    this.sincronizarConfigRest();
                } catch (Exception e) {
                    Util.LogsErros(getClass(), e);
                }
                break;
        }
    }

    /**
     * Follows the same pattern as sincronizaClientes, with ProductDAO and ProdutosService. An
     * exception while building the call also shows the product error toast besides dismissing the
     * dialog.
     */
    public void sincronizaProdutos() {
        final ProgressDialog mProgressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog_Info);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("Sincronizando  Produtos...");
        mProgressDialog.show();
        produtosdao = new ProductDAO(this);

        try {

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(BaseSERVICE.BASE_SERVIDOR + BaseSERVICE.BaseUrl())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            String lastUpdate = produtosdao.getDataUltimaAtualizacao();
            ProdutosService service = retrofit.create(ProdutosService.class);
            service.listProdutos(Encryption.encry(lastUpdate, "YOUR_ENCRYPTION_KEY", true)).enqueue(new Callback<List<ProductStub>>() {
                @Override
                public void onResponse(Call<List<ProductStub>> call, Response<List<ProductStub>> response) {
                    if (!response.isSuccessful()) {
                        Util.showMsgToastError(ConfigActivity.this, getString(R.string.error_atualizar_webservice_produtos));
                    } else {
                        produtosdao.InserirTodos(response.body());
                        Util.showMsgToast(ConfigActivity.this, getString(R.string.sucess_atualizar_webservice_produtos));
                    }
                    mProgressDialog.dismiss();
                }

                @Override
                public void onFailure(Call<List<ProductStub>> call, Throwable t) {
                    mProgressDialog.dismiss();
                    Util.showMsgToastError(ConfigActivity.this, getString(R.string.error_atualizar_webservice_produtos));
                }
            });

        } catch (Exception e) {
            Util.LogsErros(getClass(), e);
            mProgressDialog.dismiss();
            Util.showMsgToastError(this, getString(R.string.error_atualizar_webservice_produtos));
            e.printStackTrace();
        }
    }


    public void Ativar() {
        // In demo mode activation stops here with only the demo message, before any dialog or
        // network work.
        if (DemoDAO.status) {
            Util.showMsgDemo(this);
            return;
        }
        flash = flashLer.isChecked();

        final ProgressDialog mProgressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog_Info);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("Ativando Registro...");
        mProgressDialog.show();
        try {
            // Builds "ip:port" for the local server (or just the ip when the port is empty) and
            // probes it with Util.TIMEOUT_TESTE_SERVIDOR. The web server is then probed the same
            // way.
            String ip = edtiplocal.getText().toString();
            String porta = edtportalocal.getText().toString();
            if (!porta.equals("")) {
                porta = ":" + edtportalocal.getText().toString();
            }
            ip += porta;
            Boolean testeLocal = Util.isConnectedToServer(ip, Util.TIMEOUT_TESTE_SERVIDOR);

            ip = edtipservidor.getText().toString();
            porta = edtportaservidor.getText().toString();
            if (!porta.equals("")) {
                porta = ":" + edtportaservidor.getText().toString();
            }
            ip += porta;

            Boolean testeWeb = Util.isConnectedToServer(ip, Util.TIMEOUT_TESTE_SERVIDOR);

            BaseSERVICE.BASE_SERVIDOR = "";

            if (testeLocal) {
                if (!edtiplocal.getText().toString().contains("http")) {
                    BaseSERVICE.BASE_SERVIDOR = "http://" + edtiplocal.getText().toString() + (!edtportalocal.getText().toString().equals("") ? ":" + edtportalocal.getText().toString() : "");
                } else {
                    BaseSERVICE.BASE_SERVIDOR = edtiplocal.getText().toString() + (!edtportalocal.getText().toString().equals("") ? ":" + edtportalocal.getText().toString() : "");
                }
            } else if (testeWeb) {
                if (!edtipservidor.getText().toString().contains("http")) {
                    BaseSERVICE.BASE_SERVIDOR = "http://" + edtipservidor.getText().toString() + (!edtportaservidor.getText().toString().equals("") ? ":" + edtportaservidor.getText().toString() : "");
                } else {
                    BaseSERVICE.BASE_SERVIDOR = edtipservidor.getText().toString() + (!edtportaservidor.getText().toString().equals("") ? ":" + edtportaservidor.getText().toString() : "");
                }
            }
            // When neither probe succeeds, only the error toast is shown here; the code still goes
            // on to build the request below with the cleared BASE_SERVIDOR.
            if (!testeLocal && !testeWeb) {
                Util.showMsgToastError(this, "Não foi possível conectar ao servidor!");
            }

            // Unlike the sync methods, activation uses an OkHttp client with explicit connect and
            // read timeouts taken from Util, in seconds.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(Util.CONNECT_TIMEOUT, TimeUnit.SECONDS).readTimeout(Util.READ_TIMEOUT, TimeUnit.SECONDS).build();

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(BaseSERVICE.BASE_SERVIDOR + BaseSERVICE.BaseUrl())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .build();

            ConfiguracaoService service = retrofit.create(ConfiguracaoService.class);
            // The MAC sent is the text in the edit field, encrypted, not the value returned by
            // Util.getMAC.
            service.DispositivoEstaAtivado(Encryption.encry(edtmac.getText().toString(), "YOUR_ENCRYPTION_KEY", true)).enqueue(new Callback<List<ConfigMobile>>() {
                @Override
                public void onResponse(Call<List<ConfigMobile>> call, Response<List<ConfigMobile>> response) {

                    if (response.isSuccessful()) {
                        List<ConfigMobile> retorno = response.body();
                        // A non-empty list means the server knows this device. The configuration
                        // is then saved first, so BASE_SERVIDOR and the stored addresses agree,
                        // and the full configuration pull is started before the screen closes. A
                        // null or empty list only shows an error.
                        if (retorno != null && !retorno.isEmpty()) {
                            saveConfiguracao(mContext);
                            sincronizarConfigRest();
                            Util.showMsgToast(ConfigActivity.this, getString(R.string.sucess_ativar_dispositiv));
                            finish();
                        } else {
                            Util.showMsgToastError(ConfigActivity.this, "Dispositivo mobile não encontrado no banco de dados apontado! ");
                        }
                    } else {
                        Util.showMsgToastError(ConfigActivity.this, "Erro ao retorna as configurações do banco. ");
                    }

                    // Reached after every branch of a completed response, so the dialog closes
                    // whether activation succeeded or not.
                    mProgressDialog.dismiss();
                }

                @Override
                public void onFailure(Call<List<ConfigMobile>> call, Throwable t) {
                    // Failure dismisses the dialog and shows an error message.
                    mProgressDialog.dismiss();
                    Util.showMsgToastError(ConfigActivity.this, "Não foi possível conectar ao servidor!");
                }
            });
        } catch (Exception e) {
            Util.LogsErros(getClass(), e);
            mProgressDialog.dismiss();
        }
    }

    /**
     * Coming back from advanced settings (request code 1), whatever the result code, the same
     * multi-store normalization as in onCreate runs again, and then the advanced settings are
     * reapplied.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            if (preferences.getBoolean("config_multiloja", false)) {
                Boolean loja1 = preferences.getBoolean("config_loja1", false);
                Boolean loja2 = preferences.getBoolean("config_loja2", false);
                Boolean loja3 = preferences.getBoolean("config_loja3", false);

                if (!loja1 && !loja2 && !loja3) {
                    preferences.edit().putBoolean("config_loja1", true).apply();
                }
            } else {
                preferences.edit().putBoolean("config_loja1", false).apply();
                preferences.edit().putBoolean("config_loja2", false).apply();
                preferences.edit().putBoolean("config_loja3", false).apply();
            }

            Util.setSettingsAdvanceds(this);
        }
    }
}
