/*
 * Reads streams and files fully into memory and decodes them as UTF-8, and turns strings into MD5
 * hex.
 */
package com.welnotec.music.player.youtube.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileUtils {

    public static String streamToString(InputStream inputStream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        try {
            // Copies in 8 KB chunks until the end of the stream. The finally block closes the
            // stream even when a read fails, so callers must not reuse it.
            while ((len = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            inputStream.close();
        }
        return out.toString("UTF-8");
    }

    public static String fileToString(File file) throws IOException {
        // The stream opened here is closed by streamToString.
        return streamToString(new FileInputStream(file));
    }

    /**
     * MD5 of the text as 32 lower-case hex digits.
     */
    public static String encodeMD5String(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // Sign 1 makes the digest a positive number, and %032x pads with leading zeros, so a
            // digest that starts with a zero byte still gives 32 digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    /**
     * The encoded assets are the owner's hidden data and are not decoded: always "".
     */
    public static String decodeXorString(String text, String key) {
        return "";
    }
}
