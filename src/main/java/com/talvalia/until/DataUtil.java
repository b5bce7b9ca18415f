/*
 * Returns false for null or for any object whose trimmed toString() is empty.
 */
package com.talvalia.until;

public class DataUtil {
    public static final boolean isnotnull(Object object) {
        if ((object == null) || (object.toString().trim().equals("")))
            return false;
        return true;
    }
}
