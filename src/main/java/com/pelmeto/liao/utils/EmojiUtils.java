/*
 * Builds the text of one Unicode code point, a surrogate pair above 0xFFFF.
 */
package com.pelmeto.liao.utils;

/**
 * Emoji 字符
 */
public class EmojiUtils {

    /**
     * The text of one Unicode code point, e.g. 0x1F606 gives the grinning face.
     */
    public static String convertToEmoji(int codePoint) {
        return new String(Character.toChars(codePoint));
    }
}
