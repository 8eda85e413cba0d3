/*
 * Stores visit routes (table roteirovisita) and their items (table roteirovisita_item) in SQLite,
 * using the database handle that BaseDAO.getInstance returns. Routes come in either in bulk as
 * Roteiro objects or one at a time as a RoteiroVisitaBean. Each write first deletes the route row
 * with the same id, then stamps the route table's row in atualizacoes. consultarRoteirosProntos
 * collects items with status 'OK' whose sync is still PENDENT, and passing its result to
 * atualizarRoteirosEnviados marks those items DONE so they are not collected again. Nearly every
 * method logs and swallows exceptions, then returns a fallback value.
 */
package br.com.galrifen.forcavendaapp.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.galrifen.forcavendaapp.bean.CustomerBean;
import br.com.galrifen.forcavendaapp.bean.RoteiroVisitaBean;
import br.com.galrifen.forcavendaapp.bean.RoteiroVisitaItemBean;
import br.com.galrifen.forcavendaapp.stubs.Roteiro;
import br.com.galrifen.forcavendaapp.stubs.RoteiroItem;
import br.com.galrifen.forcavendaapp.util.SessionManager;
import br.com.galrifen.forcavendaapp.util.Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RoteiroVisitaDAO {
    /**
     * Handle taken from BaseDAO in the constructor and used by every query here; it is also passed
     * to RoteiroVisitaItemDAO, so item writes go to the same database.
     */
    private SQLiteDatabase db;
    /**
     * Used only to build CustomerDAO and SessionManager instances on demand.
     */
    private Context context;

    public RoteiroVisitaDAO(Context context) {
        this.context = context;
        this.db = BaseDAO.getInstance(context);
    }

    /**
     * Saves each Roteiro with its items and reports progress after each route. The Progress type
     * comes from ContaReceberDAO, not the interface at the bottom of this class.
     */
    public void InserirTodos(List<Roteiro> roteiros, ContaReceberDAO.Progress progress) {
        // One ContentValues is reused for every route. That is safe only because each pass puts
        // the same seven keys, so each key overwrites the previous route's value.
        ContentValues cv = new ContentValues();
        RoteiroVisitaItemDAO itemDAO = new RoteiroVisitaItemDAO(db);

        try {
            Integer x = 0;
            for (Roteiro roteiro : roteiros) {
                cv.put("id", roteiro.id);
                // id_api gets the same value as id. estaEnviado later requires id_api > 0.
                cv.put("id_api", roteiro.id);
                cv.put("status", roteiro.status);
                cv.put("descricao", roteiro.descricao);
                cv.put("codvendedor", roteiro.codvendedor);
                cv.put("dataroteiro", roteiro.dataroteiro);
                cv.put("dataversaoregistro", roteiro.dataversaoregistro);
                // Items are written before the old route row is deleted. Exluir removes only the
                // roteirovisita row, never the items.
                itemDAO.InserirTodos(roteiro.items);

                Exluir(roteiro.id.toString());
                db.insert("roteirovisita", null, cv);

                // The index is 0-based and passed after the route is inserted. With three routes
                // the callback receives 0, 1, 2.
                progress.show(x);
                x++;
            }
            // Runs only if the whole loop finishes. An exception part way through leaves the
            // routes already inserted in place and skips the timestamp.
            setDataUltimaAlteracao();
        } catch (Exception e) {
            Util.LogsErros(this.getClass(), e);
            e.printStackTrace();
        } finally {
            cv.clear();
        }
    }

    /**
     * Saves one route and its items. Returns true only if every step ran without an exception. On
     * failure nothing already written is rolled back.
     */
    public boolean Inserir(RoteiroVisitaBean obj) {
        ContentValues cv = new ContentValues();
        RoteiroVisitaItemDAO itemDAO = new RoteiroVisitaItemDAO(db);

        try {
            cv.put("id", obj.getId());
            cv.put("codvendedor", obj.getCodVendedor());
            // The version stamp keeps date and time; the route date below keeps only the day. Both
            // are stored as text, so lookups by dataroteiro must use the same yyyy-MM-dd form.
            cv.put("dataversaoregistro", Util.getStringFromDate(obj.getDataVersaoRegistro(), "yyyy-MM-dd kk:mm:ss"));
            cv.put("dataroteiro", Util.getStringFromDate(obj.getDataroteiro(), "yyyy-MM-dd"));
            cv.put("descricao", obj.getDescricao());
            cv.put("status", obj.getStatus());

            // A bean without an id skips the delete and is inserted with no id value set.
            if (obj.getId() != null)
                Exluir(obj.getId().toString());

            db.insert("roteirovisita", null, cv);
            // Items are inserted one by one after the route row. A failure on the third item
            // leaves the route and the first two items stored, and the method returns false.
            for (RoteiroVisitaItemBean roteirovisitaItem : obj.getRoteiroVisitaItem())
                itemDAO.Inserir(roteirovisitaItem);
            setDataUltimaAlteracao();
            return true;
        } catch (Exception e) {
            Util.LogsErros(this.getClass(), e);
            e.printStackTrace();
            return false;
        } finally {
            cv.clear();
        }
    }

    /**
     * Returns one CustomerBean per route item that belongs to the logged-in seller. There is no
     * DISTINCT, so a client listed in two of the seller's routes appears twice.
     */
    public List<CustomerBean> getClientes() {
        Cursor c = null;

        CustomerDAO customerDAO = new CustomerDAO(context);
        List<CustomerBean> list = new ArrayList<CustomerBean>();
        SessionManager session = new SessionManager(context);


        try {
            // codvendedor is unqualified. It resolves to roteirovisita.codvendedor as long as the
            // item table has no column of that name.
            String sql = "Select cnpjcliente from roteirovisita, roteirovisita_item  where roteirovisita_item.codvisita = roteirovisita.id and codvendedor = ?";
            String[] sqlArgs = new String[]{session.IdUsuarioLogado().toString()};
            c = db.rawQuery(sql, sqlArgs);
            c.moveToFirst();
            while (!c.isAfterLast()) {
                // Whatever getCliente returns, including a missing customer, is added to the list
                // as is.
                CustomerBean customer = customerDAO.getCliente(c.getString(0));
                list.add(customer);
                c.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Util.LogsErros(this.getClass(), e);
        } finally {
            if (c != null)
                c.close();
        }

        return list;
    }

    /**
     * Lists the items of one route together with client names. Because of the inner join, items
     * whose cnpjcliente has no row in clientes are left out.
     */
    public  List<RoteiroVisitaItemBean> getListClientsRoute(String  codVisita){
        List<RoteiroVisitaItemBean> listRoutesItens = new ArrayList<RoteiroVisitaItemBean>();
        RoteiroVisitaItemBean  r = null;
        Cursor c = null;
        CustomerDAO customerDAO = new CustomerDAO(context);
        SessionManager session = new SessionManager(context);
        try {
            // The column order here must match the indices read in cursorToRoteiroVisitaItem.
            // Index 3, r.codvisita, is selected but not copied.
            String sql = "Select c.cpf_cgc,c.nome_razaosocial,c.nome_fantasia,r.codvisita,r.id,r.obsempresa,r.status_item,r.obsvendedor,r.localvendedor from  roteirovisita_item  as r inner join clientes as c on  r.cnpjcliente=c.cpf_cgc where r.codvisita = ?";
            c  = db.rawQuery(sql, new String[]{codVisita});
            c.moveToFirst();
            while (!c.isAfterLast()){
              r= cursorToRoteiroVisitaItem(c);
              listRoutesItens.add(r);
              c.moveToNext();
            }
        }  catch (Exception e){
            Util.LogsErros(this.getClass(),e);
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return listRoutesItens;

    }

    /**
     * Deletes only the route header row. Its items stay in roteirovisita_item unless ExluirItens
     * is called with the same id.
     */
    public void Exluir(String id) {
        String[] sqlArgs = new String[]{id};
        db.delete("roteirovisita", "id = ?", sqlArgs);
    }

    public void ExluirItens(String codVisita) {
        String[] sqlArgs = {codVisita};
        db.delete("roteirovisita_item", "codvisita = ?", sqlArgs);
    }

    /**
     * Returns the stored text in data_ultima_atualizacao for the route table. It falls back to
     * "01/01/0001 00:00:01" when there is no row or the query fails, so callers always get a date
     * string.
     */
    public String getDataUltimaAtualizacao() {
        Cursor c = null;
        try {
            String sql = "SELECT data_ultima_atualizacao FROM  atualizacoes WHERE nome_tabela = ? ";
            String[] sqlArgs = new String[]{"roteirovisita"};
            c = db.rawQuery(sql, sqlArgs);
            c.moveToFirst();
            if (c.isAfterLast())
                return "01/01/0001 00:00:01";

            return c.getString(0);
        } catch (Exception e) {
            e.printStackTrace();
            Util.LogsErros(this.getClass(), e);
        } finally {
            if (c != null)
                c.close();
        }

        return "01/01/0001 00:00:01";
    }

    /**
     * Returns the logged-in seller's routes, newest route date first. The yyyy-MM-dd text format
     * makes the string ordering match date ordering.
     */
    public List<RoteiroVisitaBean> getAll() {
        Cursor c = null;
        List<RoteiroVisitaBean> list = new ArrayList<RoteiroVisitaBean>();
        SessionManager session = new SessionManager(context);
        try {
            String sql;
            // The seller id is joined into the SQL text rather than bound, which is why sqlArgs is
            // empty.
            sql = "SELECT codvendedor,dataversaoregistro,descricao,status,dataroteiro,id FROM  roteirovisita" + " WHERE  codvendedor = " + session.IdUsuarioLogado() + " ORDER BY dataroteiro DESC";
            String[] sqlArgs = new String[]{};
            c = db.rawQuery(sql, sqlArgs);
            c.moveToFirst();
            while (!c.isAfterLast()) {
                RoteiroVisitaBean roteiroVisita = cursorToRoteiroVisita(c);
                list.add(roteiroVisita);
                c.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Util.LogsErros(this.getClass(), e);
        } finally {
            if (c != null)
                c.close();
        }

        return list;

    }

    /**
     * Maps a row from getAll's column order: 0 codvendedor, 2 descricao, 3 status, 4 dataroteiro,
     * 5 id.
     */
    private RoteiroVisitaBean cursorToRoteiroVisita(Cursor cursor) {
        RoteiroVisitaBean roteiroVisitaBean = new RoteiroVisitaBean();

        roteiroVisitaBean.setCodVendedor(cursor.getInt(0));
        // The version date is set to the current moment from Util.getDataAtual(); column 1 is not
        // read.
        roteiroVisitaBean.setDataVersaoRegistro(Util.getDataAtual());
        roteiroVisitaBean.setDescricao(cursor.getString(2));
        roteiroVisitaBean.setStatus(cursor.getString(3));
        roteiroVisitaBean.setId(cursor.getInt(5));

        // Parse errors are caught here, so a bad date leaves dataroteiro unset but still returns
        // the bean with its other fields.
        try {
            roteiroVisitaBean.setDataroteiro(Util.getDate(cursor.getString(4), "yyyy-MM-dd"));
        } catch (Exception e) {
            Util.LogsErros(this.getClass(), e);
            e.printStackTrace();
        }

        return roteiroVisitaBean;
    }

    /**
     * Index map for getListClientsRoute's query: 0 CPF/CNPJ, 1 company name, 2 trade name, 4 item
     * id, 5 to 8 the observation, status and location fields.
     */
    private RoteiroVisitaItemBean cursorToRoteiroVisitaItem(Cursor cursor) {
        RoteiroVisitaItemBean item = new RoteiroVisitaItemBean();
        item.setCnpjcliente(cursor.getString(0));
        item.setRazaosocial(cursor.getString(1));
        item.setNomefantasia(cursor.getString(2));
        item.setId(cursor.getInt(4));
        item.setObsempresa(cursor.getString(5));
        item.setStatusItem(cursor.getString(6));
        item.setObsvendedor(cursor.getString(7));
        item.setLocalvendedor(cursor.getString(8));
        return item;
    }

    /**
     * Recomputes each route's status from its items. Routes with no items keep their current
     * status.
     */
    public void atualizarRoteiroVisita() {
        Cursor c = null;
        List<Integer> roteiros = new ArrayList<Integer>();
        ContentValues cvok = new ContentValues();
        ContentValues cvrm = new ContentValues();
        try {
            String sqlGetIdsRoteiro = "SELECT id FROM roteirovisita";

            c = db.rawQuery(sqlGetIdsRoteiro, null);
            c.moveToFirst();
            while (!c.isAfterLast()) {
				/*Pega cada id de roteiro e confere se existe itens correspondentes
				 * Se existir, atualiza o roteiro para OK caso ele não tenha
				 * nenhum item como RM.
				 */
                int id = c.getInt(0);
                String[] sqlArgs = new String[]{String.valueOf(id)};
                String sqlVerificar = "SELECT id FROM roteirovisita_item WHERE codvisita = ?";
                // Only the row count is used, and the inner cursor is closed straight after so it
                // does not stay open while the outer loop continues.
                Cursor c2 = db.rawQuery(sqlVerificar, sqlArgs);
                int totalItens = c2.getCount();
                c2.close();

                if (totalItens != 0) {
                    //Roteiro encontrado, atualiza para "OK"
                    cvok.put("status", "OK");
                    // The OK update matches only when no item of this route has status_item 'RM'.
                    // For route 7 with items OK and OK, one row changes to OK.
                    String condicionalOk = " id = " + id + " and 'RM' NOT in (SELECT status_item FROM roteirovisita_item WHERE codvisita = " + id
                            + ")";
                    // A result of 0 means some item is 'RM'. With items OK and RM, the OK update
                    // changes nothing, so the second update marks route 7 as RM.
                    if (db.update("roteirovisita", cvok, condicionalOk, null) == 0) {
                        //Se o roteiroitem estiver como "RM"
                        cvrm.put("status", "RM");
                        String sqlUpdateRM = " id = " + id + " and 'RM' in (SELECT status_item FROM roteirovisita_item WHERE codvisita = " + id + ")";
                        db.update("roteirovisita", cvrm, sqlUpdateRM, null);
                    }
                }

                c.moveToNext();

            }

        } catch (Exception e) {
            e.printStackTrace();
            Util.LogsErros(this.getClass(), e);
        } finally {
            if (c != null)
                c.close();
            cvok.clear();
            cvrm.clear();
        }

    }

    /**
     * Reports whether a route counts as sent: the row must exist, have an id_api above zero and
     * have status 'OK'. Rows written by Inserir get no id_api from this class.
     */
    public boolean estaEnviado(Integer idAPP) {
        Cursor c = null;
        try {
            String sql = "SELECT id FROM roteirovisita WHERE id = ? AND id_api > 0 AND status = 'OK'";
            c = db.rawQuery(sql, new String[]{idAPP.toString()});
            c.moveToFirst();

            return c.getCount() > 0;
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
     * Returns the id of the first route on the given day, 0 when none exists, and -1 when the
     * query fails.
     */
    public int consularId(Date data) {
        Cursor c = null;
        int id = 0;
        try {
            String sql = "SELECT id FROM roteirovisita WHERE dataroteiro = ?";
            String[] sqlArgs = new String[]{Util.getStringFromDate(data, "yyyy-MM-dd")};

            c = db.rawQuery(sql, sqlArgs);
            c.moveToFirst();

            if (c.getCount() > 0)
                id = c.getInt(0);

        } catch (Exception e) {
            e.printStackTrace();
            Util.LogsErros(this.getClass(), e);
            id = -1;
        } finally {
            if (c != null)
                c.close();
        }

        return id;
    }

    /**
     * True when a route other than idAPP already uses the given day. This lets the route being
     * edited keep its own date without counting as a clash.
     */
    public boolean hasDateRoute(Date data, Integer idAPP) {
        Cursor c = null;
        boolean possuiData = false;
        try {
            String sql = "SELECT id FROM roteirovisita WHERE dataroteiro = ? AND id != ?";
            String[] sqlArgs = new String[]{Util.getStringFromDate(data, "yyyy-MM-dd"), idAPP.toString()};

            c = db.rawQuery(sql, sqlArgs);
            c.moveToFirst();

            if (c.getCount() > 0)
                possuiData = true;

        } catch (Exception e) {
            e.printStackTrace();
            Util.LogsErros(this.getClass(), e);
        } finally {
            if (c != null)
                c.close();
        }

        return possuiData;
    }

    /**
     * Like consularId, but when no route exists for the day, getInt on the empty cursor throws.
     * The catch then returns -1, so "none" and "error" give the same result here.
     */
    public Integer returnIdRoute(Date data) {
        Cursor c = null;
        Integer idAPP = -1;

        try {
            String sql = "SELECT id FROM roteirovisita WHERE dataroteiro = ?";
            String[] sqlArgs = new String[]{Util.getStringFromDate(data, "yyyy-MM-dd")};

            c = db.rawQuery(sql, sqlArgs);
            c.moveToFirst();
            idAPP = c.getInt(0);
        } catch (Exception e) {
            e.printStackTrace();
            Util.LogsErros(this.getClass(), e);
        } finally {
            if (c != null)
                c.close();
        }

        return idAPP;
    }

    /**
     * Only updates an existing atualizacoes row. If no row named "roteirovisita" exists, nothing
     * is written and no error is raised.
     */
    public void setDataUltimaAlteracao() {
        ContentValues cv = new ContentValues();

        try {
            cv.clear();
            String[] sqlArgs = new String[]{"roteirovisita"};
            cv.put("data_ultima_atualizacao", Util.getStringDataHora(Util.getDataAtual()));
            db.update("atualizacoes", cv, "nome_tabela = ?", sqlArgs);
        } catch (Exception e) {
            e.printStackTrace();
            Util.LogsErros(this.getClass(), e);
        } finally {
            cv.clear();
        }
    }

    /**
     * Counts all routes for every seller; returns -1 if the query fails.
     */
    public Integer totalRegistros() {
        Cursor c = null;
        Integer registros = 0;

        try {
            String sql = "SELECT COUNT(*) FROM roteirovisita";
            c = db.rawQuery(sql, null);
            c.moveToFirst();
            registros = c.getInt(0);
        } catch (Exception e) {
            e.printStackTrace();
            Util.LogsErros(this.getClass(), e);
            registros = -1;
        } finally {
            if (c != null)
                c.close();
        }

        return registros;
    }

    /**
     * Builds one Roteiro for each route that has at least one item with status 'OK' and sync
     * PENDENT (ordinal 0). Only those items are attached. Any failure discards the whole list and
     * returns an empty one.
     */
    public List<Roteiro> consultarRoteirosProntos() {
        String sqlRoteirosProntos = "SELECT codvisita FROM roteirovisita_item WHERE status_item = 'OK'  AND sync = " + RoteiroVisitaDAO.Sync.PENDENT.ordinal() + " GROUP BY codvisita";
        List<Roteiro> roteiros = new ArrayList<Roteiro>();
        Cursor cIdRoteiros = null;
        try {
            cIdRoteiros = db.rawQuery(sqlRoteirosProntos, null);
            cIdRoteiros.moveToFirst();

            while (!cIdRoteiros.isAfterLast()) {
				/*Pega cada codigo de roteiro existente, entao
				 * consulta os dados da tabela pra cada
				 * roteiro.
				 */

                long codVisita = cIdRoteiros.getLong(0);

                String sqlRoteiroProntoPorId = "SELECT * FROM roteirovisita WHERE id = " + codVisita;
                Cursor cRoteiros = db.rawQuery(sqlRoteiroProntoPorId, null);
                cRoteiros.moveToFirst();
                //Pegar os dados de cada roteiro

                Roteiro r = new Roteiro();
                // SELECT * is read by position, so these indices assume the table's column order:
                // 1 codvendedor, 3 dataroteiro, 4 descricao, 5 status, 6 id.
                r.codvendedor = cRoteiros.getInt(1);
                r.dataroteiro = cRoteiros.getString(3);
                r.descricao = cRoteiros.getString(4);
                r.status = cRoteiros.getString(5);
                r.id = cRoteiros.getLong(6);
                cRoteiros.close();

                //Pegando todos os itens
                String sqlItens = "SELECT * FROM roteirovisita_item WHERE status_item = 'OK'  AND sync = " + RoteiroVisitaDAO.Sync.PENDENT.ordinal() + " AND codvisita = " + codVisita;
                Cursor cRoteiroItens = db.rawQuery(sqlItens, null);
                cRoteiroItens.moveToFirst();
                List<RoteiroItem> items = new ArrayList<RoteiroItem>();

                while (!cRoteiroItens.isAfterLast()) {
                    RoteiroItem ri = new RoteiroItem();
                    // Positions 0 to 9 follow the item table's column order. idApp is the local
                    // item id that atualizarRoteirosEnviados uses later.
                    ri.idApp = cRoteiroItens.getLong(0);
                    ri.codVisita = cRoteiroItens.getLong(1);
                    ri.cnpjCliente = cRoteiroItens.getString(2);
                    ri.razaoSocial = cRoteiroItens.getString(3);
                    ri.nomeFantasia = cRoteiroItens.getString(4);
                    ri.cidadeCliente = cRoteiroItens.getString(5);
                    ri.obsEmpresa = cRoteiroItens.getString(6);
                    ri.statusItem = cRoteiroItens.getString(7);
                    ri.obsVendedor = cRoteiroItens.getString(8);
                    ri.localVendedor = cRoteiroItens.getString(9);
                    items.add(ri);
                    cRoteiroItens.moveToNext();
                }
                cRoteiroItens.close();

                //Termina de popular o roteiro
                r.items = items;

                roteiros.add(r);
                cIdRoteiros.moveToNext();
            }


        } catch (Exception e) {
            e.printStackTrace();
            Util.LogsErros(this.getClass(), e);
            roteiros = new ArrayList<Roteiro>();
        } finally {
            if (cIdRoteiros != null)
                cIdRoteiros.close();
        }

        return roteiros;
    }

    /**
     * Marks every item of the given routes as DONE (ordinal 1) by its local id. An exception stops
     * the loop, and items already updated stay DONE.
     */
    public void atualizarRoteirosEnviados(List<Roteiro> roteirosEnviados) {
        try {
            for (Roteiro r : roteirosEnviados) {
                for (RoteiroItem ri : r.items) {
                    ContentValues cv = new ContentValues();

                    cv.put("sync", Sync.DONE.ordinal());
                    db.update("roteirovisita_item", cv, "id == " + ri.idApp.toString(), null);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Util.LogsErros(this.getClass(), e);

        }
    }

    /**
     * Stored as ordinals, so PENDENT is 0 and DONE is 1. Reordering or inserting constants would
     * change the meaning of rows already saved.
     */
    private enum Sync {
        PENDENT, DONE;
    }

    /**
     * Callback that receives a progress value as an Integer.
     */
    public interface Progress {
        void show(Integer progress);
    }
}
