/*
 * Binds a list of municipality beans to RecyclerView rows, each showing the municipality code,
 * name and state name of the item at that position. The adapter holds one list reference, which
 * onBindViewHolder, getItemCount and getItem all read. addAll swaps that reference and redraws
 * every row. Row taps go through the inner ViewHolder to the adapter's listener field, so the
 * listener can be set before or after rows exist.
 */
package br.com.galrifen.forcavendaapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.bean.MunicipiosBean;
import br.com.galrifen.forcavendaapp.interfaces.RecyclerViewOnClickListenerHack;

import java.util.List;

/**
 * Lists municipalities from lstMunicipios. Clicks are passed to whatever listener is set through
 * setmRecyclerViewOnClickListenerHack.
 */
public class MunicipiosRecyclerAdapter  extends RecyclerView.Adapter<MunicipiosRecyclerAdapter.ViewHolder> {

    private List<MunicipiosBean> lstMunicipios;
    private Context context;
    
    
    /**
     * Keeps the caller's list object itself, not a copy, so later changes the caller makes to it
     * appear after the next notify call.
     */
    public MunicipiosRecyclerAdapter(List<MunicipiosBean> lstMunicipios, Context context) {
        this.lstMunicipios = lstMunicipios;
        this.context = context;
    }

    
    /**
     * As a non-static inner class, each holder reads the adapter's listener at tap time; with no
     * listener set, taps are ignored.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView txtDescricaoMunicipio;
        private TextView txtDescricaoUf;
        private TextView txtCodigoMunicipio;
        
        public ViewHolder(View v) {
            super(v);
            txtDescricaoMunicipio = v.findViewById(R.id.txtdescricaoMunicipio);
            txtDescricaoUf = v.findViewById(R.id.txtestado);
            txtCodigoMunicipio = v.findViewById(R.id.txtcodigo);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mRecyclerViewOnClickListenerHack != null){
                // getPosition gives the row's position in the current list, which getItem turns
                // back into a bean.
                mRecyclerViewOnClickListenerHack.onClickListener(v, getPosition());
            }
        }
        
    }
    
    @Override
    public MunicipiosRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context)
                .inflate(R.layout.item_linha_municipios, parent, false);

        MunicipiosRecyclerAdapter.ViewHolder vh = new MunicipiosRecyclerAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(MunicipiosRecyclerAdapter.ViewHolder holder, int position) {
        MunicipiosBean municipiosBean = lstMunicipios.get(position);
        
        // getCod_municipio returns an object, hence toString, so a bean here must have a non-null
        // code.
        holder.txtCodigoMunicipio.setText(municipiosBean.getCod_municipio().toString());
        holder.txtDescricaoMunicipio.setText(municipiosBean.getNome_municipio());
        holder.txtDescricaoUf.setText(municipiosBean.getNomeuf());
        
    }

    @Override
    public int getItemCount() {
        return lstMunicipios.size();
    }

    public MunicipiosBean getItem(int position){
        return lstMunicipios.get(position);
    }
    
    /**
     * Replaces the list reference instead of appending to it, then redraws all rows, so getItem
     * positions refer to the new list afterwards.
     */
    public void addAll(List<MunicipiosBean> listaMunicipios){
        this.lstMunicipios = listaMunicipios;
        notifyDataSetChanged();
    }

   
    private RecyclerViewOnClickListenerHack mRecyclerViewOnClickListenerHack;

    public RecyclerViewOnClickListenerHack getmRecyclerViewOnClickListenerHack() {
        return mRecyclerViewOnClickListenerHack;
    }

    public void setmRecyclerViewOnClickListenerHack(RecyclerViewOnClickListenerHack mRecyclerViewOnClickListenerHack) {
        this.mRecyclerViewOnClickListenerHack = mRecyclerViewOnClickListenerHack;
    }


}
