/*
 * View binding for ObservacaoRoteiro: the constructor looks up the three views by id, stores them
 * in the activity's package-private fields and sends save clicks to gravarObs. unbind clears all
 * of that once.
 */
package br.com.galrifen.forcavendaapp.controller.roteiro;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import br.com.galrifen.forcavendaapp.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ObservacaoRoteiro_ViewBinding implements Unbinder {
  private ObservacaoRoteiro target;

  private View btnGravarObsView;

  public ObservacaoRoteiro_ViewBinding(ObservacaoRoteiro target) {
    // Uses the window's decor view, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ObservacaoRoteiro_ViewBinding(final ObservacaoRoteiro target, View source) {
    this.target = target;

    View view;
    target.edtobsroteiro = Utils.findRequiredViewAsType(source, R.id.edtobsroteiro, "field 'edtobsroteiro'", EditText.class);
    // The required lookups throw if the id is missing from the layout, naming the field in the
    // message.
    view = Utils.findRequiredView(source, R.id.btngravarobsrota, "field 'btngravarobsrota' and method 'gravarObs'");
    target.btngravarobsrota = Utils.castView(view, R.id.btngravarobsrota, "field 'btngravarobsrota'", Button.class);
    // Kept so unbind can detach the click listener.
    btnGravarObsView = view;
    // DebouncingOnClickListener filters rapid repeated clicks before calling gravarObs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gravarObs();
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_clientes, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    ObservacaoRoteiro target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtobsroteiro = null;
    target.btngravarobsrota = null;
    target.toolbar = null;

    btnGravarObsView.setOnClickListener(null);
    btnGravarObsView = null;
  }
}
