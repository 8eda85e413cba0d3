/*
 * Shows help entries as list rows, each with an image or video preview and a "new" marker for
 * entries still unseen in the current category. The constructor takes a category code from a slice
 * of the description, and every row asks AjudaDAO whether its entry is unseen in that category.
 * Tapping a row tells the DAO it was just seen, hides the marker when the DAO returns true, and
 * then opens the entry's image or video through Util. The static naoVistos array is shared by all
 * instances and must be set before any row is drawn.
 */
package br.com.galrifen.forcavendaapp.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.dao.AjudaDAO;
import br.com.galrifen.forcavendaapp.stubs.Ajuda;
import br.com.galrifen.forcavendaapp.util.Util;

import java.util.ArrayList;

public class AjudaAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<Ajuda> listaAjuda;
	private AjudaDAO dao;
	/**
	 * Ids to test as possibly unseen; getView loops over it, so it must be non-null before the
	 * first row is built.
	 */
	public static int[] naoVistos;
	private String categoria;

	public AjudaAdapter(Activity activity, ArrayList<Ajuda> listaAjuda,
			String descricao) {
		this.activity = activity;
		this.listaAjuda = listaAjuda;
		dao = new AjudaDAO(activity);
		// Takes characters 12 to 14, so descricao needs at least 15 characters or substring
		// throws.
		this.categoria = descricao.substring(12, 15);
	}

	public int getCount() {
		return listaAjuda.size();
	}

	public Ajuda getItem(int position) {
		return listaAjuda.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public class ViewHolder {
		public TextView titulo;
		public TextView descricao;
		public ImageView imagem;
		public ImageView ajudaNovo;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row and holder are built on every call; convertView is not used and no tag is
		// stored.
		View linhaAjuda = activity.getLayoutInflater().inflate(
				R.layout.linha_ajuda, null);
		final Ajuda linha = listaAjuda.get(position);
		final ViewHolder holder = new ViewHolder();
		holder.titulo = (TextView) linhaAjuda.findViewById(R.id.tv_titulo);

		holder.descricao = (TextView) linhaAjuda
				.findViewById(R.id.tv_descricao);
		holder.imagem = (ImageView) linhaAjuda.findViewById(R.id.iv_ajuda);
		holder.ajudaNovo = (ImageView) linhaAjuda.findViewById(R.id.iv_ajuda_novo);
		if (linha.video.isEmpty()) {
			holder.imagem.setBackground(null);
			holder.imagem.setImageResource(R.drawable.image_ajuda);
		}
		
		
		// Stops at the first id that matches this entry and that the DAO reports unseen; otherwise
		// the marker keeps its layout visibility.
		for (int naoVist : naoVistos) 
		{
			if(linha.id == naoVist)
			{
				if(dao.NaoFoiVisto(naoVist,categoria)){
					holder.ajudaNovo.setVisibility(View.VISIBLE);
					break;
				}
			}
		}

		holder.titulo.setText(linha.id + " - " + linha.titulo);
		holder.descricao.setText(linha.descricao);

		linhaAjuda.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// The marker is hidden only when the DAO reports true; the media opens either
					// way.
					if(dao.foiVistoAgora(linha.id,categoria))					
					{
						holder.ajudaNovo.setVisibility(View.GONE);
					}
					if (linha.video.isEmpty()) {
						Util.ExpandirImagem(activity, null, linha.imagem);
					} else {
						Util.expandirVideo(activity, linha.video,linha.volumeMudo);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Util.LogsErros(getClass(), e);
				}

			}
		});

		return linhaAjuda;
	}

}
