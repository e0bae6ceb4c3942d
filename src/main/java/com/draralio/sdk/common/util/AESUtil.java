/*
 * Keeps a key and IV as bytes and decrypts Base64 AES-CBC data with them.
 */
package com.draralio.sdk.common.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5 with the key and IV bytes as given; the text to decrypt is Base64.
 */
public class AESUtil {

    private final byte[] key;
    private final byte[] iv;

    public AESUtil(String key, String iv) {
        // The byte length of the key picks AES-128, -192 or -256 (16, 24 or 32 bytes), and other
        // lengths fail at init. The IV must be exactly 16 bytes.
        this.key = key.getBytes();
        this.iv = iv.getBytes();
    }

    public byte[] decrypt(byte[] text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        // NO_WRAP expects Base64 without line breaks. A wrong key or bad padding makes doFinal
        // throw.
        return cipher.doFinal(Base64.decode(text, Base64.NO_WRAP));
    }
}
