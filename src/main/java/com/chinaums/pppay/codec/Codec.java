/*
 * Turns bytes into one-line Base64 text and back with Android's Base64; malformed input to decode
 * throws IllegalArgumentException.
 */
package com.chinaums.pppay.codec;

import android.util.Base64;

/**
 * Base64 without line breaks.
 */
public final class Codec {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String coded) {
        return Base64.decode(coded, Base64.NO_WRAP);
    }
}
