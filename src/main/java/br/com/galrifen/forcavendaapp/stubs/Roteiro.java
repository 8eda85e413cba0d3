/*
 * Holds a route with its seller, date, description, status and RoteiroItem entries; with no
 * constructor, every field starts null, the items list included.
 */
package br.com.galrifen.forcavendaapp.stubs;

import java.util.List;

public class Roteiro {
    public Long id;
    public Integer codvendedor;
    public String dataroteiro;
    public String descricao;
    public String status;
    public List<RoteiroItem> items;
    public String dataversaoregistro;
    public Long idApp;
}
