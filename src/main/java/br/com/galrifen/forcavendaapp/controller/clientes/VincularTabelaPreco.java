/*
 * Shows price tables for one customer so they can be linked or unlinked. The customer code arrives
 * in the "tabpreco" intent extra. The DAO loads the tables already linked to that customer plus
 * the full table list, and the adapter merges both into one checkable list. Saving hands the
 * adapter's checked and removed lists, with the code, back to the DAO. On success a toast is shown
 * and the screen closes; on failure an error toast keeps it open.
 */
package br.com.galrifen.forcavendaapp.controller.clientes;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.adapter.VincularTabPrecoAdapter;
import br.com.galrifen.forcavendaapp.bean.TabelaPrecoBean;
import br.com.galrifen.forcavendaapp.dao.PricesTableDAO;
import br.com.galrifen.forcavendaapp.util.Util;

import java.util.List;

public class VincularTabelaPreco extends AppCompatActivity {
    ListView listView;
    VincularTabPrecoAdapter adapter;
    String codigoCliente;
    PricesTableDAO dao;
    List<TabelaPrecoBean> lista;
    List<TabelaPrecoBean> listaVinculado;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabela_preco);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tbtabelapreco);
        toolbar.setTitle("Tabela de Preço");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // initView must run before initObject, because initObject calls setAdapter on the list
        // view. The customer code must also be read before initObject, since both DAO queries and
        // the later save use it.
        initView();
        codigoCliente = getIntent().getStringExtra("tabpreco");
        initObject();

    }

    private void initView() {
        listView = (ListView) findViewById(R.id.lv_vincular_cliente);
    }

    private void initObject() {
        dao = new PricesTableDAO(this);

        listaVinculado = dao.listaTabpreco(codigoCliente, true);
        lista = dao.buscaCTP();

        adapter = new VincularTabPrecoAdapter(this, listaVinculado, lista);
        listView.setAdapter(adapter);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_tabela_preco, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            switch (item.getItemId()) {
                case R.id.action_gravar_vincular:
                    // The DAO receives what to add and what to remove in a single call. Its
                    // boolean result decides between closing and staying open for another attempt.
                    if (dao.vincularTabpreco(adapter.getListaChecked(), adapter.getListaRemove(), codigoCliente))
                    {
                        Util.showMsgToast(this, "Gravado Com Sucesso");
                        finish();
                    }
                    else
                    {
                        Util.showMsgToastError(this, "Erro ao Gravar");
                    }
                    break;
            }
        } catch (Exception e) {
            Util.LogsErros(this.getClass(), e);
            e.printStackTrace();
        }
        return super.onOptionsItemSelected(item);
    }
}
