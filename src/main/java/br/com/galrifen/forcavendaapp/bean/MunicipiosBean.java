/*
 * Holds one municipality record with its state code and name, filled by Gson from JSON and passed
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must list
 * the five persisted fields in the same order. The linked EstadoBean is carried by neither form.
 * The string getters return "" and the code getter returns 0 in place of null.
 */
package br.com.galrifen.forcavendaapp.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MunicipiosBean implements Parcelable {

    /**
     * Maps the JSON key "ID" onto this field; the other fields are matched by their own names.
     */
    @SerializedName("ID")
    private Integer id;
    private Integer uf;
    private String nomeuf;
    private Integer cod_municipio;
    private String nome_municipio;

    /**
     * Gson skips transient fields by default and writeToParcel leaves it out too, so a
     * deserialized or unparcelled instance has it null until setEstadoBean is called.
     */
    private transient EstadoBean estadoBean;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used for the Integer fields because it records null, which writeInt could
        // not; the constructor reads them back with readValue in this same order.
        dest.writeValue(this.id);
        dest.writeValue(this.uf);
        dest.writeString(this.nomeuf);
        dest.writeValue(this.cod_municipio);
        dest.writeString(this.nome_municipio);
    }

    public MunicipiosBean() {
    }

    protected MunicipiosBean(Parcel in) {
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.uf = (Integer) in.readValue(Integer.class.getClassLoader());
        this.nomeuf = in.readString();
        this.cod_municipio = (Integer) in.readValue(Integer.class.getClassLoader());
        this.nome_municipio = in.readString();
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getUf() {
        return uf;
    }

    public void setUf(Integer uf) {
        this.uf = uf;
    }

    public String getNomeuf() {
        return nomeuf != null ? nomeuf : "";
    }

    public void setNomeuf(String nomeuf) {
        this.nomeuf = nomeuf;
    }

    public Integer getCod_municipio() {
        return cod_municipio != null ? cod_municipio : 0 ;
    }

    public void setCod_municipio(Integer cod_municipio) {
        this.cod_municipio = cod_municipio;
    }

    public String getNome_municipio() {
        return nome_municipio != null ? nome_municipio : "";
    }

    public void setNome_municipio(String nome_municipio) {
        this.nome_municipio = nome_municipio;
    }

    public static final Creator<MunicipiosBean> CREATOR = new Creator<MunicipiosBean>() {
        @Override
        public MunicipiosBean createFromParcel(Parcel source) {
            return new MunicipiosBean(source);
        }

        @Override
        public MunicipiosBean[] newArray(int size) {
            return new MunicipiosBean[size];
        }
    };

    public static Creator<MunicipiosBean> getCREATOR() {
        return CREATOR;
    }

    public EstadoBean getEstadoBean() {
        return estadoBean;
    }

    public void setEstadoBean(EstadoBean estadoBean) {
        this.estadoBean = estadoBean;
    }
}
