/*
 * Mirrors receivable accounts into the local SQLite table conta_receber and reads them back per
 * client, with each account's installments kept in the parcel table through
 * ContaReceberParcelaDAO. InserirTodos replaces both tables in one transaction, inserting each
 * account and then its installments on the same handle. Reads map rows by column position in
 * cursorToBean, which runs a second query per account to attach its installments.
 */
package br.com.galrifen.forcavendaapp.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.galrifen.forcavendaapp.bean.ContaReceberBean;
import br.com.galrifen.forcavendaapp.stubs.ContaReceber;
import br.com.galrifen.forcavendaapp.util.Util;

import java.util.ArrayList;
import java.util.List;

public class ContaReceberDAO {

    private static String TABLE = "conta_receber";
    /**
     * Order matters: cursorToBean reads these columns by index, so status is 0, valor_total is 8
     * and total_contas_pendente is 9. Reordering here without changing the getters puts values in
     * the wrong fields.
     */
    private static String[] COLUMNS = {
        "status",
        "codigo_conta",
        "codigo_cliente",
        "codigo_vendedor",
        "cupom_fiscal",
        "codigo_orcamento",
        "tipo_documento",
        "quantidade_parcelas",
        "valor_total",
        "total_contas_pendente"
    };
    private SQLiteDatabase DB;
    private BaseDAO dbHelper;
    private Cursor cursor = null;
    private Context context;

    public ContaReceberDAO(Context context) {
        this.context = context;
        DB = BaseDAO.getInstance(context);
    }

    // Elimina todos os registros da tabela.
    public void ExcluirTudo() {
        DB.delete(TABLE, null, null);
    }


    /**
     * Replaces all accounts and installments with the given list. On any exception the error is
     * logged and the transaction is never marked successful, so endTransaction rolls back the
     * deletes and inserts and the previous data stays.
     */
    public void InserirTodos(List<ContaReceber> contas, Progress callback) {
        ContentValues values = new ContentValues();
        ContaReceberParcelaDAO contaReceberParcelaDAO = new ContaReceberParcelaDAO(context);
        DB.beginTransaction();
        try {

            this.ExcluirTudo();
            // Passing DB makes the installment delete run on this transaction's handle.
            contaReceberParcelaDAO.ExcluirTudo(DB);

            Integer count = 0;
            // One ContentValues is reused, and every key is put again on each pass, so no value
            // from the previous account carries into the next row.
            for (ContaReceber conta : contas) {
                values.put("status", conta.status);
                values.put("valor_total", Double.valueOf(conta.valorTotal));
                values.put("codigo_conta", conta.codigoConta);
                values.put("cupom_fiscal", conta.cupomFiscal);
                values.put("tipo_documento", conta.tipoDocumento);
                values.put("codigo_cliente", conta.codigoCliente);
                values.put("codigo_vendedor", conta.codigoVendedor);
                values.put("codigo_orcamento", conta.codigoOrcamento);
                values.put("quantidade_parcelas", conta.quantidadeParcelas);
                values.put("total_contas_pendente", conta.totalContasPendente);
                DB.insert(TABLE, null, values);
                // The installment DAO catches and logs its own errors, so a failed installment
                // insert does not reach the catch below.
                contaReceberParcelaDAO.InserirTodos(DB, conta.parcelas);
                // Post-increment means the callback sees 0 after the first account and 1 after the
                // second, so the last value is the list size minus one.
                callback.show(count++);
            }
            DB.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            Util.LogsErros(getClass(), e);
        } finally {
            DB.endTransaction();
            values.clear();
        }
    }

    // Armazena a data da última atualização.
    public void setDataUltimaAlteracao() {
        ContentValues values = new ContentValues();
        try {
            values.clear();
            String[] where = new String[]{TABLE};
            values.put("data_ultima_atualizacao", Util.getStringDataHora(Util.getDataAtual()));
            // Only updates an existing atualizacoes row named conta_receber. If there is no such
            // row, nothing is written and no error is raised.
            DB.update("atualizacoes", values, "nome_tabela = ?", where);
        } catch (Exception e) {
            e.printStackTrace();
            Util.LogsErros(getClass(), e);
        } finally {
            values.clear();
        }
    }

    // Retorna a quantidade de registros da tabela, ou -1 em caso de erro.
    public Integer totalRegistros() {
        Integer qtd = -1;
        Cursor cursor = null;
        try {
            // COUNT(*) always returns exactly one row, so an empty table yields 0, not -1.
            cursor = DB.rawQuery("SELECT COUNT(*) FROM " + TABLE, null);
            cursor.moveToFirst();
            qtd = cursor.getInt(0);
        } catch (Exception e) {
            e.printStackTrace();
            Util.LogsErros(getClass(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return qtd;
    }

    public List<ContaReceberBean> ConsultarContasCliente(String codigoCliente) throws Exception {
        String[] args = {codigoCliente};
        Cursor cur = DB.query(TABLE, COLUMNS, "codigo_cliente = ? ", args, null, null, null);
        List<ContaReceberBean> contas = new ArrayList<>();
        try {
            // With no matches, moveToFirst fails and isAfterLast is already true, so an empty list
            // is returned.
            cur.moveToFirst();
            while (!cur.isAfterLast()) {
                ContaReceberBean conta = cursorToBean(cur);
                contas.add(conta);
                cur.moveToNext();
            }
        } finally {
            cur.close();
        }
        return contas;
    }

    // Converte o cursor recebido para bean.
    private ContaReceberBean cursorToBean(Cursor cur) {
        ContaReceberBean conta = new ContaReceberBean();
        conta.setStatus(cur.getString(0));
        conta.setCodigoConta(cur.getInt(1));
        conta.setCodigoCliente(cur.getInt(2));
        conta.setCodigoVendedor(cur.getInt(3));
        conta.setCupomFiscal(cur.getString(4));
        conta.setCodigoOrcamento(cur.getInt(5));
        conta.setTipoDocumento(cur.getString(6));
        conta.setQuantidadeParcelas(cur.getInt(7));
        conta.setValorTotal(cur.getDouble(8));
        conta.setTotalContasPendente(cur.getInt(9));
        // A parcel lookup that throws is logged and replaced by an empty list, so one account's
        // failure does not abort the whole client query.
        ContaReceberParcelaDAO dao = new ContaReceberParcelaDAO(context);
        try {
            conta.setParcelas(dao.ConsultarParcelas(conta.getCodigoConta().toString()));
        } catch (Exception e) {
            e.printStackTrace();
            Util.LogsErros(ContaReceberDAO.class, e);
            conta.setParcelas(new ArrayList<>());
        }
        return conta;
    }

    public String getDataUltimaAlteracao() throws Exception {
        String[] where = new String[]{TABLE};
        String[] cols = new String[]{"data_ultima_atualizacao"};
        Cursor cur = DB.query("atualizacoes", cols, "nome_tabela = ?", where, null, null, null);
        try {
            // With no atualizacoes row for this table, getString has no current row and throws to
            // the caller. The finally block still closes the cursor.
            cur.moveToFirst();
            return cur.getString(0);
        } finally {
            cur.close();
        }
    }

    /**
     * Receives the zero-based index of the account just inserted, once per account.
     */
    public interface Progress {
        void show(Integer qtd);
    }


}
