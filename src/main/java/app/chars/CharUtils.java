package app.chars;

import kotlin.text.CharsKt;

/** Kotlin's isWhitespace (kotlin.text.CharsKt). */
public final class CharUtils {
    private CharUtils() {
    }

    public static boolean isWhitespace(char ch) {
        return CharsKt.isWhitespace(ch);
    }
}
