/*
 * Fragment holding the form that creates a customer record or shows an existing one, for either a
 * natural person (CPF) or a company (CNPJ). onCreate reads an optional CustomerBean from the
 * arguments. onCreateView inflates the layout, wires spinners, masks and buttons in initView and,
 * when a bean was passed, fills the fields and locks them. Buttons can fill the form from the
 * local database, from a remote customer service, from a CEP lookup or from a municipality picker
 * activity. gravarCadastro validates the form, copies it into the bean and inserts or updates it
 * through the shared ConfigActivity.clientesdao, then closes the host activity.
 */
package br.com.galrifen.forcavendaapp.fragments.clientes;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import br.com.ellero.canarinho.validator.Validador;
import br.com.ellero.canarinho.watcher.MascaraNumericaTextWatcher;
import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.bean.CustomerBean;
import br.com.galrifen.forcavendaapp.bean.MunicipiosBean;
import br.com.galrifen.forcavendaapp.controller.config.ConfigActivity;
import br.com.galrifen.forcavendaapp.controller.municipios.MunicipiosConsultaActivity;
import br.com.galrifen.forcavendaapp.dao.CompanyDAO;
import br.com.galrifen.forcavendaapp.dao.CustomerDAO;
import br.com.galrifen.forcavendaapp.dao.EstadoDAO;
import br.com.galrifen.forcavendaapp.dao.MunicipiosDAO;
import br.com.galrifen.forcavendaapp.service.BaseSERVICE;
import br.com.galrifen.forcavendaapp.service.CustomerService;
import br.com.galrifen.forcavendaapp.stubs.Cep;
import br.com.galrifen.forcavendaapp.stubs.ClienteSite;
import br.com.galrifen.forcavendaapp.util.Util;

import com.google.android.material.textfield.TextInputLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The OnItemSelectedListener methods the class implements are empty; spinner handling lives in the
 * anonymous listeners set in onClickSpinner. onClick dispatches the form's image and lookup
 * buttons by view id.
 */
public class FragmentCadastroCliente extends Fragment implements AdapterView.OnItemSelectedListener, View.OnClickListener {
    private View rootView;
    private EditText editRazao;
    private EditText editNomeFantasia;
    private EditText editCnpj;
    private EditText edit_cpf;
    private EditText editInsEst;
    private EditText editTelefone;
    private EditText editCelular;
    private EditText editEmail;
    private TextView tv_data_nascimento_criacao;
    private EditText editEndereco;
    private EditText editCep;
    private EditText editBairro;
    private EditText editMunicipio;
    private EditText editUf;
    private EditText edtNumero;
    private EditText editCodMunicipio;
    private EditText edit_org_expedidor;
    /**
     * Municipality tied to the form. bindObjectView, stubsToClient and onActivityResult each set
     * it, and its state code feeds editUf.
     */
    private MunicipiosBean municipiosBean;

    private Bundle bundle;
    /**
     * Customer being shown or edited. It stays null for a brand-new record until bindViewObject or
     * stubsToClient creates one, and lookups in getClienteBySite can replace it.
     */
    private CustomerBean bean;
    private ImageButton btnBuscarClienteSite;
    private Button btnBuscarMunicipio;
    private Spinner spinnerTipoCliente;
    private Spinner spinnerSexo;
    private Spinner spinnerIcms;
    private TextView textSexo;
    private ImageButton btn_celular;
    private ImageButton btn_telefone;
    private ImageButton btn_cep;
    private ImageView btnDataNascCriacao;
    private EditText txtDataNascimentoCriacao;
    private CompanyDAO empresadao;
    /**
     * Date last picked in the date dialog, kept next to the formatted text written into
     * txtDataNascimentoCriacao.
     */
    private Date dta_aniversario;
    private DatePickerDialog fromDatePickerDialog;
    private Context mContext;
    /**
     * The three maps turn a spinner label into the numeric code kept in tipo_cliente, sexo_cliente
     * and icms; a label that is not a key yields null.
     */
    private HashMap<String, Integer> hashTipoCliente = new HashMap<String, Integer>();
    private HashMap<String, Integer> hashSexoCliente = new HashMap<String, Integer>();
    private HashMap<String, Integer> hashIcms = new HashMap<String, Integer>();
    /**
     * True from the moment the site lookup button is pressed until the next bindObjectView ends,
     * so that binding keeps the CPF/CNPJ the user typed instead of overwriting it.
     */
    private boolean clienteSite = false;
    /**
     * Null until the type spinner reports its first selection; bindObjectView and the type
     * listener set it to 0 (física) or 1 (jurídica).
     */
    private Integer tipo_cliente = null;
    private Integer sexo_cliente = null;
    private Integer icms = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment expects an arguments Bundle; a missing "cliente_key" parcelable leaves bean
        // null, which the rest of the class treats as a new customer.
        bundle = this.getArguments();
        bean = bundle.getParcelable("cliente_key");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_cadastro_cliente, container, false);
        mContext = rootView.getContext();
        empresadao = new CompanyDAO(mContext);
        // Stores the default configuration in a static field that setUrlUpdate reads later before
        // remote lookups.
        ConfigActivity.configPadraoBean = empresadao.getConfigPadraoObject();
        initView();
        // An existing customer is shown read-only: fields are filled first, then bloqueaCampos
        // disables them.
        if (bean != null) {
            municipiosBean = new MunicipiosBean();
            bindObjectView(bean);
            bloqueaCampos();
        }
        // The static DAO must be set before any click handler runs, since clientejaExiste,
        // getClienteBySite, gravarCadastro and clienteCadastrado all read it.
        ConfigActivity.clientesdao = new CustomerDAO(mContext);
        // Creates fromDatePickerDialog; the date button's click handler shows it, so this has to
        // run before the view is used.
        setDateTimeField();
        return rootView;
    }

    private void initView() {
        Util.setSettingsAdvanceds(getActivity());
        // These keys must match the entries of the string arrays exactly, because the listeners
        // look codes up by the displayed text.
        hashTipoCliente.put("FÍSICA", 0);
        hashTipoCliente.put("JURÍDICA", 1);
        hashSexoCliente.put("MASCULINO", 0);
        hashSexoCliente.put("FEMININO", 1);
        hashIcms.put("CONTRIBUINTE", 0);
        hashIcms.put("ISENTO", 1);
        hashIcms.put("NÃO CONTRIBUINTE", 2);
        String[] arrys = getResources().getStringArray(R.array.list_tipo_pessoa);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext,
                android.R.layout.simple_spinner_item, arrys);
        adapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipoCliente = rootView
                .findViewById(R.id.spinner_tipo_cliente);
        spinnerTipoCliente.setAdapter(adapter);
        String[] arrysSexo = getResources().getStringArray(R.array.list_sexo);
        ArrayAdapter<String> adapterSexo = new ArrayAdapter<>(mContext,
                android.R.layout.simple_spinner_item, arrysSexo);
        adapterSexo
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerSexo = rootView
                .findViewById(R.id.spinner_sexo);
        textSexo = rootView.findViewById(R.id.text_Sexo);
        spinnerSexo.setAdapter(adapterSexo);

        String[] arrysIcms = getResources().getStringArray(R.array.list_icms);
        ArrayAdapter<String> adapterIcms = new ArrayAdapter<>(mContext,
                android.R.layout.simple_spinner_item, arrysIcms);
        adapterIcms
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerIcms = rootView
                .findViewById(R.id.spinner_icms);
        spinnerIcms.setAdapter(adapterIcms);

        // Listeners are attached before the EditTexts are looked up; the spinners report
        // selections only after the view is laid out, by which point setPerfilJuridico and
        // setPerfilFisico can reach those fields.
        onClickSpinner();
        editRazao = rootView.findViewById(R.id.edit_razao_social);
        editNomeFantasia = rootView.findViewById(R.id.edit_nome_fantasia);
        editCnpj = rootView.findViewById(R.id.edit_cnpj);
        editInsEst = rootView.findViewById(R.id.edit_insc_estadual);
        editTelefone = rootView.findViewById(R.id.edit_telefone);
        editCelular = rootView.findViewById(R.id.edit_celular);
        editEmail = rootView.findViewById(R.id.edit_email);
        edit_cpf = rootView.findViewById(R.id.edit_cpf);
        tv_data_nascimento_criacao = rootView.findViewById(R.id.tv_data_nascimento_criacao);
        editEndereco = rootView.findViewById(R.id.edit_endereco);
        editCep = rootView.findViewById(R.id.edit_cep);
        editBairro = rootView.findViewById(R.id.edit_bairro);
        editMunicipio = rootView.findViewById(R.id.edit_municipio);
        editUf = rootView.findViewById(R.id.edit_uf);
        edtNumero = rootView.findViewById(R.id.edit_numero);
        editCodMunicipio = rootView.findViewById(R.id.edit_codmunicipio);
        edit_org_expedidor = rootView.findViewById(R.id.edit_org_expedidor);
        btnBuscarClienteSite = rootView.findViewById(R.id.btn_buscarclietesite);
        btnBuscarClienteSite.setOnClickListener(this);
        btn_celular = rootView.findViewById(R.id.ib_celular);
        btn_celular.setOnClickListener(this);
        btn_telefone = rootView.findViewById(R.id.ib_telefone);
        btn_telefone.setOnClickListener(this);
        btn_cep = rootView.findViewById(R.id.btn_cep);
        btn_cep.setOnClickListener(this);
        btnBuscarMunicipio = rootView.findViewById(R.id.btn_buscarMunicipio);
        btnBuscarMunicipio.setOnClickListener(this);

        txtDataNascimentoCriacao = rootView.findViewById(R.id.txt_data_nascimento_criacao);
        btnDataNascCriacao = rootView.findViewById(R.id.btn_data_nascimento_criacao);
        btnDataNascCriacao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fromDatePickerDialog.show();
            }
        });
        // Masks need the EditTexts found above, so they are added only after every findViewById.
        setMask();

        desabilitarCampos();
        // Hides the soft keyboard for both the CNPJ field window and the root view so the form
        // opens without it.
        InputMethodManager inputMethodManager = (InputMethodManager)
                getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        inputMethodManager.hideSoftInputFromWindow(
                editCnpj.getWindowToken(), 0);
        inputMethodManager.hideSoftInputFromWindow(
                rootView.getWindowToken(), 0);
        // Runs last, so a configured company default overrides the spinner's initial position 0.
        setConfig();
    }


    /**
     * Selecting position 1 ("JURÍDICA") fires the type listener, which switches the layout through
     * setPerfilJuridico.
     */
    private void setConfig() {
        if (Util.config_juridico) {
            spinnerTipoCliente.setSelection(1);
        }
    }

    /**
     * Each # takes one digit. For example, typing 12345678 in the CEP field shows "12.345-678",
     * the 10-character form buscaCep requires. bindViewObject and the lookups strip '.', '-' and
     * '/' to get back the plain digits.
     */
    private void setMask() {
        editCep.addTextChangedListener(new MascaraNumericaTextWatcher("##.###-###"));
        edit_cpf.addTextChangedListener(new MascaraNumericaTextWatcher("###.###.###-##"));
        editCnpj.addTextChangedListener(new MascaraNumericaTextWatcher("##.###.###/####-##"));
        editTelefone.addTextChangedListener(new MascaraNumericaTextWatcher("(##) ####-####"));
        editCelular.addTextChangedListener(new MascaraNumericaTextWatcher("(##) #####-####"));
        txtDataNascimentoCriacao.addTextChangedListener(new MascaraNumericaTextWatcher("##/##/####"));
    }

    /**
     * Only a bean whose modificado is 0 gets its lookup buttons disabled. bindViewObject sets
     * modificado to -1 on every record it writes.
     */
    private void desabilitarCampos() {
        if (bean != null)
            if (bean.getModificado() == 0) {
                btnBuscarClienteSite.setEnabled(false);
                btn_cep.setEnabled(false);
                btnBuscarMunicipio.setEnabled(false);
                btnBuscarMunicipio.setBackgroundResource(R.color.backgroundlabeldisable);
            }

    }

    private void onClickSpinner() {
        spinnerTipoCliente.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Reads the selected label rather than the position; "JURÍDICA" switches to the
                // company layout and any other label to the person layout.
                String tipocliente = spinnerTipoCliente.getSelectedItem().toString();
                tipo_cliente = hashTipoCliente.get(tipocliente);
                if (tipocliente.equals("JURÍDICA")) {
                    setPerfilJuridico();
                } else {
                    setPerfilFisico();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinnerSexo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String sexo = spinnerSexo.getSelectedItem().toString();
                sexo_cliente = hashSexoCliente.get(sexo);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinnerIcms.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The local String shadows the icms field, so the outer instance is named
                // explicitly to store the code.
                String icms = spinnerIcms.getSelectedItem().toString();
                FragmentCadastroCliente.this.icms = hashIcms.get(icms);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Clears the CPF field so that only the CNPJ field holds a document. validObject,
     * clienteCadastrado and bindViewObject rely on this to see just one value.
     */
    private void setPerfilJuridico() {
        TextInputLayout tiNomeRazao = rootView.findViewById(R.id.ti_nome_razao);
        tiNomeRazao.setHint("Razão Social");
        TextInputLayout tiInscEstadual = rootView.findViewById(R.id.ti_rg_inscricao);
        tiInscEstadual.setHint("Inscrição Estadual");
        edit_cpf.setVisibility(View.GONE);
        edit_cpf.setText("");
        editCnpj.setVisibility(View.VISIBLE);
        tv_data_nascimento_criacao.setText("Data Fundação");
        spinnerSexo.setVisibility(View.GONE);
        textSexo.setVisibility(View.GONE);
        editCnpj.requestFocus();
        edit_org_expedidor.setVisibility(View.GONE);
        editNomeFantasia.setVisibility(View.VISIBLE);
    }

    /**
     * Mirror of setPerfilJuridico: it hides the company fields, clears the CNPJ and shows sexo and
     * the issuing-agency field.
     */
    private void setPerfilFisico() {
        TextInputLayout tiNomeRazao = rootView.findViewById(R.id.ti_nome_razao);
        tiNomeRazao.setHint("Nome");
        TextInputLayout tiInscEstadual = rootView.findViewById(R.id.ti_rg_inscricao);
        tiInscEstadual.setHint("Rg");
        editNomeFantasia.setVisibility(View.GONE);
        editCnpj.setVisibility(View.GONE);
        edit_cpf.setVisibility(View.VISIBLE);
        editCnpj.setText("");
        textSexo.setVisibility(View.VISIBLE);
        tv_data_nascimento_criacao.setText("Data Nascimento");
        edit_org_expedidor.setVisibility(View.VISIBLE);
        spinnerSexo.setVisibility(View.VISIBLE);
        edit_cpf.requestFocus();

    }

    /**
     * Required by the interface; the spinners have their own listeners, so nothing happens here.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Copies a customer into the form. Type 1 puts the document into the CNPJ field and type 0
     * into the CPF field, skipped while clienteSite is true. Sexo accepts both the full label and
     * the single letter that bindViewObject stores. The stored ICMS code doubles as the spinner
     * position (0 contribuinte, 1 isento, 2 não contribuinte).
     */
    private void bindObjectView(CustomerBean bean) {
        editRazao.setText(bean.getNome_razaosocial());
        editNomeFantasia.setText(bean.getNome_fantasia());
        tipo_cliente = bean.getTipoCliente();
        if (tipo_cliente == 1) {
            if (!clienteSite) editCnpj.setText(bean.getCpf_cgc());
            spinnerTipoCliente.setSelection(1);
        } else if (tipo_cliente == 0) {
            if (!clienteSite) edit_cpf.setText(bean.getCpf_cgc());
            spinnerTipoCliente.setSelection(0);
            if (bean.sexo == null) {
                bean.sexo = "";
            }
            // A null sexo is turned into "" first, so neither branch matches and the sexo spinner
            // keeps its current selection.
            if (bean.sexo.equals("MASCULINO") || bean.sexo.equals("M")) {
                spinnerSexo.setSelection(0);
            } else if (bean.sexo.equals("FEMININO") || bean.sexo.equals("F")) {
                spinnerSexo.setSelection(1);
            }

        }
        // Relies on getContribuinteicms being a valid position in the list_icms array.
        spinnerIcms.setSelection(bean.getContribuinteicms());
        editInsEst.setText(bean.getRg_insc_estadual());
        edit_org_expedidor.setText(bean.getOrgaoexpedidor());
        bean.getFone();
        // Phone and mobile numbers go through Util.RemoverZeroDoInicio, with a flag that differs
        // between the two, before being shown.
        editTelefone.setText(Util.RemoverZeroDoInicio(bean.getFone(),false));
        editCelular.setText(Util.RemoverZeroDoInicio(bean.getCelular(),true));
        editEmail.setText(bean.getEmail());
        editEndereco.setText(bean.getEndereco());
        editCep.setText(bean.getCep());
        editBairro.setText(bean.getBairro());
        editMunicipio.setText(bean.getCidade());
        txtDataNascimentoCriacao.setText(Util.ValidarData(bean.getData_nascimento_fundacao()));
        editCodMunicipio.setText(bean.getCod_municipio());
        edtNumero.setText(bean.getNumero());
        btnBuscarMunicipio.setBackgroundResource(R.color.backgroundlabeldisable);
        // The state abbreviation is not stored in the form's own fields, so it is taken from the
        // municipality found by code; a blank code or an unknown municipality leaves editUf
        // untouched.
        if (bean.cod_municipio != null && !bean.cod_municipio.trim().isEmpty()) {
            MunicipiosBean municipiosBean = new MunicipiosDAO(mContext).ConsultarMunicipiosByCodigoMunicipio(bean.cod_municipio);
            this.municipiosBean = municipiosBean;
            if (municipiosBean != null) {
                editUf.setText(municipiosBean.getEstadoBean().getSigla());
            }
        }
        // Ends the site-lookup mode started in onClick, so later bindings fill the document field
        // again.
        clienteSite = false;
        // The call buttons appear only when the matching number is not empty.
        if (!editTelefone.getText().toString().isEmpty())
            btn_telefone.setVisibility(View.VISIBLE);
        if (!editCelular.getText().toString().isEmpty())
            btn_celular.setVisibility(View.VISIBLE);

    }


    /**
     * Copies the form back into bean, creating one if none exists. For tipo_cliente 1 the CNPJ
     * loses '.', '-' and '/'; for example "12.345.678/0001-90" becomes "12345678000190". Otherwise
     * the CPF loses '.' and '-', and any sexo other than "MASCULINO" is stored as "F". Names and
     * addresses are upper-cased and email lower-cased.
     */
    private void bindViewObject() {
        if (bean == null) {
            bean = new CustomerBean();
        }
        String cnpj;
        if (tipo_cliente == 1) {
            cnpj = editCnpj.getText().toString().replace(".", "").replace("-", "").replace("/", "");
        } else {
            cnpj = edit_cpf.getText().toString().replace(".", "").replace("-", "");
            String sexo = spinnerSexo.getSelectedItem().toString();
            if (sexo.equals("MASCULINO")) {
                bean.sexo = "M";
            } else {
                bean.sexo = "F";
            }
        }
        bean.tipoCliente = tipo_cliente;
        bean.cpf_cgc = cnpj;
        bean.nome_razaosocial = editRazao.getText().toString().toUpperCase();
        bean.nome_fantasia = editNomeFantasia.getText().toString().toUpperCase();
        bean.rg_insc_estadual = editInsEst.getText().toString();
        bean.fone = editTelefone.getText().toString();
        bean.celular = editCelular.getText().toString();
        bean.email = editEmail.getText().toString().toLowerCase();
        bean.data_nascimento_fundacao = txtDataNascimentoCriacao.getText().toString();
        bean.endereco = editEndereco.getText().toString().toUpperCase();
        bean.cep = editCep.getText().toString();
        bean.cidade = editMunicipio.getText().toString().toUpperCase();
        bean.cod_municipio = editCodMunicipio.getText().toString();
        // The state code is derived from the municipality code in the form, not from the text in
        // editUf.
        bean.cod_uf = new MunicipiosDAO(getActivity()).getCodigo_UF(bean.cod_municipio);
        bean.bairro = editBairro.getText().toString().toUpperCase();
        bean.estado = editUf.getText().toString().toUpperCase();
        // The registration date is rewritten with the current time on every save, for new and
        // edited records alike.
        bean.data_cadastro = Util.getStringData(new Date());
        bean.numero = edtNumero.getText().toString();
        // Marks the record as locally changed; desabilitarCampos treats only modificado 0 as
        // locked.
        bean.modificado = -1;
        bean.orgaoexpedidor = edit_org_expedidor.getText().toString().toUpperCase();
        // Stores the spinner position as the ICMS code, the same mapping bindObjectView uses to
        // restore it.
        bean.setContribuinteicms(spinnerIcms.getSelectedItemPosition());


    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * The save action runs gravarCadastro, and the home item closes the host activity. Anything
     * else goes to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
                .getMenuInfo(); // info of selected item

        // handle selections from context menu
        switch (item.getItemId()) {

            case R.id.action_gravar_cliente:
                gravarCadastro();
                return true;
            case android.R.id.home:
                getActivity().finish();
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_buscarclietesite:
                // Set before the lookups so that any bindObjectView they trigger keeps the
                // document the user typed.
                clienteSite = true;
                // The remote search runs only when no local customer matches and Util.NET_SERVIDOR
                // reports the server reachable; a local match is bound and locked by
                // clientejaExiste itself.
                if (!clientejaExiste() && Util.NET_SERVIDOR(getActivity())) {
                    getClienteBySite();
                }
                break;
            case R.id.ib_celular:
                Util.phoneCall(editCelular.getText().toString(), getActivity());
                break;
            case R.id.ib_telefone:
                Util.phoneCall(editTelefone.getText().toString(), getActivity());
                break;
            case R.id.btn_cep:
                buscaCep();
                break;
            case R.id.btn_buscarMunicipio:
                getMunicipios();
                break;
        }

    }

    /**
     * Picks the CPF or CNPJ field by type spinner position and asks the local DAO for it. On a
     * match the form is filled and locked and true is returned. Position values other than 0 or 1
     * search with an empty string.
     */
    private boolean clientejaExiste() {
        String cnpj = "";
        switch (spinnerTipoCliente.getSelectedItemPosition()) {
            case 0:
                cnpj = edit_cpf.getText().toString();
                break;
            case 1:
                cnpj = editCnpj.getText().toString();
                break;
        }
        CustomerBean customerBean = ConfigActivity.clientesdao.getCliente(cnpj);
        if (customerBean != null) {
            bindObjectView(customerBean);
            bloqueaCampos();
            return true;
        }
        return false;
    }

    /**
     * A progress dialog stays up while the lookup runs, and every exit path (local hit, response,
     * failure, exception) dismisses it. The local database is searched again with the unmasked
     * digits. Only on a miss is the remote call queued, and its callback fills the form through
     * stubsToClient.
     */
    private void getClienteBySite() {
        final ProgressDialog mProgressDialog = new ProgressDialog(mContext, R.style.AppTheme_Dark_Dialog_Info);
        mProgressDialog.setMessage("Realizando Consulta por favor aguarde !!...");
        mProgressDialog.setTitle("Buscando Cliente");
        mProgressDialog.show();
        try {
            // Refreshes the static server base address before building the client.
            setUrlUpdate();
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(BaseSERVICE.ENDERECO_API_SITE)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            CustomerService service = retrofit.create(CustomerService.class);
            String cnpj;
            if (tipo_cliente == 1) {
                cnpj = editCnpj.getText().toString().replace(".", "").replace("-", "").replace("/", "");
            } else {
                cnpj = edit_cpf.getText().toString().replace(".", "").replace("-", "");
            }
            bean = ConfigActivity.clientesdao.getCliente(cnpj);
            if (bean != null) {
                bindObjectView(bean);
                bloqueaCampos();
                mProgressDialog.dismiss();
            } else {
                // enqueue runs the request in the background; Retrofit on Android delivers these
                // callbacks on the main thread, so they may touch the views.
                Call<ClienteSite> call = service.getClienteBySite(cnpj);
                call.enqueue(new Callback<ClienteSite>() {
                    @Override
                    public void onResponse(Call<ClienteSite> call, Response<ClienteSite> response) {
                        if (!response.isSuccessful()) {
                            Util.showMsgToastError(getActivity(), "Erro ao consultar cliente.");
                        } else {
                            if (response.body() != null) {
                                stubsToClient(response.body());
                                Util.showMsgToast(getActivity(), "Cliente Carregado!");
                                // Restores the normal look of the municipality button, which
                                // bindObjectView had just greyed out.
                                btnBuscarMunicipio.setBackgroundResource(R.drawable.selector_button);
                            } else {
                                Util.showMsgToastError(getActivity(), "Cliente não cadastrado");
                            }
                        }
                        mProgressDialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<ClienteSite> call, Throwable t) {
                        Util.showMsgToastError(getActivity(), "Não foi possivel procurar pelo cliente!");
                        mProgressDialog.dismiss();
                    }
                });
            }
        } catch (Exception e) {
            Util.LogsErros(getClass(), e);
            mProgressDialog.dismiss();

        }
    }

    /**
     * Maps the remote record onto bean. When the remote municipality code is found locally, the
     * local state, code and city name replace the remote ones; otherwise the code is left empty,
     * which makes editUf stay blank until the user picks a municipality. ICMS defaults to 0
     * (CONTRIBUINTE). The final bindObjectView runs while clienteSite is still true, so the typed
     * document survives and the flag is reset.
     */
    private void stubsToClient(ClienteSite clienteSite) {
        if (bean == null) {
            bean = new CustomerBean();
        }
        bean.cidade = clienteSite.cidade;
        bean.email = clienteSite.email;
        bean.celular = clienteSite.celular;
        bean.fone = clienteSite.fone;
        bean.rg_insc_estadual = clienteSite.rgInscEstadual;
        bean.nome_fantasia = clienteSite.nomeFantasia;
        bean.nome_razaosocial = clienteSite.nomeRazaosocial;
        bean.bairro = clienteSite.bairro;
        bean.estado = clienteSite.estado;
        bean.cep = clienteSite.cep;
        bean.cpf_cgc = clienteSite.cpfCgc;
        bean.orgaoexpedidor = clienteSite.orgaoExpedidor;
        bean.endereco = clienteSite.endereco;
        MunicipiosBean muncipiobean = new MunicipiosDAO(mContext).ConsultarMunicipiosByCodigoMunicipio(clienteSite.codMunicipio);
        municipiosBean = muncipiobean;
        if (muncipiobean != null) {
            bean.estado = municipiosBean.getNomeuf();
            bean.cod_municipio = municipiosBean.getCod_municipio().toString();
            bean.cidade = municipiosBean.getNome_municipio();
        } else {
            bean.cod_municipio = "";
        }
        bean.setContribuinteicms(0);
        bean.numero = clienteSite.numero;
        bean.tipoCliente = tipo_cliente;
        bindObjectView(bean);
    }

    private void setUrlUpdate() {
        if (Util.isConnectedToServer(ConfigActivity.configPadraoBean.getIp_servidorlocal(), Util.TIMEOUT_TESTE_SERVIDOR)) {
            if (!ConfigActivity.configPadraoBean.getIp_servidorlocal().contains("http")) {
                BaseSERVICE.BASE_SERVIDOR = "http://" + ConfigActivity.configPadraoBean.getIp_servidorlocal();

            } else {
                BaseSERVICE.BASE_SERVIDOR = ConfigActivity.configPadraoBean.getIp_servidorlocal();
            }
        } else if (Util.isConnectedToServer(ConfigActivity.configPadraoBean.getIp_servidorlocal(), Util.TIMEOUT_TESTE_SERVIDOR)) {
            if (!ConfigActivity.configPadraoBean.getIp_servidorlocal().contains("http")) {
                BaseSERVICE.BASE_SERVIDOR = "http://" + ConfigActivity.configPadraoBean.getIp_servidorlocal();

            } else {
                BaseSERVICE.BASE_SERVIDOR = ConfigActivity.configPadraoBean.getIp_servidorlocal();
            }
        }
    }

    /**
     * Opens the municipality search with request code 0; the choice comes back through
     * onActivityResult.
     */
    private void getMunicipios() {
        Intent intent = new Intent(mContext, MunicipiosConsultaActivity.class);
        startActivityForResult(intent, 0);

    }

    /**
     * Only result code 1 with data counts as a chosen municipality. Its state is loaded from
     * EstadoDAO by the UF code to get the abbreviation, then city, UF and municipality code fields
     * are filled.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
                                 final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == 1 && intent != null) {
            municipiosBean = intent.getParcelableExtra("municipio");
            municipiosBean.setEstadoBean(new EstadoDAO(mContext).getEstado(municipiosBean.getUf().toString()));
            editMunicipio.setText(municipiosBean.getNome_municipio());
            editUf.setText(municipiosBean.getEstadoBean().getSigla());
            editCodMunicipio.setText(municipiosBean.getCod_municipio().toString());

        }


    }

    /**
     * Returns true for every options item, so the fragment consumes all of them without acting on
     * any.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            item.getItemId();

        } catch (Exception e) {
            Util.LogsErros(getClass(), e);
        }

        return true;
    }


    /**
     * validObject returns true when something failed, so saving stops with the errors shown. A
     * bean whose code is the empty string is new: it gets the next code from the DAO plus initial
     * ativo, situacao and modificado values and is inserted. Any other code updates the existing
     * row. On success the host activity closes, and any exception is logged and shown as a toast.
     */
    public void gravarCadastro() {
        if (validObject()) {
            return;
        }
        try {
            bindViewObject();
            if (bean.getCodigo().equals("")) {
                bean.setCodigo(ConfigActivity.clientesdao.getNovoCodigo().toString());
                bean.ativo = "-1";
                bean.situacao = "0";
                bean.modificado = -1;
                ConfigActivity.clientesdao.Inserir(bean);

            } else {
                ConfigActivity.clientesdao.Alterar(bean);
            }
            Util.showMsgToast(getActivity(), "CADASTRADO COM SUCESSO!");

            getActivity().finish();
        } catch (Exception e) {
            Util.LogsErros(getClass(), e);
            Util.showMsgToastError(getActivity(), "Erro " + e.getMessage());
        }
    }

    /**
     * Every check runs even after a failure, so all bad fields get marked at once, and the last
     * failing field ends up with focus. CPF and CNPJ are checked for validity by Validador only
     * when not empty, and are required according to tipo_cliente. Name, address, CEP,
     * neighbourhood, UF and date are required for both types.
     */
    private boolean validObject() {

        boolean ret = false;
        if (!edit_cpf.getText().toString().equals("")
                && !Validador.CPF.ehValido(edit_cpf.getText().toString())) {
            edit_cpf.requestFocus();
            edit_cpf.setError(getResources().getString(R.string.erro_cpf_invalido));
            ret = true;
        }
        if (!editCnpj.getText().toString().equals("")
                && !Validador.CNPJ.ehValido(editCnpj.getText().toString())) {
            editCnpj.requestFocus();
            editCnpj.setError(getResources().getString(R.string.erro_cnpj_invalido));
            ret = true;
        }
        if (edit_cpf.getText().toString().equals("") && tipo_cliente == 0) {
            edit_cpf.requestFocus();
            edit_cpf.setError("Digite o CPF, Porfavor!");
            ret = true;
        }
        if (editCnpj.getText().toString().equals("") && tipo_cliente == 1) {
            editCnpj.requestFocus();
            editCnpj.setError("Digite o CNPJ, Porfavor!");
            ret = true;
        }
        if (editRazao.getText().toString().equals("")) {
            editRazao.requestFocus();
            editRazao.setError("Defina a Razão ou Nome!");
            ret = true;
        }

        if (editEndereco.getText().toString().equals("")) {
            editEndereco.requestFocus();
            editEndereco.setError("Digite o Endereço!");
            ret = true;
        }
        if (editCep.getText().toString().equals("")) {
            editCep.requestFocus();
            editCep.setError("Coloque o CEP!");
            ret = true;
        }

        if (editBairro.getText().toString().equals("")) {
            editBairro.requestFocus();
            editBairro.setError("Coloque o Bairro!");
            ret = true;
        }
        if (editInsEst.getText().toString().equals("") && tipo_cliente == 1) {
            editInsEst.requestFocus();
            editInsEst.setError("Coloque a Inscrição!");
        }
        // editUf is normally filled by the municipality picker, the CEP lookup or binding a stored
        // customer, so an empty value prompts a municipality search.
        if (editUf.getText().toString().equals("")) {
            editUf.requestFocus();
            Util.showMsgToastError(getActivity(), "Busque Pelo Municipio para evitar Erros!");
            ret = true;
        }
        if (txtDataNascimentoCriacao.getText().toString().equals("")) {
            txtDataNascimentoCriacao.requestFocus();
            Util.showMsgToastError(getActivity(), "Coloque a data de nascimento/fundação!");
            ret = true;
        }

        return ret;

    }

    /**
     * The dialog opens on today's date and writes the picked day as dd/MM/yyyy with the pt-BR
     * locale. DatePicker months are zero-based like Calendar's, so day 5 with monthOfYear 2 is
     * written as "05/03/" followed by the year.
     */
    private void setDateTimeField() {
        final SimpleDateFormat dateFormatter = new SimpleDateFormat("dd/MM/yyyy", new Locale("pt", "BR"));
        final Calendar newCalendar = Calendar.getInstance();
        fromDatePickerDialog = new DatePickerDialog(mContext, R.style.Theme_MaterialComponents_Light_Dialog, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                txtDataNascimentoCriacao.setText(dateFormatter.format(newDate.getTime()));
                dta_aniversario = newDate.getTime();
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

    }


    /**
     * Joins both document fields, relying on the profile switch having cleared one of them, and
     * strips the mask characters before searching locally. A stored customer with the same digits
     * gives a toast and true. Any exception is logged and yields false.
     */
    public boolean clienteCadastrado() {
        try {
            String cnpj = edit_cpf.getText().toString() + editCnpj.getText().toString();
            cnpj = cnpj.trim().replace(".", "")
                    .replace("-", "")
                    .replace("/", "");
            CustomerBean cliente = ConfigActivity.clientesdao.getCliente(cnpj);
            if (cliente.getCpf_cgc().equals(cnpj)) {
                Util.showMsgToastError(getActivity(), "Cliente já cadastrado!");
                return true;
            }
            return false;
        } catch (Exception e) {
            Util.LogsErros(getClass(), e);
            return false;
        }
    }

    /**
     * Disables every data field and the municipality button but leaves edit_cpf and editCnpj
     * enabled, so the document can still be typed.
     */
    private void bloqueaCampos() {
        editRazao.setEnabled(false);
        editNomeFantasia.setEnabled(false);
        spinnerTipoCliente.setEnabled(false);
        spinnerIcms.setEnabled(false);
        spinnerSexo.setEnabled(false);
        editInsEst.setEnabled(false);
        edit_org_expedidor.setEnabled(false);
        editTelefone.setEnabled(false);
        editCelular.setEnabled(false);
        editEmail.setEnabled(false);
        editEndereco.setEnabled(false);
        editCep.setEnabled(false);
        editBairro.setEnabled(false);
        editMunicipio.setEnabled(false);
        txtDataNascimentoCriacao.setEnabled(false);
        editCodMunicipio.setEnabled(false);
        edtNumero.setEnabled(false);
        btnBuscarMunicipio.setEnabled(false);
        btnBuscarMunicipio.setBackgroundResource(R.color.backgroundlabeldisable);
        editUf.setEnabled(false);
        editCep.setEnabled(false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Gives the fragment a context as soon as it is attached; onCreateView later replaces it
        // with the inflated view's context.
        mContext = context;
    }

    /**
     * Requires the full masked CEP of 10 characters ("##.###-###"), strips it to its 8 digits and
     * queries the CEP service. A successful reply with a non-empty uf fills street, neighbourhood,
     * UF, upper-cased city and the IBGE municipality code. An empty uf counts as not found, and
     * the progress dialog is dismissed on every path.
     */
    public void buscaCep() {
        String cep = editCep.getText().toString();
        if (cep.isEmpty() || cep.length() != 10) {
            editCep.requestFocus();
            editCep.setError("CEP inválido");
            return;
        }
        final ProgressDialog mProgressDialog = new ProgressDialog(mContext, R.style.AppTheme_Dark_Dialog_Info);
        mProgressDialog.setMessage("Realizando Consulta por favor aguarde !!...");
        mProgressDialog.setTitle("Buscando CEP");
        mProgressDialog.show();
        try {
            setUrlUpdate();
            cep = cep.replace(".", "").replace("-", "");
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(BaseSERVICE.ENDERECO_BUSCAR_CEP)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            CustomerService service = retrofit.create(CustomerService.class);
            Call<Cep> call = service.getCEP(cep);
            call.enqueue(new Callback<Cep>() {
                @Override
                public void onResponse(Call<Cep> call, Response<Cep> response) {
                    if (!response.isSuccessful()) {
                        Util.showMsgToastError(getActivity(), "Erro ao consultar CEP.");
                    } else {
                        if (!response.body().uf.isEmpty()) {
                            Cep cep = response.body();
                            editEndereco.setText(cep.logradouro);
                            editBairro.setText(cep.bairro);
                            editUf.setText(cep.uf);
                            editMunicipio.setText(cep.localidade.toUpperCase());
                            editCodMunicipio.setText(cep.ibge);
                            Util.showMsgToast(getActivity(), "CEP - Carregado!");
                        } else {
                            Util.showMsgToastError(getActivity(), "CEP  não encontrado");
                        }
                    }
                    mProgressDialog.dismiss();
                }

                @Override
                public void onFailure(Call<Cep> call, Throwable t) {
                    Util.showMsgToastError(getActivity(), "Não foi possivel procurar pelo CEP!");
                    mProgressDialog.dismiss();
                }
            });
        } catch (Exception e) {
            Util.LogsErros(getClass(), e);
            mProgressDialog.dismiss();
        }
    }
}
