/*
 * Encrypts and decrypts local strings with DESede under a fixed key, carrying the ciphertext as
 * Base64 text through Codec. Encryption wraps any failure in IllegalStateException, while
 * decryption answers "" instead of throwing.
 */
package com.chinaums.pppay.util;

import com.chinaums.pppay.codec.Codec;
import com.chinaums.pppay.codec.Constants;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class Common {

    private static final byte[] LOCAL_INFO_KEY = "unifypay-local-info-key!".getBytes();

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * A null plainText also fails inside the try, so it comes out as IllegalStateException too.
     */
    public static String encodeLocalInfoWithDESede(String plainText) {
        try {
            return Codec.encode(localInfoCipher(Cipher.ENCRYPT_MODE)
                    .doFinal(plainText.getBytes(Constants.CHARSET_NAME)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns "" for empty input and for text that is not this class's ciphertext.
     */
    public static String decodeLocalInfoWithDESede(String codedText) {
        if (isNullOrEmpty(codedText)) {
            return "";
        }
        try {
            // Malformed Base64, a wrong key or bad padding all end in the catch below.
            return new String(localInfoCipher(Cipher.DECRYPT_MODE)
                    .doFinal(Codec.decode(codedText)), Constants.CHARSET_NAME);
        } catch (Exception e) {
            return "";
        }
    }

    private static Cipher localInfoCipher(int mode) throws GeneralSecurityException {
        // A new Cipher is made on each call, so callers share no cipher state.
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(LOCAL_INFO_KEY, "DESede"));
        return cipher;
    }
}
