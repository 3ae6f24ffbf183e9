package B1;

import java.util.regex.Pattern;

/** Kotlin's RegexOption under a short name: a() is the option's Pattern flag bits. */
public enum i_2 {
    IGNORE_CASE(Pattern.CASE_INSENSITIVE);

    private final int value;

    i_2(int value) {
        this.value = value;
    }

    public int a() {
        return this.value;
    }
}
