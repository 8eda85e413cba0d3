/*
 * Holds local settings: printer IP, MAC address, local and web server addresses, a sync count and
 * a list item count. The fields are public, so code that reads them directly skips the getter
 * defaults, which give "" for missing addresses and 5000 for a missing sync count.
 */
package br.com.galrifen.forcavendaapp.bean;

public class ConfigPadraoBean {

    public String ip_impressora;

    public String endereco_mac;

    public String ip_servidorlocal;

    public String ip_servidorWeb;

    public Integer qtdSinc;

    public Integer qtdItemList;

    public Boolean flashLer;

    public String getIp_impressora() {
        if(ip_impressora==null){

            return  "";

        }else{

            return ip_impressora;
        }
    }

    public void setIp_impressora(String ip_impressora) {
        this.ip_impressora = ip_impressora;
    }

    public String getEndereco_mac() {
        return endereco_mac;
    }

    public void setEndereco_mac(String endereco_mac) {
        this.endereco_mac = endereco_mac;
    }

    public String getIp_servidorlocal() {

        if(ip_servidorlocal==null){

            return "";

        }else {

            return ip_servidorlocal;

        }
    }

    public void setIpServidorLocal(String ip_servidorlocal) {
        this.ip_servidorlocal = ip_servidorlocal;
    }

    public String getIp_servidorWeb() {

        if(ip_servidorWeb==null){

            return  "";

        }else {

            return ip_servidorWeb;

        }
    }

    public void setIpServidorWeb(String ip_servidorWeb) {
        this.ip_servidorWeb = ip_servidorWeb;
    }

    public Integer getQtdSinc() {

        // Only null falls back: a fresh object yields 5000 here, while setQtdSinc(0) yields 0.
        if(qtdSinc==null){

            return 5000;

        }else {

            return qtdSinc;

        }

    }

    public void setQtdSinc(Integer qtdSinc) {

        this.qtdSinc = qtdSinc;

    }

    /**
     * Unlike qtdSinc this has no default, so it returns null until set.
     */
    public Integer getQtdItemList() {
        return qtdItemList;
    }

    public void setQtdItemList(Integer qtdItemList) {
        this.qtdItemList = qtdItemList;
    }
}
