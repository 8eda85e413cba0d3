package br.com.galrifen.forcavendaapp.bean;

/**
 * Vínculo entre vendedor e produto (tabela produtos_vendedor), recebido do servidor pelo Gson,
 * que preenche os campos pelos próprios nomes.
 */
public class ProdutosVendedor {

    private int idVendedor;
    private int idProduto;

    public int getIdVendedor() {
        return idVendedor;
    }

    public int getIdProduto() {
        return idProduto;
    }
}
