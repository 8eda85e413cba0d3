package br.com.galrifen.forcavendaapp.pedido;

import android.graphics.pdf.PdfDocument;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Robolectric has no shadow for PdfDocument: its native calls do nothing and return 0, so the
 * document counts as closed and startPage throws "document is closed!". This stand-in gives it a
 * document and pages (the drawing goes to Robolectric's Canvas) and writes a minimal PDF, so the
 * app's own code around it (Util.criarPDFDAV and what opens or mails the file) can run.
 */
@Implements(PdfDocument.class)
public class SombraPdfDocument {

    @Implementation
    protected long nativeCreateDocument() {
        return 1;
    }

    @Implementation
    protected static long nativeStartPage(long documento, int largura, int altura, int esquerda, int topo, int direita, int baixo) {
        return 1;
    }

    @Implementation
    protected void nativeFinishPage(long documento) {
    }

    @Implementation
    protected void nativeWriteTo(long documento, OutputStream saida, byte[] bloco) throws IOException {
        saida.write("%PDF-1.4\n%%EOF\n".getBytes(StandardCharsets.US_ASCII));
    }

    @Implementation
    protected void nativeClose(long documento) {
    }
}
