/*
 * Charset Common uses to turn text into bytes before encryption and back after decryption.
 */
package com.chinaums.pppay.codec;

public final class Constants {

    public static final String CHARSET_NAME = "UTF-8";
}
