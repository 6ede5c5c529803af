/*
 * Returns MD5 digests as lowercase hex; the String overload hashes the UTF-8 bytes through the
 * byte[] overload.
 */
package com.wf.sdk.base.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * md5 摘要，小写十六进制
 */
public class Md5Util {

    public static String getMd5(String text) {
        return getMd5(text.getBytes(Charset.forName("UTF-8")));
    }

    public static String getMd5(byte[] bytes) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns the byte into 0..255, so each one prints as exactly two
                // digits, e.g. -1 gives "ff".
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
