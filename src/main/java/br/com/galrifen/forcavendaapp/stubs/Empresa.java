/*
 * Company record: tax ids, name, address, contact numbers, municipality and state codes, tax
 * regime and a record version.
 */
package br.com.galrifen.forcavendaapp.stubs;

public class Empresa {

    public String cnpj;
    public String inscEstadual;
    public String nomeRazaosocial;
    public String endereco;
    public String bairro;
    public String cidade;
    public String estado;
    public String cep;
    public String fone;
    public String fax;
    public Integer codMunicipio;
    public Integer codUf;
    public String nomeFantasia;
    public Integer numero;
    public Double superSimples;
    public Integer regimetributario;
    public String inscMunicipal;
    public String dataversaoregistro;

    /**
     * Sets every field to an empty string or zero, so code reading a new Empresa never meets null.
     * superSimples starts at 0.0 and the integer codes start at 0.
     */
    public Empresa() {
        cnpj = "";
        inscEstadual = "";
        nomeRazaosocial = "";
        endereco = "";
        bairro = "";
        cidade = "";
        estado = "";
        cep = "";
        fone = "";
        fax = "";
        codMunicipio = 0;
        codUf = 0;
        nomeFantasia = "";
        numero = 0;
        superSimples = 0.0;
        regimetributario = 0;
        inscMunicipal = "";
        dataversaoregistro = "";
    }

}
