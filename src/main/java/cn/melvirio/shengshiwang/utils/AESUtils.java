package cn.melvirio.shengshiwang.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs a request: encode encrypts text with AES under key (set by NetConstant.getmap to the
 * MD5 of the secret) and gives it as Base64.
 */
public class AESUtils {
    public static String key = "";

    public static String encode(String text) {
        try {
            byte[] k = java.util.Arrays.copyOf(key.getBytes("UTF-8"), key.length() >= 32 ? 32 : 16);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "AES"));
            return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }
}
