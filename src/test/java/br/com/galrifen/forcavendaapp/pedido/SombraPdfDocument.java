/*
 * A Robolectric shadow for PdfDocument that lets a report's PDF be written and read back as plain
 * text. finishPage copies each string the page's canvas drew into one buffer, then calls the
 * framework's own finishPage. The native create and start-page hooks return the handle 1. writeTo
 * emits the buffer between a PDF header line and an EOF line, so a reader sees one line per
 * drawText, page after page.
 */
package br.com.galrifen.forcavendaapp.pedido;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.pdf.PdfDocument;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Robolectric has no PdfDocument shadow (startPage throws "document is closed!"). This one keeps
 * the text drawn on each page (Robolectric's Canvas records it) and writes it, a line a drawText.
 */
@Implements(PdfDocument.class)
public class SombraPdfDocument {

    @RealObject
    private PdfDocument documento;

    /**
     * Shared by every page of the document, so the written file holds the text of all finished
     * pages in the order they were finished.
     */
    private final StringBuilder texto = new StringBuilder();

    @Implementation
    protected void finishPage(PdfDocument.Page pagina) {
        ShadowCanvas canvas = Shadow.extract(pagina.getCanvas());
        for (int i = 0; i < canvas.getTextHistoryCount(); i++) {
            texto.append(canvas.getDrawnTextEvent(i).text).append('\n');
        }
        // The @Direct reflector calls the real PdfDocument.finishPage rather than this shadow
        // again, so the framework's page bookkeeping still runs.
        reflector(Documento.class, documento).finishPage(pagina);
    }

    @Implementation
    protected long nativeCreateDocument() {
        return 1;
    }

    @Implementation
    protected static long nativeStartPage(long documento, int largura, int altura, int esquerda, int topo, int direita, int baixo) {
        return 1;
    }

    @Implementation
    protected void nativeWriteTo(long documento, OutputStream saida, byte[] bloco) throws IOException {
        // The bloco buffer is not used; the whole text goes out in one UTF-8 write, so accented
        // words are kept.
        saida.write(("%PDF-1.4\n" + texto + "%%EOF\n").getBytes(StandardCharsets.UTF_8));
    }

    @ForType(PdfDocument.class)
    interface Documento {
        @Direct
        void finishPage(PdfDocument.Page pagina);
    }
}
