/*
 * Request object for a SOAP call that sends the device's IMEI.
 */
package br.com.galrifen.forcavendaapp.stubs;

public class DispositivoAtivo {
    private static final String METHOD_NAME = "DispositivoAtivo";
    private static final String NAMESPACE = "http://ws.vendas.example/";

    public String IMEI;


    /**
     * Joins the namespace and the method name into the SOAP action string the call sends.
     */
    public String GetSoapAction() {
        return NAMESPACE + METHOD_NAME;
    }
}
