/*
 * Lists the device's orders in two tabs and offers floating buttons to start a new order or to
 * send every pending order; when the server is reachable on creation, it also refreshes the local
 * product table. Sending runs as a chain: pending customers are handled first, then unsent orders
 * become stubs that are posted in one asynchronous call. Each returned order may get its server
 * code saved, has a price-table record posted and lowers local stock, and then both tabs reload.
 * The product refresh runs in an AsyncTask that counts the products changed since the last update
 * and fetches them in blocks of the company's configured size. Product access goes through the
 * static DAO on PrincipalActivity, which requestProdutos replaces and _updateProductStock later
 * uses.
 */
package br.com.galrifen.forcavendaapp.controller.pedido;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.adapter.FragmentPageAdapter;
import br.com.galrifen.forcavendaapp.bean.CustomerBean;
import br.com.galrifen.forcavendaapp.bean.OrderBean;
import br.com.galrifen.forcavendaapp.bean.ProductBean;
import br.com.galrifen.forcavendaapp.controller.PrincipalActivity;
import br.com.galrifen.forcavendaapp.dao.CompanyDAO;
import br.com.galrifen.forcavendaapp.dao.CustomerDAO;
import br.com.galrifen.forcavendaapp.dao.OrderDAO;
import br.com.galrifen.forcavendaapp.dao.ProductDAO;
import br.com.galrifen.forcavendaapp.fragments.pedidos.FragmentPedidosAEnviar;
import br.com.galrifen.forcavendaapp.fragments.pedidos.FragmentPedidosEnviados;
import br.com.galrifen.forcavendaapp.service.BaseSERVICE;
import br.com.galrifen.forcavendaapp.service.CustomerService;
import br.com.galrifen.forcavendaapp.service.OrderService;
import br.com.galrifen.forcavendaapp.service.ProdutosService;
import br.com.galrifen.forcavendaapp.stubs.CustomerStub;
import br.com.galrifen.forcavendaapp.stubs.ItemOrderStubTabPrices;
import br.com.galrifen.forcavendaapp.stubs.OrderStub;
import br.com.galrifen.forcavendaapp.stubs.ProductStub;
import br.com.galrifen.forcavendaapp.util.Encryption;
import br.com.galrifen.forcavendaapp.util.TipoMsg;
import br.com.galrifen.forcavendaapp.util.Util;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Acts as the single click listener for all three floating buttons and as the page listener of the
 * pager, so onClick and onPageSelected tell events apart by view id and page index.
 */
public class MenuPedidosActivityTab extends AppCompatActivity implements View.OnClickListener, ViewPager.OnPageChangeListener{

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private FragmentPageAdapter mAdapterViewPager;
    private FloatingActionButton fabNovoPedido, fabEnviarTodos, fabOpcoes;
    private Animation fab_open, fab_close, rotate_forward, rotate_backward;
    /**
     * Only animateFAB flips this, and it decides whether the next toggle opens or closes the
     * secondary buttons.
     */
    private Boolean isFabOpen = false;
    private String[] ar;
    /**
     * Created in onCreate and used by onClick, _sentOrders and the send callbacks, so none of them
     * may run before onCreate.
     */
    private OrderDAO orderDAO = null;
    private String TAG = MenuPedidosActivityTab.class.getSimpleName();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_pedidos_tab);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Pedidos");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The product refresh starts here, before the pager is built, and is skipped entirely when
        // Util.NET_SERVIDOR returns false.
        if(Util.NET_SERVIDOR(this)){
            requestProdutos();
        }



        mTabLayout = (TabLayout) findViewById(R.id.tablayout);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mAdapterViewPager = new FragmentPageAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapterViewPager);
        mViewPager.addOnPageChangeListener(this);
        // The tabs take their count and titles from the adapter set just above, so the adapter
        // must be attached first.
        mTabLayout.setupWithViewPager(mViewPager);
        orderDAO = new OrderDAO(this);

        fabNovoPedido = findViewById(R.id.fabNovoPedido);
        fabNovoPedido.setOnClickListener(this);


        fabEnviarTodos = findViewById(R.id.fabEnviarTodos);
        fabEnviarTodos.setOnClickListener(this);

        fabOpcoes = findViewById(R.id.fabOpcoes);
        fabOpcoes.setOnClickListener(this);

        fab_open = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_open);
        fab_close = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.fab_close);
        rotate_forward = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.rotate_forward);
        rotate_backward = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.rotate_backward);

        Util.setSettingsAdvanceds(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Returns true for every item, so no item reaches the superclass handler; only the home button
     * finishes the activity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            switch (item.getItemId()) {
                // Respond to the action bar's Up/Home button
                case android.R.id.home:
                    finish();
                    break;
            }
        }catch (Exception e){
            Util.LogsErros(getClass(),e);
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Toggles the two secondary buttons. Closing plays the close animations and makes both buttons
     * unclickable, while opening plays the open animations and makes them clickable again.
     */
    public void animateFAB() {
        if (isFabOpen) {
            fabOpcoes.startAnimation(rotate_backward);
            fabEnviarTodos.startAnimation(fab_close);
            fabEnviarTodos.setVisibility(View.VISIBLE);
            fabNovoPedido.startAnimation(fab_close);
            fabEnviarTodos.setClickable(false);
            fabNovoPedido.setClickable(false);
            isFabOpen = false;
            Log.d("Tomas", "close");

        } else {
            fabOpcoes.startAnimation(rotate_forward);
            fabNovoPedido.startAnimation(fab_open);
            fabEnviarTodos.startAnimation(fab_open);
            fabEnviarTodos.setVisibility(View.VISIBLE);
            fabNovoPedido.setClickable(true);
            fabEnviarTodos.setClickable(true);
            isFabOpen = true;

        }
    }

    @Override
    public void onClick(View v) {
        // The three id checks are independent ifs, each matching one of the buttons registered in
        // onCreate.
        if (v.getId() == R.id.fabNovoPedido) {
            Intent i = new Intent(v.getContext(),GerarPedidoActivity.class);
            i.putExtra("mode",0);
            startActivity(i);
        }
        if (v.getId() == R.id.fabEnviarTodos) {

            // With no pending order, the user sees an alert and the method returns before the
            // button is disabled or the confirmation appears.
            if(!orderDAO.ExistePedidoParaEnviar()){
                Util.showMsgToastAlert(this,getString(R.string.error_enviar_pedido_lista_vazia));
                return;
            }

            fabEnviarTodos.setEnabled(false);
            Util.showMsgConfirm(this, "Atenção", "Todos os pedidos gravados serão enviados. \nDeseja realmente enviar?", TipoMsg.ALERTA, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Sending runs only after confirmation and only if the server is reachable.
                    // Exceptions thrown by _sentOrders, including those from _sentCustomers and
                    // the DAO, are logged and shown as an error toast.
                    if(Util.NET_SERVIDOR(MenuPedidosActivityTab.this)) {
                        try {
                            _sentOrders();
                        } catch (Exception e) {
                            Util.LogsErros(getClass(), e);
                            Util.showMsgToastError(MenuPedidosActivityTab.this, getString(R.string.error_enviar_pedido));
                        }
                    }
                }
            });
            fabEnviarTodos.setEnabled(true);
        }

        if(v.getId() == R.id.fabOpcoes){
            // When Util.config_enviar_tudo is set, this button opens a new order in mode 0, like
            // fabNovoPedido, instead of expanding the menu.
            if(!Util.config_enviar_tudo){
                animateFAB();
            }else{
                Intent i = new Intent(v.getContext(),GerarPedidoActivity.class);
                i.putExtra("mode",0);
                startActivity(i);
            }

        }

    }

    /**
     * The progress dialog cannot be cancelled, so every path must dismiss it: the catch block
     * below, both branches of onResponse and onFailure. The preparation runs on the calling
     * thread, and _sentCustomers inside it makes a synchronous request.
     */
    private void _sentOrders() throws Exception {
        ProgressDialog mProgressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog_Info);
        mProgressDialog.setMessage("Enviando Registros !!...");
        mProgressDialog.setTitle("Pedidos");
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();

        List<OrderStub> list = new ArrayList<>();
        try {
        // Customers are handled before orders are read, because each customer returned by the
        // server is passed to OrderDAO.setIdCustomer.
        _sentCustomers();orderDAO.setUUID();



        orderDAO.getOrdersNotSend().forEach(item -> {
            OrderStub orderStub = OrderStub.castOrderBeanToOrderStub(item,this);
            // This return only skips the current element, so an order whose stub has no items is
            // left out of the upload.
            if(orderStub.getItemOrcamento().isEmpty()) return;
            list.add(orderStub);
        });
        } catch (Exception e) {
            mProgressDialog.dismiss();
            throw e;
        }

        // The list is posted even when empty; the success toast then depends on the server
        // returning a non-empty list.
        Call<List<OrderStub>> orderStubCall = Util.createServiceWeb(OrderService.class).createOrderStub(list);
        orderStubCall.enqueue(new Callback<List<OrderStub>>() {
            @Override
            public void onResponse(Call<List<OrderStub>> call, Response<List<OrderStub>> response) {
                if(!response.isSuccessful()){
                    Util.showMsgToastError(MenuPedidosActivityTab.this,getString(R.string.error_enviar_pedido));
                    mProgressDialog.dismiss();
                    return;
                }

                List<OrderStub> orderStubList = response.body();
                // The server code is saved only when codigo is above zero, but _sentTabPrice and
                // _updateProductStock run for every returned stub. _sentTabPrice makes a
                // synchronous request inside this callback.
                orderStubList.forEach(it -> {
                    if (it.codigo > 0) {
                        orderDAO.saveIdOrderSend(it.codigoPedidoDispositivo, it.codigo);
                    }
                    _sentTabPrice(it);
                    _updateProductStock(it);
                });
                // Both tabs reload only after all returned orders are processed, so they show the
                // saved server codes.
                updateFragment();

                if(!orderStubList.isEmpty()){
                    Util.showMsgToast(MenuPedidosActivityTab.this, getString(R.string.sucess_enviar_pediso));
                }

                mProgressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<List<OrderStub>> call, Throwable t) {
                Util.showMsgToastError(MenuPedidosActivityTab.this,getString(R.string.error_enviar_pedido));
                mProgressDialog.dismiss();
            }
        });
    }

    private void updateFragment(){
        // Assumes page 0 holds FragmentPedidosAEnviar and page 1 holds FragmentPedidosEnviados;
        // any other order makes these casts throw.
        FragmentPedidosAEnviar fragmentPedidosAEnviar = (FragmentPedidosAEnviar) mAdapterViewPager.getFragment(0);
        fragmentPedidosAEnviar.updateListPedidos();
        FragmentPedidosEnviados fragmentPedidosEnviados = (FragmentPedidosEnviados) mAdapterViewPager.getFragment(1);
        fragmentPedidosEnviados.updateListPedidos();
    }

    /**
     * For each item, reads the product by code, subtracts the item quantity from the stock string
     * parsed as a double, then deletes and saves the product again. For example, stock "10" and
     * quantity 3 store "7.0". A failing item is logged and does not stop the rest.
     */
    private void _updateProductStock(OrderStub orderStub) {
        orderStub.getItemOrcamento().forEach(it -> {

            try {
                String idProduct = it.getCodProduto().toString();
                ProductBean productBean = PrincipalActivity.productDAO.getProductById(idProduct);
                double nStock = Double.parseDouble(productBean.getEstoque()) - it.getQuantidade().doubleValue();
                productBean.setStock(String.valueOf(nStock));
                PrincipalActivity.productDAO.deleteById(it.getCodProduto());
                PrincipalActivity.productDAO.save(productBean);
            }catch (Exception e){
                Util.LogsErros(this,e);
            }

        });
    }

    /**
     * Builds the price-table record from the server order code, read twice through getCodigo and
     * the codigo field, and from the price-table code of the local order found by its device id.
     * Only IOException is caught, so a non-numeric price-table code throws NumberFormatException
     * to the caller.
     */
    private void _sentTabPrice(OrderStub item) {
        OrderService orderService = Util.createServiceWeb(OrderService.class);
       int codPedido = item.getCodigo();
       int idColumnName = item.codigo;
       OrderBean orderBean = orderDAO.getOrderById(item.codigoPedidoDispositivo);
       int codTabPreco = Integer.parseInt(orderBean.getCod_tabela_preco());
       ItemOrderStubTabPrices itemOrderStubTabPrices = new ItemOrderStubTabPrices(codPedido,idColumnName,codTabPreco);


        try {
            // The response body is discarded, so only I/O failures are reported to the user.
            orderService.itemOrcamentoTabPrecos(itemOrderStubTabPrices).execute().body();
        } catch (IOException e) {
            Util.LogsErros(getClass(),e);
            Util.showMsgToastError(this,getString(R.string.error_enviar_pedido));
        }
    }

    /**
     * When any customer is waiting to be sent, it shows an alert and returns without a request.
     * Otherwise it converts the list to stubs, posts them synchronously, saves what comes back and
     * updates the orders' customer ids.
     */
    private void _sentCustomers() throws Exception {
        List<CustomerStub> customersCastedList = new ArrayList<>();
        CustomerDAO customerDAO = new CustomerDAO(this);
        List<CustomerBean> customerBeanList = customerDAO.getCustomerBeansToSent();

        if(!customerBeanList.isEmpty()) {
            Util.showMsgToastAlert(this,getString(R.string.alert_cliente_sincronizar));
            return;
        }

        customerBeanList.forEach(item -> {
            CustomerStub customersCasted = new CustomerStub(item);
            customersCastedList.add(customersCasted);
        });

        if(customersCastedList.isEmpty()) return;

        // execute() blocks the calling thread, and a null body leaves the local customers and
        // orders unchanged.
        List<CustomerStub> customerStubList = Util.createServiceWeb(CustomerService.class).createCustomer(customersCastedList).execute().body();

        if(customerStubList != null){
            customerDAO.saveAll(customerStubList);
            // The method reference creates one OrderDAO when this line runs and calls
            // setIdCustomer on it for each returned stub.
            customerStubList.forEach(new OrderDAO(this)::setIdCustomer);
        }

    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Calls onResume on the selected fragment directly, so its resume logic runs again each
        // time its tab is selected.
        Fragment fragment = mAdapterViewPager.getFragment(i);
        if(fragment != null){
            fragment.onResume();
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    private void requestProdutos(){

        // Replaces the shared static DAO before the task is built, because the task's field
        // initializer reads it on this thread to get the last update date.
        PrincipalActivity.productDAO = new ProductDAO(MenuPedidosActivityTab.this);

        AsyncTask<Void, Void, Void> atualizaProdutosService = new AsyncTask<Void, Void, Void>() {

            private ProgressDialog progress;
            String mensagem = "Verificando registros...";
            // Every request in this refresh sends only this encrypted date string, never the plain
            // date.
            String dataCriptografada = Encryption.encry(PrincipalActivity.productDAO.getDataUltimaAtualizacao(),"ENCRYPTION_KEY_PLACEHOLDER",true);
            Boolean error = false;


            // Runs on the UI thread during the execute() call, before doInBackground, so the
            // dialog exists before any background message update.
            @Override
            protected void onPreExecute() {
                try {
                    progress = new ProgressDialog(MenuPedidosActivityTab.this, R.style.AppTheme_Dark_Dialog_Info);
                    progress.setMessage("Realizando Consulta por favor aguarde !!...");
                    progress.setTitle("Produtos");
                    progress.setCancelable(false);
                    progress.show();
                } catch (Exception e) {
                    Util.LogsErros(getClass(),e);
                    e.printStackTrace();
                }
            }



            @Override
            protected void onProgressUpdate(Void... values) {
                super.onProgressUpdate(values);
            }

            @Override
            protected Void doInBackground(Void... voids) {
                try {

                    // Builds its own client with the Util timeouts instead of using
                    // Util.createServiceWeb as the order and customer calls do.
                    OkHttpClient client = new OkHttpClient.Builder()
                            .connectTimeout(Util.CONNECT_TIMEOUT, TimeUnit.SECONDS)
                            .readTimeout(Util.READ_TIMEOUT, TimeUnit.SECONDS)
                            .build();

                    Retrofit retrofit = new Retrofit.Builder()
                            .baseUrl(BaseSERVICE.BASE_SERVIDOR + BaseSERVICE.BaseUrl())
                            .addConverterFactory(GsonConverterFactory.create())
                            .client(client)
                            .build();


                    final ProdutosService service = retrofit.create(ProdutosService.class);

                    mensagem = "Conectando com servidor...";

                    // Each posted runnable reads the shared mensagem field when it runs, not when
                    // it is posted, so it may show a later message.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progress.setMessage(mensagem);
                        }
                    });

                    // Carregar o total de Produtos
                    Long totalProdutos;

                    Call<Long> call = service.getTotalProdutosUpdate(dataCriptografada);
                    totalProdutos = call.execute().body();

                    mensagem = "Buscando Total de Registros...";

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progress.setMessage(mensagem);
                        }
                    });

                    // A null count makes this unboxing throw NullPointerException, which the catch
                    // below handles as an error.
                    if (totalProdutos > 0) {

                        // Busca os produtos em blocos de qtdSinc registros
                        int startAt = 0;
                        Integer qtdSinc =  PrincipalActivity.empresadao.getConfigPadraoObject().getQtdSinc();

                        // With 250 products and qtdSinc 100, requests start at 0, 100 and 200, and
                        // the messages read "Carregando 100 de 250", "200 de 250" and "300 de
                        // 250", since startAt grows past the total on the last block.
                        while (startAt < totalProdutos) {

                            Call<List<ProductStub>> callSubList = service.listProdutosWithLimitAndfSet(dataCriptografada, startAt, qtdSinc);
                            List<ProductStub> produtoRestList = callSubList.execute().body();

                            PrincipalActivity.productDAO.InserirTodos(produtoRestList);

                            startAt += qtdSinc;

                            mensagem = "Carregando " + startAt + " de " + totalProdutos;

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progress.setMessage(mensagem);
                                }
                            });

                        }
                    }


                    CompanyDAO companyDAO = new CompanyDAO(MenuPedidosActivityTab.this);

                    // Only for the company whose stored CNPJ equals this fixed value, an extra
                    // request fetches raw-material products and the DAO removes them locally.
                    if(companyDAO.getEmpresa().getCnpj().equalsIgnoreCase("12345678000100")) {
                        Call<List<ProductStub>> CallProdutosExcluidos = service.getProdutoMateriaPrima(dataCriptografada);
                        List<ProductStub> produtosListExcluido = CallProdutosExcluidos.execute().body();

                        PrincipalActivity.productDAO.ExcluirProdutoMateriaPrima(produtosListExcluido);
                    }

                } catch (Exception e) {
                    Util.LogsErros(getClass(),e);
                    error = true;
                    e.printStackTrace();
                }
                // After any failure the background thread sleeps one second before returning,
                // which delays the dismissal of the dialog and the error toast.
                if (error) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        Util.LogsErros(getClass(),e);
                        e.printStackTrace();
                    }
                }
                return null;
            }

            // onPostExecute already runs on the UI thread, so the runOnUiThread calls below run
            // their toasts at once.
            @Override
            protected void onPostExecute(Void aVoid) {
                progress.dismiss();
                if(!error){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Util.showMsgToast(MenuPedidosActivityTab.this, "Estoque Atualizado com Sucesso!");
                        }
                    });
                }else{
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Util.showMsgToastError(MenuPedidosActivityTab.this, "Erro ao Atualizar o Estoque!");
                        }
                    });


                }
            }

        };

        // Passes null varargs, which doInBackground ignores.
        atualizaProdutosService.execute((Void[]) null);
    }
}
