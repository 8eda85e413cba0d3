/*
 * Shows one customer, received as the parcelable "cliente" extra, in tabbed fragments built by
 * FragmentPageAdapterCliente. Swiping is blocked, so pages change only through the tabs. Each
 * selection calls the fragment's onResume by hand. The menu can close the screen, download the
 * customer's títulos over Retrofit (sending the customer code encrypted with KEY), save the
 * registration through the first fragment, or open price-table linking. That last action is hidden
 * when no price-table rows exist, and refused unless a mobile setting allows it.
 */
package br.com.galrifen.forcavendaapp.controller.clientes;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.adapter.FragmentPageAdapterCliente;
import br.com.galrifen.forcavendaapp.bean.CustomerBean;
import br.com.galrifen.forcavendaapp.bean.TituloBean;
import br.com.galrifen.forcavendaapp.dao.PricesTableDAO;
import br.com.galrifen.forcavendaapp.dao.SettingsMobileDAO;
import br.com.galrifen.forcavendaapp.dao.TituloDAO;
import br.com.galrifen.forcavendaapp.fragments.clientes.FragmentCadastroCliente;
import br.com.galrifen.forcavendaapp.service.BaseSERVICE;
import br.com.galrifen.forcavendaapp.service.TituloService;
import br.com.galrifen.forcavendaapp.util.Encryption;
import br.com.galrifen.forcavendaapp.util.Util;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Registers itself as the ViewPager's page listener, so onPageSelected can trigger onResume in the
 * fragment that became visible.
 */
public class ClienteActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {

    // Chave usada para cifrar o código do cliente na requisição
    private static final String KEY = "<ENCRYPTION_KEY>";

    private ViewPager mViewPager;
    private FragmentPageAdapterCliente mAdapterViewPager;
    private TabLayout mTabLayout;
    private CustomerBean customerBean;
    private String TAG = "ClienteActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cliente);

        // Configuracao da ToolBar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_activity_cliente);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Customer shared by the adapter and by the title-sync and price-table menu actions,
        // through its codigo.
        customerBean = getIntent().getParcelableExtra("cliente");

        // Configura o ViewPager que ira conter os Fragments
        mTabLayout = (TabLayout) findViewById(R.id.tablayout);
        mViewPager = (ViewPager) findViewById(R.id.viewpager_cliente);
        // Returning true consumes every touch on the pager, which blocks swiping. Tab taps via
        // setupWithViewPager still switch pages.
        mViewPager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mAdapterViewPager = new FragmentPageAdapterCliente(getSupportFragmentManager(),customerBean);
        mViewPager.setAdapter(mAdapterViewPager);
        mTabLayout.setupWithViewPager(mViewPager);
        // Registered after the adapter is set, so onPageSelected always has a fragment source to
        // query.
        mViewPager.addOnPageChangeListener(this);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any exception thrown by a menu action is logged through Util.LogsErros instead of
        // propagating. The method still returns true.
        try {
            switch (item.getItemId()) {
                case android.R.id.home: {
                    finish();
                    break;

                }
                case R.id.action_update_titulos: {
                    // Syncs only when Util.NET_SERVIDOR reports the server reachable. Otherwise
                    // the tap does nothing.
                    if (Util.NET_SERVIDOR(ClienteActivity.this)) {
                        sincronizarTitulos(customerBean.codigo);
                    }
                    break;
                }

                case R.id.action_gravar_cliente: {

                    // Page 0 is cast to FragmentCadastroCliente. A different fragment type there
                    // would throw a ClassCastException, caught and logged below.
                    FragmentCadastroCliente frag = (FragmentCadastroCliente) mAdapterViewPager.getFragment(0);

                    // An already-registered customer skips gravarCadastro. Both paths end by
                    // returning true.
                    if(frag.clienteCadastrado()){
                        break;
                    }

                    frag.gravarCadastro();
                    return true;

                }

                case R.id.action_vincular_tabela_preco:{

                    // Linking requires the device setting. Without it, only a warning toast is
                    // shown.
                    if(!new SettingsMobileDAO(this).VincularClienteTabelaPrecoEstaAtivado()){
                        Util.showMsgToastAlert(this,"Dispositivo sem Autorização!");
                        break;
                    }
                    Intent intent = new Intent(ClienteActivity.this, VincularTabelaPreco.class);
                    intent.putExtra("tabpreco",customerBean.codigo);
                    startActivity(intent);
                    break;

                }


                default:
                    break;
            }//FIM SWITCH
        } catch (Exception e) {
            Util.LogsErros(getClass(), e);
        }
        // True for every item, including unknown ones, so the superclass handler is never reached.
        return true;
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        //O método onResume no fragmento seja chamado após selecionada a
        //aba correspondente.
        Fragment f = mAdapterViewPager.getFragment(position);
        if (f != null) {
            f.onResume();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.menu_clientes, menu);

            PricesTableDAO pricesTableDAO = new PricesTableDAO(ClienteActivity.this);
            MenuItem mnPriceTab = (MenuItem) menu.findItem(R.id.action_vincular_tabela_preco);
            // Hides price-table linking when buscaCTP returns no rows, and shows it otherwise.
            if (pricesTableDAO.buscaCTP().size() == 0){
                mnPriceTab.setVisible(false);
            } else {
                mnPriceTab.setVisible(true);
            }

        } catch (Exception e) {
            Util.LogsErros(getClass(), e);
        }
        return true;
    }

    // Baixar TITULOS POR Cliente
       private void sincronizarTitulos(final String codigoCliente) {
        // Created before the asynchronous call and captured by the callback that stores the
        // result.
        final TituloDAO dao = new TituloDAO(ClienteActivity.this);
        Retrofit retrofit = new Retrofit.Builder().baseUrl(BaseSERVICE.BASE_SERVIDOR + BaseSERVICE.BaseUrl()).addConverterFactory(GsonConverterFactory.create()).build();
        TituloService service = retrofit.create(TituloService.class);

        // The dialog stays up until either onResponse or onFailure dismisses it.
        final ProgressDialog mProgressDialog = new ProgressDialog(ClienteActivity.this);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("Sincronizando Configuração...");
        mProgressDialog.show();
        // Cria um objeto que irá realizar a chamada de comunicação
        Call<List<TituloBean>> call = service.listAllTituloByCodCliente(Encryption.encry(codigoCliente, KEY, true));
        // envia para fila de Requisições
        call.enqueue(new Callback<List<TituloBean>>() {

            // A non-2xx response shows the error string. A successful one shows the success toast
            // and then passes the body list to InserirTodos.
            @Override
            public void onResponse(Call<List<TituloBean>> call, Response<List<TituloBean>> r) {

                if (!r.isSuccessful()) {
                    Util.showMsgToastError(ClienteActivity.this, ClienteActivity.this.getString(R.string.error_atualizar_webservice_titulos));
                } else {
                    Util.showMsgToast(ClienteActivity.this, ClienteActivity.this.getString(R.string.sucess_atualizar_webservice_titulos));
                    dao.InserirTodos(r.body());
                }
                mProgressDialog.dismiss();

            }

            // Reached when no HTTP response arrived, for example a network or conversion error. It
            // shows the same error message as an unsuccessful response.
            @Override
            public void onFailure(Call<List<TituloBean>> call, Throwable t) {

                //Resposta não recebida com sucesso
                Util.showMsgToastError(ClienteActivity.this, ClienteActivity.this.getString(R.string.error_atualizar_webservice_titulos));
                mProgressDialog.dismiss();
            }
        });
    }


}
