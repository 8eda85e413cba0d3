package br.com.ellero.canarinho.watcher;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Stand-in: a biblioteca canarinho não é servida; esta classe substitui a parte dela que o
 * aplicativo chama.
 * <p>
 * TextWatcher que aplica uma máscara numérica ao texto digitado. Na máscara, cada '#' recebe um
 * dígito e os demais caracteres são fixos, por exemplo "###.###.###-##" para CPF ou
 * "##/##/####" para data.
 * <p>
 * Só os dígitos digitados são mantidos; dígitos além dos '#' da máscara são descartados. Um
 * caractere fixo só é escrito quando há um dígito depois dele, assim apagar com o backspace não
 * fica preso num separador: "123.4" apagado vira "123", e não "123.".
 */
public class MascaraNumericaTextWatcher implements TextWatcher {

    private final String mascara;

    /** Evita que a troca do texto feita aqui dispare a formatação de novo. */
    private boolean formatando = false;

    public MascaraNumericaTextWatcher(String mascara) {
        this.mascara = mascara;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatando) {
            return;
        }
        String atual = s.toString();
        String formatado = formatar(atual);
        if (formatado.equals(atual)) {
            return;
        }
        formatando = true;
        try {
            s.replace(0, s.length(), formatado);
        } finally {
            formatando = false;
        }
    }

    private String formatar(String texto) {
        String digitos = texto.replaceAll("[^0-9]", "");
        StringBuilder resultado = new StringBuilder();
        int proximo = 0;
        for (int i = 0; i < mascara.length() && proximo < digitos.length(); i++) {
            char c = mascara.charAt(i);
            if (c == '#') {
                resultado.append(digitos.charAt(proximo));
                proximo++;
            } else {
                resultado.append(c);
            }
        }
        return resultado.toString();
    }
}
