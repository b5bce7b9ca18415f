/*
 * Turns names into upper-case, toneless pinyin through pinyin4j so they can be sorted and grouped
 * by initial letter. One shared instance holds the output format set in the constructor, and
 * getSelling looks up each char of the text against that format in turn.
 */
package com.pelmeto.liao.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音，用于联系人按字母分组
 */
public class CharacterParser {

    private static CharacterParser characterParser;
    private final HanyuPinyinOutputFormat format;

    private CharacterParser() {
        // Upper case without tone numbers: 张 gives "ZHANG" rather than the library's default
        // "zhang1".
        format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public static CharacterParser getInstance() {
        if (characterParser == null) {
            characterParser = new CharacterParser();
        }
        return characterParser;
    }

    /**
     * Each Chinese character becomes its upper-case pinyin (the first reading), so that names
     * group under the side bar's letters: "张三" gives "ZHANGSAN". Other characters are kept as
     * they are, so "abc" stays "abc". null gives "".
     */
    public String getSelling(String chs) {
        StringBuilder buffer = new StringBuilder();
        if (chs == null) {
            return "";
        }
        for (char c : chs.toCharArray()) {
            String[] pinyin = null;
            try {
                pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // On a format error the array stays null, so this char is appended unchanged and
                // the rest of the text is still converted.
                e.printStackTrace();
            }
            if (pinyin != null && pinyin.length > 0) {
                buffer.append(pinyin[0]);
            } else {
                buffer.append(c);
            }
        }
        return buffer.toString();
    }
}
