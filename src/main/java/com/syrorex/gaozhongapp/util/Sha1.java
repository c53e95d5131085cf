/*
 * Produces the SHA-1 digest of a string's UTF-8 bytes as 40 lowercase hex characters, through one
 * shared instance.
 */
package com.syrorex.gaozhongapp.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-1摘要，输出小写十六进制
 */
public class Sha1 {
    private static Sha1 instance = new Sha1();

    public static Sha1 getInstance() {
        return instance;
    }

    public String encrypt(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Each byte gives two digits and a negative byte is read unsigned: -1 gives "ff"
                // and 10 gives "0a".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
