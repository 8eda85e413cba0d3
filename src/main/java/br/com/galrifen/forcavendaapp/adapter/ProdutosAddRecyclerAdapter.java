/*
 * Shows in a RecyclerView the products a salesperson can add to an order, filling each row with
 * description, net price, quantity, stock and optional fields, and marking rows whose internal
 * code appears in the code list given to the constructor. Each row's ViewHolder handles taps: the
 * picture opens an enlarged image, the add and subtract buttons change the product's quantity in
 * place, and other taps go to the registered listener. Before add or row taps, unless selling with
 * zero stock is enabled, the quantity is checked against stock, against quantities in the loaded
 * order items and, with reservation on, against other saved orders. Products raised with add are
 * also kept in a separate selection list.
 */
package br.com.galrifen.forcavendaapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.bean.PedidoItemBean;
import br.com.galrifen.forcavendaapp.bean.ProductBean;
import br.com.galrifen.forcavendaapp.dao.PedidoItemDAO;
import br.com.galrifen.forcavendaapp.dao.SettingsMobileDAO;
import br.com.galrifen.forcavendaapp.interfaces.RecyclerViewOnClickListenerHack;
import br.com.galrifen.forcavendaapp.util.TipoMsg;
import br.com.galrifen.forcavendaapp.util.Util;

import java.util.ArrayList;
import java.util.List;

public class ProdutosAddRecyclerAdapter extends RecyclerView.Adapter<ProdutosAddRecyclerAdapter.ViewHolder> {

    /**
     * Held by reference, so add and clearAll change the caller's list object itself.
     */
    private List<ProductBean> lstProdutos;
    private List<ProductBean> lstProdutosTemp;
    /**
     * Products whose quantity was raised with the add button; indexOf uses ProductBean equality to
     * decide whether a product is already present.
     */
    private List<ProductBean> lstProdutoPedido;
    private Context context;
    public Activity activity;
    /**
     * Internal codes already in the order; a row gets the marker image when its product code
     * equals any entry.
     */
    private ArrayList<String> list = new ArrayList<>();
    /**
     * Order items read in onClick to find the quantity already saved for the tapped product; null
     * or empty counts as zero.
     */
    public List<PedidoItemBean> pedidoItemBean;

    private RecyclerViewOnClickListenerHack mRecyclerViewOnClickListenerHack;

    public ProdutosAddRecyclerAdapter(List<ProductBean> l, Context c, ArrayList<String> list){
        lstProdutos = l;
        this.context = c;
        this.list=list;
        lstProdutoPedido = new ArrayList<ProductBean>();

        // Runs before any row is created, ahead of setConfig reading Util's config flags.
        Util.setSettingsAdvanceds(c);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Parent is passed only for layout params; RecyclerView attaches the view itself.
        View v = LayoutInflater.from(context).inflate(R.layout.linha_itempedido, viewGroup, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {

        // Any exception while binding is logged, and views not yet set keep the values of the
        // recycled row.
        try {
            ProductBean p = lstProdutos.get(i);

            holder.txtDescricaoProduto.setText(p.descricao_completa);

            // Net price is sale price minus item discount plus surcharge, e.g. 10.00 - 1.00 + 0.50
            // gives 9.50.
            double precoFinal = Util.getDouble(p.preco_venda) - Util.getDouble(p.getVlrdescitem()) + Util.getDouble(p.getVlracresitem());
            holder.txtPrecoProduto.setText("Preço: R$" + Util.getDouble(precoFinal));
            holder.txtQtdProduto.setText(p.getQtdItens().toString());
            holder.txtCodigo.setText("Código: " + p.cod_interno);
            holder.txtEan.setText("Ean: " + p.cod_ean1);

            holder.txtmarcaPedido.setText("Marca: " + p.getMarca());

            // INVISIBLE rather than GONE keeps the label's space, so rows line up whether or not
            // mix is enabled.
            int visible = View.INVISIBLE;

            if (p.isEnabledMix())
                visible = View.VISIBLE;

            holder.txtMix.setVisibility(visible);

            // The placeholder is set when no image exists so a recycled row does not keep another
            // product's picture.
            Bitmap bitmap = Util.buscarImagem(p.getCod_interno());

            if (bitmap != null) {
                holder.imageProduto.setImageBitmap(bitmap);
            } else {
                holder.imageProduto.setImageResource(R.drawable.image_produto);
            }

            // The colour is reset on every bind because holders are recycled; dark red marks stock
            // at or below zero.
            holder.txtEstoque.setTextColor(Color.rgb(3, 4, 0));
            // A null or non-numeric stock is logged here and keeps the default colour.
            try {
                if (Double.parseDouble(p.getEstoque()) <= 0) {
                    holder.txtEstoque.setTextColor(Color.rgb(139, 0, 0));
                }
            } catch (Exception ex) {
                Util.LogsErros(getClass(), ex);
            }

            holder.txtEstoque.setText("Estoque: " + p.getEstoque() + " [" + p.getEmb_venda() + " " + p.getQtd_emb_venda() + "]");

            // Hidden first, then shown only for codes in the order list, so a recycled row never
            // keeps a stale marker.
            holder.imageView.setVisibility(View.GONE);
            if (existeEmPedido(p.cod_interno)) {
                holder.imageView.setVisibility(View.VISIBLE);
            }

        } catch (Exception ex) {
            Util.LogsErros(getClass(), ex);
        }
    }

    /**
     * Linear scan with equals on the given code; a null code throws, which onBindViewHolder's
     * catch logs.
     */
    private boolean existeEmPedido(String codInterno) {
        for (int i = 0; i < list.size(); i++) {
            if (codInterno.equals(list.get(i))) {
                return true;
            }
        }
        return false;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView txtDescricaoProduto;
        private TextView txtPrecoProduto;
        private Button btnAdd;
        private Button btnSub;
        private TextView txtEan;
        private TextView txtQtdProduto;
        private TextView txtEstoque;
        private ImageView imageView;
        private TextView txtmarcaPedido;
        private TextView txtCodigo;
        private ImageView imageProduto;
        private TextView txtMix;

        /**
         * One listener serves the picture, both buttons and the whole row; onClick tells them
         * apart by view id. setConfig runs once per holder, so settings are applied when the row
         * is created, not on each bind.
         */
        public ViewHolder(View v) {
            super(v);
            txtDescricaoProduto = (TextView) v.findViewById(R.id.txtdescricaoproduto);
            txtPrecoProduto = (TextView) v.findViewById(R.id.txtprecoproduto);
            btnAdd = (Button) v.findViewById(R.id.btnAdd);
            txtEan = (TextView) v.findViewById(R.id.txtEan);
            txtQtdProduto = (TextView) v.findViewById(R.id.txtQtdProduto);
            txtEstoque = (TextView) v.findViewById(R.id.txtestoque);
            imageView = (ImageView) v.findViewById(R.id.viewItemComprado);
            txtmarcaPedido = (TextView) v.findViewById(R.id.txtmarcaPedido);
            txtCodigo = (TextView) v.findViewById(R.id.txtcod_interno);
            imageProduto = (ImageView) v.findViewById(R.id.iv_imagemItem);
            txtMix = (TextView) v.findViewById(R.id.text_mixprodutos);

            imageProduto.setOnClickListener(this);
            btnAdd.setOnClickListener(this);
            btnSub = (Button) v.findViewById(R.id.btnSub);
            btnSub.setOnClickListener(this);
            v.setOnClickListener(this);

            setConfig();
        }

        // Oculta os campos marcados nas configurações e ajusta o tamanho do texto dos demais
        private void setConfig() {

            // Each flag being true hides its field.
            boolean ocultaCodigo = Util.config_cod_interno;
            boolean ocultaEan = Util.config_ean;
            boolean ocultaMarca = Util.config_marca;

            // With no field hidden, the sizes from the layout are kept.
            if (ocultaCodigo || ocultaMarca || ocultaEan) {

                int cont = 1;
                if (ocultaCodigo) {
                    cont++;
                    txtCodigo.setVisibility(View.GONE);
                }
                if (ocultaMarca) {
                    cont++;
                    txtmarcaPedido.setVisibility(View.GONE);
                }
                if (ocultaEan) {
                    cont++;
                    txtEan.setVisibility(View.GONE);
                }

                // cont starts at 1 and grows once per hidden field, so i is the number hidden; for
                // example hiding code and EAN gives cont 3, i 2, and brand, stock and price go to
                // 17. With all three hidden only stock and price remain and go to 24.
                int i = cont - 1;

                if (i == 1) {


                    if (txtmarcaPedido.getVisibility() == View.VISIBLE) {
                        txtmarcaPedido.setTextSize(14);
                    }
                    if (txtCodigo.getVisibility() == View.VISIBLE) {
                        txtCodigo.setTextSize(14);
                    }
                    if (txtEan.getVisibility() == View.VISIBLE) {
                        txtEan.setTextSize(14);
                    }

                    txtEstoque.setTextSize(14);
                    txtPrecoProduto.setTextSize(14);
                }

                else if (i == 2) {
                    if (txtmarcaPedido.getVisibility() == View.VISIBLE) {
                        txtmarcaPedido.setTextSize(17);
                    }
                    if (txtCodigo.getVisibility() == View.VISIBLE) {
                        txtCodigo.setTextSize(17);
                    }
                    if (txtEan.getVisibility() == View.VISIBLE) {
                        txtEan.setTextSize(17);
                    }

                        txtEstoque.setTextSize(17);
                        txtPrecoProduto.setTextSize(17);

                } else if (i == 3) {
                        txtEstoque.setTextSize(24);
                        txtPrecoProduto.setTextSize(24);                  }
            }
        }

        /**
         * The row's position is read on each tap, since the holder may now show a different
         * product than when it was created.
         */
        @Override
        public void onClick(final View v) {

            ProductBean p = null;
            SettingsMobileDAO settings = new SettingsMobileDAO(context);


            // NO_POSITION means the holder no longer maps to an item, so the tap is ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION)
                return;
            else
                p = lstProdutos.get(getAdapterPosition());


            // A picture tap only expands the image, and only when activity is set and an image
            // exists; no stock check runs.
            if (v.getId() == imageProduto.getId()) {
                Bitmap bitmap = Util.buscarImagem(p.cod_interno);
                if (activity != null && bitmap != null) {
                    Util.ExpandirImagem(activity, bitmap, null);
                }
            } else {

                try {
                    // Validation runs only while selling with zero stock is off. A non-numeric
                    // stock or quantity throws, is logged below, and the tap then proceeds without
                    // the check.
                    if (!settings.VenderComEstoqueZeradoEstaAtivado()) {

                        ProductBean finalP = p;

                        Double estoque = Double.parseDouble(p.getEstoque());

                        // Starts from the quantity saved for this product in the first matching
                        // order item, then adds the quantity shown on screen; e.g. saved 2 plus
                        // shown 1 gives 3, and with stock 3 the add is refused because 3 <= 3.
                        Double qtdJaGravadoPedido = 0D;
                        if (pedidoItemBean != null && pedidoItemBean.size()!= 0) {
                            for (PedidoItemBean pi : pedidoItemBean) {
                                if (pi.getIdProduct().equals(finalP.getCod_interno())) {
                                    qtdJaGravadoPedido = Double.parseDouble(pi.getQuantidade());
                                    break;
                                }
                            }
                        }

                        qtdJaGravadoPedido += Double.parseDouble(txtQtdProduto.getText().toString());

                        // The subtract button skips the stock limits; add and row taps are
                        // checked.
                        if (v.getId() != R.id.btnSub) {

                            PedidoItemDAO pedidoItemDAO = new PedidoItemDAO(activity);

                            if (estoque <= 0) {
                                Util.showMsgAlertOK(activity, "ATENÇÃO", "Item com Estoque ZERADO/NEGATIVO!", TipoMsg.ERRO);
                                return;
                            } else if (estoque <= qtdJaGravadoPedido) {
                                Util.showMsgAlertOK(activity, "ATENÇÃO", "Quantidade informada maior que o saldo disponível no estoque!", TipoMsg.ERRO);
                                return;
                            }
                            else {
                                //Soma qtd informada mais do que foi gravado, para validar
                                double qtdTotal = qtdJaGravadoPedido + pedidoItemDAO.qtdItensPedidosGravado(finalP.cod_interno);
                                if (settings.EstoqueReservaAtivado() && qtdTotal >= estoque) {
                                    Util.showMsgAlertOK(activity, "ATENÇÃO", "Saldo estoque indisponível. Produto alocado em outros pedidos Mobile!!!", TipoMsg.ERRO);
                                    return;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    Util.LogsErros(getClass(), e);
                    e.printStackTrace();
                }

                if (v.getId() == R.id.btnAdd) {

                    // Only a warning: the quantity is still incremented below when the row is
                    // marked and this is the first press.
                    if (imageView.getVisibility() == View.VISIBLE && p.getQtdItens() == 0) {
                        Util.showMsgAlertOK(activity, "ATENÇÃO", "Este produto já foi adicionado no pedido.\n\nSerá incrementado a quantidade informada. \n\nSe houver desconto e acréscimo será removido.", TipoMsg.ALERTA);
                    }
                    // The quantity lives on the product object in lstProdutos, so the full rebind
                    // shows the new value.
                    p.setQtdItens(p.getQtdItens() + 1);

                    // The product object itself is stored, so later presses update the same
                    // entry's quantity.
                    int index = lstProdutoPedido.indexOf(p);

                    if (index > -1) {
                        lstProdutoPedido.set(index, p);
                    } else {
                        ProductBean item = new ProductBean();
                        item.setQtdItens(p.getQtdItens());
                        lstProdutoPedido.add(p);
                    }
                    notifyDataSetChanged();
                } else if (v.getId() == R.id.btnSub) {
                    if (!txtQtdProduto.getText().equals("0.0")) {
                        p.setQtdItens(p.getQtdItens() - 1);
                        notifyDataSetChanged();
                    }
                } else if (mRecyclerViewOnClickListenerHack != null) {
                    if (imageView.getVisibility() == View.VISIBLE && p.getQtdItens() == 0) {
                        Util.showMsgConfirm(activity, "ATENÇÃO", "Este produto já foi adicionado no pedido. \n\nAs alterações de preço será substituída e a quantidade incrementada assim que for salvo.\n\nDeseja alterar esse produto?", TipoMsg.ALERTA, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mRecyclerViewOnClickListenerHack.onClickListener(v, getPosition());
                            }
                        });
                    } else {
                        mRecyclerViewOnClickListenerHack.onClickListener(v, getPosition());
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return lstProdutos.size();
    }

    public RecyclerViewOnClickListenerHack getmRecyclerViewOnClickListenerHack() {
        return mRecyclerViewOnClickListenerHack;
    }

    public void setmRecyclerViewOnClickListenerHack(RecyclerViewOnClickListenerHack r) {
        mRecyclerViewOnClickListenerHack = r;
    }

    public ProductBean getItem(int position) {
        return lstProdutos.get(position);
    }

    /**
     * Replaces the shown list; the selection list is kept.
     */
    public void setLstItes(List<ProductBean> p) {
        lstProdutos = p;
        notifyDataSetChanged();
    }

    /**
     * Each add notifies its own insertion, then a full refresh follows.
     */
    public void addAll(List<ProductBean> p) {
        for (ProductBean l : p) {
            add(l);
        }
        notifyDataSetChanged();
    }

    public void add(ProductBean p) {
        lstProdutos.add(p);
        notifyItemInserted(lstProdutos.size() - 1);
    }

    /**
     * Copies quantity, unit price and percentages from the order item into the product at index,
     * recomputing discount and surcharge values from unit price and percentage so the net price
     * shown on bind matches; index must be within lstProdutos.
     */
    public void setQtd(PedidoItemBean p, int index) {
        lstProdutos.get(index).setQtdItens(Util.getDouble(p.getQuantidade()));
        lstProdutos.get(index).setPreco_venda(p.getUnitPrice());

        lstProdutos.get(index).setPercdescitem(p.getPercdescitem());
        lstProdutos.get(index).setVlrdescitem(Util.RetornaDescValor(p.getUnitPrice(), p.getPercdescitem()));
        lstProdutos.get(index).setPercacresitem(p.getPercacresitem());
        lstProdutos.get(index).setVlracresitem(Util.RetornaDescValor(p.getUnitPrice(), p.getPercacresitem()));

        notifyDataSetChanged();
    }

    /**
     * Empties the list object shared with the caller.
     */
    public void clearAll() {
        lstProdutos.clear();
        notifyDataSetChanged();
    }

    public List<ProductBean> getProdutos() {
        return lstProdutos;
    }

    /**
     * Returns the same list object as getLstProdutoPedido.
     */
    public List<ProductBean> getProdutosSelecionados() {
        return lstProdutoPedido;
    }

    public List<ProductBean> getLstProdutoPedido() {
        return lstProdutoPedido;
    }

    /**
     * Later add presses record into the list given here.
     */
    public void setLstProdutoPedido(List<ProductBean> lstProdutoPedido) {
        this.lstProdutoPedido = lstProdutoPedido;
    }


}
