package br.com.galrifen.forcavendaapp.roteiro;

import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import br.com.galrifen.forcavendaapp.bean.RoteiroVisitaItemBean;
import br.com.galrifen.forcavendaapp.dao.RoteiroVisitaDAO;
import br.com.galrifen.forcavendaapp.util.Util;

import br.com.galrifen.forcavendaapp.Host;
import br.com.galrifen.forcavendaapp.Passos;
import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.controller.PrincipalActivity;
import br.com.galrifen.forcavendaapp.controller.WelcomeActivity;
import br.com.galrifen.forcavendaapp.controller.roteiro.RoteiroConsultaActivity;
import br.com.galrifen.forcavendaapp.controller.roteiro.RoteiroListItem;
import br.com.galrifen.forcavendaapp.controller.sincronizacao.ListSincronizacao;
import br.com.galrifen.forcavendaapp.dao.CustomerDAO;
import standin.ErpServer;

/** Steps of the visit-route screens, as a user goes through them. */
final class Rotas {

    private Rotas() {
    }

    /** From the app's start to the routes list, the customers synced first when the app has none. */
    static RoteiroConsultaActivity abrirRoteiros(ErpServer servidor) throws Exception {
        PrincipalActivity principal = Passos.principal(servidor);
        if (new CustomerDAO(principal).getQtd() == 0) {
            Host.clicar(R.id.btnsicroniza);
            Host.ate(ListSincronizacao.class);
            Host.clicar(R.id.radioClientes);
            Host.dialogo(DialogInterface.BUTTON_POSITIVE);
            Host.ate(() -> Host.tela().contains("Clientes ("), 30000);
            Host.rodar(2000);
        }
        voltarAoInicio();
        Host.clicar(R.id.btroteirovisita);
        return Host.ate(RoteiroConsultaActivity.class);
    }

    /** From the app's start to a new route of that date (dd/MM/yyyy) holding the customer, opened. */
    static RoteiroListItem rotaComCliente(ErpServer servidor, String data, String nome) throws Exception {
        abrirRoteiros(servidor);
        novaRota(Util.strToDate(data));
        abrirRota(data);
        adicionarCliente(nome);
        return (RoteiroListItem) Host.atual();
    }

    /** The visits of the route of that date, as stored. */
    static List<RoteiroVisitaItemBean> visitas(String data) throws Exception {
        RoteiroVisitaDAO dao = new RoteiroVisitaDAO(Host.atual());
        return dao.getListClientsRoute(String.valueOf(dao.consularId(Util.strToDate(data))));
    }

    /** The device's last known location, as the route screen's LocationManager gives it. */
    static void localizacao(double latitude, double longitude) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(latitude);
        l.setLongitude(longitude);
        l.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) Host.atual().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
    }

    /** The address Android's Geocoder gives for any place. */
    static void endereco(String linha) {
        Address a = new Address(new Locale("pt", "BR"));
        a.setAddressLine(0, linha);
        GeocoderFixo.enderecos.clear();
        GeocoderFixo.enderecos.add(a);
    }

    /** Up from the screen on top to the main screen (past the welcome, which the main screen's own settings check may open once more). */
    static void voltarAoInicio() {
        if (!(Host.atual() instanceof PrincipalActivity)) Host.menu(android.R.id.home);
        Host.ate(() -> Host.atual() instanceof PrincipalActivity || Host.atual() instanceof WelcomeActivity, 15000);
        if (Host.atual() instanceof WelcomeActivity) Host.clicar(R.id.voltar);
        Host.ate(PrincipalActivity.class);
    }

    /** Picks the date in the date picker showing and taps OK. */
    static void escolherData(Date data) {
        Calendar c = Calendar.getInstance();
        c.setTime(data);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        Host.dialogo(DialogInterface.BUTTON_POSITIVE);
    }

    /** On the routes list: the new-route menu item, the date picked. */
    static void novaRota(Date data) {
        Host.menu(R.id.action_add_roteiro);
        escolherData(data);
    }

    /** On the routes list: opens the route of that date (dd/MM/yyyy). */
    static RoteiroListItem abrirRota(String data) {
        linha(R.id.recycler_consulta_roteiro, "Data: " + data).performClick();
        return Host.ate(RoteiroListItem.class);
    }

    /** On a route: adds the customer whose name holds {@code nome} through the customer search. */
    static void adicionarCliente(String nome) {
        Host.menu(R.id.action_add_roteiro_item);
        Host.ate(br.com.galrifen.forcavendaapp.controller.clientes.ClienteConsultaActivity.class);
        Host.rodar(500);
        linha(R.id.recycler_clientes, nome).performClick();
        Host.ate(RoteiroListItem.class);
        Host.rodar(300);
    }

    /** Types the text into the field one key at a time, as a keyboard does. */
    static void digitar(android.widget.EditText campo, String texto) {
        campo.requestFocus();
        for (char c : texto.toCharArray()) campo.getText().insert(campo.getSelectionEnd(), String.valueOf(c));
        Host.rodar(100);
    }

    /** The row of the list on top that shows the text, the list scrolled to it as a finger does. */
    static View linha(int lista, String texto) {
        View v = acharLinha(lista, texto);
        RecyclerView r = Host.atual().findViewById(lista);
        for (int i = 0; v == null && r.getAdapter() != null && i < r.getAdapter().getItemCount(); i++) {
            r.scrollToPosition(i);
            Host.rodar(100);
            v = acharLinha(lista, texto);
        }
        if (v == null) throw new AssertionError("Sem a linha '" + texto + "' em " + Host.tela());
        return v;
    }

    /** Taps a view of a row as a finger does, then lets the app run. */
    static void tocar(View linha, int id) {
        View v = linha.findViewById(id);
        v.setPressed(true);
        v.performClick();
        v.setPressed(false);
        Host.rodar(300);
    }

    private static View acharLinha(int lista, String texto) {
        RecyclerView r = Host.atual().findViewById(lista);
        if (r == null) return null;
        for (int i = 0; i < r.getChildCount(); i++) {
            View v = r.getChildAt(i);
            if (contem(v, texto)) return v;
        }
        return null;
    }

    private static boolean contem(View v, String texto) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(texto)) return true;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) if (contem(g.getChildAt(i), texto)) return true;
        }
        return false;
    }
}
