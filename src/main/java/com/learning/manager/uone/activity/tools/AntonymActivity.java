/*
 * Loads word pairs from an asset into an in-memory map when initData runs, then answers each query
 * with one map lookup. Each pair is stored in both directions. query trims the input before the
 * lookup and builds a fixed message when the word is absent.
 */
package com.learning.manager.uone.activity.tools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * 反义词: looks the word up both ways in assets/antonyms.txt, one pair a line ("大 小").
 */
public final class AntonymActivity extends OfflineQueryActivity {

    private final Map<String, String> antonyms = new HashMap<>();

    @Override
    protected void initData() {
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(getAssets().open("antonyms.txt"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Splitting the trimmed line on runs of whitespace skips any line that does not
                // have exactly two tokens, such as a blank line or "大 小 多".
                String[] pair = line.trim().split("\\s+");
                if (pair.length == 2) {
                    add(pair[0], pair[1]);
                    add(pair[1], pair[0]);
                }
            }
        } catch (IOException e) {
            // A missing or unreadable asset is rethrown unchecked, so the failure leaves initData
            // instead of leaving the map silently empty.
            throw new IllegalStateException(e);
        }
    }

    private void add(String word, String antonym) {
        // Example: with lines "大 小" and "大 细", 大 maps to "小、细", while 小 and 细 each map back to 大.
        String known = antonyms.get(word);
        // A word in several pairs lists all its antonyms.
        antonyms.put(word, known == null ? antonym : known + "、" + antonym);
    }

    @Override
    protected String hint() {
        return "输入词语，回车查反义词";
    }

    @Override
    protected String query(String input) {
        String word = input.trim();
        String found = antonyms.get(word);
        return found == null ? "未收录“" + word + "”的反义词" : "反义词：" + found;
    }
}
