/*
 * Removes every occurrence of a given set of characters from a string, either as one step in a
 * formatter chain or through the static helper.
 */
package com.talvifen.ui.view.edittext.fomater;

public class CharFilterFormatter implements IFormatter {
    private char[] filterChars;

    public CharFilterFormatter(char[] filterChars) {
        super();
        this.filterChars = filterChars;
    }

    @Override
    public String format(String str) {
        // Null and empty input are returned as they are, so null stays null.
        if (str == null || str.length() == 0) {
            return str;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (!isFilteredChar(c)) {
                builder.append(c);
            }
        }
        return builder.toString();
    }

    private boolean isFilteredChar(char c) {
        // Each input character is checked against the whole filter array in turn. An empty array
        // filters nothing.
        for (char filterChar : filterChars) {
            if (filterChar == c) {
                return true;
            }
        }
        return false;
    }

    public static String format(String str, char[] filterChars) {
        return new CharFilterFormatter(filterChars).format(str);
    }
}
