/*
 * Splits a list of integer values into payload sublists. After a header value of 98, each expected
 * segment must appear as its two id values followed by exactly its configured number of payload
 * values, and the whole list must be used up. Any mismatch, short data or leftover values yields
 * null rather than a partial result.
 */
package app.core;

import chars.CharFilter;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public abstract class LengthPrefixedParser {
    // Expects a leading 98, then for each segment its two id bytes followed by its payload.
    public static ArrayList parseSegments(List data, ArrayList segmentIds, ArrayList segmentLengths) {
        Integer header = (Integer) Collections2.ListUtils2.first(data);
        if (header == null || header.intValue() != 98) {
            return null;
        }
        ArrayList segments = new ArrayList();
        int index = 0;
        int position = 1;
        for (Object segmentId : segmentIds) {
            int nextIndex = index + 1;
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            String id = (String) segmentId;
            // Each id is a hex string whose first four characters give the two expected values; id
            // "0C1F" expects 12, then 31.
            String highPart = id.substring(0, 2);
            Intrinsics.checkNotNullExpressionValue(highPart, "substring(...)");
            CharFilter.checkRadix(16);
            int firstByte = Integer.parseInt(highPart, 16);
            String lowPart = id.substring(2, 4);
            Intrinsics.checkNotNullExpressionValue(lowPart, "substring(...)");
            CharFilter.checkRadix(16);
            int secondByte = Integer.parseInt(lowPart, 16);
            Integer first = (Integer) Collections2.ListUtils2.get(data, position);
            // A null from ListUtils2.get, like a value that differs, makes the whole parse return
            // null.
            if (first == null || first.intValue() != firstByte) {
                return null;
            }
            Integer second = (Integer) Collections2.ListUtils2.get(data, position + 1);
            if (second == null || second.intValue() != secondByte) {
                return null;
            }
            int start = position + 2;
            // segmentLengths is indexed in step with segmentIds, so it needs an entry for each id.
            // Example: header at 0, id at 1 and 2, length 3 gives payload 3 to 5 and the next id
            // at 6.
            int end = ((Number) segmentLengths.get(index)).intValue() + start;
            if (end > data.size()) {
                return null;
            }
            // subList returns a view backed by data, so later changes to data show through in the
            // result.
            segments.add(data.subList(start, end));
            position = end;
            index = nextIndex;
        }
        // Values left after the last segment reject the parse. With no ids, only a list holding
        // just the header succeeds, yielding an empty list.
        return position == data.size() ? segments : null;
    }
}
