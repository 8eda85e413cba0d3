/*
 * Seeds the local SQLite store with one demo data set and removes it again, tracking in the static
 * status flag whether demo data is loaded. criarDemo runs one private helper per table on an
 * AsyncTask worker: customer, user, company, product, municipality, payment code, user payment
 * form and device settings. It then marks the session logged in with code 1 and sets status to
 * true. removerDemo empties the same tables through each DAO's delete-all method, logs the session
 * out, clears status and then notifies the caller. Both show a progress dialog that cannot be
 * cancelled, from onPreExecute until onPostExecute.
 */
package br.com.galrifen.forcavendaapp.dao;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.bean.Cod_PagamentoBean;
import br.com.galrifen.forcavendaapp.bean.CustomerBean;
import br.com.galrifen.forcavendaapp.bean.EmpresaBean;
import br.com.galrifen.forcavendaapp.bean.MunicipiosBean;
import br.com.galrifen.forcavendaapp.bean.ProductBean;
import br.com.galrifen.forcavendaapp.bean.UsuarioBean;
import br.com.galrifen.forcavendaapp.bean.UsuarioFormaPgtoBean;
import br.com.galrifen.forcavendaapp.stubs.ConfigMobile;
import br.com.galrifen.forcavendaapp.util.SessionManager;
import br.com.galrifen.forcavendaapp.util.Util;

import java.util.ArrayList;
import java.util.List;

public class DemoDAO {

    private SQLiteDatabase db;
    /**
     * Used by the instance helpers and by criarDemo's dialog, so it must be a context that can
     * show a dialog, such as an Activity.
     */
    private Context context;

    /**
     * Static and shared by every DemoDAO. It is true after criarDemo's background work ends, false
     * after removerDemo's, and atualizar can also set it from a stored code.
     */
    public static boolean status = false;

    public DemoDAO(Context context) {
        this.context = context;
        this.db = BaseDAO.getInstance(context);
    }

    public static void atualizar(int valor) {
        // Maps a code onto the flag: 0 gives true, and any other value, e.g. 1, gives false.
        status = (valor == 0);
    }

   /**
    * Static, so it runs without an instance. The caller's context hosts the dialog and is passed
    * to every DAO. onRemoved must not be null, because onPostExecute calls it on the UI thread
    * once every delete has finished.
    */
   public static void removerDemo(final Context context, final OnRemoved onRemoved) {
        new AsyncTask<Void, Void, Void>() {
            private ProgressDialog progress;

            @Override
            protected void onPreExecute() {
                this.progress = new ProgressDialog(context, R.style.AppTheme_Dark_Dialog_Info);
                this.progress.setMessage("Aguarde Porfavor!!...");
                this.progress.setCancelable(false);
                this.progress.show();
            }
            @Override
            protected Void doInBackground(Void... voids) {

                // The deletes run on the worker thread in this fixed order and are not wrapped in
                // a try, so an exception here stops the remaining deletes, the logout and the
                // status reset.
                new CustomerDAO(context).ExcluirTodos();
                new UsuarioDAO(context).ExcluirTodos();
                new CompanyDAO(context).ExcluirTodos();
                new ProductDAO(context).ExcluirTodos();
                new MunicipiosDAO(context).ExcluirTodos();
                new IdPaymentDAO(context).ExcluirTodos();
                new UsuarioFormaPgtoDAO(context).ExcluirTodos();
                new SettingsMobileDAO(context).excluirTudo();
                // Logs the session out only after the data is gone, undoing the setLogin(true, 1)
                // made by criarDemo's sessionManager step.
                new SessionManager(context).logout();
                DemoDAO.status = false;
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                this.progress.dismiss();
                // Runs after the dialog is dismissed, so the callback can update the UI knowing
                // the demo data is already removed.
                onRemoved.call();
            }
        }.execute();


    }

    /**
     * Callback base class whose call does nothing; callers override call to react once removerDemo
     * has finished.
     */
    public abstract static class OnRemoved {
        public void call() { }
    }

    /**
     * Has no completion callback, unlike removerDemo, so callers can only observe the end of
     * seeding through status.
     */
    public void criarDemo() {
        new AsyncTask<Void, Void, Void>() {
            private ProgressDialog progress;

            @Override
            protected void onPreExecute() {
                this.progress = new ProgressDialog(context, R.style.AppTheme_Dark_Dialog_Info);
                this.progress.setMessage("Aguarde Porfavor!!...");
                this.progress.setCancelable(false);
                this.progress.show();
            }
            @Override
            protected Void doInBackground(Void... voids) {

                // Each helper catches and prints its own exception, so a failed insert in one
                // table does not stop the others, and status still becomes true.
                cliente();
                usuario();
                empresa();
                produto();
                municipio();
                codigoPagamento();
                formaPagamento();
                dispositivo();
                // Login is set last, so the session points at code 1 only after the demo rows have
                // been written.
                sessionManager();
                DemoDAO.status = true;
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                this.progress.dismiss();
            }
        }.execute();
    }

    /**
     * Inserts one customer with code 1, tied to seller 1, which is the same code used for the demo
     * user, the payment form's seller and the session login.
     */
    private void cliente() {
        CustomerDAO cdao = new CustomerDAO(this.context);
        try {
            CustomerBean cliente = new CustomerBean();
            cliente.cep = "11111111";
            cliente.fax = "";
            cliente.sexo = "M";
            cliente.fone = "1111111111";
            cliente.ativo = "-1";
            cliente.email = "demostracao@demo.com";
            cliente.cod_uf = "";
            cliente.numero = "";
            cliente.codigo = "1";
            cliente.estado = "DE";
            cliente.bairro = "Demo";
            cliente.cidade = "Demostracao";
            cliente.cpf_cgc = "11111111111";
            cliente.celular = "11111111111";
            cliente.desconto = "";
            cliente.situacao = "0";
            cliente.vendedor = "1";
            cliente.endereco = "Rua demostração";
            cliente.modificado = 0;
            cliente.observacao = "";
            cliente.tipoCliente = 0;
            cliente.limite_cheque = "";
            cliente.cod_municipio = "";
            cliente.nome_fantasia = "";
            cliente.data_cadastro = "01/01/0001";
            cliente.orgaoexpedidor = "";
            cliente.contribuinteicms = 0;
            cliente.rg_insc_estadual = "";
            cliente.nome_razaosocial = "Cliente Demostração";
            cliente.permitir_desconto = "";
            cliente.data_nascimento_fundacao = "01/01/0001";
            cdao.Inserir(cliente);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates user code 1, the code that sessionManager logs the session into.
     */
    private void usuario() {
        try {
            UsuarioDAO udao = new UsuarioDAO(this.context);
            UsuarioBean usuario = new UsuarioBean();
            usuario.nome = "Demo";
            usuario.tipo = "-1";
            usuario.senha = "demo";
            usuario.codigo = "1";
            udao.Inserir(usuario);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void empresa() {
        try {
            CompanyDAO emdao = new CompanyDAO(this.context);
            EmpresaBean empresa = new EmpresaBean();
            empresa.cnpj = "11111111111111";
            empresa.insc_estadual = "";
            empresa.nome_razaosocial = "Demo";
            empresa.endereco = "";
            empresa.bairro = "";
            empresa.cidade = "";
            empresa.estado = "";
            empresa.cep = "";
            empresa.fone = "";
            empresa.fax = "";
            empresa.numero = "";
            empresa.insc_municipal = "";
            empresa.cod_municipio = "";
            empresa.cod_uf = "";
            empresa.nome_fantasia = "";
            emdao.Inserir(empresa);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The product is stored through save rather than Inserir, with a stock string of 100 and a
     * price string of 1.00.
     */
    private void produto() {
        try {
            ProductDAO pdao = new ProductDAO(this.context);
            ProductBean produto = new ProductBean();

            produto.cst = "";
            produto.ncm = "";
            produto.marca = "DEMO";
            produto.estoque = "100";
            produto.cod_ean1 = "1111111111111";
            produto.cod_ean2 = "";
            produto.cod_ean3 = "";
            produto.emb_venda = "CX";
            produto.fracionado = "N";
            produto.novo_custo = "";
            produto.icms_venda = "";
            produto.complemento = "";
            produto.cod_interno = "1";
            produto.preco_venda = "1.00";
            produto.data_cadastro = "01/01/0001";
            produto.peso_variavel = "1";
            produto.cod_referencia = "";
            produto.descontomaximo = "";
            produto.sit_tributaria = "";
            produto.descricao_completa = "PRODUTO DEMO";
            produto.descricao_reduzida = "PRODUTO DEMO";
            produto.setEmLinha("S");

            pdao.save(produto);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The municipality DAO is fed a list here, so the single record is wrapped in a one-element
     * list.
     */
    private void municipio() {
        try {
            MunicipiosDAO mdao = new MunicipiosDAO(this.context);
            MunicipiosBean municipio = new MunicipiosBean();
            municipio.setId(0);
            municipio.setCod_municipio(1);
            municipio.setNome_municipio("Demo");
            municipio.setUf(1);
            municipio.setNomeuf("Demostração");
            List<MunicipiosBean> list = new ArrayList<>();
            list.add(municipio);
            mdao.InserirTodos(list);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Payment code 1 goes into the desconto_limpel table through IdPaymentDAO.Inserir. It is the
     * same code that formaPagamento links to seller 1.
     */
    private void codigoPagamento() {
        try {
            IdPaymentDAO ipdao = new IdPaymentDAO(this.context);
            Cod_PagamentoBean bean = new Cod_PagamentoBean();
            bean.codigo = "1";
            bean.descricao = "DINHEIRO";
            bean.percentual = "0";
            ipdao.Inserir(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Links payment form 1 to seller 1 and stamps the record with the current date from
     * Util.getDataAtual.
     */
    private void formaPagamento() {
        try {
            UsuarioFormaPgtoDAO ufdao = new UsuarioFormaPgtoDAO(this.context);
            UsuarioFormaPgtoBean ufbean = new UsuarioFormaPgtoBean();
            ufbean.setCodFormaPgto(1);
            ufbean.setCodigo(1);
            ufbean.setCodVendedor(1);
            ufbean.setDataVersaoRegistro(Util.getDataAtual());
            ufdao.Inserir(ufbean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds fourteen ConfigMobile entries, all with first argument "1", each naming one setting
     * and its value, and inserts them in one call. For example, permitir_desconto_item is S and
     * porcentagem_desconto_total is 100.00.
     */
    private void dispositivo() {
        try {
            SettingsMobileDAO dao = new SettingsMobileDAO(this.context);
            List<ConfigMobile> list = new ArrayList<>();

            list.add(new ConfigMobile("1", "descricao", ""));
            list.add(new ConfigMobile("1", "ativo", "S"));
            list.add(new ConfigMobile("1", "controlar_rota", "N"));
            list.add(new ConfigMobile("1", "permitir_altera_preco", "S"));
            list.add(new ConfigMobile("1", "permitir_desconto_item", "S"));
            list.add(new ConfigMobile("1", "dataversaoregistro", ""));
            list.add(new ConfigMobile("1", "porcentagem_desconto_total", "100.00"));
            list.add(new ConfigMobile("1", "permitir_vendas_clientesnegativados", "0"));
            list.add(new ConfigMobile("1", "permitir_venda_estoque_zerado", "S"));
            list.add(new ConfigMobile("1", "vincular_clientetabpreco", "N"));
            list.add(new ConfigMobile("1", "envio_direto_caixa", "N"));
            list.add(new ConfigMobile("1", "permitir_item_desconto_maximo", "S"));
            list.add(new ConfigMobile("1", "usar_preco_custo", "N"));
            list.add(new ConfigMobile("1", "estoque_reserva", "N"));
            dao.Inserir(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the session as logged in with code 1, matching the user created by usuario.
     */
    private void sessionManager() {
        try {
            SessionManager manager = new SessionManager(this.context);
            manager.setLogin(true, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
