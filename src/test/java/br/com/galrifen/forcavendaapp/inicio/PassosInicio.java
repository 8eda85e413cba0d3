package br.com.galrifen.forcavendaapp.inicio;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import br.com.galrifen.forcavendaapp.Host;
import br.com.galrifen.forcavendaapp.Passos;
import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.controller.LoginActivity;
import standin.ErpServer;

/** Small steps shared by this package's tests (start, login, logout). */
final class PassosInicio {

    private PassosInicio() {
    }

    /**
     * Picks an item of the screen's toolbar menu as a finger does: through the menu itself, so an
     * item's own click listener runs before onOptionsItemSelected (Host.menu skips such listeners).
     */
    static void menuDaBarra(int barra, int item) {
        Toolbar t = Host.atual().findViewById(barra);
        if (!t.getMenu().performIdentifierAction(item, 0)) throw new AssertionError("Item " + item + " não tratado em " + Host.tela());
        Host.rodar(300);
    }

    /** On the main screen: Sair. */
    static void sair() {
        menuDaBarra(R.id.toolbar_principal, R.id.menu_sair);
    }

    /** Activated install, no session open, on the login screen. */
    static LoginActivity naTelaDeLogin(ErpServer servidor) {
        if (!(Passos.ativar(servidor) instanceof LoginActivity)) {
            Passos.principal(servidor);
            sair();
        }
        return Host.ate(LoginActivity.class);
    }

    static boolean visivel(int id) {
        View v = Host.atual().findViewById(id);
        return v != null && v.getVisibility() == View.VISIBLE;
    }

    /**
     * A copy of the stand-in's seed data with the first {@code de} in {@code arquivo} replaced by
     * {@code para}, for -Dstandin.dados (set as a system property before Passos.servidor).
     */
    static Path dadosAlterados(String arquivo, String de, String para) throws IOException {
        Path pasta = Files.createTempDirectory("standin-dados");
        try (DirectoryStream<Path> arquivos = Files.newDirectoryStream(Paths.get("stubs", "server", "data"))) {
            for (Path a : arquivos) Files.copy(a, pasta.resolve(a.getFileName()));
        }
        Path alvo = pasta.resolve(arquivo);
        String texto = new String(Files.readAllBytes(alvo), StandardCharsets.UTF_8);
        if (!texto.contains(de)) throw new AssertionError(arquivo + " sem " + de);
        Files.write(alvo, texto.replaceFirst(java.util.regex.Pattern.quote(de), java.util.regex.Matcher.quoteReplacement(para)).getBytes(StandardCharsets.UTF_8));
        return pasta;
    }
}
