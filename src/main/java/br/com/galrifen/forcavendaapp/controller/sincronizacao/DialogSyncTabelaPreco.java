/*
 * Builds a plain dialog whose whole content is the dialog_sincronizar_vincular layout, inflated
 * from the hosting activity with no parent; no buttons, title or listeners are added here.
 */
package br.com.galrifen.forcavendaapp.controller.sincronizacao;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatDialogFragment;

import br.com.galrifen.forcavendaapp.R;

public class DialogSyncTabelaPreco extends AppCompatDialogFragment {


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View vw = inflater.inflate(R.layout.dialog_sincronizar_vincular, null);
        builder.setView(vw);

        return builder.create();
    }
}
