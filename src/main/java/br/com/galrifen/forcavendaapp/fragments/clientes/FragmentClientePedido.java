/*
 * Shows one customer's locally stored orders in a list and lets the user open an order, start a
 * new one, or upload that customer's unsent orders to the server. The customer arrives in the
 * fragment arguments and is read in onCreate. onCreateView builds the list from OrderDAO, and
 * onStart and updateListPedidos reload it into the same adapter. A floating button shows or hides
 * two more buttons through animateFAB. enviarListPedidos posts the orders with Retrofit; for each
 * order the server accepts, it calls tabpreco to post the order's price table and saves the server
 * code locally.
 */
package br.com.galrifen.forcavendaapp.fragments.clientes;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.adapter.PedidoClienteRecycleAdapter;
import br.com.galrifen.forcavendaapp.bean.CustomerBean;
import br.com.galrifen.forcavendaapp.bean.OrderBean;
import br.com.galrifen.forcavendaapp.controller.pedido.GerarPedidoActivity;
import br.com.galrifen.forcavendaapp.dao.CompanyDAO;
import br.com.galrifen.forcavendaapp.dao.CustomerDAO;
import br.com.galrifen.forcavendaapp.dao.OrderDAO;
import br.com.galrifen.forcavendaapp.dao.SettingsMobileDAO;
import br.com.galrifen.forcavendaapp.interfaces.RecyclerViewOnClickListenerHack;
import br.com.galrifen.forcavendaapp.service.BaseSERVICE;
import br.com.galrifen.forcavendaapp.service.CustomerService;
import br.com.galrifen.forcavendaapp.service.OrderService;
import br.com.galrifen.forcavendaapp.stubs.CustomerStub;
import br.com.galrifen.forcavendaapp.stubs.ItemOrderStubTabPrices;
import br.com.galrifen.forcavendaapp.stubs.OrderStub;
import br.com.galrifen.forcavendaapp.util.TipoMsg;
import br.com.galrifen.forcavendaapp.util.Util;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class FragmentClientePedido extends Fragment {

    /**
     * Orders currently shown; each reload replaces the whole list and hands it to the adapter.
     */
    private List<OrderBean> lstPedidos;
    private RecyclerView mRecyclerView;
    private PedidoClienteRecycleAdapter mAdapter;
    /**
     * Context of the inflated view, set in onCreateView and reused later by the DAOs and the
     * upload callbacks.
     */
    private Context context;
    /**
     * Customer whose orders are shown; when it is null, no DAO is created and the list stays
     * empty.
     */
    private CustomerBean bean;
    private Bundle bundle;
    /**
     * Created only when bean is non-null; onStart and the upload code rely on that same condition
     * before using it.
     */
    private OrderDAO pedidosDAO;
    private FloatingActionButton fabOpcoes, fabNovoPedido, fabEnviarTodos;
    /**
     * True while the new-order and send-all buttons are expanded; it starts false, so the first
     * tap on fabOpcoes opens them.
     */
    private Boolean isFabOpen = false;
    private Animation fab_open, fab_close, rotate_forward, rotate_backward;
    private final String TAG = "CliPedido";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = getArguments();
        // The fragment must be created with arguments holding the customer under "cliente_key";
        // without arguments getArguments returns null and this line throws.
        bean = bundle.getParcelable("cliente_key");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_cliente_pedido, container, false);
        this.context = rootView.getContext();

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view_cliente_pedidos);
        // Starts empty so the adapter always gets a non-null list, even when there is no customer.
        lstPedidos = new ArrayList<>();

        if ( bean != null ) {
            pedidosDAO = new OrderDAO(rootView.getContext());
            lstPedidos = pedidosDAO.ConsultarPedidosCliente( bean.getCodigo());
        }

        LinearLayoutManager llm = new LinearLayoutManager(rootView.getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(llm);

        //Visualizar Pedido por Cliente
        mAdapter = new PedidoClienteRecycleAdapter(lstPedidos, rootView.getContext());
        mAdapter.setmRecyclerViewOnClickListenerHack(new RecyclerViewOnClickListenerHack() {

            @Override
            public void onClickListener(View view, int position) {

                Intent i = new Intent(rootView.getContext(), GerarPedidoActivity.class);
                OrderBean item = mAdapter.getPedidoBean(position);
                i.putExtra("codigo", item.getCodigo());

                // A positive sent code means the server already holds the order, so it opens
                // read-only; a code of 0 gives mode 2 and opens it for editing.
                if ( item.getCodpedido_enviado() > 0 ) {
                    i.putExtra("mode", 1); // view
                } else {
                    i.putExtra("mode", 2); // update
                }
                startActivity(i);

            }

            @Override
            public void onLongPressClickListener(View view, int position) {

            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {

            }

        });
        mRecyclerView.setAdapter(mAdapter);


        //Click - FloatingActionButton "Novo Pedido"
        fabNovoPedido = (FloatingActionButton) rootView.findViewById(R.id.fabNovoPedido);
        fabNovoPedido.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SettingsMobileDAO sDAO = new SettingsMobileDAO(view.getContext());
                CompanyDAO companyDAO = new CompanyDAO(context);
                companyDAO.getConfigPadraoObject();

                try {

                    // With the blocked-sale setting off, any situation other than "0" stops here
                    // with an alert. With the setting on, such a customer gets a confirmation
                    // first. A customer in situation "0" opens a new order in mode 0 right away.
                    if( !sDAO.VenderParaBloqueadoEstaAtivado() && !bean.getSituacao().equals("0") ) {
                        Util.showMsgAlertOK(getActivity(), view.getContext().getString(R.string.label_atencao), "Cliente negativado! Venda não permitida!", TipoMsg.ALERTA);
                        return;
                    } else {

                        if( !bean.getSituacao().equals("0") ) {

                            // The order screen opens only from the dialog's confirming listener;
                            // dismissing the dialog starts nothing.
                            Util.showMsgConfirm( getActivity(),
                                        getActivity().getApplicationContext().getString(R.string.label_atencao),
                                        getActivity().getApplicationContext().getString(R.string.alert_cliente_impedimento_financeiro), TipoMsg.ALERTA, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            Intent iCliente = new Intent( view.getContext(), GerarPedidoActivity.class);
                                            iCliente.putExtra("mode", 0);
                                            iCliente.putExtra("cliente", FragmentClientePedido.this.bean);

                                            startActivity(iCliente);

                                        }
                                    }
                            );

                        } else {

                            Intent i = new Intent( view.getContext(), GerarPedidoActivity.class);
                            i.putExtra("mode", 0);
                            i.putExtra("cliente", FragmentClientePedido.this.bean);
                            startActivity(i);

                        }
                    }

                } catch (Exception e) {
                    // A null bean makes getSituacao throw a NullPointerException, which lands here
                    // and is reported as no customer selected.
                    e.printStackTrace();
                    // Inside the listener, this is the anonymous listener, so the error is logged
                    // under that class.
                    Util.LogsErros( this.getClass(), e);
                    Util.showMsgToastAlert(getActivity(), "Não existe cliente selecionado!");
                }
            }
        });

        //Click - FloatingActionButton "Todos Pedidos"
        fabEnviarTodos = (FloatingActionButton) rootView.findViewById(R.id.fabEnviarTodos);
        fabEnviarTodos.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                try {

                    // The upload is attempted only when this check returns true; otherwise the tap
                    // does nothing here.
                    if( Util.NET_SERVIDOR(getActivity())) {

                        enviarListPedidos();

                    }

                } catch (Exception e) {
                    Util.LogsErros( this.getClass(), e);
                }

            }
        });

        fabOpcoes = (FloatingActionButton) rootView.findViewById(R.id.fabOpcoes);
        fabOpcoes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                animateFAB();
            }
        });

        fab_open = AnimationUtils.loadAnimation(rootView.getContext(), R.anim.fab_open);
        fab_close = AnimationUtils.loadAnimation(rootView.getContext(), R.anim.fab_close);
        rotate_forward = AnimationUtils.loadAnimation(rootView.getContext(), R.anim.rotate_forward);
        rotate_backward = AnimationUtils.loadAnimation(rootView.getContext(), R.anim.rotate_backward);

        return rootView;

    }

    @Override
    public void onStart() {
        super.onStart();
        // Cliente: Atualizar informações da Lista de Pedidos
        if (bean != null) {
            lstPedidos = pedidosDAO.ConsultarPedidosCliente(bean.getCodigo());
            mAdapter.setListPedidos(lstPedidos);
        }
    }

    public void animateFAB(){

        // Closing: the menu button rotates back, both buttons play the close animation and stop
        // taking clicks, and the flag flips so the next tap opens them again.
        if(isFabOpen){

            fabOpcoes.startAnimation(rotate_backward);
            fabEnviarTodos.startAnimation(fab_close);
            fabEnviarTodos.setVisibility(View.VISIBLE);
            fabNovoPedido.startAnimation(fab_close);
            // Turning off clicks is what disables the buttons; the send-all button stays VISIBLE
            // while closed.
            fabEnviarTodos.setClickable(false);
            fabNovoPedido.setClickable(false);
            isFabOpen = false;
        } else {

            // Opening: the mirror of the branch above, which makes both buttons clickable and sets
            // the flag to true.
            fabOpcoes.startAnimation(rotate_forward);
            fabNovoPedido.startAnimation(fab_open);
            fabEnviarTodos.startAnimation(fab_open);
            fabEnviarTodos.setVisibility(View.VISIBLE);
            fabNovoPedido.setClickable(true);
            fabEnviarTodos.setClickable(true);
            isFabOpen = true;


        }
    }

    //Envar a Lista de Pedido
    private void enviarListPedidos() throws Exception {

        try {

            CustomerDAO customerDAO = new CustomerDAO(context);
            customerDAO.getCustomerBeansToSent();

            // Customers still waiting to be sent must be synced first; while any exist, the user
            // only sees a toast and no order is sent.
            if (customerDAO.getCustomerBeansToSent().size() > 0) {

                Util.showMsgToastAlert(getActivity(), "Favor Sincronize cliente");

            } else {

                List<CustomerBean> customerBeans = customerDAO.getCustomerBeansToSent();

                List<CustomerStub> customerStubs = new ArrayList<>();
                for (CustomerBean customerBean : customerBeans) {
                    customerStubs.add(new CustomerStub(customerBean));
                }

                if (customerStubs.size() > 0) {
                    Retrofit retrofit = new Retrofit.Builder()
                            .baseUrl(BaseSERVICE.BASE_SERVIDOR + BaseSERVICE.BaseUrl())
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();
                    CustomerService customerService = retrofit.create(CustomerService.class);
                    Gson gson = new GsonBuilder()
                            .setLenient()
                            .create();
                    gson.toJson(customerStubs);

                    if( customerStubs.size() > 0) {

                        List<CustomerStub> lstCustomers = null;
                        Response<List<CustomerStub>> responseCustomer = customerService.createCustomer(customerStubs).execute();
                        lstCustomers = responseCustomer.body();
                        if (lstCustomers != null) {
                            customerDAO.saveAll(lstCustomers);
                            OrderDAO ordersDAO = new OrderDAO(context);
                            for (CustomerStub customerStub : lstCustomers) {

                                try {
                                    ordersDAO.setIdCustomer(customerStub);
                                } catch (Exception e) {
                                    Util.LogsErros(getClass(), e );
                                }

                            }
                        }
                    }
                }

                //Envia Pedido
                final List<OrderBean> lstPedidos = pedidosDAO.getOrdersNotSend(bean.codigo);
                // Only this customer's unsent orders are uploaded; an empty result shows a message
                // and returns before the progress dialog appears.
                if (lstPedidos.size() == 0) {
                    Util.showMsgToastAlert( getActivity(), getString(R.string.error_enviar_pedido_lista_vazia));
                    return;
                }
                List<OrderStub> orderStubs = new ArrayList<OrderStub>();
                for (OrderBean orderBean : lstPedidos) {
                    // An order that fails to convert is logged and reported but then skipped, and
                    // the remaining orders are still sent; the host context is cast to Activity
                    // for the conversion.
                    try {

                        orderStubs.add(OrderStub.castOrderBeanToOrderStub(orderBean, (Activity) getContext()));

                    } catch (Exception e) {

                        Util.LogsErros( this.getClass(), e);
                        Util.showMsgToastError( getActivity(), getString(R.string.error_enviar_pedido));

                    }
                }

                //Progress Dialog
                final ProgressDialog mProgressDialog = new ProgressDialog(getActivity(), R.style.AppTheme_Dark_Dialog_Info);
                // Shown before the request and dismissed in both the response and failure
                // callbacks, so it closes whichever way the call ends.
                mProgressDialog.setMessage( "Realizando Consulta por favor aguarde !!...");
                mProgressDialog.setTitle( "Enviando Pedido");
                mProgressDialog.show();

                Gson gson = new Gson();
                gson.toJson(orderStubs);

                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(BaseSERVICE.BASE_SERVIDOR + BaseSERVICE.BaseUrl())
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();

                OrderService orderService = retrofit.create(OrderService.class);
                // One call carries every converted order as a single list.
                Call<List<OrderStub>> call = orderService.createOrderStub(orderStubs);
                // This is an asynchronous call; Retrofit on Android delivers the callbacks on the
                // main thread, so they may touch the UI. They use the screen's context, which
                // stays valid when the user has left the screen before the answer.
                call.enqueue(new Callback<List<OrderStub>>() {
                    @Override
                    public void onResponse(Call<List<OrderStub>> call, Response<List<OrderStub>> response) {
                        // A status outside the 2xx range shows an error and leaves local data
                        // unchanged.
                        if (!response.isSuccessful()) {
                            Util.showMsgToastError(context, context.getString(R.string.error_enviar_pedido));
                        } else {
                            // Each response entry is paired with its device order by
                            // codigoPedidoDispositivo, so orders left out above shift nothing.
                            for (OrderStub orderStub : response.body()) {
                                // Validar Retorno do Servidor
                                if (orderStub.codigo > 0) {

                                    // Only entries with a positive server code count as accepted;
                                    // entries with 0 or less are skipped. For example, device
                                    // order 7 returned with code 1520 has its price table posted
                                    // under 1520, and saveIdOrderSend(7, 1520) stores that code
                                    // locally.
                                    tabpreco(orderStub, pedidosDAO.getOrderById(orderStub.codigoPedidoDispositivo));
                                    // Enviado com Sucesso
                                    pedidosDAO.saveIdOrderSend(orderStub.codigoPedidoDispositivo, orderStub.codigo);

                                }
                            }
                            // Reloads after every entry is processed, so the list reflects the
                            // codes just saved.
                            updateListPedidos();
                            Util.showMsgToast(context, context.getString(R.string.sucess_enviar_pediso));
                        }
                        mProgressDialog.dismiss();

                    }

                    @Override
                    public void onFailure(Call<List<OrderStub>> call, Throwable t) {
                        // On a network or conversion failure the user sees the error toast and no
                        // local data changes.
                        Util.showMsgToastError(context, context.getString(R.string.error_enviar_pedido));
                        mProgressDialog.dismiss();

                    }
                });
            }
        } catch (Exception e ) {
            Util.LogsErros( this.getClass(), e);
            e.printStackTrace();
        }

    }

    /**
     * Same reload as onStart but without the null check, so bean must be set; it is only called
     * after an upload that has already used bean.
     */
    protected void updateListPedidos() {
        lstPedidos = pedidosDAO.ConsultarPedidosCliente(bean.getCodigo());
        mAdapter.setListPedidos(lstPedidos);
    }

    /**
     * Posts the price table of one accepted order as its own asynchronous call, keyed by the
     * server's order code, not the device code.
     */
    private void tabpreco(OrderStub orderStub, OrderBean orderBean) {

        try {

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(BaseSERVICE.BASE_SERVIDOR + BaseSERVICE.BaseUrl())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            OrderService orderService = retrofit.create(OrderService.class);
            // The item carries id 0, the server order code and the order's price table code.
            int id = 0;
            int codigo_pedido = orderStub.codigo;
            // A price table code that is not a number throws NumberFormatException, which the
            // catch below handles, so no request is sent for that order.
            int codigo_tabela = Integer.parseInt( orderBean.getCod_tabela_preco() );
            ItemOrderStubTabPrices item = new ItemOrderStubTabPrices( id, codigo_pedido, codigo_tabela );
            Gson gson = new GsonBuilder()
                    .setLenient()
                    .create();
            gson.toJson(item);

            Call<ItemOrderStubTabPrices> call = orderService.itemOrcamentoTabPrecos(item);
            call.enqueue(new Callback<ItemOrderStubTabPrices>() {
                @Override
                public void onResponse(Call<ItemOrderStubTabPrices> call, Response<ItemOrderStubTabPrices> response) {

                    // The result is only logged; neither callback changes local data or the
                    // order's sent state.
                    Log.e("tabpreco", "CODIGO = " + response.code() + " - BODY = " + response.body() );

                }

                @Override
                public void onFailure(Call<ItemOrderStubTabPrices> call, Throwable t) {
                    Log.w("tabpreco2", t);

                }
            });

        } catch (Exception e) {
            Util.LogsErros( this.getClass(), e);
            Log.w("fragment", e);
        }

    }

}
