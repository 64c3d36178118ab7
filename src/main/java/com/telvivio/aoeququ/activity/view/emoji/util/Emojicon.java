/*
 * One keyboard emoji, stored as its UTF-16 text. It is Serializable so that arrays of it can
 * travel in fragment argument Bundles, and two instances are equal when their text is equal.
 */
package com.telvivio.aoeququ.activity.view.emoji.util;

import java.io.Serializable;

/**
 * One emoji of the keyboard: the Unicode text it puts into a message.
 */
public class Emojicon implements Serializable {

    private static final long serialVersionUID = 1L;

    private String emoji;

    private Emojicon() {
    }

    public static Emojicon fromCodePoint(int codePoint) {
        Emojicon emojicon = new Emojicon();
        // Code points above 0xFFFF become a two-char surrogate pair, so 0x1F600 gives a string of
        // length 2, while 0x2600 gives one char.
        emojicon.emoji = new String(Character.toChars(codePoint));
        return emojicon;
    }

    public String getEmoji() {
        return emoji;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Emojicon && emoji.equals(((Emojicon) o).emoji);
    }

    @Override
    public int hashCode() {
        return emoji.hashCode();
    }
}
