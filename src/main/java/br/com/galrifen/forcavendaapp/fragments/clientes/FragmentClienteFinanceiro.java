/*
 * Shows a customer's receivable accounts in a vertical list. onCreate takes the customer from the
 * arguments under cliente_key. onCreateView binds the views, builds the ContaReceberDAO, loads
 * that customer's accounts, sets the warning and last-update texts, and attaches the adapter.
 * onStart reloads the accounts into the same adapter, so the list is re-read on every start, while
 * the texts keep what onCreateView set.
 */
package br.com.galrifen.forcavendaapp.fragments.clientes;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.adapter.FinanceiroClienteRecycleAdapter;
import br.com.galrifen.forcavendaapp.bean.ContaReceberBean;
import br.com.galrifen.forcavendaapp.bean.CustomerBean;
import br.com.galrifen.forcavendaapp.dao.ContaReceberDAO;
import br.com.galrifen.forcavendaapp.util.Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FragmentClienteFinanceiro extends Fragment {

    private Bundle bundle;
    private CustomerBean bean;
    private Context context;
    private FinanceiroClienteRecycleAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private TextView textAtencao;
    private TextView textMensagemAtencao;
    private TextView textUltimaSincronizacaoCliente;
    private ContaReceberDAO contaReceberDAO;
    private TextView textTotalContasPendente;
    private List<ContaReceberBean> beans;

    public FragmentClienteFinanceiro() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.bundle = getArguments();
        // bean is null when no customer was passed; ConsultarContasCliente and onStart then return
        // early and the list stays empty.
        bean = this.bundle.getParcelable("cliente_key");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_cliente_financeiro, container, false);

        // This must run before iniciaObjeto because it sets context, which the DAO and the layout
        // manager both use.
        View view = initView(root);

        // Create a DAO Object Of Type @ContaReceberDAO
        iniciaObjeto();

        // Load the client's receivable accounts from the database
        ConsultarContasCliente();

        // Set up the warning and last update texts
        iniciarValidacao();

        // use a linear layout manager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);


        mAdapter = new FinanceiroClienteRecycleAdapter(beans, context);
        mRecyclerView.setAdapter(mAdapter);

        return view;
    }

    private View initView(View view) {
        context = view.getContext();
        textAtencao = (TextView) view.findViewById(R.id.text_atencao);
        textMensagemAtencao = (TextView) view.findViewById(R.id.text_mensagem_atencao);
        textUltimaSincronizacaoCliente = (TextView) view.findViewById(R.id.text_ultima_sincronizacao_cliente);
        textTotalContasPendente = (TextView) view.findViewById(R.id.textTotalContasPendente);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_cliente_financeiro);
        return view;
    }

    private void iniciaObjeto() {
        contaReceberDAO = new ContaReceberDAO(context);
        // The list starts empty so iniciarValidacao and the adapter get a non-null list even when
        // no customer was given or the query throws.
        beans = new ArrayList<>();
    }

    private void ConsultarContasCliente() {

        if (bean == null) return;
        try {
            this.beans = contaReceberDAO.ConsultarContasCliente(bean.getCodigo());
        } catch (Exception e) {
            e.printStackTrace();
            Util.LogsErros(FragmentClienteFinanceiro.class, e);
        }
    }

    private void iniciarValidacao() {

        // The warning texts are hidden only when at least one account exists; with none they keep
        // their layout visibility.
        if (beans.size() > 0) {
            textAtencao.setVisibility(View.GONE);
            textMensagemAtencao.setVisibility(View.GONE);
        }

        Date dataUltimaAtualizacao = null;
        String br;

        try {
            // An exception here leaves dataUltimaAtualizacao null, and the check below turns that
            // into the fallback text.
            dataUltimaAtualizacao = Util.strToDate(contaReceberDAO.getDataUltimaAlteracao());
        } catch (Exception e) {
            e.printStackTrace();
            Util.LogsErros(FragmentClienteFinanceiro.class, e);
        }

        if (dataUltimaAtualizacao != null) {
            br = Util.getStringFromDate(dataUltimaAtualizacao, "dd/MM/yyyy HH:mm");
        } else {
            br = "Nenhuma encontrada!";
        }
        textUltimaSincronizacaoCliente.setText("Ultima atualização: " + br);

        // The extra-accounts text shows only for two or more accounts: 3 beans make it visible,
        // while 1 keeps it hidden. Its message takes the count from the first bean's
        // getTotalContasPendente.
        textTotalContasPendente.setVisibility(beans.size() > 1 ? View.VISIBLE : View.GONE);
        if (beans.isEmpty()) return;
        Integer totalContasPendente = beans.get(0).getTotalContasPendente();

        textTotalContasPendente.setText("Existe mais " + totalContasPendente + " conta(s) pendente(s).\nFavor entrar em contato com o financeiro para mais informações!");
    }

    @Override
    public void onStart() {
        super.onStart();

        if (bean == null) return;
        try {
            this.beans = contaReceberDAO.ConsultarContasCliente(bean.getCodigo().toString());
            // The adapter built in onCreateView receives the new list. onStart follows
            // onCreateView in the fragment lifecycle, so mAdapter is already set here.
            mAdapter.setContas(beans);
        } catch (Exception e) {
            e.printStackTrace();
            Util.LogsErros(FragmentClienteFinanceiro.class, e);
        }
    }
}
