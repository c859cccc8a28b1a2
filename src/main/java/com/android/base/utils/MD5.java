/*
 * Computes MD5 digests of a file, a string or a byte array and returns them as hex text via
 * StringUtil.toHexString; failures are logged rather than thrown.
 */
package com.android.base.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public final class MD5 {

    public static String getMD5File(String filePath) {
        InputStream is = null;
        MessageDigest md5 = null;
        String strMd5 = null;
        try {
            File file = new File(filePath);
            // A missing file returns null without opening anything.
            if(!file.exists()) {
                return strMd5;
            }

            is = new FileInputStream(file);
            byte[] buffer = new byte[1024 * 10];

            md5 = MessageDigest.getInstance("MD5");

            int len = 0;

            // Streams the file through the digest in 10 KB chunks, so large files are not loaded
            // whole.
            while ((len = is.read(buffer)) != -1) {
                md5.update(buffer, 0, len);
            }

            byte[] md5Bytes = md5.digest();
            strMd5 = StringUtil.toHexString(md5Bytes);

        } catch (Exception e) {
            Logger.e("MD5",e);
        } finally {
            FileUtil.closeStream(is);
        }

        return strMd5;
    }

    public static String getMD5String(String string) {
        // Starts as the input, so on failure the input comes back unchanged; a null input throws
        // inside the try and returns null.
        String strMd5 = string;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(string.getBytes());
            byte[] md5Bytes = md5.digest();
            strMd5 = StringUtil.toHexString(md5Bytes);
        } catch (Exception e) {
            Logger.e("MD5",e);
        }
        return strMd5;
    }

    public static String getMD5String(byte[] bytes) {
        // Unlike the string form, this returns null on failure.
        String strMd5 = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(bytes);

            byte[] md5Bytes = md5.digest();
            strMd5 = StringUtil.toHexString(md5Bytes);
        } catch (Exception e) {
            Logger.e("MD5",e);
        }
        return strMd5;
    }


}
