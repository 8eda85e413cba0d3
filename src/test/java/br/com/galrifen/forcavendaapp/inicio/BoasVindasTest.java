/*
 * Activates and logs in as CARLOS, which opens the welcome pager on first use. The test walks the
 * pager to its end and checks that WelcomeActivity.versao is stored, then restarts the app to
 * confirm the tour is not shown again. The server is started per test and stopped in @After.
 */
package br.com.galrifen.forcavendaapp.inicio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import br.com.galrifen.forcavendaapp.Host;
import br.com.galrifen.forcavendaapp.Passos;
import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.controller.PrincipalActivity;
import br.com.galrifen.forcavendaapp.controller.WelcomeActivity;
import br.com.galrifen.forcavendaapp.dao.WelcomeDAO;
import standin.ErpServer;

/** The welcome tour on the first use of a new install. */
@RunWith(RobolectricTestRunner.class)
public class BoasVindasTest {

    private final ErpServer servidor = Passos.servidor(0);

    @After
    public void parar() {
        servidor.stop();
    }

    @Test
    public void primeiroUsoMostraOTourAteOFim() {
        Passos.ativar(servidor);
        Passos.entrar("CARLOS", "1234");
        WelcomeActivity welcome = Host.ate(WelcomeActivity.class);
        Host.rodar(300);
        assertTrue(Host.tela(), Host.tela().contains("Olá! CARLOS VENDEDOR,"));
        ViewPager paginas = welcome.findViewById(R.id.view_pager2);
        // Eight pages: seven taps on proximo reach the last index, 7, and the eighth tap finishes
        // the tour.
        assertEquals(8, paginas.getAdapter().getCount());

        for (int i = 0; i < 7; i++) Host.clicar(R.id.proximo);
        assertEquals(7, paginas.getCurrentItem());
        Host.clicar(R.id.proximo);
        Host.ate(PrincipalActivity.class);
        // The stored version equals the activity's constant, which is what marks the tour as seen.
        assertEquals(WelcomeActivity.versao, new WelcomeDAO(Host.atual()).getVersao());

        // Seen once: the next start goes straight to the main screen.
        Host.iniciar();
        Host.ate(PrincipalActivity.class);
        // Waits three seconds so a delayed welcome would have opened before the assertion checks
        // the main screen is still current.
        Host.rodar(3000);
        assertTrue(Host.tela(), Host.atual() instanceof PrincipalActivity);
    }
}
