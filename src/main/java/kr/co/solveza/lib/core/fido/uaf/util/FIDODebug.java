/*
 * Offers null-aware equality helpers for boxed values, arrays and strings, a timestamp string, and
 * a printable form of a byte matrix. Each equal overload treats two nulls as equal, and the array
 * overloads compare by content rather than by reference. Debug is a public mutable flag shared by
 * all callers.
 */
package kr.co.solveza.lib.core.fido.uaf.util;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

public class FIDODebug {

    public static boolean Debug = true;

    /**
     * Compares the toString forms without regard to case, so "ABC" and "abc" match, and so do an
     * Integer 5 and a String "5".
     */
    public static boolean compareToString(Object v1, Object v2) {
        if (v1 == null && v2 == null)
            return true;
        if (v1 == null || v2 == null)
            return false;
        return (v1.toString()).equalsIgnoreCase(v2.toString());

    }

    public static boolean equal(Byte v1, Byte v2) {
        if (v1 == null) {
            return v2 == null;
        } else
            return v1.equals(v2);
    }

    public static boolean equal(byte[] v1, byte[] v2) {
        return Arrays.equals(v1, v2);
    }

    /**
     * Compares row by row for as many rows as v1 has, using Arrays.equals on each row, so a null
     * row matches only a null row.
     */
    public static boolean equal(byte[][] v1, byte[][] v2) {
        if (v1 == null) {
            return v2 == null;
        } else {
            for (int i = 0; i < v1.length; i++) {
                if (Arrays.equals(v1[i], v2[i]) == false)
                    return false;
            }
        }

        return true;
    }

    public static boolean equal(Integer v1, Integer v2) {
        if (v1 == null) {
            return v2 == null;
        } else
            return v1.equals(v2);
    }

    /**
     * Compares the Arrays.toString texts, so elements of different types with the same text count
     * as equal; for example, {1} as Integer and {"1"} as String both give "[1]".
     */
    public static boolean equal(Object[] v1, Object[] v2) {
        if (v1 == null) {
            return v2 == null;
        } else
            return Arrays.toString(v1).equals(Arrays.toString(v2));
    }

    public static boolean equal(Short v1, Short v2) {
        if (v1 == null) {
            return v2 == null;
        } else
            return v1.equals(v2);
    }

    public static boolean equal(String v1, String v2) {
        if (v1 == null) {
            return v2 == null;
        } else
            return v1.equals(v2);
    }

    public static String getDateTimeString() {
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        // "kk" is the 1-24 hour field, so a time just after midnight prints its hour as 24, not
        // 00; for example, 00:05:09 prints as ..._240509.
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyMMdd_kkmmss");
        String getTime = simpleDate.format(date);

        return getTime;
    }

    /**
     * Each row is followed by ", ", including the last one, so {{1,2},{3}} prints as "[ [1, 2],
     * [3], ]". A null matrix gives "null".
     */
    public static String toString(byte[][] v1) {
        StringBuffer sb = new StringBuffer();
        if (v1 != null) {
            sb.append("[ ");
            for (int i = 0; i < v1.length; i++) {
                sb.append(Arrays.toString(v1[i]));
                sb.append(", ");
            }
            sb.append("]");
        } else
            return "null";

        return sb.toString();
    }
}
