/*
 * Stores and queries the local SQLite product catalogue and turns rows into ProductBean objects.
 * Search methods build the same filter (price above zero, in-line items, description or code or
 * EAN match, optionally limited to the logged-in seller's linked products) and page it with limit
 * and offset. Price-aware lookups then adjust the sale price with either a price-table value or a
 * payment-code percentage. Most reads share one cursor field that each method closes in its
 * finally block through cursorClose. Sync writes replace rows by deleting the product code before
 * inserting it and record the sync time in the atualizacoes table.
 */
package br.com.galrifen.forcavendaapp.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.galrifen.forcavendaapp.bean.Cod_PagamentoBean;
import br.com.galrifen.forcavendaapp.bean.Cod_TabelaPrecoBean;
import br.com.galrifen.forcavendaapp.bean.PedidoItemBean;
import br.com.galrifen.forcavendaapp.bean.ProductBean;
import br.com.galrifen.forcavendaapp.controller.pedido.GerarPedidoActivity;
import br.com.galrifen.forcavendaapp.stubs.ProductStub;
import br.com.galrifen.forcavendaapp.util.SessionManager;
import br.com.galrifen.forcavendaapp.util.Util;

import java.util.ArrayList;
import java.util.List;

public class ProductDAO {

    private BaseDAO dbHelper;
    private SQLiteDatabase database;
    private SessionManager session;
    /**
     * Holds "%" when Util.config_porcentagem is false, which switches description searches from
     * prefix to contains matching. Otherwise it stays empty.
     */
    private String porcentagem = "";

    /**
     * Supplies per-table prices to ConsultarProduto and getProdutoByCodTabelaPrecoAndCodigo.
     */
    private PricesTableDAO precoDAO;
    /**
     * Shared by most queries. A method that calls another query method must let that call finish
     * before assigning this field, because the callee closes whatever cursor the field holds when
     * it returns.
     */
    private Cursor cursor = null;
    /**
     * When true, the sale price and cost columns are swapped on write in save(ProductBean) and
     * swapped back on read in cursorToProduto. A bean saved and reloaded with the same flag
     * therefore keeps its own values.
     */
    private boolean VenderComoPrecoDeCusto = false;

    /**
     * The order must match the positional indexes read in cursorToProduto. Queries using SELECT *
     * rely on the produtos table having its columns in this same order, with any joined columns
     * after them.
     */
    private String[] colunas = new String[]{"cod_interno", "cod_referencia", "peso_variavel",
            "cod_ean1", "cod_ean2", "cod_ean3", "descricao_completa", "descricao_reduzida",
            "fracionado", "emb_venda", "data_cadastro", "sit_tributaria", "icms_venda",
            "novo_custo", "preco_venda", "cst", "ncm", "complemento", "descontomaximo",
            "marca", "estoque", "controlar_grade", "em_linha", "qtd_emb_venda", "utilizamix"};

    /**
     * The steps run in order: advanced settings are loaded into Util before setConfig reads
     * Util.config_porcentagem, and the cost flag is read once here, so later setting changes need
     * a new instance.
     */
    public ProductDAO(Context context) {
        this.database = BaseDAO.getInstance(context);
        session = new SessionManager(context);
        Util.setSettingsAdvanceds(context);
        setConfig();
        SettingsMobileDAO settingsMobileDAO = new SettingsMobileDAO(context);

        precoDAO = new PricesTableDAO(context);

        if (settingsMobileDAO.PrecoCustoEstaAtivado()) {

            VenderComoPrecoDeCusto = true;
        }

    }

    /**
     * Sets only the database. Session, precoDAO and porcentagem stay unset, so this form suits
     * methods that touch only the database, such as save, deleteById, InserirTodos and the lookups
     * that do not use prices.
     */
    public ProductDAO(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * Safe to call repeatedly; it skips a null or already closed cursor.
     */
    public void cursorClose() {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    public void setConfig() {

        if (!Util.config_porcentagem) {
            porcentagem = "%";
        }
    }

    /**
     * Returns an extra clause starting with "or", placed inside the description condition. For
     * "caf" in contains mode it yields or (descricao_reduzida like '%caf%'). In prefix mode it
     * yields nothing, so the reduced description is not searched.
     */
    public String DescricaoReduzida(String valor) {
        String Porcentagem = "";

        if (porcentagem.equals("%")) {
            Porcentagem = "or (descricao_reduzida like '%" + valor + "%')";
        } else {
            Porcentagem = "";
        }
        return Porcentagem;
    }

    /**
     * The limit and offset are bound in that order to match "limit ? OFFSET ?". If the search
     * fails partway, the rows read so far are still returned.
     */
    public List<ProductBean> getProdutos(String pesquisa, Integer offset, Integer limit) {
        List<ProductBean> produtos = new ArrayList<>();
        try {
            String sql = "";
            String[] _args = new String[]{limit.toString(), offset.toString()};
            // escape quotes so the search term stays inside the SQL literals
            pesquisa = pesquisa == null ? null : pesquisa.replace("'", "''");

            // Sellers with rows in produtos_vendedor see only their linked products. Sellers with
            // no linked products see the whole catalogue. This call closes its own cursor before
            // the new one is stored in the field.
            if (ExisteProdutoVinculado(String.valueOf(session.IdUsuarioLogado()))) {
                // Here cod_interno must equal the term exactly, while the EAN columns use like
                // without wildcards. That still matches whole values, ignoring ASCII case.
                sql = "SELECT * FROM  produtos inner join produtos_vendedor on cod_interno = id_produto where preco_venda >0 and em_linha='S' and " +
                        "id_vendedor=" + session.IdUsuarioLogado() + "  and  ((descricao_completa like '" + porcentagem + pesquisa + "%') " + DescricaoReduzida(pesquisa) + " " +
                        "or (cod_interno='" + pesquisa + "')   or (cod_ean1 like '" + pesquisa + "') or " +
                        "(cod_ean2  like '" + pesquisa + "') or (cod_ean3 like '" + pesquisa + "')) order by descricao_completa limit ? OFFSET ?";
            } else {
                // With porcentagem "%" and term "caf", the description test becomes like '%caf%'.
                // With it empty, it becomes like 'caf%' and matches only prefixes.
                sql = "SELECT * FROM  produtos where preco_venda >0 and em_linha='S' and  ((descricao_completa like '" + porcentagem + pesquisa + "%') "
                        + DescricaoReduzida(pesquisa) + " or (cod_interno like '" + pesquisa + "')  or (cod_ean1 like '" + pesquisa + "') or " +
                        "(cod_ean2  like '" + pesquisa + "') or (cod_ean3 like '" + pesquisa + "')) order by descricao_completa limit ? OFFSET ?";
            }
            cursor = database.rawQuery(sql, _args);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ProductBean produto = cursorToProduto(cursor);
                produtos.add(produto);
                cursor.moveToNext();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Util.LogsErros(this.getClass(), ex);
        } finally {
            cursorClose();
        }
        return produtos;
    }

    /**
     * Counts the rows the search filter matches, without paging, so callers can work out how many
     * pages getProdutos or ConsultarProduto will return. Returns 0 on any error.
     */
    public Integer getQtdProduto(String pesquisa) {
        try {
            String sql = "";
            String[] _args = new String[]{};
            Integer total = 0;
            // escape quotes so the search term stays inside the SQL literals
            pesquisa = pesquisa == null ? null : pesquisa.replace("'", "''");

            if (ExisteProdutoVinculado(String.valueOf(session.IdUsuarioLogado()))) {
                sql = "select count(*) from produtos inner join produtos_vendedor on cod_interno = id_produto  where " +
                        "preco_venda >0 and em_linha='S' and id_vendedor=" + session.IdUsuarioLogado() + " and ((descricao_completa like '" + porcentagem + pesquisa + "%') "
                        + DescricaoReduzida(pesquisa) + " or (cod_interno like '" + pesquisa + "') or (cod_ean1 like '" + pesquisa + "')" +
                        " or (cod_ean2  like '" + pesquisa + "') or (cod_ean3 like '" + pesquisa + "'))";
            } else {
                sql = "select count(*) from produtos where preco_venda >0 and em_linha='S' and ((descricao_completa like '" + porcentagem + pesquisa + "%') "
                        + DescricaoReduzida(pesquisa) + " or (cod_interno like '" + pesquisa + "')  or (cod_ean1 like '" + pesquisa + "')" +
                        " or (cod_ean2  like '" + pesquisa + "') or (cod_ean3 like '" + pesquisa + "') )";
            }

            cursor = database.rawQuery(sql, _args);
            cursor.moveToFirst();
            // count(*) always yields exactly one row, so reading column 0 after moveToFirst is
            // valid even when nothing matches.
            total = cursor.getInt(0);
            return total;
        } catch (Exception ex) {
            ex.printStackTrace();
            Util.LogsErros(this.getClass(), ex);
            return 0;
        } finally {
            cursorClose();
        }
    }

    /**
     * Runs the same filtered page as getProdutos, then adjusts each product's sale price. The
     * static GerarPedidoActivity.EstaComTabelaPreco flag decides whether the price-table bean or
     * the payment-code bean is read. The other one is not touched.
     */
    public List<ProductBean> ConsultarProduto(Cod_PagamentoBean cod_pagamentoBean, String pesquisa, Integer offset, Integer limit, Cod_TabelaPrecoBean cod_TabelaPrecoBean) {
        List<ProductBean> produtos = new ArrayList<>();
        try {
            String sql = "";
            String[] _args = new String[]{limit.toString(), offset.toString()};
            // escape quotes so the search term stays inside the SQL literals
            pesquisa = pesquisa == null ? null : pesquisa.replace("'", "''");
            if (ExisteProdutoVinculado(String.valueOf(session.IdUsuarioLogado()))) {
                sql = "SELECT * FROM  produtos inner join produtos_vendedor on cod_interno = id_produto where preco_venda >0 and em_linha='S' and " +
                        "id_vendedor=" + session.IdUsuarioLogado() + "  and  ((descricao_completa like '" + porcentagem + pesquisa + "%') " + DescricaoReduzida(pesquisa) + " or (cod_interno like '" + pesquisa + "')  or (cod_ean1 like '" + pesquisa + "') " +
                        "or (cod_ean2  like '" + pesquisa + "') or (cod_ean3 like '" + pesquisa + "')) order by descricao_completa limit ? OFFSET ?";
            } else {
                sql = "SELECT * FROM  produtos where preco_venda >0 and em_linha='S' and  ((descricao_completa like '" + porcentagem + pesquisa + "%') " + DescricaoReduzida(pesquisa) + " or (cod_interno like '" + pesquisa + "') or (cod_ean1 like '" + pesquisa + "')" +
                        " or (cod_ean2  like '" + pesquisa + "') or (cod_ean3 like '" + pesquisa + "')) order by descricao_completa limit ? OFFSET ?";
            }

            cursor = database.rawQuery(sql, _args);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ProductBean produto = cursorToProduto(cursor);
                double preco = Util.getDouble(produto.getSalePrice());
                if (GerarPedidoActivity.EstaComTabelaPreco) {
                    double preco_produto = 0;
                    // A zero price from the table leaves the stored sale price in place.
                    preco_produto = precoDAO.PegarPreco(cod_TabelaPrecoBean.getCodigo(), produto.cod_interno);
                    if (preco_produto != 0) {
                        produto.setPreco_venda(Util.getDouble(preco_produto));
                    }

                } else {

                    // The payment percentage is added on top of the price. For 10.00 at 5 the
                    // extra is 0.50 and the new price is 10.50; at -10 it becomes 9.00. A
                    // percentage of 0 leaves the price as it was.
                    double valor = preco * (Util.getDouble(cod_pagamentoBean.getPercentual()) / 100);
                    double newValor = preco + valor;
                    if (Util.getDouble(cod_pagamentoBean.getPercentual()) != 0) {
                        produto.setPreco_venda(Util.getDouble(newValor));
                    }
                }
                produtos.add(produto);
                cursor.moveToNext();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Util.LogsErros(this.getClass(), ex);
        } finally {
            cursorClose();
        }
        return produtos;
    }

    /**
     * Deletes each given product by its code. An exception stops the loop, and the deletions
     * already made remain.
     */
    public void ExcluirProdutoMateriaPrima(List<ProductStub> produtos) {
        try {
            for (ProductStub produto : produtos) {
                deleteById(produto.codInterno);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Util.LogsErros(this.getClass(), e);
        }
    }

    /**
     * A null cod_interno throws a NullPointerException from toString before any delete runs.
     */
    public void deleteById(Integer cod_interno) {
        String[] _args = new String[]{cod_interno.toString()};
        database.delete("produtos", "cod_interno = ? ", _args);
    }

    public void ExcluirTodos() {
        // A null where clause removes every row in the table.
        database.delete("produtos", null, null);
    }

    /**
     * Inserts without deleting first and returns the new row id. If the values cannot be collected
     * or inserted with an exception, it returns 0.
     */
    public long save(ProductBean produto) {
        ContentValues values = new ContentValues();
        try {
            values.put("cod_interno", produto.getCod_interno());
            values.put("cod_referencia", produto.getCod_referencia());
            values.put("peso_variavel", produto.getPeso_variavel());
            values.put("cod_ean1", produto.getCod_ean1());
            values.put("cod_ean2", produto.getCod_ean2());
            values.put("cod_ean3", produto.getCod_ean3());
            values.put("descricao_completa", produto.getDescricao_completa());
            values.put("descricao_reduzida", produto.getDescricao_reduzida());
            values.put("fracionado", produto.getFracionado());
            values.put("emb_venda", produto.getEmb_venda());
            values.put("data_cadastro", produto.getData_cadastro());
            values.put("sit_tributaria", produto.getSit_tributaria());
            values.put("icms_venda", produto.getIcms_venda());
            // Both columns are written swapped here so that cursorToProduto, which swaps them
            // again on read, hands back the bean's original cost and sale price.
            if (VenderComoPrecoDeCusto) {
                values.put("preco_venda", produto.getNovo_custo());
                values.put("novo_custo", produto.getSalePrice());
            } else {
                values.put("novo_custo", produto.getNovo_custo());
                values.put("preco_venda", produto.getSalePrice());
            }


            values.put("cst", produto.getCst());
            values.put("ncm", produto.getNcm());
            values.put("complemento", produto.getComplemento());
            values.put("descontomaximo", produto.getDescontomaximo());
            values.put("marca", produto.getMarca());
            values.put("estoque", produto.getEstoque());
            values.put("controlar_grade", produto.getControlarGrade());
            values.put("em_linha", produto.getEmLinha());
            values.put("qtd_emb_venda", produto.getQtd_emb_venda());
            values.put("utilizamix", produto.getUtilizaMix());
            // SQLite table names are case-insensitive, so "Produtos" is the same table as
            // "produtos".
            return database.insert("Produtos", null, values);
        } catch (Exception ex) {
            ex.printStackTrace();
            Util.LogsErros(this.getClass(), ex);
            return 0;
        } finally {
            values.clear();
        }
    }

    /**
     * Writes a synced product as a replacement: any row with the same code is deleted, then the
     * new one is inserted. The stub carries no complemento or descontomaximo, so those columns are
     * not written. No cost swap is applied.
     */
    public long save(ProductStub product) {
        ContentValues values = new ContentValues();
        try {
            values.put("cod_interno", product.codInterno);
            values.put("cod_referencia", product.codReferencia);
            values.put("peso_variavel", product.pesoVariavel);
            values.put("cod_ean1", product.codEan1);
            values.put("cod_ean2", product.codEan2);
            values.put("cod_ean3", product.codEan3);
            values.put("descricao_completa", product.descricaoCompleta);
            values.put("descricao_reduzida", product.descricaoReduzida);
            values.put("fracionado", product.fracionado);
            values.put("emb_venda", product.embVenda);
            values.put("data_cadastro", product.dataCadastro);
            values.put("sit_tributaria", product.sitTributaria);
            values.put("icms_venda", product.icmsVenda);
            values.put("novo_custo", product.novoCusto);
            values.put("preco_venda", product.precoVenda);
            values.put("cst", product.cst);
            values.put("ncm", product.ncm);
            values.put("estoque", product.estoque);
            values.put("controlar_grade", product.controlarGrade);
            values.put("em_linha", product.emLinha);
            values.put("qtd_emb_venda", product.qtdEmbVenda);
            values.put("marca", product.marca);
            values.put("utilizamix", product.utilizaMix);


            deleteById(product.codInterno);

            return database.insert("Produtos", null, values);

        } catch (Exception ex) {
            ex.printStackTrace();
            Util.LogsErros(this.getClass(), ex);
            return 0;
        } finally {
            values.clear();
        }
    }

    /**
     * One ContentValues is reused for all items. Every iteration puts the same set of keys, so no
     * value carries over from the previous product. Each product is written delete-then-insert.
     * The first exception returns false, and the rows already written remain.
     */
    public boolean InserirTodos(List<ProductStub> produtos) {
        ContentValues values = new ContentValues();
        try {
            for (int cont = 0; cont < produtos.size(); cont++) {
                values.put("cod_interno", produtos.get(cont).codInterno);
                values.put("cod_referencia", produtos.get(cont).codReferencia);
                values.put("peso_variavel", produtos.get(cont).pesoVariavel);
                values.put("cod_ean1", produtos.get(cont).codEan1);
                values.put("cod_ean2", produtos.get(cont).codEan2);
                values.put("cod_ean3", produtos.get(cont).codEan3);
                values.put("descricao_completa", produtos.get(cont).descricaoCompleta);
                values.put("descricao_reduzida", produtos.get(cont).descricaoReduzida);
                values.put("fracionado", produtos.get(cont).fracionado);
                values.put("emb_venda", produtos.get(cont).embVenda);
                values.put("data_cadastro", produtos.get(cont).dataCadastro);
                values.put("sit_tributaria", produtos.get(cont).sitTributaria);
                values.put("icms_venda", produtos.get(cont).icmsVenda);
                values.put("novo_custo", produtos.get(cont).novoCusto);
                values.put("preco_venda", produtos.get(cont).precoVenda);
                values.put("cst", produtos.get(cont).cst);
                values.put("ncm", produtos.get(cont).ncm);
                values.put("estoque", produtos.get(cont).estoque);
                values.put("controlar_grade", produtos.get(cont).controlarGrade);
                values.put("em_linha", produtos.get(cont).emLinha);
                values.put("qtd_emb_venda", produtos.get(cont).qtdEmbVenda);
                values.put("marca", produtos.get(cont).marca);
                values.put("utilizamix", produtos.get(cont).utilizaMix);

                deleteById(produtos.get(cont).codInterno);


                database.insert("produtos", null, values);
            }
            return true;
        } catch (Exception ex) {
            Util.LogsErros(this.getClass(), ex);
            ex.printStackTrace();
            return false;
        } finally {
            values.clear();
        }
    }

    /**
     * Only in-line products are found. A missing or out-of-line code, or any error, yields the
     * fixed "not registered" message instead of null.
     */
    public String getDescricao(String cod_interno) {
        try {
            cursor = database.query("produtos", new String[]{"descricao_completa"}, " cod_interno =? and em_linha='S' ", new String[]{cod_interno}, null, null, null, null);
            cursor.moveToFirst();
            if (cursor.isAfterLast()) return "Produto não cadastrado";
            return cursor.getString(0);
        } catch (Exception ex) {
            ex.printStackTrace();
            Util.LogsErros(this.getClass(), ex);
            return "Produto não cadastrado";
        } finally {
            cursorClose();
        }
    }


    /**
     * The filter is inserted as raw SQL before the other conditions, so it must be a complete
     * boolean expression such as marca = 'X'. The statement is also left in the static
     * Util.SQLStr. It uses a local cursor and no catch, so query errors reach the caller.
     */
    public List<ProductBean> ConsultarEspecifica(String filtro) {
        List<ProductBean> produtos = new ArrayList<>();

        Util.SQLStr = ("select *  from produtos  where " + filtro + " and preco_venda >0 and em_linha='S' ORDER by descricao_completa");
        Cursor cursor = database.rawQuery(Util.SQLStr, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ProductBean produto = cursorToProduto(cursor);
            produtos.add(produto);
            cursor.moveToNext();
        }

        cursor.close();
        return produtos;
    }

    /**
     * Reads purely by column position, so the cursor must list the produtos columns in the order
     * of colunas starting at index 0.
     */
    private ProductBean cursorToProduto(Cursor cursor) {
        ProductBean produto = new ProductBean();
        produto.setCod_interno(cursor.getString(0));
        produto.setCod_referencia(cursor.getString(1));
        produto.setPeso_variavel(cursor.getString(2));
        produto.setCod_ean1(cursor.getString(3));
        produto.setCod_ean2(cursor.getString(4));
        produto.setCod_ean3(cursor.getString(5));
        produto.setDescricao_completa(cursor.getString(6));
        produto.setDescricao_reduzida(cursor.getString(7));
        produto.setFracionado(cursor.getString(8));
        produto.setEmb_venda(cursor.getString(9));
        produto.setData_cadastro(cursor.getString(10));
        produto.setSit_tributaria(cursor.getString(11));
        produto.setIcms_venda(cursor.getString(12));
        produto.setNovo_custo(cursor.getString(13));
        produto.setPreco_venda(cursor.getString(14));

        // Reverses the swap made in save(ProductBean) when cost-price selling is on. Position 14
        // then feeds the cost and position 13 feeds the sale price.
        if (VenderComoPrecoDeCusto) {
            produto.setNovo_custo(cursor.getString(14));
            produto.setPreco_venda(cursor.getString(13));
        }

        produto.setCst(cursor.getString(15));
        produto.setNcm(cursor.getString(16));
        produto.setComplemento(cursor.getString(17));
        produto.setDescontomaximo(cursor.getString(18));
        produto.setMarca(cursor.getString(19));
        produto.setStock(cursor.getString(20));
        produto.setControlarGrade(cursor.getInt(21));
        produto.setEmLinha(cursor.getString(22));
        produto.setQtd_emb_venda(cursor.getDouble(23));
        produto.setUtilizaMix(cursor.getInt(24));
        return produto;
    }

    /**
     * Reads the last sync time stored for the produtos table. The fixed earliest timestamp is
     * returned when no row exists or the query fails.
     */
    public String getDataUltimaAtualizacao() {
        try {
            String nome_tabela = "produtos";
            String[] selectionArgs = new String[]{nome_tabela};
            cursor = database.rawQuery("SELECT data_ultima_atualizacao FROM  atualizacoes WHERE nome_tabela = ? ", selectionArgs);
            cursor.moveToFirst();
            if (cursor.isAfterLast()) return "01/01/0001 00:00:01";
            return cursor.getString(0);
        } catch (Exception ex) {
            ex.printStackTrace();
            Util.LogsErros(this.getClass(), ex);
            return "01/01/0001 00:00:01";
        } finally {
            cursorClose();
        }


    }

    /**
     * Passes colunas explicitly so the positions match cursorToProduto. It does not filter by
     * em_linha and returns an empty bean, never null, when the code is not found.
     */
    public ProductBean getProductById(String cod_interno) {
        try {
            cursor = database.query("produtos", colunas, " cod_interno =? ", new String[]{cod_interno}, null, null, null, null);
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                return cursorToProduto(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Util.LogsErros(this.getClass(), e);
        } finally {
            cursorClose();
        }
        return new ProductBean();
    }

    /**
     * Matches the code against any of the three EAN columns of in-line products and maps the first
     * row found. Returns null when nothing matches or on error.
     */
    public ProductBean getProdutoByEAN(String ean) {
        try {

            cursor = database.query("produtos", colunas, " em_linha='S' AND ( cod_ean1 = ? OR cod_ean2 = ? OR cod_ean3 = ? ) ", new String[]{ean, ean, ean}, null, null, null, null);

            cursor.moveToFirst();

            if (cursor.isAfterLast()) {
                return null;
            }

            return cursorToProduto(cursor);

        } catch (Exception ex) {

            ex.printStackTrace();
            Util.LogsErros(this.getClass(), ex);
            return null;
        } finally {
            cursorClose();
        }
    }

    /**
     * Applies the same payment percentage as ConsultarProduto to a single product. For example, a
     * 20.00 price at 10 becomes 22.00. An unknown code returns an empty bean.
     */
    public ProductBean getProdutoByCodPagamentoAndCodigo(Cod_PagamentoBean cod_pagamentoBean, String cod_interno) {
        ProductBean produto = new ProductBean();
        try {
            double valor = 0, newValor = 0;
            cursor = database.query("produtos", colunas, " cod_interno =? ", new String[]{cod_interno}, null, null, null, null);
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                produto = cursorToProduto(cursor);
                double preco = Util.getDouble(produto.getSalePrice());
                valor = preco * ((Util.getDouble(cod_pagamentoBean.getPercentual())) / 100);
                newValor = preco + valor;
                if (Util.getDouble(cod_pagamentoBean.getPercentual()) != 0) {
                    produto.setPreco_venda(Util.getDouble(newValor));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Util.LogsErros(this.getClass(), e);
        } finally {
            cursorClose();
        }
        return produto;
    }

    /**
     * Replaces the stored sale price with the price-table price unless the table returns 0. An
     * unknown code returns an empty bean.
     */
    public ProductBean getProdutoByCodTabelaPrecoAndCodigo(Cod_TabelaPrecoBean cod_TabelaPrecoBean, String cod_interno) {
        ProductBean produto = new ProductBean();
        try {
            double preco = 0;
            cursor = database.query("produtos", colunas, " cod_interno =? ", new String[]{cod_interno}, null, null, null, null);
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                produto = cursorToProduto(cursor);
                preco = precoDAO.PegarPreco(cod_TabelaPrecoBean.getCodigo(), produto.cod_interno);
                if (preco != 0) {
                    produto.setPreco_venda(Util.getDouble(preco));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Util.LogsErros(this.getClass(), e);
        } finally {
            cursorClose();
        }
        return produto;
    }

    /**
     * True when the seller has at least one row in produtos_vendedor. Errors count as false, which
     * sends the search methods to the whole catalogue.
     */
    public Boolean ExisteProdutoVinculado(String idVendedor) {
        try {
            String[] _args = new String[]{idVendedor};
            String sql = "select count(*) from produtos_vendedor where id_vendedor=?";
            cursor = database.rawQuery(sql, _args);
            cursor.moveToFirst();
            return cursor.getInt(0) > 0;
        } catch (Exception e) {
            e.printStackTrace();
            Util.LogsErros(this.getClass(), e);
            return false;
        } finally {
            cursorClose();
        }
    }

    /**
     * Returns true as soon as any item's product is marked em_linha = 'N'. An empty list, items
     * with no such product, or an error all give false.
     */
    public Boolean ExisteProdutoForaDeLinha(List<PedidoItemBean> pedidoItens) {
        try {
            for (PedidoItemBean pedidoItemBean : pedidoItens) {
                String sql = "SELECT COUNT(*) FROM produtos WHERE cod_interno = ? AND em_linha = 'N'";
                cursor = database.rawQuery(sql, new String[]{String.valueOf(pedidoItemBean.cod_produto)});
                cursor.moveToFirst();
                if (cursor.getInt(0) > 0) {
                    return true;
                } else {
                    if (cursor != null) {
                        // Each non-matching cursor is closed before the next query replaces the
                        // field. The finally block closes the last one.
                        cursor.close();
                    }
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
            Util.LogsErros(this.getClass(), e);
        } finally {
            cursorClose();
        }
        return false;
    }

    /**
     * Checks a single product code for em_linha = 'N'. An unknown code or an error gives false.
     */
    public Boolean ExisteProdutoForaDeLinha(String codProduto) {
        try {
            String sql = "SELECT COUNT(*) FROM produtos WHERE cod_interno = ? AND em_linha = 'N'";
            cursor = database.rawQuery(sql, new String[]{codProduto});
            cursor.moveToFirst();
            if (cursor.getInt(0) > 0) {
                return true;
            } else {
                if (cursor != null) {
                    cursor.close();
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
            Util.LogsErros(this.getClass(), e);
        } finally {
            cursorClose();
        }
        return false;
    }

    /**
     * Only updates an existing atualizacoes row. If no row for produtos exists, nothing is
     * written.
     */
    public void setDataUltimaAlteracao() {
        ContentValues values = new ContentValues();
        try {
            String nome_tabela = "produtos";
            values.put("data_ultima_atualizacao", Util.getStringDataHora(Util.getDataAtual()));
            database.update("atualizacoes", values, "nome_tabela = ?", new String[]{nome_tabela});
        } catch (Exception ex) {
            ex.printStackTrace();
            Util.LogsErros(this.getClass(), ex);
        } finally {
            values.clear();
        }
    }

    /**
     * Builds a display label plus the raw stock after a "#". With stock 12, emb_venda CX and
     * qtd_emb_venda 6, it returns "Estoque: 12.0 [CX 6]#12.0". An unknown code makes getDouble
     * fail on the empty cursor, and "" is returned.
     */
    public String getEmbVendaMaisEstoque(String cod_interno) {
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT estoque,emb_venda,qtd_emb_venda FROM  produtos WHERE cod_interno = ?", new String[]{cod_interno});
            cursor.moveToFirst();
            String estoque = String.valueOf(cursor.getDouble(0));
            return "Estoque: " + estoque + " [" + cursor.getString(1) + " " + cursor.getString(2) + "]#" + estoque;
        } catch (Exception ex) {
            ex.printStackTrace();
            Util.LogsErros(this.getClass(), ex);
            return "";
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Counts every product, including out-of-line ones and those with no price. Unlike the other
     * reads, errors are thrown to the caller.
     */
    public long getQtd() throws Exception {
        String sql = "SELECT COUNT(*) AS count FROM produtos";
        cursor = database.rawQuery(sql, null);
        try {
            cursor.moveToFirst();
            // get the amount of products
            return cursor.getLong(0);
        } finally {
            cursorClose();
        }
    }

}
