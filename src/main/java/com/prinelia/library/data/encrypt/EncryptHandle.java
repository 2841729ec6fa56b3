/*
 * Encrypts and decrypts strings with AES-128 in CBC mode, turning the key and iv strings into
 * 16-byte digests first. Both directions build a fresh cipher, and any cipher failure is rethrown
 * as IllegalStateException.
 */
package com.prinelia.library.data.encrypt;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求与返回数据的加解密: AES/CBC/PKCS5Padding, 密钥与向量分别取 key、iv 的 MD5 (16 字节),
 * 密文用 URL 安全、不换行的 Base64 表示。服务端使用同一个类。
 */
public class EncryptHandle {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final int BASE64_FLAGS = Base64.NO_WRAP | Base64.URL_SAFE;

    public static String encrypt(String text, String key, String iv) {
        try {
            // PKCS5 padding rounds up to the 16-byte block: a 5-byte text gives 16 cipher bytes,
            // encoded as 24 Base64 characters.
            byte[] data = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(text.getBytes(UTF_8));
            return Base64.encodeToString(data, BASE64_FLAGS);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("encrypt failed", e);
        }
    }

    public static String decrypt(String text, String key, String iv) {
        try {
            // A wrong key or iv usually fails the padding check and surfaces as
            // IllegalStateException. Malformed Base64 makes decode throw IllegalArgumentException,
            // which is not caught.
            byte[] data = cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(Base64.decode(text, BASE64_FLAGS));
            return new String(data, UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("decrypt failed", e);
        }
    }

    private static Cipher cipher(int mode, String key, String iv) throws GeneralSecurityException {
        // A new Cipher per call, so concurrent callers share no cipher state.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(md5(key), "AES"), new IvParameterSpec(md5(iv)));
        return cipher;
    }

    private static byte[] md5(String text) throws GeneralSecurityException {
        // MD5 yields exactly 16 bytes, which is the AES-128 key length and the AES block size the
        // IV needs.
        return MessageDigest.getInstance("MD5").digest(text.getBytes(UTF_8));
    }
}
