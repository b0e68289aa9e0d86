/*
 * Lays input characters out along a pattern. Each 'd' takes the next input character, and any
 * other pattern character is copied in as a separator.
 */
package com.talvifen.ui.view.edittext.fomater;

public class DivisionFormatter implements IFormatter {
    private String pattern;

    private static final char PLACEHOLDER = 'd';

    public DivisionFormatter(String pattern) {
        super();
        this.pattern = pattern;
    }

    @Override
    public String format(String str) {
        if (str == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        int sepCount = 0;
        for (int i = 0; i < pattern.length(); i++) {
            // sepCount moves the input index back past the separators already inserted, and a
            // separator is written only while input remains. With "ddd dddd dddd", "1381" gives
            // "138 1" and "138" gives "138" with no trailing space. Input beyond the eleven
            // placeholders is dropped.
            if (str.length() + sepCount > i) {
                char p = pattern.charAt(i);
                if (p == PLACEHOLDER) {
                    builder.append(str.charAt(i - sepCount));
                } else {
                    sepCount++;
                    builder.append(p);
                }
            } else {
                break;
            }
        }
        return builder.toString();
    }

    public static String format(String str, String pattern) {
        return new DivisionFormatter(pattern).format(str);
    }
}
