package br.com.ellero.canarinho.validator;

/**
 * Stand-in: a biblioteca canarinho não é servida; esta classe substitui a parte dela que o
 * aplicativo chama.
 * <p>
 * Validadores de documentos brasileiros pelos dígitos verificadores (módulo 11).
 * <p>
 * O texto pode vir com ou sem máscara: só os dígitos são considerados. Números com todos os
 * dígitos iguais (por exemplo 111.111.111-11) são recusados, embora seus dígitos verificadores
 * confiram.
 */
public enum Validador {

    /** CPF: 11 dígitos, pesos de 2 a 11 da direita para a esquerda. */
    CPF(11, 11),

    /** CNPJ: 14 dígitos, pesos de 2 a 9 da direita para a esquerda, recomeçando em 2. */
    CNPJ(14, 9);

    private final int tamanho;
    private final int pesoMaximo;

    Validador(int tamanho, int pesoMaximo) {
        this.tamanho = tamanho;
        this.pesoMaximo = pesoMaximo;
    }

    /**
     * @param valor documento, com ou sem máscara.
     * @return true se tiver o número certo de dígitos, não forem todos iguais e os dois dígitos
     *         verificadores conferirem.
     */
    public boolean ehValido(String valor) {
        if (valor == null) {
            return false;
        }
        String digitos = valor.replaceAll("[^0-9]", "");
        if (digitos.length() != tamanho) {
            return false;
        }
        if (digitos.matches("(\\d)\\1*")) {
            return false;
        }
        String base = digitos.substring(0, tamanho - 2);
        int primeiro = digitoVerificador(base);
        int segundo = digitoVerificador(base + primeiro);
        return digitos.equals(base + primeiro + segundo);
    }

    /**
     * Soma cada dígito multiplicado pelo seu peso (2 no último dígito, crescendo para a esquerda
     * até pesoMaximo e então voltando a 2). Resto menor que 2 dá 0; senão, 11 menos o resto.
     */
    private int digitoVerificador(String numeros) {
        int soma = 0;
        int peso = 2;
        for (int i = numeros.length() - 1; i >= 0; i--) {
            soma += (numeros.charAt(i) - '0') * peso;
            peso = peso == pesoMaximo ? 2 : peso + 1;
        }
        int resto = soma % 11;
        return resto < 2 ? 0 : 11 - resto;
    }
}
