/*
 * Lists tire-pressure keywords in English, Arabic and Chinese, and tells whether either of two
 * texts contains one of them, ignoring case.
 */
package app.obd.ui;

import java.util.Iterator;
import java.util.List;

import collections.CollectionUtils;
import kotlin.text.StringsKt;

public abstract class TpmsKeywords {
    public static final List keywords = CollectionUtils.listOf("tpms", "tire", "tyre", "pressure", "ضغط", "اطار", "إطار", "轮胎", "胎压");

    /**
     * Returns true at the first keyword found in str or str2, and false when no keyword is found
     * or the list is empty.
     */
    public static boolean isTpmsLabel(String str, String str2) {
        List list = keywords;
        if (list != null && list.isEmpty()) {
            return false;
        }
        Iterator it = list.iterator();
        while (it.hasNext()) {
            String str3 = (String) it.next();
            if (StringsKt.contains(str, str3, true) || StringsKt.contains(str2, str3, true)) {
                return true;
            }
        }
        return false;
    }
}
