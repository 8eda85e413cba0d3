/*
 * Holds a user's code, name, password, type and dataversaoregistro as public Serializable fields,
 * all starting at 0 or empty strings; only codigo also has a getter and setter.
 */
package br.com.galrifen.forcavendaapp.stubs;

import java.io.Serializable;

public class Usuario implements Serializable {

    public Integer codigo;

    public String nome;

    public String senha;

    public String tipo;

    public String dataversaoregistro;

    public Usuario() {

        codigo = 0;
        nome = "";
        senha = "";
        tipo = "";
        dataversaoregistro= "";

    }

    public Integer getCodigo() {
        return codigo;
    }

    public void setCodigo(Integer codigo) {
        this.codigo = codigo;
    }
}
