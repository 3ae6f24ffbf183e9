/*
 * Turns CSV text into custom PID definitions. A character scanner splits quoted fields and line
 * breaks into rows. The first row is read as a header to locate columns by name. Each later row
 * becomes a CustomPidDefinition or is counted as skipped. findColumn and cellAt make missing
 * columns or short rows read as empty text, and the result pairs the accepted definitions with the
 * skip count.
 */
package app.obd.ui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import util.TextFormatter;

public abstract class PidCsvParser {

    /**
     * The U+FEFF byte order mark is stripped from the start so it does not become part of the
     * first header name.
     */
    public static final String BOM = String.valueOf((char) 65279);

    public static ScanResult2 parse(String csv) {
        ArrayList rows = new ArrayList();
        ArrayList row = new ArrayList();
        StringBuilder sb = new StringBuilder();
        String content = StringsKt.removePrefix(csv, BOM);
        int skipped = 0;
        // True between an opening and a closing quote; commas and line breaks in that span stay
        // part of the field.
        boolean quoted = false;
        for (int i = 0; i < content.length(); i++) {
            char ch = content.charAt(i);
            // A doubled quote inside a quoted field is a literal quote
            if (quoted && ch == '\"') {
                int next = i + 1;
                if (next >= 0 && next < content.length() && content.charAt(next) == '\"') {
                    sb.append('\"');
                    // Skipping the second quote keeps quoted set, so "a""b" yields a"b.
                    i = next;
                    continue;
                }
            }
            if (quoted && ch == '\"') {
                quoted = false;
            } else if (quoted) {
                sb.append(ch);
            } else if (ch == '\"') {
                // A quote opens quoting even in the middle of a field. For ab"c,d" the field is
                // abc,d.
                quoted = true;
            } else if (ch == ',') {
                row.add(sb.toString());
                sb.setLength(0);
            } else if (ch != '\n' && ch != '\r') {
                sb.append(ch);
            } else {
                // CRLF ends one row rather than two; a lone CR or LF also ends a row.
                if (ch == '\r') {
                    int next = i + 1;
                    if (next >= 0 && next < content.length() && content.charAt(next) == '\n') {
                        i = next;
                    }
                }
                row.add(sb.toString());
                sb.setLength(0);
                // Rows whose cells are all blank are dropped
                Iterator it = row.iterator();
                while (it.hasNext()) {
                    if (!StringsKt.isBlank((String) it.next())) {
                        rows.add(row);
                        break;
                    }
                }
                row = new ArrayList();
            }
        }
        // Text after the last line break forms a final row. Input that ends in a line break leaves
        // sb and row empty, so no extra row is added.
        if (sb.length() > 0 || !row.isEmpty()) {
            row.add(sb.toString());
            sb.setLength(0);
            Iterator it2 = row.iterator();
            while (it2.hasNext()) {
                if (!StringsKt.isBlank((String) it2.next())) {
                    rows.add(row);
                    break;
                }
            }
        }
        if (rows.isEmpty()) {
            // With no non-blank rows there are no definitions and zero rows are skipped.
            return new ScanResult2(j1.r.a, 0);
        }
        Iterable headerRow = (Iterable) CollectionsKt.first(rows);
        // Header cells are trimmed and lowercased in the US locale, so "Min Value" matches "min
        // value".
        ArrayList columns = new ArrayList(CollectionsKt.collectionSizeOrDefault(headerRow, 10));
        for (Object headerCell : headerRow) {
            String cell = StringsKt.trim((String) headerCell).toString();
            Locale locale = Locale.US;
            columns.add(TextFormatter.lowerCase(locale, "US", cell, locale, "toLowerCase(...)"));
        }
        // Each column takes the first alias present. A header with both "min" and "min value" uses
        // "min value", and -1 marks a missing column.
        int nameColumn = findColumn(columns, "name");
        int shortNameColumn = findColumn(columns, "shortname", "short name");
        int pidColumn = findColumn(columns, "modeandpid", "mode and pid", "pid");
        int equationColumn = findColumn(columns, "equation");
        int minColumn = findColumn(columns, "min value", "min");
        int maxColumn = findColumn(columns, "max value", "max");
        int unitColumn = findColumn(columns, "units", "unit");
        int headerColumn = findColumn(columns, "header");
        // Without both a PID column and an equation column nothing is parsed, and every data row
        // counts as skipped.
        if (pidColumn >= 0 && equationColumn >= 0) {
            Iterable dataRows = CollectionsKt.drop(rows, 1);
            ArrayList definitions = new ArrayList();
            int index = 0;
            for (Object item : dataRows) {
                int nextIndex = index + 1;
                // The index counts from 0 over all data rows, skipped ones included, so accepted
                // definitions can have gaps in their first argument. The negative check catches
                // int overflow.
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                List cells = (List) item;
                String pidCell = cellAt(cells, pidColumn);
                Locale locale = Locale.US;
                // The PID cell is uppercased, a leading 0X is removed and spaces are dropped. For
                // example, "0x22 f1 90" becomes "0X22 F1 90", then "22 F1 90", then "22F190".
                String pidCode = StringsKt.replace(StringsKt.removePrefix(TextFormatter.upperCase(locale, "US", pidCell, locale, "toUpperCase(...)"), "0X"), " ", "", false);
                String equation = StringsKt.trim(cellAt(cells, equationColumn)).toString();
                // Placeholders such as {A:0} (one or two letters, a colon, one digit) are handled
                // with ObdFormula(20) before the formula is validated.
                String formula = new B1.h_2("\\{([A-Za-z]{1,2}):(\\d)\\}").e(equation, new ObdFormula(20));
                CustomPidDefinition definition;
                // A row is accepted only if its PID is 21 or 22 followed by 2 to 6 hex digits and
                // its formula is valid. 22F190 passes; 010C is skipped.
                if (TextFormatter.matches("^2[12][0-9A-F]{2,6}$", "compile(...)", pidCode) && FormulaEvaluator.isValid(formula)) {
                    // The long name falls back from the name cell to the short-name cell to the
                    // PID code.
                    String name = cellAt(cells, nameColumn);
                    if (StringsKt.isBlank(name)) {
                        name = cellAt(cells, shortNameColumn);
                    }
                    if (StringsKt.isBlank(name)) {
                        name = pidCode;
                    }
                    Double min = StringsKt.toDoubleOrNull(cellAt(cells, minColumn));
                    double minValue = min != null ? min.doubleValue() : 0.0d;
                    Double max = StringsKt.toDoubleOrNull(cellAt(cells, maxColumn));
                    double maxValue;
                    // A missing maximum, or one equal to the minimum, spans 100 above the minimum
                    if (max != null && max.doubleValue() != minValue) {
                        maxValue = max.doubleValue();
                    } else {
                        // Min 0 with a blank max gives a range of 0 to 100; min 40 with max 40
                        // gives 40 to 140.
                        maxValue = minValue + 100;
                    }
                    // The long name is capped at 80 characters. The short label prefers a
                    // non-blank short-name cell and is capped at 40.
                    String longName = StringsKt.take(name, 80);
                    String shortName = cellAt(cells, shortNameColumn);
                    if (!StringsKt.isBlank(shortName)) {
                        name = shortName;
                    }
                    String shortLabel = StringsKt.take(name, 40);
                    String header = cellAt(cells, headerColumn).toUpperCase(locale);
                    // A blank header defaults to 7E0; any other header is uppercased. The unit is
                    // capped at 12 characters.
                    String canHeader = StringsKt.isBlank(header) ? "7E0" : header;
                    String unit = StringsKt.take(cellAt(cells, unitColumn), 12);
                    definition = new CustomPidDefinition(index, longName, shortLabel, canHeader, pidCode, unit, formula, minValue, maxValue, "CSV");
                } else {
                    skipped++;
                    definition = null;
                }
                if (definition != null) {
                    definitions.add(definition);
                }
                index = nextIndex;
            }
            return new ScanResult2(definitions, skipped);
        }
        // Every row except the header counts as skipped; for example, 5 rows give 4.
        return new ScanResult2(j1.r.a, rows.size() - 1);
    }

    /**
     * Aliases are tried in the order given, not column order, and the first match wins.
     */
    public static final int findColumn(ArrayList arrayList, String... names) {
        for (String name : names) {
            int indexOf = arrayList.indexOf(name);
            if (indexOf >= 0) {
                return indexOf;
            }
        }
        return -1;
    }

    /**
     * An out-of-range index, including the -1 from findColumn, gives an empty string; other cells
     * are returned trimmed.
     */
    public static final String cellAt(List list, int i) {
        String str = (String) CollectionsKt.getOrNull(list, i);
        String trimmed = str != null ? StringsKt.trim(str).toString() : null;
        return trimmed == null ? "" : trimmed;
    }
}
