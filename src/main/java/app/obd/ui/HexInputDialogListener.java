/*
 * Reads hex identifiers typed into a dialog and starts a read on the main activity. Mode 0 expects
 * one 4-digit identifier and calls startQuickRead. Any other mode expects a start-end range and
 * calls showReadingProgress with the identifiers in it. Input is trimmed and upper-cased in
 * Locale.US first, so lower-case digits are accepted. Invalid input never starts a read; it shows
 * a message in English or the other language, depending on the english flag.
 */
package app.obd.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import com.meldarel.obd.MainActivity;

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;
import util.TextFormatter;

public final class HexInputDialogListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final EditText input;
    public final MainActivity activity;
    public final boolean english;
    /**
     * Passed unchanged as the first argument to startQuickRead or the second argument to
     * showReadingProgress.
     */
    public final String key;

    public HexInputDialogListener(EditText editText, MainActivity mainActivity, boolean z, String str, int i) {
        this.mode = i;
        this.input = editText;
        this.activity = mainActivity;
        this.english = z;
        this.key = str;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String key = this.key;
        boolean english = this.english;
        MainActivity activity = this.activity;
        EditText input = this.input;
        switch (this.mode) {
            case 0:
                String trimmed = StringsKt.trim(input.getText().toString()).toString();
                Locale locale = Locale.US;
                // Locale.US keeps the upper-casing the same whatever the device language is.
                String hex = TextFormatter.toUpperCaseChecked(locale, "US", trimmed, locale, "toUpperCase(...)");
                // Input that does not fit the four-hex-digit pattern becomes null and leads to the
                // error message below.
                if (!TextFormatter.matchesPattern("[0-9A-F]{4}", "compile(...)", hex)) {
                    hex = null;
                }
                Integer identifier = null;
                if (hex != null) {
                    q0.a_2.a(16);
                    // Parsed as base 16: for example, f190 becomes F190 and then 61840. Four hex
                    // digits always fit in an int, from 0 to 65535.
                    identifier = Integer.parseInt(hex, 16);
                }
                if (identifier == null) {
                    activity.showMessageDialog(english ? "Enter 4 hex digits, for example F190."
                            : "\u0623\u062f\u062e\u0644 4 \u062e\u0627\u0646\u0627\u062a \u0633\u062f\u0627\u0633\u064a\u0629\u060c \u0645\u062b\u0644 F190.");
                    break;
                } else {
                    // A one-element list carries the single identifier.
                    activity.startQuickRead(key, CollectionsKt.listOf(identifier));
                    break;
                }
            default:
                String text = StringsKt.trim(input.getText().toString()).toString();
                Locale usLocale = Locale.US;
                String upper = TextFormatter.toUpperCaseChecked(usLocale, "US", text, usLocale, "toUpperCase(...)");
                // A separator is a run of hyphens, en dashes or whitespace, so 0600-06FF, 0600 –
                // 06FF and 0600 06FF all split into the same two pieces.
                Pattern separator = Pattern.compile("[-\u2013\\s]+");
                Intrinsics.checkNotNullExpressionValue(separator, "compile(...)");
                B1.k_2.H(0);
                Matcher matcher = separator.matcher(upper);
                Iterable iterable;
                // Splits the text around each separator match; with no match, the whole string is
                // one piece. A separator at the very start would give an empty first piece, which
                // the blank filter below removes.
                if (matcher.find()) {
                    ArrayList pieces = new ArrayList(10);
                    int i = 0;
                    do {
                        pieces.add(upper.subSequence(i, matcher.start()).toString());
                        i = matcher.end();
                    } while (matcher.find());
                    pieces.add(upper.subSequence(i, upper.length()).toString());
                    iterable = pieces;
                } else {
                    iterable = CollectionsKt.listOf(upper.toString());
                }
                ArrayList parts = new ArrayList();
                for (Object obj : iterable) {
                    if (!StringsKt.isBlank((String) obj)) {
                        parts.add(obj);
                    }
                }
                y1.d_2 hexIdRange = null;
                // Exactly two non-blank pieces are required, so 0600-0700-0800 gives three and is
                // rejected.
                if (parts.size() == 2) {
                    // Both ends of the range must be exactly four hex digits.
                    boolean allHex = true;
                    for (Object part : parts) {
                        Pattern hexPattern = Pattern.compile("[0-9A-F]{4}");
                        Intrinsics.checkNotNullExpressionValue(hexPattern, "compile(...)");
                        if (!hexPattern.matcher((String) part).matches()) {
                            allHex = false;
                            break;
                        }
                    }
                    if (allHex) {
                        String startText = (String) parts.get(0);
                        q0.a_2.a(16);
                        int start = Integer.parseInt(startText, 16);
                        String endText = (String) parts.get(1);
                        q0.a_2.a(16);
                        int end = Integer.parseInt(endText, 16);
                        // The range must go upward and cover at most 2048 identifiers, counting
                        // both ends. For example, 0600-06FF gives start 1536 and end 1791, which
                        // is 256 identifiers, and is accepted. 06FF-0600 fails because end is
                        // below start, and 0000-0800 fails because it covers 2049.
                        if (end >= start && end - start + 1 <= 2048) {
                            hexIdRange = new y1.d_2(start, end, 1);
                        }
                    }
                }
                if (hexIdRange == null) {
                    activity.showMessageDialog(english ? "Enter two 4-digit hex identifiers, like 0600-06FF."
                            : "\u0623\u062f\u062e\u0644 \u0645\u0639\u0631\u0651\u0641\u064a\u0646 \u0645\u0646 4 \u062e\u0627\u0646\u0627\u062a \u0633\u062f\u0627\u0633\u064a\u0629\u060c \u0645\u062b\u0644 0600-06FF.");
                    break;
                } else {
                    // The range built from start and end is turned into a list with toList and
                    // passed on with the key.
                    activity.showReadingProgress(1, key, CollectionsKt.toList(hexIdRange));
                    break;
                }
        }
    }
}
