/*
 * Lists a customer's financial entries (invoice number, instalment, movement and due dates,
 * original and corrected values) as rows of a ListView. Each row reuses convertView and a tagged
 * ViewHolder, then formats dates as dd/MM/yyyy and amounts with two decimals. Item ids come from
 * each entry's code instead of the position.
 */
package br.com.galrifen.forcavendaapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.bean.ContaFinanceiro;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class ContaFinanceiroAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<ContaFinanceiro> lstContaFinanceiro;
	private Context context;

	public ContaFinanceiroAdapter(Context context,
			List<ContaFinanceiro> lstContaFinanceiro) {
		this.inflater = LayoutInflater.from(context);
		this.lstContaFinanceiro = lstContaFinanceiro;
	}

	@Override
	public int getCount() {
		return this.lstContaFinanceiro.size();
	}

	@Override
	public Object getItem(int position) {
		return this.lstContaFinanceiro.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the entry's code as the stable id, so ids do not change when the list is reordered.
		return this.lstContaFinanceiro.get(position).getCodigo();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContaFinanceiro financeiro = this.lstContaFinanceiro.get(position);

		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.activity_item_historico_cliente, null);

			holder = new ViewHolder();
			holder.tvNrNota = (TextView) convertView
					.findViewById(R.id.textNrNota);
			holder.tvParcela = (TextView) convertView
					.findViewById(R.id.textViewParcela);
			holder.tvDtMovimento = (TextView) convertView
					.findViewById(R.id.textViewMovimento);
			holder.tvDtVencimento = (TextView) convertView
					.findViewById(R.id.textViewVencimento);
			holder.tvNovoValor = (TextView) convertView
					.findViewById(R.id.textViewNovoValor);
			holder.tvValor = (TextView) convertView
					.findViewById(R.id.textViewValor);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// "#0.00" always prints two decimals and at least one integer digit: 1234.5 gives 1234.50
		// and 0.5 gives 0.50, with the decimal separator of the default locale.
		NumberFormat formatoPadraoSistema = new DecimalFormat("#0.00");

		holder.tvNrNota.setText(financeiro.getNrNfe());
		// String.valueOf makes sure a number is shown as text; TextView.setText with an int would
		// treat it as a string resource id.
		holder.tvParcela.setText(String.valueOf(financeiro.getParcela()));
		// Built on every call; SimpleDateFormat format throws if the date passed to it is null.
		SimpleDateFormat formatoData = new SimpleDateFormat("dd/MM/yyyy");
		holder.tvDtMovimento.setText(formatoData.format(financeiro
				.getMovimento()));
		holder.tvDtVencimento.setText(formatoData.format(financeiro
				.getVencimento()));
		holder.tvNovoValor.setText(formatoPadraoSistema.format(financeiro
				.getVlCorrigido()));
		holder.tvValor.setText(formatoPadraoSistema.format(financeiro.getValor()));

		return convertView;
	}

	static class ViewHolder {
		private TextView tvNrNota;
		private TextView tvParcela;
		private TextView tvDtMovimento;
		private TextView tvDtVencimento;
		private TextView tvNovoValor;
		private TextView tvValor;

	}

}
