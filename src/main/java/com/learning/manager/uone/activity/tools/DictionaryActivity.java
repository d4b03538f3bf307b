package com.learning.manager.uone.activity.tools;

import android.text.TextUtils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 字典: the pinyin readings, with tone marks, of each Chinese character typed.
 */
public final class DictionaryActivity extends OfflineQueryActivity {

    /**
     * The readings of c with tone marks (ü as ü), or null when c is not a Chinese character.
     */
    static String[] readings(char c) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setToneType(HanyuPinyinToneType.WITH_TONE_MARK);
        format.setVCharType(HanyuPinyinVCharType.WITH_U_UNICODE);
        String[] pinyin;
        try {
            pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            throw new IllegalStateException(e);
        }
        // pinyin4j gives other characters an empty array.
        if (pinyin == null || pinyin.length == 0) {
            return null;
        }
        // pinyin4j marks the third tone with a breve (ă); pinyin writes a caron (ǎ).
        for (int i = 0; i < pinyin.length; i++) {
            pinyin[i] = pinyin[i].replace('ă', 'ǎ').replace('ĕ', 'ě').replace('ĭ', 'ǐ').replace('ŏ', 'ǒ').replace('ŭ', 'ǔ');
        }
        return pinyin;
    }

    @Override
    protected String hint() {
        return "输入汉字，回车查拼音";
    }

    @Override
    protected String query(String input) {
        StringBuilder result = new StringBuilder();
        for (char c : input.toCharArray()) {
            String[] pinyin = readings(c);
            if (pinyin != null) {
                result.append(c).append("：").append(TextUtils.join("、", pinyin)).append("\n");
            }
        }
        return result.length() == 0 ? "没有输入汉字" : result.toString();
    }
}
