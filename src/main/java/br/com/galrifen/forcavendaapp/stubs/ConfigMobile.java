/*
 * Holds one configuration value as text, keyed by an imei and a tipo; the no-argument constructor
 * starts all three as empty strings.
 */
package br.com.galrifen.forcavendaapp.stubs;

public class ConfigMobile {
    public ConfigMobile() {
        imei = "";
        tipo = "";
        value = "";
    }
    public ConfigMobile(String imei, String tipo, String value) {
        this.imei = imei;
        this.tipo = tipo;
        this.value = value;
    }
    public String imei;
    public String tipo;
    public String value;
}
