/*
 * Supplies a ViewPager with the order tabs, creating FragmentPedidosAEnviar at position 0 and
 * FragmentPedidosEnviados at position 1. Tab count and titles come from mTabTitle. instantiateItem
 * records the FragmentManager tag of each page by position, so getFragment can later find the live
 * fragment. When the pager re-queries positions, getItemPosition refreshes the to-send page in
 * place.
 */
package br.com.galrifen.forcavendaapp.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import br.com.galrifen.forcavendaapp.fragments.pedidos.FragmentPedidosAEnviar;
import br.com.galrifen.forcavendaapp.fragments.pedidos.FragmentPedidosEnviados;

import java.util.HashMap;
import java.util.Map;

/**
 * Adapter das abas de pedidos; atualiza a lista de pedidos a enviar quando as posições são recalculadas.
 */
public class FragmentPageAdapter extends FragmentPagerAdapter {

    // Mapping of tabID to FragmentTag
    private Map<Integer, String> mFragmentTags;
    // FragmentManager
    private FragmentManager mFragmentManager;
    // Número de tabs
    private static int NUM_ITEMS = 2;
    /**
     * Default titles; the second constructor replaces them, and getCount follows the array length,
     * while getItem only builds pages for positions 0 and 1.
     */
    private String[] mTabTitle = {"Pedidos a Enviar", "Pedidos Enviados"};

    public FragmentPageAdapter(FragmentManager fm){
        super(fm);
        this.mFragmentManager = fm;
        this.mFragmentTags = new HashMap<Integer, String>();

    }

    public FragmentPageAdapter(FragmentManager fm, String[] tabTitle){
        super(fm);
        mTabTitle = tabTitle;
        this.mFragmentManager = fm;
        this.mFragmentTags = new HashMap<Integer, String>();
    }

    //Retorna o fragmento de acordo com a ordem do componente (tab
    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 or 1 leaves this null and returns it.
        Fragment fm = null;
        switch (position){
            case 0:
                fm = new FragmentPedidosAEnviar();
                break;
            case 1:
                fm = new FragmentPedidosEnviados();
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
        // The instanceof check lets the sent-orders page pass through without being touched.
        FragmentPedidosAEnviar f = object instanceof FragmentPedidosAEnviar ? (FragmentPedidosAEnviar) object : null;
        if( f != null ){
            f.updateListPedidos();

        }
        // The superclass default is POSITION_UNCHANGED, so the existing fragment is kept rather
        // than recreated and its list refresh happens in place.
        return super.getItemPosition(object);
    }

    @Override
    public void notifyDataSetChanged() {
        // Calling this makes ViewPager call getItemPosition for each live page, which is how
        // updateListPedidos gets triggered.
        super.notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass reuses a fragment already held by the FragmentManager, and only calls
        // getItem when none exists for this position.
        Object ret = super.instantiateItem(container, position);

        if (ret instanceof Fragment) {
            Fragment f = (Fragment) ret;
            String tag = f.getTag();
            // The tag is the one the FragmentManager assigned, stored so that getFragment can look
            // the fragment up again after it has been re-created.
            mFragmentTags.put(position, tag);
        }

        return ret;
    }

    public Fragment getFragment(int position) {
        Fragment f = null;

        // Null until the pager has instantiated this position, in which case getFragment returns
        // null.
        String tag = mFragmentTags.get(position);
        if (tag != null) {
            f = mFragmentManager.findFragmentByTag(tag);
        }
        return f;
    }
}
