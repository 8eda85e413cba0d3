/*
 * Shows and edits the company observation of one route item passed as the "itemrota" extra; saving
 * writes the text for that item's id through RoteiroVisitaItemDAO and closes the screen.
 */
package br.com.galrifen.forcavendaapp.controller.roteiro;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.bean.RoteiroVisitaItemBean;
import br.com.galrifen.forcavendaapp.dao.RoteiroVisitaItemDAO;
import br.com.galrifen.forcavendaapp.util.Util;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class ObservacaoRoteiro extends AppCompatActivity {
    @BindView(R.id.edtobsroteiro)
    EditText edtobsroteiro;
    @BindView(R.id.btngravarobsrota)
    Button btngravarobsrota;
    @BindView(R.id.toolbar_clientes)
    Toolbar toolbar;

    private RoteiroVisitaItemBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_observacao_rota);
        // Must come before the toolbar use below, since ButterKnife is what fills the toolbar
        // field.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The "itemrota" extra is required; bindObjectView and gravarObs read it directly.
        bean = getIntent().getParcelableExtra("itemrota");

        bindObjectView();
    }

    private void bindObjectView(){
        edtobsroteiro.setText(bean.getObsempresa());
    }

    /**
     * Reached through the generated binding's click listener; the text is stored as typed, an
     * empty string included, with no confirmation.
     */
    @OnClick(R.id.btngravarobsrota)
    public void gravarObs(){
        new RoteiroVisitaItemDAO(this).alterarObservacao(edtobsroteiro.getText().toString(), bean.getId());
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        try {
            switch (item.getItemId()){
                case android.R.id.home:
                    finish();
                    break;
            }
        }catch (Exception ex){
            Util.LogsErros(getClass(),ex);
            ex.printStackTrace();
        }
        // Every menu item is reported as handled.
        return true;
    }
}
