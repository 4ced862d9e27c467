/*
 * Joins two strings with Java concatenation, so a null argument becomes the text "null".
 */
package com.syveto.common.utils;

public class StringUtil {

    /**
     * Concatenates the two strings.
     */
    public static String contact(String s1, String s2) {
        return s1 + s2;
    }
}
