/*
 * Shows the customers of one visit route in a vertical list and lets the user add more. onCreate
 * binds the views, sets up the toolbar, reads the route bean from the intent extra "rota" and then
 * loads the list, so the route must be set before loadList runs. The add menu action opens the
 * customer search screen for a result. When that screen returns with result code RESULT_ROTERIO,
 * the chosen customer is saved as a route item unless already scheduled, and the list is reloaded
 * from the database.
 */
package br.com.galrifen.forcavendaapp.controller.roteiro;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.adapter.RoteiroItemRecyclerAdapter;
import br.com.galrifen.forcavendaapp.bean.CustomerBean;
import br.com.galrifen.forcavendaapp.bean.RoteiroVisitaBean;
import br.com.galrifen.forcavendaapp.bean.RoteiroVisitaItemBean;
import br.com.galrifen.forcavendaapp.controller.clientes.ClienteConsultaActivity;
import br.com.galrifen.forcavendaapp.dao.RoteiroVisitaDAO;
import br.com.galrifen.forcavendaapp.dao.RoteiroVisitaItemDAO;
import br.com.galrifen.forcavendaapp.util.Util;

import butterknife.BindView;
import butterknife.ButterKnife;

public class RoteiroListItem extends AppCompatActivity {

    /**
     * Used both as the request code when opening the customer search and as the result code that
     * onActivityResult checks before accepting the returned customer.
     */
    public static final int RESULT_ROTERIO = 1;

    /**
     * Route being shown; its id filters the listed customers and becomes the visit code of each
     * new item.
     */
    private RoteiroVisitaBean result;

    @BindView(R.id.recycler_clientes)
    RecyclerView mRecyclerView;

    @BindView(R.id.toolbar_clientes)
    Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roteiroitem);

        ActivityCompat.requestPermissions(this, new String[]{
                android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION
        }, 1);

        // Binding must come before initView and loadList, since both use the toolbar and recycler
        // fields it fills.
        ButterKnife.bind(this);
        initView();

        // Recupera a rota passada como parametro
        result = getIntent().getParcelableExtra("rota");

        loadList();
    }

    private void initView() {
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar here only because setSupportActionBar ran on the
        // line before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Clientes da Rota");
    }

    /**
     * Metodo de popular o recycler
     */
    private void loadList() {

        RoteiroVisitaDAO roteiroVisitaDAO = new RoteiroVisitaDAO(this);
        // A new adapter is built from a fresh database read on every call, so calling loadList
        // again replaces the whole list; the route id is passed to the query as a string.
        RoteiroItemRecyclerAdapter adapter = new RoteiroItemRecyclerAdapter(
                roteiroVisitaDAO.getListClientsRoute(result.getId().toString()), this, this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setOnCreateContextMenuListener(this);
        registerForContextMenu(mRecyclerView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_roteirovisita_item, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {

            switch (item.getItemId()) {
                case android.R.id.home:
                    this.finish();
                    break;

                case R.id.action_add_roteiro_item:
                    // The shared flag is set before the search screen starts, so it is already in
                    // place when that screen runs.
                    Util.Tagcliente = 2;
                    Intent it = new Intent(RoteiroListItem.this, ClienteConsultaActivity.class);
                    startActivityForResult(it, RESULT_ROTERIO);
                    break;
            }
        } catch (Exception e) {
            Util.LogsErros(getClass(), e);
            e.printStackTrace();
        }
        // Returns true for every item, including ids not handled above, so the event is always
        // treated as consumed.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Verifica se o resultado que esta vindo e' referente a inclusao de cliente
        if (resultCode == RESULT_ROTERIO) {
            CustomerBean cliente = data.getParcelableExtra("cliente");
            try {
                // The reload sits after the insert in the same try, so a failed insert shows an
                // error toast, logs it and leaves the list as it was.
                addClienteNoRoteiro(cliente);
                loadList();
            } catch (Exception e) {
                Util.showMsgToastError(RoteiroListItem.this, "Erro ao inserir cliente!");
                Util.LogsErros(getClass(), e);
            }
        }
    }

    /**
     * Metodo que adiciona o cliente na lista de atendimento.
     * Este metodo ira salvar no banco os valores passados.
     */
    private void addClienteNoRoteiro(CustomerBean cliente) throws Exception {

        // Variaveis
        int codVisita = result.getId();
        RoteiroVisitaItemDAO roteiroVisitaItemDAO = new RoteiroVisitaItemDAO(this);

        // Customers are matched by their getCpf_cgc value within this visit; a duplicate only
        // shows a warning toast and nothing is written.
        if (roteiroVisitaItemDAO.clienteAgendado(codVisita, cliente.getCpf_cgc())) {
            Util.showMsgToastAlert(RoteiroListItem.this, "Cliente já agendado!");
            return;
        }

        RoteiroVisitaItemBean item = new RoteiroVisitaItemBean();
        item.setCodVisita(result.getId());
        item.setCnpjcliente(cliente.getCpf_cgc());
        item.setNomefantasia(cliente.getNome_fantasia());
        item.setRazaosocial(cliente.getNome_razaosocial());
        // Every new item starts with status "RM".
        item.setStatusItem("RM");

        roteiroVisitaItemDAO.Inserir(item);
    }
}
