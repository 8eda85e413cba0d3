/*
 * Binds a list of receivable accounts to RecyclerView rows, showing coupon, budget code, document
 * type and total, plus details of the first unpaid installment. That installment supplies the due
 * date, an installment count and value, and a red or blue status strip. The inner ViewHolder
 * caches the row's views and forwards row clicks, with the holder's position, to the optional
 * listener set through setRecyclerOnClick. setContas swaps the backing list and forces every
 * visible row to rebind.
 */
package br.com.galrifen.forcavendaapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.bean.ContaReceberBean;
import br.com.galrifen.forcavendaapp.bean.ContaReceberParcelaBean;
import br.com.galrifen.forcavendaapp.interfaces.RecyclerViewOnClickListenerHack;
import br.com.galrifen.forcavendaapp.util.Util;

import java.util.Date;
import java.util.List;

public class FinanceiroClienteRecycleAdapter extends RecyclerView.Adapter<FinanceiroClienteRecycleAdapter.ViewHolder>{

    /**
     * Backing list read directly by getItemCount, onBindViewHolder and getContas; it must not be
     * null, or size() throws.
     */
    private List<ContaReceberBean> contas;
    private Context context;
    /**
     * Optional click target; while it is null, row clicks are ignored in ViewHolder.onClick.
     */
    private RecyclerViewOnClickListenerHack recyclerOnClick;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attach=false applies the parent's layout params without adding the
        // view, because the RecyclerView attaches the row itself.
        View v = LayoutInflater.from(context)
                .inflate(R.layout.item_row_financeiro, parent, false);

        ViewHolder vh = new ViewHolder(v);

        return vh;
    }

    public FinanceiroClienteRecycleAdapter(List<ContaReceberBean> contas, Context context) {
        this.contas = contas;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ContaReceberBean item = contas.get(position);

        holder.setTextCupom(item.getCupomFiscal());
        holder.setTextOrcamento(item.getCodigoOrcamento());
        holder.setTextDocumento(item.getTipoDocumento());
        holder.setTextValorTotal(item.getValorTotal());

        // Holders are recycled, so these views are reset first; otherwise an account with no
        // unpaid installment would show the previous row's due date, text and color.
        holder.textVencimento.setText("");
        holder.textParcelaAtualAndStatus.setText("");
        holder.textQuantidadeAndValorParcela.setText("");
        holder.setStatusColor(Color.TRANSPARENT);

        // Exibe apenas a primeira parcela ainda não paga
        for (ContaReceberParcelaBean parcela : item.getParcelas()){
            // Only installments whose getPago is exactly "N" are used; any other value is skipped,
            // and a null value here would throw.
            if(!parcela.getPago().equals("N"))
                continue;
            // Due dates are stored as year-month-day text and parsed into a Date for both display
            // and comparison.
            Date vencimento = Util.getDate(parcela.getVencimento(), "yyyy-MM-dd");
            holder.setTextVencimento(vencimento);
            holder.setTextQuantidadeAndValorParcela(
                    item.getQuantidadeParcelas(),
                    parcela.getValorParcela());

            // Only a due date strictly before the current date counts as late; a due date equal to
            // Util.getDataAtual() compares as 0 and falls into the blue "No Prazo" branch.
            if(vencimento.compareTo(Util.getDataAtual()) < 0){
                holder.setTextParcelaAtualAndStatus(parcela.getNumero(), "em Atraso");
                holder.setStatusColor(Color.RED);
            } else {
                holder.setTextParcelaAtualAndStatus(parcela.getNumero(), "No Prazo");
                holder.setStatusColor(Color.BLUE);
            }

            // This stops at the first unpaid installment in list order. If none is unpaid, the
            // due-date, installment and status views stay blank as cleared before the loop.
            break;
        }

    }

    @Override
    public int getItemCount() {
        return contas.size();
    }

    public RecyclerViewOnClickListenerHack getRecyclerOnClick() {
        return recyclerOnClick;
    }

    public void setRecyclerOnClick(RecyclerViewOnClickListenerHack recyclerOnClick) {
        this.recyclerOnClick = recyclerOnClick;
    }

    /**
     * Replaces the list reference rather than copying it, and notifyDataSetChanged rebinds every
     * row from the new list.
     */
    public void setContas(List<ContaReceberBean> contas) {
        this.contas = contas;
        notifyDataSetChanged();
    }

    /**
     * Returns the single account at that position, for use by the click listener's caller.
     */
    public ContaReceberBean getContas(int position) {
        return contas.get(position);
    }

    /**
     * Non-static inner class, so onClick can read the adapter's current recyclerOnClick at click
     * time.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private TextView textCupom;
        private TextView textDocumento;
        private TextView textOrcamento;
        private TextView textValorTotal;
        private TextView textVencimento;
        private TextView textParcelaAtualAndStatus;
        private TextView textQuantidadeAndValorParcela;
        private LinearLayout linearColorStatus;

        public ViewHolder(View itemView) {
            super(itemView);
            textCupom = (TextView) itemView.findViewById(R.id.textCupom);
            textDocumento = (TextView) itemView.findViewById(R.id.textDocumento);
            textOrcamento = (TextView) itemView.findViewById(R.id.textOrcamento);
            textValorTotal = (TextView) itemView.findViewById(R.id.textValorTotal);
            textVencimento = (TextView) itemView.findViewById(R.id.textVencimento);
            linearColorStatus = (LinearLayout) itemView.findViewById(R.id.linearColorStatus);
            textParcelaAtualAndStatus = (TextView) itemView.findViewById(R.id.textParcelaAtualAndStatus);
            textQuantidadeAndValorParcela = (TextView) itemView.findViewById(R.id.textQuantidadeAndValorParcela);
            // The whole row is the click target, not the individual text views.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(recyclerOnClick != null) {
                // Passes the clicked row view and the holder's position, which callers can feed to
                // getContas(position).
                recyclerOnClick.onClickListener(v, this.getPosition());
            }
        }

        public void setTextCupom(String cupom) {
            this.textCupom.setText("Cupom: " + cupom);
        }

        public void setStatusColor(int color){
            this.linearColorStatus.setBackgroundColor(color);
        }

        public void setTextDocumento(String documento) {
            this.textDocumento.setText("Documento: " + documento);
        }

        public void setTextOrcamento(Integer orcamento) {
            this.textOrcamento.setText("Orçamento: " + orcamento);
        }

        public void setTextValorTotal(Double valorTotal) {
            this.textValorTotal.setText("Total: " + Util.getDoubleReal(valorTotal));
        }

        public void setTextParcelaAtualAndStatus(String parcelaAtual, String status) {
            this.textParcelaAtualAndStatus.setText("Parcela " + parcelaAtual + " " + status);
        }

        public void setTextQuantidadeAndValorParcela(Integer quantidadeParcela, Double valorParcela) {
            // For 3 installments of 150.0 the text is "3x de " followed by 150.0 as formatted by
            // Util.getDoubleReal.
            this.textQuantidadeAndValorParcela.setText(quantidadeParcela + "x de " + Util.getDoubleReal(valorParcela));
        }

        public void setTextVencimento(Date vencimento) {
            this.textVencimento.setText("Vencimento: " + Util.getStringFromDate(vencimento, "dd/MM/yyyy"));
        }
    }
}
