package br.com.galrifen.forcavendaapp.sincronizacao;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import br.com.galrifen.forcavendaapp.Host;
import br.com.galrifen.forcavendaapp.Passos;
import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.controller.PrincipalActivity;
import br.com.galrifen.forcavendaapp.controller.WelcomeActivity;
import br.com.galrifen.forcavendaapp.controller.sincronizacao.ListSincronizacao;
import standin.ErpServer;

/** Steps of the sync screen shared by this package's tests. */
final class Sincronizar {

    private Sincronizar() {
    }

    /** Passos.principal, and the main screen's own config update ended (it may open the welcome screen). */
    static PrincipalActivity principal(ErpServer servidor) {
        Passos.principal(servidor);
        ateTerminar();
        if (Host.rodar(300) instanceof WelcomeActivity) Host.clicar(R.id.voltar);
        return Host.ate(PrincipalActivity.class);
    }

    /** From the app's start to the sync screen (main screen, btnsicroniza). */
    static ListSincronizacao abrir(ErpServer servidor) {
        principal(servidor);
        Host.clicar(R.id.btnsicroniza);
        return Host.ate(ListSincronizacao.class);
    }

    /** Taps a sync button and confirms "Deseja realmente Sincronizar?" with Sim. */
    static void confirmar(int botao) {
        Host.clicar(botao);
        Host.ateTexto("Deseja realmente Sincronizar?");
        Host.dialogo(DialogInterface.BUTTON_POSITIVE);
    }

    /** Runs the app until a toast with this text was shown. */
    static void ateToast(String texto) {
        Host.ate(() -> ShadowToast.showedToast(texto), 60000);
    }

    /** Runs the app until no dialog shows: the sync's steps (each with its progress dialog) ended. */
    static void ateTerminar() {
        Host.ate(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing()) return false;
            }
            return true;
        }, 60000);
    }

    /** The text of the sync screen's label with this id. */
    static String rotulo(int id) {
        return ((TextView) Host.atual().findViewById(id)).getText().toString();
    }

    /** Waits for a showing dialog holding the text (not necessarily the latest) and taps its button. */
    static void responder(String texto, int botao) {
        Host.ate(() -> achar(texto) != null, 30000);
        Dialog d = achar(texto);
        ((androidx.appcompat.app.AlertDialog) d).getButton(botao).performClick();
        Host.rodar(300);
    }

    private static Dialog achar(String texto) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d instanceof androidx.appcompat.app.AlertDialog) {
                TextView m = d.findViewById(android.R.id.message);
                if (m != null && m.getText().toString().contains(texto)) return d;
            }
        }
        return null;
    }

    /** In place of the stopped stand-in, on its port: a server answering every path with this status and body. */
    static HttpServer servidorQueResponde(ErpServer servidor, int status, String corpo) throws IOException {
        int porta = servidor.port();
        servidor.stop();
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), porta), 0);
        s.createContext("/", troca -> {
            troca.getRequestBody().readAllBytes();
            if (corpo == null) {
                troca.sendResponseHeaders(status, -1);
            } else {
                byte[] b = corpo.getBytes(StandardCharsets.UTF_8);
                troca.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
                troca.sendResponseHeaders(status, b.length);
                troca.getResponseBody().write(b);
            }
            troca.close();
        });
        s.start();
        return s;
    }
}
