/*
 * Covers the error log screen and the support-data email reached from the main screen's menu. One
 * ErpServer is kept in a static field and shared by the tests, while each test starts again at the
 * main screen through Inicio.principal with toasts and Host.externos cleared. The tests see what
 * the app launched through the intents in Host.externos: the backup picker, whose result is fed
 * back, and the chooser that wraps the email. The log is read from LogsErros.txt under .Quantum,
 * and the zip from .Quantum or from its loja1 folder when multi-store and store 1 are set.
 */
package br.com.galrifen.forcavendaapp.manutencao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.FileHeader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import br.com.galrifen.forcavendaapp.Host;
import br.com.galrifen.forcavendaapp.Passos;
import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.controller.LogErrorActivity;
import br.com.galrifen.forcavendaapp.controller.PrincipalActivity;
import br.com.galrifen.forcavendaapp.util.Util;
import standin.ErpServer;

/** Error log (menu_logError) and support data (menu_dev) from the main screen's menu. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.Subir.class)
public class LogsESuporteTest {

    /**
     * Static, so the first test creates it and every later test in this class reuses it.
     */
    private static ErpServer servidor;

    @Before
    public void iniciar() throws Exception {
        // Robolectric gives each test method new app folders, but FileProvider keeps the roots it
        // read first in a static cache; on a phone the folders never change.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // The field is private, hence setAccessible; clearing the map makes FileProvider read its
        // roots again for this test's folders.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        if (servidor == null) servidor = Passos.servidor(0);
        Inicio.principal(servidor);
        // Cleared after reaching the main screen, so the checks see only the toasts and intents
        // from this test's own steps.
        ShadowToast.reset();
        Host.externos.clear();
    }

    private static File log() {
        return new File(Util.storegaDirectory() + "/.Quantum/LogsErros.txt");
    }

    @Test
    public void logMostraAsLinhasGravadas() throws Exception {
        // An error as the app meets one: restoring a backup file that is not there.
        Activity principal = Host.atual();
        Host.menu(R.id.menu_restaurar_backup);
        Host.dialogo(DialogInterface.BUTTON_POSITIVE);
        // Confirming the restore dialog launches an outside picker, kept as the first entry of
        // Host.externos; it is answered with a file in the cache folder that was never written, so
        // the restore fails and writes to the log.
        Uri sumido = Uri.fromFile(new File(principal.getCacheDir(), "sumido.backup"));
        shadowOf(principal).receiveResult(Host.externos.get(0), Activity.RESULT_OK, new Intent().setData(sumido));
        Host.ateTexto("Erro ao restaurar o backup!");
        List<String> linhas = Files.readAllLines(log().toPath());
        // The last line is the newest entry and must name Util and FileNotFoundException.
        String ultima = linhas.get(linhas.size() - 1);
        assertTrue(ultima, ultima.contains(Util.class.getName()) && ultima.contains("FileNotFoundException"));

        Host.ate(PrincipalActivity.class);
        Host.menu(R.id.menu_logError);
        LogErrorActivity tela = Host.ate(LogErrorActivity.class);
        // The text view must come to hold the newest line within 15000, then match the whole file
        // with a newline after each line: lines a and b give a, newline, b, newline.
        Host.ate(() -> ((TextView) tela.findViewById(R.id.tv_log_error)).getText().toString().contains(ultima), 15000);
        String texto = ((TextView) tela.findViewById(R.id.tv_log_error)).getText().toString();
        assertEquals(String.join("\n", linhas) + "\n", texto);
        // The home item must return to PrincipalActivity.
        Host.menu(android.R.id.home);
        Host.ate(PrincipalActivity.class);
    }

    @Test
    public void semArquivoDeLogAvisa() {
        // With the file deleted, the log screen must show its load error.
        log().delete();
        Host.menu(R.id.menu_logError);
        Host.ate(LogErrorActivity.class);
        Host.ateTexto("Erro ao carregar arquivo");
    }

    private static Intent enviarDadosDev() {
        // Each call checks the success text, then takes the newest captured intent, which must be
        // a chooser; the email is inside it as EXTRA_INTENT.
        Host.menu(R.id.menu_dev);
        Host.ateTexto("Registros Gerado com Sucesso");
        Host.ate(() -> !Host.externos.isEmpty(), 15000);
        Intent seletor = Host.externos.get(Host.externos.size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, seletor.getAction());
        return seletor.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void dadosDevZipadosEEnviadosAoSuporte() throws Exception {
        Intent email = enviarDadosDev();
        assertEquals(Intent.ACTION_SEND, email.getAction());
        // The recipient list must hold exactly one address, and the body must carry the company,
        // the seller's name and the version text.
        assertArrayEquals(new String[]{"suporte@apps.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        String corpo = email.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(corpo, corpo.contains("Cnpj = 11222333000181") && corpo.contains("Nome = CARLOS VENDEDOR"));
        assertTrue(corpo, corpo.contains("2.66.2"));

        Uri anexo = email.getParcelableExtra(Intent.EXTRA_STREAM);
        // The attachment goes out as a content Uri of the app's FileProvider, not as a file Uri,
        // and the zip on disk must hold both dados.txt and quantumdbg.
        assertTrue(String.valueOf(anexo), anexo.toString().startsWith("content://br.com.galrifen.forcavendaapp.fileprovider/")
                && anexo.toString().endsWith("QuantumDados.zip"));
        File zip = new File(Util.storegaDirectory() + "/.Quantum/QuantumDados.zip");
        List<String> nomes = new ArrayList<>();
        for (Object h : new ZipFile(zip).getFileHeaders()) nomes.add(((FileHeader) h).getFileName());
        assertTrue(nomes.toString(), nomes.contains("dados.txt") && nomes.contains("quantumdbg"));
    }

    @Test
    public void segundoEnvioTemOMesmoAssunto() {
        String primeiro = enviarDadosDev().getStringExtra(Intent.EXTRA_SUBJECT);
        Host.ate(PrincipalActivity.class);
        // The first toast is dropped so the second send's success check cannot pass on the old
        // one.
        ShadowToast.reset();
        String segundo = enviarDadosDev().getStringExtra(Intent.EXTRA_SUBJECT);
        assertEquals("Mobile - Erros e Dados [11222333000181 - COMERCIAL BOA ]", primeiro);
        // Both sends must give the same fixed subject, so a repeated send must not change it.
        assertEquals(primeiro, segundo);
    }

    @Test
    public void anexoSegueAPastaDaLojaComMultilojaEDepoisSemEla() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Host.atual());
        try {
            // commit writes at once, before the menu runs, so the zip already follows the store
            // folder.
            prefs.edit().putBoolean("config_multiloja", true).putBoolean("config_loja1", true).commit();
            Uri naLoja = enviarDadosDev().getParcelableExtra(Intent.EXTRA_STREAM);
            assertTrue(naLoja.toString(), naLoja.toString().endsWith("/.Quantum/loja1/QuantumDados.zip"));
            assertTrue(new File(Util.storegaDirectory() + "/.Quantum/loja1/QuantumDados.zip").exists());

            Host.ate(PrincipalActivity.class);
            ShadowToast.reset();
            // Turning multi-store off must move the zip back to the .Quantum folder even with
            // store 1 still set.
            prefs.edit().putBoolean("config_multiloja", false).commit();
            Uri base = enviarDadosDev().getParcelableExtra(Intent.EXTRA_STREAM);
            assertTrue(base.toString(), base.toString().endsWith("/.Quantum/QuantumDados.zip"));
        } finally {
            prefs.edit().putBoolean("config_multiloja", false).putBoolean("config_loja1", false).commit();
            // Both flags are reset and Util.setSettingsAdvanceds is called, so Util's static flags
            // do not carry multi-store into later tests.
            Util.setSettingsAdvanceds(Host.atual());
        }
    }
}
