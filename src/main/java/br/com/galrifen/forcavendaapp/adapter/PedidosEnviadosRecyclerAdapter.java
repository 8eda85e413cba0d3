/*
 * Shows sent orders in a RecyclerView with customer name, a quote header built from the processed
 * order code, total and payment method. The adapter keeps a shown list and a search copy.
 * setListPedidos and clearAll keep both in step, addAll grows only the shown list, and
 * filterPedido rebuilds the shown list from the copy. Taps go through the inner ViewHolder to an
 * optional listener with the row position, which getPedidoBean resolves against the current shown
 * list.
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

public class PedidosEnviadosRecyclerAdapter  extends RecyclerView.Adapter<PedidosEnviadosRecyclerAdapter.ViewHolder> {
    private List<OrderBean> lstPedidoAux;
    private List<OrderBean> lstPedido;
    private Context context;
    
    
    /**
     * The shown list is the caller's object, so filterPedido and clearAll change it. lstPedidoAux
     * is a separate list of the same orders.
     */
    public PedidosEnviadosRecyclerAdapter(List<OrderBean> lstPedido, Context context) {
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
            txtCodigoPedidoDispositivo = (TextView) v.findViewById(R.id.txtorcamento);
            txtNomeCliente = (TextView) v.findViewById(R.id.txtclient);
            txtValorPedidoValorTotal = (TextView) v.findViewById(R.id.txtvalor);
            txtFormaPgto = (TextView) v.findViewById(R.id.txtformapgto);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With no listener set, taps are ignored; the position sent indexes the shown,
            // possibly filtered, list.
            if (mRecyclerViewOnClickListenerHack != null){
                mRecyclerViewOnClickListenerHack.onClickListener(v, getPosition());
            }
        }
        
    }
    
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context)
                .inflate(R.layout.item_row_pedidosenviados, parent, false);

        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        OrderBean pedidoBean = lstPedido.get(position);
        holder.txtNomeCliente.setText(pedidoBean.getRazaoSocial());
        // The header uses getCodpedido_enviado, the processed order code, rather than the device
        // code getCodigo used by the unsent-orders list.
        holder.txtCodigoPedidoDispositivo.setText("ORÇAMENTO - Nº " + Util.lpad(String.valueOf(pedidoBean.getCodpedido_enviado()), "0", 4));
        holder.txtValorPedidoValorTotal.setText(Util.getDoubleReal(pedidoBean.getTotal()));

        // A missing payment bean gives blank text, which also clears what a reused holder showed
        // before.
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
     * Case-insensitive prefix filter in three passes over lstPedidoAux: razão social, nome
     * fantasia, then CPF/CNPJ. Each order is added at most once, and matches are grouped by pass.
     * For example, with filter "123", an order whose CPF/CNPJ starts with 123 but whose names do
     * not is added in the third pass, after every name match. An empty string restores all saved
     * orders.
     */
    public void filterPedido(String charText) {
        lstPedido.clear();
        
        int x;
        int lSizeAux = lstPedidoAux.size();
        for (x = 0; x < lSizeAux; x++){
            // contains relies on OrderBean's equals; it stops an order found by an earlier field
            // from being added twice.
            if (lstPedido.contains(lstPedidoAux.get(x)) == false){
                // No null check in this pass, so every saved order is expected to have a razão
                // social.
                if (lstPedidoAux.get(x).getRazaoSocial().toLowerCase().startsWith(charText.toLowerCase())) {
                    lstPedido.add(lstPedidoAux.get(x));
                }
            }
        }
        
        for (x = 0, lSizeAux = lstPedidoAux.size(); x < lSizeAux; x++) {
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
        
        // Redraws everything, since filtering can change every position.
        notifyDataSetChanged(); 
    }
    
    
    private RecyclerViewOnClickListenerHack mRecyclerViewOnClickListenerHack;

    public RecyclerViewOnClickListenerHack getmRecyclerViewOnClickListenerHack() {
        return mRecyclerViewOnClickListenerHack;
    }

    public void setmRecyclerViewOnClickListenerHack(RecyclerViewOnClickListenerHack mRecyclerViewOnClickListenerHack) {
        this.mRecyclerViewOnClickListenerHack = mRecyclerViewOnClickListenerHack;
    }


    
    
    public OrderBean getPedidoBean(int i){
        return lstPedido.get(i);
    }
    
    
    
    /**
     * Points the shown list at the new one and refills lstPedidoAux with the same orders, so a
     * later filter searches exactly these. The caller's list object becomes the shown list, so
     * filtering will clear and refill it.
     */
    public void setListPedidos(List<OrderBean> lstPedido){
    	this.lstPedido = lstPedido;
        lstPedidoAux.clear();
        lstPedidoAux.addAll(lstPedido);
    	notifyDataSetChanged();
    }
    
    
    
    /**
     * Empties both lists, so a later filterPedido finds nothing until setListPedidos is called.
     * Because lstPedido may be the caller's list, that list is emptied too.
     */
    public void clearAll (){
        lstPedido.clear();
        lstPedidoAux.clear();
        notifyDataSetChanged();
    }
    
    /**
     * Appends to the shown list only. lstPedidoAux is unchanged, so these orders disappear once
     * filterPedido runs, unless setListPedidos is called first.
     */
    public void addAll(List<OrderBean> listaPedidos){
        lstPedido.addAll(listaPedidos);
        notifyDataSetChanged();
    }

}
