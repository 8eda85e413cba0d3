/*
 * Stores and reads customer records in the local SQLite table of customers, translating between
 * table rows and CustomerBean or CustomerStub objects. Server-side stubs arrive through
 * Inserir(CustomerStub) or saveAll, which delete any existing row with the same code and insert a
 * fresh one marked as not modified. Screens read through ConsultarCliente, getClientes and
 * getQtdCliente, which limit results to the logged-in seller when the route setting is on and,
 * when the comodato flag in Util is set, join customers without comodato purchases and sort them
 * first. Rows with modificado = -1 are gathered by getCustomerBeansToSent, and the atualizacoes
 * table records when customers were last refreshed.
 */
package br.com.galrifen.forcavendaapp.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.galrifen.forcavendaapp.bean.CustomerBean;
import br.com.galrifen.forcavendaapp.stubs.CustomerStub;
import br.com.galrifen.forcavendaapp.util.SessionManager;
import br.com.galrifen.forcavendaapp.util.Util;

import java.util.ArrayList;
import java.util.List;

public class CustomerDAO {

	private BaseDAO dbHelper;
	private SQLiteDatabase database;
	private Context context;
	private static Integer cont = 0;
	private String addComodato1 ="";
	private String addComodato2 ="";
	private Cursor cursor = null;
	/**
	 * Projection for ConsultarCliente. cursorToContato reads columns by position 0 to 30 in this
	 * order, so the SELECT * queries also depend on the table's column order matching it.
	 * Surrounding spaces are harmless because SQLite ignores whitespace around identifiers.
	 */
	private String[] colunas = { "codigo ", "cpf_cgc ", " rg_insc_estadual", " nome_razaosocial", " nome_fantasia ",
			" endereco ", " bairro ", " cidade ", " estado ", " cep ", " data_nascimento_fundacao ", " fone ", " sexo ",
			" situacao ", " observacao", " limite_cheque", " data_cadastro", " celular ", " email", " desconto ",
			" permitir_desconto ", " fax ", " cod_municipio", " cod_uf", " numero", " orgaoexpedidor", "vendedor",
			"ativo", "modificado", "tipo_cliente", "contribuinteicms" };
	
	public CustomerDAO(Context context) {
		this.context = context;
		database = BaseDAO.getInstance(context);
		configComodato();
	}

	/**
	 * With this constructor, context stays null and configComodato is not run, so the comodato
	 * clauses stay empty.
	 */
	public CustomerDAO(SQLiteDatabase database) {
		this.database = database;
	}
	
	/**
	 * Fills the join and sort fragments that getClientes splices into its SQL when the comodato
	 * flag is set. Otherwise they remain empty strings.
	 */
	private void configComodato(){
		if(Util.config_comodato){
			addComodato1 = "LEFT JOIN cliente_sem_compra_comodato AS s ON c.codigo = s.idcliente";
			addComodato2 = "s.idcliente DESC";
		}
	}
	
	/**
	 * Writes every bean field except observacao and desconto. Returns the new row id, or -1 when
	 * SQLiteDatabase.insert rejects the row. Returns 0 when an exception is thrown and logged.
	 */
	public long Inserir(CustomerBean cliente) {
		ContentValues values = new ContentValues();
		try {
 
			values.put("codigo", cliente.getCodigo());

			values.put("cpf_cgc", cliente.getCpf_cgc());
			values.put("rg_insc_estadual", cliente.getRg_insc_estadual());
			values.put("nome_razaosocial", cliente.getNome_razaosocial());
			values.put("nome_fantasia", cliente.getNome_fantasia());
			values.put("endereco", cliente.getEndereco());
			values.put("bairro", cliente.getBairro());
			values.put("cidade", cliente.getCidade());
			values.put("estado", cliente.getEstado());
			values.put("cep", cliente.getCep());

			values.put("data_nascimento_fundacao", cliente.getData_nascimento_fundacao());
			values.put("fone", cliente.getFone());
			values.put("sexo", cliente.getSexo());
			values.put("situacao", cliente.getSituacao());
			values.put("limite_cheque", cliente.getLimite_cheque());
			values.put("data_cadastro", cliente.getData_cadastro());
			values.put("celular", cliente.getCelular());
			values.put("email", cliente.getEmail());
			values.put("permitir_desconto", cliente.getPermitir_desconto());
			values.put("fax", cliente.getFax());

			values.put("cod_municipio", cliente.getCod_municipio());
			values.put("cod_uf", cliente.getCod_uf());
			values.put("numero", cliente.getNumero());

			values.put("orgaoexpedidor", cliente.getOrgaoexpedidor());
			values.put("vendedor", cliente.getVendedor());
			values.put("ativo", cliente.getAtivo());
			values.put("modificado", cliente.getModificado());
			values.put("tipo_cliente", cliente.getTipoCliente());
            values.put("contribuinteicms", cliente.getContribuinteicms());

			return database.insert("Clientes", null, values);

		} catch (Exception ex) {
			ex.printStackTrace();
			Util.LogsErros(getClass(), ex);

		} finally {
			values.clear();
		}

		return 0;
	}
	
	/**
	 * Runs a delete before the insert, so importing a customer that already exists replaces its
	 * row instead of adding a duplicate. The two steps are not wrapped in a transaction.
	 */
	public long Inserir(CustomerStub cliente) {
		ContentValues values = new ContentValues();
		try {
 
			values.put("codigo", cliente.codigo);
			
			values.put("cpf_cgc", cliente.cpfCgc);
			values.put("rg_insc_estadual", cliente.rgInscEstadual);
			values.put("nome_razaosocial", cliente.nomeRazaoSocial);
			values.put("nome_fantasia", cliente.nomeFantasia);
			values.put("endereco", cliente.endereco);
			values.put("bairro", cliente.bairro);
			values.put("cidade", cliente.cidade);
			values.put("estado", cliente.estado);
			values.put("cep", cliente.cep);

			values.put("data_nascimento_fundacao", cliente.dataNascimentoFundacao);
			values.put("fone", cliente.fone);
			values.put("sexo", cliente.sexo);
			values.put("situacao", cliente.situacao);
			values.put("data_cadastro", cliente.dataCadastro);
			values.put("celular", cliente.celular);
			values.put("email", cliente.email);
			values.put("fax", cliente.fax);

			values.put("cod_municipio", cliente.codMunicipio);
			values.put("cod_uf", cliente.codUf);
			values.put("numero", cliente.numero);

			values.put("vendedor", cliente.vendedor);
			values.put("ativo", cliente.ativo);
			// 0 means the row is already in step with the server. Only rows with -1 are picked up
			// by getCustomerBeansToSent.
			values.put("modificado", 0);
			values.put("tipo_cliente", cliente.getTipoCliente());
			// A null issuing body is stored as an empty string rather than NULL.
			values.put("orgaoexpedidor", cliente.orgaoExpedidor == null ? "" : cliente.orgaoExpedidor);
            values.put("contribuinteicms", cliente.contribuinteicms);

			Excluir(cliente);
			
			return database.insert("Clientes", null, values);

		} catch (Exception ex) {
			ex.printStackTrace();
			Util.LogsErros(getClass(), ex);

		} finally {
			values.clear();
		}

		return 0;
	}
	
	/**
	 * Applies the same mapping as Inserir(CustomerStub) to each element. One ContentValues is
	 * reused, and each pass overwrites the same keys, so nothing leaks from the previous customer.
	 * Insert results are not checked, so the method returns true even if some inserts returned -1.
	 * An exception stops the loop, leaves the rows already written in place, and returns false.
	 */
	public boolean saveAll(List<CustomerStub> customers){
		
		  ContentValues values = new ContentValues();
		  try {
		   for (int i=0;i<customers.size();i++) {						
			values.put("codigo", customers.get(i).codigo);
			
			values.put("cpf_cgc", customers.get(i).cpfCgc);
			values.put("rg_insc_estadual", customers.get(i).rgInscEstadual);
			values.put("nome_razaosocial", customers.get(i).nomeRazaoSocial);
			values.put("nome_fantasia", customers.get(i).nomeFantasia);
			values.put("endereco", customers.get(i).endereco);
			values.put("bairro", customers.get(i).bairro);
			values.put("cidade", customers.get(i).cidade);
			values.put("estado", customers.get(i).estado);
			values.put("cep", customers.get(i).cep);

			values.put("data_nascimento_fundacao", customers.get(i).dataNascimentoFundacao);
			values.put("fone", customers.get(i).fone);
			values.put("sexo", customers.get(i).sexo);
			values.put("situacao", customers.get(i).situacao);
			values.put("data_cadastro", customers.get(i).dataCadastro);
			values.put("celular", customers.get(i).celular);
			values.put("email", customers.get(i).email);
			values.put("fax", customers.get(i).fax);

			values.put("cod_municipio", customers.get(i).codMunicipio);
			values.put("cod_uf", customers.get(i).codUf);
			values.put("numero", customers.get(i).numero);

			values.put("vendedor", customers.get(i).vendedor);
			values.put("ativo", customers.get(i).ativo);
			values.put("modificado", 0);
			values.put("tipo_cliente",customers.get(i).getTipoCliente());
			values.put("orgaoexpedidor", customers.get(i).orgaoExpedidor == null ? "" : customers.get(i).orgaoExpedidor);
            values.put("contribuinteicms", customers.get(i).contribuinteicms);
			
			Excluir(customers.get(i));
			database.insert("Clientes", null, values);
			
		   }

		  } catch (Exception ex) {
		   Util.LogsErros(this.getClass(), ex);
		   ex.printStackTrace();
		   return false;
		  } finally {
		   values.clear();
		  }
		  return true;
	}

	/**
	 * Updates the row whose codigo equals the bean's code; the code itself, sexo, situacao, ativo,
	 * limite_cheque and tipo_cliente are left as they are. Returns the number of rows changed: 0
	 * when no row matches or when an exception is logged. SQLite table names are case-insensitive,
	 * so "clientes" and "Clientes" name the same table.
	 */
	public int Alterar(CustomerBean cliente) {
		 
		String _id = cliente.getCodigo();
			ContentValues valores = new ContentValues();
			try {
			
				valores.put("cpf_cgc", cliente.getCpf_cgc());
				valores.put("rg_insc_estadual", cliente.getRg_insc_estadual());
				valores.put("nome_razaosocial", cliente.getNome_razaosocial());
				valores.put("nome_fantasia", cliente.getNome_fantasia());
				valores.put("endereco", cliente.getEndereco());
				valores.put("bairro", cliente.getBairro());
				valores.put("cidade", cliente.getCidade());
				valores.put("estado", cliente.getEstado());
				valores.put("cep", cliente.getCep());

				valores.put("data_nascimento_fundacao", cliente.getData_nascimento_fundacao());
				valores.put("fone", cliente.getFone());
				valores.put("celular", cliente.getCelular());
				valores.put("email", cliente.getEmail());
				valores.put("permitir_desconto", cliente.getPermitir_desconto());
				valores.put("fax", cliente.getFax());

				valores.put("cod_municipio", cliente.getCod_municipio());
				valores.put("cod_uf", cliente.getCod_uf());
				valores.put("numero", cliente.getNumero());

				valores.put("orgaoexpedidor", cliente.getOrgaoexpedidor());
				valores.put("vendedor", cliente.getVendedor());
				valores.put("modificado", cliente.modificado);
				valores.put("contribuinteicms", cliente.getContribuinteicms());

				return database.update("clientes", valores, "codigo = ?", new String[] { _id });

			} catch (Exception ex) {
				ex.printStackTrace();
				Util.LogsErros(this.getClass(), ex);
			} finally {
				valores.clear();
			}
			return 0;
		}
		
	
	public void Excluir(CustomerStub cliente){
		
		// The device-side code takes priority when it is non-zero. For example,
		// codigoInDispositivo 0 with codigo 57 deletes the row with codigo '57'.
		String id = cliente.getCodigoInDispositivo()  == 0 ? String.valueOf(cliente.getCodigo()): String.valueOf(cliente.getCodigoInDispositivo());  
		try { 
				database.delete("clientes", "codigo = ?", new String[] { id});
		} catch (Exception ex) {
			// Failures are only logged, so callers such as Inserir go on to insert even if the
			// delete failed.
			Util.LogsErros(this.getClass(), ex);
		}
	}
	
	public void ExcluirTodos( ){
		
		try { 
				database.delete("clientes",null, null);
		} catch (Exception ex) {
			Util.LogsErros(this.getClass(), ex);
		}
	}

	/**
	 * Returns active customers (ativo = -1) sorted by name, using the colunas projection so the
	 * positions match cursorToContato. An error yields whatever was collected before it, possibly
	 * an empty list.
	 */
	public List<CustomerBean> ConsultarCliente() {
	

		List<CustomerBean> customers = new ArrayList<CustomerBean>();

		Cursor cur = null;

		try {
			SettingsMobileDAO settingsMobileDAO = new SettingsMobileDAO(context);
			Boolean usaRota = settingsMobileDAO.RotaEstaAtivada();
			// With routes enabled, only customers whose vendedor equals the logged-in user's id
			// are listed.
			if (usaRota) {

				SessionManager session = new SessionManager(context);
				String[] whereArgs = { session.IdUsuarioLogado().toString() };
				cur = database.query("clientes", colunas, "vendedor = ? and ativo =-1 ",
						whereArgs, null, null, "nome_razaosocial");
				cur.moveToFirst();

				while (!cur.isAfterLast()) {
					CustomerBean contato = cursorToContato(cur);
					customers.add(contato);
					cur.moveToNext();
				}
				
			} else {
				cur = database.query("clientes", colunas, " ativo =-1 ", null, null,
						null, "nome_razaosocial");

				cur.moveToFirst();

				while (!cur.isAfterLast()) {
					CustomerBean contato = cursorToContato(cur);
					customers.add(contato);
					cur.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Util.LogsErros(getClass(), e);
		} finally {
			if (cur != null) {
				cur.close();
			}
		}

		return customers;
	}
	
	/**
	 * Returns the name of the first active customer with this document number, or an empty string
	 * when none matches or the query fails.
	 */
	public String getNomeCliente(String cpf) {

		Cursor cur = null;

		try {
			String[] whereArgs = { cpf };
			cur = database.rawQuery("SELECT nome_razaosocial FROM  Clientes WHERE cpf_cgc = ? "
					+" and ativo=-1", whereArgs);
			cur.moveToFirst();
			if (!cur.isAfterLast()) {
				return cur.getString(0);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			Util.LogsErros(getClass(), ex);
		} finally {
			if (cur != null) {
				cur.close();
			}
		}

		return "";
	}

	/**
	 * Unlike getNomeCliente, this ignores ativo and returns inactive customers too. It returns
	 * null when there is no match. A null cpf throws inside the try, so it is logged and also
	 * yields null.
	 */
	public CustomerBean getCliente(String cpf) {
	
		Cursor cur = null;

		try {
			String[] whereArgs = { cpf.trim() };

			cur = database.rawQuery(
					"SELECT * FROM  Clientes WHERE  cpf_cgc = ?", whereArgs);
			cur.moveToFirst();
			if (!cur.isAfterLast()) {
				CustomerBean contato = cursorToContato(cur);
				return contato;
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			Util.LogsErros(getClass(), ex);
		} finally {
			if (cur != null) {
				cur.close();
			}
		}

		return null;

	}
	
	/**
	 * Returns an empty CustomerBean, not null, when no row matches, so callers must check a field
	 * to detect a miss.
	 */
	public CustomerBean getClienteByCodigo(String codigo) {
		
		Cursor cur = null;

		try {
			String[] whereArgs = { codigo.trim() };

			cur = database.rawQuery(
					"SELECT * FROM  Clientes WHERE  codigo = ?", whereArgs);
			cur.moveToFirst();
			if (!cur.isAfterLast()) {
				CustomerBean contato = cursorToContato(cur);
				return contato;
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			Util.LogsErros(getClass(), ex);
		} finally {
			if (cur != null) {
				cur.close();
			}
		}

		return new CustomerBean();
	}

	/**
	 * Collects customers created or edited on the device (modificado = -1) that are active and
	 * have a non-empty name.
	 */
	public List<CustomerBean> getCustomerBeansToSent() {
		
		List<CustomerBean> customers = new ArrayList<CustomerBean>();

		Cursor cur = null;

		try {
			String[] whereArgs = { "-1" };
			cur = database
					.rawQuery(
							"SELECT * FROM  Clientes WHERE  modificado =? and ativo=-1 and "+
							"((nome_razaosocial is not  null ) and (LENGTH(nome_razaosocial)>0 ))"
							, whereArgs);
		

			cur.moveToFirst();

			while (!cur.isAfterLast()) {
				CustomerBean contato = cursorToContato(cur);
				customers.add(contato);
				cur.moveToNext();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			Util.LogsErros(getClass(), ex);
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		return customers;
	}

	/**
	 * Despite its name, pagina is bound directly to OFFSET, so it is a row offset rather than a
	 * page number. For example, limite 20 and pagina 40 return rows 41 to 60 of the sorted result.
	 */
	public List<CustomerBean> getClientes(String filtro, Integer pagina, Integer limite) {

		List<CustomerBean> customers = new ArrayList<CustomerBean>();

		SettingsMobileDAO settingsMobileDAO = new SettingsMobileDAO(context);
		String sql = "";

		// The flag is checked again here, so a flag set after construction still leaves
		// addComodato1 empty, and the sort then falls back to s.idcliente DESC with no join.
		String parComodato1 = Util.config_comodato ? addComodato1 : "";
		String parComodato2 = Util.config_comodato ? addComodato2 : "c.nome_razaosocial";


		Cursor cur = null;

		try {
			if (settingsMobileDAO.RotaEstaAtivada()) {
				SessionManager sessionManager = new SessionManager(context);
				String vendedor_filtro = sessionManager.IdUsuarioLogado().toString();

				// The route branch adds a UNION with the row whose cpf_cgc is 11111111111111,
				// regardless of seller, filter or ativo. UNION removes duplicates, and
				// LIMIT/OFFSET apply to the combined result. The seller id is concatenated into
				// the SQL, not bound.
				sql = "SELECT * FROM  Clientes AS c " + parComodato1 + " where c.ativo =-1 "
						+" and (c.vendedor="+vendedor_filtro+") and " +
								" ((c.nome_razaosocial is not  null )" +
								" and (LENGTH(c.nome_razaosocial)>0 )) " +
								" and  ((c.nome_razaosocial like ?)" +
								" or (c.nome_fantasia like ?)" +
								" or (c.cpf_cgc like ?)" +
								" or (c.codigo like ?))" +
								" UNION SELECT * FROM Clientes AS c " + parComodato1 + " WHERE c.cpf_cgc = '11111111111111' "  +
								" order by " + parComodato2 + " limit ? OFFSET ?";
			} else {
				sql = "SELECT * FROM  Clientes AS c " + parComodato1 + " where c.ativo =-1"
						+" and ((c.nome_razaosocial is not  null ) and (LENGTH(c.nome_razaosocial)>0 )) "
						+" and  ((c.nome_razaosocial like ?) "
						+" or (c.nome_fantasia like ?) "
						+" or (c.cpf_cgc like ?)"
						+" or (c.codigo like ?)) "
						+" order by " + parComodato2 + " limit ? OFFSET ?";
			}           
			
			// search filter bound as arguments, followed by limit and offset
			String[] whereArgs = { String.valueOf(filtro) + "%", "%" + filtro + "%", "%" + filtro + "%",
					String.valueOf(filtro), limite.toString(), pagina.toString() };
			cur = database.rawQuery(sql, whereArgs);
			cur.moveToFirst();

			while (!cur.isAfterLast()) {
				CustomerBean contato = cursorToContato(cur);
				customers.add(contato);
				cur.moveToNext();
			}
		} catch (Exception ex) {
			Util.LogsErros(getClass(), ex);
			ex.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		return customers;

	}

	/**
	 * Proposes the next customer code as the largest existing code plus one. IFNULL turns the NULL
	 * from an empty table into 1. Returns 0 when the query fails.
	 */
	public Integer getNovoCodigo() {
		Cursor c = null;
		try {
			String sql = "select IFNULL(max(codigo)+1,1) from clientes";
			String[] args = {};

			c = database.rawQuery(sql, args);
			c.moveToFirst();
			Integer cod = c.getInt(0);
			return cod;
		} catch (Exception ex) {
			ex.printStackTrace();
			Util.LogsErros(getClass(), ex);
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return 0;
	}
	
	/**
	 * Counts the rows for the same filter as getClientes, binding the first four arguments in the
	 * same order, so paging can be sized.
	 */
	public Integer getQtdCliente(String filtro) {

		Cursor cur = null;
		SettingsMobileDAO settingsMobileDAO = new SettingsMobileDAO(context);
		String sql = "";
		
		try {

			if (settingsMobileDAO.RotaEstaAtivada()) {
				SessionManager sessionManager = new SessionManager(context);
				String vendedor_filtro = sessionManager.IdUsuarioLogado().toString();
				// Here the fixed document number 11111111111111 is only an alternative inside the
				// text filter, so that row is counted only when it is active, belongs to the
				// seller and has a name.
				sql = "SELECT COUNT(*) FROM  Clientes AS c where c.ativo =-1 " +
					" and (c.vendedor="+vendedor_filtro+") and ((c.nome_razaosocial is not  null ) " +
					" and (LENGTH(c.nome_razaosocial)>0 )) " +
					" and  ((c.nome_razaosocial like ?)" +
					" or (c.nome_fantasia like ?)" +
					" or (c.cpf_cgc like ?)" +
					" or (c.codigo like ?) OR (cpf_cgc = '11111111111111') " + " )";

			} else {

				sql = "SELECT COUNT(*) FROM  Clientes AS c where c.ativo =-1 " +
					" and ((c.nome_razaosocial is not  null ) and (LENGTH(c.nome_razaosocial)>0 )) " +
					" and  ((c.nome_razaosocial like ?)" +
					" or (c.nome_fantasia like ?)" +
					" or (c.cpf_cgc like ?)" +
					" or (c.codigo like ?))";
			}
			String[] dados = { String.valueOf(filtro) + "%", "%" + filtro + "%", "%" + filtro + "%",
					String.valueOf(filtro) };
			cur = database.rawQuery(sql, dados);
			cur.moveToFirst();
			Integer qtd = cur.getInt(0);
			return qtd;
		} catch (Exception ex) {
			ex.printStackTrace();
			Util.LogsErros(getClass(), ex);
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		return 0;
	}


	/**
	 * Counts all customers, active or not. It stores its cursor in the shared field and, unlike
	 * the other reads, lets exceptions reach the caller.
	 */
	public long getQtd() throws Exception {
	
		cursor = database.rawQuery(" SELECT COUNT(*) AS count FROM clientes",null);
		try {
			cursor.moveToFirst();
			
			return cursor.getLong(0);
		} finally {
			cursor.close();
		}
	}
	
	/**
	 * Expects the current row's first 31 columns in colunas order. cep is reduced to its digits
	 * through Util.onlyNumber, and the last three columns are read as integers.
	 */
	private CustomerBean cursorToContato(Cursor cursor) {
		
		CustomerBean cliente = new CustomerBean();
		cliente.setCodigo(cursor.getString(0));
		cliente.setCpf_cgc(cursor.getString(1));
		cliente.setRg_insc_estadual(cursor.getString(2));
		cliente.setNome_razaosocial(cursor.getString(3));
		cliente.setNome_fantasia(cursor.getString(4));
		cliente.setEndereco(cursor.getString(5));
		cliente.setBairro(cursor.getString(6));
		cliente.setCidade(cursor.getString(7));
		cliente.setEstado(cursor.getString(8));
		cliente.setCep(Util.onlyNumber(cursor.getString(9)));

		cliente.setData_nascimento_fundacao(cursor.getString(10));
		cliente.setFone(cursor.getString(11));
		cliente.setSexo(cursor.getString(12));
		cliente.setSituacao(cursor.getString(13));
		cliente.setObservacao(cursor.getString(14));
		cliente.setLimite_cheque(cursor.getString(15));
		cliente.setData_cadastro(cursor.getString(16));
		cliente.setCelular(cursor.getString(17));
		cliente.setEmail(cursor.getString(18));
		cliente.setDesconto(cursor.getString(19));
		cliente.setPermitir_desconto(cursor.getString(20));
		cliente.setFax(cursor.getString(21));
		cliente.setCod_municipio(cursor.getString(22));
		cliente.setCod_uf(cursor.getString(23));
		cliente.setNumero(cursor.getString(24));
		cliente.setOrgaoexpedidor(cursor.getString(25));
		cliente.setVendedor(cursor.getString(26));
		cliente.setAtivo(cursor.getString(27));
		cliente.setModificado(cursor.getInt(28));
		cliente.setTipoCliente(cursor.getInt(29));
        cliente.setContribuinteicms(cursor.getInt(30));
        
		return cliente;
	}

	/**
	 * Reads the last refresh time for customers from atualizacoes. Returns the fixed earliest
	 * date-time when no row exists or the query fails, so callers treat the table as never
	 * refreshed.
	 */
	public String getDataUltimaAtualizacao() {
		

		Cursor cur = null;

		try {
			String[] whereArgs = { "clientes" };
			cur = database.rawQuery("SELECT data_ultima_atualizacao FROM  atualizacoes WHERE nome_tabela = ? ",
					whereArgs);
			cur.moveToFirst();

			if (!cur.isAfterLast()) {
				return cur.getString(0);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			Util.LogsErros(getClass(), ex);
		} finally {
			if (cur != null) {
				cur.close();
			}
		}

		return "01/01/0001 00:00:01";
	}

	/**
	 * Stamps the current date and time through an update only, so nothing is written if
	 * atualizacoes has no row named clientes.
	 */
	public void setDataUltimaAtualizacao() {
	
		ContentValues valores = new ContentValues();
		try {

			valores.put("data_ultima_atualizacao", Util.getStringDataHora(Util.getDataAtual()));

			database.update("atualizacoes", valores, "nome_tabela = ?",
					new String[] { "clientes" });

		} catch (Exception e) {
			e.printStackTrace();
			Util.LogsErros(getClass(), e);
		} finally {
			valores.clear();
		}
	}

}
