/*
 * Lists salespeople as checkboxes in a ListView and records the checked ones in the public
 * listaCheck, which callers read after the user has picked. Each checked salesperson becomes an
 * OrderStub built from codigo, nome and a zero value. Entries are later matched by comparing
 * codigo with getObs1, so the checkbox state survives rows being redrawn.
 */
package br.com.galrifen.forcavendaapp.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.bean.UsuarioBean;
import br.com.galrifen.forcavendaapp.stubs.OrderStub;

import java.util.ArrayList;
import java.util.List;

public class SelecionarVendedorAdapter extends BaseAdapter {

    private List<UsuarioBean> lista;
    private LayoutInflater inflater;
    private Activity activity;
    /**
     * Public and shared with callers; it gains an entry on each check and loses the matching ones
     * on uncheck.
     */
    public List<OrderStub> listaCheck = new ArrayList<OrderStub>();

    public SelecionarVendedorAdapter(List<UsuarioBean> list, Activity activity) {
        this.lista = list;
        this.activity = activity;
        this.inflater = activity.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return lista.size();
    }

    @Override
    public Object getItem(int position) {
        return lista.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final UsuarioBean mBean = lista.get(position);
        // A new row is inflated on every call and convertView is ignored, so a redrawn row takes
        // its checkbox state from listaCheck.
        final View linha = inflater.inflate(R.layout.linha_selecionar_vendedor, null);

        final ViewHolder mHolder = new ViewHolder();
        mHolder.vendedor = (CheckBox) linha.findViewById(R.id.checkbox_vendedor);


        mHolder.vendedor.setText(mBean.codigo + " - " + mBean.nome.toUpperCase());
        // A row is checked when any entry in listaCheck has getObs1 equal to this codigo; an empty
        // list leaves every box unchecked.
        mHolder.vendedor.setChecked(listaCheck.stream().anyMatch(o -> mBean.codigo.equals(o.getObs1())));
        mHolder.vendedor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean checked = mHolder.vendedor.isChecked();
                // Every stub is created with a value of 0.0.
                Double valor = 0.00;
                if (checked) {
                    listaCheck.add(new OrderStub(mBean.codigo, mBean.nome, valor));
                } else {
                    // removeIf drops every entry whose getObs1 equals this codigo, so all entries
                    // for the salesperson are cleared at once.
                    listaCheck.removeIf(o -> mBean.codigo.equals(o.getObs1()));
                }
            }
        });
        return linha;
    }

    public class ViewHolder {
        public CheckBox vendedor;
    }
}
