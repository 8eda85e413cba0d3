package br.com.galrifen.forcavendaapp.stubs;

/**
 * Resposta da consulta de CEP (JSON no padrão viacep). O construtor deixa os textos vazios, de
 * modo que uma resposta sem uf (CEP não encontrado) chega com uf vazio, não nulo.
 */
public class Cep {

    public String logradouro;
    public String bairro;
    public String localidade;
    public String uf;
    public String ibge;

    public Cep() {
        logradouro = "";
        bairro = "";
        localidade = "";
        uf = "";
        ibge = "";
    }
}
