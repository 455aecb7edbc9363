// Stand-in for Brigadier's StringReader, part of a small working replacement for the library:
// a command line and the position that parsing has reached in it.
package com.mojang.brigadier;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    public boolean canRead() {
        return cursor < string.length();
    }

    public char peek() {
        return string.charAt(cursor);
    }

    public void skip() {
        cursor++;
    }

    public int getCursor() {
        return cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    /** Reads up to the next space or the end of the line. */
    public String readUnquotedString() {
        int start = cursor;
        while (canRead() && peek() != ' ') {
            skip();
        }
        return string.substring(start, cursor);
    }

    /** Reads the whole rest of the line, spaces included. */
    public String readRemaining() {
        String remaining = string.substring(cursor);
        cursor = string.length();
        return remaining;
    }
}
