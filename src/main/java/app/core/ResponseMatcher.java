/*
 * Classifies a list of ObdReply byte lists as the outcome of a write to identifier i, and formats
 * that write as a hex request string beginning with 2E.
 */
package app.core;

import app.obd.ui.NegativeResponse;
import app.obd.ui.ObdReply;
import app.obd.ui.ObdValueConverter;
import app.obd.ui.Sentinel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public abstract class ResponseMatcher {
    /**
     * A positive reply wins over any negative one: the first pass looks for first byte 110 (0x6E)
     * whose next two bytes form i big-endian, e.g. i 61840 (0xF190) matches [110, 241, 144], and
     * returns Sentinel.SECOND.
     */
    public static SignatureResult findMatchingResponse(int i, ArrayList arrayList) {
        ObdReply obdReply;
        if (!arrayList.isEmpty()) {
            Iterator it = arrayList.iterator();
            while (true) {
                if (!it.hasNext()) {
                    obdReply = null;
                    break;
                }
                obdReply = (ObdReply) it.next();
                if (obdReply.bytes.size() >= 3 && ((Number) obdReply.bytes.get(0)).intValue() == 110 && ((((Number) obdReply.bytes.get(1)).intValue() << 8) | ((Number) obdReply.bytes.get(2)).intValue()) == i) {
                    break;
                }
            }
            if (obdReply != null) {
                return Sentinel.SECOND;
            }
        }
        // Otherwise the first reply starting 127, 46 (0x7F, 0x2E) with a third byte other than 120
        // becomes a NegativeResponse carrying that byte; its identifier isn't checked. Replies
        // coded 120 are passed over, so a list holding only those, or an empty list, yields
        // Sentinel.FIRST.
        Iterator it2 = arrayList.iterator();
        while (true) {
            if (!it2.hasNext()) {
                obdReply = null;
                break;
            }
            obdReply = (ObdReply) it2.next();
            if (obdReply.bytes.size() >= 3 && ((Number) obdReply.bytes.get(0)).intValue() == 127 && ((Number) obdReply.bytes.get(1)).intValue() == 46 && ((Number) obdReply.bytes.get(2)).intValue() != 120) {
                break;
            }
        }
        return obdReply != null ? new NegativeResponse(((Number) obdReply.bytes.get(2)).intValue()) : Sentinel.FIRST;
    }

    public static String formatRequestHeader(List list, int i) {
        // Locale.US keeps the %04X digits ASCII; i 61840 gives 2EF190, followed by the list joined
        // with no separator through j1.j_2.A and ObdValueConverter(16).
        return String.format(Locale.US, "2E%04X", Arrays.copyOf(new Object[]{Integer.valueOf(i)}, 1)).concat(j1.j_2.A(list, "", null, null, new ObdValueConverter(16), 30));
    }
}
