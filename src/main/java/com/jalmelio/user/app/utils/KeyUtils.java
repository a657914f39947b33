/*
 * Reads an RSA public key from a stream that holds either raw DER bytes or PEM text, and closes
 * the stream through try-with-resources. It reads all the bytes first, treats them as PEM if the
 * BEGIN marker is present, and Base64-decodes what remains once the marker lines are removed.
 * KeyFactory then builds the key, and any failure is logged and returns null.
 */
package com.jalmelio.user.app.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

/**
 * 读取RSA公钥：PEM("BEGIN PUBLIC KEY")或DER格式的SubjectPublicKeyInfo
 */
public class KeyUtils {

    private static final String TAG = "KeyUtils";

    /**
     * Closes the stream. Returns null when the key cannot be read.
     */
    public PublicKey getPublicKey(InputStream in) {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len;
            while ((len = input.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            byte[] der = out.toByteArray();
            // Decoding as US-ASCII only serves the marker check; for binary DER this text is
            // dropped and the original bytes are used.
            String text = new String(der, StandardCharsets.US_ASCII);
            if (text.contains("-----BEGIN")) {
                // 去掉PEM的首尾行，中间是Base64
                String base64 = text.replaceAll("-----[A-Z ]+-----", "");
                der = Base64.decode(base64, Base64.DEFAULT);
            }
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
        } catch (Exception e) {
            LogUtils.e(TAG, "读取公钥失败：" + e);
            return null;
        }
    }
}
