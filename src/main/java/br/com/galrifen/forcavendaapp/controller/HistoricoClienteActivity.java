/*
 * Shows a customer's open and closed financial accounts in two lists with totals. onCreate reads
 * the customer code and month window from the intent. iniciarObjetos then binds the views and
 * loads both lists through ContaFinanceiroDAO, and iniciarDados attaches the adapters and sums
 * principal, interest and corrected value. That order is required because iniciarDados reads the
 * lists and views that iniciarObjetos sets. A menu item opens a search dialog.
 */
package br.com.galrifen.forcavendaapp.controller;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.adapter.ContaFinanceiroAdapter;
import br.com.galrifen.forcavendaapp.bean.ContaFinanceiro;
import br.com.galrifen.forcavendaapp.dao.ContaFinanceiroDAO;
import br.com.galrifen.forcavendaapp.util.Util;

import java.text.DecimalFormat;
import java.util.List;

public class HistoricoClienteActivity extends AppCompatActivity {
    private ContaFinanceiroDAO dao;
    private ContaFinanceiroAdapter adapterAbertas, adapterFechadas;

    private List<ContaFinanceiro> listaHistoricoAberto;
    private List<ContaFinanceiro> listaHistoricoFechado;

    /**
     * Running sums start at zero and are never reset, so a second call to iniciarDados would add
     * the lists again on top of the earlier totals.
     */
    private float totalAbertas, totalFechadas;
    private float totalJurosAberta, totalJurosFechadas;
    private float totalValorPrincipalAberta, totalValorPrincipalFechada;

    private int codigoParametro;
    private int mesesParametro;

    private ListView listAbertas, listFechadas;
    private TextView textTotalAberto, textTotalFechado;

    /**
     * Static, so the value is shared by every instance of this screen.
     */
    private static int Tipo_pesquisa;
    private static final int PESQUISA = 1;
    private static final int MESES = 2;
    private static final int DIALOG_PESQUISA = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Bundle parametros = getIntent().getExtras();
        // Defaults are code 0 and a 12-month window for closed accounts; both must be set before
        // iniciarObjetos queries the DAO.
        codigoParametro = parametros.getInt("codigo", 0);
        mesesParametro = parametros.getInt("meses", 12);

        setContentView(R.layout.activity_historico_cliente);
        iniciarObjetos();
        iniciarDados();
    }

    /**
     * Builds the search dialog from dialog_layout with only a title and no buttons; any id passed
     * to showDialog gets this same dialog.
     */
    protected Dialog onCreateDialog(int id) {

        View v = LayoutInflater.from(this).inflate(R.layout.dialog_layout, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Consulta Histórico Cliente");
        builder.setView(v);
        return (builder.create());

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            // Only the MESES id is handled, yet every item, handled or not, returns true and so
            // counts as consumed.
            switch (item.getItemId()) {
                case MESES:
                    Tipo_pesquisa = 0;
                    showDialog(DIALOG_PESQUISA);

                    break;
            }

        } catch (Exception e) {
            // Retornar exceção
            Util.LogsErros(getClass(), e);
        }
        return true;

    }

    private void iniciarDados() {
        try {
            adapterAbertas = new ContaFinanceiroAdapter(this, listaHistoricoAberto);
            listAbertas.setAdapter(adapterAbertas);

            adapterFechadas = new ContaFinanceiroAdapter(this, listaHistoricoFechado);
            listFechadas.setAdapter(adapterFechadas);

            Util.setDynamicHeight(listAbertas);
            Util.setDynamicHeight(listFechadas);

            // If loading failed, a list is still null and the first size() call throws; the catch
            // only logs it, and the totals text stays unset.
            for (int i = 0; i < listaHistoricoAberto.size(); i++) {
                totalAbertas += listaHistoricoAberto.get(i).getVlCorrigido();
                totalJurosAberta += listaHistoricoAberto.get(i).getJuros();
                totalValorPrincipalAberta += listaHistoricoAberto.get(i).getValor();
            }

            for (int j = 0; j < listaHistoricoFechado.size(); j++) {
                totalFechadas += listaHistoricoFechado.get(j).getVlCorrigido();
                totalJurosFechadas += listaHistoricoFechado.get(j).getJuros();
                totalValorPrincipalFechada += listaHistoricoFechado.get(j).getValor();
            }

            // Two decimals and no grouping: 1234.5 shows as 1234.50 and 0 as 0.00.
            DecimalFormat df = new DecimalFormat("#0.00");

            textTotalAberto.setText("Totalização: Vlr. Principal:$  " + df.format(totalValorPrincipalAberta) + "  Vlr. Corrigido:$ " + df.format(totalAbertas));
            // The closed total is labelled as the amount paid, but it is taken from the summed
            // corrected value.
            textTotalFechado.setText("Totalização: Vlr. Principal:$  " + df.format(totalValorPrincipalFechada) + "  Vlr. Pago:$ " + df.format(totalFechadas));
        } catch (Exception e) {
            // Retornar exceção
            Util.LogsErros(getClass(), e);
            e.printStackTrace();
        }
    }

    private void iniciarObjetos() {
        try {

            textTotalAberto = findViewById(R.id.textTotalAbertas);
            textTotalFechado = findViewById(R.id.textTotalFechadas);

            listAbertas = findViewById(R.id.listViewAbertas);
            listFechadas = findViewById(R.id.listViewFechadas);

            dao = new ContaFinanceiroDAO(this);
            listaHistoricoAberto = dao.getContaFinanceiroAbertas(codigoParametro);
            listaHistoricoFechado = dao.getContaFinanceiroFechdas(codigoParametro, mesesParametro);
        } catch (Exception e) {
            // Retornar exceção
            Util.LogsErros(getClass(), e);
            e.printStackTrace();
        }
    }

    /**
     * Reloads both lists into the fields for the given code, using the current month window; it
     * does not rebind the adapters or recompute the totals.
     */
    private void CarregarListaHistorico(int codigo) {
        ContaFinanceiroDAO dao = new ContaFinanceiroDAO(this);
        try {
            listaHistoricoAberto = dao.getContaFinanceiroAbertas(codigo);
            listaHistoricoFechado = dao.getContaFinanceiroFechdas(codigo, mesesParametro);

        } catch (Exception e) {
            Util.LogsErros(getClass(), e);
            e.printStackTrace();
        }
    }
}
