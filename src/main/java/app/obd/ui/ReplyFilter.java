/*
 * One seenReplies list is shared between the two modes. Mode 1 appends a trimmed string taken from
 * its argument and returns " " as the replacement. Mode 0 then rejects any reply that overlaps a
 * recorded entry, so replies recorded earlier filter out later ones.
 */
package app.obd.ui;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

/**
 * Mode 0 tells whether a reply is new; mode 1 records a matched reply and blanks it out.
 */
public final class ReplyFilter implements Function1 {
    public final int mode;
    public final ArrayList<String> seenReplies;

    public ReplyFilter(int i, ArrayList<String> list) {
        this.mode = i;
        this.seenReplies = list;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0: {
                String r = (String) obj;
                // An 11-character reply starting with "01" is rejected before the list is checked.
                if (r.length() == 11 && StringsKt.startsWith(r, "01", false)) {
                    return false;
                }
                for (String seen : this.seenReplies) {
                    // Overlap means either string ends with the other. For example, "AB CD" and
                    // "CD" match in both directions.
                    if (StringsKt.endsWith(seen, r, false) || StringsKt.endsWith(r, seen, false)) {
                        return false;
                    }
                }
                return true;
            }
            default: {
                B1.e_2 m = (B1.e_2) obj;
                // The string at index 1 of m.a() is trimmed before storing, so later endsWith
                // checks ignore its surrounding whitespace.
                this.seenReplies.add(StringsKt.trim(m.a().get(1)).toString());
                return " ";
            }
        }
    }
}
