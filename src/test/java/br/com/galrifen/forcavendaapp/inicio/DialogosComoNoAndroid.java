package br.com.galrifen.forcavendaapp.inicio;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.HashMap;
import java.util.Map;

/**
 * Activity.showDialog as Android runs it: the managed dialog is created (its content installed)
 * before onPrepareDialog, which runs on every show. Robolectric's own calls onPrepareDialog once,
 * before the dialog is created, where ConfigActivity cannot find the dialog's buttons.
 */
@Implements(Activity.class)
public class DialogosComoNoAndroid extends ShadowActivity {

    private final Map<Integer, Dialog> dialogos = new HashMap<>();

    @Implementation
    @Override
    protected boolean showDialog(int id, Bundle args) {
        Dialog dialogo = dialogos.get(id);
        if (dialogo == null) {
            dialogo = ReflectionHelpers.callInstanceMethod(realActivity, "onCreateDialog",
                    ClassParameter.from(int.class, id), ClassParameter.from(Bundle.class, args));
            if (dialogo == null) return false;
            dialogo.create();
            dialogos.put(id, dialogo);
        }
        ReflectionHelpers.callInstanceMethod(realActivity, "onPrepareDialog",
                ClassParameter.from(int.class, id), ClassParameter.from(Dialog.class, dialogo), ClassParameter.from(Bundle.class, args));
        dialogo.show();
        return true;
    }
}
