/*
 * Shows the activity_cod_pagamento layout; onCreate sets no data, adapter or listeners.
 */
package br.com.galrifen.forcavendaapp.controller;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.adapter.CodPagamentoAdapter;
import br.com.galrifen.forcavendaapp.bean.Cod_PagamentoBean;
import br.com.galrifen.forcavendaapp.dao.IdPaymentDAO;

import java.util.List;

public class CodPagamentoActivity extends AppCompatActivity {

    /**
     * Static, so a single IdPaymentDAO reference is shared by all instances of this activity.
     */
    public static IdPaymentDAO codpagamentodao;

    CodPagamentoAdapter adapter;
    List<Cod_PagamentoBean> lstCodPagamento;

    @Override
    public void onCreate(Bundle savdInstanceState){
        super.onCreate(savdInstanceState);
        setContentView(R.layout.activity_cod_pagamento);
    }
}
