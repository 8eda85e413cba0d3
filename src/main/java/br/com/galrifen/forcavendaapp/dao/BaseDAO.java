/*
 * Creates, versions and opens the app's SQLite database, and holds one helper and one open
 * connection in static fields that the whole app shares. Callers get the connection from
 * getInstance, which first checks that the database can be opened, retrying and then asking the
 * user, and then opens it if needed. The first open runs onCreate, which runs the stored CREATE
 * scripts, adds one sync-date row per table to atualizacoes and fills the states table. A later
 * open with an older stored version runs onUpgrade instead, which applies every migration step
 * above that version in ascending order. ExcluirTodosRegistros empties the synced tables and
 * resets their sync dates to the same starting value that onCreate writes.
 */
package br.com.galrifen.forcavendaapp.dao;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import br.com.galrifen.forcavendaapp.util.TipoMsg;
import br.com.galrifen.forcavendaapp.util.Util;

/**
 * Subclass of SQLiteOpenHelper whose static members keep a single helper and connection, so the
 * constructor is normally reached only through getInstance.
 */
public class BaseDAO extends SQLiteOpenHelper {
	/**
	 * Passed to the helper on construction; a device whose stored version is lower gets onUpgrade,
	 * and onUpgrade's highest gate is "oldVersion < 43", so raising this value needs a matching
	 * new block there.
	 */
	public static final int DATABASE_VERSION = 43;
	/**
	 * Empty until getInstance has run, then the file path of the shared connection, rewritten on
	 * every getInstance call.
	 */
	public static String PATH_DATABASE = "";

	/**
	 * The one connection handed out by getInstance; it is reopened from the helper whenever it is
	 * null or has been closed.
	 */
	private static SQLiteDatabase db;
	/**
	 * Created lazily by getInstance and cleared by closeAndRemoveInstance, so the next getInstance
	 * builds a fresh helper.
	 */
	private static BaseDAO instance;
	// Nome do banco de dados

	public final static String DATABASE_NAME = Util.storegaDirectory()
			+ "/.Quantum/quantumdbg";
	/**
	 * Each store path keeps the same file name in its own subfolder under the same storage root;
	 * DataBase chooses among these paths, while the constructor opens the helper under the plain
	 * name instead.
	 */
	public final static String DATABASE_LOJA_1 = Util.storegaDirectory()
			+ "/.Quantum/loja1/quantumdbg";
	public final static String DATABASE_LOJA_2 = Util.storegaDirectory()
			+ "/.Quantum/loja2/quantumdbg";
	public final static String DATABASE_LOJA_3 = Util.storegaDirectory()
			+ "/.Quantum/loja3/quantumdbg";

	/**
	 * The backup path sits at the storage root itself, not inside the .Quantum folder that holds
	 * the live database paths.
	 */
	public final static String DATABASE_BKP = Util.storegaDirectory()
			+ "/quantumdb.backup";

	// Nome das tabelas
	public final static String TBL_EMPRESA = "parametro_empresa";
	/**
	 * Table-name constants are used both to build SQL and as the nome_tabela keys of the
	 * atualizacoes rows, so renaming a constant changes which sync row a table maps to.
	 */
	public final static String TBL_ACESSO = "acesso";
	public final static String TBL_COD_PAGAMENTO = "desconto_limpel";
	public final static String TBL_CLIENTE = "clientes";
	public final static String TBL_PRODUTO = "produtos";
	public final static String TBL_PRODUTO_MIX = "produtomix";
	public final static String TBL_CONFIG_MOBILE = "config_mobile";
	public final static String TBL_CONTA_RECEBER = "conta_receber";
	public final static String TBL_CONTA_RECEBER_PARCELA = "conta_receber_parcela";

	public final static String TBL_CONFIG = "config";
	public final static String TBL_HISTORICO_CLIENTE = "historico_cliente";
	public final static String TBL_DISPOSITIVO_CONFIG = "DispositivoConfig";
	public final static String TBL_ORCAMENTO = "orcamento";
	public final static String TBL_ORCAMENTO_REL = "orcamentorel";
	/**
	 * Mixed case is harmless because SQLite matches table names case-insensitively, so the index
	 * script's [item_orcamento] refers to this same table.
	 */
	public final static String TBL_ITEM_ORCAMENTO = "Item_orcamento";
	public final static String TBL_ITEM_ORCAMENTO_REL = "Item_orcamentorel";
	/**
	 * SQLite's built-in schema catalog; tableExist and campoExiste read table definitions from it.
	 */
	public final static String TBL_SQLITE_MASTER = "sqlite_master";
	public final static String TBL_ATUALIZACOES = "atualizacoes";
	public final static String TBL_COMODATO = "comodato";
	public final static String TBL_AJUDA = "ajuda";
	public final static String TBL_SEM_COMODATO = "cliente_sem_compra_comodato";
	public final static String TBL_ROTEIRO_VISITA = "roteirovisita";
	public final static String TBL_ROTEIRO_VISITA_ITEM= "roteirovisita_item";

	public final static String TBL_VENDEDOR_FORMA_PGTO = "vendedor_forma_pagamento";
	public final static String TBL_TITULOS = "titulos";
	public final static String TBL_MUNICIPIOS = "municipios";
	public final static String TBL_ESTADOS = "estados";
	public final static String TBL_PRODUTOS_VENDEDOR = "produtos_vendedor";

	public final static String TBL_CAD_TAB_PRECO = "cad_tab_preco";
	public final static String TBL_PRODUTOS_TAB_PRECOS = "produtos_tab_precos";
	public final static String TBL_CLIENTE_TAB_PRECO = "clienteTabPreco";

	public final static String TBL_WELCOME = "welcome";
	/**
	 * Three free-text columns per row; the table has no key, so the same imei and tipo can appear
	 * more than once.
	 */
	private final String SCRIPT_TABELA_CONFIG_MOBILE = "CREATE TABLE config_mobile("
			+ " imei VARCHAR(255), "
			+ " tipo VARCHAR(255), "
			+ " value VARCHAR(255) "
			+ ")";
	private final String SCRIPT_TABELA_SEM_COMODATO = "CREATE TABLE cliente_sem_compra_comodato"
			+ "(idcliente INTEGER(11))";
	/**
	 * Every section column starts as the text '0' and versao as 0, so a freshly inserted row needs
	 * no values.
	 */
	private final String SCRIPT_TABELA_AJUDA = "CREATE TABLE ajuda"
			+ "(versao int default 0,"
			+ "cli VARCHAR default '0',"
			+ "pro VARCHAR default '0',"
			+ "ped VARCHAR default '0',"
			+ "rot VARCHAR default '0',"
			+ "sin VARCHAR default '0',"
			+ "con VARCHAR default '0',"
			+ "out VARCHAR default '0')";
	/**
	 * The flag columns are char(1) with 'S' or 'N' defaults; onUpgrade adds the later flags with
	 * the same defaults, so upgraded and fresh installs start with the same values.
	 */
	private final String SCRIPT_TABELA_DISPOSITIVO_CONFIG = "CREATE TABLE DispositivoConfig("
			+ "id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
			+ "codigo_imei varchar(50) default null,"
			+ "descricao varchar(100) default null,"
			+ "controlar_rota char(1) default null,"
			+ "permitir_altera_preco char(1) default null,"
			+ "permitir_desconto_item  char(1) DEFAULT null,"
			+ "porcentagem_desconto_total  decimal(16,2) DEFAULT 0.0,"
			+ "permitir_vendas_clientesnegativados  smallint  DEFAULT 1,"
			+ "calcular_desconto_reverso char(1) default null,"
			+ "permitir_venda_estoque_zerado char(1) default 'S',"
			+ "vincular_tabela_preco char(1) default 'N',"
			+ "envio_direto_caixa char(1) default 'N',"
			+ "permitir_item_desconto_maximo char(1) default 'N',"
			+ "usar_preco_custo char(1) default 'N'"
			+ ");";
	/**
	 * New rows take qtd_sinc 5000 and qtd_item_listagem 10 unless given; onUpgrade adds these
	 * columns with the same defaults.
	 */
	private final String SCRIPT_TABELA_CONFIG = "CREATE TABLE config("
			+ "id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
			+ "ip_servidorlocal varchar(50) default null,"
			+ "ip_servidorWeb varchar(50) default null,"
			+ "endereco_mac varchar(50) default null,"
			+ "qtd_sinc  int(11) default 5000," + "qtd_item_listagem int(11) default 10,"
			+ "flashLer int(1) default 0,"
			+ "ip_impressora varchar(50) default ''"
			+ ");";
	/**
	 * cnpj is the primary key and defaults to empty text, so a row inserted without it gets '' and
	 * a second such row is rejected as a duplicate key.
	 */
	private final String SCRIPT_TABELA_EMPRESA = "CREATE TABLE parametro_empresa("
			+ "cnpj varchar(19) NOT NULL DEFAULT ''," + "insc_estadual varchar(16) DEFAULT NULL,"
			+ "nome_razaosocial varchar(50) DEFAULT NULL," + "endereco varchar(50) DEFAULT NULL,"
			+ "bairro varchar(40) DEFAULT NULL," + "cidade varchar(40) DEFAULT NULL,"
			+ "estado char(2) DEFAULT NULL," + "cep varchar(9) DEFAULT NULL,"
			+ "fone varchar(12) DEFAULT NULL," + "fax varchar(12) DEFAULT NULL,"
			+ "numero int(10) DEFAULT NULL," + "insc_municipal varchar(16) DEFAULT NULL,"
			+ "cod_municipio int(11) DEFAULT NULL," + "cod_uf int(11) DEFAULT NULL,"
			+ "nome_fantasia varchar(50) DEFAULT NULL," + "PRIMARY KEY (cnpj)" + ");";

	/**
	 * Keyed by codigo; tipo was added at upgrade 27 and is nullable, so rows from before then read
	 * it as NULL.
	 */
	private final String SCRIPT_TABELA_ACESSO = "CREATE TABLE acesso("
			+ "codigo int(11) NOT NULL DEFAULT '0',"
			+ "nome varchar(30) DEFAULT NULL," + "senha varchar(40) DEFAULT NULL,"
			+ "tipo int(11),PRIMARY KEY (`codigo`));";

	private final String SCRIPT_TABELA_COD_PAGAMENTO = "CREATE TABLE desconto_limpel("
			+ "codigo int(11) NOT NULL DEFAULT '0',"
			+ "descricao varchar(80) DEFAULT NULL,"
			+ "percentual decimal(16,2) DEFAULT NULL," + "PRIMARY KEY (`codigo`));";
	/**
	 * codigo is the primary key, and ativo starts at -1 while modificado and tipo_cliente start at
	 * 0; the trailing CREATE INDEX text covers cpf_cgc and nome_razaosocial.
	 */
	private final String SCRIPT_TABELA_CLIENTE = "CREATE TABLE clientes("
			+ "codigo int(11) default null,"
			+ "cpf_cgc varchar(19) not null default '',"
			+ "rg_insc_estadual varchar(16) default null,"
			+ "nome_razaosocial varchar(255) not null,"
			+ "nome_fantasia varchar(255) default null,"
			+ "endereco varchar(255) not null,"
			+ "bairro varchar(255) default null,"
			+ "cidade varchar(255) default null,"
			+ "estado char(2) default null,"
			+ "cep varchar(9) default null,"
			+ "data_nascimento_fundacao datetime default null,"
			+ "fone varchar(18) default null,"
			+ "sexo char(1) default null,"
			+ "situacao int(11) default null,"
			+ "observacao varchar(255) default null,"
			+ "limite_cheque double(16,2) default '0.00',"
			+ "data_cadastro datetime default null,"
			+ "celular varchar(18) default null,"
			+ "email varchar(200) default null,"
			+ "desconto decimal(16,2) default '0.00',"
			+ "permitir_desconto char(1) default null,"
			+ "fax varchar(18) default null,"
			+ "cod_municipio int(11) default null,"
			+ "cod_uf int(11) default null,"
			+ "numero int(11) default null,"
			+ "orgaoexpedidor varchar(10) default null," + "vendedor int(11) default null,"
			+ "ativo int(11) default -1,"
			+ "modificado int(11) default 0,"
			+ "tipo_cliente int(11) default 0,"
			+ "contribuinteicms int(0) default 0,"
			+ "primary key (codigo));"
			+ "CREATE INDEX [idxcliente] ON [clientes] ([cpf_cgc]);"
			+ "CREATE INDEX [idxnome] ON [clientes] ([nome_razaosocial]);";

	/**
	 * Price, cost and stock keep three decimals here, while icms_venda keeps two; em_linha starts
	 * as 'S' and utilizamix as 0.
	 */
	private final String SCRIPT_TABELA_PRODUTO = "CREATE TABLE produtos("
			+ "cod_interno int(11) not null default '0',"
			+ "cod_referencia varchar(50) not null default '0',"
			+ "peso_variavel char(1) default 'n',"
			+ "cod_ean1 varchar(14) not null default '',"
			+ "cod_ean2 varchar(14) default null,"
			+ "cod_ean3 varchar(14) default null,"
			+ "descricao_completa varchar(50) default null,"
			+ "descricao_reduzida varchar(20) default null,"
			+ "fracionado char(1) default null,"
			+ "emb_venda char(2) default 'un',"
			+ "data_cadastro datetime default null,"
			+ "sit_tributaria char(2) default null,"
			+ "icms_venda double(16,2) default '0.00',"
			+ "novo_custo double(16,3) default null,"
			+ "preco_venda double(16,3) default null," + "cst char(2) default null,"
			+ "ncm varchar(8) default null," + "complemento text,"
			+ "descontomaximo decimal(16,2) default '0.00',"
			+ "marca varchar(100) default null ,"
			+ "estoque decimal(16,3) default '0.000',"
			+ "controlar_grade int(11) default 0," + "em_linha char(1) default 'S', "
			+ "qtd_emb_venda double(10,3) default 0.0,"
			+ "utilizamix int(11) default 0);primary key (cod_interno));"
			+ "CREATE INDEX [idxdescricao] ON [produtos] ([descricao_completa]);"
			+ "CREATE INDEX [ixdcodbarras] ON [produtos] ([cod_ean1]);"
			+ "CREATE INDEX [idxemlinha] ON [produtos] ([em_linha]);"
			+ "CREATE INDEX [idxpreco_venda] ON [produtos] ([preco_venda]);";
	/**
	 * Public, unlike the other scripts; each row ties a product (idproduto) to one child product
	 * (idprodutofilho) with a quantity and the child's value.
	 */
	public final String SCRIPT_TABELA_PRODUTO_MIX = "CREATE TABLE produtomix(" +
			"id INTEGER PRIMARY KEY," +
			"idproduto INTEGER,"+ "descricaoprodutopai TEXT," +
			"idprodutofilho INTEGER,"+ "descprodutofilho TEXT," +
			"quantidade REAL,"+ "valorprodutofilho REAL);" +
			"CREATE INDEX idx_idproduto ON produtomix (idproduto);" +
			"CREATE INDEX idx_idprodutofilho ON produtomix (idprodutofilho);";

	/**
	 * codigo is assigned by AUTOINCREMENT; the split literal at the end joins into "default nulL",
	 * which SQLite reads as NULL because its keywords are case-insensitive.
	 */
	private final String SCRIPT_TABELA_ORCAMENTO = "CREATE TABLE orcamento("
			+ "codigo INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
			+ "cod_vendedor int(11) default null,"
			+ "cpf_cnpj_cliente varchar(18) default null,"
			+ "data datetime default null,"
			+ "sub_total double(16,2) default '0.00',"
			+ "desc_perc double(16,2) default null,"
			+ "desc_valor double(16,2) default null,"
			+ "total double(16,2) default '0.00',"
			+ "baixa smallint(6) default null," + "forma_pagto varchar(50) default null,"
			+ "cond_pagto int(11) default null," + "cupom_emitido smallint(6) default null,"
			+ "nr_cupom_emitido varchar(6) default null," + "tipo char(6) default null,"
			+ "situacao varchar(50) default null,"
			+ "vlrdesctotal decimal(16,2) default '0.00',"
			+ "vlracrestotal decimal(16,2) default '0.00',"
			+ "enviarcaixa varchar(50) default null," + "nrsequencial int(11) default null,"
			+ "tipovendapaf smallint(6) default '0',"
			+ "codpedido_enviado INT(10) default null,"
			+ "obs1 varchar(255) default null," 
			+ "obs2 varchar(255) default null,"
			+ "codigocliente int(11) default null," 
			+ "cod_tabpreco int default 0,"
			+ "cli_caixa varchar(255) default null,"
			+ "uuid varchar(255) default nul" +
			"L);"
			+ "CREATE INDEX [idxorcamento] ON [orcamento] ([cod_vendedor], [cpf_cnpj_cliente]);";

	/**
	 * Item money columns keep four decimals, against two on the orcamento header, and the rows
	 * point to their header through codigo_orcamento.
	 */
	private final String SCRIPT_TABELA_ITEM_ORCAMENTO = "CREATE TABLE Item_orcamento("
			+ "codigo_chave INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
			+ "codigo_orcamento int(11) NOT NULL,"
			+ "cod_produto int(11) NOT NULL,"
			+ "quantidade decimal(10,3) DEFAULT NULL,"
			+ "P_Unitario double(16,4) DEFAULT NULL,"
			+ "Sub_Total double(16,4) DEFAULT '0.0000',"
			+ "Desc_perc double(16,4) DEFAULT '0.0000',"
			+ "Desc_Valor double(16,4) DEFAULT '0.0000',"
			+ "Total double(16,4) DEFAULT '0.0000'," + "complemento_descricao text,"
			+ "vlrdescitem decimal(16,4) DEFAULT '0.0000',"
			+ "vlracresitem decimal(16,4) DEFAULT '0.0000',"
			+ "cancelado smallint(6) DEFAULT '0',"
			+ "percacresitem decimal(16,4) DEFAULT '0.0000',"
			+ "percdescitem decimal(16,4) DEFAULT '0.0000',"
			+ "vlrdesctotal decimal(10,6) DEFAULT '0.000000',"
			+ "vlracrestotal decimal(10,6) DEFAULT '0.000000'," 
			+ "descricao_completa varchar(50) default null," 
			+ "tab_preco double default 0.00);"
			+ "CREATE INDEX [idxitemorcamento] ON [item_orcamento] ([codigo_orcamento], [cod_produto]);";

	/**
	 * One row per table name, which is the primary key, so a second insert for the same name is
	 * rejected; the date is 19-character text such as "01/01/0001 00:00:01" (10 + 1 + 8).
	 */
	private final String SCRIPT_TABELA_ATUALIZACOES = "CREATE TABLE atualizacoes( "
			+ "nome_tabela varchar(32) NOT NULL PRIMARY KEY, "
			+ "data_ultima_atualizacao varchar(19)); ";

	/**
	 * The leading tab is ignored by SQLite, so this runs like an unindented CREATE TABLE.
	 */
	private final String SCRIPT_TABELA_COMODATO = "\tCREATE TABLE comodato( "
			+ "codigo int(11) NOT NULL , " + "cpf_cnpj_cliente varchar(19) DEFAULT NULL,"
			+ "produto_comodato int(11) DEFAULT NULL,"
			+ "data_entrega datetime DEFAULT NULL,"
			+ "quantidade_entregue decimal(16,2) DEFAULT NULL,"
			+ "PRIMARY KEY (codigo));"
			+ "CREATE INDEX [idxprodutocomodato] ON [comodato] ([produto_comodato]);"
			+ "CREATE INDEX [idxclientecomodato] ON [comodato] ([cpf_cnpj_cliente]);";
	
	/**
	 * The same definition is run again by onUpgrade step 37, which recreates the table to add
	 * id_api.
	 */
	private final String SCRIPT_TABELA_ROTEIRO_VISITA = "\tCREATE TABLE roteirovisita( "
			+ " id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ " codvendedor int(11) DEFAULT NULL, "
			+ " dataversaoregistro datetime DEFAULT NULL , "
			+ " dataroteiro datetime DEFAULT NULL , "
			+ " descricao varchar(100) DEFAULT NULL, " 
			+ " status char(2) DEFAULT NULL, "
			+ "  id_api INTEGER DEFAULT NULL);";
	
	/**
	 * Eleven columns ending in sync; onUpgrade step 36 recreates the table with this layout and
	 * copies old rows into it by position.
	 */
	private final String SCRIPT_TABELA_ROTEIRO_VISITA_ITEM = "\tCREATE TABLE roteirovisita_item ( "
			+ " id integer PRIMARY KEY AUTOINCREMENT, "
			+ "codvisita int(11) DEFAULT NULL , "
			+ "cnpjcliente varchar(18) DEFAULT NULL , "
			+ "razaosocial varchar(50) DEFAULT NULL , "
			+ "nomefantasia varchar(50) DEFAULT NULL, "
			+ "cidadecliente varchar(50) DEFAULT NULL , "
			+ "obsempresa text, "
			+ "status_item char(2) DEFAULT NULL, "
			+ "obsvendedor varchar DEFAULT NULL, "
			+ "localvendedor varchar DEFAULT NULL, sync int(1) DEFAULT 0 );";

	/**
	 * Unlike orcamento, codigo here is not AUTOINCREMENT, so whoever inserts a row must supply the
	 * key.
	 */
	private final String SCRIPT_TABELA_ORCAMENTO_REL = "CREATE TABLE orcamentorel("
			+ "codigo int(11)  NOT NULL PRIMARY KEY ,"
			+ "cod_vendedor int(11) default null,"
			+ "cpf_cnpj_cliente varchar(18) default null,"
			+ "data datetime default null,"
			+ "sub_total decimal(16,2) default '0.00',"
			+ "desc_perc decimal(16,2) default null,"
			+ "desc_valor decimal(16,2) default null,"
			+ "total decimal(16,2) default '0.00'," 
			+ "baixa smallint(6) default null,"
			+ "cli_caixa varchar(50) DEFAULT NULL," 
			+ "forma_pagto varchar(255) default null,"
			+ "cond_pagto int(11) default null,"
			+ "obs1 varchar(137) DEFAULT NULL,"
			+ "obs2 varchar(137) DEFAULT NULL," 
			+ "tipovenda smallint(6) DEFAULT '0', "
			+ "aviso smallint(6) DEFAULT '0');"
			+ "CREATE INDEX [idxorcamentorelcliente] ON [orcamentorel] ([cpf_cnpj_cliente]);";

	/**
	 * codigo_chave is a plain primary key with no AUTOINCREMENT, and vlracresitem is NOT NULL with
	 * a 0.00 default, so an insert that leaves it out still succeeds.
	 */
	private final String SCRIPT_TABELA_ITEM_ORCAMENTO_REL = "CREATE TABLE Item_orcamentorel("
			+ "codigo_chave  int(11)  NOT NULL ,"
			+ "codigo_orcamento int(11) DEFAULT NULL,"
			+ "cod_produto int(11) DEFAULT NULL,"
			+ "quantidade decimal(10,3) DEFAULT NULL,"
			+ "P_Unitario decimal(16,2) DEFAULT NULL,"
			+ "Sub_Total decimal(16,2) DEFAULT NULL,"
			+ "vlrdescitem decimal(16,4) DEFAULT NULL,"
			+ "Desc_perc decimal(16,2) DEFAULT NULL,"
			+ "Desc_Valor decimal(16,2) DEFAULT NULL,"
			+ "Total decimal(16,2) DEFAULT NULL,"
			+ "departamento decimal(16,2) DEFAULT NULL,"
			+ "setor varchar(20) DEFAULT NULL,"
			+ "secao varchar(20) DEFAULT NULL,"
			+ "vlracresitem decimal(16,2) NOT NULL DEFAULT '0.00',"
			+ "PRIMARY KEY (codigo_chave));"
			+ "CREATE INDEX [idxitemorcamentorel] ON [Item_orcamentorel] ([codigo_orcamento]);";

	/**
	 * Rows have their own autoincrement id and are tied to a customer only through codcliente.
	 */
	private final String SCRIPT_TABELA_HISTORICO_CLIENTE = "CREATE TABLE historico_cliente("
			+ "id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
			+ "codcliente  int(11),"
			+ "dias  int(11)," 
			+ "juros  double(16,4),"
			+ "codigo  int(11),"
			+ "loja  int(11),"
			+ "movimento  Date,"
			+ "nrnfe  Varchar(15)," 
			+ "nrvenda  Varchar(15),"
			+ "parcela  int(11),"
			+ "portador  varchar(50),"
			+ "status  varchar(1),"
			+ "valor  double(16,4),"
			+ "vencimento  Date,"
			+ "vlcorrigido  double(16,4)"
			+ ");";

	/**
	 * Links a seller code to a payment-method code, keyed by codigo.
	 */
	private final String SCRIPT_TABELA_VENDEDOR_FORMA_PGTO = "CREATE TABLE vendedor_forma_pagamento("
			+ "codigo int(11) NOT NULL DEFAULT 0,"
			+ "cod_vendedor int(11) DEFAULT 0,"
			+ "cod_forma_pagamento int(11) DEFAULT 0,"
			+ "dataversaoregistro datetime DEFAULT NULL,"
			+ "PRIMARY KEY (codigo));";

	/**
	 * "if not exists" lets onUpgrade run identical text again without failing when titulos is
	 * already there.
	 */
	private final String SCRIPT_TABELA_TITULOS = "CREATE TABLE if not exists titulos("
			+ "codigochave int(11) not null default 0,"
			+ "nr_parcela int (11) default 0,"
			+ "valor_parcela double(16,4) default 0.0," 
			+ "datavencimento varchar(25),"
			+ "datalancamento varchar(25),"
			+ "codigocliente int (11)," 
			+ "idorcamento int(11) default 0,"
			+ "codigoconta int(11) default 0,"
			+ "pago char(1),"
			+ "tipodocumento varchar(25),"
			+ "PRIMARY KEY (codigochave));"
			+ "CREATE INDEX [idx_data_vencimento] ON [titulos] ([datavencimento]);";
	
	/**
	 * id is the autoincrement key, while cod_municipio and nome_municipio are plain columns.
	 */
	private final String SCRIPT_TABELA_MUNICIPIOS= "CREATE TABLE if not exists municipios ( "
			+ " uf int(11) DEFAULT 0,"
			+ "nomeuf varchar(50) "
			+ " DEFAULT NULL, "
			+ " cod_municipio int(11) DEFAULT 0,"
			+ "nome_municipio varchar(50) "
			+ " DEFAULT NULL, "
			+ " id integer NOT NULL PRIMARY KEY AUTOINCREMENT); "
			+ "create INDEX [idxcodmun] on [municipios] [(cod_municipio)] ,"
			+ "create INDEX [idxnomem] on [municipios] (nome_municipio)  " ;
	/**
	 * Filled by SCRIPT_INSERT_TABELA_ESTADOS, which supplies codigo_ibge, sigla and nome and lets
	 * id_estado be assigned.
	 */
	private final String SCRIPT_TABELA_ESTADOS =  "CREATE TABLE if not exists estados("
			+ " id_estado INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ,"
			+ "codigo_ibge VARCHAR(4) NOT NULL   \n "
			+ ",sigla CHAR(2) NOT NULL   \n "
			+ ",nome VARCHAR(30) NOT NULL)   " ;

	/**
	 * One row per seller-product pair, with no key, so the same pair can be stored twice.
	 */
	private final String SCRIPT_TABELA_PRODUTOS_VENDEDOR = "CREATE TABLE IF NOT EXISTS produtos_vendedor "
			+ "(id_vendedor int(11) default 0, "
			+ " id_produto int(11) DEFAULT 0 "
			+ "  );"
			+ "create INDEX [idx_idproduto] on [produtos_vendedor] (id_produto),"
			+ "create INDEX [idx_idvendedor] on [produtos_vendedor] (id_vendedor) ";

	/**
	 * This script and the next two use "if not exists", which is why onUpgrade step 20 can run
	 * them whether or not the tables exist.
	 */
	private final String SCRIPT_CAD_TAB_PRECO = "CREATE TABLE if not exists cad_tab_preco( "
			+ "id int not null default 0, descricao varchar(30), permitirdesc int(1));" ;
	
	private final String SCRIPT_PRODUTOS_TAB_PRECOS = "CREATE TABLE if not exists produtos_tab_precos( "
			+ "id int not null default 0, idtabpreco int, "
			+ " idproduto int, precocusto double, pmz double, margem double, precovenda double);" ;
	
	private final String SCRIPT_CLIENTE_TAB_PRECO = "CREATE TABLE if not exists clienteTabPreco( "
			+ "id int not null default 0, codcliente int, idtabpreco int);" ;

	/**
	 * One column, versao, with a default of 0.
	 */
	private final String SCRIPT_WELCOME = "CREATE TABLE IF NOT EXISTS welcome("
			+ "versao INTEGER NOT NULL DEFAULT 0);" ;
	
	/**
	 * codigo_conta is the primary key that conta_receber_parcela rows point back to.
	 */
	private final String SCRIPT_TABELA_CONTA_RECEBER = "CREATE TABLE IF NOT EXISTS conta_receber( "
			+ "codigo_conta INT(11) PRIMARY KEY, "
			+ "codigo_cliente INT(11), "
			+ "tipo_documento VARCHAR(40), "
			+ "cupom_fiscal VARCHAR(40), "
			+ "status VARCHAR(1), "
			+ "valor_total DOUBLE(16,2), "
			+ "quantidade_parcelas INT(3), "
			+ "codigo_vendedor INT(15), "
			+ "codigo_orcamento INT(11), "
			+ "total_contas_pendente INT(11)); " ;

	/**
	 * Each installment row names its parent account in codigo_conta; vencimento is typed DATE and
	 * numero is up to three characters.
	 */
	private final String SCRIPT_TABELA_CONTA_RECEBER_PARCELA = "CREATE TABLE IF NOT EXISTS conta_receber_parcela( "
			+ "id INT(11) PRIMARY KEY, "
			+ "codigo_conta INT(11), "
			+ "vencimento DATE, "
			+ "numero VARCHAR(3), "
			+ "pago VARCHAR(1), "
			+ "valor_parcela DOUBLE(16,2) ); " ;

	/**
	 * Passes the plain name "quantumdbg", so the helper opens the file in the app's default
	 * database directory, not at the storage paths above; the version decides between onCreate and
	 * onUpgrade on first open.
	 */
	public BaseDAO(Context context) {
		super(context, "quantumdbg", null, DATABASE_VERSION);

	}

	private static final String SCRIPT_DELETE_DATABASE = "DROP TABLE IF EXISTS parametro_empresa";

	private static final String SCRIPT_UPDATE_ORCAMENTO = "ALTER TABLE orcamento"
			+ "ADD COLUMN obs1 varchar(137) NULL DEFAULT NULL;"
			+ "ALTER TABLE orcamento"
			+ "ADD COLUMN obs2 varchar(137) NULL DEFAULT NULL;";


	/**
	 * Returns the shared connection: builds the helper once, checks that it can be opened, reopens
	 * db only when it is null or closed, and then records its path. Example: a second call with db
	 * still open skips the open and returns the same object.
	 */
	public static SQLiteDatabase getInstance(Context context) {
		if (instance == null)
			instance = new BaseDAO(context);
		// Runs before the open below, so its retries and dialog happen first.
		validacaoBaseDados(context);
		if (db == null || !db.isOpen()) {
			db = instance.getWritableDatabase();
		}
		PATH_DATABASE = db.getPath();
		return db;
	}

	/**
	 * Tries getWritableDatabase up to three times and returns on the first success; context must
	 * be an Activity because it is cast for logging and for the dialog.
	 */
	private static void validacaoBaseDados(final Context context) {
		int tentativas = 1;

		// tentativas starts at 1 and goes up after each failure, so attempts 1, 2 and 3 run, each
		// failure followed by a one-second pause, about three seconds before the dialog.
		while (tentativas <= 3) {
			try {
				instance.getWritableDatabase();
				return;
			} catch (Exception e) {
				e.printStackTrace();
				Util.LogsErros((Activity) context, e);
				try {
					// An interrupted sleep is swallowed and the loop goes on to the next attempt.
					Thread.sleep(1000);
				} catch (Exception ex) {
				}
				tentativas++;
			}
		}

		// Reached only after all three attempts fail; the retry runs from the dialog's confirm
		// callback.
		Util.showMsgConfirm(((Activity) context),
				"Atenção", "Houve varias tentativas em ler o banco. Entre em contato com o suporte! Deseja tentar novamente?",
				TipoMsg.ALERTA, (dialog, which) -> {
					// The retry calls the whole method again, so it gets a fresh count of three
					// attempts.
					validacaoBaseDados(context);
				});
	}


	/**
	 * Closes the connection and then the helper and drops both, so the next getInstance builds a
	 * new helper; it must only be called after getInstance has set both fields.
	 */
	public static void closeAndRemoveInstance(){
		db.close();
		instance.close();

		db = null;
		instance = null;
	}

	/**
	 * Inserts 27 rows, one per line, with codigo_ibge, sigla and nome; id_estado is assigned by
	 * the table.
	 */
	private void SCRIPT_INSERT_TABELA_ESTADOS(SQLiteDatabase db) {
		db.execSQL(" Insert Into estados (codigo_ibge,sigla,nome) Values(12,'AC','Acre')");
		db.execSQL(" Insert Into estados (codigo_ibge,sigla,nome) Values(27,'AL','Alagoas')");
		db.execSQL(" Insert Into estados (codigo_ibge,sigla,nome) Values(13,'AM','Amazonas')");
		db.execSQL(" Insert Into estados (codigo_ibge,sigla,nome) Values(16,'AP','Amapá')");
		db.execSQL(" Insert Into estados (codigo_ibge,sigla,nome) Values(29,'BA','Bahia')");
		db.execSQL(" Insert Into estados (codigo_ibge,sigla,nome) Values(23,'CE','Ceará')");
		db.execSQL(" Insert Into estados (codigo_ibge,sigla,nome) Values(53,'DF','Distrito Federal')");
		db.execSQL(" Insert Into estados (codigo_ibge,sigla,nome) Values(32,'ES','Espírito Santo')");
		db.execSQL(" Insert Into estados (codigo_ibge,sigla,nome) Values(52,'GO','Goiás')");
		db.execSQL(" Insert Into estados (codigo_ibge,sigla,nome) Values(21,'MA','Maranhão')");
		db.execSQL(" Insert Into estados (codigo_ibge,sigla,nome) Values(31,'MG','Minas Gerais')");
		db.execSQL(" Insert Into estados (codigo_ibge,sigla,nome) Values(50,'MS','Mato Grosso do Sul')");
		db.execSQL(" Insert Into estados (codigo_ibge,sigla,nome) Values(51,'MT','Mato Grosso')");
		db.execSQL(" Insert Into estados (codigo_ibge,sigla,nome) Values(15,'PA','Pará')");
		db.execSQL(" Insert Into estados (codigo_ibge,sigla,nome) Values(25,'PB','Paraíba')");
		db.execSQL(" Insert Into estados (codigo_ibge,sigla,nome) Values(26,'PE','Pernambuco')");
		db.execSQL(" Insert Into estados (codigo_ibge,sigla,nome) Values(22,'PI','Piauí')");
		db.execSQL(" Insert Into estados (codigo_ibge,sigla,nome) Values(41,'PR','Paraná')");
		db.execSQL(" Insert Into estados (codigo_ibge,sigla,nome) Values(33,'RJ','Rio de Janeiro')");
		db.execSQL(" Insert Into estados (codigo_ibge,sigla,nome) Values(24,'RN','Rio Grande do Norte')");
		db.execSQL(" Insert Into estados (codigo_ibge,sigla,nome) Values(11,'RO','Rondônia')");
		db.execSQL(" Insert Into estados (codigo_ibge,sigla,nome) Values(14,'RR','Roraima')");
		db.execSQL(" Insert Into estados (codigo_ibge,sigla,nome) Values(43,'RS','Rio Grande do Sul')");
		db.execSQL(" Insert Into estados (codigo_ibge,sigla,nome) Values(42,'SC','Santa Catarina')");
		db.execSQL(" Insert Into estados (codigo_ibge,sigla,nome) Values(28,'SE','Sergipe')");
		db.execSQL(" Insert Into estados (codigo_ibge,sigla,nome) Values(35,'SP','São Paulo')");
		db.execSQL(" Insert Into estados (codigo_ibge,sigla,nome) Values(17,'TO','Tocantins')");
	}
	
	/**
	 * Checks the store flags in a fixed order and returns the first match. Example: with
	 * config_loja2 and config_loja3 both true it returns the loja2 path, and with no flag set it
	 * returns DATABASE_NAME.
	 */
	public static String DataBase() {

		if (Util.config_loja1)
			return DATABASE_LOJA_1;
		if (Util.config_loja2)
			return DATABASE_LOJA_2;
		if (Util.config_loja3)
			return DATABASE_LOJA_3;

		return DATABASE_NAME;
	}

	/**
	 * Called by SQLiteOpenHelper on the first open of an empty database; it creates every table,
	 * writes the starting sync-date rows and then fills estados.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		// A single SQLException stops the remaining scripts, seeding included, and is only logged;
		// because it does not propagate, the helper still treats creation as complete.
		try {

			// criacao das tabelas

			db.execSQL(SCRIPT_TABELA_EMPRESA);

			db.execSQL(SCRIPT_TABELA_CLIENTE);

			db.execSQL(SCRIPT_TABELA_PRODUTO);
			db.execSQL(SCRIPT_TABELA_PRODUTO_MIX); // criacao tabela produto mix

			db.execSQL(SCRIPT_TABELA_ORCAMENTO);

			db.execSQL(SCRIPT_TABELA_ITEM_ORCAMENTO);

			db.execSQL(SCRIPT_TABELA_ACESSO);

			db.execSQL(SCRIPT_TABELA_COD_PAGAMENTO);

			db.execSQL(SCRIPT_TABELA_ATUALIZACOES);

			db.execSQL(SCRIPT_TABELA_COMODATO);
			
			db.execSQL(SCRIPT_TABELA_ROTEIRO_VISITA);
			
			db.execSQL(SCRIPT_TABELA_ROTEIRO_VISITA_ITEM);

			db.execSQL(SCRIPT_TABELA_ORCAMENTO_REL);

			db.execSQL(SCRIPT_TABELA_ITEM_ORCAMENTO_REL);
			db.execSQL(SCRIPT_TABELA_CONFIG);

			db.execSQL(this.SCRIPT_TABELA_DISPOSITIVO_CONFIG);

			db.execSQL(SCRIPT_TABELA_HISTORICO_CLIENTE);

			db.execSQL(SCRIPT_TABELA_VENDEDOR_FORMA_PGTO);

			db.execSQL(this.SCRIPT_TABELA_TITULOS);
			
			db.execSQL(this.SCRIPT_TABELA_MUNICIPIOS);
			
			db.execSQL(this.SCRIPT_TABELA_ESTADOS);

			db.execSQL(this.SCRIPT_TABELA_PRODUTOS_VENDEDOR);

			db.execSQL(this.SCRIPT_CAD_TAB_PRECO);
			
			db.execSQL(this.SCRIPT_PRODUTOS_TAB_PRECOS);
			
			db.execSQL(this.SCRIPT_CLIENTE_TAB_PRECO);

			db.execSQL(this.SCRIPT_WELCOME);

			db.execSQL(this.SCRIPT_TABELA_AJUDA);

			db.execSQL(this.SCRIPT_TABELA_SEM_COMODATO);

			db.execSQL(this.SCRIPT_TABELA_CONFIG_MOBILE);

			db.execSQL(this.SCRIPT_TABELA_CONTA_RECEBER);

			db.execSQL(this.SCRIPT_TABELA_CONTA_RECEBER_PARCELA);

			// Adds one atualizacoes row per synced table, 15 in all, each with the starting date
			// set in inicializaDataUltimaAtualizacao.
			inicializaDataUltimaAtualizacao(db, TBL_EMPRESA);
			inicializaDataUltimaAtualizacao(db, TBL_ACESSO);
			inicializaDataUltimaAtualizacao(db, TBL_COD_PAGAMENTO);
			inicializaDataUltimaAtualizacao(db, TBL_CLIENTE);
			inicializaDataUltimaAtualizacao(db, TBL_PRODUTO);
			inicializaDataUltimaAtualizacao(db, TBL_ORCAMENTO);
			inicializaDataUltimaAtualizacao(db, TBL_ROTEIRO_VISITA);
			inicializaDataUltimaAtualizacao(db, TBL_DISPOSITIVO_CONFIG);

			inicializaDataUltimaAtualizacao(db,
					TBL_VENDEDOR_FORMA_PGTO);
			
			inicializaDataUltimaAtualizacao(db,
					TBL_MUNICIPIOS);
			
			inicializaDataUltimaAtualizacao(db,
					TBL_PRODUTOS_VENDEDOR);

			inicializaDataUltimaAtualizacao(db,
					TBL_CAD_TAB_PRECO);
			
			inicializaDataUltimaAtualizacao(db,
					TBL_PRODUTOS_TAB_PRECOS);
			
			inicializaDataUltimaAtualizacao(db,
					TBL_CLIENTE_TAB_PRECO);

			inicializaDataUltimaAtualizacao(db,
					TBL_CONTA_RECEBER);

			// Comes last, so estados is filled only when every CREATE before it succeeded.
			SCRIPT_INSERT_TABELA_ESTADOS(db);
			
		} catch (SQLException ex) {
			// The exception is logged against this class and not rethrown, so getWritableDatabase
			// still returns a connection.
			Util.LogsErros(getClass(), ex);
		}
	}

	/**
	 * Each block is gated on oldVersion alone, so one call applies every step above the stored
	 * version in ascending order. Example: stored version 40 runs the "< 41" and "< 43" blocks.
	 * Most column additions first check campoExiste, so running a block on a table that already
	 * has the column adds nothing.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// As in onCreate, a SQLException aborts all later steps and is only logged, and the helper
		// still records the new version.
		try {
			// The oldest step brings clientes, produtos and config up to their later columns,
			// fills orcamento.codigocliente, adds indexes and creates titulos, municipios and
			// estados.
			if (oldVersion < 11) { // 11
				if (!campoExiste(db, "ativo", TBL_CLIENTE)) {
					db.execSQL("ALTER TABLE " + TBL_CLIENTE
							+ " ADD COLUMN ativo int(11) default -1");
				}

				if (!campoExiste(db, "em_linha", TBL_PRODUTO)) {
					db.execSQL("ALTER TABLE " + TBL_PRODUTO
							+ " ADD COLUMN em_linha char(1) default 'S'");
				}
				
				if (!campoExiste(db, "controlar_grade", TBL_PRODUTO)) {
					db.execSQL("ALTER TABLE " + TBL_PRODUTO
							+ " ADD COLUMN controlar_grade int(11) default 0");
				}
				if (!campoExiste(db, "qtd_emb_venda", TBL_PRODUTO)) {
					db.execSQL("ALTER TABLE "+ TBL_PRODUTO +" ADD COLUMN qtd_emb_venda double(10,3) default 0.0");
				}
				
				// Looks up each budget's customer code by matching cpf_cgc to cpf_cnpj_cliente; a
				// budget with no matching customer gets NULL.
				db.execSQL("UPDATE orcamento set codigocliente = (SELECT codigo from clientes where cpf_cgc = orcamento.cpf_cnpj_cliente)");

				// IF NOT EXISTS avoids a failure when the index already exists, and the
				// campoExiste guard skips it when the column is absent.
				if (campoExiste(db, "preco_venda", TBL_PRODUTO)) {
					db.execSQL(" CREATE INDEX IF NOT EXISTS idxpreco_venda ON " + TBL_PRODUTO + " (preco_venda ASC)");
				}

				if (campoExiste(db, "em_linha", TBL_PRODUTO)) {
					db.execSQL(" CREATE INDEX IF NOT EXISTS idxemlinha ON " + TBL_PRODUTO + " (em_linha ASC)");
				}
				db.execSQL("CREATE TABLE if not exists titulos("
						+ "codigochave int(11) not null default 0,"
						+ "nr_parcela int (11) default 0,"
						+ "valor_parcela double(16,4) default 0.0,"
						+ "datavencimento varchar(25)," + "datalancamento varchar(25),"
						+ "codigocliente int (11)," + "idorcamento int(11) default 0,"
						+ "codigoconta int(11) default 0," + "pago char(1),"
						+ "tipodocumento varchar(25)," + "PRIMARY KEY (codigochave));"
						+ "CREATE INDEX [idx_data_vencimento] ON [titulos] ([datavencimento]);");
				
				if (!campoExiste(db, "qtd_sinc", TBL_CONFIG)) {
					db.execSQL("ALTER TABLE "+ TBL_CONFIG +" ADD COLUMN  qtd_sinc int(11) default 5000");
				}

				if (!campoExiste(db, "qtd_item_listagem", TBL_CONFIG)) {
					db.execSQL("ALTER TABLE "+ TBL_CONFIG +" ADD COLUMN  qtd_item_listagem int(11) default 10");
				}
				
				if (!campoExiste(db, "modificado", TBL_CLIENTE)) {
					db.execSQL("ALTER TABLE "+ TBL_CLIENTE +" ADD COLUMN  modificado int(11) default 0");
				}
				
				if (!campoExiste(db, "tipo_cliente", TBL_CLIENTE)) {
					db.execSQL("ALTER TABLE "+ TBL_CLIENTE +" ADD COLUMN  tipo_cliente int(11) default 0");
					
					// Classifies existing customers by document length with a cutoff at 13: an
					// 18-character cpf_cgc gets 0 and an 11-character one gets 1. It only runs
					// when the column was just added.
					db.execSQL("update "+ TBL_CLIENTE +" set tipo_cliente = 0 where length(cpf_cgc)>13");
					db.execSQL("update "+ TBL_CLIENTE +" set tipo_cliente = 1 where length(cpf_cgc)<=13");
				}
				
				db.execSQL("CREATE TABLE if not exists municipios ( "
						+ " uf int(11) DEFAULT 0,"
						+ "nomeuf varchar(50) "
						+ " DEFAULT NULL, "
						+ " cod_municipio int(11) DEFAULT 0,"
						+ "nome_municipio varchar(50) "
						+ " DEFAULT NULL, "
						+ " id integer NOT NULL PRIMARY KEY AUTOINCREMENT); "
						+ "create INDEX [idxcodmun] on [municipios] [(cod_municipio)] ,"
						+ "create INDEX [idxnomem] on [municipios] (nome_municipio)  " );
				

				db.execSQL("CREATE TABLE if not exists estados("
						+ " id_estado INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ,"
						+ "codigo_ibge VARCHAR(4) NOT NULL   \n "
						+ ",sigla CHAR(2) NOT NULL   \n "
						+ ",nome VARCHAR(30) NOT NULL)   " );
				
				// estados has no unique key besides id_estado, so this adds all 27 rows whatever
				// the table already holds.
				SCRIPT_INSERT_TABELA_ESTADOS(db);
			}
			
			// Creates produtos_vendedor and adds its atualizacoes row, which is rejected if a row
			// with that name already exists.
			if (oldVersion < 12) { // 12
				db.execSQL("CREATE TABLE IF NOT EXISTS produtos_vendedor "
						+ "(id_vendedor int(11) default 0, "
						+ " id_produto int(11) DEFAULT 0 "
						+ "  );"
						+ "create INDEX [idx_idproduto] on [produtos_vendedor] (id_produto),"
						+ "create INDEX [idx_idvendedor] on [produtos_vendedor] (id_vendedor) ");

				inicializaDataUltimaAtualizacao(db, TBL_PRODUTOS_VENDEDOR);
			}
			
			if (oldVersion < 13) {// 13
				if (!campoExiste(db, "dataroteiro", TBL_ROTEIRO_VISITA)) {
					db.execSQL("ALTER TABLE "+ TBL_ROTEIRO_VISITA +" ADD COLUMN  dataroteiro datetime DEFAULT NULL");
				}
			}
			
			// Drops titulos and recreates it, so every stored titulos row is discarded at this
			// step.
			if (oldVersion < 14) { // 14
				db.execSQL("drop table titulos");

				db.execSQL("CREATE TABLE if not exists titulos("
						+ "codigochave int(11) not null default 0,"
						+ "nr_parcela int (11) default 0,"
						+ "valor_parcela double(16,4) default 0.0,"
						+ "datavencimento varchar(25)," + "datalancamento varchar(25),"
						+ "codigocliente int (11)," + "idorcamento int(11) default 0,"
						+ "codigoconta int(11) default 0," + "pago char(1),"
						+ "tipodocumento varchar(25)," + "PRIMARY KEY (codigochave));"
						+ "CREATE INDEX [idx_data_vencimento] ON [titulos] ([datavencimento]);");
			}
			
			if (oldVersion < 17) { // 17
				if (!campoExiste(db, "permitir_vendas_clientesnegativados", TBL_DISPOSITIVO_CONFIG)) {
					db.execSQL("ALTER TABLE "+ TBL_DISPOSITIVO_CONFIG +" ADD COLUMN permitir_vendas_clientesnegativados  smallint  DEFAULT 1");
				}
			}
			
			if (oldVersion < 18) {// 18

				if (!campoExiste(db, "calcular_desconto_reverso", TBL_DISPOSITIVO_CONFIG)) {
					db.execSQL("ALTER TABLE "+ TBL_DISPOSITIVO_CONFIG +" ADD COLUMN calcular_desconto_reverso char(1) default null");
				}
			}
			
			if (oldVersion < 19) {// 19
				if (!campoExiste(db, "permitir_venda_estoque_zerado", TBL_DISPOSITIVO_CONFIG)) {
					db.execSQL("ALTER TABLE "+ TBL_DISPOSITIVO_CONFIG +" ADD COLUMN permitir_venda_estoque_zerado char(1) default 'S'");
				}
			}
			
			// The three price-table scripts use "if not exists", so this step does nothing to
			// tables that are already there.
			if (oldVersion < 20) {

				db.execSQL(this.SCRIPT_CAD_TAB_PRECO);

				db.execSQL(this.SCRIPT_PRODUTOS_TAB_PRECOS);
				
				db.execSQL(this.SCRIPT_CLIENTE_TAB_PRECO);
				
			}
			
			if (oldVersion < 21) { // 21
				if (!campoExiste(db, "codtab_preco", TBL_ORCAMENTO)) {
					db.execSQL("ALTER TABLE "+ TBL_ORCAMENTO +" ADD COLUMN cod_tabpreco int default 0");
				}

				if (!campoExiste(db, "precotabela", TBL_ITEM_ORCAMENTO)) {
					db.execSQL("ALTER TABLE "+ TBL_ITEM_ORCAMENTO +" ADD COLUMN tab_preco double default 0.00");
				}
			}

			if (oldVersion < 22) {// 22

				if (!campoExiste(db, "vincular_tabela_preco", TBL_DISPOSITIVO_CONFIG)) {
					db.execSQL("ALTER TABLE "+ TBL_DISPOSITIVO_CONFIG +" ADD COLUMN vincular_tabela_preco char(1) default 'N'");
				}
			}

			if (oldVersion < 23) {// 23

				if (!campoExiste(db, "permitirdesc", TBL_CAD_TAB_PRECO)) {
					db.execSQL("ALTER TABLE cad_tab_preco ADD COLUMN permitirdesc int(1) default 0");
				}
			}
			// Passes the literal "config", the same text as TBL_CONFIG.
			if (oldVersion < 24) {// 24
				if(!campoExiste(db, "flashLer", "config")) {
					db.execSQL("ALTER TABLE config ADD COLUMN flashLer int(1) DEFAULT 0 ");
				}
			}
			
			if (oldVersion < 25) {// 25
				db.execSQL("CREATE TABLE IF NOT EXISTS welcome("
						+ "versao INTEGER NOT NULL DEFAULT 0);") ;
			}

			if(oldVersion < 26) { // 26
				if(!campoExiste(db, "obsvendedor", TBL_ROTEIRO_VISITA_ITEM)){
					db.execSQL("ALTER TABLE "+ TBL_ROTEIRO_VISITA_ITEM +" ADD COLUMN obsvendedor varchar ");
				}
				if(!campoExiste(db, "localvendedor", TBL_ROTEIRO_VISITA_ITEM)){
					db.execSQL("ALTER TABLE "+ TBL_ROTEIRO_VISITA_ITEM +" ADD COLUMN localvendedor varchar ");
				}

			}

			if(oldVersion < 27) { // 27
				if(!campoExiste(db, "tipo", TBL_ACESSO)){
					db.execSQL("ALTER TABLE "+ TBL_ACESSO +" ADD COLUMN tipo int(11) ");
				}
			}

			if(oldVersion < 28) { // 28
				if(!campoExiste(db, "envio_direto_caixa", TBL_DISPOSITIVO_CONFIG)){
					db.execSQL("ALTER TABLE "+ TBL_DISPOSITIVO_CONFIG +" ADD COLUMN envio_direto_caixa char(1) default 'N' ");
				}
			}

			if(oldVersion < 29) { // 29
				if(!campoExiste(db, "contribuinteicms", TBL_CLIENTE)){
					db.execSQL("ALTER TABLE "+ TBL_CLIENTE +" ADD COLUMN contribuinteicms int(1) default 0 ");
				}
			}

			if (oldVersion < 30) { // 30
				if (!campoExiste(db, "cli_caixa", TBL_ORCAMENTO)) {
					db.execSQL("ALTER TABLE "+ TBL_ORCAMENTO +" ADD COLUMN cli_caixa varchar(255) default null ");
				}
			}

			if (oldVersion < 31) { // 31
				db.execSQL(this.SCRIPT_TABELA_AJUDA);
			}

			if (oldVersion < 32) { // 32
				if (!campoExiste(db, "ip_impressora", "config")) {
					db.execSQL("ALTER TABLE config ADD COLUMN ip_impressora varchar(50) default ''");
				}
			}

			// The campoExiste check covers only the first column; usar_preco_custo is added in the
			// same branch.
			if (oldVersion < 33) { // 33
				if (!campoExiste(db, "permitir_item_desconto_maximo", TBL_DISPOSITIVO_CONFIG)) {
					db.execSQL("ALTER TABLE "+ TBL_DISPOSITIVO_CONFIG +" ADD COLUMN permitir_item_desconto_maximo char(1) default 'N'");
					db.execSQL("ALTER TABLE "+ TBL_DISPOSITIVO_CONFIG +" ADD COLUMN usar_preco_custo char(1) default 'N'");
				}
			}

			if (oldVersion < 34) { // 34
				db.execSQL(this.SCRIPT_TABELA_SEM_COMODATO);
			}
			
			if (oldVersion < 35) { // 35
				db.execSQL(this.SCRIPT_TABELA_CONFIG_MOBILE);
			}

			// Rebuilds roteirovisita_item under a new definition: the old table is renamed, the
			// new one is created and the rows are copied back; the renamed table is kept
			// afterwards.
			if (oldVersion < 36) { // Alter para adicionar a coluna sync

				db.execSQL("ALTER TABLE roteirovisita_item RENAME TO roteirovisita_item_old");
				db.execSQL("\tCREATE TABLE roteirovisita_item ( "
						+ " id integer PRIMARY KEY AUTOINCREMENT, "
						+ "codvisita int(11) DEFAULT NULL , "
						+ "cnpjcliente varchar(18) DEFAULT NULL , "
						+ "razaosocial varchar(50) DEFAULT NULL , "
						+ "nomefantasia varchar(50) DEFAULT NULL, "
						+ "cidadecliente varchar(50) DEFAULT NULL , "
						+ "obsempresa text, "
						+ "status_item char(2) DEFAULT NULL, "
						+ "obsvendedor varchar DEFAULT NULL, "
						+ "localvendedor varchar DEFAULT NULL, sync int(1) DEFAULT 0 );");
				// SELECT * copies by column position, so the old table's columns must match the
				// new definition in count and order.
				db.execSQL("INSERT INTO roteirovisita_item SELECT * FROM roteirovisita_item_old");

			}

			// Same rename, create and copy pattern for roteirovisita, keeping roteirovisita_old in
			// place.
			if (oldVersion < 37) {
				db.execSQL("ALTER TABLE roteirovisita RENAME TO roteirovisita_old");
				db.execSQL("\tCREATE TABLE roteirovisita( "
						+ " id INTEGER PRIMARY KEY AUTOINCREMENT, "
						+ " codvendedor int(11) DEFAULT NULL, "
						+ " dataversaoregistro datetime DEFAULT NULL , "
						+ " dataroteiro datetime DEFAULT NULL , "
						+ " descricao varchar(100) DEFAULT NULL, "
						+ " status char(2) DEFAULT NULL, "
						+ "  id_api INTEGER DEFAULT NULL);");
				db.execSQL("INSERT INTO roteirovisita SELECT * FROM roteirovisita_old");
			}
			// Creates both account tables only if missing and then adds the conta_receber sync
			// row.
			if (oldVersion < 38 ) {
				db.execSQL("CREATE TABLE IF NOT EXISTS conta_receber( "
						+ "codigo_conta INT(11) PRIMARY KEY, "
						+ "codigo_cliente INT(11), "
						+ "tipo_documento VARCHAR(40), "
						+ "cupom_fiscal VARCHAR(40), "
						+ "status VARCHAR(1), "
						+ "valor_total DOUBLE(16,2), "
						+ "quantidade_parcelas INT(3), "
						+ "codigo_vendedor INT(15), "
						+ "codigo_orcamento INT(11), "
						+ "total_contas_pendente INT(11)); ") ;

				db.execSQL("CREATE TABLE IF NOT EXISTS conta_receber_parcela( "
						+ "id INT(11) PRIMARY KEY, "
						+ "codigo_conta INT(11), "
						+ "vencimento DATE, "
						+ "numero VARCHAR(3), "
						+ "pago VARCHAR(1), "
						+ "valor_parcela DOUBLE(16,2) ); ") ;
				inicializaDataUltimaAtualizacao(db, TBL_CONTA_RECEBER);
			}

			// Adds sync and id_api only when absent; id_api added here defaults to 0, while the
			// create script gives it a NULL default.
			if (oldVersion < 39) {
				if(!campoExiste(db, "sync", TBL_ROTEIRO_VISITA_ITEM)){
					db.execSQL(String.format("ALTER TABLE %s ADD COLUMN sync int(1) DEFAULT 0", TBL_ROTEIRO_VISITA_ITEM));
				}

				if(!campoExiste(db, "id_api", TBL_ROTEIRO_VISITA)){
					db.execSQL(String.format("ALTER TABLE %s ADD COLUMN id_api INTEGER DEFAULT 0", TBL_ROTEIRO_VISITA));
				}
			}

			if (oldVersion < 40) {
				if (!campoExiste(db, "uuid", TBL_ORCAMENTO)) {
					db.execSQL("ALTER TABLE orcamento ADD COLUMN uuid VARCHAR(255) DEFAULT NULL");
				}
			}

			if (oldVersion < 41) {
				if (!campoExiste(db, "total_contas_pendente", TBL_CONTA_RECEBER)) {
					db.execSQL("ALTER TABLE conta_receber ADD COLUMN total_contas_pendente INT(11) DEFAULT 0");
				}
			}

			// There is no "< 42" block, so a device at version 41 or 42 runs only this step.
			if(oldVersion < 43){
				db.execSQL(this.SCRIPT_TABELA_PRODUTO_MIX);
				if(!campoExiste(db, "utilizamix", TBL_PRODUTO)){
					db.execSQL("ALTER TABLE "+TBL_PRODUTO+" ADD COLUMN utilizamix INT(11) DEFAULT 0");
				}
			}

		} catch (SQLException ex) {
			// Logged and not rethrown, so the steps after a failing one are skipped.
			Util.LogsErros(getClass(), ex);
		}
	}

	/**
	 * Looks up the name in sqlite_master with bound parameters, limited to type 'table', and
	 * returns true when at least one row matches.
	 */
	public Boolean tableExist(SQLiteDatabase db, String table) {
		String[] columns = { "name" };
		Cursor c = db.query(TBL_SQLITE_MASTER, columns, " type=? AND name=?",
				new String[] { "table", table }, null, null, null);

		boolean tableExists = false;
		if (c.getCount() > 0) {
			tableExists = true;
		}
		c.close();

		return tableExists;
	}

	/**
	 * Reports whether the column name appears in the table's stored CREATE text; any exception,
	 * such as a failing query, yields false.
	 */
	private boolean campoExiste(SQLiteDatabase database, String campo, String tabela) {
		boolean retorno = false;

		// LIKE with surrounding % is a case-insensitive substring test over the whole CREATE
		// statement. Example: campo "tipo" on orcamento is true because "tipo char(6)" and
		// "tipovendapaf" both contain it, and "_" in a name matches any single character.
		String sql = "select * from sqlite_master where type = 'table' and  name = '" + tabela + "' and  sql like '%" + campo + "%'";
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(sql, null);
			int total = cursor.getCount();
			if(total > 0){
				retorno = true;
			}
		} catch (Exception ex) {
			// A failing query counts as "column absent", which makes the caller run its ALTER
			// TABLE.
			retorno = false;
			ex.printStackTrace();
			Util.LogsErros(this.getClass(), ex);
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return retorno;
	}

	/**
	 * Writes a starting sync row for one table with a date far in the past.
	 */
	public static void inicializaDataUltimaAtualizacao(SQLiteDatabase db,
			String tabela) {
		ContentValues ctvalues = new ContentValues();

		ctvalues.put("nome_tabela", tabela);
		ctvalues.put("data_ultima_atualizacao", "01/01/0001 00:00:01");

		// SQLiteDatabase.insert returns -1 instead of throwing on a conflict, so when the table
		// name already has a row the old date stays.
		db.insert(TBL_ATUALIZACOES, null, ctvalues);

	}

	/**
	 * Empties the listed data tables and rewrites the sync dates to the starting value; returns
	 * false when any statement fails and true otherwise.
	 */
	public static Boolean ExcluirTodosRegistros(SQLiteDatabase db) {

		try {
			// atualizacoes is cleared first so the re-inserts below do not collide with existing
			// names and every listed table gets the starting date again.
			db.execSQL("DELETE FROM '" + TBL_ATUALIZACOES + "';");
			db.execSQL("DELETE FROM '" + TBL_CLIENTE + "';");
			db.execSQL("DELETE FROM '" + TBL_CAD_TAB_PRECO + "';");
			db.execSQL("DELETE FROM '" + TBL_CLIENTE_TAB_PRECO + "';");
			db.execSQL("DELETE FROM '" + TBL_PRODUTOS_TAB_PRECOS + "';");
			db.execSQL("DELETE FROM '" + TBL_COD_PAGAMENTO+ "';");
			db.execSQL("DELETE FROM '" + TBL_VENDEDOR_FORMA_PGTO+ "';");
			db.execSQL("DELETE FROM '" + TBL_MUNICIPIOS+ "';");
			db.execSQL("DELETE FROM '" + TBL_ORCAMENTO + "';");
			db.execSQL("DELETE FROM '" + TBL_ITEM_ORCAMENTO + "';");
			db.execSQL("DELETE FROM '" + TBL_PRODUTO + "';");
			db.execSQL("DELETE FROM '" + TBL_PRODUTOS_VENDEDOR + "';");
			db.execSQL("DELETE FROM '" + TBL_ROTEIRO_VISITA + "';");
			db.execSQL("DELETE FROM '" + TBL_ROTEIRO_VISITA_ITEM + "';");
			db.execSQL("DELETE FROM '" + TBL_PRODUTO_MIX + "';");

			// Writes 14 starting rows, also for parametro_empresa, acesso and DispositivoConfig,
			// whose own rows are not deleted above.
			inicializaDataUltimaAtualizacao(db, TBL_EMPRESA);
			inicializaDataUltimaAtualizacao(db, TBL_ACESSO);
			inicializaDataUltimaAtualizacao(db, TBL_COD_PAGAMENTO);
			inicializaDataUltimaAtualizacao(db, TBL_CLIENTE);
			inicializaDataUltimaAtualizacao(db, TBL_PRODUTO);
			inicializaDataUltimaAtualizacao(db, TBL_ORCAMENTO);
			inicializaDataUltimaAtualizacao(db, TBL_ROTEIRO_VISITA);
			inicializaDataUltimaAtualizacao(db, TBL_DISPOSITIVO_CONFIG);

			inicializaDataUltimaAtualizacao(db,
					TBL_VENDEDOR_FORMA_PGTO);
			
			inicializaDataUltimaAtualizacao(db,
					TBL_MUNICIPIOS);
			
			inicializaDataUltimaAtualizacao(db,
					TBL_PRODUTOS_VENDEDOR);

			inicializaDataUltimaAtualizacao(db,
					TBL_CAD_TAB_PRECO);
			
			inicializaDataUltimaAtualizacao(db,
					TBL_PRODUTOS_TAB_PRECOS);
			
			inicializaDataUltimaAtualizacao(db,
					TBL_CLIENTE_TAB_PRECO);
		} catch (Exception e) {
			e.printStackTrace();
			Util.LogsErros(BaseDAO.class, e);
			// Deletes that already ran are not undone, since nothing here runs in a transaction.
			return false;
		}

		return true;
	}

}
