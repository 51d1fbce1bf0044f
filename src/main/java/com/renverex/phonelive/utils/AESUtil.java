/*
 * Encrypt turns UTF-8 text into Base64 ciphertext, and Decrypt reverses it, both with one fixed
 * key built from a class constant. getBase64 is plain Base64 of UTF-8 text with no encryption, and
 * a null input gives null. All Base64 here uses NO_WRAP, so the output is one line.
 */
package com.renverex.phonelive.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加解密 (AES/ECB/PKCS5Padding, 密文为 Base64 文本).
 * 支付下单返回的 content 用它解密; 商城链接里的手机号用它加密.
 */
public class AESUtil {

    /**
     * 与服务器约定的 16 位 AES 密钥 (首次提交里没有给出, 服务端需使用同一个)
     */
    private static final String SERVER_AES_KEY = "phonelive2020key";
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    private static SecretKeySpec getKey() {
        // The key is the constant's UTF-8 bytes, so its byte length must be 16, 24 or 32, or
        // cipher init throws.
        return new SecretKeySpec(SERVER_AES_KEY.getBytes(StandardCharsets.UTF_8), "AES");
    }

    /**
     * 加密, 返回 Base64 密文
     */
    public static String Encrypt(String src) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, getKey());
        byte[] encrypted = cipher.doFinal(src.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    /**
     * 解密 Base64 密文
     */
    public static String Decrypt(String src) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, getKey());
        // Input that is not valid Base64, or ciphertext of the wrong length or padding, makes
        // decode or doFinal throw to the caller.
        byte[] original = cipher.doFinal(Base64.decode(src, Base64.NO_WRAP));
        return new String(original, StandardCharsets.UTF_8);
    }

    /**
     * 字符串的 Base64 编码 (UTF-8)
     */
    public static String getBase64(String str) {
        if (str == null) {
            return null;
        }
        return Base64.encodeToString(str.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
