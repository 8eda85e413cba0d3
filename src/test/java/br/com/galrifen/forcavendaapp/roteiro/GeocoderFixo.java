package br.com.galrifen.forcavendaapp.roteiro;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * Android's Geocoder for the route tests: every Geocoder the app builds answers the addresses set
 * here (Robolectric's own ShadowGeocoder keeps its results per instance, and the app makes a new
 * Geocoder for each look-up).
 */
@Implements(Geocoder.class)
public class GeocoderFixo {

    public static final List<Address> enderecos = new ArrayList<>();

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        return new ArrayList<>(enderecos.subList(0, Math.min(maxResults, enderecos.size())));
    }
}
