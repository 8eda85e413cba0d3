/*
 * Displays TituloBean installments in a RecyclerView, one row per entry with the two dates,
 * account and installment number, formatted value and document type. Binding reads only from the
 * list given to the constructor. A tap on a row forwards its position to the
 * RecyclerViewOnClickListenerHack set through the setter, if there is one.
 */
package br.com.galrifen.forcavendaapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.bean.TituloBean;
import br.com.galrifen.forcavendaapp.interfaces.RecyclerViewOnClickListenerHack;
import br.com.galrifen.forcavendaapp.util.Util;

import java.util.List;

public class TituloRecyclerAdapter extends RecyclerView.Adapter<TituloRecyclerAdapter.ViewHolder> {
    private Context context;
    /**
     * Held by reference; getItemCount follows its current size, but changes show on screen only
     * after a notify call on the adapter.
     */
    private List<TituloBean> lsttitulo;
    private RecyclerViewOnClickListenerHack mRecyclerViewOnClickListenerHack;

    public TituloRecyclerAdapter(List<TituloBean> list, Context context) {
        this.lsttitulo = list;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        //infla a view de cada item da lista
        View view = LayoutInflater.from(context).inflate(R.layout.linha_titulo, viewGroup, false);
        ViewHolder viewholder = new ViewHolder(view);
        return viewholder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        //popula os campos da visualização com o conteúdo da lista
        TituloBean bean = lsttitulo.get(position);
        // An error while setting the dates is logged and skipped, and the remaining fields are
        // still filled. The dates then keep whatever text the recycled holder showed before.
        try {
            viewHolder.txtDtEmissao.setText(bean.getDataLancamento());
            viewHolder.txtdtVencimento.setText(bean.getDataVencimento());
        }catch (Exception e) {
            Util.LogsErros(getClass(), e);
        }

        // The account code and installment number are joined by a hyphen, so 120 and 3 give
        // "120-3".
        viewHolder.txtnrparcela.setText(bean.getCodigoConta() + "-" + bean.getNrParcela());

        // getValorParcela must not return null, since it is unboxed outside the try block above.
        Double valparcela = bean.getValorParcela();
        viewHolder.txtVlParcela.setText(Util.getDouble(valparcela.doubleValue()));

        viewHolder.txtTpDocumento.setText(bean.getTipoDocumento());
    }

    @Override
    public int getItemCount() {
        return lsttitulo.size();
    }

    public RecyclerViewOnClickListenerHack getmRecyclerViewOnClickListenerHack() {
        return mRecyclerViewOnClickListenerHack;
    }

    public void setmRecyclerViewOnClickListenerHack(RecyclerViewOnClickListenerHack r) {
        mRecyclerViewOnClickListenerHack = r;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView txtnrparcela;
        public TextView txtDtEmissao;
        public TextView txtVlParcela;
        public TextView txtdtVencimento;
        public TextView txtTpDocumento;

        public ViewHolder(View itemView) {
            super(itemView);

            txtnrparcela = (TextView) itemView.findViewById(R.id.txtnrparcela);
            txtDtEmissao = (TextView) itemView.findViewById(R.id.txtdtemissao);
            txtVlParcela = (TextView) itemView.findViewById(R.id.txtvlrparcela);
            txtdtVencimento = (TextView) itemView.findViewById(R.id.txtdtvencimento);
            txtTpDocumento = (TextView) itemView.findViewById(R.id.txtformapgto);

            // The whole row is the click target; no single field has a listener of its own.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Without a registered listener, taps are ignored.
            if (mRecyclerViewOnClickListenerHack != null) {
                //envia para a Activity a posição que foi pressionado
                mRecyclerViewOnClickListenerHack.onClickListener(v, getPosition());
            }
        }
    }
}
