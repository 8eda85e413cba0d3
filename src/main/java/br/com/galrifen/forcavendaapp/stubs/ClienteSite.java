/*
 * Android Parcelable copy of a customer's contact, address and document data, so it can be passed
 * between components in a Bundle or Intent. It is built either empty or from a CustomerBean.
 * Android turns it into a Parcel through writeToParcel and rebuilds it through CREATOR, which
 * calls the protected Parcel constructor. Those two methods must handle the same fields in the
 * same order, because a Parcel is read back by position, not by name.
 */
package br.com.galrifen.forcavendaapp.stubs;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.galrifen.forcavendaapp.bean.CustomerBean;

public class ClienteSite implements Parcelable {

    public String bairro;
    public String celular;
    public String cep;
    public String cidade;
    public String codMunicipio;
    public String codUf;
    public String cpfCgc;
    public String email;
    public String endereco;
    public String estado;
    public String estadoCivil;
    public String fax;
    public String fone;
    public String nomeFantasia;
    public String nomeRazaosocial;
    public String numero;
    public String orgaoExpedidor;
    public String rgInscEstadual;
    public String sexo;

    /**
     * Leaves every field null; the Parcel writer and reader accept null strings, so an empty
     * instance can still be parcelled.
     */
    public ClienteSite() {
    }

    /**
     * Copies straight from the bean's public fields and maps their snake_case names onto the
     * camelCase fields here.
     */
    public ClienteSite(CustomerBean c) {
        this.bairro = c.bairro;
        this.celular = c.celular;
        this.cep = c.cep;
        this.cidade = c.cidade;
        this.codMunicipio = c.cod_municipio;
        this.codUf = c.cod_uf;
        this.cpfCgc = c.cpf_cgc;
        this.email = c.email;
        this.endereco = c.endereco;
        this.estado = c.estado;
        this.fax = c.fax;
        this.fone = c.fone;
        this.nomeFantasia = c.nome_fantasia;
        this.nomeRazaosocial = c.nome_razaosocial;
        this.numero = c.numero;
        this.orgaoExpedidor = c.orgaoexpedidor;
        this.rgInscEstadual = c.rg_insc_estadual;
        this.sexo = c.sexo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bairro);
        dest.writeString(this.celular);
        dest.writeString(this.cep);
        dest.writeString(this.cidade);
        dest.writeString(this.codMunicipio);
        dest.writeString(this.codUf);
        dest.writeString(this.cpfCgc);
        dest.writeString(this.email);
        dest.writeString(this.endereco);
        dest.writeString(this.estado);
        dest.writeString(this.estadoCivil);
        dest.writeString(this.fax);
        dest.writeString(this.fone);
        dest.writeString(this.nomeFantasia);
        dest.writeString(this.nomeRazaosocial);
        dest.writeString(this.numero);
        dest.writeString(this.orgaoExpedidor);
        dest.writeString(this.rgInscEstadual);
        dest.writeString(this.sexo);
    }

    /**
     * Reads the 19 strings in exactly the order writeToParcel wrote them. Each readString takes
     * the next value in the Parcel.
     */
    protected ClienteSite(Parcel in) {
        this.bairro = in.readString();
        this.celular = in.readString();
        this.cep = in.readString();
        this.cidade = in.readString();
        this.codMunicipio = in.readString();
        this.codUf = in.readString();
        this.cpfCgc = in.readString();
        this.email = in.readString();
        this.endereco = in.readString();
        this.estado = in.readString();
        this.estadoCivil = in.readString();
        this.fax = in.readString();
        this.fone = in.readString();
        this.nomeFantasia = in.readString();
        this.nomeRazaosocial = in.readString();
        this.numero = in.readString();
        this.orgaoExpedidor = in.readString();
        this.rgInscEstadual = in.readString();
        this.sexo = in.readString();
    }

    /**
     * Android finds this static field by its name CREATOR when it unparcels the class; without it,
     * reading a ClienteSite from a Parcel fails at runtime.
     */
    public static final Parcelable.Creator<ClienteSite> CREATOR = new Parcelable.Creator<ClienteSite>() {
        @Override
        public ClienteSite createFromParcel(Parcel source) {
            return new ClienteSite(source);
        }

        @Override
        public ClienteSite[] newArray(int size) {
            // Returns an array of the requested size with every slot null; Android fills it when
            // it reads arrays of this type.
            return new ClienteSite[size];
        }
    };
}
