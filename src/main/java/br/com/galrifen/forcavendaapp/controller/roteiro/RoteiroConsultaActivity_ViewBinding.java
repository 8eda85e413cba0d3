/*
 * View binding for RoteiroConsultaActivity: the constructor assigns the empty-state image, the
 * recycler and the legend layout from the given source view into the activity's fields, and unbind
 * sets them back to null. No click listeners are attached, so there is nothing else to detach.
 */
package br.com.galrifen.forcavendaapp.controller.roteiro;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import br.com.galrifen.forcavendaapp.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class RoteiroConsultaActivity_ViewBinding implements Unbinder {
  private RoteiroConsultaActivity target;

  public RoteiroConsultaActivity_ViewBinding(RoteiroConsultaActivity target) {
    // Binds against the window's decor view, so setContentView must already have run, as it does
    // in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  public RoteiroConsultaActivity_ViewBinding(RoteiroConsultaActivity target, View source) {
    this.target = target;

    // Each required lookup throws if its id is absent from the layout.
    target.imgSemRegistros = Utils.findRequiredViewAsType(source, R.id.nenhum_item_encontrado, "field 'imgSemRegistros'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_consulta_roteiro, "field 'mRecyclerView'", RecyclerView.class);
    target.linear = Utils.findRequiredViewAsType(source, R.id.linear_legenda, "field 'linear'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RoteiroConsultaActivity target = this.target;
    // A second unbind throws rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgSemRegistros = null;
    target.mRecyclerView = null;
    target.linear = null;
  }
}
