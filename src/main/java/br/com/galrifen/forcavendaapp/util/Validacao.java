package br.com.galrifen.forcavendaapp.util;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import br.com.ellero.canarinho.watcher.evento.EventoDeValidacao;

import com.google.android.material.textfield.TextInputLayout;

//Implementando a interface EventoDeValidacao
public class Validacao implements EventoDeValidacao {

    //Context obtido através do construtor da classe
    private Context context;

    //TextInputLayout definido via setter
    protected TextInputLayout textInputLayout;

    //Construtor padrão, obtendo a referencia do contexto
    public Validacao(Context context) {
        this.context = context;
    }

    //Caso a validação esteja incorreta
    //Seta uma mensagem de erro no textInputLayout correspondente
    @Override
    public void invalido(String counterpart, String mask) {
        // setTextInputLayout must be called before validation starts, or these callbacks throw
        // NullPointerException.
        textInputLayout.setError(mask);
    }

    //Caso a validação esteja sendo digitada
    //Apenas limpa as mensagens de erros anteriores
    @Override
    public void parcialmenteValido(String counterpart) {
        // Disabling the error also collapses the space reserved for the message.
        textInputLayout.setErrorEnabled(false);
        textInputLayout.setError(null);
    }

    //Se a contraparte for valida
    @Override
    public void totalmenteValido(String counterpart) {
        //Código de sucesso de validação
        //Mostra o alert dialog
        AlertDialog.Builder alert = new AlertDialog.Builder(context).setTitle("Campo válido!").setMessage(counterpart);
        // A new dialog opens every time the field reaches a fully valid state.
        alert.show();
    }

    public void setTextInputLayout(TextInputLayout textInputLayout) {
        this.textInputLayout = textInputLayout;
    }
}
