/*
 * Inflates the customer order list layout and returns it without filling or wiring any of its
 * views, keeping the fragment arguments in bundle.
 */
package br.com.galrifen.forcavendaapp.fragments.clientes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import br.com.galrifen.forcavendaapp.R;

public class FragmentLocalizacao extends Fragment {

    private Bundle bundle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.bundle = getArguments();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        //Montar Layout: nota que estamos 'Inflando'
        View rootView = inflater.inflate(R.layout.fragment_cliente_pedido,
                container, false);
        // The list and buttons in this layout get no adapter or listeners, so they appear empty
        // and do nothing.
        return rootView;

    }

}
