package br.com.galrifen.forcavendaapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import br.com.galrifen.forcavendaapp.controller.SplashMobile;

/**
 * The app's host under Robolectric, doing what Android does between the app's screens: it opens
 * each activity the app starts (stopping the one below) and hands its result back to the caller
 * when it finishes, answers the permission requests as a user tapping Allow (or Deny, when told),
 * and runs the main looper while background work (AsyncTask, Retrofit calls) ends. Intents for
 * other apps (e-mail, phone, file picker) are kept in {@link #externos}.
 */
public final class Host {

    public static final List<Intent> externos = new ArrayList<>();
    public static boolean negarPermissoes;

    private static final class Tela {
        ActivityController<? extends Activity> controller;
        int requestCode;
        boolean parada;
        ShadowActivity.PermissionsRequest atendida;
    }

    private static final List<Tela> pilha = new ArrayList<>();

    private Host() {
    }

    /** Up (navigateUpTo), as Android: the screens above the parent that the manifest names close. */
    @Implements(Activity.class)
    public static class Subir extends ShadowActivity {
        @Implementation
        protected boolean navigateUpTo(Intent pai) {
            for (int i = pilha.size() - 1; i >= 0 && !pilha.get(i).controller.get().getComponentName().equals(pai.getComponent()); i--) {
                pilha.get(i).controller.get().finish();
            }
            return true;
        }
    }

    /** Starts the app from its launcher, SplashMobile, and runs it until a screen past it shows. */
    public static Activity iniciar() {
        pilha.clear();
        externos.clear();
        abrir(new Intent(RuntimeEnvironment.getApplication(), SplashMobile.class), -1);
        return ate(() -> !(atual() instanceof SplashMobile) && !(atual() instanceof com.karumi.dexter.DexterActivity), 10000);
    }

    public static Activity atual() {
        return pilha.isEmpty() ? null : pilha.get(pilha.size() - 1).controller.get();
    }

    /** Runs the app for about {@code ms} of its own time. */
    public static Activity rodar(long ms) {
        for (long t = 0; t < ms; t += 100) passo();
        return atual();
    }

    /** Runs the app until the condition holds, failing with the screen shown after {@code msReais} ms. */
    public static Activity ate(BooleanSupplier condicao, long msReais) {
        long fim = System.currentTimeMillis() + msReais;
        while (!condicao.getAsBoolean()) {
            if (System.currentTimeMillis() > fim) throw new AssertionError("Tempo esgotado em: " + tela());
            passo();
        }
        return atual();
    }

    /** The back key on the screen on top: it closes before the app runs on. */
    public static void voltar() {
        atual().onBackPressed();
        fechadas();
    }

    /** Runs the app until the given screen is on top. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T ate(Class<T> tela) {
        return (T) ate(() -> tela.isInstance(atual()), 15000);
    }

    /** Runs the app until the screen, a dialog or a toast shows the text. */
    public static Activity ateTexto(String texto) {
        return ate(() -> tela().contains(texto), 15000);
    }

    /** Taps a view of the screen on top as a finger does (pressed while the click runs), then lets the app run. */
    public static void clicar(int id) {
        View v = atual().findViewById(id);
        if (v == null) throw new AssertionError("Sem a view " + id + " em " + tela());
        v.setPressed(true);
        v.performClick();
        v.setPressed(false);
        rodar(300);
    }

    /**
     * Picks an item of the options menu of the screen on top; an item the screen leaves to the
     * item's own click listener is picked through its toolbar's menu, as on Android.
     */
    public static void menu(int id) {
        boolean tratado = shadowOf(atual()).clickMenuItem(id);
        androidx.appcompat.widget.Toolbar barra = tratado ? null : barra(atual().getWindow().getDecorView(), id);
        if (barra != null) tratado = barra.getMenu().performIdentifierAction(id, 0);
        if (!tratado) throw new AssertionError("Item de menu " + id + " não tratado em " + tela());
        rodar(300);
    }

    private static androidx.appcompat.widget.Toolbar barra(View v, int item) {
        if (v instanceof androidx.appcompat.widget.Toolbar && ((androidx.appcompat.widget.Toolbar) v).getMenu().findItem(item) != null) {
            return (androidx.appcompat.widget.Toolbar) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                androidx.appcompat.widget.Toolbar t = barra(((ViewGroup) v).getChildAt(i), item);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Taps a button (DialogInterface.BUTTON_*) of the dialog showing. */
    public static void dialogo(int botao) {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) throw new AssertionError("Sem diálogo em " + tela());
        View b = d instanceof androidx.appcompat.app.AlertDialog
                ? ((androidx.appcompat.app.AlertDialog) d).getButton(botao)
                : ((android.app.AlertDialog) d).getButton(botao);
        b.performClick();
        rodar(300);
    }

    /** The screen on top as a user sees it: its name, its texts, the dialog showing and the last toast. */
    public static String tela() {
        StringBuilder sb = new StringBuilder();
        Activity a = atual();
        if (a != null) {
            sb.append('[').append(a.getClass().getSimpleName()).append("]");
            textos(a.getWindow().getDecorView(), sb);
        }
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing() && d.getWindow() != null) {
            sb.append("\n[diálogo]");
            textos(d.getWindow().getDecorView(), sb);
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) sb.append("\n[toast] ").append(toast);
        return sb.toString();
    }

    private static void textos(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            CharSequence s = t.getText().length() > 0 ? t.getText() : t.getHint();
            if (s != null && s.length() > 0) sb.append(" | ").append(s);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) textos(g.getChildAt(i), sb);
        }
    }

    private static void passo() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        permissoes();
        novas();
        fechadas();
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static void abrir(Intent intent, int requestCode) {
        Tela t = new Tela();
        t.requestCode = requestCode;
        try {
            Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            t.controller = Robolectric.buildActivity(c, intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        Tela abaixo = pilha.isEmpty() ? null : pilha.get(pilha.size() - 1);
        if (abaixo != null) abaixo.controller.pause();
        pilha.add(t);
        t.controller.setup();
        // The screen below stops, unless the new one lets it show through.
        android.content.res.TypedArray tema = t.controller.get().getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent});
        if (abaixo != null && !abaixo.parada && !tema.getBoolean(0, false)) {
            abaixo.controller.stop();
            abaixo.parada = true;
        }
        tema.recycle();
    }

    private static void novas() {
        if (pilha.isEmpty()) return;
        ShadowActivity.IntentForResult r;
        while ((r = shadowOf(atual()).getNextStartedActivityForResult()) != null) {
            Intent i = r.intent;
            if (i.getComponent() == null) {
                externos.add(i);
                continue;
            }
            abrir(i, r.requestCode);
        }
    }

    private static void fechadas() {
        for (int i = pilha.size() - 1; i >= 0; i--) {
            Tela t = pilha.get(i);
            Activity a = t.controller.get();
            if (!a.isFinishing() && !a.isDestroyed()) continue;
            boolean topo = i == pilha.size() - 1;
            pilha.remove(i);
            if (!a.isDestroyed()) {
                if (topo) t.controller.pause();
                if (!t.parada) t.controller.stop();
                t.controller.destroy();
            }
            if (topo && !pilha.isEmpty()) {
                Tela abaixo = pilha.get(pilha.size() - 1);
                if (abaixo.parada) {
                    abaixo.controller.restart();
                    abaixo.parada = false;
                }
                if (t.requestCode >= 0) {
                    ShadowActivity s = shadowOf(a);
                    shadowOf(abaixo.controller.get()).callOnActivityResult(t.requestCode, s.getResultCode(), s.getResultIntent());
                }
                abaixo.controller.resume();
            }
        }
    }

    private static void permissoes() {
        for (Tela t : new ArrayList<>(pilha)) {
            Activity a = t.controller.get();
            ShadowActivity.PermissionsRequest p = shadowOf(a).getLastRequestedPermission();
            if (p == null || p == t.atendida) continue;
            t.atendida = p;
            int[] resultado = new int[p.requestedPermissions.length];
            if (negarPermissoes) {
                java.util.Arrays.fill(resultado, PackageManager.PERMISSION_DENIED);
            } else {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(p.requestedPermissions);
            }
            a.onRequestPermissionsResult(p.requestCode, p.requestedPermissions, resultado);
        }
    }
}
