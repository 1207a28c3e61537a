package de.zalteto.procon.mobile.util;

public class PrStringUtils {

    /**
     * True for null and for the empty string.
     */
    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
