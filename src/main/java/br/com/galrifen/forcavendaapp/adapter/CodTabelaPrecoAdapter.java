/*
 * Fills a list or spinner with price-table codes, showing code and description in each row. Rows
 * reuse convertView with a tagged ViewHolder, and exceptions from getView and notifyDataSetChanged
 * are logged through Util.LogsErros instead of thrown. add and remove change the wrapped list
 * without notifying; callers must call notifyDataSetChanged afterwards.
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
import br.com.galrifen.forcavendaapp.bean.Cod_TabelaPrecoBean;
import br.com.galrifen.forcavendaapp.util.Util;

import java.util.List;

public class CodTabelaPrecoAdapter extends BaseAdapter {

	private Context context;
	private List<Cod_TabelaPrecoBean> listcodtabela;
	private LayoutInflater inflater;

	static class ViewHolder {
		public TextView txtcodigo;
		public TextView txtdescricao;
	}

	public CodTabelaPrecoAdapter(Context context,
			List<Cod_TabelaPrecoBean> listcodtabela) {
		this.context = context;
		this.listcodtabela = listcodtabela;

		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	/**
	 * Logs and swallows any exception from the base notify.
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
		return listcodtabela.size();
	}

	public void remove(Cod_TabelaPrecoBean c) {

		listcodtabela.remove(c);
	}

	public void add(Cod_TabelaPrecoBean item) {
		listcodtabela.add(item);

	}

	public Object getItem(int position) {
		return listcodtabela.get(position);

	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		try {
			ViewHolder holder;

			final Cod_TabelaPrecoBean codtabela = listcodtabela.get(position);
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.item_row_cod_tabelapreco, null);
				holder = new ViewHolder();
				holder.txtcodigo = (TextView) convertView
						.findViewById(R.id.txtcodigotb);
				holder.txtdescricao = (TextView) convertView
						.findViewById(R.id.txtdescricaoCodTabelaPreco);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.txtdescricao.setText(codtabela.getDescricao());
			// The code gets two leading spaces so it is set apart from the row edge.
			holder.txtcodigo.setText("  " + codtabela.getCodigo());
			return convertView;
		} catch (Exception ex) {
			Util.LogsErros(this.getClass(), ex);
			trace("Erro : " + ex.getMessage());
			// If inflation itself failed, this returns the original convertView, which may be
			// null.
			return convertView;
		}

	}

	public void toast(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Matches on the code's string form: 7 matches a stored code "7" but not "07". Returns the
	 * first match, or -1.
	 */
	public int getPosition(int codtabela) {
		for (int i = 0; i < listcodtabela.size(); i++) {
			if (listcodtabela.get(i).getCodigo().equals("" + codtabela)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Empty; messages passed to it are discarded.
	 */
	private void trace(String msg) {
	}

}
