package com.qianxx.utils.text;

public class RegUtils {

    /**
     * hint3: 6 to 16 characters, letters and digits only, with at least one of each.
     */
    public static boolean isStringFormatCorrect(String text) {
        return text != null && text.matches("^(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d]{6,16}$");
    }

    /**
     * hint4: 8 to 16 characters holding upper and lower case letters, digits and symbols, at least
     * one of each, and no spaces.
     */
    public static boolean isStringFormatCorrectNew(String text) {
        return text != null
                && text.matches("^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)(?=.*[^A-Za-z\\d\\s])\\S{8,16}$");
    }
}
