/*
 * Shows one switch row per price table from the last list given to the constructor. It tracks the
 * user's choices as two lists of table codes: listaChecked for codes to link and listaRemove for
 * codes to unlink. Tables in listaVinculado seed listaChecked as their rows are drawn, unless the
 * user has already put the code in either list. Toggling a switch moves its code from one list to
 * the other. Callers read the result through getListaChecked and getListaRemove.
 */
package br.com.galrifen.forcavendaapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Switch;
import android.widget.TextView;

import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.bean.TabelaPrecoBean;
import br.com.galrifen.forcavendaapp.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class VincularTabPrecoAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Codes are kept as strings built from getIdCTP, the form that both the click handler and
     * checked use.
     */
    private List<String> listaChecked = new ArrayList<>();
    private List<String> listaRemove = new ArrayList<>();
    /**
     * Read only by checked, to decide which rows start switched on.
     */
    private List<TabelaPrecoBean> listaVinculado;
    private List<TabelaPrecoBean> lista;


    public VincularTabPrecoAdapter(Context context, List<TabelaPrecoBean> listaVinculado, List<TabelaPrecoBean> listaNaoVinculado) {
        this.context = context;
        this.listaVinculado = listaVinculado;
        this.lista = listaNaoVinculado;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return lista.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the bean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        final Holder holder;
        final TabelaPrecoBean bean = lista.get(position);

        try {
            // A new row is inflated on every call even when convertView is given, so the switch
            // state always comes from the two lists.
            vi = inflater.inflate(R.layout.item_row_vincular, null);
            holder = new Holder();
            holder.codigo = (TextView) vi.findViewById(R.id.txt_codigovincular);
            holder.descricao = (Switch) vi.findViewById(R.id.switch_Vincular);

            holder.codigo.setText(bean.getIdCTP() + "");
            holder.descricao.setText("- " + bean.getDescricaoCTP());

            // This runs on every getView; a linked row's code is added to listaChecked only once,
            // and the switch shows the state collected so far.
            checked(holder,bean);

            holder.descricao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        String codigo = bean.getIdCTP() + "";
                        bean.getDescricaoCTP();
                        // A Switch has already toggled when its click listener runs, so isChecked
                        // gives the new state. On marks the code to link and off marks it to
                        // unlink.
                        if (holder.descricao.isChecked()){
                            // Removing from the opposite list before adding moves the code from
                            // one list to the other on each click.
                            listaRemove.remove(codigo);
                            listaChecked.add(codigo);
                        } else{
                            listaChecked.remove(codigo);
                            listaRemove.add(codigo);
                        }
                    } catch (Exception e) {

                        Util.LogsErros(getClass(), e);
                        e.printStackTrace();

                    }

                }
            });

        } catch (Exception e) {

            Util.LogsErros(getClass(), e);
            e.printStackTrace();
        }

        return vi;
    }

    /**
     * Adds this bean's code to listaChecked when it appears in listaVinculado and the user has not
     * yet chosen for it, then sets the switch from listaChecked. For example, a linked code the
     * user switched off sits in listaRemove and stays off on redraw.
     */
    public void checked(Holder holder, TabelaPrecoBean bean){

        for (TabelaPrecoBean tabela : listaVinculado) {
            // Objects.equals compares the boxed ids by value rather than by identity.
            if (Objects.equals(bean.getIdCTP(), tabela.getIdCTP())) {
                String codigo = bean.getIdCTP().toString();
                if (!listaChecked.contains(codigo) && !listaRemove.contains(codigo)) {
                    listaChecked.add(codigo);
                }
            }
        }
        // Rows that are not linked and were never switched on show as off.
        holder.descricao.setChecked(listaChecked.contains(bean.getIdCTP() + ""));

    }

    @Override
    public void onClick(View v) {

    }

    public class Holder {
        public TextView codigo;
        public Switch descricao;
    }

    /**
     * Returns the live list, so later clicks keep changing what the caller holds.
     */
    public List<String> getListaChecked() {
        return listaChecked;
    }

    public List<String> getListaRemove() {
        return listaRemove;
    }

}
