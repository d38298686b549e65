package com.obtato.user.core.utils;

/**
 * Small string helpers: empty check and splitting of ";" lists.
 */
public class StringUtils {

    /**
     * True for null, "" and blank strings.
     */
    public static boolean strIsEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    //拆分字符为";" ,然后把结果交给数组
    public static String[] convertStrToArray(String str) {
        return str.split(";");
    }
}
