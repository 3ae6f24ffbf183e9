/*
 * Parses a CSV of fixed speed cameras into a RadarDataset and rejects the whole input with an
 * IllegalArgumentException at the first rule it breaks. The text is checked for size and a final
 * newline. Its lines are passed through a FilteredSequence using ConverterFunction(6) and
 * rejoined, and a quote-aware scanner then splits the result into rows of fields. The header must
 * have unique names that include all required columns. Each data row is mapped by column name into
 * a RadarCamera, checked by CoordinateValidator, and every camera id must be unique.
 */
package app.core;

import app.collections.CollectionUtils;
import app.collections.ListUtils2;
import app.obd.ui.ConverterFunction;
import app.obd.ui.RadarCamera;
import app.obd.ui.RadarDataset;
import app.sequences.FilteredSequence;
import app.sequences.LineSequence;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.SequencesKt;
import kotlin.text.StringsKt;
import text.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class SpeedLimitCsvParser {
    public static RadarDataset parseSpeedCsv(String csv) throws IOException {
        // Text longer than 8,000,000 characters, or text not ending in a newline, is treated as
        // truncated.
        if (csv.length() > 8000000 || !StringsKt.endsWith(csv, "\n", false)) {
            throw new IllegalArgumentException("Incomplete download");
        }
        // A leading byte order mark character is removed before the text is split into lines.
        LineSequence lines = StringUtils.lines(StringsKt.removePrefix(csv, "\ufeff"));
        ConverterFunction lineFilter = new ConverterFunction(6);
        String text = SequencesKt.joinToString(new FilteredSequence(lines, false, lineFilter), "\n", "", "", -1, "...", null);
        ArrayList rows = new ArrayList<>();
        ArrayList fields = new ArrayList<>();
        StringBuilder builder = new StringBuilder();
        // In the scanner, inQuotes is set inside a quoted field, quoteClosed stays set from a
        // closing quote until the next comma or line break, and builder holds the current field.
        int pos = 0;
        boolean inQuotes = false;
        boolean quoteClosed = false;
        while (pos < text.length()) {
            int next = pos + 1;
            char c = text.charAt(pos);
            if (inQuotes) {
                if (c == '"') {
                    // a doubled quote inside a quoted field is a literal quote
                    if (next < text.length() && text.charAt(next) == '"') {
                        builder.append('"');
                        pos += 2;
                        continue;
                    }
                    // A lone quote ends the quoted part, after which only a comma or a line break
                    // may follow.
                    inQuotes = false;
                    pos = next;
                    quoteClosed = true;
                    continue;
                }
                builder.append(c);
            } else {
                if (c == '\n' || c == '\r') {
                    // A CRLF pair is consumed as a single break so it does not produce an extra
                    // empty row.
                    if (c == '\r' && next < text.length() && text.charAt(next) == '\n') {
                        pos += 2;
                    } else {
                        pos = next;
                    }
                    fields.add(builder.toString());
                    rows.add(CollectionsKt.toList(fields));
                    fields.clear();
                    builder.setLength(0);
                    quoteClosed = false;
                    continue;
                }
                if (c == '"') {
                    // An opening quote is only allowed at the very start of a field, so ab"c" is
                    // rejected.
                    if (builder.length() != 0 || quoteClosed) {
                        throw new IllegalArgumentException("Failed requirement.");
                    }
                    pos = next;
                    inQuotes = true;
                    continue;
                }
                if (c != ',') {
                    // Text after a closing quote, as in "ab"c, is rejected.
                    if (quoteClosed) {
                        throw new IllegalArgumentException("Failed requirement.");
                    }
                    builder.append(c);
                } else {
                    fields.add(builder.toString());
                    builder.setLength(0);
                    quoteClosed = false;
                }
            }
            // Only the plain-character paths reach this line; every other branch moves pos itself
            // and continues.
            pos = next;
        }
        if (inQuotes) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        // joinToString adds no final separator, so the last row normally ends here without a line
        // break and has to be flushed.
        if (builder.length() > 0 || !fields.isEmpty() || quoteClosed) {
            fields.add(builder.toString());
            rows.add(CollectionsKt.toList(fields));
        }
        ArrayList nonEmptyRows = new ArrayList<>();
        for (Object row : rows) {
            List cells = (List) row;
            // Rows made of a single empty field, which come from blank lines, are dropped before
            // counting.
            if (cells.size() == 1 && ((CharSequence) cells.get(0)).length() == 0) {
                continue;
            }
            nonEmptyRows.add(row);
        }
        int size = nonEmptyRows.size();
        // The input needs the header plus 1 to 20000 data rows, so 20001 rows in total pass and
        // 20002 fail.
        if (2 > size || size >= 20002) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        List header = (List) ListUtils2.first(nonEmptyRows);
        // Duplicate names would make the indexOf lookup in column ambiguous. Extra columns beyond
        // the required ones are allowed.
        if (CollectionsKt.toSet(header).size() != header.size()) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        if (!header.containsAll(CollectionUtils.listOf(new String[]{"id", "latitude", "longitude", "type", "maxspeed",
                "unit", "country_code"}))) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        Iterable dataRows = CollectionsKt.drop(nonEmptyRows, 1);
        ArrayList<RadarCamera> cameras = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(dataRows, 10));
        for (List row : (Iterable<List>) dataRows) {
            // Every data row must have exactly as many fields as the header.
            if (row.size() != header.size()) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            // Each row must have country_code EG and type fixed; a single row that differs fails
            // the whole file.
            if (!Intrinsics.areEqual(column(row, header, "country_code"), "EG")
                    || !Intrinsics.areEqual(column(row, header, "type"), "fixed")) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            // speedLimit stays null unless the unit is exactly kmh and maxspeed is an integer from
            // 5 to 160. A row with maxspeed 170 or unit mph is still kept, but without a limit.
            boolean kmh = Intrinsics.areEqual(column(row, header, "unit"), "kmh");
            Integer speedLimit = null;
            if (kmh) {
                String raw = column(row, header, "maxspeed");
                Integer parsed = StringsKt.toIntOrNull(StringUtils.trim(raw).toString());
                if (parsed != null) {
                    int limit = parsed.intValue();
                    if (5 <= limit && limit < 161) {
                        speedLimit = parsed;
                    }
                }
            }
            // A non-numeric id, latitude or longitude throws a NumberFormatException, which is
            // itself an IllegalArgumentException.
            RadarCamera camera = new RadarCamera(Long.parseLong(column(row, header, "id")),
                    Double.parseDouble(column(row, header, "latitude")),
                    Double.parseDouble(column(row, header, "longitude")), speedLimit);
            if (!CoordinateValidator.isValidCamera(camera)) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            cameras.add(camera);
        }
        ArrayList ids = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(cameras, 10));
        for (RadarCamera camera : cameras) {
            ids.add(Long.valueOf(camera.id));
        }
        // Two cameras with the same id shrink the set, which rejects the file.
        if (CollectionsKt.toSet(ids).size() != cameras.size()) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        return new RadarDataset(cameras);
    }

    public static final String column(List row, List header, String name) {
        // A name missing from the header gives index -1, and get then throws. The containsAll
        // check rules this out for the required columns.
        return StringUtils.trim((String) row.get(header.indexOf(name))).toString();
    }
}
