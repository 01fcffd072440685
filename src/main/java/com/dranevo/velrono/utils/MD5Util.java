/*
 * Hashes the UTF-8 bytes of a string with MD5 and renders the 16-byte digest as hex.
 */
package com.dranevo.velrono.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a string as 32 lower-case hex digits.
 */
public class MD5Util {

    public static String encrypt(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff stops negative bytes from sign-extending, so 0xAB prints ab,
                // not ffffffab. %02x keeps leading zeros, so 0x05 prints 05.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // Every Java platform provides MD5 and UTF-8, so these are wrapped as unchecked.
            throw new RuntimeException(e);
        }
    }
}
