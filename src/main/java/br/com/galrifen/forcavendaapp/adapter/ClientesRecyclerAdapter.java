/*
 * Binds a list of customers to RecyclerView rows showing name, trade name, address and phone, and
 * picks a financial-status icon from the customer's situation code. When Util.config_comodato is
 * on, each bind also asks SemComodatoDAO whether the customer has no loan purchase and shows or
 * hides a label. Row clicks and context-menu requests go to one RecyclerViewOnClickListenerHack
 * set on the adapter, which every ViewHolder reads from the outer instance. The adapter keeps the
 * caller's list object, so clearAll and addAll change that same list.
 */
package br.com.galrifen.forcavendaapp.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.bean.CustomerBean;
import br.com.galrifen.forcavendaapp.dao.SemComodatoDAO;
import br.com.galrifen.forcavendaapp.interfaces.RecyclerViewOnClickListenerHack;
import br.com.galrifen.forcavendaapp.util.Util;

import java.util.List;

public class ClientesRecyclerAdapter extends RecyclerView.Adapter<ClientesRecyclerAdapter.ViewHolder>{

    /**
     * The list passed to the constructor, not a copy; changes made by the caller show up here once
     * notified.
     */
    private List<CustomerBean> lstCliente;
    /**
     * May stay null; the ViewHolder callbacks then do nothing.
     */
    private RecyclerViewOnClickListenerHack mRecyclerViewOnClickListenerHack;

    private Context context;

    public ClientesRecyclerAdapter(List<CustomerBean> l, Context c) {
        lstCliente = l;
        context = c;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int idLayout) {
        View view = LayoutInflater.from(context).inflate(R.layout.linha_clientes, viewGroup, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ClientesRecyclerAdapter.ViewHolder viewHolder, int position) {

        CustomerBean c = lstCliente.get(position);
        viewHolder.txtRazaoSocial.setText(c.getNome_razaosocial());
        viewHolder.txtNomeFantasia.setText(c.getNome_fantasia());
        viewHolder.txtMunicipio.setText(c.getCidade());
        viewHolder.txtBairro.setText(c.getBairro());
        viewHolder.txtEndereco.setText(c.getEndereco());
        viewHolder.txtTelefone.setText(c.getFone());

        if (Util.config_comodato) {
            // A new DAO is built on each bind while the setting is on.
            SemComodatoDAO semComodatoDAO = new SemComodatoDAO(context);
            try {
                // The customer code must parse as an int; a NumberFormatException lands in the
                // catch, leaving the label with whatever visibility the recycled view last had.
                boolean estaSemComodato = semComodatoDAO.EstaSemCompraComodato(Integer.parseInt(c.getCodigo()));
                if (estaSemComodato) {
                    viewHolder.tw_comodato.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE keeps the label's space, so row height does not change between
                    // customers.
                    viewHolder.tw_comodato.setVisibility(View.INVISIBLE);
                }

            } catch (Exception e) {
                e.printStackTrace();
                Util.LogsErros(this.getClass(), e);
            }

        }

        // Only the code "0" gets the satisfied icon; any other code, including an empty one, gets
        // the dissatisfied icon.
        if (!c.getSituacao().equals("0")) {
            Drawable img = ContextCompat.getDrawable(context, R.drawable.ic_sentiment_very_dissatisfied);
            viewHolder.imgStatusFinanceiro.setImageDrawable(img);
        } else {
            Drawable img1 = ContextCompat.getDrawable(context, R.drawable.ic_sentiment_very_satisfied);
            viewHolder.imgStatusFinanceiro.setImageDrawable(img1);
        }
    }

    @Override
    public int getItemCount() {
        return lstCliente.size();
    }

    public RecyclerViewOnClickListenerHack getmRecyclerViewOnClickListenerHack() {
        return this.mRecyclerViewOnClickListenerHack;
    }

    public void setmRecyclerViewOnClickListenerHack(RecyclerViewOnClickListenerHack r) {
        this.mRecyclerViewOnClickListenerHack = r;
    }

    public void clearAll(){
        lstCliente.clear();
        notifyDataSetChanged();
    }

    public void addAll(List<CustomerBean> list){
        // Read before the add, so it is the index of the first new item: with 10 customers and 5
        // added, inicio is 10 and fim is 5, and rows 10 to 14 are announced.
        int inicio = lstCliente.size();
        // This is a count of new items, which is what notifyItemRangeInserted expects as its
        // second argument.
        int fim = list.size();

        lstCliente.addAll(list);
        notifyItemRangeInserted(inicio, fim);
    }


    public CustomerBean getItem(Integer position){
        return lstCliente.get(position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            View.OnCreateContextMenuListener{

        public TextView txtRazaoSocial;
        public TextView txtNomeFantasia;
        public TextView txtMunicipio;
        public TextView txtBairro;
        public TextView txtEndereco;
        public TextView txtTelefone;
        public TextView tw_comodato;
        public ImageView imgStatusFinanceiro;

        public ViewHolder(View itemView) {
            super(itemView);

            txtRazaoSocial = (TextView) itemView.findViewById(R.id.txtrazaosocial);
            txtNomeFantasia = (TextView) itemView.findViewById(R.id.txtnomefantasia);
            txtMunicipio = (TextView) itemView.findViewById(R.id.txtMunicipio);
            txtBairro = (TextView) itemView.findViewById(R.id.txtBairro);
            txtEndereco = (TextView) itemView.findViewById(R.id.txtEndereco);
            txtTelefone = (TextView) itemView.findViewById(R.id.txtTelefone);

            tw_comodato = (TextView) itemView.findViewById(R.id.tw_comodato);

            imgStatusFinanceiro = (ImageView) itemView.findViewById(R.id.imgstatusfinanceiro);


            // Clicks before a listener is set are ignored by onClick.
            itemView.setOnClickListener(this);
            itemView.setOnCreateContextMenuListener(this);
        }

        @Override
        public void onClick(View view) {
            if(mRecyclerViewOnClickListenerHack != null){
                // getPosition gives the adapter position of this holder at click time.
                mRecyclerViewOnClickListenerHack.onClickListener(view, getPosition());
            }
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            if(mRecyclerViewOnClickListenerHack != null) {
                mRecyclerViewOnClickListenerHack.onCreateContextMenu(menu, v, menuInfo);
            }
        }
    }
}
