/*
 * Encrypts and decrypts short strings with AES. The key text is used as the key bytes, and the
 * ciphertext travels as Base64. encrypt passes on every error, while decrypt swallows them.
 */
package com.jalmelio.user.app.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加解密：AES/ECB/PKCS5Padding，密钥为16个字符的UTF-8字节，密文为不换行的Base64
 */
public class AESUtil {

    private static final String TAG = "AESUtil";
    /**
     * ECB with PKCS5 padding: no IV is needed, and a 5-byte input becomes one 16-byte block.
     */
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    public static String encrypt(String plain, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, getKey(key));
        byte[] data = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        // NO_WRAP keeps the Base64 on one line.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * Never throws: text that cannot be decrypted is returned unchanged.
     */
    public static String decrypt(String cipherText, String key) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, getKey(key));
            // DEFAULT decoding also accepts Base64 that contains line breaks.
            byte[] data = cipher.doFinal(Base64.decode(cipherText, Base64.DEFAULT));
            return new String(data, StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogUtils.e(TAG, "解密失败：" + e);
            // A caller cannot tell a failure from a real result, because both are plain strings.
            return cipherText;
        }
    }

    private static SecretKeySpec getKey(String key) {
        // AES takes only 16, 24 or 32 key bytes. Any other length makes init throw, which encrypt
        // passes on and decrypt turns into the unchanged input.
        return new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
    }
}
