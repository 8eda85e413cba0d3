/*
 * Holds one item's data as a mutable record that can be passed between Android components through
 * a Parcel. writeToParcel writes id and codvisita with writeValue, then eight strings in a fixed
 * order, and the Parcel constructor, reached through CREATOR, reads them back in that same order.
 * Fields start as -1 for codvisita and empty strings otherwise, so a bean from either public
 * constructor returns no null from those getters unless a setter was given null.
 */
package br.com.galrifen.forcavendaapp.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RoteiroVisitaItemBean implements Parcelable {

    private Integer id;
    /**
     * The -1 default holds only for beans built by the public constructors; the Parcel constructor
     * overwrites it with whatever was written, which may be null.
     */
    private Integer codvisita = -1;
    private String cnpjcliente = "";
    private String razaosocial = "";
    private String nomefantasia = "";
    private String cidadecliente = "";
    private String obsempresa = "";
    private String statusItem = "";
    private String obsvendedor = "";
    private String localvendedor= "";

    /**
     * Android rebuilds instances through this public static field; newArray returns an array of
     * the requested size whose slots are all null.
     */
    public static final Creator<RoteiroVisitaItemBean> CREATOR = new Creator<RoteiroVisitaItemBean>() {
        @Override
        public RoteiroVisitaItemBean createFromParcel(Parcel in) {
            return new RoteiroVisitaItemBean(in);
        }
        @Override
        public RoteiroVisitaItemBean[] newArray(int size) {
            return new RoteiroVisitaItemBean[size];
        }
    };

    public RoteiroVisitaItemBean() {

    }

    /**
     * Reads must follow writeToParcel's order exactly: a field added to one method must go at the
     * same position in the other, or the values after it land in the wrong fields.
     */
    protected RoteiroVisitaItemBean(Parcel in) {
        // readValue with Integer's class loader returns null when a null was written, which
        // readInt could not represent.
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        codvisita = (Integer) in.readValue(Integer.class.getClassLoader());
        cnpjcliente = in.readString();
        razaosocial = in.readString();
        nomefantasia = in.readString();
        cidadecliente = in.readString();
        obsempresa = in.readString();
        statusItem = in.readString();
        obsvendedor = in.readString();
        localvendedor = in.readString();
    }

    /**
     * Only id is set here; codvisita stays -1 and the strings stay empty.
     */
    public RoteiroVisitaItemBean(Integer id) {
        this.id = id;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getCnpjcliente() {
        return cnpjcliente;
    }

    public void setCnpjcliente(String cnpjcliente) {
        this.cnpjcliente = cnpjcliente;
    }

    public String getRazaosocial() {
        return razaosocial;
    }

    public void setRazaosocial(String razaosocial) {
        this.razaosocial = razaosocial;
    }

    public String getNomefantasia() {
        return nomefantasia;
    }

    public void setNomefantasia(String nomefantasia) {
        this.nomefantasia = nomefantasia;
    }

    public String getCidadecliente() {
        return cidadecliente;
    }

    public void setCidadecliente(String cidadecliente) {
        this.cidadecliente = cidadecliente;
    }

    public String getObsempresa() {
        return obsempresa;
    }

    public void setObsempresa(String obsempresa) {
        this.obsempresa = obsempresa;
    }

    public String getStatusItem() {
        return statusItem;
    }

    public void setStatusItem(String statusItem) {
        this.statusItem = statusItem;
    }

    public Integer getCodVisita() {
        return codvisita;
    }

    public void setCodVisita(Integer codvisita) {
        this.codvisita = codvisita;
    }

    public String getObsvendedor() {
        return obsvendedor;
    }

    public void setObsvendedor(String obsvendedor) {
        this.obsvendedor = obsvendedor;
    }

    public String getLocalvendedor() {
        return localvendedor;
    }

    public void setLocalvendedor(String localvendedor) {
        this.localvendedor = localvendedor;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, so a null id or codvisita is written as null
        // and comes back as null.
        dest.writeValue(id);
        dest.writeValue(codvisita);
        // writeString accepts null, so a string set to null through a setter also comes back as
        // null.
        dest.writeString(cnpjcliente);
        dest.writeString(razaosocial);
        dest.writeString(nomefantasia);
        dest.writeString(cidadecliente);
        dest.writeString(obsempresa);
        dest.writeString(statusItem);
        dest.writeString(obsvendedor);
        dest.writeString(localvendedor);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }
}
