/*
 * Turns a raw response byte list into DtcCode entries: checks the leading byte, splits the rest
 * into id/value triples and drops invalid ids.
 */
package app.obd.ui;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public abstract class FrameParser {
    public static final List header = CollectionsKt.listOf(Integer.valueOf(0x18), Integer.valueOf(0x02), Integer.valueOf(0xff), Integer.valueOf(0x00));

    public static ArrayList parseFrames(List body) {
        Intrinsics.checkNotNullParameter(body, "body");
        Integer first = (Integer) CollectionsKt.firstOrNull(body);
        // An empty list yields null, as does any first value other than 0x58.
        if (first == null || first.intValue() != 0x58) {
            return null;
        }

        // Skips the first two values, so triples start at index 2.
        List nonHeaderBytes = CollectionsKt.drop(body, 2);

        // Split into triples, keep only complete triples.
        List chunks = CollectionsKt.chunked(nonHeaderBytes, 3);
        ArrayList completeTriples = new ArrayList();
        for (Object chunk : chunks) {
            if (((List) chunk).size() == 3) {
                completeTriples.add(chunk);
            }
        }

        // Map each triple to an id (first two bytes big-endian) and a value.
        ArrayList frames = new ArrayList(CollectionsKt.collectionSizeOrDefault(completeTriples, 10));
        for (Object triple : completeTriples) {
            List list = (List) triple;
            int hi = ((Number) list.get(0)).intValue();
            int lo = ((Number) list.get(1)).intValue();
            // Example: body 58 02 12 34 20 FF FF 00 01 gives triples 12 34 20 and FF FF 00 plus a
            // dropped single 01; the FFFF id is then removed, leaving one code with id 0x1234 and
            // value 0x20.
            frames.add(new DtcCode((hi << 8) | lo, ((Number) list.get(2)).intValue()));
        }

        // Filter out invalid (0xFFFF or 0x0000) frame ids.
        ArrayList result = new ArrayList();
        for (Object frame : frames) {
            int id = ((DtcCode) frame).number;
            boolean invalid = (id == 0xFFFF) || (id == 0);
            if (!invalid) {
                result.add(frame);
            }
        }
        return result;
    }
}
