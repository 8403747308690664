/*
 * encrypt turns text into UTF-8 bytes, encrypts them under a DES key built from a fixed
 * 8-character constant and returns Base64 text, and decrypt runs the same steps backwards. Each
 * call builds its own Cipher and key, so no state is shared between calls.
 */
package com.draradex.android.elvms.driver.util;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 报文加解密：DES(ECB, PKCS5 填充)，密文以 Base64 文本传输
 */
public class DesUtils {

    private static final String KEY = "ElvmsDrv";

    private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";

    private static SecretKey key() throws Exception {
        // DESKeySpec reads the first 8 bytes of the array; the constant is 8 ASCII characters, so
        // its UTF-8 form is exactly one key.
        return SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * 加密明文，返回 Base64 密文
     */
    public static String encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key());
        // PKCS5 padding rounds up to the next multiple of 8 bytes and always adds at least one: 5
        // bytes of text give 8 bytes of ciphertext, 8 bytes give 16.
        return Base64.encode(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * 解密 Base64 密文，返回明文
     */
    public static String decrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key());
        // Text that is not valid Base64 or does not unpad under this key throws here, and the
        // exception goes to the caller.
        return new String(cipher.doFinal(Base64.decode(text)), StandardCharsets.UTF_8);
    }
}
