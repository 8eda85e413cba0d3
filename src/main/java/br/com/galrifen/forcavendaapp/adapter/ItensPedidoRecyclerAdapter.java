/*
 * Lists order items in a RecyclerView, showing description, quantity, total, sale price, surcharge
 * or discount amount, discount percentage and net value. The description is colored according to a
 * ProductDAO out-of-line check. The ViewHolder forwards row clicks, with the holder's position, to
 * an optional listener. setLstPedidoItem swaps the list and rebinds every row.
 */
package br.com.galrifen.forcavendaapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.bean.PedidoItemBean;
import br.com.galrifen.forcavendaapp.dao.ProductDAO;
import br.com.galrifen.forcavendaapp.interfaces.RecyclerViewOnClickListenerHack;
import br.com.galrifen.forcavendaapp.util.Util;

import java.util.List;

public class ItensPedidoRecyclerAdapter extends RecyclerView.Adapter<ItensPedidoRecyclerAdapter.ViewHolder> {

    private List<PedidoItemBean> lstPedidoItem;
    private Context context;
    private RecyclerViewOnClickListenerHack mRecyclerViewOnClickListenerHack;


    public ItensPedidoRecyclerAdapter(List<PedidoItemBean> lstPedidoItem, Context context) {
        this.lstPedidoItem = lstPedidoItem;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context)
                .inflate(R.layout.linha_item_pedido, parent, false);

        ItensPedidoRecyclerAdapter.ViewHolder vh = new ViewHolder(v);

        return vh;
    }

    @Override
    public void onBindViewHolder(ItensPedidoRecyclerAdapter.ViewHolder holder, int position) {
        PedidoItemBean item = lstPedidoItem.get(position);
        // Stays 0.0 when the item has no surcharge value, or one that parses to zero.
        Double descAcres = 0.0;

        if(item.getVlracresitem() == null ||  Util.getDouble(item.getVlracresitem()) == 0){
            // Sem acréscimo: mantém zero
        }else{
            // Example: quantity 2 at unit price 10.0 gives 20.0; a total of 22.0 then yields 2.0
            // added, and a total of 18.0 yields -2.0.
            Double valorUnitario = Util.getDouble(item.quantidade) * Util.getDouble(item.p_unitario);
            descAcres = item.getTotal() - valorUnitario; //Valor monetário acrescentado ou desconto
        }
        holder.txtDescricaoProduto.setText(item.descricao_completa);
        // Runs a DAO query on every bind, and the color is reset each time, so recycled rows never
        // keep a stale color.
        this.setCorDescricaoForaDeLinha(holder.txtDescricaoProduto, item.cod_produto);
        holder.txtQtdProduto.setText("Qtd: " + Util.getDouble(item.getQuantidade()));
        holder.txtTotalProduto.setText("R$ " + Util.getDouble(item.getTotal()));
        holder.txtprecoproduto.setText("R$ "+ Util.getDouble(item.getValorVendaItem()));
        holder.txtacresproduto.setText("R$ " + Util.getDouble(descAcres));
        // Every '-' is stripped from the formatted percentage, so a negative discount percentage
        // is shown without its sign.
        holder.txtdescproduto.setText("% "+ Util.getDouble(Util.getDouble(item.getPercdescitem())).replace("-", ""));
        // With a quantity of exactly 1 the row total is shown; for any other quantity the item's
        // net value is shown.
        Double vliquidoTotal = Util.getDouble(item.getQuantidade()) == 1 ? item.getTotal() : item.getValorLiquidoItem();
        holder.txtVliquidoUnitatio.setText("R$ "+ Util.getDouble(vliquidoTotal));
    }

    /**
     * Orange marks a product that ProductDAO reports as out of line, and dark blue any other; both
     * branches set a color because holders are reused.
     */
    private void setCorDescricaoForaDeLinha(TextView txtDescricaoProduto, String codProduto) {
        ProductDAO productDAO = new ProductDAO( context );
        if( productDAO.ExisteProdutoForaDeLinha(codProduto) ) {
            txtDescricaoProduto.setTextColor(Color.rgb(255, 125, 64));
        } else {
            txtDescricaoProduto.setTextColor(Color.rgb(0, 00, 64));
        }
    }

    @Override
    public int getItemCount() {
        return lstPedidoItem.size();
    }

    public RecyclerViewOnClickListenerHack getmRecyclerViewOnClickListenerHack() {
        return mRecyclerViewOnClickListenerHack;
    }

    public void setmRecyclerViewOnClickListenerHack(RecyclerViewOnClickListenerHack mRecyclerViewOnClickListenerHack) {
        this.mRecyclerViewOnClickListenerHack = mRecyclerViewOnClickListenerHack;
    }

    public PedidoItemBean getItem(int position) {
        return lstPedidoItem.get(position);
    }

    public void setLstPedidoItem(List<PedidoItemBean> pedidoItemBeanList) {
        this.lstPedidoItem = pedidoItemBeanList;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private TextView txtDescricaoProduto;
        private TextView txtTotalProduto;
        private TextView txtQtdProduto;
        private TextView txtprecoproduto;
        private TextView txtacresproduto;
        private TextView txtdescproduto;
        private TextView txtVliquidoUnitatio;

        public ViewHolder(View itemView) {
            super(itemView);
            txtDescricaoProduto = (TextView) itemView.findViewById(R.id.txtdescricaoproduto_itenspedido);
            txtTotalProduto = (TextView) itemView.findViewById(R.id.txtValorItem_itenspedido);
            txtQtdProduto = (TextView) itemView.findViewById(R.id.txtQtdProduto_itenspedido);
            txtprecoproduto= (TextView) itemView.findViewById(R.id.txtprecoproduto);
            txtacresproduto= (TextView) itemView.findViewById(R.id.txtacresproduto);
            txtdescproduto= (TextView) itemView.findViewById(R.id.txtdescproduto);
            txtVliquidoUnitatio= (TextView) itemView.findViewById(R.id.txtVliquidoUnitatio);


            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Clicks are ignored while no listener has been set; otherwise the row view and the
            // holder position are passed on.
            if(mRecyclerViewOnClickListenerHack != null) {
                mRecyclerViewOnClickListenerHack.onClickListener(v, this.getPosition());
            }
        }
    }
}
