package com.learning.manager.uone.activity.tools;

/**
 * 拼音注释: the text typed, each Chinese character followed by its first reading, e.g. 你(nǐ).
 */
public final class PinyinNotesActivity extends OfflineQueryActivity {

    @Override
    protected String hint() {
        return "输入文字，回车注拼音";
    }

    @Override
    protected String query(String input) {
        StringBuilder result = new StringBuilder();
        for (char c : input.toCharArray()) {
            String[] pinyin = DictionaryActivity.readings(c);
            result.append(c);
            if (pinyin != null) {
                result.append("(").append(pinyin[0]).append(")");
            }
        }
        return result.toString();
    }
}
