/*
 * Computes MD5 digests as 32-character lowercase hex, for strings encoded as UTF-8 and for files
 * read in 8 KB chunks. checkMD5 compares a file's digest with an expected value. An empty expected
 * value, a null file or any read error makes it return false.
 */
package com.zenderen.android.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5计算与校验
 */
public class Md5 {

    private Md5() {
    }

    /**
     * 校验文件的MD5是否与md5一致(不区分大小写)
     */
    public static boolean checkMD5(String md5, File file) {
        if (TextUtils.isEmpty(md5) || file == null) {
            return false;
        }
        String calculated = calculateMD5(file);
        // equalsIgnoreCase lets an uppercase expected hash match the lowercase output of toHex.
        return calculated != null && calculated.equalsIgnoreCase(md5);
    }

    /**
     * 字符串(UTF-8)的MD5，32位小写
     */
    public static String calculateMD5(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return toHex(digest.digest(str.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must support MD5, so this branch should be unreachable; it is
            // rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    private static String calculateMD5(File file) {
        InputStream is = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            is = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            // read() returns -1 at end of stream. The buffer is non-empty, so 0 is never returned
            // and the loop ends only at EOF.
            while ((read = is.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
            return toHex(digest.digest());
        } catch (NoSuchAlgorithmException | IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xff removes the sign: byte -1 becomes 255, giving "ff". %02x pads
            // single digits, so 10 gives "0a" and the output stays two characters per byte.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
