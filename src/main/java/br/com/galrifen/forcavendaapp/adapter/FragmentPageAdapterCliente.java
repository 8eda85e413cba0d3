/*
 * Supplies a ViewPager with three customer tabs, for registration, orders and finance. Each tab's
 * fragment is created in getItem with the same argument Bundle, which holds the customer passed to
 * the constructor. Like the order-tab adapter, it records each page's FragmentManager tag by
 * position in instantiateItem. getFragment then returns the live fragment for a tab, or null if
 * that tab has not been created yet.
 */
package br.com.galrifen.forcavendaapp.adapter;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import br.com.galrifen.forcavendaapp.bean.CustomerBean;
import br.com.galrifen.forcavendaapp.fragments.clientes.FragmentCadastroCliente;
import br.com.galrifen.forcavendaapp.fragments.clientes.FragmentClienteFinanceiro;
import br.com.galrifen.forcavendaapp.fragments.clientes.FragmentClientePedido;
import br.com.galrifen.forcavendaapp.fragments.pedidos.FragmentPedidosAEnviar;

import java.util.HashMap;
import java.util.Map;

public class FragmentPageAdapterCliente extends FragmentPagerAdapter {

    // Mapping of tabID to FragmentTag
    private Map<Integer, String> mFragmentTags;
    // FragmentManager
    private FragmentManager mFragmentManager;
    /**
     * A single Bundle, built once in the constructor, is given as arguments to every fragment that
     * getItem creates.
     */
    private Bundle bundle;
    private String[] mTabTitle = {"Cadastro", "Pedidos", "Financeiro"};

    public FragmentPageAdapterCliente(FragmentManager fm, CustomerBean cliente){
        super(fm);
        this.mFragmentManager = fm;
        this.mFragmentTags = new HashMap<Integer, String>();
        this.bundle = new Bundle();
        // Stores the customer as a Parcelable under "cliente_key", the key the tab fragments read
        // it back from.
        this.bundle.putParcelable("cliente_key", cliente);
    }

    //Retorna o fragmento de acordo com a ordem do componente (tab
    @Override
    public Fragment getItem(int position) {
        // Positions outside 0 to 2 return null.
        Fragment fm = null;
        switch (position){
            case 0:
                FragmentCadastroCliente fragmentCadastroCliente = new FragmentCadastroCliente();
                fragmentCadastroCliente.setArguments(bundle);
                fm = fragmentCadastroCliente;
                break;
            case 1:
                FragmentClientePedido fragmentClientePedido = new FragmentClientePedido();
                fragmentClientePedido.setArguments(bundle);
                fm = fragmentClientePedido;
                break;
            case 2:
                FragmentClienteFinanceiro fragmentClienteFinanceiro = new FragmentClienteFinanceiro();
                fragmentClienteFinanceiro.setArguments(bundle);
                fm = fragmentClienteFinanceiro;
                break;
        }

        return fm;
    }

    @Override
    public int getCount() {
        return mTabTitle.length;
    }

    @Override
    public CharSequence getPageTitle(int position){
        return mTabTitle[position];
    }

    //TODO: mudar posição do tipo Pedidos
    @Override
    public int getItemPosition(Object object) {
        FragmentPedidosAEnviar f = (FragmentPedidosAEnviar) object;
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass reuses an existing fragment when the FragmentManager already holds one
        // for this position; otherwise it calls getItem.
        Object ret = super.instantiateItem(container, position);

        if (ret instanceof Fragment) {
            Fragment f = (Fragment) ret;
            String tag = f.getTag();
            // The latest tag per position overwrites the previous one, so the map always points at
            // the fragment currently attached.
            mFragmentTags.put(position, tag);
        }

        return ret;
    }

    public Fragment getFragment(int position) {
        Fragment f = null;

        // No entry means the position was never instantiated, so the method returns null without
        // querying the FragmentManager.
        String tag = mFragmentTags.get(position);
        if (tag != null) {
            f = mFragmentManager.findFragmentByTag(tag);
        }
        return f;
    }
}
