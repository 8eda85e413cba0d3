/*
 * Shows a list of orders as RecyclerView rows, each with the device order code, formatted total,
 * order date, payment method description and a status icon. The adapter holds one list reference:
 * setListPedidos replaces it and redraws, while getItemCount and getPedidoBean read whichever list
 * is current. The status icon appears only when the order has a sent-order code above zero. Taps
 * are passed with the row position to an optional listener, which can map the position back to an
 * order through getPedidoBean.
 */
package br.com.galrifen.forcavendaapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.bean.OrderBean;
import br.com.galrifen.forcavendaapp.interfaces.RecyclerViewOnClickListenerHack;
import br.com.galrifen.forcavendaapp.util.Util;

import java.util.List;

public class PedidoClienteRecycleAdapter  extends RecyclerView.Adapter<PedidoClienteRecycleAdapter.ViewHolder> {

    private List<OrderBean> lstPedido;
    private Context context;
    
    
    /**
     * Stores the caller's list object itself rather than a copy.
     */
    public PedidoClienteRecycleAdapter(List<OrderBean> lstPedido, Context context) {
        this.lstPedido = lstPedido;
        this.context = context;
    }

    
    /**
     * Inner class, so each holder uses the adapter's listener as it is at tap time; a null
     * listener means taps do nothing.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView txtCodigoPedidoDispositivo;
        public TextView txtValorPedidoValorTotal;
        public TextView txtFormaPgto;
        public TextView txtData;
        public ImageView imgStatusPedido;
        
        
        public ViewHolder(View v) {
            super(v);
            txtCodigoPedidoDispositivo = (TextView) v.findViewById(R.id.txtorcamento);
            txtData = (TextView) v.findViewById(R.id.txtdata);
            txtValorPedidoValorTotal = (TextView) v.findViewById(R.id.txtvalor);
            txtFormaPgto = (TextView) v.findViewById(R.id.txtformapgto);
            imgStatusPedido = (ImageView) v.findViewById(R.id.imgStatusPedido);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mRecyclerViewOnClickListenerHack != null){
                mRecyclerViewOnClickListenerHack.onClickListener(v, getPosition());
            }
        }
        
    }
    
    @Override
    public PedidoClienteRecycleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context)
                .inflate(R.layout.item_row_pedido_in_cadcliente, parent, false);

        PedidoClienteRecycleAdapter.ViewHolder vh = new PedidoClienteRecycleAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(PedidoClienteRecycleAdapter.ViewHolder holder, int position) {
        OrderBean pedidoBean = lstPedido.get(position);
        
        holder.txtCodigoPedidoDispositivo.setText(Util.lpad(pedidoBean.getCodigo(), "0", 4));
        holder.txtValorPedidoValorTotal.setText(Util.getDoubleReal(pedidoBean.getTotal()));
        holder.txtData.setText(pedidoBean.getData());
        // A sent-order code above zero shows the icon; zero or below hides it. Both branches are
        // needed because holders are reused, so a row that last showed a sent order would
        // otherwise keep the icon. INVISIBLE rather than GONE keeps the icon's space, so the row
        // layout does not shift between the two states.
        if(pedidoBean.getCodpedido_enviado() > 0){
            holder.imgStatusPedido.setVisibility(View.VISIBLE);
        }else{
            holder.imgStatusPedido.setVisibility(View.INVISIBLE);
        }

        // An order with no payment bean gets blank text, which also clears any text left from the
        // order this recycled row showed before.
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

   
    private RecyclerViewOnClickListenerHack mRecyclerViewOnClickListenerHack;

    public RecyclerViewOnClickListenerHack getmRecyclerViewOnClickListenerHack() {
        return mRecyclerViewOnClickListenerHack;
    }

    public void setmRecyclerViewOnClickListenerHack(RecyclerViewOnClickListenerHack mRecyclerViewOnClickListenerHack) {
        this.mRecyclerViewOnClickListenerHack = mRecyclerViewOnClickListenerHack;
    }

    
    /**
     * Replaces the list and redraws all rows; positions passed to getPedidoBean then index the new
     * list.
     */
    public void setListPedidos(List<OrderBean> lstPedido){
    	this.lstPedido = lstPedido;
    	notifyDataSetChanged();
    }
    
    public OrderBean getPedidoBean(int i){
    	return lstPedido.get(i);
    }

}
