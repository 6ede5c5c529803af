/*
 * aesEncrypt and aesDecrypt each build a new Cipher from the key's UTF-8 bytes and convert between
 * text and NO_WRAP Base64.
 */
package com.wf.sdk.base.utils;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding，密文以 Base64 传输；key 为 16/24/32 字节，失败时返回 null
 */
public class AesEncryptUtil {

    private static final String TAG = AesEncryptUtil.class.getSimpleName();
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static String aesEncrypt(String data, String key) {
        try {
            // The plaintext is UTF-8 encoded, and the Base64 output has no line breaks.
            byte[] bytes = cipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes(UTF_8));
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtil.e(TAG, "aesEncrypt " + e);
            return null;
        }
    }

    public static String aesDecrypt(String data, String key) {
        try {
            // Input that is not valid Base64 or that fails padding lands in the catch and gives
            // null.
            byte[] bytes = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(data, Base64.NO_WRAP));
            return new String(bytes, UTF_8);
        } catch (Exception e) {
            LogUtil.e(TAG, "aesDecrypt " + e);
            return null;
        }
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // If the key's UTF-8 length is not 16, 24 or 32 bytes, init throws, so both callers return
        // null.
        cipher.init(mode, new SecretKeySpec(key.getBytes(UTF_8), "AES"));
        return cipher;
    }
}
