/*
 * Builds, edits and sends one sales order that lives in memory as a single OrderBean. Other
 * screens feed it through onActivityResult: the customer search, the item selection screen, the
 * item editor and the discount screen, plus history picks read in onResume. Each change rewrites
 * the order's item list and then calls setTotalValueAndTotalQtdItensPedido to refresh the totals.
 * The payment spinner and the price table spinner both reprice every item and clear its discounts.
 * Saving goes through OrderDAO. Sending validates and saves on the UI thread, then posts the
 * customer, the order and its price table on a worker thread with blocking Retrofit calls.
 */
package br.com.galrifen.forcavendaapp.controller.pedido;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.adapter.CodPagamentoAdapter;
import br.com.galrifen.forcavendaapp.adapter.CodTabelaPrecoAdapter;
import br.com.galrifen.forcavendaapp.adapter.ItensPedidoRecyclerAdapter;
import br.com.galrifen.forcavendaapp.bean.Cod_PagamentoBean;
import br.com.galrifen.forcavendaapp.bean.Cod_TabelaPrecoBean;
import br.com.galrifen.forcavendaapp.bean.ConfigPadraoBean;
import br.com.galrifen.forcavendaapp.bean.CustomerBean;
import br.com.galrifen.forcavendaapp.bean.OrderBean;
import br.com.galrifen.forcavendaapp.bean.PedidoItemBean;
import br.com.galrifen.forcavendaapp.bean.ProductBean;
import br.com.galrifen.forcavendaapp.bean.ProductMixBean;
import br.com.galrifen.forcavendaapp.bean.TabelaPrecoBean;
import br.com.galrifen.forcavendaapp.controller.clientes.ClienteConsultaActivity;
import br.com.galrifen.forcavendaapp.dao.CompanyDAO;
import br.com.galrifen.forcavendaapp.dao.CustomerDAO;
import br.com.galrifen.forcavendaapp.dao.IdPaymentDAO;
import br.com.galrifen.forcavendaapp.dao.OrderDAO;
import br.com.galrifen.forcavendaapp.dao.PricesTableDAO;
import br.com.galrifen.forcavendaapp.dao.ProductDAO;
import br.com.galrifen.forcavendaapp.dao.ProductMixDAO;
import br.com.galrifen.forcavendaapp.dao.SettingsMobileDAO;
import br.com.galrifen.forcavendaapp.interfaces.RecyclerViewOnClickListenerHack;
import br.com.galrifen.forcavendaapp.service.BaseSERVICE;
import br.com.galrifen.forcavendaapp.service.CustomerService;
import br.com.galrifen.forcavendaapp.service.OrderService;
import br.com.galrifen.forcavendaapp.service.PrinterService;
import br.com.galrifen.forcavendaapp.stubs.CustomerStub;
import br.com.galrifen.forcavendaapp.stubs.HistoricoVendasClienteSTUBS;
import br.com.galrifen.forcavendaapp.stubs.ItemOrderStubTabPrices;
import br.com.galrifen.forcavendaapp.stubs.OrderStub;
import br.com.galrifen.forcavendaapp.util.SessionManager;
import br.com.galrifen.forcavendaapp.util.TipoMsg;
import br.com.galrifen.forcavendaapp.util.TipoOperacao;
import br.com.galrifen.forcavendaapp.util.Util;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;

/**
 * Registered as the click listener for all five buttons and as the item-selected listener for both
 * spinners. onItemSelected tells the two spinners apart by whether the selected item casts to
 * Cod_PagamentoBean.
 */
public class GerarPedidoActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    private final String TAG = GerarPedidoActivity.class.getSimpleName();

    /**
     * Public static so it can be filled from outside this class. onResume turns each entry into a
     * PedidoItemBean priced from the local product and then sets the field back to null, so one
     * batch is added only once.
     */
    public static List<HistoricoVendasClienteSTUBS> listaChecked;
    EditText edcli_caixa, txtData, editObs1, editObs2;
    private Toolbar mToolBar;
    private Button btnProdutos, btnGerarPedido, btn_enviar_pedido, btn_enviaremail, btn_selecionardesconto;
    private LinearLayout linearLayout;
    private LinearLayout linearLayoutCliente;
    private LinearLayout linearLayoutFormPgto;
    private LinearLayout linearLayoutTabelaPreco;
    private Spinner spinnerFormPgto;
    private Spinner spinnerTabelaPreco;
    private List<Cod_PagamentoBean> lstFormPgto;
    private List<Cod_TabelaPrecoBean> listTabelaPreco;
    /**
     * The current payment selection, null until the payment spinner fires onItemSelected. Product
     * selection refuses to open without it, validarPedido rejects a null value, and gravarPedido
     * reads its codigo directly.
     */
    private Cod_PagamentoBean formPgto;
    /**
     * The price table sent to the item screens. It is set when products are chosen or when the
     * price table spinner changes, and cleared when the customer changes.
     */
    private Cod_TabelaPrecoBean tabelapreco;
    private SessionManager session;
    private ItensPedidoRecyclerAdapter mAdapterListItens;
    /**
     * Starts as a blank bean from initObject and is replaced by the stored order in modes 1 and 2.
     * The adapter, the totals, validation and saving all read its item list.
     */
    private OrderBean orderBean;
    private OrderDAO _orderDao;
    private CompanyDAO _companyDao;
    private ProductDAO _productDao;
    private CustomerDAO _customerDao;
    private IdPaymentDAO _idPaymentDao;
    private RecyclerView recyclerViewItensPedido;
    private TextView txtMosrtarItens, txtvlrtotalproduto, txt_desctotal, txt_acrestotal,
            txt_desctotalitens, txt_acrestotalitens, txtsubtotal, txtNomeFantasia, txtRazaoSocial, txtDatatitulo,
            txtqtditenspedido, txtForaDeLinha;
    private CustomerBean customerBean;
    private ImageView imageTabelapreco;
    /**
     * Written just before the item selection screen starts. It is true only when the price table
     * spinner is visible and its selection has a code other than "0".
     */
    public static boolean EstaComTabelaPreco = true;
    /**
     * In loadItensFromPedido it decides whether a merged item keeps the incoming discount percent
     * or gets a recalculated one. This class only ever sets it to false, in onResume.
     */
    public static boolean existeTabelapreco = true;
    private Boolean existeProdutoForaDelinha = false;
    /**
     * Read from the "mode" extra, where -1 means the extra was absent. The comment in onCreate
     * names 0 and 2; mode 1 locks the controls and hides menu actions. gravarPedido moves 0 to 2
     * after the first insert, so every later save updates the same record. Being static, the value
     * outlives this activity instance.
     */
    public static int Mode;
    private PrinterService _printerService;
    private OrderService _orderService;
    private CustomerService _customerService;
    /**
     * Set by whichever confirm button the user presses just before enviarEmail or Util.criarPDFDAV
     * runs, and passed on to the PDF builder.
     */
    private Boolean DescontoAcrescimo = false;
    private PricesTableDAO _pricesTableDao;
    private SettingsMobileDAO _settingsMobileDao;
    /**
     * Recomputed in each onResume from the order's subtotal and total through
     * Util.porcentagemReversa, or set to 0.0 when the order has no items.
     */
    public static double porcentagemlimite;
    /**
     * The last batch returned by the item selection screen. ajustarItemTabelaPreco reprices only
     * the order items whose product appears in this batch.
     */
    List<PedidoItemBean> lstItensPedidoTemporario;
    private CodPagamentoAdapter codPagamentoAdapter = null;
    private CodTabelaPrecoAdapter codTabelaPrecoAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gerar_pedido);

        // The extras read here are "mode", "codigo" (the stored order key used in modes 1 and 2)
        // and "cliente", a Parcelable customer that may be absent.
        Intent extras = getIntent();
        Mode = extras.getIntExtra("mode", -1); //0= Inserir 2=Update
        String aCodigo = extras.getStringExtra("codigo");
        session = new SessionManager(this);
        customerBean = extras.getParcelableExtra("cliente");
        // Order matters here. initObject creates the DAOs that setObjectsFromPedido needs.
        // initView reads orderBean's code and item list. bindObjectView needs the views that
        // initView has found.
        initObject();
        // In modes 1 and 2 the stored order replaces the blank bean, and its customer replaces any
        // customer passed in the "cliente" extra.
        if (Mode > -1)
            if (Mode == 2 || Mode == 1)
                setObjectsFromPedido(aCodigo);
        initView();
        bindObjectView();
        // Runs after binding so the locked look is applied last. onResume repeats the mode 1
        // checks because it sets button state again from the item count.
        if (Mode == 1) {
            setControlVisibleWidgets();
        }

        // This local variable shadows the field of the same name; the field was already set in
        // initObject.
        SettingsMobileDAO _settingsMobileDao = new SettingsMobileDAO(this);
        if (_settingsMobileDao.EnviarDiretoCaixaEstaAtivado()) {
            edcli_caixa.setVisibility(View.VISIBLE);
        }

        // An empty code means the order has never been saved, so the date row is hidden even
        // though initView has filled it with today's date.
        if (orderBean.getCodigo().isEmpty()) {
            txtDatatitulo.setVisibility(View.GONE);
            txtData.setVisibility(View.GONE);
        }

    }

    /**
     * Greys out and disables every control that could change the order: the buttons, the customer
     * and payment rows, both spinners and both note fields. The price table row only loses its
     * click handling and gets the grey color.
     */
    private void setControlVisibleWidgets() {
        btnGerarPedido.setEnabled(false);
        btnGerarPedido.setBackgroundResource(R.color.backgroundlabeldisable);
        btn_enviar_pedido.setEnabled(false);
        btn_enviar_pedido.setBackgroundResource(R.color.backgroundlabeldisable);
        btnProdutos.setEnabled(false);
        btnProdutos.setBackgroundResource(R.color.backgroundlabeldisable);
        btn_selecionardesconto.setEnabled(false);
        btn_selecionardesconto.setBackgroundResource(R.color.backgroundlabeldisable);
        linearLayout = findViewById(R.id.linearcliente);
        linearLayout.setEnabled(false);
        linearLayout.setBackgroundColor(Color.parseColor("#b7b4b4"));
        linearLayout.setClickable(false);
        linearLayoutCliente = findViewById(R.id.linearselecionarcliente);
        linearLayoutCliente.setEnabled(false);
        linearLayoutCliente.setBackgroundColor(Color.parseColor("#b7b4b4"));
        linearLayoutCliente.setClickable(false);
        linearLayoutFormPgto = findViewById(R.id.linearformapgto);
        linearLayoutFormPgto.setEnabled(false);
        linearLayoutFormPgto.setBackgroundColor(Color.parseColor("#b7b4b4"));
        linearLayoutFormPgto.setClickable(false);
        linearLayoutTabelaPreco.setBackgroundColor(Color.parseColor("#b7b4b4"));
        linearLayoutTabelaPreco.setClickable(false);
        spinnerFormPgto.setEnabled(false);  // Desativam o controle
        spinnerFormPgto.setBackgroundColor(Color.parseColor("#b7b4b4"));
        spinnerTabelaPreco.setEnabled(false);  // Desativam o controle
        spinnerTabelaPreco.setBackgroundColor(Color.parseColor("#b7b4b4"));
        editObs1.setEnabled(false);
        editObs2.setEnabled(false);
    }

    /**
     * Copies the order's stored fields into the views and then selects its payment method. When a
     * customer is known, the customer's data overrides the order's stored names. Setting the
     * customer's document also enables the product button in onResume.
     */
    private void bindObjectView() {
        txtRazaoSocial.setText(orderBean.getRazaoSocial());
        txtNomeFantasia.setText(orderBean.getNomeFantasia());
        this.setFormPgtoinSpinner();
        txtData.setText(orderBean.getData());
        edcli_caixa.setText(orderBean.getCli_caixa());
        editObs1.setText(orderBean.getObs1());
        editObs2.setText(orderBean.getObs2());
        this.setTotalValueAndTotalQtdItensPedido();
        // The item list starts collapsed; exibirLstItens toggles it.
        recyclerViewItensPedido.setVisibility(View.GONE);
        if (this.customerBean != null) {
            // Must come before setTabprecoSpinner, which looks up the stored table code in the
            // adapter built here. parseInt throws if the customer code is not numeric.
            this.setTabelaPrecoSpinner(Integer.parseInt(this.customerBean.getCodigo()));
            orderBean.setClienteBean(customerBean);
            orderBean.setCpf_cnpj_cliente(this.customerBean.getCpf_cgc());
            txtRazaoSocial.setText(customerBean.getNome_razaosocial());
            txtNomeFantasia.setText(this.customerBean.getNome_fantasia());
            this.setTabprecoSpinner();
        }
    }

    /**
     * A position of -1 means the stored payment method is not in the list loaded for the logged
     * user, and the spinner then keeps whatever item it already shows.
     */
    public void setFormPgtoinSpinner() {

        if (this.orderBean.getCod_pagamentoBean() != null) {

            final int spinnerPosition = codPagamentoAdapter.getPosition(this.orderBean.getCod_pagamentoBean());
            if (spinnerPosition > -1) {
                spinnerFormPgto.setSelection(spinnerPosition);
            }

        }

    }

    /**
     * Selects the order's stored price table once the adapter exists. It is also called at the
     * start of every onActivityResult, so the stored choice is applied again after each return
     * from another screen.
     */
    public void setTabprecoSpinner() {

        if (orderBean.getCod_tabela_preco() != null) {
            if (!this.orderBean.getCod_tabela_preco().equals("")) {

                if (codTabelaPrecoAdapter != null) {

                    // Takes the code as an Integer, so a stored code that is not numeric throws
                    // out of this method.
                    final int spinnerPosition = codTabelaPrecoAdapter.getPosition(Integer.parseInt(this.orderBean.getCod_tabela_preco()));

                    if (spinnerPosition > -1) {

                        // The selection is posted to the spinner's message queue, so it runs after
                        // the code now executing on the UI thread, for instance after an adapter
                        // swap in setTabelaPrecoSpinner.
                        spinnerTabelaPreco.post(new Runnable() {
                            @Override
                            public void run() {
                                spinnerTabelaPreco.setSelection(spinnerPosition);
                            }
                        });
                    }
                }
            }
        }

    }


    /**
     * Builds the price table choices for one customer. The list always starts with the "0"
     * placeholder, so a size of 1 means the customer has no linked tables, and then every table is
     * offered instead. For example, a customer with no links gets ["0"], which is replaced by "0"
     * followed by all tables. Any exception is only logged, which leaves the spinner as it was.
     */
    public void setTabelaPrecoSpinner(int codCliente) {
        try {
            // Assigning this field also marks that this method has run; onResume tests the field
            // for null before it reprices by table.
            _pricesTableDao = new PricesTableDAO(this);
            listTabelaPreco = listClienteTabelaPreco(codCliente);
            if (listTabelaPreco.size() == 1) {
                listTabelaPreco = listClienteTabelaPreco();
            }

            codTabelaPrecoAdapter = new CodTabelaPrecoAdapter(this, listTabelaPreco);

            spinnerTabelaPreco.setAdapter(codTabelaPrecoAdapter);
            List<TabelaPrecoBean> tabelas = _pricesTableDao.buscaCTP();
            // The section is shown only when at least one price table exists, whatever the
            // customer links are.
            if (tabelas.size() == 0) {
                visivelTabelaPreco(false);

            } else {
                visivelTabelaPreco(true);
            }


        } catch (Exception e) {
            Log.w("Seta-TabPreco", e);
        }
    }

    private void setObjectsFromPedido( String codigo) {
        orderBean = _orderDao.getOrderById(codigo);
        customerBean = orderBean.getClienteBean();
    }

    /**
     * Creates the DAOs and the Retrofit services. setUrlUpdate runs before the services are
     * created and may rewrite the shared BaseSERVICE.BASE_SERVIDOR.
     */
    private void initObject() {
        orderBean = new OrderBean();
        _orderDao = new OrderDAO(this);
        _companyDao = new CompanyDAO(this);
        _productDao = new ProductDAO(this);
        _customerDao = new CustomerDAO(this);
        _settingsMobileDao = new SettingsMobileDAO(this);
        this.setUrlUpdate();
        _orderService = Util.createServiceWeb(OrderService.class);
        _customerService = Util.createServiceWeb(CustomerService.class);
        // The printer service gets its own base URL, built from the company's configured printer
        // IP and the BASE_IMPRESSAO path.
        _printerService = Util.createServiceWeb("http://" + _companyDao.getIpImpressora() + BaseSERVICE.BASE_IMPRESSAO, PrinterService.class);
    }

    private void setUrlUpdate() {
        ConfigPadraoBean _configPadraoBean = _companyDao.getConfigPadraoObject();
        if (Util.isConnectedToServer(_configPadraoBean.getIp_servidorlocal(), Util.TIMEOUT_TESTE_SERVIDOR)) {
            if (!_configPadraoBean.getIp_servidorlocal().contains("http"))
                BaseSERVICE.BASE_SERVIDOR = "http://" + _configPadraoBean.getIp_servidorlocal();
            else
                BaseSERVICE.BASE_SERVIDOR = _configPadraoBean.getIp_servidorlocal();
        } else {
            if (Util.isConnectedToServer(_configPadraoBean.getIp_servidorlocal(), Util.TIMEOUT_TESTE_SERVIDOR)) {
                if (!_configPadraoBean.getIp_servidorlocal().contains("http"))
                    BaseSERVICE.BASE_SERVIDOR = "http://" + _configPadraoBean.getIp_servidorlocal();
                else
                    BaseSERVICE.BASE_SERVIDOR = _configPadraoBean.getIp_servidorlocal();
            }
        }
    }

    private void initView() {

        mToolBar = findViewById(R.id.toolbar_principal);
        mToolBar.setTitle(R.string.title_activity_pedido);
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        btnProdutos = findViewById(R.id.btn_selecionarproduto);
        btnProdutos.setOnClickListener(this);
        btn_selecionardesconto = findViewById(R.id.btn_selecionardesconto);
        btn_selecionardesconto.setOnClickListener(this);
        btn_enviar_pedido = findViewById(R.id.btn_enviar_pedido);
        btn_enviar_pedido.setOnClickListener(this);
        btn_enviaremail = findViewById(R.id.btn_enviaremail);
        btn_enviaremail.setOnClickListener(this);
        btnGerarPedido = findViewById(R.id.btn_gerarpedido);
        btnGerarPedido.setOnClickListener(this);

        txtNomeFantasia = findViewById(R.id.txtnomefantasia);
        txtRazaoSocial = findViewById(R.id.txtSelecionarCliente);
        txtMosrtarItens = findViewById(R.id.txtmostrar_itens);

        txtvlrtotalproduto = findViewById(R.id.txtvlrtotalproduto);
        txt_desctotal = findViewById(R.id.txt_desctotal);
        txt_acrestotal = findViewById(R.id.txt_acrestotal);
        txt_desctotalitens = findViewById(R.id.txt_desctotalitens);
        txt_acrestotalitens = findViewById(R.id.txt_acrestotalitens);
        txtsubtotal = findViewById(R.id.txtsubtotal);
        txtDatatitulo = findViewById(R.id.txtdatapedidotitulo);
        txtForaDeLinha = findViewById(R.id.txt_foraLinha);
        edcli_caixa = findViewById(R.id.edcli_caixa);
        editObs1 = findViewById(R.id.edtobs1);
        editObs2 = findViewById(R.id.edtobs2);

        txtqtditenspedido = findViewById(R.id.txtqtditenspedido);
        txtData = findViewById(R.id.txtdatapedido);
        // A new order shows today's date as dd/MM/yyyy. A saved order keeps its stored date, which
        // bindObjectView writes into txtData later.
        if (orderBean.getCodigo().equals("") || orderBean.getCodigo() == null) {
            SimpleDateFormat fdf = new SimpleDateFormat("dd/MM/yyyy");
            String aData = fdf.format(new Date().getTime());
            txtData.setText(aData);
        }

        spinnerFormPgto = (Spinner) findViewById(R.id.spinner_formpgto);
        spinnerFormPgto.setOnItemSelectedListener(this);
        // This selection is made before the adapter is set; the adapter set further down
        // determines what the spinner actually shows first.
        spinnerFormPgto.setSelection(0);
       
        spinnerTabelaPreco = (Spinner) findViewById(R.id.spinner_TabelaPreco);
        linearLayoutTabelaPreco = (LinearLayout) findViewById(R.id.linearTabelaPreco);
        imageTabelapreco = (ImageView) findViewById(R.id.imageTabelapreco);
        // The price table row starts hidden; setTabelaPrecoSpinner shows it only when tables
        // exist.
        visivelTabelaPreco(false);
        spinnerTabelaPreco.setOnItemSelectedListener(this);
        _idPaymentDao = new IdPaymentDAO(this);

        // Loads the payment methods available to the logged user's ID. They feed the adapter that
        // setFormPgtoinSpinner later searches.
        lstFormPgto = _idPaymentDao.ConsultarCodPagamento(session.IdUsuarioLogado().toString());

        codPagamentoAdapter = new CodPagamentoAdapter(this, lstFormPgto);
        spinnerFormPgto.setAdapter(codPagamentoAdapter);

        recyclerViewItensPedido = (RecyclerView) findViewById(R.id.recycler_produtos_pedido);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewItensPedido.setLayoutManager(mLinearLayoutManager);

        // The adapter is built on the order's item list. After each change the code hands it the
        // list again with setLstPedidoItem.
        mAdapterListItens = new ItensPedidoRecyclerAdapter(orderBean.getItemBeans(), getBaseContext());

        // In mode 1 no click handler is attached, so tapping an item does nothing and items cannot
        // be edited.
        if (Mode != 1) {
            mAdapterListItens.setmRecyclerViewOnClickListenerHack(new RecyclerViewOnClickListenerHack() {
                @Override
                public void onClickListener(View view, int position) {

                    // Opens the item editor with request code 0. It answers with resultCode 0
                    // (edited) or 3 (removed) and sends back the same "position" extra.
                    Intent intent = new Intent(GerarPedidoActivity.this, EditarItemActivity.class);
                    intent.putExtra("item", mAdapterListItens.getItem(position));
                    intent.putExtra("request_type", 0);
                    intent.putExtra("position", position);
                    intent.putExtra("formapgto", formPgto);
                    intent.putExtra("tabelapreco", tabelapreco);
                    startActivityForResult(intent, 0);
                }

                @Override
                public void onLongPressClickListener(View view, int position) {

                }

                @Override
                public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                }
            });
        }
        recyclerViewItensPedido.setAdapter(mAdapterListItens);
    }

    /**
     * Request code 0 is shared by the customer search, the item editor and the discount screen.
     * The resultCode tells them apart: 1 for a customer, 0 for an edited item, 3 for a removed
     * item and 4 for a discount. Request 2 with result 2 is the item selection screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        this.setTabprecoSpinner();

        if (requestCode == 0 && resultCode == 1 && intent != null) {
            customerBean = intent.getParcelableExtra("cliente");

            // Changing to a different customer reloads that customer's tables, forgets the chosen
            // table and resets the spinner to the "0" placeholder inside a post. Unless the
            // setting to keep discounts on customer change is on, it also reprices every item by
            // the payment percent.
            if (orderBean.getClienteBean() != null) {
                if (!customerBean.getCodigo().equals(orderBean.getClienteBean().getCodigo())) {
                    setTabelaPrecoSpinner(Integer.parseInt(customerBean.getCodigo()));

                    tabelapreco = null;
                    spinnerTabelaPreco.post(new Runnable() {
                        @Override
                        public void run() {
                            spinnerTabelaPreco.setSelection(0);

                            spinnerTabelaPreco.setOnItemSelectedListener(GerarPedidoActivity.this);
                        }
                    });

                    if (!_settingsMobileDao.TrocaDeClienteMantemDescontoPedidoAtivado()) {
                        // Needs a payment method to be selected. For example, a percentual of "5"
                        // turns an item of 2 units at 10.00 into a total of 21.00, with its
                        // discounts cleared.
                        ajustarValorPedidoItensByFormaPagamento(Double.parseDouble(formPgto.getPercentual()));
                    }
                    mAdapterListItens.notifyDataSetChanged();
                } else {
                    setTabelaPrecoSpinner(Integer.parseInt(customerBean.getCodigo()));
                }
            } else {
                setTabelaPrecoSpinner(Integer.parseInt(customerBean.getCodigo()));
            }

            // The order takes the new customer, and its total-level surcharge and discount go back
            // to zero, because those values were tied to the previous state.
            orderBean.setClienteBean(customerBean);
            orderBean.setCpf_cnpj_cliente(customerBean.getCpf_cgc());
            orderBean.setVlracrestotal(0.00);
            orderBean.setVlrdesctotal(0.00);
            txtRazaoSocial.setText(customerBean.getNome_razaosocial());
            txtNomeFantasia.setText(customerBean.getNome_fantasia());

        }

        if (requestCode == 2 && resultCode == 2 && intent != null) {

            // Itens selecionados na tela ItensPedidoActivy
            List<PedidoItemBean> transictItens = intent.getParcelableArrayListExtra("lstitempedido");
            // The loop walks a copy because processProductMix adds and removes entries in
            // transictItens. Changing the list being iterated would throw
            // ConcurrentModificationException.
            List<PedidoItemBean> copiaItens = new ArrayList<>(transictItens); // Copiar todos os itens para fazer um for nesta copia e tratar os itens necessarios
            List<ProductMixBean> produtosFilhos = null;

            for (PedidoItemBean i : copiaItens) {
                // Looks up mix children for each selected product. When the lookup returns a list,
                // the parent item in transictItens is replaced by the children.
                produtosFilhos = new ProductMixDAO(this).getProdutosFilhosPorIdProdutoPai(Integer.parseInt(i.cod_produto));
                if (produtosFilhos != null)
                    processProductMix(i, transictItens, produtosFilhos); // Processar se existir itens filhos no produto pai
            }

            // On the first batch into an empty order, only the first item's discount percent is
            // rebuilt from values, and only when the placeholder table "0" is selected. For
            // example, 2 units at 10.00 with a 10 percent discount give valorBruto 20.00 and
            // valorComDesc 18.00, truncated and passed to porcentagemReversa.
            if (orderBean.getItemBeans().isEmpty()) {
                double valorBruto = Util.getDouble(transictItens.get(0).getQuantidade()) * Util.getDouble(transictItens.get(0).getUnitPrice());
                double valorComDesc = valorBruto  - (Util.getDouble(transictItens.get(0).getPercdescitem())/100 * valorBruto);
                String percDesc = Util.porcentagemReversa(valorBruto,Util.semArredondarHDOWN(valorComDesc),true);
                Cod_TabelaPrecoBean selecionado = (Cod_TabelaPrecoBean) spinnerTabelaPreco.getSelectedItem();
                if (selecionado.getCodigo().equals("0")) {
                    transictItens.get(0).setPercdescitem(percDesc);
                }

                // The whole batch is then appended as returned.
                orderBean.getItemBeans().addAll(transictItens);
            } else {
                //Agrupar os itens e acumular a quantidade
                this.loadItensFromPedido(transictItens);
            }

            // The adapter and the totals are refreshed, and the batch is kept so
            // ajustarItemTabelaPreco can later reprice just these products.
            mAdapterListItens.setLstPedidoItem(orderBean.getItemBeans());
            this.setTotalValueAndTotalQtdItensPedido();
            lstItensPedidoTemporario = transictItens;
        }

        // An edited item is applied only when EditarItemActivity.houveAlteracao is set. It
        // replaces the item at the returned position.
        if (requestCode == 0 && resultCode == 0 && intent != null && EditarItemActivity.houveAlteracao) {

            PedidoItemBean pedItem = intent.getParcelableExtra("item");
            int position = intent.getIntExtra("position", -1);

            if (position > -1) {
                orderBean.getItemBeans().set(position, pedItem);
                mAdapterListItens.setLstPedidoItem(orderBean.getItemBeans());
                this.setTotalValueAndTotalQtdItensPedido();
            }
        }

        // A removed item leaves the in-memory list at once. If it has a codigo_chave, meaning it
        // was already stored, excluirItem also deletes it through the order bean.
        if (requestCode == 0 && resultCode == 3 && intent != null) {
            int position = intent.getIntExtra("position", -1);
            if (position > -1) {
                String codigoItem = orderBean.getItemBeans().get(position).getCodigo_chave();
                orderBean.getItemBeans().remove(position);

                if (!codigoItem.equals("")) {
                    excluirItem(codigoItem);
                }

                // The total-level discount and surcharge are cleared because the subtotal they
                // were applied to has changed.
                if (orderBean.getVlrdesctotal() != 0 || orderBean.getVlracrestotal() != 0) {
                    orderBean.setVlrdesctotal(0.00);
                    orderBean.setVlracrestotal(0.00);
                }

                mAdapterListItens.setLstPedidoItem(orderBean.getItemBeans());
                this.setTotalValueAndTotalQtdItensPedido();
            }
        }

        // With the setting for total discount on items turned on, the returned percentages are
        // spread over every item. Otherwise the absolute values are stored at order level.
        if (requestCode == 0 && resultCode == 4 && intent != null) {


            if (_settingsMobileDao.descontoTotalNosItensAtivado()) {
                double percentualDesconto = Util.getDouble(intent.getStringExtra("percentualdesctotal"));
                double    percentualAcrescimo = Util.getDouble(intent.getStringExtra("percentualacrestotal"));

                converterDescontoTotalparaDescontoItems(percentualDesconto,percentualAcrescimo);

            } else {
                Double vlrdesctotal = Util.getDouble(intent.getStringExtra("vlrdesctotal"));
                Double vlracrestotal = Util.getDouble(intent.getStringExtra("vlracrestotal"));
                orderBean.setVlrdesctotal(vlrdesctotal);
                orderBean.setVlracrestotal(vlracrestotal);
            }

            this.setTotalValueAndTotalQtdItensPedido();

        }


    }

    /**
     * For each item, the surcharge and discount values are its getValorVendaItem times the
     * percent, rounded with Util.getDouble3, and the percents are stored too. For example, an item
     * value of 50.00 with 10 percent gives a discount value of 5.0. The order-level totals are not
     * touched here.
     */
    private void converterDescontoTotalparaDescontoItems(double percentualDesconto,  double percentualAcrescimo) {

        for (PedidoItemBean item : orderBean.getItemBeans()) {

            double vlracres = (item.getValorVendaItem() * (percentualAcrescimo/100));
            item.setVlracresitem(Util.getDouble3(vlracres));
            item.setPercacresitem(Util.getDouble(percentualAcrescimo));

            double vlrdesc = (item.getValorVendaItem() * (percentualDesconto/100));
            item.setVlrdescitem(Util.getDouble3(vlrdesc));
            item.setPercdescitem(Util.getDouble(percentualDesconto));

        }

        mAdapterListItens.setLstPedidoItem(orderBean.getItemBeans());
        this.setTotalValueAndTotalQtdItensPedido();

    }

    /**
     * Collects the product IDs of the current items and returns an empty list when there are none.
     * The result is sent as "listItens" to the item selection screen.
     */
    private ArrayList<String> getListCodigoItens() {

        ArrayList<String> lstCodItem = new ArrayList<>();
        if (orderBean.getItemBeans() != null) {
            if (orderBean.getItemBeans().size() > 0) {
                for (PedidoItemBean pedItem : orderBean.getItemBeans()) {
                    lstCodItem.add(pedItem.getIdProduct());
                }
            }
        }
        return lstCodItem;
    }

    @Override
    public void onClick(View v) {

        // Choosing products requires a payment method. tabelapreco is refreshed from the spinner
        // only when the spinner is visible; otherwise its previous value, possibly null, is sent.
        if (v.getId() == R.id.btn_selecionarproduto) {
            if (formPgto != null) {
                Intent it = new Intent(v.getContext(), ItensPedidoActivy.class);
                it.putExtra("formaPgto", formPgto);
                if (spinnerTabelaPreco.getVisibility() == View.VISIBLE) {

                    Cod_TabelaPrecoBean codItem = (Cod_TabelaPrecoBean) spinnerTabelaPreco.getSelectedItem();
                    tabelapreco = (Cod_TabelaPrecoBean) spinnerTabelaPreco.getSelectedItem();
                    if (!codItem.getCodigo().equals("0")) {
                        EstaComTabelaPreco = true;
                    } else {
                        EstaComTabelaPreco = false;
                    }
                } else {
                    EstaComTabelaPreco = false;
                }
                it.putExtra("tabelaPreco", tabelapreco);


                it.putStringArrayListExtra("listItens", getListCodigoItens());

                // Hands the order's current item list to the selection screen through a static
                // field before it starts.
                ItensPedidoActivy.listaTemporaria = orderBean.getItemBeans();

                startActivityForResult(it, 2);

            } else {
                Util.showMsgToastAlert(this, "Definir Forma de Pagamento!");
            }
        }
        // When a total-level discount or surcharge already exists, the user must confirm before
        // the discount screen opens again. The extras carry subtotal, current values and final
        // total, and the result comes back as resultCode 4.
        if (v.getId() == R.id.btn_selecionardesconto) {
            if (orderBean.getVlrdesctotal() > 0 || orderBean.getVlracrestotal() > 0) {

                Util.showMsgConfirm(this, "Atenção!", "Já foi aplicado ACRÉSCIMO ou DESCONTO no total líquido.\nDeseja aplicar uma nova alteração?", TipoMsg.ALERTA, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent it = new Intent(v.getContext(), DescontoActivity.class);
                        it.putExtra("subtotal", orderBean.getSubTotal().toString());
                        it.putExtra("vlrdesctotal", Util.getDouble(orderBean.getVlrdesctotal()));
                        it.putExtra("vlracrestotal", Util.getDouble(orderBean.getVlracrestotal()));
                        it.putExtra("vlfinal", orderBean.getTotal().toString());
                        startActivityForResult(it, 0);
                    }
                });
            } else {
                Intent it = new Intent(v.getContext(), DescontoActivity.class);
                it.putExtra("subtotal", orderBean.getSubTotal().toString());
                it.putExtra("vlrdesctotal", Util.getDouble(orderBean.getVlrdesctotal()));
                it.putExtra("vlracrestotal", Util.getDouble(orderBean.getVlracrestotal()));
                it.putExtra("vlfinal", orderBean.getTotal().toString());
                startActivityForResult(it, 0);
            }
        }
        if (v.getId() == R.id.btn_gerarpedido) {

            // validarPedido returns true when the order must not be saved, and it has already
            // shown the reason.
            if (validarPedido()) {
                return;
            }

            if (gravarPedido()) {
                Util.showMsgToast(this, getString(R.string.label_pedido_gravado));
                this.finish();
            } else {
                Util.showMsgToast(this, getString(R.string.label_pedido_nao_gravado));
            }
        }


        if (v.getId() == R.id.btn_enviaremail) {

            if (validarPedido()) {
                return;
            }

            // The email flow only asks its question after a successful save. Both dialog buttons
            // send the email; they differ only in the DescontoAcrescimo flag passed to the PDF.
            if (gravarPedido()) {
                Util.showMsgConfirmCancela(this, "Atenção",
                        "Você NÃO deseja apresentar os campos ACRÉSCIMO e DESCONTO ?",
                        TipoMsg.ALERTA,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                DescontoAcrescimo = true;
                                enviarEmail();
                            }

                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                DescontoAcrescimo = false;
                                enviarEmail();
                            }

                        });

            }


        }
        if (v.getId() == R.id.btn_enviar_pedido) {
            _validSentOrder();
        }
    }


    /**
     * Validate, save, then send, in that order. The save assigns the code _prepareOrder needs. The
     * send waits on the server off the UI thread, so the dialog shows meanwhile; the button and the
     * dialog come back on the UI thread when it ends, or at once when validation or the save fails.
     */
    private void _validSentOrder() {
        final ProgressDialog progressDialog = new ProgressDialog(GerarPedidoActivity.this,
                R.style.AppTheme_Dark_Dialog_Info);
        progressDialog.setMessage("Enviando o pedido...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        btn_enviar_pedido.setEnabled(false);

        // Validation and saving run here on the UI thread, before the worker starts. Because of
        // the short-circuit, saving happens only when validation passes.
        final boolean gravado = !validarPedido() && gravarPedido();
        // The code is read after the save, so a first save in mode 0 passes the code just assigned
        // by OrderDAO.
        final String codigoPedido = orderBean.getCodigo();
        new Thread(() -> {
            final boolean enviado = gravado && _prepareOrder(codigoPedido);
            runOnUiThread(() -> {
                btn_enviar_pedido.setEnabled(true);
                progressDialog.dismiss();
                // Nothing is shown on failure here; _prepareOrder and the validation steps report
                // their own messages.
                if (!enviado) return;

                Util.showMsgToast(GerarPedidoActivity.this, getString(R.string.custom_notification_enviado));
                finish();
            });
        }).start();
    }

    /**
     * Stops with a message when the code is empty (the order was not saved) or when
     * Util.NET_SERVIDOR reports no connection. Any exception from the send is logged, reported and
     * turned into false.
     */
    private boolean _prepareOrder(String codigoPedido) {
        if (codigoPedido.isEmpty()) {
            Util.showMsgToastError(this, getString(R.string.label_pedido_nao_gravado));

            return false;
        }

        if (!Util.NET_SERVIDOR(this)) {
            Util.showMsgAlertOK(this, "ATENÇÃO!", "Por favor, verifique a conexão com a internet.", TipoMsg.INFO);
            return false;
        }

        try {
            return _sentOrder(codigoPedido);
        } catch (Exception e) {
            Util.LogsErros(this, e);
            Util.showMsgToastError(this, getString(R.string.error_enviar_pedido));

            return false;
        }
    }


    /**
     * Resets Util.Tagcliente to 0 and uses it as the request code. The chosen customer comes back
     * as resultCode 1 and is handled in onActivityResult.
     */
    public void callCliente(View view) {

        Util.Tagcliente = 0;
        startActivityForResult(new Intent(view.getContext(), ClienteConsultaActivity.class), Util.Tagcliente);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {

            boolean showMenu = true;
            // Mode 1 hides four actions. Menu items not named here keep the visibility the menu
            // resource gives them. A missing item throws and is only logged, and the menu is still
            // shown.
            if (Mode == 1) {
                showMenu = false;
            }

            // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.menu_gerar_pedido, menu);
            MenuItem removerPedido = (MenuItem) menu.findItem(R.id.action_gerar_pedido);
            removerPedido.setVisible(showMenu);
            MenuItem removerItem = (MenuItem) menu.findItem(R.id.action_cancelar_pedido);
            removerItem.setVisible(showMenu);
            MenuItem historicoCliente = (MenuItem) menu.findItem(R.id.action_historico_cliente);
            historicoCliente.setVisible(showMenu);
            MenuItem enviarPedidoOnline = (MenuItem) menu.findItem(R.id.action_enviar_pedido_online);
            enviarPedidoOnline.setVisible(showMenu);
        } catch (Exception ex) {
            Util.LogsErros(getClass(), ex);
        }
        return true;
    }

    public void exibirLstItens(View view) {

        // Each tap shows or hides the list. The adapter gets the current items before the list is
        // shown.
        if (recyclerViewItensPedido.getVisibility() == View.GONE) {
            mAdapterListItens.setLstPedidoItem(orderBean.getItemBeans());
            recyclerViewItensPedido.setVisibility(View.VISIBLE);
            txtMosrtarItens.setText("- Ocultar Itens");
        } else {
            recyclerViewItensPedido.setVisibility(View.GONE);
            txtMosrtarItens.setText("+ Mostrar Itens");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is always consumed. A saved order with no items is deleted and closed. An order
        // with a customer that has not been sent needs confirmation to leave. Anything else closes
        // at once.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (removePedidoSemItem()) return true;

            final boolean existeValorPedido = exiteValorPedido();
            if (existeValorPedido) {
                Util.showMsgConfirm(this, getString(R.string.label_atencao), getString(R.string.alert_sair_pedido), TipoMsg.ALERTA, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean removePedidoSemItem() {
        // True only for an order that is already stored and now has no items. The record is
        // deleted before the dialog appears; the dialog's OK only closes the screen.
        boolean valida = orderBean.getCodigo().length() > 0 && orderBean.getItemBeans().size() == 0;
        if (valida) {
            _orderDao.excluirPedido(orderBean.getCodigo());
            Util.showMsgAlertMeuOK(this,
                    "Atenção",
                    "O pedido será removido por não possuir produto(s).",
                    TipoMsg.ALERTA,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
        }
        return valida;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {


            switch (item.getItemId()) {

                case R.id.action_enviar_pedido_email:

                    // Same flow as the email button, except that the validation failure and the
                    // save failure are combined in one test.
                    if (!validarPedido() && gravarPedido()) {
                        Util.showMsgConfirmCancela(this, "Atenção",
                                "Você NÃO deseja apresentar os campos ACRÉSCIMO e DESCONTO ?",
                                TipoMsg.ALERTA,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        DescontoAcrescimo = true;
                                        enviarEmail();
                                    }

                                },
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        DescontoAcrescimo = false;
                                        enviarEmail();
                                    }

                                });
                    }

                    break;
                case R.id.action_enviar_pedido_online:
                    // Checking the button state stops a second send from starting, because
                    // _validSentOrder keeps the button disabled until the worker thread ends.
                    if (btn_enviar_pedido.isEnabled())
                        _validSentOrder();
                    break;
                case R.id.action_gerar_pedido:
                    if (validarPedido())
                        return true;

                    if (gravarPedido()) {
                        Util.showMsgToast(this, getString(R.string.label_pedido_gravado));
                        finish();
                    } else {
                        Util.showMsgToast(this, getString(R.string.label_pedido_nao_gravado));
                    }
                    break;

                case R.id.action_cancelar_pedido:
                    excluirPedido();
                    break;

                case R.id.action_duplicar_pedido:
                    actionCopyOrder();
                    break;

                case R.id.action_visualizar_em_pdf:
                    if (validarPedido())
                        return true;
                    if (gravarPedido()) {

                        // The code is checked again because a first save in mode 0 takes it from
                        // OrderDAO.codPedido. The PDF is built for the stored record, not the
                        // in-memory bean.
                        if (!orderBean.getCodigo().equals("")) {


                            Util.showMsgConfirmCancela(this,
                                    "Atenção",
                                    "Você NÃO deseja apresentar os campos ACRÉSCIMO e DESCONTO ?",
                                    TipoMsg.ALERTA,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            DescontoAcrescimo = true;
                                            try {

                                                Util.criarPDFDAV(orderBean.getCodigo(),
                                                        txtData,
                                                        TipoOperacao.VISUALIZARPDF,
                                                        DescontoAcrescimo);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                Util.LogsErros(getClass(), e);
                                            }
                                        }

                                    },
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            DescontoAcrescimo = false;
                                            try {

                                                Util.criarPDFDAV(orderBean.getCodigo(),
                                                        txtData,
                                                        TipoOperacao.VISUALIZARPDF,
                                                        DescontoAcrescimo);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                Util.LogsErros(getClass(), e);
                                            }
                                        }

                                    });

                        } else {
                            Util.showMsgToast(this, getString(R.string.label_pedido_nao_gravado));
                        }

                    }
                    break;

                case R.id.action_historico_cliente:
                    // The history screen is opened with the customer's cpf_cgc; it needs a
                    // customer to have been chosen.
                    if (orderBean.getClienteBean() != null) {
                        Intent it = new Intent(this, HistoricoVendasCliente.class);
                        it.putExtra("cpf_cnpj_cliente", orderBean.getClienteBean().cpf_cgc);
                        startActivity(it);
                    } else {
                        Util.showMsgToastAlert(this, "Favor Selecione um Cliente!");
                    }
                    break;
                // The toolbar's up arrow follows the same rules as the Back key.
                case android.R.id.home:
                    if (removePedidoSemItem()) return true;
                    final boolean existeValorPedido = exiteValorPedido();

                    if (existeValorPedido) {
                        Util.showMsgConfirm(this, getString(R.string.label_atencao), getString(R.string.alert_sair_pedido), TipoMsg.ALERTA, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                finish();

                            }
                        });

                    } else {

                        finish();

                    }


                    break;
            }

        } catch (Exception ex) {
            Util.LogsErros(getClass(), ex);
        }
        // Every branch returns true, and exceptions from any action are only logged.
        return true;
    }

    /**
     * Duplicating needs a server connection and a saved order; the copy itself is done by
     * OrderBean.copyOrder. When copyOrder returns false, no message is shown.
     */
    private void actionCopyOrder() {
        if (!Util.requestConexao(this)) {
            Util.showMsgToastAlert(this, "Sem conexão com o SERVIDOR!\nNão é possível duplicar pedido.");
            return;
        }

        if (orderBean.getCodigo().isEmpty()) {
            Util.showMsgToast(this, getString(R.string.label_pedido_nao_gravado));
            return;
        }

        if (orderBean.copyOrder(orderBean.getCodigo(), this)) {
            Util.showMsgToast(this, "Pedido duplicado");
        }
    }

    /**
     * True when a customer document is set and codpedido_enviado is still 0, that is, no server
     * order number has been recorded yet.
     */
    private boolean exiteValorPedido() {
        boolean existeValorPedido = false;
        if ((this.orderBean.getCpf_cnpj_cliente().isEmpty() == false) && (orderBean.getCodpedido_enviado() == 0)) {
            existeValorPedido = true;
        }


        return existeValorPedido;
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            // The discount and product button states set here can be overridden later in this
            // method. The discount button ends in the state chosen by the Bloquerar_DescTabPreco
            // check, and the product button needs a customer document.
            if (orderBean.getItemBeans().size() == 0) {
                btn_selecionardesconto.setEnabled(false);
                btn_selecionardesconto.setBackgroundResource(R.color.backgroundlabeldisable);

            } else {
                btn_selecionardesconto.setEnabled(true);
                btn_selecionardesconto.setBackgroundResource(R.drawable.selector_button);
            }

            if (orderBean.getCpf_cnpj_cliente().equals("")) {
                btnProdutos.setEnabled(false);
                btnProdutos.setBackgroundResource(R.color.backgroundlabeldisable);
            } else {
                btnProdutos.setEnabled(true);
                btnProdutos.setBackgroundResource(R.drawable.selector_button);
            }

            if (Mode == 1) {

                btn_selecionardesconto.setEnabled(false);
                btn_selecionardesconto.setBackgroundResource(R.color.backgroundlabeldisable);
                btnProdutos.setEnabled(false);
                btnProdutos.setBackgroundResource(R.color.backgroundlabeldisable);
            }

            // Each history entry becomes an item at the product's current sale price. Any
            // difference from the historical unit price is stored as a per-unit surcharge or
            // discount. For example, a sale price of 10.00, a historical price of 12.00 and 3
            // units give 36 against 30, so vlracresitem is (36 - 30) / 3 = 2.0.
            if (listaChecked != null) {
                if (listaChecked.size() > 0) {

                    PedidoItemBean pedidoItemBean = null;


                    List<PedidoItemBean> lstPedidoItens = new ArrayList<>();
                    for (HistoricoVendasClienteSTUBS histItem : listaChecked) {

                        ProductBean productBean = this._productDao.getProductById("" + histItem.cod_produto);
                        pedidoItemBean = new PedidoItemBean();
                        pedidoItemBean.cod_produto = productBean.cod_interno;
                        pedidoItemBean.descricao_completa = productBean.descricao_completa;
                        double quantidade = Util.getDouble(histItem.quantidade);
                        double valorHistorico = Util.getDouble(histItem.P_unitario) * quantidade;
                        double valorProduto = Util.getDouble(productBean.getSalePrice()) * quantidade;
                        // The totals are compared exactly, so an equal price leaves both surcharge
                        // and discount at their defaults.
                        if (valorHistorico != valorProduto) {
                            if (valorHistorico > valorProduto) {
                                // acréscimo
                                pedidoItemBean.vlracresitem = Util.getDouble((valorHistorico - valorProduto) / quantidade);
                                pedidoItemBean.percacresitem = Util.porcentagemReversa(valorProduto, valorHistorico, false);
                            } else {
                                // desconto
                                pedidoItemBean.vlrdescitem = Util.getDouble((valorProduto - valorHistorico) / quantidade);
                                pedidoItemBean.percdescitem = Util.porcentagemReversa(valorProduto, valorHistorico, true);
                            }
                        }
                        pedidoItemBean.p_unitario = productBean.getSalePrice();
                        pedidoItemBean.quantidade = histItem.quantidade;

                        lstPedidoItens.add(pedidoItemBean);
                    }

                    if (orderBean.getItemBeans().isEmpty()) {
                        orderBean.getItemBeans().addAll(lstPedidoItens);
                    } else {
                        //Agrupar os itens e acumular a quantidade
                        this.loadItensFromPedido(lstPedidoItens);
                    }

                    mAdapterListItens.setLstPedidoItem(orderBean.getItemBeans());

                    setTotalValueAndTotalQtdItensPedido();
                    // Clearing the field stops the same history batch from being added again on
                    // the next resume.
                    listaChecked = null;
                }
            }

            // When the edit flag is set and a price table other than the placeholder is selected
            // and matches the stored one, the table's permitirdesc goes into
            // Util.Bloquerar_DescTabPreco and the last batch is repriced. When the flag is false,
            // the method only sets it to true, so that pass is skipped once.
            if (EditarItemActivity.houveAlteracao) {
                if (_pricesTableDao != null && orderBean != null && tabPrecoExist() && spinnerTabelaPreco.getSelectedItemPosition() != 0) {
                    Cod_TabelaPrecoBean tabPreco = (Cod_TabelaPrecoBean) spinnerTabelaPreco.getSelectedItem();
                    if (tabPreco.permitirdesc == -1) {
                        Util.Bloquerar_DescTabPreco = -1;
                    } else {
                        Util.Bloquerar_DescTabPreco = 0;
                    }
                    ajustarItemTabelaPreco();
                } else {
                    // Without a usable spinner selection, the client tables are scanned for the
                    // stored code. In this branch Bloquerar_DescTabPreco is only set to -1 on a
                    // match; otherwise it keeps its previous value.
                    if (listTabelaPreco != null && orderBean != null) {
                        for (Cod_TabelaPrecoBean cod_tabPreco : listTabelaPreco) {
                            if (orderBean.getCod_tabela_preco().equals(cod_tabPreco.getCodigo())) {
                                if (cod_tabPreco.permitirdesc == -1) {
                                    Util.Bloquerar_DescTabPreco = -1;
                                }
                            }
                        }
                    } else {
                        Util.Bloquerar_DescTabPreco = 0;
                    }
                    existeTabelapreco = false;
                }
            } else {
                EditarItemActivity.houveAlteracao = true;
            }

            // This decides the final state of the discount button. It needs no discount lock from
            // the price table, at least one item and a mode other than 1.
            if (Util.Bloquerar_DescTabPreco == 0 && orderBean.getItemBeans().size() > 0 && !(Mode == 1)) {
                btn_selecionardesconto.setEnabled(true);
                btn_selecionardesconto.setBackgroundResource(R.drawable.selector_button);
            } else {
                btn_selecionardesconto.setEnabled(false);
                btn_selecionardesconto.setBackgroundResource(R.color.backgroundlabeldisable);
            }

            // The off-line flag set here is read by gravarPedido, which warns after saving but
            // does not block the save.
            if (_productDao.ExisteProdutoForaDeLinha(orderBean.getItemBeans())) {
                txtForaDeLinha.setVisibility(View.VISIBLE);
                existeProdutoForaDelinha = true;
            } else {
                txtForaDeLinha.setVisibility(View.GONE);
                existeProdutoForaDelinha = false;
            }


            if (orderBean.getItemBeans().size() != 0) {
                // porcentagemlimite holds the reverse percentage between subtotal and total as a
                // number, parsed from the string porcentagemReversa returns.
                porcentagemlimite = Util.getDouble(Util.porcentagemReversa(orderBean.getSubTotal(), orderBean.getTotal(), Boolean.valueOf(true)));
            } else {
                porcentagemlimite = 0.0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Util.LogsErros(getClass(), e);
            Util.showMsgToastError(this, "Erro ao Atualizar dados.");
        }
    }

    private boolean gravarPedido() {
        boolean isSalvo = false;
        // Clears the discount lock from the price table before every save attempt; onResume and
        // the spinner handler set it again.
        Util.Bloquerar_DescTabPreco = 0;
        try {

            String codTabelaPreco = "";

            // "0" is stored when tabelapreco is null and either the == test on getCodigo() or
            // tabPrecoExist() yields the needed value. In every other case the spinner's selected
            // code is read, so the spinner must hold an item.
            if (tabelapreco == null && ((orderBean.getCodigo() == "" || (tabPrecoExist() == false)))) {
                codTabelaPreco = "0";
            } else {
                codTabelaPreco = ((Cod_TabelaPrecoBean) spinnerTabelaPreco.getSelectedItem()).getCodigo().toString();
            }

            orderBean.setCpf_cnpj_cliente(orderBean.getCpf_cnpj_cliente());
            // Preconditions: formPgto and customerBean must be set. A null value throws here, is
            // logged, and the method returns false.
            orderBean.setCond_pagto(formPgto.codigo);
            orderBean.setImei(Util.getMAC(this));
            orderBean.setCod_vendedor(session.IdUsuarioLogado().toString());
            orderBean.setNote1(editObs1.getText().toString());
            orderBean.setNote2(editObs2.getText().toString());
            orderBean.setCodigocliente(customerBean.getCodigo());
            orderBean.setCod_tabela_preco(codTabelaPreco);
            orderBean.setCli_caixa(edcli_caixa.getText().toString().toUpperCase().trim());


            // Cliente genérico: grava o nome do cliente na observação 2
            if (customerBean.cpf_cgc.equals("11111111111111")) {
                orderBean.setNote2(customerBean.getNome_razaosocial());
            }


            // The first insert takes the new key from the static OrderDAO.codPedido and switches
            // Mode to 2, so later saves call Alterar on the same record. A failure leaves isSalvo
            // false.
            if (Mode == 0) {
                isSalvo = _orderDao.save(orderBean);
                orderBean.setCodigo(String.valueOf(OrderDAO.codPedido));
                Mode = 2;
            } else {
                isSalvo = _orderDao.Alterar(orderBean);
            }
            if (existeProdutoForaDelinha) {
                Util.showMsgToastAlert(this, "Atenção! Existe produto(s) fora de linha.");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Util.LogsErros(getClass(), e);
        }
        return isSalvo;
    }


    /**
     * Runs only when the total discount percentage setting is 0, or when both item editing and
     * price changing are off. Each item with a nonzero discount value opens a removal dialog and
     * makes the method return true, which blocks the save. The dialogs are asynchronous, so the
     * user must save again after answering them. Items without a discount or surcharge value get
     * their matching percent reset to "0".
     */
    private boolean validarDesconto() {
        final ProgressDialog progressDialog = new ProgressDialog(GerarPedidoActivity.this,
                R.style.AppTheme_Dark_Dialog_Info);
        progressDialog.setMessage("Verificando...");
        boolean desconto = false;
        progressDialog.setCancelable(false);
        progressDialog.show();
        try {

            boolean validarDesconto = (_settingsMobileDao.PegarPorcentagemDescontoTotal() == 0);
            boolean AlterarEPreco = (_settingsMobileDao.AlterarItemEstaAtivado() == false
                    && (_settingsMobileDao.AlterarPrecoEstaAtivado() == false));

            if (AlterarEPreco || validarDesconto) {
                //Verificar se esta com permissão de desconto
                for (final PedidoItemBean item : orderBean.getItemBeans()) {

                    boolean valida = Util.getDouble(item.getVlrdescitem()) != 0;
                    if (Util.getDouble(item.getVlrdescitem()) == 0) {//Resetar os percentuais
                        item.setPercdescitem("0");
                    }

                    if (Util.getDouble(item.getVlracresitem()) == 0) {//Resetar os percentuais
                        item.setPercacresitem("0");
                    }


                    if (valida) {
                        Util.showMsgConfirm(this, "Atenção!",
                                "Dispositivo sem autorização para efetuar desconto.\n\n" +
                                        item.getDescricao_completa() +
                                        "\n\nPreço S/ desconto: UN " + Util.getDoubleReal(item.getUnitPrice()) +
                                        "\nPreço C/ desconto: UN " + Util.getDoubleReal(item.getValorLiquidoItem()) +
                                        "\n\nDeseja remover o desconto ?",
                                TipoMsg.ALERTA, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        if (orderBean.getVlrdesctotal() != 0 || orderBean.getVlracrestotal() != 0) {
                                            orderBean.setVlrdesctotal(0.00);
                                            orderBean.setVlracrestotal(0.00);
                                        }

                                        // The item is removed and added back with its discount
                                        // fields cleared, which moves it to the end of the list.
                                        orderBean.getItemBeans().remove(item);
                                        item.setDesc_perc("0");
                                        item.setDesc_Valor("0");
                                        item.setPercdescitem("0");
                                        item.setVlrdescitem("0");
                                        orderBean.getItemBeans().add(item);
                                        mAdapterListItens.setLstPedidoItem(orderBean.getItemBeans());
                                        setTotalValueAndTotalQtdItensPedido();
                                        Util.showMsgToast(GerarPedidoActivity.this, "Desconto removido com sucesso!");

                                    }

                                }

                        );
                        desconto = true;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Util.LogsErros(getClass(), e);
        } finally {
            progressDialog.dismiss();
        }
        return desconto;
    }

    /**
     * For every mix entry, the child product gets its QtdItens increased by the parent quantity
     * times the mix quantity and its price replaced by the mix value, and it is appended as a new
     * item. For example, 2 parents with a mix quantity of 3 add 6 to the child. The parent is
     * removed on the first pass; later removes find nothing. With an empty child list the parent
     * stays.
     */
    public void processProductMix(PedidoItemBean itemPedidoBean, List<PedidoItemBean> transictItens, List<ProductMixBean> produtosFilhos) {

        PedidoItemBean pedidoItemBeanFilho = null;
        ProductBean produtoFilho = null;
        for (ProductMixBean produtoPai : produtosFilhos) {
            produtoFilho = _productDao.getProductById(String.valueOf(produtoPai.getIdprodutofilho()));
            produtoFilho.setQtdItens(produtoFilho.getQtdItens() + (Double.parseDouble(itemPedidoBean.quantidade) * produtoPai.getQuantidade()));
            produtoFilho.setPreco_venda(String.valueOf(produtoPai.getValorprodutofilho()));

            pedidoItemBeanFilho = this.newProdutoToItemPedido(produtoFilho);
            transictItens.add(pedidoItemBeanFilho);
            transictItens.remove(itemPedidoBean);
        }
    }

    /**
     * Finds items that share a product ID, compared without case. Every later duplicate is moved
     * from the order's list into newlstItens. Each one then opens a dialog offering to delete it
     * from storage. Returns true when any duplicate was found, which blocks the save.
     */
    private boolean validarQtdItem() {

        List<PedidoItemBean> OriginalLstItens = orderBean.getItemBeans();
        List<PedidoItemBean> newlstItens = new ArrayList<>();
        boolean existeItem = false;
        ProgressDialog progressDialog = new ProgressDialog(GerarPedidoActivity.this, R.style.AppTheme_Dark_Dialog_Info);
        progressDialog.setMessage("Verificando...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        try {

            //Loop das quantidades de itens
            for (int i = 0; i < OriginalLstItens.size(); ) {

                PedidoItemBean pedidoItem = OriginalLstItens.get(i++);

                for (int j = i; j < OriginalLstItens.size(); j++) {

                    PedidoItemBean pedidoItem2 = OriginalLstItens.get(j);

                    if (pedidoItem.getIdProduct().equalsIgnoreCase(pedidoItem2.getIdProduct())) {

                        newlstItens.add(OriginalLstItens.get(j));
                        // Stepping j back keeps the index on the element that slid into the
                        // removed slot. For example, IDs [A, B, A, A] end as [A, B], with two A
                        // items queued for the dialogs.
                        OriginalLstItens.remove(j--);
                        existeItem = true;

                    }

                }

            }
            if (existeItem) {

                for (final PedidoItemBean item : newlstItens) {

                    Util.showMsgConfirm(this, "Atenção!",
                            "Duplicidade encontrada!\n\n" +
                                    item.getDescricao_completa() +
                                    "\n\nDeseja excluir esse produto?",
                            TipoMsg.ALERTA, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    excluirItem(item.codigo_chave);
                                    if (orderBean.getVlrdesctotal() != 0 || orderBean.getVlracrestotal() != 0) {
                                        orderBean.setVlrdesctotal(0.00);
                                        orderBean.setVlracrestotal(0.00);
                                    }
                                    orderBean.getItemBeans().remove(item);
                                    mAdapterListItens.setLstPedidoItem(orderBean.getItemBeans());

                                    setTotalValueAndTotalQtdItensPedido();
                                    Util.showMsgToast(GerarPedidoActivity.this, "Excluido com sucesso!");

                                }

                            }

                    );
                }

            }


        } catch (Exception e) {
            e.printStackTrace();
            Util.LogsErros(getClass(), e);
        } finally {
            progressDialog.dismiss();
        }
        return (existeItem);
    }

    /**
     * Returns true when the order must not be saved, after showing why. The checks run in this
     * order: items, customer, payment method, discount permission, duplicates. Mode 1 stops after
     * these, and the stock check is skipped when selling with zero stock is allowed.
     */
    private boolean validarPedido() {

        if (orderBean.getItemBeans().size() == 0) {
            Util.showMsgAlertOK(this, getString(R.string.label_atencao), "Informar itens no pedido!", TipoMsg.ALERTA);

            return true;
        }
        if (orderBean.getCpf_cnpj_cliente() == null || orderBean.getCpf_cnpj_cliente().equals("")) {
            Util.showMsgAlertOK(this, getString(R.string.label_atencao), "Cliente deve ser selecionado!", TipoMsg.ALERTA);
            return true;
        }

        if (formPgto == null) {

            Util.showMsgToastAlert(this, "Definir Forma de Pagamento!");
            return true;
        }

        if (validarDesconto())
            return true;
        if (validarQtdItem()) {
            return true;
        }
        if (Mode == 1) {
            return false;
        }

        try {

            if (_settingsMobileDao.VenderComEstoqueZeradoEstaAtivado())
                return false;

            List<OrderBean> ordersNotSend = _orderDao.getOrdersNotSend();
            List<Double[]> duplicityProduct = new ArrayList<>();
            boolean produtoEncontrado = false;
            boolean achou = false;
            // Sums each product's quantity over the unsent orders. The inner loop breaks at once
            // on the order being edited, so its stored items are not counted. Each entry is
            // [productId, quantity]; for example, quantities 2 and 3 of product 7 in two orders
            // give [7.0, 5.0].
            for (OrderBean order : ordersNotSend) {
                for (PedidoItemBean pedidoItem : order.getItemBeans()) {
                    if (order.getCodigo().equals(orderBean.getCodigo()))
                        break;
                    Double[] duplicityQtd = new Double[]{
                            Double.parseDouble(pedidoItem.getIdProduct()),
                            Double.parseDouble(pedidoItem.getQuantidade())
                    };

                    produtoEncontrado = true;
                    for (Double[] current : duplicityProduct) {
                        if (current[0].equals(duplicityQtd[0])) {
                            produtoEncontrado = false;
                            current[1] += duplicityQtd[1];
                        }
                    }

                    if (produtoEncontrado)
                        duplicityProduct.add(duplicityQtd);
                }
            }

            for (PedidoItemBean pedidoItem : orderBean.getItemBeans()) {

                achou = false;
                for (Double[] current : duplicityProduct) {
                    if (Double.parseDouble(pedidoItem.getIdProduct()) != current[0])
                        continue;
                    achou = true;
                    // The item's own quantity plus the pending total must not exceed local stock.
                    // For example, 4 units with 5 pending and stock 8 give 9, which is over 8, so
                    // saving is refused.
                    double qtdAcumuladaDePedidos = current[1] + Double.parseDouble(pedidoItem.getQuantidade());
                    double product = Double.parseDouble(_productDao.getProductById(pedidoItem.getIdProduct()).getEstoque());

                    if (qtdAcumuladaDePedidos > product) {
                        Util.showMsgToastError(this,
                                "Não existe estoque suficiente para um dos produtos selecionados.\n\n" +
                                        "Produto: " + pedidoItem.getDescricao_completa() +
                                        "\nSelecionado: " + pedidoItem.getQuantidade() +
                                        "\nContigência: " + current[1] +
                                        "\nEstoque: " + product
                        );
                        return true;
                    }
                }

                // A product that is not in any other unsent order is checked on its own quantity
                // against stock.
                if (!achou) {
                    double product = Double.parseDouble(_productDao.getProductById(pedidoItem.getIdProduct()).getEstoque());
                    if (Double.parseDouble(pedidoItem.getQuantidade()) > product) {

                        Util.showMsgAlertOK(this, "ATENÇÃO",
                                "Não existe estoque suficiente para o produto selecionado.\n\nProduto: " + pedidoItem.getDescricao_completa() +
                                        "\nSelecionado: " + pedidoItem.getQuantidade() + "\nEstoque: " + product
                                , TipoMsg.ERRO);
                        return true;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Util.LogsErros(getClass(), e);
        }

        return false;
    }


    /**
     * Writes the order's totals, surcharges and discounts as formatted money. The label says
     * "Itens" only when the total quantity is above 1.
     */
    private void setTotalValueAndTotalQtdItensPedido() {

        txtvlrtotalproduto.setText("Total.Liq: " + Util.getDoubleReal(orderBean.getTotal()));
        txtsubtotal.setText("SubTotal: " + Util.getDoubleReal(orderBean.getSubTotal()));
        txt_acrestotalitens.setText(Util.getDoubleReal(orderBean.getTotalAcrescimo()));
        txt_desctotalitens.setText(Util.getDoubleReal(orderBean.getTotalDesconto()));
        txt_desctotal.setText(Util.getDoubleReal(orderBean.getVlrdesctotal()));
        txt_acrestotal.setText(Util.getDoubleReal(orderBean.getVlracrestotal()));
        if (orderBean.getQtdTotalItens() > 1) {
            txtqtditenspedido.setText(Util.getDouble(orderBean.getQtdTotalItens()) + " Itens");
        } else {
            txtqtditenspedido.setText(Util.getDouble(orderBean.getQtdTotalItens()) + " Item");
        }
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        try {
            // The cast succeeds only for the payment spinner. A selection on the price table
            // spinner throws here and is handled in the catch block.
            formPgto = (Cod_PagamentoBean) parent.getItemAtPosition(position);

            if (orderBean.getItemBeans().size() > 0) {
                // The confirmation appears only when items exist and the code differs from the
                // order's. On confirm, the price table goes back to the placeholder and every item
                // is repriced by the new payment percent. cond_pagto is updated at once, before
                // the user answers.
                if (!formPgto.getCodigo().equals(orderBean.getCond_pagto())) { // Validar para não aviasar na primeira alteração
                    Util.showMsgConfirm(this, getString(R.string.label_atencao), getString(R.string.label_selecionar_novaformpgto), TipoMsg.ALERTA, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Moving the price table spinner to position 0 fires onItemSelected
                            // again, which runs through the catch branch.
                            spinnerTabelaPreco.setSelection(0);
                            //Trocar no array de itens
                            if (orderBean.getItemBeans().size() > 0) {
                                btn_selecionardesconto.setEnabled(true);
                                btn_selecionardesconto.setBackgroundResource(R.drawable.selector_button);
                            } else {
                                btn_selecionardesconto.setEnabled(false);
                                btn_selecionardesconto.setBackgroundResource(R.color.backgroundlabeldisable);
                            }
                            ajustarValorPedidoItensByFormaPagamento(Double.parseDouble(formPgto.getPercentual()));
                            mAdapterListItens.notifyDataSetChanged();

                        }

                    });
                }
            }


            orderBean.setCond_pagto(formPgto.getCodigo());
        } catch (Exception e) {
            // Seleção no spinner de tabela de preço: o cast para Cod_PagamentoBean falha e é tratada aqui
            String codigoTabela = ((Cod_TabelaPrecoBean) spinnerTabelaPreco.getSelectedItem()).getCodigo();
            // The table branch runs when the order is new by the == test or the selected table
            // differs from the stored one. Unsent orders get a warning that discounts will be
            // cleared. The placeholder "0" reprices by payment percent and lifts the discount
            // lock; any other table reprices from the table.
            if (orderBean.getCodigo() == "" || codigoTabela.equals(orderBean.getCod_tabela_preco()) == false) {
                tabelapreco = (Cod_TabelaPrecoBean) parent.getItemAtPosition(position);
                if (orderBean.getItemBeans().size() > 0) {
                    if (!codigoTabela.equals(orderBean.getCod_tabela_preco())) {
                        if (orderBean.getCodpedido_enviado() == 0) {
                            Util.showMsgAlertOK(this,"Atenção","Este Dav-Pré Venda contém Desconto ou Acréscimo os respectivos valores serão zerados!",TipoMsg.ALERTA);
                        }

                            if (codigoTabela.equals("0")) {
                                ajustarValorPedidoItensByFormaPagamento(Double.parseDouble(formPgto.getPercentual()));
                                Util.Bloquerar_DescTabPreco = 0;
                            } else {
                                ajustarValorPedidoItensByTabelaPreco();
                            }
                        mAdapterListItens.notifyDataSetChanged();

                    }

                }
                // A table with permitirdesc -1 sets the discount lock and disables the discount
                // button; any other value enables it. The order then stores the selected code.
                if (((Cod_TabelaPrecoBean) spinnerTabelaPreco.getSelectedItem()).permitirdesc == -1) {

                    Util.Bloquerar_DescTabPreco = -1;
                    btn_selecionardesconto.setEnabled(false);
                    btn_selecionardesconto.setBackgroundResource(R.color.backgroundlabeldisable);
                    Util.showMsgToastAlert(this, "Esta Tabela Não Permite Desconto!");
                } else {

                    btn_selecionardesconto.setEnabled(true);
                    btn_selecionardesconto.setBackgroundResource(R.drawable.selector_button);
                    Util.Bloquerar_DescTabPreco = 0;


                }

                orderBean.setCod_tabela_preco(codigoTabela);

            }

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    public void excluirPedido() {
        // After confirmation a stored order is deleted; an unsaved order is simply closed.
        Util.showMsgConfirm(this, getString(R.string.label_cancelar_pedido), getString(R.string.label_cancelar_pedido_corpo), TipoMsg.ALERTA, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!orderBean.getCodigo().equals("")) {
                    new OrderDAO(getBaseContext()).excluirPedido(orderBean.getCodigo());
                    finish();
                } else {
                    finish();
                }
            }
        });
    }

    private void enviarEmail() {
        // Needs a saved order, because the PDF is built from the stored record. The subject gets
        // the server order number once one is recorded, and the address is the order customer's
        // email.
        if (orderBean.getCodigo().isEmpty()) {
            Util.showMsgToast(this, getString(R.string.label_pedido_nao_gravado));
            return;
        }

        try {
            String caminhoPDF = Util.criarPDFDAV(orderBean.getCodigo(), txtData, TipoOperacao.CRIARFILEPDF, DescontoAcrescimo);

            String assunto = "Enviando orçamento em anexo";
            if (orderBean.getCodpedido_enviado() > 0)
                assunto += " orçamento número " + orderBean.getCodpedido_enviado();

            String email = orderBean.getClienteBean().getEmail();
            Util.enviarEmail(caminhoPDF, assunto, this, email);
        } catch (Exception e) {
            Util.LogsErros(getClass(), e);
            Util.showMsgToast(this, "Ocorreu um ero ao tentar enviar email!");
        }
    }


    /**
     * Runs on the worker thread and uses blocking execute calls. The order is reloaded from
     * storage rather than taken from the in-memory bean. The customer is pushed first, then the
     * order. A reply code of 0 or less means failure. On success, the server number is saved
     * locally, the price table link is posted, local stock is lowered and the order may be
     * printed.
     */
    private boolean _sentOrder(String codigoPedido) throws Exception {
        _orderDao.setUUID();
        OrderBean orderBeanEnviar = _orderDao.getOrderById(codigoPedido);
        orderBeanEnviar.setImei(Util.getMAC(this));

        //Enviar o cliente
        //-----------------------------------------------------------
        this._sentCustomer(Integer.parseInt(orderBeanEnviar.getCodigocliente()));

        //Enviar os itens do pedido
        //-----------------------------------------------------------

        OrderStub orderStub = OrderStub.castOrderBeanToOrderStub(orderBeanEnviar, this);

        Call<OrderStub> callOrder = this._orderService.createOrderStub(orderStub);
        retrofit2.Response<OrderStub> retrofitOrderResponse = callOrder.execute();
        // A null body throws on the next line; _prepareOrder catches it and reports a send error.
        OrderStub pedidoEnviado = retrofitOrderResponse.body();

        if (pedidoEnviado.codigo <= 0) return false;


        _orderDao.saveIdOrderSend(codigoPedido, pedidoEnviado.codigo);

        this._sentTabPrices(orderBeanEnviar, pedidoEnviado);


        // Each returned item lowers local stock by replacing the product record. For example, a
        // stock of "10" with 3 sent becomes "7.0".
        pedidoEnviado.getItemOrcamento().forEach(orcamento -> {
            ProductBean productBean = _productDao.getProductById(orcamento.getCodProduto().toString());
            productBean.setStock(String.valueOf(Double.parseDouble(productBean.getEstoque()) - orcamento.getQuantidade().doubleValue()));
            _productDao.deleteById(orcamento.getCodProduto());
            _productDao.save(productBean);
        });

        if (_settingsMobileDao.EnviarDiretoCaixaEstaAtivado()) {
            this._sentPrinter(pedidoEnviado.codigo);
        }

        return true;
    }

    /**
     * Only HTTP 200 counts as printed. Other codes and exceptions produce an error toast.
     */
    private void _sentPrinter(Integer codigoPedido) {
        Util.showMsgToastAlert(this, "Enviando para impressora...");
        try {
            if (this._printerService.ImprimirOrcamento(codigoPedido.toString()).execute().code() == 200) {
                Util.showMsgToast(this, "Enviado para impressora!");

            } else {
                Util.showMsgToastError(this, "Erro no servidor");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Util.LogsErros(getClass(), ex);
            Util.showMsgToast(this, "Erro ao Enviar :" + ex.getMessage());
        }
    }

    /**
     * Posts the local order key, the server order number and the stored table code together. The
     * response is not checked.
     */
    private void _sentTabPrices(OrderBean orderBeanEnviar, OrderStub pedidoEnviado) throws IOException {
        int codPedcelular = Integer.parseInt(orderBeanEnviar.getCodigo());
        int codPedsidServer = pedidoEnviado.codigo;
        int codigoTabela = Integer.parseInt(orderBeanEnviar.getCod_tabela_preco());

        ItemOrderStubTabPrices itemOrderStubTabPrices = new ItemOrderStubTabPrices(codPedcelular, codPedsidServer, codigoTabela);
        this._orderService.itemOrcamentoTabPrecos(itemOrderStubTabPrices).execute();
    }

    private void _sentCustomer(Integer codigoCliente) throws Exception {
        CustomerBean customerBean = _customerDao.getClienteByCodigo(codigoCliente.toString());


        // The send is skipped when getModificado() returns 0. Otherwise the customer goes up as a
        // one-element list.
        boolean existeClienteParaEnviar = customerBean.getModificado() == 0;
        if (existeClienteParaEnviar) return;

        ArrayList<CustomerStub> customerStubs = new ArrayList<>();
        customerStubs.add(new CustomerStub(customerBean));

        Call<List<CustomerStub>> callCustomer = this._customerService.createCustomer(customerStubs);
        retrofit2.Response<List<CustomerStub>> customerStubResponse = callCustomer.execute();
        List<CustomerStub> customerStubList = customerStubResponse.body();

        // A null reply stops here. Otherwise the returned customers are stored and each one's ID
        // is written into the orders through setIdCustomer.
        if (customerStubList == null) return;

        _customerDao.saveAll(customerStubList);
        customerStubList.forEach((c) -> _orderDao.setIdCustomer(c));
    }

    private void excluirItem(String codigochave) {
        orderBean.excluitItemPedido(this, codigochave);
    }


    //Todos os produtos do pedido serão recalculados
    private void ajustarValorPedidoItensByFormaPagamento(Double formPgto) {
        // The parameter shadows the formPgto field and holds only the percent. Each item becomes
        // its quantity times the stored sale price plus that percent, and every discount and
        // surcharge is cleared. For example, 3 units at 10.00 with -5 give 30 - 1.5 = 28.5, and a
        // unit price of 9.5.
        try {
            if (orderBean == null || orderBean.getItemBeans().size() == -1) {
                return;
            } else {
                for (int i = 0; i <= orderBean.getItemBeans().size() - 1; i++) {
                    ProductBean product = _productDao.getProductById(orderBean.getItemBeans().get(i).getIdProduct());
                    double valor = Util.getDouble(orderBean.getItemBeans().get(i).getQuantidade()) * Util.getDouble(product.getSalePrice());
                    double precoAcres = (formPgto / 100) * valor;
                    valor = Util.getDouble(Util.getDouble(valor + precoAcres));
                    orderBean.getItemBeans().get(i).setTotal(Util.getDouble(valor));
                    orderBean.getItemBeans().get(i).setSalePrice(Util.getDouble(valor / Util.getDouble(orderBean.getItemBeans().get(i).getQuantidade())));
                    orderBean.getItemBeans().get(i).setDesc_perc("0.0");
                    orderBean.getItemBeans().get(i).setDesc_Valor("0.0");
                    orderBean.getItemBeans().get(i).setVlrdescitem("0.0");
                    orderBean.getItemBeans().get(i).setVlracresitem("0.0");
                    orderBean.getItemBeans().get(i).setPercacresitem("0.0");
                    orderBean.getItemBeans().get(i).setPercdescitem("0.0");

                }
                orderBean.setVlracrestotal(0.00);
                orderBean.setVlrdesctotal(0.00);

                this.setTotalValueAndTotalQtdItensPedido();

            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Util.LogsErros(getClass(), ex);
        }
    }

    /**
     * Prices every item from the selected table. When the table has no price, which
     * selectionTabela returns as 0, it falls back to precoProduto, which is first copied from the
     * unit price if empty. Item discounts and order totals are cleared. For example, a table price
     * of 12.00 for 2 units gives a total of 24.00.
     */
    private void ajustarValorPedidoItensByTabelaPreco() {
        if (orderBean == null || orderBean.getItemBeans().size() == -1) {
            return;
        } else {
            ProductDAO prodDao = new ProductDAO(this);
            for (int i = 0; i <= orderBean.getItemBeans().size() - 1; i++) {
                Integer idproduto = Integer.parseInt(orderBean.getItemBeans().get(i).getIdProduct());
                Double preco = selectionTabela(idproduto);

                if (orderBean.getItemBeans().get(i).getPrecoProduto().equals("")) {
                    orderBean.getItemBeans().get(i).setPrecoProduto(orderBean.getItemBeans().get(i).getUnitPrice());
                }

                if (preco == 0) {
                    preco = Double.parseDouble(orderBean.getItemBeans().get(i).getPrecoProduto());
                }

                final double valor = Util.getDouble(orderBean.getItemBeans().get(i).getQuantidade()) * preco;
                orderBean.getItemBeans().get(i).setTotal(Util.getDouble(valor));
                orderBean.getItemBeans().get(i).setSalePrice(String.valueOf((Util.getDouble(valor / Util.getDouble(orderBean.getItemBeans().get(i).getQuantidade())))));
                orderBean.getItemBeans().get(i).setDesc_perc("0.0");
                orderBean.getItemBeans().get(i).setDesc_Valor("0.0");
                orderBean.getItemBeans().get(i).setVlrdescitem("0.0");
                orderBean.getItemBeans().get(i).setVlracresitem("0.0");
                orderBean.getItemBeans().get(i).setPercacresitem("0.0");
                orderBean.getItemBeans().get(i).setPercdescitem("0.0");
            }
            orderBean.setVlracrestotal(0.00);
            orderBean.setVlrdesctotal(0.00);
            this.setTotalValueAndTotalQtdItensPedido();
        }
    }


    /**
     * Reprices only the items whose product is in the last selection batch; a batch item with ID 0
     * matches every item. With a table price, the percents are kept and their values are
     * recomputed. For example, a price of 20 with 5 percent surcharge gives 1.0, and 10 percent
     * discount on 2 units gives 2.0 per unit. Without a table price, the fallback price is used
     * and the percents are left untouched.
     */
    private void ajustarItemTabelaPreco() {
        if (orderBean == null || orderBean.getItemBeans().size() == -1) {
            return;
        } else {
            try {
                for (PedidoItemBean item : lstItensPedidoTemporario) {
                    for (int i = 0; i <= orderBean.getItemBeans().size() - 1; i++) {
                        Integer idproduto = Integer.parseInt(orderBean.getItemBeans().get(i).getIdProduct());
                        if ((Util.getDouble(item.getIdProduct())) != 0 && Integer.parseInt(item.getIdProduct()) != idproduto) {
                            continue;
                        }
                        Double preco = selectionTabela(idproduto);

                        if (orderBean.getItemBeans().get(i).getPrecoProduto().equals("")) {
                            orderBean.getItemBeans().get(i).setPrecoProduto(orderBean.getItemBeans().get(i).getUnitPrice());
                        }

                        if (preco == 0) {
                            preco = Util.getDouble(orderBean.getItemBeans().get(i).getPrecoProduto());
                        } else {

                            String desc_Perc = orderBean.getItemBeans().get(i).getDesc_perc();
                            String desc_Valor = orderBean.getItemBeans().get(i).getDesc_Valor();
                            String vlrdesc = orderBean.getItemBeans().get(i).getVlrdescitem();
                            String perc_acres = orderBean.getItemBeans().get(i).getPercacresitem();
                            String perc_Desc = orderBean.getItemBeans().get(i).getPercdescitem();
                            String auxVlracres = String.valueOf(Util.semArredondarDOWN(Double.valueOf((preco * Util.getDouble(perc_acres)) / 100)));
                            orderBean.getItemBeans().get(i).setVlracresitem(auxVlracres);
                            orderBean.getItemBeans().get(i).setDesc_perc("0.0");
                            orderBean.getItemBeans().get(i).setDesc_Valor("0.0");
                            double  valorTotal = Util.getDouble(orderBean.getItemBeans().get(i).getQuantidade()) * preco;
                            double auxValordescItem = valorTotal -  ((Util.getDouble(perc_Desc)*valorTotal)/100);
                            String percDescRecalculado = Util.porcentagemReversa(valorTotal,auxValordescItem,true);
                            double valorDescunit = preco * Util.getDouble(perc_Desc) / 100;
                            orderBean.getItemBeans().get(i).setVlrdescitem(String.valueOf(valorDescunit));
                            orderBean.getItemBeans().get(i).setPercdescitem(percDescRecalculado);
                        }

                        final double valor = Util.getDouble(orderBean.getItemBeans().get(i).getQuantidade()) * (preco);
                        orderBean.getItemBeans().get(i).setTotal(Util.getDouble(valor));
                        orderBean.getItemBeans().get(i).setSalePrice(Util.getDouble(preco));
                    }

                }

                this.setTotalValueAndTotalQtdItensPedido();
            } catch (Exception ex) {
                ex.printStackTrace();
                Util.LogsErros(getClass(), ex);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Nothing about the order is added to the bundle. After re-creation, onCreate rebuilds the
        // screen from the intent extras and storage.
        super.onSaveInstanceState(outState);

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

    }

    /**
     * Merges a batch by product ID. A match is replaced by a new bean with the summed quantity and
     * the incoming price, description and percents, so fields not copied here are lost. For
     * example, 2 stored plus 3 incoming at 10.00 with 10 percent discount gives 5 units, a total
     * of 50 and a discounted value of 45. A product not yet in the order is appended.
     */
    private void loadItensFromPedido(List<PedidoItemBean> transictItens) {
        for (PedidoItemBean pedItem : transictItens) {

            int existe = existeInPedido(pedItem.getIdProduct());
            if (existe > -1) {
                PedidoItemBean pedItemSomado = new PedidoItemBean();
                pedItemSomado.setQuantidade(Util.getDouble(Util.getDouble(orderBean.getItemBeans().get(existe).getQuantidade()) + Util.getDouble(pedItem.quantidade)));
                pedItemSomado.setCod_produto(pedItem.getIdProduct());
                pedItemSomado.setSalePrice(pedItem.getUnitPrice());
                pedItemSomado.setPrecoProduto(pedItem.getUnitPrice());
                pedItemSomado.setPercacresitem(pedItem.getPercacresitem());
                pedItemSomado.setVlrdescitem(pedItem.getVlrdescitem());
                pedItemSomado.setVlracresitem(pedItem.getVlracresitem());
                pedItemSomado.setDescricao_completa(pedItem.getDescricao_completa());
                pedItemSomado.setTotal(Util.getDouble(Util.getDouble(pedItemSomado.getQuantidade()) * Util.getDouble(pedItem.getUnitPrice())));
                double  valorTotal = (Util.getDouble(pedItemSomado.getQuantidade()) * Util.getDouble(pedItemSomado.getUnitPrice()));
                double auxValordescItem = valorTotal -  (Util.getDouble(pedItem.getPercdescitem())/100 * valorTotal);
                String percDescRecalculado = Util.porcentagemReversa(valorTotal,Util.semArredondarUP(auxValordescItem),true );


                if (existeTabelapreco) {
                    pedItemSomado.setPercdescitem(pedItem.getPercdescitem());
                } else {
                    pedItemSomado.setPercdescitem(percDescRecalculado);
                }
                double  valorBruto = (Util.getDouble(pedItemSomado.getQuantidade()) * Util.getDouble(pedItemSomado.getUnitPrice()));
                double valorLiquido = Util.getDouble(pedItem.getPercacresitem())/100 * valorBruto + valorBruto;


                // The surcharge percent is recomputed from values; it is "0" when no surcharge
                // raises the gross value.
                if (valorBruto != valorLiquido) {
                    pedItemSomado.setPercacresitem(Util.porcentagemReversa(valorBruto, Util.semArredondarDOWN(valorLiquido), false));
                } else {
                    pedItemSomado.setPercacresitem("0");
                }

                orderBean.getItemBeans().set(existe, pedItemSomado);
            } else {
                orderBean.getItemBeans().add(pedItem);
            }
        }

    }


    /**
     * Returns the index of the first item whose product ID matches exactly, case included, or -1.
     */
    private int existeInPedido(String idproduto) {
        if (orderBean.getItemBeans().isEmpty()) {
            return -1;
        }

        for (int i = 0; i < orderBean.getItemBeans().size(); i++) {
            if (orderBean.getItemBeans().get(i).getIdProduct().equals(idproduto)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Starts with the "0" placeholder, then adds each table definition linked to the given
     * customer. A size of 1 means no links, which setTabelaPrecoSpinner relies on.
     */
    public List<Cod_TabelaPrecoBean> listClienteTabelaPreco(int Idcliente) {

        List<Cod_TabelaPrecoBean> lstTabelaPreco = new ArrayList<>();
        PricesTableDAO tabelaPrecoDao = new PricesTableDAO(this);
        List<TabelaPrecoBean> _lstClienteTabelaPreco = tabelaPrecoDao.buscaClienteTP();
        List<TabelaPrecoBean> _lstTabelaPreco = tabelaPrecoDao.buscaCTP();
        // listar tabelas de preço
        lstTabelaPreco.add(0, new Cod_TabelaPrecoBean("0", "TABELA DE PREÇO",0));
        for (int i = 0; i < _lstClienteTabelaPreco.size(); i++) {

            if (_lstClienteTabelaPreco.get(i).getCodCliente() == Idcliente) {

                int idCTPni = _lstClienteTabelaPreco.get(i).getIdtabprecoCliente();

                for (int j = 0; j < _lstTabelaPreco.size(); j++) {
                    if (idCTPni == _lstTabelaPreco.get(j).getIdCTP()) {
                        String idCTPCliente = _lstTabelaPreco.get(j).getIdCTP().toString();
                        String descricaoCTP = _lstTabelaPreco.get(j).getDescricaoCTP();
                        Integer permitirdesc = _lstTabelaPreco.get(j).getPermitirdesc();
                        Cod_TabelaPrecoBean tabela = new Cod_TabelaPrecoBean(String.valueOf(idCTPCliente), descricaoCTP, permitirdesc);
                        lstTabelaPreco.add(tabela);

                    }
                }
            }
        }
        return lstTabelaPreco;
    }


    /**
     * Offers the placeholder plus every table, or null if the DAO throws.
     */
    public List<Cod_TabelaPrecoBean> listClienteTabelaPreco() {

        List<Cod_TabelaPrecoBean> lstTabelaPreco = new ArrayList<>();
        PricesTableDAO tabelaPrecoDao = new PricesTableDAO(this);
        try {
            List<TabelaPrecoBean> _lstTabelaPreco = tabelaPrecoDao.buscaCTP();
            // listar tabelas de preço
            lstTabelaPreco.add(0, new Cod_TabelaPrecoBean("0", "TABELA DE PREÇO", 0));

            for (TabelaPrecoBean tabpreco : _lstTabelaPreco) {
                String idCTPClientes = tabpreco.getIdCTP().toString();
                String descricaoCTP = tabpreco.getDescricaoCTP();
                Integer permitirdesc = tabpreco.getPermitirdesc();
                Cod_TabelaPrecoBean tabela = new Cod_TabelaPrecoBean(String.valueOf(idCTPClientes), descricaoCTP, permitirdesc);
                lstTabelaPreco.add(tabela);
            }
            return lstTabelaPreco;
        } catch (Exception ex) {

            Log.w("tabPreco", ex);
            return null;
        }

    }

    /**
     * The row, its icon and the spinner always change visibility together. onClick relies on the
     * spinner's visibility to decide whether a table applies.
     */
    public void visivelTabelaPreco(boolean visivel) {
        if (visivel) {

            linearLayoutTabelaPreco.setVisibility(View.VISIBLE);
            imageTabelapreco.setVisibility(View.VISIBLE);
            spinnerTabelaPreco.setVisibility(View.VISIBLE);
        } else {
            linearLayoutTabelaPreco.setVisibility(View.GONE);
            spinnerTabelaPreco.setVisibility(View.GONE);
            imageTabelapreco.setVisibility(View.GONE);
        }
    }


    /**
     * Scans all product prices for the selected table code and the product ID. It returns 0.00
     * when nothing matches or on any exception, such as an empty spinner or a code that is not
     * numeric; callers read 0 as no table price.
     */
    public double selectionTabela(Integer Idproduto) {
        try {
            PricesTableDAO tabelaPrecoDao = new PricesTableDAO(this);
            List<TabelaPrecoBean> _lstPTP = tabelaPrecoDao.buscaPTP();
            int codigoTabela = Integer.parseInt(((Cod_TabelaPrecoBean) spinnerTabelaPreco.getSelectedItem()).getCodigo());

            for (int i = 0; i < _lstPTP.size(); i++) {

                if (codigoTabela == _lstPTP.get(i).getIdtabpreco() && _lstPTP.get(i).getIdproduto().toString().equals(Idproduto.toString())) {

                    return _lstPTP.get(i).getPrecovenda();
                }
            }
        } catch (Exception e) {
            return 0.00;

        }
        return 0.00;
    }

    /**
     * Copies price, percents and values from the product. The quantity comes from QtdItens, and
     * the total is QtdItens times the sale price, rounded by Util.getDouble.
     */
    public PedidoItemBean newProdutoToItemPedido(ProductBean item) {

        PedidoItemBean pedidoItemBean;
        pedidoItemBean = new PedidoItemBean();

        pedidoItemBean.setSalePrice(item.getSalePrice());
        pedidoItemBean.setPercdescitem(item.getPercdescitem());
        pedidoItemBean.setPercacresitem(item.getPercacresitem());
        pedidoItemBean.setVlrdescitem(item.getVlrdescitem());
        pedidoItemBean.setVlracresitem(item.getVlracresitem());
        pedidoItemBean.setTabelaPreco(item.getSalePrice());
        pedidoItemBean.setQuantidade(item.getQtdItens().toString());
        pedidoItemBean.setCod_produto(item.getCod_interno());
        pedidoItemBean.setDescricao_completa(item.getDescricao_completa());
        pedidoItemBean.setTotal(Util.getDouble(item.getQtdItens() * Util.getDouble(item.getSalePrice())));

        return pedidoItemBean;
    }

    /**
     * True only when the order's stored table code equals the selected spinner code. Any
     * exception, such as a null code or an empty spinner, yields false.
     */
    public boolean tabPrecoExist() {
        boolean existe = false;

        try {
            if (orderBean.getCod_tabela_preco().equals(((Cod_TabelaPrecoBean) spinnerTabelaPreco.getSelectedItem()).getCodigo())) {
                existe = true;
            }
            return existe;
        } catch (Exception e) {

            return existe;

        }


    }


}
