/*
 * Fills the toolbar and recycler fields of RoteiroListItem from a view tree and clears them again.
 * The one-argument constructor searches the activity's decor view, and each lookup throws if the
 * id is absent or the view has the wrong type. unbind sets both fields to null and throws if it is
 * called a second time.
 */
package br.com.galrifen.forcavendaapp.controller.roteiro;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import br.com.galrifen.forcavendaapp.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class RoteiroListItem_ViewBinding implements Unbinder {
  private RoteiroListItem target;

  public RoteiroListItem_ViewBinding(RoteiroListItem target) {
    this(target, target.getWindow().getDecorView());
  }

  public RoteiroListItem_ViewBinding(RoteiroListItem target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_clientes, "field 'mRecyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_clientes, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    RoteiroListItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.toolbar = null;
  }
}
