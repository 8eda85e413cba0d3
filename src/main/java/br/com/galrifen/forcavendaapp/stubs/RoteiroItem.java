/*
 * Holds one route stop with customer names, CNPJ, city, statuses, observations and location, all
 * public and null until assigned, with id and idApp as separate Long identifiers.
 */
package br.com.galrifen.forcavendaapp.stubs;

public class RoteiroItem {
    public Long id;
    public Long idApp;
    public Long codVisita;
    public String razaoSocial;
    public String nomeFantasia;
    public String cnpjCliente;
    public String cidadeCliente;
    public String statusItem;
    public String obsEmpresa;
    public String obsVendedor;
    public String statusObsVendedor;
    public String statusLocal;
    public String localVendedor;
}
