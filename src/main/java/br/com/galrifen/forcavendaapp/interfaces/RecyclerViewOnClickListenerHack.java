/*
 * Callbacks through which list item views report a tap or long press with the item's position, and
 * the creation of a context menu.
 */
package br.com.galrifen.forcavendaapp.interfaces;

import android.view.ContextMenu;
import android.view.View;

public interface RecyclerViewOnClickListenerHack {
    public void onClickListener(View view, int position);
    public void onLongPressClickListener(View view, int position);
    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo);
}
