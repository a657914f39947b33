/*
 * Encrypts a UTF-8 string with an RSA public key under PKCS#1 v1.5 padding and returns the result
 * as Base64 on one line.
 */
package com.jalmelio.user.app.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.PublicKey;

import javax.crypto.Cipher;

/**
 * RSA公钥加密：RSA/ECB/PKCS1Padding，结果为不换行的Base64（用作请求头）
 */
public class RSAUtil {

    public static String encryptByPublicKey2Str(PublicKey publicKey, String plain) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // PKCS#1 v1.5 padding allows at most the key size in bytes minus 11, so 245 bytes with a
        // 2048-bit key; longer input makes doFinal throw.
        byte[] data = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
