package br.com.galrifen.forcavendaapp.bean;

/**
 * Usuário da tabela acesso. Os campos são públicos porque DemoDAO, SessionManager e os
 * relatórios os leem e gravam diretamente.
 */
public class UsuarioBean {

    public String codigo;
    public String nome;
    public String senha;
    public String tipo;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getSenha() {
        return senha;
    }

    public void setSenha(String senha) {
        this.senha = senha;
    }

    /**
     * Texto mostrado no Spinner de usuários da tela de login, por exemplo "1 - JOÃO".
     */
    @Override
    public String toString() {
        return codigo + " - " + nome;
    }
}
