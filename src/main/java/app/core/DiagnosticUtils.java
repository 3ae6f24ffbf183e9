/*
 * Parses raw OBD reply text into ObdReply frames through BranchLambda.parseReplies and picks out
 * the frames of interest. collectMatchingFrames and extractVin both look for frames whose first
 * three bytes form a fixed header, then strip that header. getRequestAddress and getFilteredIds
 * supply request-side values.
 */
package app.core;

import app.obd.ui.BranchLambda;
import app.obd.ui.ObdReply;
import collections.CollectionSupport;
import collections.ListOps;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import kotlin.collections.CollectionsKt;

public abstract class DiagnosticUtils {
    public static String getRequestAddress(int i) {
        // 7 and 9 get the eight-character header; every other value, negatives included, gets
        // "7DF".
        return (i == 7 || i == 9) ? "18DB33F1" : "7DF";
    }

    public static ArrayList collectMatchingFrames(int i, String str) {
        ArrayList parseObdResponses = BranchLambda.parseReplies(str);
        ArrayList<ObdReply> matching = new ArrayList<>();
        for (Object o : parseObdResponses) {
            ObdReply obdReply = (ObdReply) o;
            // Frames under three bytes can't hold the header and are skipped; a match needs 98,
            // 244 (0x62, 0xF4) followed by the requested value.
            if (obdReply.bytes.size() >= 3) {
                List bytes = obdReply.bytes;
                if (((Number) bytes.get(0)).intValue() == 98 && ((Number) bytes.get(1)).intValue() == 244
                        && ((Number) bytes.get(2)).intValue() == i) {
                    matching.add(obdReply);
                }
            }
        }
        ArrayList<ObdReply> arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(matching, 10));
        for (ObdReply obdReply : matching) {
            // Each kept frame keeps its ecu but loses the header: bytes [98, 244, 5, 10, 20] with
            // i = 5 become [10, 20].
            List payload = CollectionsKt.drop(obdReply.bytes, 3);
            String ecu = obdReply.ecu;
            arrayList.add(new ObdReply(ecu, payload));
        }
        return arrayList;
    }

    public static List getFilteredIds(int i) {
        Iterable range = CollectionSupport.range(i);
        ArrayList arrayList = new ArrayList();
        for (Object next : range) {
            int intValue = ((Number) next).intValue();
            // Only values 6 to 9 from range(i) survive, in range order; 6, 8, 7, 9 are then
            // appended, so duplicates are expected: if range(i) yields 5, 6, 7 the result is [6,
            // 7, 6, 8, 7, 9].
            if (6 <= intValue && intValue < 10) {
                arrayList.add(next);
            }
        }
        return CollectionsKt.toList(CollectionsKt.plus(arrayList, CollectionSupport.listOf(new Integer[]{6, 8, 7, 9})));
    }

    public static String extractVin(String str) {
        Iterator iterator = BranchLambda.parseReplies(str).iterator();
        ObdReply vinReply = null;
        while (iterator.hasNext()) {
            ObdReply obdReply = (ObdReply) iterator.next();
            // Twenty bytes is the three-byte header plus 17 characters.
            if (obdReply.bytes.size() < 20) {
                continue;
            }
            List bytes = obdReply.bytes;
            // 0x62 0xF1 0x90: response carrying the vehicle identification number
            if (((Number) bytes.get(0)).intValue() == 98 && ((Number) bytes.get(1)).intValue() == 241
                    && ((Number) bytes.get(2)).intValue() == 144) {
                vinReply = obdReply;
                break;
            }
        }
        // The first matching frame wins; bytes 3 to 19 are cast to chars, and the result is null
        // unless all 17 are letters or digits. With no matching frame the method returns null.
        if (vinReply != null) {
            Iterable take = CollectionsKt.take(CollectionsKt.drop(vinReply.bytes, 3), 17);
            ArrayList<Character> arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(take, 10));
            for (Object value : take) {
                arrayList.add(Character.valueOf((char) ((Number) value).intValue()));
            }
            String vin = ListOps.joinToString(arrayList, "", null, null, null, 62);
            if (vin.length() == 17) {
                for (int i = 0; i < vin.length(); i++) {
                    if (!Character.isLetterOrDigit(vin.charAt(i))) {
                        return null;
                    }
                }
                return vin;
            }
        }
        return null;
    }
}
