/*
 * Parses a number that may use Arabic-Indic digits, returning it only when it is finite and
 * between 0 and 10,000,000 inclusive, otherwise null.
 */
package app.core;

import Collections2.ListUtils2;
import java.util.ArrayList;
import kotlin.text.StringsKt;

/* loaded from: classes.dex */
public abstract class LocalizedNumberParser {
    public static Double parseLocalizedDouble(String str) {
        ArrayList arrayList = new ArrayList(str.length());
        for (int i = 0; i < str.length(); i++) {
            char charAt = str.charAt(i);
            // Map Arabic-Indic and extended Arabic-Indic digits and the Arabic decimal separator to ASCII
            if ('٠' <= charAt && charAt < 1642) {
                charAt = (char) (charAt - 1584);
            } else if ('۰' <= charAt && charAt < 1786) {
                charAt = (char) (charAt - 1728);
            } else if (charAt == 1643) {
                charAt = '.';
            }
            arrayList.add(Character.valueOf(charAt));
        }
        // Other characters pass through unchanged, so ASCII digits work and any stray separator
        // makes parsing fail. '١٢٫٥' becomes "12.5"; a negative result is rejected.
        Double c = StringsKt.toDoubleOrNull(ListUtils2.joinToString(arrayList, "", null, null, null, 62));
        if (c != null) {
            double doubleValue = c.doubleValue();
            if (!Double.isInfinite(doubleValue) && !Double.isNaN(doubleValue) && 0.0d <= doubleValue && doubleValue <= 1.0E7d) {
                return c;
            }
        }
        return null;
    }
}
