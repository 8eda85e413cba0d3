/*
 * Stores and reads sales orders in the local SQLite table "orcamento", with their items in
 * "Item_orcamento" through PedidoItemDAO, which is given the same database handle. Saving inserts
 * the header, stamps each item with the new row id and inserts it, then seeds the sqlite_sequence
 * row for the table when none exists. Read methods build OrderBean objects through
 * cursorToOrderBean, which reads columns by position and loads each row's items, and several of
 * them also join "clientes" for the customer names and call IdPaymentDAO for payment data. Send
 * state lives in codpedido_enviado (0 until a server id is stored) and in enviarcaixa.
 */
package br.com.galrifen.forcavendaapp.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.galrifen.forcavendaapp.bean.Cod_PagamentoBean;
import br.com.galrifen.forcavendaapp.bean.CustomerBean;
import br.com.galrifen.forcavendaapp.bean.OrderBean;
import br.com.galrifen.forcavendaapp.bean.PedidoItemBean;
import br.com.galrifen.forcavendaapp.stubs.CustomerStub;
import br.com.galrifen.forcavendaapp.stubs.RetornaOrcamentos;
import br.com.galrifen.forcavendaapp.util.SessionManager;
import br.com.galrifen.forcavendaapp.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class OrderDAO {

    /**
     * Set to 0 at the start of save and AtualizarSequenciaOrcamento, then to the insert result,
     * and back to 0 on an exception; being static, one value is shared by every instance.
     */
    public static long codPedido;
    /**
     * Used only by ConsultarPedido's query, and its order must match the positions
     * cursorToOrderBean reads (0 is codigo, 26 is uuid); the other queries select "o.*", so the
     * table's own column order must match this list too.
     */
    private String[] colunas = {"codigo",
            "cod_vendedor",
            "cpf_cnpj_cliente",
            "data",
            "sub_total",
            "desc_perc",
            "desc_valor",
            "total",
            "baixa",
            "forma_pagto",
            "cond_pagto",
            "cupom_emitido",
            "nr_cupom_emitido",
            "tipo",
            "situacao",
            "vlrdesctotal",
            "vlracrestotal",
            "enviarcaixa",
            "nrsequencial",
            "tipovendapaf",
            "codpedido_enviado",
            "obs1",
            "obs2",
            "codigocliente",
            "cod_tabpreco",
            "cli_caixa",
            "uuid"
    };
    private SQLiteDatabase database;


    private Context context;

    /**
     * The context is kept for the SessionManager, SettingsMobileDAO, CustomerDAO and IdPaymentDAO
     * objects created inside the query methods.
     */
    public OrderDAO(Context c) {
        this.context = c;
        this.database = BaseDAO.getInstance(this.context);
    }


    public boolean save(OrderBean p) {

        ContentValues dados = new ContentValues();
        // Reset first so that a caller reading codPedido after a failed save finds 0.
        codPedido = 0;

        try {

            dados.put("tipo", p.getTipo());
            dados.put("obs1", p.getObs1());
            dados.put("obs2", p.getObs2());
            // The stored date is the current date from Util at save time, not a date taken from
            // the bean.
            dados.put("data", Util.getDataAtual().toString());
            dados.put("baixa", p.getBaixa());
            dados.put("situacao", p.getSituacao());
            dados.put("cli_caixa", p.getCli_caixa());
            dados.put("cond_pagto", p.getCond_pagto());
            dados.put("forma_pagto", p.getForma_pagto());
            dados.put("enviarcaixa", p.getEnviarcaixa());
            dados.put("cod_tabpreco", p.getCod_tabela_preco());
            dados.put("cod_vendedor", p.getCod_vendedor());
            dados.put("nrsequencial", p.getNrsequencial());
            dados.put("tipovendapaf", p.getTipovendapaf());
            dados.put("vlrdesctotal", p.getVlrdesctotal());
            dados.put("codigocliente", p.getCodigocliente());
            dados.put("vlracrestotal", p.getVlracrestotal());
            dados.put("cupom_emitido", p.getCupom_emitido());
            dados.put("cpf_cnpj_cliente", p.getCpf_cnpj_cliente());
            dados.put("nr_cupom_emitido", p.getNr_cupom_emitido());
            // New orders start with codpedido_enviado "0", the not-sent marker tested by
            // getOrdersNotSend and ExistePedidoParaEnviar.
            dados.put("codpedido_enviado", "0");
            // A fresh random UUID per insert; Alterar does not write uuid, so the value is kept
            // across edits.
            dados.put("uuid", UUID.randomUUID().toString());


            // codigo is not put, so the database assigns it; the returned row id is then used as
            // the order code for the items and the sequence.
            codPedido = this.database.insert("orcamento", null, dados);

            PedidoItemDAO dao = new PedidoItemDAO(this.database);

            p.getItemBeans().forEach(i -> {
                // Each item gets the new order's code as its link; if insert returned 57, every
                // item gets codigo_orcamento "57".
                i.setCodigo_orcamento(String.valueOf(codPedido));
                dao.Inserir(i);
            });

            // Seeds sqlite_sequence with this code only when the table has no sequence row yet.
            this.atualizaSeqOrcamento(String.valueOf(codPedido));

        } catch (Exception e) {

            // No transaction is opened in this method, so a header or items inserted before the
            // failure stay in the table even though false is returned.
            Util.LogsErros(this.getClass(), e);

            codPedido = 0;

            return false;
        } finally {
            dados.clear();
        }
        return true;
    }

    /**
     * Overwrites the header columns of the row whose codigo is the bean's, then replaces its whole
     * item list. Unlike save it writes total, and it leaves data, uuid and codpedido_enviado as
     * they were. Returns false only when an exception is raised.
     */
    public boolean Alterar(OrderBean p) {
        ContentValues dados = new ContentValues();
        boolean result = true;
        String codigo = p.getCodigo();
        try {
            dados.put("cod_vendedor", p.getCod_vendedor());
            dados.put("cpf_cnpj_cliente", p.getCpf_cnpj_cliente());
            dados.put("total", p.getTotal());
            dados.put("baixa", p.getBaixa());
            dados.put("forma_pagto", p.getForma_pagto());
            dados.put("cond_pagto", p.getCond_pagto());
            dados.put("cupom_emitido", p.getCupom_emitido());
            dados.put("nr_cupom_emitido", p.getNr_cupom_emitido());
            dados.put("tipo", p.getTipo());
            dados.put("situacao", p.getSituacao());
            dados.put("enviarcaixa", p.getEnviarcaixa());
            dados.put("nrsequencial", p.getNrsequencial());
            dados.put("tipovendapaf", p.getTipovendapaf());
            dados.put("obs1", p.getObs1());
            dados.put("obs2", p.getObs2());
            dados.put("codigocliente", p.getCodigocliente());
            dados.put("cod_tabpreco", p.getCod_tabela_preco());
            dados.put("vlrdesctotal", p.getVlrdesctotal());
            dados.put("vlracrestotal", p.getVlracrestotal());
            dados.put("cli_caixa", p.getCli_caixa());

            // If no row has this codigo the update changes nothing and raises no error, and the
            // item steps below still run.
            this.database.update("orcamento", dados, "codigo = ?", new String[]{codigo});

            PedidoItemDAO dao = new PedidoItemDAO(this.database);

            // Deleting before reinserting makes items dropped from the bean disappear and keeps
            // kept items from being duplicated.
            dao.excluirItens(codigo);

            for (PedidoItemBean i : p.getItemBeans()) {
                i.setCodigo_orcamento(String.valueOf(codigo));
                dao.Inserir(i);
            }
        } catch (Exception e) {
            Util.LogsErros(this.getClass(), e);
            e.printStackTrace();
            result = false;
        } finally {
            dados.clear();
        }
        return result;

    }

    /**
     * Links orders typed in with a CPF/CNPJ to a customer: every row whose cpf_cnpj_cliente equals
     * the stub's cpfCgc gets codigocliente set. A non-numeric customer code makes Integer.valueOf
     * throw, which is logged and leaves the table unchanged.
     */
    public void setIdCustomer(CustomerStub customer) {

        ContentValues dados = new ContentValues();
        try {

            dados.put("codigocliente", Integer.valueOf(customer.getCodigo()));

            this.database.update("orcamento", dados, "cpf_cnpj_cliente = ?", new String[]{customer.cpfCgc});

        } catch (Exception e) {
            Util.LogsErros(this.getClass(), e);
            e.printStackTrace();
        } finally {
            dados.clear();
        }

    }

    /**
     * Marks one order as sent by storing the server id and clearing enviarcaixa, after stamping
     * the "atualizacoes" row for "orcamento" with the current date and time. Returns the number of
     * order rows updated, so 1 when the code exists and 0 when it does not or an exception is
     * raised.
     */
    public int saveIdOrderSend(
            String codigo,
            Integer idPedEnviado) {

        ContentValues dados = new ContentValues();

        try {
            dados.put("codpedido_enviado", idPedEnviado);
            // Clearing enviarcaixa takes the order out of the 'CAIXA' branch of the not-sent
            // queries, which PedidoVoltou sets.
            dados.put("enviarcaixa", "");

            ContentValues dadosDataUltimaAtualizacao = new ContentValues();
            dadosDataUltimaAtualizacao.put("data_ultima_atualizacao", Util.getStringDataHora(Util.getDataAtual()));

            // The timestamp is written before the order row and is written even when no order
            // matches codigo.
            this.database.update("atualizacoes", dadosDataUltimaAtualizacao, "nome_tabela = ?", new String[]{"orcamento"});

            return this.database.update("orcamento", dados, "codigo=?", new String[]{codigo});

        } catch (Exception e) {
            e.printStackTrace();
            Util.LogsErros(this.getClass(), e);
            return 0;
        } finally {
            dados.clear();
        }
    }

    /**
     * Puts codpedido_enviado back to 0 on every row with a positive codigo, so those orders count
     * as not sent again; returns how many rows changed.
     */
    public int saveIdOrderSend() {
        ContentValues dados = new ContentValues();
        dados.put("codpedido_enviado", 0);
        return this.database.update("orcamento", dados, "codigo > 0", null);
    }

    /**
     * Removes only the header; the items stay in Item_orcamento, whereas excluirPedido removes
     * both.
     */
    public void Excluir(OrderBean p) {
        String codigo = p.getCodigo();
        this.database.delete("orcamento", "codigo = ?", new String[]{codigo});
    }

    /**
     * Removes every header row; Item_orcamento is left as it is.
     */
    public void ExcluirTodos() {
        this.database.delete("orcamento", null, null);
    }

    /**
     * All orders ordered by codigo, each with its items. There is no join with clientes, so orders
     * without a customer row are included here. On an exception the rows read so far are returned.
     */
    public List<OrderBean> ConsultarPedido() {
        Cursor c = null;
        List<OrderBean> listaDados = new ArrayList<>();
        try {
            c = this.database.query("orcamento", colunas, null, null, null, null, "codigo");
            // With no rows moveToFirst leaves the cursor after the last row, so the loop is
            // skipped and the list is empty.
            c.moveToFirst();
            while (!c.isAfterLast()) {

                OrderBean orderBean = cursorToOrderBean(c);

                listaDados.add(orderBean);
                c.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Util.LogsErros(this.getClass(), e);
        } finally {
            if (c != null)
                c.close();

        }

        return listaDados;

    }

    /**
     * Orders of the logged-in seller still marked not sent, plus, when the direct-to-cashier
     * setting is on, that seller's orders marked 'CAIXA'. The inner join drops orders whose
     * codigocliente has no clientes row. Each order gets its customer bean, payment bean,
     * shortened notes and customer names.
     */
    public List<OrderBean> getOrdersNotSend() {

        Cursor c = null;
        List<OrderBean> listaDados = new ArrayList<>();
        SettingsMobileDAO dao = new SettingsMobileDAO(this.context);
        String idUsuario = new SessionManager(context).IdUsuarioLogado().toString();

        try {

            OrderBean o;

            String enviadoViaCaixa = "";

            // UNION ALL keeps duplicates, so an order that is both not sent and marked 'CAIXA'
            // comes back twice.
            if (dao.EnviarDiretoCaixaEstaAtivado())
                enviadoViaCaixa = "UNION ALL select o.*,c.nome_razaosocial,c.nome_fantasia from orcamento as o INNER JOIN clientes as c on c.codigo = o.codigocliente where o.enviarcaixa = 'CAIXA' AND o.cod_vendedor = " + idUsuario;

            // "o.*" comes first so that the positional reads in cursorToOrderBean line up; the
            // joined names follow after column 26.
            c = this.database.rawQuery("select o.*,c.nome_razaosocial,c.nome_fantasia from orcamento as o INNER JOIN clientes as c on c.codigo = o.codigocliente where o.cod_vendedor = " + idUsuario + " and  o.codpedido_enviado =0 " + enviadoViaCaixa, null);

            c.moveToFirst();

            while (!c.isAfterLast()) {

                o = cursorToOrderBean(c);

                // A new IdPaymentDAO and CustomerDAO are created for every row read.
                Cod_PagamentoBean pagamentoBean = new IdPaymentDAO(context).getCodPagamento(o.getCond_pagto());

                CustomerDAO clientesDao = new CustomerDAO(context);

                String idCliente = c.getString(c.getColumnIndex("codigocliente"));

                CustomerBean customerBeans = clientesDao.getClienteByCodigo(idCliente);
                if (customerBeans != null)
                    o.setClienteBean(customerBeans);


                if (pagamentoBean != null)
                    o.setCod_pagamentoBean(pagamentoBean);

                // Notes are cut to 120 characters; substring throws for shorter text or null, and
                // the catch then stores the full value. A 200-character note keeps its first 120,
                // an 80-character note stays whole, and null stays null.
                try {
                    //obs1
                    o.setNote1(c.getString(c.getColumnIndex("obs1")).substring(0, 120));
                } catch (Exception e) {
                    o.setNote1(c.getString(c.getColumnIndex("obs1")));
                }

                try {
                    //obs2
                    o.setNote2(c.getString(c.getColumnIndex("obs2")).substring(0, 120));
                } catch (Exception e) {
                    o.setNote2(c.getString(c.getColumnIndex("obs2")));
                }

                //nome razao social
                o.setRazaoSocial(c.getString(c.getColumnIndex("nome_razaosocial")));
                o.setNomeFantasia(c.getString(c.getColumnIndex("nome_fantasia")));


                listaDados.add(o);
                c.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Util.LogsErros(this.getClass(), e);
        } finally {
            if (c != null) c.close();
        }
        return listaDados;
    }

    /**
     * Counts the seller's orders with codpedido_enviado 0 or enviarcaixa 'CAIXA', whatever the
     * direct-to-cashier setting is and without joining clientes, so its rule differs from
     * getOrdersNotSend's. Returns false on an exception.
     */
    public boolean ExistePedidoParaEnviar() {

        Cursor c = null;
        new ArrayList<>();
        SettingsMobileDAO dao = new SettingsMobileDAO(this.context);

        String idUsuario = new SessionManager(context).IdUsuarioLogado().toString();

        try {

                   /*Verifica se existe pedidos não enviados*/
            c = this.database.rawQuery("SELECT COUNT(*) FROM orcamento AS o " +
                    "WHERE o.cod_vendedor = " + idUsuario + " AND  (o.codpedido_enviado = 0 OR o.enviarcaixa = 'CAIXA') ", null);

            c.moveToFirst();

            // COUNT(*) always yields one row, so reading column 0 works even when no order
            // matches.
            int result = c.getInt(0);

            return result > 0;

        } catch (Exception e) {
            e.printStackTrace();
            Util.LogsErros(this.getClass(), e);
        } finally {
            if (c != null)
                c.close();
        }

        return false;
    }

    /**
     * The same as getOrdersNotSend but for one customer code. The customer filter is bound only in
     * the first SELECT, so the 'CAIXA' branch added when the setting is on brings that seller's
     * 'CAIXA' orders for any customer.
     */
    public List<OrderBean> getOrdersNotSend(String codigoCliente) {

        Cursor c = null;
        List<OrderBean> listaDados = new ArrayList<>();
        SettingsMobileDAO dao = new SettingsMobileDAO(this.context);
        String idUsuario = new SessionManager(context).IdUsuarioLogado().toString();


        try {

            OrderBean o;

            String enviadoViaCaixa = "";

            if (dao.EnviarDiretoCaixaEstaAtivado())
                enviadoViaCaixa = "UNION ALL select o.*,c.nome_razaosocial,c.nome_fantasia from orcamento as o INNER JOIN clientes as c on c.codigo = o.codigocliente where o.enviarcaixa = 'CAIXA' AND o.cod_vendedor = " + idUsuario;


            // The single "?" comes before the appended union text, so the one argument binds to
            // the customer filter.
            c = this.database.rawQuery("select o.*,c.nome_razaosocial,c.nome_fantasia from orcamento as o " +
                    "INNER JOIN clientes as c on c.codigo = o.codigocliente where o.cod_vendedor = " + idUsuario + " and  o.codpedido_enviado =0 and o.codigocliente = ? " + enviadoViaCaixa, new String[]{codigoCliente});

            c.moveToFirst();

            while (!c.isAfterLast()) {

                o = cursorToOrderBean(c);

                Cod_PagamentoBean pagamentoBean = new IdPaymentDAO(context).getCodPagamento(o.getCond_pagto());

                CustomerDAO clientesDao = new CustomerDAO(context);

                String idCliente = c.getString(c.getColumnIndex("codigocliente"));

                CustomerBean customerBeans = clientesDao.getClienteByCodigo(idCliente);
                if (customerBeans != null)
                    o.setClienteBean(customerBeans);

                if (pagamentoBean != null)
                    o.setCod_pagamentoBean(pagamentoBean);

                try {
                    //obs1
                    o.setNote1(c.getString(c.getColumnIndex("obs1")).substring(0, 120));
                } catch (Exception e) {
                    o.setNote1(c.getString(c.getColumnIndex("obs1")));
                }

                try {
                    //obs2
                    o.setNote2(c.getString(c.getColumnIndex("obs2")).substring(0, 120));
                } catch (Exception e) {
                    o.setNote2(c.getString(c.getColumnIndex("obs2")));
                }

                //nome razao social
                o.setRazaoSocial(c.getString(c.getColumnIndex("nome_razaosocial")));
                o.setNomeFantasia(c.getString(c.getColumnIndex("nome_fantasia")));

                listaDados.add(o);
                c.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Util.LogsErros(this.getClass(), e);
        } finally {
            if (c != null) c.close();
        }
        return listaDados;
    }

    /**
     * Every order for one customer code, from any seller and in any send state, with payment data
     * and names but no customer bean.
     */
    public List<OrderBean> ConsultarPedidosCliente(String cliente) {
        Cursor c = null;
        List<OrderBean> listaDados = new ArrayList<>();
        try {

            OrderBean o;
            c = this.database.rawQuery("select o.*,c.nome_razaosocial,c.nome_fantasia from orcamento as o INNER JOIN clientes as c on c.codigo = o.codigocliente where o.codigocliente = ?", new String[]{cliente});

            c.moveToFirst();

            while (!c.isAfterLast()) {

                o = cursorToOrderBean(c);

                Cod_PagamentoBean cod_pgt = new IdPaymentDAO(context).getCodPagamento(o.getCond_pagto());

                if (cod_pgt != null)
                    o.setCod_pagamentoBean(cod_pgt);

                o.setRazaoSocial(c.getString(c.getColumnIndex("nome_razaosocial")));
                o.setNomeFantasia(c.getString(c.getColumnIndex("nome_fantasia")));

                listaDados.add(o);
                c.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Util.LogsErros(this.getClass(), e);
        } finally {
            if (c != null)
                c.close();

        }
        return listaDados;
    }

    /**
     * Orders with a server id above 0, from every seller, with payment data and names.
     */
    public List<OrderBean> ConsultarPedidoEnviados() {
        Cursor c = null;
        List<OrderBean> listaDados = new ArrayList<>();
        try {

            OrderBean o;
            c = this.database.rawQuery("select o.*,c.nome_razaosocial,c.nome_fantasia from orcamento as o INNER JOIN clientes as c on c.codigo = o.codigocliente where o.codpedido_enviado >0 ", null);

            c.moveToFirst();

            while (!c.isAfterLast()) {

                o = cursorToOrderBean(c);

                Cod_PagamentoBean cod_pgt = new IdPaymentDAO(context).getCodPagamento(o.getCond_pagto());
                if (cod_pgt != null)
                    o.setCod_pagamentoBean(cod_pgt);

                o.setRazaoSocial(c.getString(c.getColumnIndex("nome_razaosocial")));
                o.setNomeFantasia(c.getString(c.getColumnIndex("nome_fantasia")));

                listaDados.add(o);
                c.moveToNext();
            }
        } catch (Exception e) {
            Util.LogsErros(this.getClass(), e);
        } finally {
            c.close();
        }
        return listaDados;
    }

    /**
     * Parsing through Integer throws NumberFormatException before the try for non-numeric input
     * and turns "007" into "7". When no row matches, the returned bean is the blank one created
     * here, and the item lookup runs with its unset code.
     */
    public OrderBean getOrderById(String _id) {
        Cursor c = null;
        OrderBean o = new OrderBean();
        String id = new Integer(_id).toString();
        List<OrderBean> listaDados = new ArrayList<>();
        try {
            c = this.database.rawQuery("select o.*,c.nome_razaosocial,c.nome_fantasia from orcamento as o INNER JOIN clientes as c on c.codigo = o.codigocliente where o.codigo =" + id, null);
            c.moveToFirst();
            while (!c.isAfterLast()) {

                o = cursorToOrderBean(c);

                Cod_PagamentoBean cod_pgt = new IdPaymentDAO(context).getCodPagamento(o.getCond_pagto());

                if (cod_pgt != null)
                    o.setCod_pagamentoBean(cod_pgt);

                // Set without a null check, so the customer bean may be null.
                o.setClienteBean(new CustomerDAO(context).getClienteByCodigo(o.getCodigocliente()));

                o.setRazaoSocial(c.getString(c.getColumnIndex("nome_razaosocial")));
                o.setNomeFantasia(c.getString(c.getColumnIndex("nome_fantasia")));

                c.moveToNext();

            }

            PedidoItemDAO itens = new PedidoItemDAO(database);
            // Loads the items again, replacing the list cursorToOrderBean already set.
            o.setPedidosItens(itens.ConsultarPedidoEspecifico(o.getCodigo()));

        } catch (Exception e) {
            e.printStackTrace();
            Util.LogsErros(this.getClass(), e);
        } finally {
            if (c != null)
                c.close();
        }
        return o;
    }

    /**
     * Returns an open cursor with one row holding the highest codigo (null when the table is
     * empty); the caller must close it. The SQL text is also written into the shared Util.SQLStr.
     */
    public Cursor obterTodos() {
        Util.SQLStr = "select max(codigo) as codigo from orcamento";
        return this.database.rawQuery(Util.SQLStr, null);
    }

    public void excluirPedido(String codigo) {
        // Items are removed before the header.
        excluirItensPedido(codigo);
        this.database.delete("orcamento", "codigo = ?", new String[]{codigo});
    }

    public void excluirItensPedido(String codigo) {
        this.database.delete("Item_orcamento", "codigo_orcamento = ?", new String[]{codigo});
    }

    /**
     * A list holding at most the one order with the highest code; empty when the table has no
     * rows.
     */
    public List<OrderBean> ConsultarNumeroPedido() {
        Cursor c;
        List<OrderBean> listaDados = new ArrayList<>();
        Util.SQLStr = "select * from orcamento where codigo in ( select MAX(codigo) from orcamento)";
        c = this.database.rawQuery(Util.SQLStr, null);
        c.moveToFirst();
        while (!c.isAfterLast()) {
            listaDados.add(cursorToOrderBean(c));
            c.moveToNext();
        }
        c.close();
        return listaDados;
    }

    /**
     * Condicao is pasted in as the WHERE expression, for example "codigo = 5", so it must be valid
     * SQL; there is no try, so query errors reach the caller.
     */
    public List<OrderBean> ConsultarPedidoEspecifico(String Condicao) {
        Cursor c;
        List<OrderBean> listaDados = new ArrayList<>();
        Util.SQLStr = "select *  from orcamento where " + Condicao + " ORDER by codigo";
        c = this.database.rawQuery(Util.SQLStr, null);
        c.moveToFirst();
        while (!c.isAfterLast()) {
            listaDados.add(cursorToOrderBean(c));
            c.moveToNext();
        }
        c.close();
        return listaDados;
    }

    /**
     * The order with the highest code, or the blank bean created here when the table is empty.
     */
    public OrderBean ConsultarUltimoPedido() {
        Cursor c = null;
        OrderBean o = new OrderBean();
        try {
            Util.SQLStr = "SELECT * FROM  orcamento ORDER BY codigo DESC LIMIT 1 ";
            c = this.database.rawQuery(Util.SQLStr, null);
            c.moveToFirst();
            while (!c.isAfterLast()) {
                o = cursorToOrderBean(c);
                c.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Util.LogsErros(this.getClass(), e);
        } finally {
            if (c != null)
                c.close();

        }
        return o;
    }

    /**
     * Reads the counter SQLite keeps for "orcamento" in sqlite_sequence; 0 when that row is
     * missing or the query fails.
     */
    public long getLastInsertId() {
        Cursor cursor = null;
        long lastInsertId = 0;
        try {
            String tableName = "orcamento";
            cursor = database.query("sqlite_sequence", new String[]{"seq"}, "name = ?", new String[]{tableName}, null, null, null, null);
            if (cursor.moveToFirst()) {
                lastInsertId = cursor.getLong(cursor.getColumnIndex("seq"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Util.LogsErros(this.getClass(), e);
        } finally {
            if (cursor != null)
                cursor.close();

        }

        return lastInsertId;
    }

    /**
     * Reads by position, so the cursor's first 27 columns must follow colunas; positions 4 to 7
     * and 12 (sub_total, desc_perc, desc_valor, total, nr_cupom_emitido) are not read, and joined
     * columns after 26 are left to the callers. Each call runs one more query for the order's
     * items.
     */
    private OrderBean cursorToOrderBean(Cursor c) {

        OrderBean o = new OrderBean();

        o.setCodigo(c.getString(0));
        o.setCod_vendedor(c.getString(1));
        o.setCpf_cnpj_cliente(c.getString(2));
        o.setData(c.getString(3));
        o.setBaixa(c.getString(8));
        o.setForma_pagto(c.getString(9));
        o.setCond_pagto(c.getString(10));
        o.setCupom_emitido(c.getString(11));
        o.setTipo(c.getString(13));
        o.setSituacao(c.getString(14));
        o.setVlrdesctotal(c.getDouble(15));
        o.setVlracrestotal(c.getDouble(16));
        o.setEnviarcaixa(c.getString(17));
        o.setNrsequencial(c.getString(18));
        o.setTipovendapaf(c.getString(19));
        // codpedido_enviado, the server id, becomes idOrderSent.
        o.setIdOrderSent(c.getLong(20));
        o.setNote1(c.getString(21));
        o.setNote2(c.getString(22));
        o.setCodigocliente(c.getString(23));
        o.setCod_tabela_preco(c.getString(24));
        o.setCli_caixa(c.getString(25));
        o.setUuid(c.getString(26));

        //Itens
        PedidoItemDAO pedidoItemDAO = new PedidoItemDAO(this.database);
        List<PedidoItemBean> itensPedido = pedidoItemDAO.ConsultarPedidoEspecifico(o.getCodigo());
        o.setPedidosItens(itensPedido);

        return o;

    }

    /**
     * Inserts a sequence row only when getLastInsertId returns 0; with id "57" the row is
     * ('orcamento', 57). When a row already exists nothing changes.
     */
    public void atualizaSeqOrcamento(String idPedido) {
        try {
            long lastId = this.getLastInsertId();
            if (lastId == 0) {
                database.execSQL("INSERT INTO  sqlite_sequence (name,seq) values ('orcamento', " + idPedido + ")");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Util.LogsErros(this.getClass(), e);
        }
    }

    /**
     * The UUID is built once, so every row the update matches receives the same value.
     */
    public void setUUID() {
        try {
            ContentValues cv = new ContentValues();
            cv.put("uuid", UUID.randomUUID().toString());
            this.database.update("orcamento", cv, "uuid = null OR uuid = ''", null);
        } catch (Exception e) {
            e.printStackTrace();
            Util.LogsErros(this.getClass(), e);
        }
    }

    /**
     * Inserts a row holding only the given codigo, with other columns left at their defaults, then
     * seeds the sequence with the returned id when none exists. For 900 the row has codigo 900
     * and, with no sequence row yet, seq becomes 900. Returns false after an exception, with
     * codPedido back at 0.
     */
    public boolean AtualizarSequenciaOrcamento(Integer codpedidobonifall) {
        ContentValues dados = new ContentValues();
        codPedido = 0;
        boolean result = true;
        try {

            dados.put("codigo", codpedidobonifall);
            codPedido = this.database.insert("orcamento", null, dados);

            this.atualizaSeqOrcamento(String.valueOf(codPedido));
        } catch (Exception e) {
            Util.LogsErros(this.getClass(), e);
            codPedido = 0;
            result = false;
        } finally {
            dados.clear();
        }
        return result;


    }

    /**
     * Counts the seller's sent orders that match the filter, using the same WHERE as
     * consultarPedidosEnviados, so it gives the total that method pages through.
     */
    public Integer consultarQuantidadeDePedidosEnviados(String filtro) {
        Cursor c = null;
        int result = 0;

        try {

            // The logged-in id is turned into an int and joined into the SQL as a number.
            int idUsuario = new SessionManager(context).IdUsuarioLogado().intValue();

            String query = "SELECT COUNT(*) from orcamento AS o INNER JOIN clientes AS c  ON c.codigo = o.codigocliente WHERE o.codpedido_enviado > 0 AND o.cod_vendedor = " + idUsuario +
                    " AND ( o.codpedido_enviado LIKE ?  OR c.nome_razaosocial LIKE ?  OR c.nome_fantasia LIKE ?) ";

            // filtro passado como parâmetro para não quebrar a consulta com aspas
            // The same patterns as consultarPedidosEnviados: the server id anywhere, the names
            // from the start.
            String filtroLike = "%" + filtro + "%";
            // With an empty filter the patterns are "%%" and "%"; codpedido_enviado is above 0 and
            // so never null, so every sent order of the seller matches.
            String filtroInicio = filtro + "%";

            c = this.database.rawQuery(query, new String[]{filtroLike, filtroInicio, filtroInicio});

            c.moveToFirst();

            result = c.getInt(0);

        } catch (Exception e) {
            e.printStackTrace();
            Util.LogsErros(this.getClass(), e);

        } finally {
            if (c != null)
                c.close();
        }

        return result;
    }

    /**
     * One page of the seller's sent orders, highest code first. With offset 20 and limit 10 it
     * returns rows 21 to 30 of that order. A null offset or limit throws at toString, which is
     * logged, and an empty list is returned.
     */
    public List<OrderBean> consultarPedidosEnviados(String filtro, Integer offset, Integer limit) {
        Cursor c = null;
        List<OrderBean> listaDados = new ArrayList<>();
        try {

            int idUsuario = new SessionManager(context).IdUsuarioLogado().intValue();

            OrderBean o;

            String query = " SELECT o.*, c.nome_razaosocial, c.nome_fantasia " +
                    " FROM orcamento AS o" +
                    " INNER JOIN clientes AS c ON c.codigo = o.codigocliente" +
                    " WHERE o.codpedido_enviado > 0" +
                    " AND o.cod_vendedor = " + idUsuario +
                    " AND (o.codpedido_enviado LIKE ? " +
                    " OR c.nome_razaosocial LIKE ? " +
                    " OR c.nome_fantasia LIKE ?) " +
                    " ORDER BY o.codigo DESC, c.nome_razaosocial ASC LIMIT ? OFFSET ?";

            // The server id is matched anywhere in its text, the names only from the start. With
            // filtro "12", "%12%" is used for codpedido_enviado and "12%" for the names, as in the
            // count method.
            String filtroContem = "%" + filtro + "%";
            String filtroInicio = filtro + "%";

            // Arguments follow the placeholders: three filter patterns, then LIMIT, then OFFSET.
            Cursor c2 = this.database.rawQuery(query, new String[]{filtroContem, filtroInicio, filtroInicio, limit.toString(), offset.toString()});
            c = c2;
            c2.moveToFirst();
            while (!c.isAfterLast()) {
                o = cursorToOrderBean(c);
                Cod_PagamentoBean cod_pgt = new IdPaymentDAO(this.context).getCodPagamento(o.getCond_pagto());
                if (cod_pgt != null) {
                    o.setCod_pagamentoBean(cod_pgt);
                }
                o.setNomeFantasia(c.getString(c.getColumnIndex("nome_fantasia")));
                o.setRazaoSocial(c.getString(c.getColumnIndex("nome_razaosocial")));
                listaDados.add(o);
                c.moveToNext();
            }
            // There is no finally, so the cursor is closed here on success and in each catch on
            // failure.
            if (c != null) {
                c.close();
            }
        } catch (Exception e) {
            Util.LogsErros(getClass(), e);
            if (c != null) {
                c.close();
            }
        } catch (Throwable th) {
            if (c != null) {
                c.close();
            }
            throw th;
        }
        return listaDados;
    }


    /**
     * For each returned order, rows whose codpedido_enviado equals its codigo get enviarcaixa
     * 'CAIXA', which puts them in the 'CAIXA' branch of the not-sent queries. One ContentValues is
     * reused for every update; an exception stops the remaining updates and keeps the earlier
     * ones.
     */
    public void PedidoVoltou(List<RetornaOrcamentos> pedidosVoltou) {
        try {
            ContentValues dados = new ContentValues();

            dados.put("enviarcaixa", "CAIXA");

            pedidosVoltou.forEach(i -> {
                database.update("orcamento", dados, "codpedido_enviado = ?", new String[]{i.codigo});
            });

        } catch (Exception e) {
            e.printStackTrace();
            Util.LogsErros(this.getClass(), e);
        }
    }
}
