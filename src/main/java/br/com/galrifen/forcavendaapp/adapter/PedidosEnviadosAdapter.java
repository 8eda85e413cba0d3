/*
 * Feeds a ListView with sent orders, building each row as labelled lines: device order code,
 * customer name, date, processed order code and total. getView reuses rows through a tagged
 * ViewHolder and looks up the order's customer with CustomerDAO. It copies the customer's names
 * into the order, which lets filterPedido, matching on those names and on CPF/CNPJ, find it.
 * filterPedido rebuilds the shown list from a copy taken in the constructor. notifyDataSetChanged
 * is wrapped so that an exception during a refresh is logged instead of thrown.
 */
package br.com.galrifen.forcavendaapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.bean.CustomerBean;
import br.com.galrifen.forcavendaapp.bean.OrderBean;
import br.com.galrifen.forcavendaapp.dao.CustomerDAO;
import br.com.galrifen.forcavendaapp.util.Util;

import java.util.ArrayList;
import java.util.List;

public class PedidosEnviadosAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	private List<OrderBean> lstPedido;
	private List<OrderBean> lstPedidoAux;
	private Context context;
	
	/**
	 * lstPedido is the caller's list, so filtering clears and refills it. lstPedidoAux holds the
	 * same order objects, so names that getView writes into them are also seen by filterPedido.
	 */
	public PedidosEnviadosAdapter(Context context, List<OrderBean> lstPedido) {
		this.context = context;
		this.lstPedido = lstPedido;
		
		lstPedidoAux = new ArrayList<OrderBean>();
		lstPedidoAux.addAll(lstPedido);
		
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public void notifyDataSetChanged() {
		try {
			super.notifyDataSetChanged();
		} catch (Exception e) {
			Util.LogsErros(getClass(), e);
		}
	}
	
	public int getCount() {
		return lstPedido.size();
	}

	@Override
	public Object getItem(int position) {
		return lstPedido.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an order's id changes when filtering moves it.
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		// If anything below throws, the exception is logged and the row returned as it stands.
		// That can be a recycled view still showing another order's text, or null when the failure
		// comes before inflation.
		View row = convertView;
		try{
			
			OrderBean pedido = lstPedido.get(position);
			ViewHolder holder;
			
			// A row is inflated only when the ListView has none to recycle. Its views are looked
			// up once and kept in the tag, so recycled rows skip findViewById.
			if(row == null){
				row = inflater.inflate(R.layout.linha_pedidos_enviados, null);
				
				
				holder = new ViewHolder();
				
				holder.txtCodigoPedidoDispositivo = (TextView) row.findViewById(R.id.txtCodigoPedidoDispositivo);
				holder.txtNomeCliente = (TextView) row.findViewById(R.id.txtNomeCliente);
				holder.txtData = (TextView) row.findViewById(R.id.txtData);
				holder.txtPedidoCodigoRetaguarda = (TextView) row.findViewById(R.id.txtPedidoCodigoRetaguarda);
				holder.txtValorPedidoValorTotal = (TextView) row.findViewById(R.id.txtValorPedidoValorTotal);
				holder.txtCodigoPedidoDispositivoInvisivel = (TextView) row.findViewById(R.id.txtCodigoPedidoDispositivoInvisivel);
				row.setTag(holder);
			}else{
				holder = (ViewHolder) row.getTag();
			}
			
			// A new DAO and a customer lookup run for every row bound. When no customer exists for
			// the order's CPF/CNPJ, the customer name is shown blank.
			CustomerDAO clienteController = new CustomerDAO(context);
			
			String codigoDispositivo = Util.lpad(pedido.getCodigo(), "0", 4);
			
			CustomerBean clienteBean = clienteController.getCliente(pedido.getCpf_cnpj_cliente());
			// Only a found customer updates the order's names; otherwise the order keeps the names
			// it already had.
			if (clienteBean != null) {
				lstPedido.get(position).setRazaoSocial(clienteBean.getNome_razaosocial());
				lstPedido.get(position).setNomeFantasia(clienteBean.getNome_fantasia());
			}

			String cliente = clienteBean != null ? Util.rpad(clienteBean.getNome_razaosocial(), " ", 50) : "";
			// getTotal must be non-null here, since doubleValue is called on it; a null total ends
			// binding in the catch below.
			String valor_total = Util.getDouble(pedido.getTotal().doubleValue());
			
			
			
			holder.txtCodigoPedidoDispositivoInvisivel.setText(codigoDispositivo);
			holder.txtCodigoPedidoDispositivo.setText("Código do Pedido no Dispositivo...: "+ codigoDispositivo);
			holder.txtNomeCliente.setText("Cliente...........................................: "+ cliente);
			holder.txtData.setText("Data do Pedido..............................: " + pedido.getData());
			holder.txtPedidoCodigoRetaguarda.setText("Código do Pedido Processado.......: " + pedido.getCodpedido_enviado());
			holder.txtValorPedidoValorTotal.setText("Valor Total do Pedido....................: " + valor_total);
		}catch(Exception e){
			e.printStackTrace();
			Util.LogsErros(getClass(), e);
		}
		return row;
	}
	
	
	/**
	 * Static, so it holds no adapter reference; one instance lives in each inflated row's tag.
	 */
	static class ViewHolder {
		public TextView txtCodigoPedidoDispositivo;
		public TextView txtCodigoPedidoDispositivoInvisivel;
		public TextView txtNomeCliente;
		public TextView txtValorPedidoValorTotal;
		public TextView txtPedidoCodigoRetaguarda;
		public TextView txtData;
	}

	/**
	 * Uses the same case-insensitive, three-pass prefix filter as the recycler adapters: names
	 * first, then CPF/CNPJ, each order added once. The names matched come from the order objects,
	 * and getView fills them from the customer record only for rows it has bound.
	 */
	public void filterPedido(String charText) {
		lstPedido.clear();
		
		for(int x = 0, lSizeAux = lstPedidoAux.size(); x < lSizeAux; x++){
			if (lstPedido.contains(lstPedidoAux.get(x)) == false){
				// No null check on razão social in this pass, so every saved order is expected to
				// have one by the time filtering runs.
				if (lstPedidoAux.get(x).getRazaoSocial().toLowerCase().startsWith(charText.toLowerCase())) {
					lstPedido.add(lstPedidoAux.get(x));
				}
			}
		}
		for(int x = 0, lSizeAux = lstPedidoAux.size(); x < lSizeAux; x++){
			if(null != lstPedidoAux.get(x).getNomeFantasia()){
				if (lstPedido.contains(lstPedidoAux.get(x)) == false) {
					if (lstPedidoAux.get(x).getNomeFantasia().toLowerCase().startsWith(charText.toLowerCase())) {
						lstPedido.add(lstPedidoAux.get(x));
					}
				}
			}
		}
		for(int x = 0, lSizeAux = lstPedidoAux.size(); x < lSizeAux; x++){
			if(null != lstPedidoAux.get(x).getCpf_cnpj_cliente()){
				if (lstPedido.contains(lstPedidoAux.get(x)) == false) {
					if (lstPedidoAux.get(x).getCpf_cnpj_cliente().toLowerCase().startsWith(charText.toLowerCase())) {
						lstPedido.add(lstPedidoAux.get(x));
					}
				}
			}
		}

		notifyDataSetChanged();
	}

	public List<OrderBean> getLstPedido() {
		return lstPedido;
	}

	/**
	 * Replaces only the shown list: lstPedidoAux keeps the old orders, so a later filterPedido
	 * searches those, and no redraw is triggered here.
	 */
	public void setLstPedido(List<OrderBean> lstPedido) {
		this.lstPedido = lstPedido;
	}
}
