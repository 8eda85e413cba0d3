/*
 * Lets the user set a total discount or surcharge on an order, either as a percentage or by typing
 * the final value, and returns the resulting amounts to the caller. The incoming values are first
 * normalised so the screen starts from the value without any earlier discount or surcharge. A
 * shared TextWatcher then keeps the percentage fields and the final value in step. setText
 * detaches the watcher while writing, so these updates do not feed back into each other. Editing
 * is allowed only when the mobile settings give a discount limit above zero and price changes are
 * enabled. Saving checks the implied discount against that limit and sends the amounts back with
 * result code 4.
 */
package br.com.galrifen.forcavendaapp.controller.pedido;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.dao.SettingsMobileDAO;
import br.com.galrifen.forcavendaapp.util.TipoMsg;
import br.com.galrifen.forcavendaapp.util.Util;

public class DescontoActivity extends AppCompatActivity {
    private Toolbar mToolBar;
    private EditText editDesconto;
    private EditText editAcrescimo;
    private EditText editSubTotal;
    private EditText editVlFinal;
    private SettingsMobileDAO settingsMobileDAO;
    private String vlSubTotal, vlDesconto, vlAcrescimo, vlFinal;

    /**
     * One watcher serves all three editable fields. afterTextChanged finds which field changed by
     * comparing the hash of each field's Editable with the hash of s, and it runs every block
     * whose field matches.
     */
    private TextWatcher generalTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (editDesconto.getText().hashCode() == s.hashCode()) {
                if (editDesconto.isEnabled()) {
                    // Typing a discount locks the surcharge field, so only one of the two can be
                    // in effect. The surcharge field is unlocked again only when the discount text
                    // is exactly "0" or empty.
                    editAcrescimo.setEnabled(false);
                    if (editDesconto.getText().toString().equals("0") || editDesconto.getText().toString().equals("")) {
                        editAcrescimo.setEnabled(true);
                    }
                    Double subTotal = Util.getDouble(editSubTotal.getText().toString());
                    Double desconto = Util.getDouble(editDesconto.getText().toString());
                    // Example: subtotal 200 and discount 10 give 200 * (10 / 100) = 20, so the
                    // final value becomes 180, passed through Util.semArredondarUP before being
                    // written.
                    Double descontoTotal = subTotal * (desconto / 100);

                    setText(editVlFinal, Util.semArredondarUP(subTotal - descontoTotal).toString());
                }
            }
            if (editAcrescimo.getText().hashCode() == s.hashCode()) {
                if (editAcrescimo.isEnabled()) {
                    editDesconto.setEnabled(false);
                    if (editAcrescimo.getText().toString().equals("0") || editAcrescimo.getText().toString().equals("")) {
                        editDesconto.setEnabled(true);
                    }
                    Double subTotal = Util.getDouble(editSubTotal.getText().toString());
                    Double acrescimo = Util.getDouble(editAcrescimo.getText().toString());
                    // Example: subtotal 200 and surcharge 5 give 200 * 0.05 = 10, so the final
                    // value becomes 210.
                    Double acrescimoTotal = subTotal * (acrescimo / 100);
                    setText(editVlFinal, Util.getDouble(subTotal + acrescimoTotal).toString());
                }
            }
            // Typing the final value derives the percentages instead. Below the subtotal it counts
            // as a discount, and at or above it as a surcharge. Util.porcentagemReversa gets true
            // for the discount side and false for the surcharge side, and the other percentage is
            // reset to "0.00".
            if (editVlFinal.getText().hashCode() == s.hashCode()) {
                Double subTotal = Util.getDouble(editSubTotal.getText().toString());
                Double vlFinal = Util.getDouble(editVlFinal.getText().toString());
                if (subTotal > vlFinal) {
                    setText(editAcrescimo,"0.00");
                    setText(editDesconto,Util.getDouble(Util.getDouble(Util.porcentagemReversa(subTotal, vlFinal, true)).doubleValue()).toString());
                } else {
                    setText(editDesconto,"0.00");
                    setText(editAcrescimo,Util.getDouble(Util.getDouble(Util.porcentagemReversa(subTotal, vlFinal, false)).doubleValue()).toString());
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_desconto);
        initView();

        settingsMobileDAO = new SettingsMobileDAO(this);
        Intent intent = getIntent();
        if (intent != null) {
            vlSubTotal = intent.getStringExtra("subtotal");
            vlDesconto = intent.getStringExtra("vlrdesctotal");
            vlAcrescimo = intent.getStringExtra("vlracrestotal");
            vlFinal = intent.getStringExtra("vlfinal");

            // Normalising example: a final value of 90 with an earlier discount of 10 starts the
            // screen at 100 with discount "0". A final value of 110 with a surcharge of 10 also
            // starts at 100. The percentages are then entered afresh on that base.
            if (Util.getDouble(vlDesconto) > 0) {
                vlFinal = String.valueOf(Util.getDouble(vlFinal) + Util.getDouble(vlDesconto));
                vlDesconto = "0";
            }
            if (Util.getDouble(vlAcrescimo) > 0) {
                vlFinal = String.valueOf(Util.getDouble(vlFinal) - Util.getDouble(vlAcrescimo));
                vlAcrescimo = "0";
            }

            // bindView runs only when an intent exists. Its setText calls happen before the
            // listeners are added below, so loading values does not trigger the watcher.
            bindView();
        }
        // Libera desconto/acréscimo conforme a configuração do mobile
        if (settingsMobileDAO.PegarPorcentagemDescontoTotal() > 0) {
            // Both settings must hold. A discount limit of zero keeps all three fields locked,
            // whatever the price-change flag says.
            if (settingsMobileDAO.AlterarPrecoEstaAtivado()) {
                editDesconto.setEnabled(true);
                editVlFinal.setEnabled(true);
                editAcrescimo.setEnabled(true);
            }

        }
        // Listeners are attached last, after every programmatic fill, so only later edits reach
        // the watcher.
        editDesconto.addTextChangedListener(generalTextWatcher);
        editAcrescimo.addTextChangedListener(generalTextWatcher);
        editVlFinal.addTextChangedListener(generalTextWatcher);
    }

    private void initView() {
        mToolBar = (Toolbar) findViewById(R.id.toolbar_desconto);
        mToolBar.setTitle(R.string.title_activity_desconto);
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        editSubTotal = (EditText) findViewById(R.id.editSubTotal);
        editDesconto = (EditText) findViewById(R.id.editDesconto);
        editAcrescimo = (EditText) findViewById(R.id.editAcrescimo);
        editVlFinal = (EditText) findViewById(R.id.editVlFinal);

        editDesconto.setEnabled(false);
        editAcrescimo.setEnabled(false);
        editVlFinal.setEnabled(false);
    }

    private void bindView() {
        // When the total discount is applied on the items, subtotal and final value both start
        // from the raw subtotal extra. Otherwise both start from the normalised final value.
        // Either way, the screen's base equals its starting final value.
        if (settingsMobileDAO.descontoTotalNosItensAtivado()) {
            editVlFinal.setText(Util.getDouble(Util.getDouble(vlSubTotal)).toString());
            editSubTotal.setText(Util.getDouble(Util.getDouble(vlSubTotal)).toString());
        } else {
            editVlFinal.setText(Util.getDouble(Util.getDouble(vlFinal)).toString());
            editSubTotal.setText(Util.getDouble(Util.getDouble(vlFinal)).toString());
        }

        editDesconto.setText(Util.getDouble(Util.getDouble(vlDesconto)).toString());
        editAcrescimo.setText(Util.getDouble(Util.getDouble(vlAcrescimo)).toString());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            getMenuInflater().inflate(R.menu.menu_desconto, menu);
        } catch (Exception in_e) {
            Util.LogsErros(this.getClass(), in_e);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_editar_item_salvar_desconto) {
            Double vlTotal = 0.0;
            vlFinal = editVlFinal.getText().toString();

            // The limit is checked against the discount implied by the original subtotal extra and
            // the typed final value. Because the test is >=, a discount exactly equal to the limit
            // is also rejected, and the screen stays open.
            Double percDesconto = Util.getDouble(Util.porcentagemReversa(Util.getDouble(vlSubTotal), Util.getDouble(vlFinal), true));
            if (percDesconto > 0 && percDesconto >= settingsMobileDAO.PegarPorcentagemDescontoTotal()) {
                Util.showMsgAlertOK(this, "Atenção", getString(R.string.error_desconto_superior), TipoMsg.ERRO);
                editDesconto.setError("Desconto superior ao permitido!");
                return true;
            }

            // If both a discount and a surcharge are above zero, the screen closes without setting
            // a result, so the caller gets no values.
            if (Util.getDouble(editDesconto.getText().toString()) > 0 && Util.getDouble(editAcrescimo.getText().toString()) > 0) {
                finish();
            } else {
                Intent intent = new Intent();
                Double subTotal = Util.getDouble(editSubTotal.getText().toString());
                Double vlFinal = Util.getDouble(editVlFinal.getText().toString());
                // The money amount is the gap between the on-screen subtotal and final value. For
                // example, subtotal 200 and final 180 send vlrdesctotal "20.0" with the discount
                // percentage and zeros for the surcharge fields. Without a discount the surcharge
                // branch runs, so a final value of 210 sends vlracrestotal "10.0".
                if(Util.getDouble(editDesconto.getText().toString()) > 0){
                    intent.putExtra("vlrdesctotal", String.valueOf(subTotal - vlFinal));
                    intent.putExtra("vlracrestotal", "0");
                    intent.putExtra("percentualdesctotal", Util.getDouble(editDesconto.getText().toString()).toString());
                    intent.putExtra("percentualacrestotal", "0");
                }else{
                    intent.putExtra("vlracrestotal", String.valueOf(vlFinal - subTotal));
                    intent.putExtra("vlrdesctotal", "0");
                    intent.putExtra("percentualacrestotal", Util.getDouble(editAcrescimo.getText().toString()).toString());
                    intent.putExtra("percentualdesctotal", "0");
                }
                setResult(4, intent);
                finish();
            }

        } else if (item.getItemId() == android.R.id.home) {
            // Leaving asks for confirmation while either percentage field has text, and finish
            // runs only if the user confirms.
            if (!editAcrescimo.getText().toString().isEmpty() || !editDesconto.getText().toString().isEmpty()) {
                Util.showMsgConfirm(DescontoActivity.this, getString(R.string.label_atencao), "Deseja realmente sair sem salvar ?", TipoMsg.ALERTA, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                });
            } else {
                finish();
            }
        }

        return true;
    }

    private void setValueTotal(Double subTotal, Double valorDesconto) {
        Double vlTotal = Util.RetornaDescontoValor(subTotal, valorDesconto);
        editVlFinal.setText(Util.getDouble(vlTotal).toString());
    }

    public String getEnderecoMAC() {
        WifiManager wifiMan = (WifiManager) getApplicationContext().getSystemService(
                Context.WIFI_SERVICE);
        WifiInfo wifiInf = wifiMan.getConnectionInfo();
        String macAddr = wifiInf.getMacAddress();

        if (macAddr == null)
            macAddr = "null";

        return macAddr;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is the Back key. It gets the same confirmation as the toolbar Up arrow and is
        // reported as consumed, while other keys go to the default handling.
        if (keyCode == 4) {
            if (!editAcrescimo.getText().toString().isEmpty() || !editDesconto.getText().toString().isEmpty()) {
                Util.showMsgConfirm(DescontoActivity.this, getString(R.string.label_atencao), "Deseja realmente sair sem salvar ?", TipoMsg.ALERTA, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                });
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The watcher is removed from the target field during the write, so this programmatic change
     * does not re-enter afterTextChanged and start a loop of updates between the fields.
     */
    private void setText(EditText editText, String text) {
        editText.removeTextChangedListener(generalTextWatcher);
        editText.setText(text);
        editText.addTextChangedListener(generalTextWatcher);
    }
}
