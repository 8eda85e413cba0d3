/*
 * Static address pieces for the REST calls: a relative path for each store variant, a printing
 * path, and server host strings that start empty and are non-final so they can be assigned later.
 */
package br.com.galrifen.forcavendaapp.service;

import br.com.galrifen.forcavendaapp.util.Util;

public class BaseSERVICE {

    public static final String BASE_URL   = "/QuantumWebServiceGeralREST/webresources/";
    public static final String BASE_URL2  = "/QuantumWebServiceGeralREST2/webresources/";
    public static final String BASE_URL3  = "/QuantumWebServiceGeralREST3/webresources/";

    public static final String BASE_IMPRESSAO = "/datasnap/rest/TServerMethods1/";

    public static String BASE_SERVIDOR = "";
    public static String BASE_SERVIDOR_IMPRESSORA = "";
    /**
     * Checks config_loja2 before config_loja3, so when both flags are true the result is
     * BASE_URL2, and when neither is true it is BASE_URL.
     */
    public static String BaseUrl(){

        if (Util.config_loja2){
            return BASE_URL2;
        } else if (Util.config_loja3){
            return BASE_URL3;
        } else {
            return BASE_URL;
        }
    }

    public static String ENDERECO_API_SITE = "http://servidor.example/QuantumWebServiceValidarDadosSite/webresources/";

    public static String ENDERECO_BUSCAR_CEP = "http://viacep.com.br/ws/";

}
