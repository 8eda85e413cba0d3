/*
 * Shows the last order of the customer whose document is in the static cpfCnpjCliente, which a
 * caller must set before starting the activity. onCreate loads the order through UltimoPedidoDAO,
 * fills the customer, date and payment labels, then adds one table row per item and one row per
 * comodato record for the same customer. Each item row rebuilds the separate totals table from
 * order-level totals, so the final totals reflect the order as loaded and not a sum of the rows.
 * The static label fields live only between onCreate and onDestroy.
 */
package br.com.galrifen.forcavendaapp.controller;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.bean.ComodatoBean;
import br.com.galrifen.forcavendaapp.bean.UltimoPedidoBean;
import br.com.galrifen.forcavendaapp.bean.UltimoPedidoItemBean;
import br.com.galrifen.forcavendaapp.dao.ComodatoDAO;
import br.com.galrifen.forcavendaapp.dao.CustomerDAO;
import br.com.galrifen.forcavendaapp.dao.UltimoPedidoDAO;
import br.com.galrifen.forcavendaapp.util.Util;

public class UltimoPedidoActivity extends AppCompatActivity {
    /**
     * Static so other classes can reach the labels; they are assigned in onCreate and nulled in
     * onDestroy, so they are only usable while this activity exists.
     */
    public static TextView lCliente;
    public static TextView lDataPedido;
    public static TextView lFormaPagamento;
    /**
     * Read once in onCreate and never cleared here, so it keeps the last value set by a caller.
     */
    public static String cpfCnpjCliente;
    private UltimoPedidoBean pedido;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ultimo_pedido);

        lCliente = (TextView) findViewById(R.id.lCliente);
        lCliente.setBackgroundColor(ContextCompat.getColor(this, R.color.textodesabilitado));

        lFormaPagamento = (TextView) findViewById(R.id.lFormaPagamento);
        lFormaPagamento.setBackgroundColor(ContextCompat.getColor(this, R.color.textodesabilitado));

        lDataPedido = (TextView) findViewById(R.id.lDataPedido);
        lDataPedido.setBackgroundColor(ContextCompat.getColor(this, R.color.textodesabilitado));

        UltimoPedidoDAO ultDAO = new UltimoPedidoDAO(getBaseContext());
        // The DAO must return an order; the following lines dereference it without a check.
        pedido = ultDAO.getUltimoPedido(cpfCnpjCliente);

        // The order code is left-padded through Util.lpad with "0" to width 4.
        setTitle("Ultimo Pedido: " +Util.lpad(pedido.getCodigo().toString(), "0",4));

        CustomerDAO cus = new CustomerDAO(getBaseContext());
        // The name is looked up by the document stored on the order, not by cpfCnpjCliente.
        lCliente.setText(cus.getNomeCliente(pedido.getCpf_cnpj_cliente()));

        lDataPedido.setText(Util.getStringFromDate(pedido.getData(), "dd/MM/yyyy"));

        lFormaPagamento.setText(pedido.getCond_pagto());

        // Each item triggers calculaTotais, so with N items the totals table is rebuilt N times;
        // with no items it is never filled.
        for (UltimoPedidoItemBean item : pedido.getPedidosItens()){
            addLinhaTabelaItens(item);
        }

        ComodatoDAO comodatoDAO = new ComodatoDAO(getBaseContext());
        for (ComodatoBean comodatoBean : comodatoDAO.getComodatoCliente(pedido.getCpf_cnpj_cliente())){
            addLinhaTabelaComodato(comodatoBean);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the static references so they do not keep this destroyed activity's views
        // reachable.
        lCliente = null;
        lDataPedido = null;
        lFormaPagamento = null;
    }

    /**
     * Pads every value to width 10 with spaces so numeric columns line up.
     */
    private String preencheEspaco(String str) {
        return Util.lpad(str, " ", 10);
    }

    private void addLinhaTabelaItens(UltimoPedidoItemBean item) {
        TableLayout tl = (TableLayout) findViewById(R.id.my_table);
        // Two rows are inflated from the same layout: newRowLine is added unfilled, ahead of the
        // item row, as a spacer.
        TableRow newRow =  (TableRow) getLayoutInflater().inflate(R.layout.table_row_item, null);
        TableRow newRowLine =  (TableRow) getLayoutInflater().inflate(R.layout.table_row_item, null);
        tl.addView(newRowLine);
        TextView primeiraLetra = (TextView) newRow.findViewById(R.id.colCodProduto);
        // Despite its name, this column holds the product code, zero-padded to width 4.
        primeiraLetra.setText(Util.lpad(String.valueOf(item.getCod_produto()), "0", 4));

        TextView valorColuna2 = (TextView) newRow.findViewById(R.id.colNomeProduto);
        valorColuna2.setText("  "+ item.getDescricaoProduto());

        TextView valorColuna3 = (TextView) newRow.findViewById(R.id.colvlrUnitario);
        valorColuna3.setText(preencheEspaco(Util.getDouble(item.getP_unitario())));

        TextView valorColuna4 = (TextView) newRow.findViewById(R.id.colQuantidade);
        valorColuna4.setText(preencheEspaco(Util.getDouble(item.getQuantidade())));

        TextView valorColuna5 = (TextView) newRow.findViewById(R.id.colvlrDesconto);
        valorColuna5.setText(preencheEspaco(Util.getDouble(item.getDesc_valor())));

        TextView valorColuna6 = (TextView) newRow.findViewById(R.id.colvlrTotal);
        valorColuna6.setText(preencheEspaco(Util.getDouble(item.getTotal())));

        tl.addView(newRow);

        //Linha separadora depois do item
        TextView viewLinha = new TextView(this);
        // Separator view placed after each item row.
        viewLinha.setBackgroundColor(Color.parseColor("#80808080"));
        viewLinha.setHeight(0);
        tl.addView(viewLinha);
        // Registers the row for a long-press context menu.
        registerForContextMenu(newRow);
        //total final
        calculaTotais();
    }

    /**
     * Clears the totals table before adding its rows, so repeated calls always leave exactly one
     * spacer row and one totals row. The discount and grand total come from pedido, not from the
     * rows already shown.
     */
    protected void calculaTotais() {
        TableLayout tl = (TableLayout) findViewById(R.id.my_table_totalizador);
        TableRow tb =  (TableRow) getLayoutInflater().inflate(R.layout.table_row_item_totalizador, null);
        TableRow newRowLine =  (TableRow) getLayoutInflater().inflate(R.layout.table_row_item_totalizador, null);

        tl.removeAllViews();
        tl.addView(newRowLine);

        tb.setBackgroundColor(Color.parseColor("#80808080"));

        TextView valorColuna0 = (TextView) tb.findViewById(R.id.colDescTotal);
        valorColuna0.setText(Util.lpad("Total", "0", 4));

        TextView valorColuna1 = (TextView) tb.findViewById(R.id.colVazia1);
        valorColuna1.setText("  ");

        TextView valorColuna2 = (TextView) tb.findViewById(R.id.colVazia2);
        // Empty cells still get padded so this row keeps the same column widths as the item rows.
        valorColuna2.setText(preencheEspaco(""));

        TextView valorColuna3 = (TextView) tb.findViewById(R.id.colVazia3);
        valorColuna3.setText(preencheEspaco(""));

        TextView valorColuna4 = (TextView) tb.findViewById(R.id.colvlrTotalDesconto);
        valorColuna4.setText(preencheEspaco(Util.getDouble(pedido.getTotalDesconto())));

        TextView valorColuna5 = (TextView) tb.findViewById(R.id.colvlrTotalGeral);
        valorColuna5.setText(preencheEspaco(Util.getDouble(pedido.getTotal())));

        tl.addView(tb);
    }

    /**
     * Reuses the item row layout with some columns repurposed: the unit price column shows the
     * quantity delivered and the quantity column shows the delivery date, while the discount and
     * total columns stay unfilled.
     */
    private void addLinhaTabelaComodato(ComodatoBean comodatoBean) {
        TableLayout tb = (TableLayout) findViewById(R.id.tblComodato);
        TableRow tr =  (TableRow) getLayoutInflater().inflate(R.layout.table_row_item, null);
        TableRow newRowLine =  (TableRow) getLayoutInflater().inflate(R.layout.table_row_item, null);

        tb.addView(newRowLine);

        TextView primeiraLetra = (TextView) tr.findViewById(R.id.colCodProduto);
        primeiraLetra.setText(Util.lpad(String.valueOf(comodatoBean.getProdutoComodato()), "0", 4));

        TextView colNomeProduto = (TextView) tr.findViewById(R.id.colNomeProduto);
        colNomeProduto.setText("  "+comodatoBean.getDescricaoProduto());

        TextView colQuantidade = (TextView) tr.findViewById(R.id.colvlrUnitario);
        colQuantidade.setText(preencheEspaco(Util.getDouble(comodatoBean.getQuantidadeEntregue())));

        TextView colDataEntrega = (TextView) tr.findViewById(R.id.colQuantidade);
        colDataEntrega.setText(preencheEspaco("  "+Util.getStringFromDate(comodatoBean.getDataEntrega(), "dd/MM/yyyy")));

        tb.addView(tr);

        TextView viewLinha = new TextView(this);
        viewLinha.setBackgroundColor(Color.parseColor("#80808080"));
        viewLinha.setHeight(0);
        tb.addView(viewLinha);
        registerForContextMenu(tr);
    }

}
