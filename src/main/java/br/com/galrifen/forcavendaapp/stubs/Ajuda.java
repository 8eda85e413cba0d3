/*
 * Plain data holder for one help entry; the constructor sets every field to an empty or zero
 * default instead of null.
 */
package br.com.galrifen.forcavendaapp.stubs;

public class Ajuda {
	public int id;
	public String titulo;
	public String descricao;
	public String video;
	public String imagem;
	public boolean volumeMudo;

	public Ajuda() {
		id = 0;
		titulo = "";
		descricao = "";
		video = "";
		imagem = "";
		volumeMudo = false;
	}
}
