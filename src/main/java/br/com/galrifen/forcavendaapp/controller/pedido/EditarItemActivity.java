/*
 * Lets the user edit quantity, discount, surcharge and net unit price of one order line, either an
 * existing order item (request_type 0) or a product being picked (request_type 1), and returns the
 * edited bean to the calling activity. onCreate reads the Intent extras and fills the fields. It
 * then attaches one shared TextWatcher that keeps the percentage, value and net price fields
 * consistent and refreshes the subtotal through calculaTotais. Saving runs validarValorZerado and,
 * for a net price below the base price, validarValorMargemDesconto before writing the fields into
 * the bean and calling setResult with code 0; removal returns code 3. The mode returned by
 * tipoDesconto, read from SettingsMobileDAO on each call, decides which fields are shown, enabled
 * and written back, and the activity also reads and changes static state of GerarPedidoActivity.
 */
package br.com.galrifen.forcavendaapp.controller.pedido;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.bean.Cod_PagamentoBean;
import br.com.galrifen.forcavendaapp.bean.Cod_TabelaPrecoBean;
import br.com.galrifen.forcavendaapp.bean.PedidoItemBean;
import br.com.galrifen.forcavendaapp.bean.ProductBean;
import br.com.galrifen.forcavendaapp.dao.PedidoItemDAO;
import br.com.galrifen.forcavendaapp.dao.ProductDAO;
import br.com.galrifen.forcavendaapp.dao.SettingsMobileDAO;
import br.com.galrifen.forcavendaapp.util.TipoMsg;
import br.com.galrifen.forcavendaapp.util.Util;

import java.security.InvalidParameterException;

import static br.com.galrifen.forcavendaapp.util.Util.getDouble;
import static br.com.galrifen.forcavendaapp.util.Util.getDoubleString;

public class EditarItemActivity extends AppCompatActivity implements
        View.OnClickListener, View.OnFocusChangeListener {

    private Toolbar mToolBar;

    private TextView txtDescricaoProduto;
    private TextView txtSubTotal;
    private TextView txtprecounitario;
    private PedidoItemBean item;
    private EditText editQtd;
    private EditText editDesc;
    private EditText editAcres;
    private EditText editDescValor;
    private EditText editAcresValor;
    private EditText editPreco;

    private Button btnExcluir;
    /**
     * Static, so the value stays after the activity closes; salvar and the Up button overwrite it
     * with the result of HouveAlteracao before finishing.
     */
    public static boolean houveAlteracao = true;

    /**
     * Copy of the "request_type" extra: 0 means item holds an existing order item, 1 means
     * itemProduto holds a product, and -1 when the extra is absent; the branches below test for
     * exactly 0 or 1.
     */
    private int REQUESTCODE;
    /**
     * Sent back in the save and remove result Intents so the caller can locate the line; -1 when
     * the "position" extra is missing.
     */
    private int positionInList = -1;

    private Cod_PagamentoBean codPagamentoBean;
    private Cod_TabelaPrecoBean tabelapreco;
    /**
     * Product reloaded from the database with the price for the current payment code or price
     * table; it supplies the stock, the fraction flag and the fallback price used by
     * calculaTotais.
     */
    private ProductBean produto;
    private ProductBean itemProduto;
    private String precoTabel;

    private Button btnSalvar;

    private SettingsMobileDAO settingsMobileDAO;
    /**
     * Gross (valorTotal) and net (restoTotal) line totals left by the last calculaTotais call;
     * salvar derives the stored percentage from the pair.
     */
    private Double restoTotal = 0.0;
    private Double valorTotal = 0.0;
    private Double valorDesc = 0.0;
    /**
     * Values returned by tipoDesconto and compared with == throughout the class.
     */
    private final int DESC_ACRES = 1;
    private final int ALTERAR_PRECO = 2;
    private final int NENHUM = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editar_item);

        Intent i = getIntent();
        REQUESTCODE = i.getIntExtra("request_type", -1);
        positionInList = i.getIntExtra("position", -1);
        codPagamentoBean = (Cod_PagamentoBean) i.getSerializableExtra("formapgto");
        tabelapreco = (Cod_TabelaPrecoBean) i.getSerializableExtra("tabelapreco");
        settingsMobileDAO = new SettingsMobileDAO(this);

        // Only one of item and itemProduto is assigned, depending on the mode, and the other stays
        // null; salvar and validarValorMargemDesconto tell the modes apart by testing item !=
        // null.
        if (REQUESTCODE == 0) {
            item = (PedidoItemBean) i.getParcelableExtra("item");
        } else if (REQUESTCODE == 1) {
            itemProduto = (ProductBean) i.getSerializableExtra("item");
        }

        setToolBar();
        initView();
        // Must run before the checks below, because it loads produto, which the fraction-flag test
        // dereferences.
        setValueForView(REQUESTCODE);

        // The watcher is attached only after the fields are filled, so the initial setText calls
        // do not trigger the recalculation logic.
        editQtd.addTextChangedListener(generalTextWatcher);
        editDesc.addTextChangedListener(generalTextWatcher);
        editDescValor.addTextChangedListener(generalTextWatcher);
        editAcres.addTextChangedListener(generalTextWatcher);
        editAcresValor.addTextChangedListener(generalTextWatcher);
        editPreco.addTextChangedListener(generalTextWatcher);

        // A global flag of -1 locks the discount and net price fields regardless of tipoDesconto;
        // the surcharge fields keep their state.
        if (Util.Bloquerar_DescTabPreco == -1) {
            editDesc.setEnabled(false);
            editDescValor.setEnabled(false);
            editPreco.setEnabled(false);
        }

        if (REQUESTCODE == 0) {
            btnExcluir.setVisibility(View.VISIBLE);
        }
        // For products whose fraction flag is "N" the keyboard accepts whole numbers only.
        if (produto.getFracionado().equals("N")) {
            editQtd.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        // porcentagemlimite holds the discount already used in the order; subtracting this item's
        // current percentage keeps it from being counted twice when validarValorMargemDesconto
        // adds the edited value back. Example: 10 used, this item 4, leaves 6, so typing 5 checks
        // 6 + 5 = 11 against the maximum. With the per-item maximum setting active, the value is
        // reset to 0 instead.
        if (settingsMobileDAO.DescontoMaximoItemEstaAtivado()) {
            GerarPedidoActivity.porcentagemlimite = 0.0;
        } else {
            GerarPedidoActivity.porcentagemlimite -= getDouble(editDesc.getText().toString());
        }

        // In price-change mode only the quantity and net price fields remain visible.
        if(tipoDesconto() == ALTERAR_PRECO){
            editDesc.setVisibility(View.INVISIBLE);
            editDescValor.setVisibility(View.INVISIBLE);
            editAcres.setVisibility(View.INVISIBLE);
            editAcresValor.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The order of the tests matters: if both settings are active, AlterarItem wins and
     * ALTERAR_PRECO is returned, and neither active gives NENHUM. The settings are read on every
     * call, so the mode follows the current stored values.
     */
    private int tipoDesconto(){
        if(settingsMobileDAO.AlterarItemEstaAtivado()){
            return ALTERAR_PRECO;
        }else if(settingsMobileDAO.AlterarPrecoEstaAtivado()){
            return DESC_ACRES;
        }
        return NENHUM;
    }

    /**
     * metodo seta os campos com seus valores quando a activity for requisitada
     * para GerarPedidoActivity ou AddItemActvity
     *
     * @param Requestcode
     */
    private void setValueForView(int Requestcode) {

        if (Requestcode == 0) {
            setValueForGerarViewGerarPedido();
        } else if (Requestcode == 1) {
            setValueForViewAddItem();
        }
    }

    private void setValueForViewAddItem() {
        txtDescricaoProduto.setText(itemProduto.getDescricao_completa());
        // A product with no quantity chosen yet ("0.0") starts at 1.
        if (itemProduto.getQtdItens().toString().equals("0.0")) {
            editQtd.setText("1");
        } else {
            editQtd.setText(itemProduto.getQtdItens().toString());
        }
        // A product reopened in the selection keeps the discount and surcharge it was given.
        editDesc.setText(itemProduto.getPercdescitem());
        editDescValor.setText(itemProduto.getVlrdescitem());
        editAcres.setText(itemProduto.getPercacresitem());
        editAcresValor.setText(itemProduto.getVlracresitem());

        // The payment-code price is loaded first and replaced by the price-table price when the
        // order uses a price table.
        ProductDAO dao = new ProductDAO(this);
        produto = dao.getProdutoByCodPagamentoAndCodigo(codPagamentoBean,
                itemProduto.getCod_interno());

        if (GerarPedidoActivity.EstaComTabelaPreco) {
            produto = dao.getProdutoByCodTabelaPrecoAndCodigo(tabelapreco,
                    itemProduto.getCod_interno());
        }

        // The net price field starts at the sale price carried by itemProduto, while the label
        // shows the price of produto from the database; the subtotal is that sale price times the
        // shown quantity.
        editPreco.setText(Util.getDouble(itemProduto.getSalePrice()).toString());

        txtprecounitario.setText("Preço Unitário: R$ " + Util.getDouble(produto.getSalePrice()));
        txtSubTotal.setText("Sub Total: R$ " + Util.getDouble(Util.getDouble(itemProduto.getSalePrice())
                * getDouble(getDoubleString(editQtd.getText().toString()))));
    }

    private void setValueForGerarViewGerarPedido() {

        // seta o valor se a config para calcular automaticamente estiver ativa
        if (settingsMobileDAO.CalcularAutomativoEstaAtivado()) {
            // editAcresValor is assigned again further down in every case, so of these two only
            // the discount value depends on this setting.
            editDescValor.setText(Util.semArredondarString3(item.getVlrdescitem()));
            editAcresValor.setText(Util.semArredondarString3(item.getVlracresitem()));
        }

        txtDescricaoProduto.setText(item.getDescricao_completa());
        // A zero quantity is shown as 1, as in add mode.
        if (item.quantidade.toString().equals("0.0")) {
            editQtd.setText("1");
        } else {
            editQtd.setText(item.quantidade);
        }
        editDesc.setText(Util.semArredondarString3(item.getPercdescitem()));
        editAcres.setText(Util.getDouble(item.getPercacresitem()).toString());
        editAcresValor.setText(Util.getDouble(item.getVlracresitem()).toString());

        // Net price = unit price − discount value + surcharge value, e.g. 10.00 − 1.00 + 0 = 9.00.
        Double d = Util.getDouble(item.getUnitPrice()) - Util.getDouble(item.getVlrdescitem())
                + Util.getDouble(item.getVlracresitem());
        editPreco.setText(Util.getDouble(d.doubleValue()));

        // The subtotal shows the total stored in the item, not a recomputation from the fields.
        txtSubTotal.setText("Sub Total: R$ " + Util.getDouble(item.getTotal().doubleValue()));

        // produto is loaded here for the stock checks and the fraction flag; the displayed unit
        // price still comes from the item.
        ProductDAO dao = new ProductDAO(this);
        produto = dao.getProdutoByCodPagamentoAndCodigo(codPagamentoBean,
                item.getIdProduct());

        if (GerarPedidoActivity.EstaComTabelaPreco) {
            produto = dao.getProdutoByCodTabelaPrecoAndCodigo(tabelapreco,
                    item.getIdProduct());
        }

        txtprecounitario.setText("Preço Unitário: R$ " + item.getUnitPrice());

    }

    private void initView() {

        txtDescricaoProduto = (TextView) findViewById(R.id.txtdescricao_produto_editar_item);
        txtSubTotal = (TextView) findViewById(R.id.txtsubtotal_produto_editar_item);

        txtprecounitario = (TextView) findViewById(R.id.txtprecounitario);

        editQtd = (EditText) findViewById(R.id.editqtd_editar_itens);
        editDesc = (EditText) findViewById(R.id.editdesc_editar_itens);
        editDescValor = (EditText) findViewById(R.id.editdesc_editar_itens_valor);

        editAcres = (EditText) findViewById(R.id.editacres_editar_itens);
        editAcresValor = (EditText) findViewById(R.id.editacres_editar_itens_valor);
        editPreco = (EditText) findViewById(R.id.editpreco_liquido_editar_itens);

        btnExcluir = (Button) findViewById(R.id.btn_remover_editar_itens);
        btnExcluir.setOnClickListener(this);
        // Hidden by default; onCreate shows it only when editing an existing item.
        btnExcluir.setVisibility(View.INVISIBLE);

        btnSalvar = (Button) findViewById(R.id.btn_salvar_itens);
        btnSalvar.setOnClickListener(this);

        // With no change mode active, all five price-related fields are locked and only the
        // quantity stays editable.
        if(tipoDesconto() == NENHUM) {
            editDesc.setEnabled(false);
            editDescValor.setEnabled(false);
            editAcres.setEnabled(false);
            editAcresValor.setEnabled(false);
            editPreco.setEnabled(false);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // A failing inflate is logged and the method still returns true.
        try {
            getMenuInflater().inflate(R.menu.menu_editar_item, menu);
        } catch (Exception e) {
            Util.LogsErros(getClass(), e);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Closing through Up records whether anything changed but sets no result.
            case android.R.id.home:
                houveAlteracao = HouveAlteracao();
                finish();
                return true;

            case R.id.action_editar_item_salvar:
                salvar();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * In add mode this always reports a change; in edit mode it compares the stored total with the
     * total recomputed from the fields, which also refreshes the subtotal label.
     */
    private boolean HouveAlteracao() {

        return REQUESTCODE != 0 || item.getTotal() != this.calculaTotais();

    }

    /**
     * If nothing changed the screen closes without a result; a zero price or quantity, or a mix of
     * discount and surcharge, keeps it open; a net price below the base price must also pass the
     * discount limits; only then is the bean updated and returned with code 0.
     */
    private void salvar() {
        houveAlteracao = HouveAlteracao();
        if (!houveAlteracao) {
            finish();
            return;
        }
        if (!validarValorZerado()) {
            return;
        }

        // verifica o preço unitario com o preço liquido(preço alterado pelo digitador)
        Double preUn = (item != null) ? getDouble(item.getUnitPrice()) : getDouble(produto.getSalePrice());
        // The base price is the item's unit price in edit mode or the product's sale price
        // otherwise; only a typed net price below it counts as a discount that needs the limit
        // checks.
        if (preUn > getDouble(editPreco.getText().toString())) {
            if (!validarValorMargemDesconto()) {
                Util.showMsgToastError(this,getString(R.string.error_desconto_superior));
                return;
            }
        }

        Intent i = new Intent();
        // Refreshes valorTotal and restoTotal, which Util.porcentagemReversa reads below.
        calculaTotais();
        switch (REQUESTCODE) {
            // GerarPedidoActivity
            case 0:

                // Compares the discount value, formatted by Util.getDouble, with "0.00". With a
                // discount, the discount percentage is recomputed from the gross and net totals;
                // without one, the surcharge percentage is recomputed instead, and the remaining
                // fields are copied as typed.
                if (!Util.getDouble(Util.getDouble(editDescValor.getText().toString()).doubleValue())
                        .equals("0.00")) {
                    this.item.setPercdescitem(Util.porcentagemReversa(valorTotal, restoTotal, true));
                    this.item.setPercacresitem(editAcres.getText().toString());
                    this.item.setVlracresitem(editAcresValor.getText().toString());
                    this.item.setVlrdescitem(editDescValor.getText().toString());
                    this.item.setQuantidade(editQtd.getText().toString());
                } else {
                    this.item.setPercacresitem(Util.porcentagemReversa(valorTotal, restoTotal, false));
                    this.item.setVlracresitem(editAcresValor.getText().toString());
                    this.item.setPercdescitem(editDesc.getText().toString());
                    this.item.setVlrdescitem(editDescValor.getText().toString());
                    this.item.setQuantidade(editQtd.getText().toString());
                }

                // The sale price is replaced only in price-change mode; in the other modes the
                // change is carried by the discount and surcharge fields.
                if(tipoDesconto() == ALTERAR_PRECO) {
                    this.item.setSalePrice(editPreco.getText().toString());
                }

                // The stored total comes from a fresh calculaTotais call, formatted through
                // Util.getDouble.
                this.item.setTotal(Util.getDouble(calculaTotais()));

                i.putExtra("item", this.item);
                i.putExtra("position", positionInList);
                setResult(0, i);
                finish();
                break;

            // AddItemActivity
            case 1:

                // In add mode the four discount and surcharge fields are copied as typed, with no
                // recomputed percentage.
                this.itemProduto.setPercacresitem(editAcres.getText().toString());
                this.itemProduto.setVlracresitem(editAcresValor.getText().toString());
                this.itemProduto.setPercdescitem(editDesc.getText().toString());
                this.itemProduto.setVlrdescitem(editDescValor.getText().toString());

                this.itemProduto.setQtdItens(getDouble(editQtd.getText().toString()));

                if(tipoDesconto() == ALTERAR_PRECO) {
                    this.itemProduto.setPreco_venda(editPreco.getText().toString());
                }

                i.putExtra("item", itemProduto);
                i.putExtra("position", positionInList);
                setResult(0, i);
                finish();
                break;

            default:
                break;
        }

    }

    private void setToolBar() {

        mToolBar = (Toolbar) findViewById(R.id.toolbar_editar_item);
        mToolBar.setTitle(R.string.title_activity_edit_item);
        setSupportActionBar(mToolBar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.btn_remover_editar_itens) {

            // Removal returns result code 3 with the original item and position; the button is
            // made visible only in edit mode, where item is set.
            Intent i = new Intent();
            i.putExtra("item", item);
            i.putExtra("position", positionInList);
            setResult(3, i);
            Util.showMsgToast(this, "Item Removido");
            finish();

        } else if (v.getId() == R.id.btn_salvar_itens) {

            salvar();

        }
    }

    // verifica porcentagem maxima de desconto
    private boolean validarValorMargemDesconto() {

        // max is the discount percentage allowed by the settings; each check below marks the
        // offending field, moves focus to it and stops at the first failure.
        double max = settingsMobileDAO.PegarPorcentagemDescontoTotal();
        double precoDigitado = getDouble(editPreco.getText().toString());

        // verirficar se alterou preço do item
        if (tipoDesconto() == ALTERAR_PRECO) {
            // In price-change mode the implied discount percentage between the base price and the
            // typed price is computed with Util.porcentagemReversa, using the item price in edit
            // mode or the product price in add mode.
            if(item != null){
                Double descTotal =  getDouble(Util.porcentagemReversa(Util.getDouble(item.getUnitPrice()), precoDigitado, true));
                // verificar preço do item
                if (descTotal > max) {
                    editPreco.setError(getString(R.string.error_desconto_superior));
                    editPreco.requestFocus();
                    return false;
                }
            }else {
                Double descTotal =  getDouble(Util.porcentagemReversa(Util.getDouble(itemProduto.getSalePrice()), precoDigitado, true));
                // verificar preço do item
                if (descTotal > max) {
                    editPreco.setError(getString(R.string.error_desconto_superior));
                    editPreco.requestFocus();
                    return false;
                }
            }
        }

        // verificar porcentagem de desconto total referente ao preço total
        if ((GerarPedidoActivity.porcentagemlimite + getDouble(editDesc.getText().toString())) > max) {
            // Reached when the discount already used in the order (see onCreate) plus this item's
            // percentage exceeds max.
            editDesc.setError(getString(R.string.error_desconto_superior));
            editDesc.requestFocus();
            return false;
        }

        // verificar item desconto
        if (getDouble(editDesc.getText().toString()) > max) {
            editDesc.setError(getString(R.string.error_desconto_superior));
            editDesc.requestFocus();
            return false;
        }

        // verificar valor desconto
        if (getDouble(editDescValor.getText().toString()) > 0.0) {

            // The percentage checked here is rebuilt from the base price and editDesc, so this
            // test follows the percentage field rather than the typed value.
            if (REQUESTCODE == 0) {
                double valordesc = Util.getDouble(item.getUnitPrice()) *
                        (Util.getDouble(editDesc.getText().toString()) / 100);

                double d = Util.getDouble(Util.RetornaPercentutalValor2(Util.getDouble(item.getUnitPrice()), valordesc));
                if (d > max) {
                    editDescValor.setError(getString(R.string.error_desconto_superior));
                    editDescValor.requestFocus();
                    return false;
                }

            } else if (REQUESTCODE == 1) {

                double valordesc = Util.getDouble(itemProduto.getSalePrice()) *
                        (Util.getDouble(editDesc.getText().toString()) / 100);
                double d = Util.getDouble(Util.RetornaPercentutalValor2(Util.getDouble(itemProduto.getSalePrice()), valordesc));
                if (d > max) {
                    editDescValor.setError(getString(R.string.error_desconto_superior));
                    editDescValor.requestFocus();
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Returns the line total and stores the gross total in valorTotal and the net total in
     * restoTotal; it also updates the subtotal label, so every watcher event ends with a visible
     * refresh.
     */
    private double calculaTotais() {

        Double qtditens = getDouble(getDoubleString(editQtd.getText().toString()));

        // altera somente preço base
        if(tipoDesconto() == ALTERAR_PRECO) {
            // In price-change mode the typed price is final: total = price × quantity, and gross
            // equals net, e.g. 9.50 × 4 = 38.00.
            Double total = getDouble(editPreco.getText().toString()) * qtditens;
            valorTotal = restoTotal = total ;
            txtSubTotal.setText("Sub Total: R$ " + Util.getDouble(total.doubleValue()));
            return total;
        }

        // In add mode item is null, so getUnitPrice throws a NullPointerException and the catch
        // branch repeats the same calculation with produto's sale price. Example: 10.00 × 3 =
        // 30.00, no surcharge, 5% discount = 1.50, net 28.50; without a discount the result goes
        // through semArredondarHDOWN, with one through semArredondarHUP.
        try {
            valorTotal = getDouble(item.getUnitPrice()) * qtditens;

            Double a = (valorTotal * getDouble(editAcres.getText().toString())) / 100;
            Double d = (valorTotal * getDouble(editDesc.getText().toString())) / 100;

            Double total = (d.equals(0.0)) ? Util.semArredondarHDOWN(valorTotal + a - d.doubleValue())
                    : Util.semArredondarHUP(valorTotal + a - d.doubleValue());
            restoTotal = total;
            txtSubTotal.setText("Sub Total: R$ " + Util.getDouble(total.doubleValue()));
            return total;
        } catch (Exception e) {

            valorTotal = getDouble(produto.getSalePrice()) * qtditens;

            Double a = (valorTotal * getDouble(editAcres.getText().toString())) / 100;
            Double d = (valorTotal * getDouble(editDesc.getText().toString())) / 100;
            // Only this branch records the discount amount in valorDesc.
            valorDesc = d;

            Double total = (d.equals(0.0)) ? Util.semArredondarHDOWN(valorTotal + a - d.doubleValue())
                    : Util.semArredondarHUP(valorTotal + a - d.doubleValue());
            restoTotal = total;

            txtSubTotal.setText("Sub Total: R$ " + Util.getDouble(total.doubleValue()));
            return total;
        }
    }

    private void setValuesDescAndAcres() {

        if (REQUESTCODE == 0) {
            // atualizando desconto
            if (editDesc.getText().toString().equals("")) {
                editDesc.getText().toString().equals("0");
            }
            if (editDescValor.getText().toString().equals("")) {
                editDescValor.getText().toString().equals("0");
            }
        }
    }

    /**
     * One watcher serves all six fields; it finds the edited field by comparing the hashCode of
     * each field's text with s, testing quantity first, then discount percentage, discount value,
     * surcharge percentage, surcharge value and net price.
     */
    private TextWatcher generalTextWatcher = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

            // se iniciar com . coloca 0 antes 0.00x
            if (s.toString().equals(".") || s.toString().equals(",")) {
                s = "0" + s;
            }

            // verifica se foram digitados ponto e virgula juntos
            int count2 = 0;

            // A text containing both "." and "," sets the flag, and the matching branch then drops
            // the last typed character, e.g. "1.5," becomes "1.5".
            if (s.toString().contains(",") && s.toString().contains(".")) {
                count2 = 1;
            }

            String precoUnitario;

            // Base price for every derivation below: the product price in add mode and the item's
            // unit price in edit mode; any other request code throws.
            if (REQUESTCODE == 1) {
                precoUnitario = itemProduto.getSalePrice();
            } else if (REQUESTCODE == 0) {
                precoUnitario = item.getUnitPrice();
            } else {
                throw new InvalidParameterException("REQUESTCODE Invalido");
            }

            // quantidade
            if (editQtd.getText().hashCode() == s.hashCode()) {

                try {
                    //  verificar estoque
                    if (!settingsMobileDAO.VenderComEstoqueZeradoEstaAtivado()) {

                        // Stock rules apply only when selling with zero stock is disabled; a
                        // quantity above the product's stock shows an alert and resets the field
                        // to 1.
                        Double estoque = Double.parseDouble(produto.getEstoque());
                        if (!s.equals("")) {

                            if (estoque < Double.parseDouble(s.toString())) {
                                Util.showMsgAlertOK(EditarItemActivity.this, "ATENÇÃO",
                                        "Quantidade informada maior que o saldo disponível no estoque!",
                                        TipoMsg.ERRO);
                                setText(editQtd, "1");
                                editQtd.selectAll();
                                return;
                            }
                        }

                        //  verificar qtd de produtos nos pedidos ja realizado
                        Double qtdPedidos = new PedidoItemDAO(EditarItemActivity.this).
                                qtdItensPedidosGravado(produto.getCod_interno());

                        Double QtdEmbVendas = (itemProduto != null) ? itemProduto.getQtd_emb_venda() : null;

                        // qtdPedidos is the quantity of this product in orders already saved on
                        // the device. When editing, this item's saved quantity is taken out before
                        // adding the new value. Example: stock 10, saved 8 of which 3 are this
                        // item, typing 6 gives 8 − 3 + 6 = 11 > 10, so it is rejected. This
                        // applies only with stock reservation active and a saved total other than
                        // 0 or 1.
                        if (item != null) { //  caso esteja editando um item ja existente no pedido

                            Double QtdDoPedido = Double.parseDouble(item.getQuantidade());

                            if (qtdPedidos != 0 && qtdPedidos != 1 &&
                                    (qtdPedidos - QtdDoPedido) + Double.parseDouble(s.toString()) > estoque &&
                                    settingsMobileDAO.EstoqueReservaAtivado()) {

                                Util.showMsgAlertOK(EditarItemActivity.this, "ATENÇÃO",
                                        "Saldo estoque indisponível."+
                                                " Produto alocado em outros pedidos Mobile!!", TipoMsg.ERRO);
                                setText(editQtd, "1");
                                editQtd.selectAll();
                                return;
                            }

                        } else {

                            // When adding, the product's sales packaging quantity is subtracted
                            // instead, and reaching the stock exactly is also rejected (>=).
                            if (qtdPedidos != 0 && qtdPedidos != 1 &&
                                    (qtdPedidos - QtdEmbVendas) + Double.parseDouble(s.toString()) >= estoque &&
                                    settingsMobileDAO.EstoqueReservaAtivado()) {

                                Util.showMsgAlertOK(EditarItemActivity.this, "ATENÇÃO",
                                        "Saldo estoque indisponível."+
                                                " Produto alocado em outros pedidos Mobile!!", TipoMsg.ERRO);
                                setText(editQtd, "1");
                                editQtd.selectAll();
                                return;
                            }
                        }

                    }

                } catch (Exception e) {
                    // Any exception in the stock checks, such as an unparsable stock or quantity,
                    // is logged and the normalizations below still run.
                    Util.LogsErros(EditarItemActivity.this.getClass(), e);
                }

                // An empty or "0" quantity becomes 1 and is selected, so the next keystroke
                // replaces it.
                if (editQtd.getText().toString().equals("")
                        || editQtd.getText().toString().equals("0")) {
                    setText(editQtd, "1");
                    editQtd.selectAll();
                }

                if (count2 == 1) {
                    setText(editQtd, editQtd.getText().toString().substring(0, editQtd.getText()
                            .length() - 1));

                }

            }
            // DESCONTOS
            // desconto porcentagem
            else if (editDesc.getText().hashCode() == s.hashCode()) {

                // Each price branch first turns an empty field or a lone "." into 0, then applies
                // the mixed-separator trim.
                if (editDesc.getText().toString().equals("")
                        || editDesc.getText().toString().equals(".")) {
                    setText(editDesc, "0");
                    editDesc.selectAll();
                }

                if (count2 == 1) {
                    // 1.00.00
                    setText(editDesc, editDesc.getText().toString().substring(0, editDesc.getText()
                            .length() - 1));


                    editDesc.setSelection(editDesc.getText().length());

                }

                // alerta de desconto superior
                if (Util.getDouble(editDesc.getText().toString()) > 100) {

                    // Discounts above 100% are clamped: the discount value becomes the whole base
                    // price and the net price 0.
                    setText(editDesc, "100");
                    editDesc.setSelection(editDesc.getText()
                            .length());

                    setText(editDescValor, precoUnitario);

                    setText(editPreco, "0");

                } else {
                    // preço liquido
                    Double d = calculaTotais();
                    // The net price is the discounted line total divided by the quantity and
                    // rounded down, and the discount value is the base minus that price. Example:
                    // base 10.00, quantity 2, 5% gives total 19.00, net 9.50 and value 0.50.
                    Double qtd2 = Util.getDouble(editQtd.getText().toString());
                    double p=Util.semArredondarHDOWN(d / qtd2);
                    setText(editPreco, Util.getDouble(p));
                    setText(editDescValor,Util.getDouble(Util.getDouble(precoUnitario) - Util.getDouble(editPreco.getText().toString())));
                    setControlEnableDisableEditPreco();

                }
                // Discount and surcharge exclude each other: editing a discount field zeroes both
                // surcharge fields.
                setText(editAcresValor, "0");
                setText(editAcres, "0");
            }
            // valor desconto
            else if (editDescValor.getText().hashCode() == s.hashCode()) {

                if (editDescValor.getText().toString().equals("")
                        || editDescValor.getText().toString().equals(".")) {
                    setText(editDescValor, "0");
                    editDescValor.selectAll();
                }

                if (count2 == 1) {
                    setText(editDescValor, editDescValor.getText().toString().substring(0, editDescValor.getText().length() - 1));
                    editDescValor.setSelection(editDescValor.getText().length());
                }

                // valor digitado maior que o do item
                if (Util.getDouble(editDescValor.getText().toString()) > Util.getDouble(precoUnitario)) {
                    // A value above the base price is clamped to it, which is a 100% discount and
                    // a net price of 0.
                    setText(editDescValor, Util.getDouble(precoUnitario).toString());
                    editDescValor.setSelection(editDescValor.getText().length());

                    setText(editDesc, "100");
                    setText(editPreco, "0");

                } else {

                    // seta o preço liquido
                    setText(editPreco, Util.getDouble(Util.getDouble(precoUnitario) - Util.getDouble(editDescValor.getText().toString())));

                    // seta a %
                    Double vd = Util.getDouble(precoUnitario) - Util.getDouble(editPreco.getText().toString());
                    Double v = Util.getDouble(precoUnitario);

                    // Example: base 20.00, value 3.00 gives net 17.00 and percentage (20 − 17) ÷
                    // 20 × 100 = 15.
                    setText(editDesc, Util.getDouble((vd / v) * 100));
                }

                setText(editAcresValor, "0");

                setText(editAcres, "0");
            }
            // ACRESCIMOS
            // acrescimo porcentagem
            else if (editAcres.getText().hashCode() == s.hashCode()) {

                if (editAcres.getText()
                        .toString().equals("")
                        || editAcres.getText().toString().equals(".")) {
                    setText(editAcres, "0");
                    editAcres.selectAll();
                }
                if (count2 == 1) {
                    setText(editAcres, editAcres.getText().toString().substring(0,
                            editAcres.getText().length() - 1));
                    editAcres.setSelection(editAcres.getText().length());
                }

                // Net = base × (1 + percentage ÷ 100) rounded down, and value = net − base.
                // Example: base 10.00 at 12.5% gives 11.25 and 1.25; both discount fields are then
                // zeroed.
                double p = Util.getDouble(precoUnitario);
                double q = p
                        + (Util.getDouble(editAcres.getText().toString()) / 100 * p);
                double q2 = Util.semArredondarHDOWN(q);
                setText(editPreco, Util.getDouble(q2));

                setText(editAcresValor, Util.getDouble(Util.getDouble(editPreco
                        .getText().toString()) - Util.getDouble(precoUnitario)));
                setText(editDescValor, "0");
                setText(editDesc, "0");

                setControlEnableDisableEditPreco();
            }
            // valor acrescimo
            else if (editAcresValor.getText().hashCode() == s.hashCode()) {

                if (editAcresValor.getText().toString().equals("")
                        || editAcresValor.getText().toString().equals(".")) {
                    setText(editAcresValor, "0");
                    editAcresValor.selectAll();
                }
                if (count2 == 1) {
                    setText(editAcresValor, editAcresValor.getText().toString().substring(0,
                            editAcresValor.getText().length() - 1));
                    editAcresValor.setSelection(editAcresValor.getText().length());

                }

                // seta o preço liquido
                setText(editPreco, Util
                        .getDouble(Util.getDouble(precoUnitario)
                                + Util.getDouble(editAcresValor.getText()
                                .toString())));

                // seta a %
                Double vd = Util.getDouble(editPreco.getText()
                        .toString()) - Util.getDouble(precoUnitario);
                Double v = Util.getDouble(precoUnitario);

                // Net = base + value, percentage = (net − base) ÷ base × 100. Example: base 10.00,
                // value 2.00 gives 12.00 and 20%; both discount fields are then zeroed.
                setText(editAcres, Util.getDouble((vd / v) * 100));

                setText(editDescValor, "0");
                setText(editDesc, "0");

                setControlEnableDisableEditPreco();
            }

            // PREÇO LIQUIDO
            else if (editPreco.getText().hashCode() == s.hashCode()) {

                if (editPreco.getText().toString().equals("")
                        || editPreco.getText().toString().equals(".")) {
                    setText(editPreco, "0");
                    editPreco.selectAll();
                }

                if (count2 == 1) {
                    setText(editPreco, editPreco.getText().toString().substring(0,
                            editPreco.getText().length() - 1));
                    editPreco.setSelection(editPreco.getText().length());
                }

                // alterando desconto
                if (tipoDesconto() == DESC_ACRES && Util.getDouble(editPreco.getText().toString()) > Util.getDouble(precoUnitario)) {
                    // In DESC_ACRES mode, a typed net price above the base becomes a surcharge:
                    // value = net − base, percentage = value ÷ base × 100, and the discount fields
                    // are zeroed.
                    setText(editAcresValor, Util.getDouble(Util.getDouble(editPreco.getText().toString())
                            - Util.getDouble(precoUnitario)));
                    // porcentagem
                    setText(editAcres, Util.getDouble3((Util.getDouble3(editAcresValor.getText().toString()) / Util.getDouble(precoUnitario)) * 100));
                    setText(editDescValor, "0");
                    setText(editDesc, "0");
                }else if(tipoDesconto() == DESC_ACRES && Util.getDouble(editPreco.getText().toString()) < Util.getDouble(precoUnitario)) {
                    // Below the base, the difference becomes the discount value and percentage
                    // instead, and the surcharge fields are zeroed.
                    setText(editDescValor, Util.getDouble(Util.getDouble(precoUnitario)
                            - Util.getDouble(editPreco.getText().toString())));
                    // porcentagem
                    setText(editDesc, Util.getDouble3((Util.getDouble3(editDescValor.getText().toString()) / Util.getDouble(precoUnitario)) * 100));
                    setText(editAcresValor, "0");
                    setText(editAcres, "0");
                }else {
                    // Equal to the base, or in any mode other than DESC_ACRES, all four discount
                    // and surcharge fields are cleared.
                    setText(editDesc, "0");
                    setText(editDescValor, "0");
                    setText(editAcres, "0");
                    setText(editAcresValor, "0");
                }

            }

            // Every branch ends by recomputing the subtotal; the early returns after the stock
            // alerts skip this step.
            calculaTotais();
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void afterTextChanged(Editable s) {
        }
    };

    private void setControlEnableDisableEditPreco() {

        // Acts only when all four discount and surcharge fields are zero: the net price field is
        // then disabled in NENHUM mode and enabled otherwise; any non-zero field leaves its state
        // unchanged.
        if (getDouble(editDescValor.getText().toString()) == 0
                && getDouble(editDesc.getText().toString()) == 0
                && getDouble(editAcres.getText().toString()) == 0
                && getDouble(editAcresValor.getText().toString()) == 0) {

            if(tipoDesconto() == NENHUM) {
                editPreco.setEnabled(false);
            }else{
                editPreco.setEnabled(true);
            }
        }
    }

    /**
     * The checks run in order and stop at the first failure, marking the field and showing a
     * toast.
     */
    private boolean validarValorZerado() {

        // valida preço zerado
        if (getDouble(editPreco.getText().toString()) == 0.0) {
            editPreco.setError(getString(R.string.error_produto_sem_preco));
            Util.showMsgToastError(this,getString(R.string.error_produto_sem_preco));
            return false;
        }
        // valida quantidade zerada
        if (getDouble(editQtd.getText().toString()) == 0.0) {
            editQtd.setError(getString(R.string.error_produto_sem_qtd));
            Util.showMsgToastError(this,getString(R.string.error_produto_sem_qtd));
            return false;
        }
        // valida desconto e acrescimo
        if ( getDouble(editAcresValor.getText().toString()) > 0
                && getDouble(editAcres.getText().toString()) > 0
                && (getDouble(editDescValor.getText().toString()) > 0
                || getDouble(editDesc.getText().toString()) > 0 )
                || getDouble(editDescValor.getText().toString()) > 0
                && getDouble(editDesc.getText().toString()) > 0
                && (getDouble(editAcresValor.getText().toString()) > 0
                || getDouble(editAcres.getText().toString()) > 0 )) {
            // Reached, since && binds tighter than ||, when one side has both its value and
            // percentage positive and the other side has at least one positive field, e.g. a 5%
            // and 0.50 surcharge plus a 2% discount.
            defireError();
            return false;
        }
        return true;
    }

    /**
     * Marks every positive discount or surcharge field, so the user sees which ones to clear.
     */
    private void defireError(){
        // desconto
        if (getDouble(editDesc.getText().toString()) > 0) {
            editDesc.setError(getString(R.string.error_item_desconto));
        }
        if (getDouble(editDescValor.getText().toString()) > 0) {
            editDescValor.setError(getString(R.string.error_item_desconto));
        }
        // acrescimo
        if (getDouble(editAcres.getText().toString()) > 0) {
            editAcres.setError(getString(R.string.error_item_acrescimo));
        }
        if (getDouble(editAcresValor.getText().toString()) > 0) {
            editAcresValor.setError(getString(R.string.error_item_acrescimo));
        }
    }

    /**
     * seta novo text sem disparar o <TextWatcher></TextWatcher>
     * @param view EdiText
     * @param text valor a ser atribuido
     */
    private void setText(EditText view, String text){
        // Only the target view loses the listener while its text is set; otherwise a branch
        // writing editPreco would re-enter the watcher's net price branch and rewrite the discount
        // it has just derived.
        view.removeTextChangedListener(generalTextWatcher);
        view.setText(text);
        view.addTextChangedListener(generalTextWatcher);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }


}
