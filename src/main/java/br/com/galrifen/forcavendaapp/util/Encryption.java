package br.com.galrifen.forcavendaapp.util;

import java.util.Random;

/** 
 * Classe: Encryption.java 
 * Descrição: Classe para criptografia e descriptografia.
 */
public class Encryption {

	/**
     * Construtor privado.
     */
	private Encryption() {
		
	}
	
	/** 
	 * Método que criptografa ou descriptografa uma String 
	 * @param [String] ioStr: String a ser criptografada/ descriptografada
	 * @param [String] passwd: Senha para criptografar
	 * @param [boolean] isEncrypt: "true" para Encriptar, "false" para Descrptar
	 */ 
	public static String encry(String ioStr, String passwd, boolean isEncrypt) {
		String retStr = "";
		
		// Tamanho lido antes da troca: com senha vazia o indice fica sempre em 0
		int passLen = passwd.length();

		// Checa se senha esta vazia, nunca devera ocorrer este caso!
        if (passLen == 0) {
        	passwd = "Jan Doe";
        }
		
		int idx = -1;

		int oldChar;
		int newChar;
		int delta;

		if (!isEncrypt) {
			if ((ioStr == null) || (ioStr.length() <= 2)) {
				return "";
			}

			oldChar = HexToInt(ioStr.substring(0, 2));

			int i = 2;
			while (true) {
				newChar = HexToInt(ioStr.substring(i, i + 2));
				idx = (idx < (passLen - 1)) ? (idx + 1) : 0;
				delta = passwd.charAt(idx) ^ newChar;
				delta = delta > oldChar ? delta : (255 + delta);
				retStr += (char) (delta - oldChar);
				if ((i + 2) >= (ioStr.length() - 1)) {
					break;
				}
				oldChar = newChar;
				i += 2;
			}
		} else {
			newChar = new Random().nextInt(256);
			retStr = newChar >= 16 ? Integer.toHexString(newChar).toUpperCase() : "0" + Integer.toHexString(newChar).toUpperCase();

			for (int i = 0; i < ioStr.length(); i++) {
				oldChar = (ioStr.charAt(i) + newChar) % 255;
				idx = (idx < (passLen - 1)) ? (idx + 1) : 0;
				delta = oldChar ^ passwd.charAt(idx);
				retStr += delta >= 16 ? Integer.toHexString(delta).toUpperCase() : ("0" + Integer.toHexString(delta).toUpperCase());
				newChar = delta;
			}
		}
		
		return retStr;
	}
	
    private static int HexToInt(String hex) {
        char[] hexArr= hex.toCharArray();
        int retInt = 0;
        for(int i = 0; i<hexArr.length; i++){
            char current = hexArr[i];
            if( current >= 'a'){
                retInt = (retInt*16)+current-87;
            } else if ( current >= 'A'){
                retInt = (retInt*16)+current-55;
            }else 
                retInt = (retInt*16)+current-48;
        }
        return retInt;
    }
}
