/*
 * Customer record used for transfer. Every field has a default, so a new instance has no null
 * strings except orgaoExpedidor and no null Integer except ativo. The second constructor copies a
 * CustomerBean into this shape, converting its code values with Integer.valueOf.
 */
package br.com.galrifen.forcavendaapp.stubs;

import br.com.galrifen.forcavendaapp.bean.CustomerBean;

import java.util.ArrayList;
import java.util.List;

public class CustomerStub {
    public String cpfCgc = "";
    public String bairro = "";
    public String celular = "";
    public String cep = "";
    public String cidade = "";
    public int codMunicipio = 0;
    public int codUf = 0;
    public int codigo = 0;
    public int vendedor = 0;
    public String dataCadastro = "";
    public String dataNascimentoFundacao = "";
    public Double desconto = 0.0;
    public String email = "";
    public String endereco = "";
    public String estado = "";
    public String fax = "";
    public String fone = "";
    public String nomeRazaoSocial = "";
    public int numero = 0;
    public String observacao = "";
    public String rgInscEstadual = "";
    public String sexo = "";
    public int situacao = 0;
    public String dataversaoregistro = "";
    public String nomeFantasia = "";
    public int contribuinteicms = 0;
    public String DataNascimento = "";
    /**
     * Marked transient, so Java serialization skips it, and Gson also skips it by default. Its
     * values therefore travel only inside the app.
     */
    public transient List<br.com.galrifen.forcavendaapp.bean.ContaFinanceiro> historicoContas = new ArrayList<>();
    public int modificado = 0;
    public String orgaoExpedidor;
    /**
     * Private and changed only through the accessors below. It is set from the bean's codigo.
     */
    private int codigoInDispositivo;
    private int tipoCliente;
    public Integer ativo;

    public CustomerStub(){
    }

    /**
     * Each Integer.valueOf call either boxes a number or parses text, depending on what the getter
     * returns. If it parses text, an empty or non-numeric value throws NumberFormatException, and
     * the whole conversion fails.
     */
    public CustomerStub(CustomerBean c) {
        this.bairro = c.getBairro();
        this.celular = c.getCelular();
        this.cep = c.getCep();
        this.cidade = c.getCidade();
        this.codMunicipio = Integer.valueOf(c.getCod_municipio());
        this.codUf = Integer.valueOf(c.getCod_uf());
        this.cpfCgc = c.getCpf_cgc();
        this.email = c.getEmail();
        this.endereco = c.getEndereco();
        // The bean's birth or founding date goes into DataNascimento. dataNascimentoFundacao keeps
        // its empty default.
        this.DataNascimento = c.getData_nascimento_fundacao();
        this.estado = c.getEstado();
        this.fax = c.getFax();
        this.fone = c.getFone();
        this.nomeFantasia = c.getNome_fantasia();
        this.nomeRazaoSocial = c.getNome_razaosocial();
        this.numero = Integer.valueOf(c.getNumero());
        this.orgaoExpedidor = c.getOrgaoexpedidor();
        this.rgInscEstadual = c.getRg_insc_estadual();
        this.sexo = c.getSexo();
        this.codigoInDispositivo = Integer.valueOf(c.codigo);
        this.tipoCliente = c.getTipoCliente();
        this.ativo = Integer.valueOf(c.getAtivo());

        // Every stub built from a bean gets modificado -1, while the no-argument constructor
        // leaves it at 0. codigo stays 0 here; only codigoInDispositivo carries the bean's code.
        this.modificado = -1;
        this.contribuinteicms = c.getContribuinteicms();
    }



    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public int getCodigoInDispositivo() {
        return codigoInDispositivo;
    }

    public void setCodigoInDispositivo(int codigoInDispositivo) {
        this.codigoInDispositivo = codigoInDispositivo;
    }

    /**
     * Returns the stored int boxed as an Integer, so the result is never null.
     */
    public Integer getTipoCliente() {
        return tipoCliente;
    }

    /**
     * The Integer is unboxed into the int field, so passing null throws NullPointerException.
     */
    public void setTipoCliente(Integer tipoCliente) {
        this.tipoCliente = tipoCliente;
    }

}
