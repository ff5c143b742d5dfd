/*
 * Encrypts strings with DES in CBC mode with PKCS5 padding and Base64-encodes the cipher bytes,
 * and decryptDES undoes those steps in reverse order. Both methods rebuild the key from the key
 * string's bytes and use the same fixed iv, so text only decrypts with the key it was encrypted
 * with.
 */
package com.base.app.desencrypt;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DES {

    private static byte[] iv = {
            0x01,
            0x01,
            0x01,
            0x01,
            0x01,
            0x01,
            0x01,
            0x01
    };

    public static String encryptDES(String encryptString, String encryptKey) throws Exception {
        IvParameterSpec zeroIv = new IvParameterSpec(iv);
        // DESKeySpec takes the first 8 bytes of the key string and throws if there are fewer than
        // 8.
        SecretKey key = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(encryptKey.getBytes()));
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key, zeroIv);
        byte[] encryptedData = cipher.doFinal(encryptString.getBytes());
        return Base64.encode(encryptedData);
    }

    public static String decryptDES(String decryptString, String decryptKey) throws Exception {
        byte[] byteMi = Base64.decode(decryptString);
        IvParameterSpec zeroIv = new IvParameterSpec(iv);
        SecretKey key = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(decryptKey.getBytes()));
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key, zeroIv);
        byte decryptedData[] = cipher.doFinal(byteMi);

        return new String(decryptedData);
    }
}
