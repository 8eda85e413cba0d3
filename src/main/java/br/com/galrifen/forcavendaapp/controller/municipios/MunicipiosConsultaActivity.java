/*
 * Lets the user search municipalities by name and return one to the calling screen. Typing or
 * submitting more than three characters in the toolbar search view runs a DAO query, and the
 * result list goes to the recycler adapter. Tapping a row puts that municipality in the
 * "municipio" extra, sets result code 1 and closes the screen. The field listaMunicipios holds the
 * last query result and is what the tap handler indexes, so it must match what the adapter shows.
 */
package br.com.galrifen.forcavendaapp.controller.municipios;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.adapter.MunicipiosRecyclerAdapter;
import br.com.galrifen.forcavendaapp.bean.MunicipiosBean;
import br.com.galrifen.forcavendaapp.dao.MunicipiosDAO;
import br.com.galrifen.forcavendaapp.interfaces.RecyclerViewOnClickListenerHack;

import java.util.ArrayList;
import java.util.List;

public class MunicipiosConsultaActivity extends AppCompatActivity implements SearchView.OnQueryTextListener, SearchView.OnCloseListener {
    private Toolbar mToolBar;
    private MunicipiosDAO municipiosDAO;
    private List<MunicipiosBean> listaMunicipios;
    private MunicipiosRecyclerAdapter adapter;

    private RecyclerView mRecyclerView;

    LinearLayoutManager linearLayoutManager;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_municipios_consulta);
        // Objects are created before the views because initView attaches the adapter to the
        // RecyclerView. Swapping these calls would attach a null adapter.
        initObjects();
        initView();
    }

    private void initView() {
        mToolBar = (Toolbar) findViewById(R.id.toolbar_municipios);
        mToolBar.setTitle(R.string.title_activity_cliente_consulta);
        setSupportActionBar(mToolBar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_municipios);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            int id = item.getItemId();
            // Only the toolbar Up arrow is handled. Every item, handled or not, is reported as
            // consumed by returning true.
            if (id == android.R.id.home) {
                finish();
            }
        } catch (Exception in_e) {
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu in_Menu) {
        try {
            getMenuInflater().inflate(R.menu.activity_cliente_consulta, in_Menu);
            SearchManager in_SearchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            MenuItem in_MenuItem = in_Menu.findItem(R.id.action_search_cliente);
            SearchView in_SearchView = null;

            // From API 11 the action view can be read straight from the menu item; the compat call
            // covers older releases.
            if (Build.VERSION.SDK_INT >= 11) {
                in_SearchView = (SearchView) in_MenuItem.getActionView();
            } else {
                in_SearchView = (SearchView) MenuItemCompat.getActionView(in_MenuItem);
            }


            in_SearchView.setSearchableInfo(in_SearchManager.getSearchableInfo(getComponentName()));
            in_SearchView.setQueryHint(getResources().getString(R.string.action_search));
            in_SearchView.setSearchableInfo(in_SearchManager.getSearchableInfo(getComponentName()));
            // Keeps the search field expanded rather than collapsed to an icon, so the user can
            // type at once.
            in_SearchView.setIconifiedByDefault(false);
            in_SearchView.setOnQueryTextListener(this);
            in_SearchView.setOnCloseListener(this);

        } catch (Exception in_e) {
        }
        return true;
    }

    private void initObjects() {
        municipiosDAO = new MunicipiosDAO(this);
        listaMunicipios = new ArrayList<>();
        adapter = new MunicipiosRecyclerAdapter(listaMunicipios, this);
        adapter.setmRecyclerViewOnClickListenerHack(new RecyclerViewOnClickListenerHack() {
            @Override
            public void onClickListener(View view, int position) {
                try {
                    // The position is looked up in listaMunicipios, which filterMunicipio replaces
                    // on each query, so a tap maps to the latest result list.
                    MunicipiosBean municipiosBean = listaMunicipios.get(position);
                    Intent intent = new Intent();
                    intent.putExtra("municipio", municipiosBean);
                    // The caller reads result code 1 and the "municipio" extra. Because the bean
                    // travels as an intent extra, its type must be one that putExtra accepts.
                    setResult(1, intent);
                    finish();
                } catch (Exception e) {
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info) {

            }

            @Override
            public void onLongPressClickListener(View view, int position) {

            }
        });
    }


    @Override
    public boolean onQueryTextSubmit(String query) {
        // Short queries are ignored. "Rio" (3 characters) leaves the list as it was, while "Rios"
        // (4) runs a query. Submitting and typing use the same threshold.
        if (query.length() > 3) {
            filterMunicipio(query);
        }
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if (newText.length() > 3) {
            filterMunicipio(newText);
        }
        return true;
    }

    private void filterMunicipio(String newText) {
        // The field is replaced with the new result before the adapter receives it, which keeps
        // the tap handler's index in line with what addAll was given.
        listaMunicipios = municipiosDAO.ConsultarMunicipios(newText);
        adapter.addAll(listaMunicipios);
    }

    @Override
    public boolean onClose() {
        // Returning false lets SearchView apply its default close behaviour.
        return false;
    }

}
