/*
 * Lists a customer's past sale lines in a ListView, each with a checkbox, unit price, quantity,
 * total, payment description and product name and stock, with the last three looked up through
 * DAOs. Checking a row adds its item to the public listaChecked. The plus and minus buttons then
 * change the quantity of checked rows only, writing the new value back into the item itself.
 * getView builds every row from scratch through initView, setView and setButton, with setView
 * calling setProduto for the product fields.
 */
package br.com.galrifen.forcavendaapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.dao.IdPaymentDAO;
import br.com.galrifen.forcavendaapp.dao.ProductDAO;
import br.com.galrifen.forcavendaapp.stubs.HistoricoVendasClienteSTUBS;
import br.com.galrifen.forcavendaapp.util.TipoMsg;
import br.com.galrifen.forcavendaapp.util.Util;

import java.util.ArrayList;
import java.util.List;

public class HistoricoVendasClienteAdapter extends BaseAdapter {
	/**
	 * Public source list, indexed by position in getCount, getItem and getView.
	 */
	public List<HistoricoVendasClienteSTUBS> lista = null;
	LayoutInflater inflater;
	Context context;
	Activity activity;
	/**
	 * Items the user has ticked; the entries are the same objects as in lista, so quantity edits
	 * made by the buttons are visible through this list.
	 */
	public List<HistoricoVendasClienteSTUBS> listaChecked = new ArrayList<HistoricoVendasClienteSTUBS>();
	
	public HistoricoVendasClienteAdapter(Context context, List<HistoricoVendasClienteSTUBS> lista, Activity activity) {
		super();
		this.context = context;
		this.lista = lista;
		this.activity = activity;	
		// The inflater comes from the activity, which is also used by the DAOs and alert dialogs
		// below.
		inflater = activity.getLayoutInflater();
	}

	@Override
	public int getCount() {
		return lista.size();
	}

	@Override
	public HistoricoVendasClienteSTUBS getItem(int posicao) {
		return lista.get(posicao);
	}

	@Override
	public long getItemId(int posicao) {
		// The row position doubles as the item id.
		return posicao;
	}

	public class ViewHolder {
		
		TextView tv_forma_pagto;
		TextView tv_produtoCodigo;
		TextView tv_nomeProduto;
		TextView tv_precoUnitario;
		TextView tv_qtd;
		TextView tv_total;
		TextView tv_estoque;
		
		Button btn_mais;
		Button btn_menos;
		CheckBox cb_data;		
	}	

	@Override
	public View getView(int posicao, View view, ViewGroup parent) {
		try {
			final HistoricoVendasClienteSTUBS stubs = lista.get(posicao);
			// A new row is inflated on every call and the recycled view is ignored, so each row
			// gets fresh listeners. With a null root, the layout params of the XML root are not
			// applied.
			view = inflater.inflate(R.layout.linha_historico_vendas_cliente, null);			
			ViewHolder holder = new ViewHolder();
			
			initView(holder, view);
			setView(holder, stubs);
			holder.cb_data.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View view) {
					// The checkbox has already toggled when onClick runs, so a checked box adds
					// the item and an unchecked one removes it by equals.
					if (holder.cb_data.isChecked()){
						listaChecked.add(stubs);						
					}else{
						listaChecked.remove(stubs);
					}					
				}
			});
			
		} catch (Exception e) {
			// On any failure the error is logged and whatever view was assigned so far is
			// returned; if lista.get itself failed, that is the incoming convertView.
			e.printStackTrace();
			Util.LogsErros(getClass(), e);
		}
		return view;
	}
	
	public void setView(ViewHolder holder, HistoricoVendasClienteSTUBS stubs ){	
		try {	
			// Shows only the text before the first space of data, so a value like "d t" shows as
			// "d".
			holder.cb_data.setText("DATA COMPRAR: " + stubs.data.split(" ")[0]);			
			if (!listaChecked.isEmpty() ){
				for (HistoricoVendasClienteSTUBS st : listaChecked) {
					// The checked state is restored by matching cod_produto, not the same object,
					// so every row for a product that has any checked entry shows as checked.
					if (st.cod_produto.equals(stubs.cod_produto)){						
						holder.cb_data.setChecked(true);						
					}				
				}				
			}				
			
			// Util.getDouble is used both ways here: inner calls parse the stored text into a
			// number and outer calls format a number back into text.
			holder.tv_precoUnitario.setText(Util.getDouble(Util.getDouble(stubs.P_unitario)));
			holder.tv_qtd.setText(Util.getDouble(Util.getDouble(stubs.quantidade)));
			// Total is unit price times quantity, for example 2.5 × 4 = 10.0.
			Double multiplicar = Util.getDouble(stubs.P_unitario) * Util.getDouble(stubs.quantidade);				
			holder.tv_total.setText(Util.getDouble(multiplicar));
			// If the payment lookup throws, the catch below skips setProduto and setButton for
			// this row.
			holder.tv_forma_pagto.setText(getDescricao(stubs.forma_pagto));
			setProduto(holder, stubs.cod_produto);		
			
			setButton(holder.btn_mais, holder.btn_menos, holder.tv_qtd, stubs.P_unitario, holder.tv_total, stubs, holder.cb_data);
		} catch (Exception e) {
			e.printStackTrace();
			Util.LogsErros(getClass(), e);
		}
	}
	
	public void setButton(Button btn_mais, Button btn_menos, final TextView QTD,final String precoUn,final TextView tv_total, final HistoricoVendasClienteSTUBS stubs, final CheckBox data){		
		btn_mais.setOnClickListener(new View.OnClickListener() {					
			@Override
			public void onClick(View arg0) {
				if (data.isChecked()){
					Double valor =  Util.getDouble(precoUn);
					double qtd = Util.getDouble(QTD.getText().toString());
					// Example: a displayed quantity of 3 becomes 4.0, the total becomes price ×
					// 4.0, and "4.0" is written back into stubs.quantidade.
					Double aux = qtd + 1;
					tv_total.setText(Util.getDouble(valor*aux));					
					QTD.setText(aux + "");
					stubs.quantidade = String.valueOf(aux);
				}else{
					Util.showMsgAlertOK(activity, "Atenção!", " Item não marcado para venda. Favor, selecionar antes de alterar a quantidade!", TipoMsg.ALERTA);
				}
			}
		});

		btn_menos.setOnClickListener(new View.OnClickListener() {					
			@Override
			public void onClick(View v) {
				Double valor =  Util.getDouble(precoUn);
				Double qtd = Util.getDouble(QTD.getText().toString());
				if (data.isChecked()){					
					// The decrement runs only while the quantity is above zero, so from 1 it
					// reaches 0 and further presses change nothing.
					if (qtd > 0){
						Double cont = qtd - 1; 
						tv_total.setText(Util.getDouble((valor*cont)));					
						QTD.setText(cont + "");
						stubs.quantidade = String.valueOf(cont);
					}					
				}else{
					Util.showMsgAlertOK(activity, "Atenção!", " Item não marcado para venda. Favor, selecionar antes de alterar a quantidade!", TipoMsg.ALERTA);
				}								
			}
		});		
	}	
	
	public void setProduto(ViewHolder holder, Integer CodigoProduto){
		// A new DAO is created on each bind, so each row costs two product lookups.
		ProductDAO pd = new ProductDAO(activity);		
		try {
			String resultado = pd.getDescricao(CodigoProduto.toString());
			// Formato: "<embalagem de venda>#<estoque>"
			String[] ArrayResult = pd.getEmbVendaMaisEstoque(CodigoProduto.toString()).split("#");
			holder.tv_estoque.setText(ArrayResult[0]);	
			holder.tv_estoque.setTextColor(Color.rgb(3, 4, 00));
			// A stock of zero or less turns the packaging text dark red instead of near-black; if
			// the DAO text has no '#', indexing [1] throws, and the catch leaves the name and code
			// unset.
			if (Double.parseDouble(ArrayResult[1]) <= 0.0){
				holder.tv_estoque.setTextColor(Color.rgb(139, 00, 00));
			}
				
			holder.tv_nomeProduto.setText(resultado);
			holder.tv_produtoCodigo.setText("Produto: " + CodigoProduto + " -");						
		} catch (Exception e) {
			e.printStackTrace();
			Util.LogsErros(getClass(), e);
		}		
	}	
	
	public String getDescricao(Integer codigo){
		String descricao;
		IdPaymentDAO idPaymentDAO = new IdPaymentDAO(activity);		
		// Looks up the payment record by its code and returns its descricao; a failed lookup
		// throws to setView's catch.
		descricao = idPaymentDAO.getCodPagamento(codigo.toString()).descricao;
		return descricao;
	
	}

	public void initView(ViewHolder holder, View view){		
		holder.cb_data = (CheckBox) view.findViewById(R.id.cb_data);
		holder.tv_forma_pagto = (TextView) view.findViewById(R.id.tv_forma_pagto);
		holder.tv_produtoCodigo = (TextView) view.findViewById(R.id.tv_produtoCodigo);
		holder.tv_nomeProduto = (TextView) view.findViewById(R.id.tv_nomeProduto);
		holder.tv_precoUnitario = (TextView) view.findViewById(R.id.tv_precoUnitario);
		holder.tv_total = (TextView) view.findViewById(R.id.tv_total);
		holder.tv_qtd = (TextView) view.findViewById(R.id.tv_qtd);
		holder.tv_estoque = (TextView) view.findViewById(R.id.txtestoque_hvc);
		holder.btn_mais = (Button) view.findViewById(R.id.btn_mais);
		holder.btn_menos = (Button) view.findViewById(R.id.btn_menos);		
	}

}
