/*
 * Shows orders as RecyclerView rows with customer name, device order code, total and payment
 * method, and narrows them by a typed prefix. filterPedido rebuilds the shown list from the saved
 * copy in three passes: getRazaoSocial, then getNomeFantasia, then getCpf_cnpj_cliente. It then
 * notifies the view. Taps reach an optional listener through the inner ViewHolder with the row
 * position. The caller can turn that position into an order with getPedidoBean, which reads the
 * current, possibly filtered, list.
 */
package br.com.galrifen.forcavendaapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.bean.OrderBean;
import br.com.galrifen.forcavendaapp.interfaces.RecyclerViewOnClickListenerHack;
import br.com.galrifen.forcavendaapp.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Orders waiting to be sent. lstPedido is what is shown. lstPedidoAux is a copy taken in the
 * constructor and in setListPedidos, and filterPedido searches it.
 */
public class PedidosAEnviarRecyclerAdapter  extends RecyclerView.Adapter<PedidosAEnviarRecyclerAdapter.ViewHolder> {
    private List<OrderBean> lstPedidoAux;
    private List<OrderBean> lstPedido;
    private Context context;
    
    
    /**
     * lstPedido is the caller's list object, so the clear and adds in filterPedido change that
     * list too. lstPedidoAux is a separate ArrayList holding the same orders, and filtering never
     * modifies it.
     */
    public PedidosAEnviarRecyclerAdapter(List<OrderBean> lstPedido, Context context) {
        this.lstPedido = lstPedido;
        this.context = context;
        lstPedidoAux = new ArrayList<OrderBean>();
        lstPedidoAux.addAll(lstPedido);
    }

    
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView txtCodigoPedidoDispositivo;
        public TextView txtCodigoPedidoDispositivoInvisivel;
        public TextView txtNomeCliente;
        public TextView txtValorPedidoValorTotal;
        public TextView txtFormaPgto;

        public Button btnReplicar;
        
        public TextView txtPedidoCodigoRetaguarda;
        public TextView txtData;
        
        
        public ViewHolder(View v) {
            super(v);
            txtCodigoPedidoDispositivo = v.findViewById(R.id.txtorcamento);
            txtNomeCliente = v.findViewById(R.id.txtclient);
            txtValorPedidoValorTotal = v.findViewById(R.id.txtvalor);
            txtFormaPgto = v.findViewById(R.id.txtformapgto);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With no listener set, taps are ignored; otherwise the position sent is in the
            // currently shown, possibly filtered, list.
            if (mRecyclerViewOnClickListenerHack != null){
                mRecyclerViewOnClickListenerHack.onClickListener(v, getPosition());
            }
        }
        
    }
    
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context)
                .inflate(R.layout.item_row_pedidosaenviar, parent, false);

        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        OrderBean pedidoBean = lstPedido.get(position);
        holder.txtNomeCliente.setText(pedidoBean.getRazaoSocial());
        holder.txtCodigoPedidoDispositivo.setText(Util.lpad(pedidoBean.getCodigo(), "0", 4));
        holder.txtValorPedidoValorTotal.setText(Util.getDoubleReal(pedidoBean.getTotal()));

        // An order without a payment bean gets blank text, which also clears text left from the
        // order this reused holder showed before.
        if(pedidoBean.getCod_pagamentoBean() == null){
            holder.txtFormaPgto.setText("");
        }else{
            holder.txtFormaPgto.setText(pedidoBean.getCod_pagamentoBean().getDescricao());
        }
    }

    @Override
    public int getItemCount() {
        return lstPedido.size();
    }

    /**
     * Matching is a case-insensitive prefix test, so an empty string puts every saved order back
     * in saved order. Each pass skips orders already added, so an order matching in two fields
     * appears once, and results come grouped by pass. Example: order A (razão social "Alfa",
     * fantasia "Beta") and order B (razão social "Bravo") with filter "b": the first pass adds B,
     * the second adds A, giving [B, A].
     */
    public void filterPedido(String charText) {
        lstPedido.clear();
        
        int x;
        int lSizeAux = lstPedidoAux.size();
        for (x = 0; x < lSizeAux; x++){
            // contains depends on OrderBean's equals and scans the shown list, so each pass costs
            // about shown size times saved size.
            if (lstPedido.contains(lstPedidoAux.get(x)) == false){
                // Unlike the next two passes, this one has no null check, so every saved order is
                // expected to have a razão social.
                if (lstPedidoAux.get(x).getRazaoSocial().toLowerCase().startsWith(charText.toLowerCase())) {
                    lstPedido.add(lstPedidoAux.get(x));
                }
            }
        }
        
        for (x = 0, lSizeAux = lstPedidoAux.size(); x < lSizeAux; x++) {
            // An order with no nome fantasia is skipped in this pass, though it may already have
            // been added by the first.
            if (null != lstPedidoAux.get(x).getNomeFantasia()) {
                if (lstPedido.contains(lstPedidoAux.get(x)) == false) {
                    if (lstPedidoAux.get(x).getNomeFantasia().toLowerCase().startsWith(charText.toLowerCase())) {
                        lstPedido.add(lstPedidoAux.get(x));
                    }
                }
            }
        }
        
        for (x = 0, lSizeAux = lstPedidoAux.size(); x < lSizeAux; x++) {
            if (null != lstPedidoAux.get(x).getCpf_cnpj_cliente()) {
                if (lstPedido.contains(lstPedidoAux.get(x)) == false) {
                    if (lstPedidoAux.get(x).getCpf_cnpj_cliente().toLowerCase().startsWith(charText.toLowerCase())) {
                        lstPedido.add(lstPedidoAux.get(x));
                    }
                }
            }
        }
        
        // A full redraw is used because filtering can change every position.
        notifyDataSetChanged(); 
    }
    
    
    private RecyclerViewOnClickListenerHack mRecyclerViewOnClickListenerHack;

    public RecyclerViewOnClickListenerHack getmRecyclerViewOnClickListenerHack() {
        return mRecyclerViewOnClickListenerHack;
    }

    public void setmRecyclerViewOnClickListenerHack(RecyclerViewOnClickListenerHack mRecyclerViewOnClickListenerHack) {
        this.mRecyclerViewOnClickListenerHack = mRecyclerViewOnClickListenerHack;
    }


    
    
    /**
     * Reads the shown list, so after a filter a row position maps to the filtered order, not to
     * the order at that index before filtering.
     */
    public OrderBean getPedidoBean(int i){
        return lstPedido.get(i);
    }
    
    
    
    /**
     * lstPedidoAux is refreshed here, so filterPedido searches the orders given to this method.
     */
    public void setListPedidos(List<OrderBean> lstPedido){
    	// The new list object itself becomes the shown list, so a later filterPedido clears and
    	// refills the caller's list.
    	this.lstPedido = lstPedido;
    	this.lstPedidoAux = new ArrayList<OrderBean>(lstPedido);
    	notifyDataSetChanged();
    }

}
