/*
 * Shows a product catalogue in a RecyclerView, one row per ProductBean, with a loading-footer row
 * type that is bound when the view type is LOADING. onBindViewHolder fills each row from the bean,
 * loading the product picture through Util by internal code and falling back to a bundled
 * drawable. filterProduto narrows the same list object in place against a snapshot taken on its
 * first call. addAll, remove, clear and clearAll change that list and send the matching
 * RecyclerView notifications. Row taps go to an optional RecyclerViewOnClickListenerHack set by
 * the caller.
 */
package br.com.galrifen.forcavendaapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.bean.ProductBean;
import br.com.galrifen.forcavendaapp.interfaces.RecyclerViewOnClickListenerHack;
import br.com.galrifen.forcavendaapp.util.Util;

import java.util.ArrayList;
import java.util.List;

public class ProdutosRecyclerAdapter extends RecyclerView.Adapter<ProdutosRecyclerAdapter.ViewHolder> {

    /**
     * The list passed to the constructor is kept by reference, so filtering, adding and removing
     * here change the caller's list as well.
     */
    private List<ProductBean> lstProdutos;
    /**
     * Full copy of the products, taken on the first filterProduto call; it stays null until then
     * and is not updated by addAll or remove afterwards.
     */
    private List<ProductBean> lstProdutosAux;

    private Context context;

    private RecyclerViewOnClickListenerHack mRecyclerViewOnClickListenerHack;

    private static final int ITEM = 0;
    private static final int LOADING = 1;

    /**
     * Set to true the first time a footer row is bound and reset by clear(); nothing else in this
     * class reads it.
     */
    private boolean isLoadingAdded = false;
    /**
     * Controls whether the footer's progress bar is shown (VISIBLE) or collapsed (GONE) when it is
     * bound; changed through setLoading.
     */
    private boolean loading = true;

    /**
     * Only needed for the picture tap: when it stays null, tapping a product image does nothing.
     */
    public Activity activity = null;

    public ProdutosRecyclerAdapter(List<ProductBean> lstProdutos, Context context) {
        this.context = context;
        this.lstProdutos = lstProdutos;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than ITEM or LOADING.
        ViewHolder holder = null;
        View view;
        if (viewType == ITEM) {
            view = LayoutInflater.from(context).inflate(R.layout.linha_produtos, parent, false);
            holder = new ViewHolder(view);
        } else if (viewType == LOADING) {
            view = LayoutInflater.from(context).inflate(R.layout.footer_loading, parent, false);
            holder = new LoadingViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (holder instanceof ProdutosRecyclerAdapter.ViewHolder) {

            ProductBean p = lstProdutos.get(position);

            // Fetched again on every bind; a null result means no stored picture, and the default
            // drawable is used.
            Bitmap bi = Util.buscarImagem(lstProdutos.get(position).cod_interno);

            if (bi != null) {
                ((ViewHolder) holder).imageView.setImageBitmap(bi);
            } else {
                ((ViewHolder) holder).imageView.setImageResource(R.drawable.image_produto);
            }

            ((ViewHolder) holder).imageView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Opens the enlarged picture only when there is a real bitmap, so tapping the
                    // placeholder image has no effect.
                    if (activity != null && bi != null)
                        Util.ExpandirImagem(activity, bi, null);
                }
            });

            ((ViewHolder) holder).txtnome.setText(p.getDescricao_completa());

            ((ViewHolder) holder).txtcodigo.setText("Código:" + p.getCod_interno());

            ((ViewHolder) holder).txtcodReferencia.setText("Referência:" + p.getCod_referencia());

            ((ViewHolder) holder).txtpreco.setText("Preço:" + Util.getDouble(Double.parseDouble(p.getSalePrice())));

            ((ViewHolder) holder).txtestoque.setText("Estoque:" + Util.getDouble(Util.getDouble(p.getEstoque())));

            // INVISIBLE rather than GONE keeps the mix icon's space, so rows line up whether or
            // not the product uses the mix.
            int flag = View.INVISIBLE;
            if (p.isEnabledMix())
                flag = View.VISIBLE;

            ((ViewHolder) holder).imageViewUsaMix.setVisibility(flag);

            ((ViewHolder) holder).txtestoque.setTextColor(Color.rgb(3, 4, 0));

            // Stock is drawn in a near-black colour by default and switched to dark red when it is
            // zero or negative; the colour is reset first because recycled rows keep their last
            // colour.
            if (Util.getDouble(p.getEstoque()) <= 0)
                ((ViewHolder) holder).txtestoque.setTextColor(Color.rgb(139, 0, 0));

            ((ViewHolder) holder).embVenda.setText("Emb. Venda:" + p.emb_venda + " " + Util.getDouble(p.getQtd_emb_venda()));

            ((ViewHolder) holder).txtmarca.setText("Marca:" + p.marca);

            ((ViewHolder) holder).txt_ean.setText("EAN: " + p.cod_ean1);


        } else if (holder instanceof ProdutosRecyclerAdapter.LoadingViewHolder) {

            ProdutosRecyclerAdapter.LoadingViewHolder loadingViewHolder = (ProdutosRecyclerAdapter.LoadingViewHolder) holder;

            // The loading holder is a subclass of ViewHolder, so it must be tested after the first
            // branch; an instanceof ViewHolder check is also true for it.
            isLoadingAdded = true;

            loadingViewHolder.progressBar.setIndeterminate(true);

            loadingViewHolder.progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);




        }
    }

    /**
     * Matches are added in a fixed order: description containing the query (case-insensitive),
     * then internal code, reference code and EAN starting with it. The contains checks stop
     * duplicates, so a product found by description is not added again by code. Example: query
     * "12" puts "Cabo 12mm" first, then a product whose code is "1203". An empty query matches
     * every description, which brings back the full snapshot.
     */
    public void filterProduto(String query) {

        if (lstProdutosAux == null) {
            lstProdutosAux = new ArrayList<>(lstProdutos);
        }

        lstProdutos.clear();

        for (int i = 0, tam = lstProdutosAux.size(); i < tam; i++) {
            if (lstProdutosAux.get(i).getDescricao_completa().toLowerCase().contains(query.toLowerCase())) {
                lstProdutos.add(lstProdutosAux.get(i));
            }
        }

        for (int i = 0, tam = lstProdutosAux.size(); i < tam; i++) {
            if (!lstProdutos.contains(lstProdutosAux.get(i))) {
                if (lstProdutosAux.get(i).getCod_interno().toLowerCase().startsWith(query.toLowerCase())) {
                    lstProdutos.add(lstProdutosAux.get(i));
                }
            }
        }
        for (int i = 0, tam = lstProdutosAux.size(); i < tam; i++) {
            if (!lstProdutos.contains(lstProdutosAux.get(i))) {
                if (lstProdutosAux.get(i).getCod_referencia().toLowerCase().startsWith(query.toLowerCase())) {
                    lstProdutos.add(lstProdutosAux.get(i));
                }
            }
        }
        for (int i = 0, tam = lstProdutosAux.size(); i < tam; i++) {
            if (!lstProdutos.contains(lstProdutosAux.get(i))) {
                if (lstProdutosAux.get(i).getCod_ean1().toLowerCase().startsWith(query.toLowerCase())) {
                    lstProdutos.add(lstProdutosAux.get(i));
                }
            }
        }

        // A full refresh is used because the new contents can differ from the old at any position.
        notifyDataSetChanged();

    }

    public RecyclerViewOnClickListenerHack getmRecyclerViewOnClickListenerHack() {
        return mRecyclerViewOnClickListenerHack;
    }

    public void setmRecyclerViewOnClickListenerHack(RecyclerViewOnClickListenerHack r) {
        this.mRecyclerViewOnClickListenerHack = r;
    }

    @Override
    public int getItemCount() {
        // The count is only the product list size; no extra slot is added for a footer.
        return (lstProdutos == null) ? 0 : lstProdutos.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView txtcodigo, txtnome, txtpreco, txtmarca, txt_ean, txtestoque, txtcodReferencia, embVenda;
        public ImageView imageView, imageViewUsaMix;


        public ViewHolder(View itemView) {
            super(itemView);
            txtcodigo = itemView.findViewById(R.id.txtcodigoproduto);
            txtcodReferencia = itemView.findViewById(R.id.txtcodigoreferencia);
            txtnome = itemView.findViewById(R.id.txtdescricaoproduto);
            txtpreco = itemView.findViewById(R.id.txtprecoproduto);
            txtestoque = itemView.findViewById(R.id.txtestoqueproduto);
            embVenda = itemView.findViewById(R.id.txtembvenda);
            txtmarca = itemView.findViewById(R.id.txtmarca);
            txt_ean = itemView.findViewById(R.id.txt_ean);
            imageView = itemView.findViewById(R.id.iv_produto);
            imageViewUsaMix = itemView.findViewById(R.id.imgutilizamix);

            // The whole row is clickable; the listener receives the tapped view and the adapter
            // position.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Taps are ignored until a listener has been set through
            // setmRecyclerViewOnClickListenerHack.
            if (mRecyclerViewOnClickListenerHack != null) {
                mRecyclerViewOnClickListenerHack.onClickListener(view, getPosition());
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return isPositionFooter(position) ? LOADING : ITEM;
    }

    private boolean isPositionFooter(int position) {
        // The footer position is the index just past the last product, e.g. 10 for a list of 10
        // items.
        return position == lstProdutos.size();
    }

    public void addAll(List<ProductBean> mcList) {
        int qtdAtual = lstProdutos.size();
        lstProdutos.addAll(mcList);
        // Only the new range is reported, starting at the old size; e.g. 20 items plus 10 gives an
        // insertion at 20 with count 10.
        notifyItemRangeInserted(qtdAtual, mcList.size());
    }

    public void remove(ProductBean r) {
        // indexOf uses the bean's equals, so only the first matching entry is removed; a bean not
        // in the list is ignored.
        int position = lstProdutos.indexOf(r);
        if (position > -1) {
            lstProdutos.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clear() {
        isLoadingAdded = false;
        // Removes index 0 one item at a time so each removal is reported separately with
        // notifyItemRemoved.
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    public ProductBean getItem(int position) {
        return lstProdutos.get(position);
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * Inherits ViewHolder's constructor, so the product view lookups and the row click listener
     * are also run on the footer layout.
     */
    private class LoadingViewHolder extends ProdutosRecyclerAdapter.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.loading);
        }
    }

    /**
     * Unlike clear(), this empties the list in one step with a full refresh and leaves
     * isLoadingAdded as it was.
     */
    public void clearAll() {
        lstProdutos.clear();

        notifyDataSetChanged();

    }

}
