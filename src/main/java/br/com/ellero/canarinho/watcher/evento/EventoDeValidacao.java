package br.com.ellero.canarinho.watcher.evento;

/**
 * Listener for the outcome of a text check: partially valid, fully valid, or invalid with an
 * optional message giving the cause.
 */
public interface EventoDeValidacao {

	/**
	 * Método acionado quando o texto analisado é parcialmente válido.
	 * 
	 * @param texto
	 *            texto analisado.
	 */
	public void parcialmenteValido(String texto);

	/**
	 * Método acionado quando o texto analisado possui todos os caracteres
	 * obrigatórios.
	 * 
	 * @param texto
	 *            texto analisado.
	 */
	public void totalmenteValido(String texto);

	/**
	 * Método acionado quando o texto analisado possui um caracter que não
	 * atende às regras estabelecidas.
	 * 
	 * @param texto
	 *            texto analisado.
	 * @param mensagem
	 *            mensagem com a causa da invalidez, se houver.
	 */
	public void invalido(String texto, String mensagem);

}
