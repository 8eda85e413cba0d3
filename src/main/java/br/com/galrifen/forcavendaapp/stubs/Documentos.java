/*
 * Holds an image and a file, each with a description, linked to a source table and a source id.
 * Everything starts empty or zero.
 */
package br.com.galrifen.forcavendaapp.stubs;

public class Documentos {
    public Documentos(){
        id=0;
        id_origem=0;
        tabela_origem="";
        imagem="";
        descricao_imagem="";
        arquivo="";
        descricao_arquivo="";
    }

    public Integer id;
    public Integer id_origem;
    public String tabela_origem;
    public String imagem;
    public String descricao_imagem;
    public String arquivo;
    public String descricao_arquivo;
}
