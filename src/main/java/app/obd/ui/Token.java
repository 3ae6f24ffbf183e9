package app.obd.ui;

/**
 * One word of a label being built: its text and its kind. Kind 'j' is a joining word and 's' a
 * suffix; both end the run of held-back words (see LabelBuilder.flushPending).
 */
public final class Token {
    public final String text;
    public final char kind;

    public Token(String text, char kind) {
        this.text = text;
        this.kind = kind;
    }
}
