/*
 * Lists one customer's titles in a single-column RecyclerView, read once from TituloDAO when the
 * view is created. The customer comes from the fragment arguments under "cliente_key" in onCreate;
 * without a customer the list is shown empty.
 */
package br.com.galrifen.forcavendaapp.fragments.clientes;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.adapter.TituloRecyclerAdapter;
import br.com.galrifen.forcavendaapp.bean.CustomerBean;
import br.com.galrifen.forcavendaapp.bean.TituloBean;
import br.com.galrifen.forcavendaapp.dao.TituloDAO;

import java.util.ArrayList;
import java.util.List;

public class FragmentTitulos extends Fragment {

    private List<TituloBean> lstTitulos;
    private RecyclerView mRecyclerView;
    private Context context;
    private CustomerBean bean;
    private Bundle bundle;
    private TituloDAO titulosDAO;
    private final String TAG = "CliPedido";

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        this.bundle = getArguments();
        // The fragment must be created with arguments; getArguments returns null otherwise, and
        // this line throws.
        this.bean = bundle.getParcelable("cliente_key");

        // Opts the fragment into the host's options menu callbacks.
        setHasOptionsMenu(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_titulos, container, false);
        this.context = view.getContext();

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_cliente_titulos);
        lstTitulos = new ArrayList<TituloBean>();

        // Only a non-null customer gets a DAO and a query; otherwise the empty list created above
        // is used.
        if ( bean != null ) {
            titulosDAO = new TituloDAO(view.getContext());
            lstTitulos = titulosDAO.ConsultarTitulos( bean.getCodigo() );
        }

        // A grid with span count 1 lays items out as one vertical column.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this.context, 1 ));

        // The data is loaded once per view creation; nothing in this class reloads it when the
        // fragment restarts.
        TituloRecyclerAdapter titulosAdapter = new TituloRecyclerAdapter(lstTitulos, view.getContext());
        mRecyclerView.setAdapter(titulosAdapter);

        return view;

    }

}
