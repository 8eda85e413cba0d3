package br.com.ellero.canarinho.watcher.evento;

/**
 * Interface simples para a escuta de eventos das validações para o padrão do
 * boleto bancário brasileiro.
 * 
 */
public interface EventoDeValidacaoDeBoleto extends EventoDeValidacao {

	/**
	 * Método acionado quando o texto analisado possui um caracter que não
	 * atende às regras estabelecidas.
	 * 
	 * @param texto
	 *            texto analisado.
	 * @param tipo
	 *            código da causa da invalidez.
	 */
	public void invalido(String texto, int tipo);

}
