package B1;

import java.util.regex.Pattern;

/** Kotlin's RegexOption: a() is the option's Pattern flag bits. */
public enum RegexOption {
    IGNORE_CASE(Pattern.CASE_INSENSITIVE);

    private final int value;

    RegexOption(int value) {
        this.value = value;
    }

    public int a() {
        return this.value;
    }
}
