/*
 * Edits an existing visit route received as the Parcelable extra "bean". onCreate binds the views,
 * fills them from the bean and creates the two DAOs, and onClick handles Clear, Save and the
 * calendar button. Saving runs hasValidation first and copies the form back into the same bean. It
 * then writes the bean through RoteiroVisitaDAO and, depending on the chosen status and the answer
 * to a dialog, sets every item of the route to that status through RoteiroVisitaItemDAO before
 * closing.
 */
package br.com.galrifen.forcavendaapp.controller.roteiro;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.ellero.canarinho.watcher.MascaraNumericaTextWatcher;
import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.bean.RoteiroVisitaBean;
import br.com.galrifen.forcavendaapp.dao.RoteiroVisitaDAO;
import br.com.galrifen.forcavendaapp.dao.RoteiroVisitaItemDAO;
import br.com.galrifen.forcavendaapp.util.TipoMsg;
import br.com.galrifen.forcavendaapp.util.Util;

public class EditRoteiroVisitaActivity extends AppCompatActivity implements View.OnClickListener {
    EditText editName, editData;
    RadioButton rbStatusOk, rbStatusRm;
    ImageButton imgBtnRoteiro;
    Button btnLimpar, btnSalvar;
    /**
     * The route being edited; save changes this instance and hands it to the DAO, and its id
     * selects the route's items.
     */
    RoteiroVisitaBean bean;

    Toolbar toolbar;
    RoteiroVisitaDAO dao;
    RoteiroVisitaItemDAO itemDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_roteiro_visita);
        bindView();
        initView();
        initObject();
    }

    private void bindView() {
        toolbar = findViewById(R.id.toolbar_edit_roterio);
        editName = findViewById(R.id.editNameRoteiro);
        editData = findViewById(R.id.editDataRoteiro);
        btnLimpar = findViewById(R.id.btnLimparRoteiro);
        btnSalvar = findViewById(R.id.btnSalvarRoteiro);
        rbStatusOk = findViewById(R.id.rbStatusOk);
        rbStatusRm = findViewById(R.id.rbStatusRm);
        imgBtnRoteiro = findViewById(R.id.imgBtnRoteiro);
    }

    private void initObject() {
        dao = new RoteiroVisitaDAO(EditRoteiroVisitaActivity.this);
        itemDao = new RoteiroVisitaItemDAO(EditRoteiroVisitaActivity.this);
    }

    private void initView() {
        toolbar.setTitle("Alterando o Roteiro de Visita");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The "bean" extra is required; without it the getters below fail on null.
        bean = getIntent().getParcelableExtra("bean");

        editName.setText(bean.getDescricao());
        editData.setText(Util.getStringData(bean.getDataroteiro()));
        // A status other than "OK" or "RM" leaves both buttons unchecked, and a later save then
        // stores "RM" because save only tests rbStatusOk.
        rbStatusOk.setChecked(bean.getStatus().equalsIgnoreCase("OK"));
        rbStatusRm.setChecked(bean.getStatus().equalsIgnoreCase("RM"));

        btnLimpar.setOnClickListener(this);
        btnSalvar.setOnClickListener(this);
        imgBtnRoteiro.setOnClickListener(this);

        // Typed digits are shaped into a two-two-four pattern with slashes, so the text later
        // given to Util.strToDate carries those separators.
        editData.addTextChangedListener(new MascaraNumericaTextWatcher("##/##/####"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            switch (item.getItemId()) {
                case android.R.id.home:
                    finish();
                    break;
            }
        } catch (Exception ex) {
            Util.LogsErros(this, ex);
            ex.printStackTrace();
        }
        return true;
    }

    /**
     * Resets to an empty form with "RM" selected; the bean itself is untouched until the next
     * save.
     */
    private void emptyFields() {
        editData.getText().clear();
        editName.getText().clear();
        rbStatusOk.setChecked(false);
        rbStatusRm.setChecked(true);
    }

    private void save() {
        try {
            // hasValidation returns true when something is wrong, so this returns before the bean
            // is touched.
            if (hasValidation()) return;
            // The bean is changed here, before any dialog; in the "OK" case nothing is written
            // until the confirmation button runs.
            bean.setStatus(rbStatusOk.isChecked() ? "OK" : "RM");
            bean.setDescricao(editName.getText().toString());
            bean.setDataroteiro(Util.strToDate(editData.getText().toString()));
            // "OK" marks the route finished, so the write waits for confirmation and then sets
            // every item of the route to "OK" too.
            if (bean.getStatus().equalsIgnoreCase("OK")) {
                Util.showMsgConfirm(this, "Atenção", "Todos os clientes dessa rota ficarão marcados como concluídos.\n\nDeseja continuar?", TipoMsg.ALERTA, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dao.Inserir(bean);
                        itemDao.alterarStatusTodos(bean.getStatus(), bean.getId());
                        Util.showMsgToast(EditRoteiroVisitaActivity.this, "Finalizado Com Sucesso!");
                        finish();
                    }
                });
            } else {
                // With "RM" the route is written at once; the dialog only decides whether all
                // items are also set to the route's status, and both answers close the screen.
                dao.Inserir(bean);
                Util.showMsgConfirmCancela(this, "Atenção", "Rota salva com sucesso!.\n\nDeseja alterar todos os clientes para pendentes?", TipoMsg.INFO,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                itemDao.alterarStatusTodos(bean.getStatus(), bean.getId());
                                Util.showMsgToast(EditRoteiroVisitaActivity.this, "Finalizado Com Sucesso!");
                                finish();
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Util.showMsgToast(EditRoteiroVisitaActivity.this, "Finalizado Com Sucesso!");
                                finish();
                            }
                        });
            }
        } catch (Exception ex) {
            // The try covers only building the dialogs; their callbacks run later and are outside
            // it.
            ex.printStackTrace();
            Util.LogsErros(this, ex);
            Util.showMsgToastError(this, "Erro ao Salvar!");
        }
    }

    /**
     * Returns true when the form must not be saved. If both fields are empty, focus ends on the
     * date because its requestFocus runs last. The DAO duplicate-date check runs only when both
     * fields are filled and receives the parsed date plus this route's id.
     */
    private boolean hasValidation() {
        boolean hasEmpty = false;
        if (editName.getText().toString().isEmpty()) {
            hasEmpty = true;
            editName.requestFocus();
        }
        if (editData.getText().toString().isEmpty()) {
            hasEmpty = true;
            editData.requestFocus();
        }

        if (hasEmpty) {
            Util.showMsgToastAlert(this, "Favor preencha o(s) campo(s) vazio!");
        }

        try {
            if (!hasEmpty && dao.hasDateRoute(Util.strToDate(editData.getText().toString()), bean.getId())) {
                hasEmpty = true;
                editData.requestFocus();
                Util.showMsgToastAlert(this, "Data escolhida já usada em outra rota!");
                editData.selectAll();
            }
        } catch (Exception ex) {
            // a data que não pôde ser verificada bloqueia o salvamento
            hasEmpty = true;
            Util.LogsErros(this, ex);
            ex.printStackTrace();
        }
        return hasEmpty;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLimparRoteiro:
                emptyFields();
                break;
            case R.id.btnSalvarRoteiro:
                save();
                break;
            case R.id.imgBtnRoteiro:
                // The picker starts from the date stored in the bean, not from the text typed in
                // the field, and writes its choice into editData.
                Util.showDateEditText(EditRoteiroVisitaActivity.this, bean.getDataroteiro(), editData);
                break;
        }
    }
}
