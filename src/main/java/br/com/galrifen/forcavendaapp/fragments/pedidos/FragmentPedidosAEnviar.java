/*
 * Lists the orders that have not been sent yet, with their count and summed total shown above the
 * list. onCreateView inflates the layout, loads the unsent orders through OrderDAO into a
 * PedidosAEnviarRecyclerAdapter and wires item clicks to open GerarPedidoActivity. onStart, and
 * callers through updateListPedidos, run setValuesList, which queries again, hands the fresh list
 * to the adapter and rewrites both summary fields. setValuesList uses the adapter and text views
 * created in onCreateView, so it can only run after the view exists.
 */
package br.com.galrifen.forcavendaapp.fragments.pedidos;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.adapter.PedidosAEnviarRecyclerAdapter;
import br.com.galrifen.forcavendaapp.bean.OrderBean;
import br.com.galrifen.forcavendaapp.controller.pedido.GerarPedidoActivity;
import br.com.galrifen.forcavendaapp.dao.OrderDAO;
import br.com.galrifen.forcavendaapp.interfaces.RecyclerViewOnClickListenerHack;
import br.com.galrifen.forcavendaapp.util.Util;

import java.util.List;

public class FragmentPedidosAEnviar extends Fragment{

    private TextView txtQtdPedidos;
    private TextView txtValorPedidos;
    private RecyclerView mRecyclerView;
    private PedidosAEnviarRecyclerAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    Context mContext;

    private List<OrderBean> lstPedidos;
    /**
     * classe para fazer acesso ao banco de dados.
     */
    public static OrderDAO pedidosDAO;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.fragment_fragment_pedidos_aenviar, container, false);

        txtQtdPedidos           = (TextView) rootView.findViewById(R.id.txtQtdvlVendasaEnviar);
        txtValorPedidos         = (TextView) rootView.findViewById(R.id.txtTotalvlVendasaEnviar);
        mRecyclerView           = (RecyclerView) rootView.findViewById(R.id.recycler_view_peidosaenviar);

        pedidosDAO = new OrderDAO(rootView.getContext());
        lstPedidos = pedidosDAO.getOrdersNotSend();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(rootView.getContext(), LinearLayoutManager.VERTICAL, false);

        mRecyclerView.setLayoutManager(linearLayoutManager);

        mAdapter = new PedidosAEnviarRecyclerAdapter(lstPedidos, rootView.getContext());
        // The order is looked up by position at click time, so it comes from whichever list
        // setValuesList last gave the adapter; its code travels as the "codigo" extra with mode 2,
        // where the sent-orders screen passes 1.
        mAdapter.setmRecyclerViewOnClickListenerHack(new RecyclerViewOnClickListenerHack() {
            @Override
            public void onClickListener(View view, int position) {
                Intent it               = new Intent(rootView.getContext(), GerarPedidoActivity.class);
                it.putExtra("codigo"    , mAdapter.getPedidoBean(position).getCodigo());
                it.putExtra("mode"      , 2);
                startActivity(it);
            }

            @Override
            public void onLongPressClickListener(View view, int position) {
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            }
        });

        mRecyclerView.setAdapter(mAdapter);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Reloading on every start makes the list and totals reflect orders changed while the
        // fragment was stopped, such as after returning from GerarPedidoActivity.
        setValuesList();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void setValuesList() {

        pedidosDAO = new OrderDAO(getContext());
        lstPedidos = pedidosDAO.getOrdersNotSend();
        mAdapter.setListPedidos(lstPedidos);

        // Totals are summed one by one: for orders of 10.50 and 4.50 the fields show 2 and the
        // 15.0 sum formatted by Util.getDoubleReal, while an empty list shows 0 and 0.0.
        Double soma = 0.0;
        for (int i = 0; i < lstPedidos.size(); i++) {
            soma += lstPedidos.get(i).getTotal();
        }

        txtQtdPedidos.setText(String.valueOf(lstPedidos.size()));
        txtValorPedidos.setText(Util.getDoubleReal(soma));
    }

    public void updateListPedidos() {
        setValuesList();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;

    }

    public static FragmentPedidosAEnviar newInstance() {
        return new FragmentPedidosAEnviar();
    }
}
