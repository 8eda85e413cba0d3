/*
 * Fills a list or spinner with payment codes, showing each one's description and discount or
 * surcharge percentage. Rows reuse convertView and keep their text views in a ViewHolder tag.
 * notifyDataSetChanged and getView catch any exception and log it through Util.LogsErros instead
 * of letting it propagate. add and remove change the wrapped list without notifying, so callers
 * must call notifyDataSetChanged afterwards.
 */
package br.com.galrifen.forcavendaapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.bean.Cod_PagamentoBean;
import br.com.galrifen.forcavendaapp.util.Util;

import java.util.List;

public class CodPagamentoAdapter extends BaseAdapter {

	private Context context;
	private List<Cod_PagamentoBean> lstcodpagamento;
	private LayoutInflater inflater;

	static class ViewHolder {
		public TextView txtcodigo;
		public TextView txtdescricao;
		public TextView txtpercentual;
	}

	public CodPagamentoAdapter(Context context,
			List<Cod_PagamentoBean> listcodpagamento) {

		this.context = context;
		this.lstcodpagamento = listcodpagamento;

		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	/**
	 * Catches exceptions from the base notify so a refresh failure is logged, not thrown.
	 */
	public void notifyDataSetChanged() {
		try {
			super.notifyDataSetChanged();
		} catch (Exception ex) {
			Util.LogsErros(this.getClass(), ex);
			trace("Erro : " + ex.getMessage());
		}
	}

	public int getCount() {
		return lstcodpagamento.size();
	}

	public void remove(Cod_PagamentoBean c) {

		lstcodpagamento.remove(c);
	}

	public void add(Cod_PagamentoBean item) {
		lstcodpagamento.add(item);

	}

	public Object getItem(int position) {
		return lstcodpagamento.get(position);

	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		try {
			ViewHolder holder;

			final Cod_PagamentoBean codpagamento = lstcodpagamento
					.get(position);

			// The holder is built once per inflated view and kept in its tag; later calls for a
			// recycled view only rebind text.
			if (convertView == null) {

				convertView = inflater.inflate(
						R.layout.item_row_cod_pagamento, null);
				holder = new ViewHolder();
				holder.txtcodigo = (TextView) convertView
						.findViewById(R.id.txtcodigoCodPagamento);
				holder.txtdescricao = (TextView) convertView
						.findViewById(R.id.txtdescricaoCodPagamento);
				holder.txtpercentual = (TextView) convertView
						.findViewById(R.id.txtpercentualDescCodpagamento);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.txtdescricao.setText("  " + codpagamento.getDescricao());
			holder.txtpercentual.setText("  % DESC/ACRES:"
					+ codpagamento.getPercentual());
			return convertView;
		} catch (Exception ex) {
			Util.LogsErros(this.getClass(), ex);
			trace("Erro : " + ex.getMessage());
			// convertView may still be null here if the exception came before inflation finished.
			return convertView;
		}

	}

	public void toast(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Returns the first index whose code equals the given one by equals, or -1 when none does or
	 * the list is empty.
	 */
	public int getPosition(Cod_PagamentoBean codpag) {
		for (int i = 0; i < lstcodpagamento.size(); i++) {
			if (lstcodpagamento.get(i).getCodigo().equals(codpag.getCodigo())) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Does nothing; messages passed to it are dropped.
	 */
	private void trace(String msg) {
	}

}
