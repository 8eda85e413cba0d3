/*
 * Lets a user pick a date range, a seller code and an optional customer CPF, then fetches the
 * matching orders from the web service and reports them in one of three ways. onCreate and
 * setValores pick which report checkbox is visible from the logged-in user, then prefill the
 * current month and that user's id; setListeners wires the date pickers, the customer lookup and
 * the buttons. gerarRelatorioVendedor validates the fields, builds the request and, when the reply
 * comes, shows a seller total, opens DialogShow for a manager summary, or hands the list to Util
 * to produce a PDF. The Date fields, not the text boxes, supply the dates sent, while the text
 * boxes only have to be non-empty.
 */
package br.com.galrifen.forcavendaapp.controller.relatorios;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.adapter.SelecionarVendedorAdapter;
import br.com.galrifen.forcavendaapp.bean.CustomerBean;
import br.com.galrifen.forcavendaapp.bean.UsuarioBean;
import br.com.galrifen.forcavendaapp.controller.clientes.ClienteConsultaActivity;
import br.com.galrifen.forcavendaapp.dao.UsuarioDAO;
import br.com.galrifen.forcavendaapp.service.BaseSERVICE;
import br.com.galrifen.forcavendaapp.service.OrderService;
import br.com.galrifen.forcavendaapp.stubs.OrderStub;
import br.com.galrifen.forcavendaapp.util.SessionManager;
import br.com.galrifen.forcavendaapp.util.TipoMsg;
import br.com.galrifen.forcavendaapp.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RelatorioVendedorActivity extends AppCompatActivity {

    private EditText editDataInicial, editDataFinal, editCodVendedor, editCpf;
    private Button btnConsulta, btnLimpar;
    private Toolbar mToolBar;
    /**
     * Shared scratch calendar: each picker first resets it to its own stored date, so the dialog
     * opens on that date rather than on whatever the other picker last set.
     */
    private Calendar calendario;
    /**
     * These are the values sent in the request; the date text boxes only display them as
     * dd/MM/yyyy.
     */
    private Date dataInicial, dataFinal;
    /**
     * The click listeners keep at most one of these checked; with neither checked, the report
     * becomes a PDF.
     */
    private CheckBox totalFaturadoVendedor,totalFaturadoGerente;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relatorio_vendedor);

        mToolBar = findViewById(R.id.toolbar_consulta_produtos);
        mToolBar.setTitle("Relatório de vendas");
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        editCpf = findViewById(R.id.editCpf);
        editDataInicial = findViewById(R.id.editDataInicial);
        editDataFinal = findViewById(R.id.editDataFinal);
        editCodVendedor = findViewById(R.id.editCodVendedor);
        btnConsulta = findViewById(R.id.btnConsulta);
        btnLimpar = findViewById(R.id.btnLimpar);
        totalFaturadoGerente = findViewById(R.id.sw_totalFaturadoGerente);
        totalFaturadoVendedor = findViewById(R.id.sw_totalFaturadoVendedor);

        SessionManager sessionManager = new SessionManager(this);
        // The stored user's tipo decides the visible option: "3" or "4" shows the manager
        // checkbox, while any other value or null shows the seller checkbox.
        UsuarioBean usuario = new UsuarioDAO(this).getUsuario(sessionManager.IdUsuarioLogado().toString());
        if (usuario.tipo != null && (usuario.tipo.equals("3") || usuario.tipo.equals("4"))) {
            totalFaturadoGerente.setVisibility(View.VISIBLE);
            totalFaturadoVendedor.setVisibility(View.GONE);
        } else {
            totalFaturadoGerente.setVisibility(View.GONE);
            totalFaturadoVendedor.setVisibility(View.VISIBLE);
        }

        // setValores runs after the visibility choice, so for id 100 it can show both checkboxes
        // whatever was chosen above; the pickers wired next read the dates it fills.
        setValores();
        setListeners();
    }

    private void setValores() {
        editCpf.setText("");
        calendario = Calendar.getInstance();

        SessionManager sessionManager = new SessionManager(getApplicationContext());
        // When the logged-in id equals 100, the seller code becomes editable and both checkboxes
        // are shown; otherwise the field's enabled state is left as the layout set it, holding the
        // user's own id.
        if (sessionManager.IdUsuarioLogado().equals(100)) {
            editCodVendedor.setEnabled(true);
            totalFaturadoVendedor.setVisibility(View.VISIBLE);
            totalFaturadoGerente.setVisibility(View.VISIBLE);
        }
        editCodVendedor.setText(sessionManager.IdUsuarioLogado().toString());

        // The end date must be taken before the calendar is moved to day 1 for the start, e.g. on
        // the 17th the range runs from the 1st to the 17th of the same month.
        this.dataFinal = calendario.getTime();
        editDataFinal.setText(new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(dataFinal));

        calendario.set(Calendar.DAY_OF_MONTH, 1);
        this.dataInicial = calendario.getTime();
        editDataInicial.setText(new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(dataInicial));
    }

    /**
     * Only the text boxes and checkboxes are cleared; dataInicial and dataFinal keep their values,
     * so the pickers reopen on the last dates, and the empty text stops gerarRelatorioVendedor
     * until a date is picked again. The seller code is kept when the field is not editable.
     */
    private void limparCampos(){
        editCpf.setText("");
        editDataFinal.setText("");
        editDataInicial.setText("");
        totalFaturadoGerente.setChecked(false);
        totalFaturadoVendedor.setChecked(false);
        if (editCodVendedor.isEnabled()){
            editCodVendedor.setText("");
        }
    }

    private void setListeners(){

        editCpf.setOnClickListener(view -> {
            // The request code is also stored in Util.Tagcliente; onActivityResult does not check
            // it.
            Util.Tagcliente = 1;
            Intent i = new Intent(RelatorioVendedorActivity.this, ClienteConsultaActivity.class);
            startActivityForResult(i, Util.Tagcliente);
        });

        editDataInicial.setOnClickListener(view -> {
            calendario.setTime(this.dataInicial);
            DatePickerDialog mDatePicker = new DatePickerDialog(RelatorioVendedorActivity.this, R.style.Theme_MaterialComponents_Light_Dialog, (datePicker, year, month, day) -> {
                // set(year, month, day) leaves the calendar's time of day as it was; only the date
                // part matters, because the request appends its own times.
                calendario.set(year, month, day);
                dataInicial = calendario.getTime();
                editDataInicial.setText(new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(dataInicial));
            }, calendario.get(Calendar.YEAR), calendario.get(Calendar.MONTH), calendario.get(Calendar.DAY_OF_MONTH));
            mDatePicker.show();
        });

        editDataFinal.setOnClickListener(view -> {
            calendario.setTime(this.dataFinal);
            DatePickerDialog mDatePicker = new DatePickerDialog(RelatorioVendedorActivity.this, R.style.Theme_MaterialComponents_Light_Dialog, (datePicker, year, month, day) -> {
                calendario.set(year, month, day);
                dataFinal = calendario.getTime();
                editDataFinal.setText(new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(dataFinal));
            }, calendario.get(Calendar.YEAR), calendario.get(Calendar.MONTH), calendario.get(Calendar.DAY_OF_MONTH));
            mDatePicker.show();
        });

        // The listener is always attached: each tap reads the server address again, and a server
        // that does not answer is reported by the request itself.
        btnConsulta.setOnClickListener(view -> {
            Util.atualizarBaseURL(RelatorioVendedorActivity.this);
            gerarRelatorioVendedor();
        });

        btnLimpar.setOnClickListener(view -> limparCampos());

        // Clicking either box unchecks the other, even when the click is unchecking itself, so
        // both can end up unchecked but never both checked by taps.
        totalFaturadoGerente.setOnClickListener(view -> this.totalFaturadoVendedor.setChecked(false));

        totalFaturadoVendedor.setOnClickListener(view -> this.totalFaturadoGerente.setChecked(false));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned Intent is handled regardless of request or result code; without a "cliente"
        // extra the CPF box is emptied.
        if (data != null) {

            CustomerBean cliente = data.getParcelableExtra("cliente");
            this.editCpf.setText(cliente == null ? "" : cliente.getCpf_cgc());

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        try {

            switch (item.getItemId()) {
                case android.R.id.home:
                    finish();
                    break;
                default:
                    break;
            }

            return false;

        } catch (Exception e) {
            Util.LogsErros(this.getClass(), e);
            return true;
        }
    }

    /**
     * Three checks run in order and stop at the first empty field with a toast; they test only the
     * text boxes, while the dates sent come from the Date fields.
     */
    private void gerarRelatorioVendedor() {

        if (editDataInicial.getText().toString().equals("")) {
            Util.showMsgToastError(this, "Informe a data inicial");
            return;
        }

        if (editDataFinal.getText().toString().equals("")) {
            Util.showMsgToastError(this, "Informe a data final");
            return;
        }

        if (editCodVendedor.getText().toString().equals("")) {
            Util.showMsgToastError(this, "Informe o Código do Vendedor");
            return;
        }

        // A request is made only when the server base is neither ":" nor empty; otherwise the
        // connection toast at the end is shown and nothing is sent.
        if (!BaseSERVICE.BASE_SERVIDOR.equals(":") && !BaseSERVICE.BASE_SERVIDOR.equals("")) {

            final ProgressDialog mProgressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog_Info);
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setMessage("Gerando Relatório...");
            mProgressDialog.show();

            // Disabling the button stops a second tap from starting another request; both
            // callbacks re-enable it and dismiss the progress dialog.
            btnConsulta.setEnabled(false);
            // Retrofit is rebuilt on each request from the current base, which the button listener
            // refreshes just before calling this method.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(BaseSERVICE.BASE_SERVIDOR + BaseSERVICE.BaseUrl())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            OrderService service = retrofit.create(OrderService.class);

            // The range covers whole days: the start is midnight of the first day and the end is
            // the last second of the final day, both as "yyyy-MM-dd HH:mm:ss".
            String dataInicio = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(dataInicial) + " 00:00:00";

            String dataFim = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(dataFinal) + " 23:59:59";

            String codigoVendedor = this.editCodVendedor.getText().toString().trim();
            // An empty CPF box is sent as "0".
            String cpf = this.editCpf.getText().toString().equals("") ? "0" : this.editCpf.getText().toString().trim();

            // No relatório do gerente, CPF e vendedor não filtram a consulta
            if (this.totalFaturadoGerente.isChecked()) {
                codigoVendedor = "0";
                cpf = "0";
            }

            // The arguments go in the order cpf, start, end, seller code, which is the order
            // relatorioPorVendedor takes them.
            service.relatorioPorVendedor(cpf, dataInicio, dataFim, codigoVendedor).enqueue(new Callback<List<OrderStub>>() {
                @Override
                public void onResponse(Call<List<OrderStub>> call, Response<List<OrderStub>> response) {

                    // The body is read before the status is checked; a 2xx with no body reports no
                    // records, but an empty list still goes through the chosen mode, e.g. a seller
                    // total of 0 with 0 clients.
                    List<OrderStub> lista = response.body();

                    if (response.code() >= 200 && response.code() < 300) {
                        if (lista == null) {
                            Util.showMsgToastError(RelatorioVendedorActivity.this, "Não há registros");
                        } else {
                            Double totalFaturado = 0.0;
                            // The mode is chosen from the checkboxes as they are when the reply
                            // arrives, not when the request was sent.
                            if (totalFaturadoVendedor.isChecked()) {
                                for (OrderStub pedido : lista) {
                                    // Example: order totals of 100.0 and 50.5 give 150.5, and the
                                    // client count shown is 2, the number of orders returned.
                                    totalFaturado += pedido.getTotal();
                                }
                                String msg = "Total Faturado: " + Util.getDoubleReal(totalFaturado) + "\n" + "Total de Clientes: " + lista.size();
                                Util.showMsgAlertOK(RelatorioVendedorActivity.this, "Relatório para o Vendedor", msg, TipoMsg.INFO);
                            } else {
                                if (totalFaturadoGerente.isChecked()) {
                                    DialogShow(lista);
                                } else {
                                    // With neither box checked, the list and the typed seller code
                                    // go to Util to build the PDF.
                                    Util.criarPDFPedidosFaturados(lista, RelatorioVendedorActivity.this, editCodVendedor.getText().toString());
                                }
                            }
                        }
                    } else {
                        Util.showMsgToastError(RelatorioVendedorActivity.this, "Um erro ocorreu no webservice ao processar a requisição");
                    }

                    mProgressDialog.dismiss();
                    btnConsulta.setEnabled(true);

                }

                @Override
                public void onFailure(Call<List<OrderStub>> call, Throwable t) {
                    Util.showMsgToastError(RelatorioVendedorActivity.this, "Não houve resposta do webservice");
                    mProgressDialog.dismiss();
                    btnConsulta.setEnabled(true);
                }
            });

        } else {
            Util.showMsgToastError(this, "Não foi possivel estabelecer uma conexão com o servidor");
        }
    }

    /**
     * Opens a dialog listing the local users through SelecionarVendedorAdapter so a manager can
     * total the orders by seller. Cancel closes it, Tudo totals every order whose obs2 matches a
     * user's codigo, and OK totals only the entries checked in the adapter. Any exception while
     * building the dialog is logged and no dialog is shown.
     */
    public void DialogShow(final List<OrderStub> lista) {
        try {

            //Inflando Layout Personalizado...
            android.app.AlertDialog.Builder builderCustom = new android.app.AlertDialog.Builder(this, R.style.AppTheme_Dark_Dialog_Info);
            final View view = getLayoutInflater().inflate(R.layout.dialog_selecionar_vendedor, null);

            final List<UsuarioBean> listaBean = new UsuarioDAO(this).ConsultarUsuario();//Lista de Usuarios que vem do banco de dados...
            final SelecionarVendedorAdapter adapter = new SelecionarVendedorAdapter(listaBean, this);

            final ListView listaview = view.findViewById(R.id.lw_selecionar_vendedor);
            listaview.setAdapter(adapter);

            builderCustom.setTitle("Favor Selecione os Vendedores");///Titulo Padrão...
            builderCustom.setView(view);

            builderCustom.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();

                        }
                    }
            );

            //BTNTudo..., Seleciona todos os Registros da Lista...
            builderCustom.setNeutralButton("Tudo", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Double totalFaturado = 0.0;
                            String aux= "";

                            // Each order is compared with every user, ignoring case on codigo; an
                            // order matching no user is left out of both the lines and the total,
                            // and an order adds its total once for each user it matches.
                            for (OrderStub ped1 : lista) {
                                for (UsuarioBean usuario : listaBean) {
                                    if (ped1.getObs2().equalsIgnoreCase(usuario.codigo)){
                                        totalFaturado += ped1.getTotal();
                                        aux += "Vendedor: ".toUpperCase()+usuario.codigo + " - "+usuario.nome.toLowerCase()+"\n"+"Faturado: ".toUpperCase()+ Util.getDoubleReal(ped1.getTotal())+"\n\n";
                                    }
                                }
                            }
                                String msg = aux+"Total Faturados: ".toUpperCase() +Util.getDoubleReal(totalFaturado);
                                Util.showMsgAlertOK(RelatorioVendedorActivity.this, "Relatório para o Gerente", msg, TipoMsg.INFO);
                        }
                    }

            ).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // listaCheck is read from the adapter when OK is pressed; its entries'
                        // obs1 is compared with each order's obs2.
                        List<OrderStub> listaCheck = ((SelecionarVendedorAdapter) listaview.getAdapter()).listaCheck;
                        List<OrderStub> listaTemp = new ArrayList<>();

                        // An order matched by several checked entries is added to listaTemp once
                        // per match.
                        for (OrderStub ped1 : listaCheck) {
                            for (OrderStub ped2 : lista) {
                                if (ped1.getObs1().equalsIgnoreCase(ped2.getObs2())){
                                    // The order's obs2 is rewritten in place to the checked
                                    // entry's "obs1 - obs2", so the message line reads, e.g., "12
                                    // - nome" after lowercasing; this changes the objects held in
                                    // lista.
                                    ped2.setObs2(ped1.getObs1()+" - "+ped1.getObs2());
                                    listaTemp.add(ped2);
                                }
                            }
                        }
                        String aux= "";
                        Double totalFaturado = 0.0;

                        for (OrderStub pedidos : listaTemp) {
                            totalFaturado += pedidos.getTotal();
                            aux += "Vendedor: ".toUpperCase()+pedidos.getObs2().toLowerCase()+"\n"+"Faturado: ".toUpperCase()+ Util.getDoubleReal(pedidos.getTotal())+"\n\n";
                        }

                        String msg = aux+"Total Faturados: ".toUpperCase() +Util.getDoubleReal(totalFaturado);
                        Util.showMsgAlertOK(RelatorioVendedorActivity.this, "Relatório para o Gerente", msg, TipoMsg.INFO);

                    } catch (Exception e) {
                        // A failure while totalling is logged and shown as a toast, and the screen
                        // stays open.
                        e.printStackTrace();
                        Util.LogsErros(this.getClass(), e);
                        Util.showMsgToastError(RelatorioVendedorActivity.this, "Erro ao Apresentar");
                    }
                }
            });

            final android.app.AlertDialog dialog = builderCustom.create();
            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
            Util.LogsErros(this.getClass(), e);
        }

    }
}
