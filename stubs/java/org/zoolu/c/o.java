// Stand-in for outside code that can't be had: a tokenizer over space-separated words.
package org.zoolu.c;

public class o {
    private final String text;
    private int pos;

    public o(String text) {
        this.text = text;
    }

    /** The next space-separated word, or null at the end. */
    public String s() {
        while (pos < text.length() && text.charAt(pos) == ' ') {
            pos++;
        }
        if (pos >= text.length()) {
            return null;
        }
        int start = pos;
        while (pos < text.length() && text.charAt(pos) != ' ') {
            pos++;
        }
        return text.substring(start, pos);
    }
}
