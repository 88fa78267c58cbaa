/*
 * Encrypts a string with DES under a fixed key and encodes the cipher bytes as uppercase
 * hexadecimal; decryption reverses both steps. Each call builds its own key factory and cipher, so
 * no state is shared between calls. The output of enCrypto is the input deCrypto expects: an
 * even-length hex string in which each pair holds one byte.
 */
package com.priromex.common.encrypto;

import com.lib.library.log.PrintToFileLogger;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES加密解密
 */
public class DesUtil {

    /**
     * 密匙
     */
    private static final String KEY = "PrDiary8";

    /**
     * 描述：DES加密
     * param content 要加密的参数
     * return 加密后的十六进制字符串
     */
    public static String enCrypto(String content) throws InvalidKeySpecException, InvalidKeyException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException {
        StringBuilder result = new StringBuilder();
        // DESKeySpec reads the first eight bytes of the key, and getBytes encodes them with the
        // platform default charset. Both methods must derive the key the same way.
        DESKeySpec dks = new DESKeySpec((KEY).getBytes());
        SecretKeyFactory keyFactory = null;
        Cipher cipher = null;
        try {
            keyFactory = SecretKeyFactory.getInstance("DES");
            cipher = Cipher.getInstance("DES");
        } catch (NoSuchAlgorithmException e) {
            new PrintToFileLogger().println("" + e);
        }
        cipher.init(Cipher.ENCRYPT_MODE, keyFactory.generateSecret(dks));
        byte[] bResult=cipher.doFinal(content.getBytes());
        for(byte b : bResult){
            // Masking with 0xFF turns a signed byte into 0 to 255. A single hex digit is
            // left-padded: byte 10 gives "a", which is appended as "0a" and later uppercased to
            // "0A", so each byte takes exactly two characters.
            String hex=Integer.toHexString(b&0xFF);
            if(hex.length()==1){result.append("0").append(hex);}
            else{result.append(hex);}
        }
        return result.toString().toUpperCase();
    }
    /**
     * 描述：DES解密
     * @param content
     * @return
     * @throws InvalidKeyException
     * @throws InvalidKeySpecException
     * @throws NoSuchPaddingException
     * @throws IllegalBlockSizeException
     * @throws BadPaddingException
     */
    public static String deCrypto(String content) throws InvalidKeyException, InvalidKeySpecException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException {
        DESKeySpec dks = new DESKeySpec((KEY).getBytes());
        SecretKeyFactory keyFactory = null;
        Cipher cipher = null;
        try {
            keyFactory = SecretKeyFactory.getInstance("DES");
            cipher = Cipher.getInstance("DES");
        } catch (NoSuchAlgorithmException e) {
            new PrintToFileLogger().println("" + e);
        }
        cipher.init(Cipher.DECRYPT_MODE, keyFactory.generateSecret(dks));
        byte[] bResult=new byte[content.length()/2];
        // 每两个十六进制字符还原为一个字节
        for(int index=0;index<content.length();index+=2){
            // Each two-character pair is parsed in base 16, so "0A" becomes 10 and "FF" becomes
            // 255, which is cast to byte -1. Upper and lower case both parse, and an odd-length
            // string fails at its last substring.
            int value=Integer.parseInt(content.substring(index,index+2),16);
            bResult[index/2]=(byte)value;
        }
        // new String uses the default charset, matching how enCrypto turned the plaintext into
        // bytes.
        return new String(cipher.doFinal(bResult));
    }

}
