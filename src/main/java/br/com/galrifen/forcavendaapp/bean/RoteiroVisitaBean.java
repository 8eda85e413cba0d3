/*
 * Visit route record with its list of items, which Gson maps from JSON and Android passes as a
 * Parcelable. writeToParcel and the Parcel constructor must move the same seven values in the same
 * order, with dates sent as epoch milliseconds and -1 standing for a null date.
 */
package br.com.galrifen.forcavendaapp.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RoteiroVisitaBean implements Parcelable {

    private Integer id;

    /**
     * Gson maps this field to the JSON key "codvendedor"; fields without the annotation use their
     * own names unless the Gson instance sets a naming policy. On a no-arg object the field starts
     * at -1 rather than null.
     */
    @SerializedName("codvendedor")
    private Integer codVendedor = -1;

    @SerializedName("dataversaoregistro")
    private Date dataVersaoRegistro;

    private Date dataroteiro;

    private String descricao = "";

    private String status = "";

    @SerializedName("roteirovisitaItemCollection")
    private List<RoteiroVisitaItemBean> roteiroVisitaItem;

    public RoteiroVisitaBean() {
    }

    protected RoteiroVisitaBean(Parcel in) {
        // readValue keeps a null Integer null, matching writeValue in writeToParcel, which a plain
        // int read could not do.
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        codVendedor = (Integer) in.readValue(Integer.class.getClassLoader());

        // -1 marks a missing date, so a Date whose time is exactly -1 ms also comes back as null.
        long tmpDataVersaoRegistro = in.readLong();
        dataVersaoRegistro = tmpDataVersaoRegistro == -1 ? null : new Date(tmpDataVersaoRegistro);

        long tmpDataRoteiro = in.readLong();
        dataroteiro = tmpDataRoteiro == -1 ? null : new Date(tmpDataRoteiro);
        descricao = in.readString();
        status = in.readString();
        // A new list is created before reading, so roteiroVisitaItem is non-null after
        // unparceling; readList needs RoteiroVisitaItemBean's class loader to rebuild the
        // elements.
        roteiroVisitaItem = new ArrayList();
        in.readList(roteiroVisitaItem, RoteiroVisitaItemBean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(codVendedor);
        // Null dates are written as -1 so the Parcel constructor can restore them as null.
        dest.writeLong(dataVersaoRegistro != null ? dataVersaoRegistro.getTime() : -1);
        dest.writeLong(dataroteiro != null ? dataroteiro.getTime() : -1);
        dest.writeString(descricao);
        dest.writeString(status);
        // Each element goes through Parcel.writeValue, so its type must be one that method
        // supports.
        dest.writeList(roteiroVisitaItem);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getCodVendedor() {
        return codVendedor;
    }

    public void setCodVendedor(Integer codVendedor) {
        this.codVendedor = codVendedor;
    }

    public Date getDataVersaoRegistro() {
        return dataVersaoRegistro;
    }

    public void setDataVersaoRegistro(Date dataVersaoRegistro) {
        this.dataVersaoRegistro = dataVersaoRegistro;
    }

    public Date getDataroteiro() {
        return dataroteiro;
    }

    public void setDataroteiro(Date dataroteiro) {
        this.dataroteiro = dataroteiro;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<RoteiroVisitaItemBean> getRoteiroVisitaItem() {
        return roteiroVisitaItem;
    }

    public void setRoteiroVisitaItem(List<RoteiroVisitaItemBean> roteiroVisitaItem) {
        this.roteiroVisitaItem = roteiroVisitaItem;
    }

    /**
     * Static accessor that returns the same CREATOR instance declared below.
     */
    public static Creator<RoteiroVisitaBean> getCREATOR() {
        return CREATOR;
    }

    /**
     * Android looks up this public static CREATOR field by name when rebuilding a route from a
     * Parcel.
     */
    public static final Creator<RoteiroVisitaBean> CREATOR = new Creator<RoteiroVisitaBean>() {

        @Override
        public RoteiroVisitaBean createFromParcel(Parcel in) {
            return new RoteiroVisitaBean(in);
        }

        @Override
        public RoteiroVisitaBean[] newArray(int size) {
            return new RoteiroVisitaBean[size];
        }
    };
}
