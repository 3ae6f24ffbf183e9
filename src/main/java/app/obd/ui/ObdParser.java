/*
 * Turns raw adapter text into frames, each pairing a numeric header with a list of data byte
 * values. It also holds a fixed table of module addresses with Arabic and English names.
 * parseFrames treats each line on its own, and a line that fails any check is dropped without
 * error.
 */
package app.obd.ui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public abstract class ObdParser {
    /**
     * Thirteen entries, each a Pair of an integer address and a Pair of Arabic and English names,
     * kept in the order listed.
     */
    public static final List modules = CollectionsKt.listOf(new Pair[]{new Pair(1, new Pair("المحرك", "Engine")), new Pair(2, new Pair("ناقل الحركة", "Transmission")), new Pair(3, new Pair("الفرامل ABS", "ABS brakes")), new Pair(8, new Pair("التكييف", "Climate")), new Pair(9, new Pair("الكهرباء المركزية", "Central electrics")), new Pair(21, new Pair("الوسائد الهوائية", "Airbags")), new Pair(22, new Pair("عجلة القيادة", "Steering wheel")), new Pair(23, new Pair("لوحة العدادات", "Instruments")), new Pair(25, new Pair("بوابة CAN", "CAN gateway")), new Pair(37, new Pair("منع التشغيل", "Immobilizer")), new Pair(68, new Pair("التوجيه المساعد", "Steering assist")), new Pair(70, new Pair("نظام الراحة", "Comfort system")), new Pair(86, new Pair("الراديو", "Radio"))});

    // Each line is a 3-digit hex header, an optional single-character index and 2-digit hex data bytes.
    public static ArrayList parseFrames(String raw) {
        Iterable result;
        Intrinsics.checkNotNullParameter(raw, "raw");
        Locale locale = Locale.US;
        // The text goes through Formatter.TextFormatter.t with Locale.US, and is then split on CR,
        // LF and '>'. A prompt character therefore ends a line just like a newline does.
        Iterable<String> splitLines = StringsKt.split(Formatter.TextFormatter.t(locale, "US", raw, locale, "toUpperCase(...)"), new char[]{'\r', '\n', '>'}, false, 0);
        ArrayList frames = new ArrayList();
        for (String line : splitLines) {
            String input = StringsKt.trim(line).toString();
            Pattern whitespace = Pattern.compile("\\s+");
            Intrinsics.checkNotNullExpressionValue(whitespace, "compile(...)");
            Intrinsics.checkNotNullParameter(input, "input");
            B1.k_2.H(0);
            Matcher matcher = whitespace.matcher(input);
            // A line with no whitespace becomes one token and later fails the two-token minimum.
            if (!matcher.find()) {
                result = CollectionsKt.listOf(input.toString());
            } else {
                ArrayList parts = new ArrayList(10);
                int startIndex = 0;
                do {
                    parts.add(input.subSequence(startIndex, matcher.start()).toString());
                    startIndex = matcher.end();
                } while (matcher.find());
                parts.add(input.subSequence(startIndex, input.length()).toString());
                result = parts;
            }
            // Empty strings left by the split are removed before validation.
            ArrayList tokens = new ArrayList();
            for (Object obj : result) {
                if (((String) obj).length() > 0) {
                    tokens.add(obj);
                }
            }
            Pair pair = null;
            // A line needs a header token of exactly three characters plus at least one more
            // token. For example, "7E8 06 41 00 BE 3F A8 13" yields header 2024 and data [6, 65,
            // 0, 190, 63, 168, 19].
            if (tokens.size() >= 2 && ((String) CollectionsKt.first(tokens)).length() == 3) {
                // Every token, the header included, must match [0-9A-F]+. Lower-case hex rejects
                // the line.
                boolean allHex = true;
                if (!tokens.isEmpty()) {
                    Iterator it = tokens.iterator();
                    while (it.hasNext()) {
                        String token = (String) it.next();
                        Pattern hexPattern = Pattern.compile("[0-9A-F]+");
                        Intrinsics.checkNotNullExpressionValue(hexPattern, "compile(...)");
                        Intrinsics.checkNotNullParameter(token, "input");
                        if (!hexPattern.matcher(token).matches()) {
                            allHex = false;
                            break;
                        }
                    }
                }
                if (allHex) {
                    List dataTokens = CollectionsKt.drop(tokens, 1);
                    String firstData = (String) CollectionsKt.firstOrNull(dataTokens);
                    // A one-character token right after the header is dropped as an index. If
                    // nothing follows it, as in "7E8 0", the frame is kept with an empty data
                    // list.
                    if (firstData != null && firstData.length() == 1) {
                        dataTokens = CollectionsKt.drop(dataTokens, 1);
                    }
                    boolean allBytes = true;
                    if (!dataTokens.isEmpty()) {
                        Iterator byteIterator = dataTokens.iterator();
                        while (byteIterator.hasNext()) {
                            // Every remaining data token must be exactly two characters, or the
                            // whole line is discarded.
                            if (((String) byteIterator.next()).length() != 2) {
                                allBytes = false;
                                break;
                            }
                        }
                    }
                    if (allBytes) {
                        String headerText = (String) CollectionsKt.first(tokens);
                        q0.a_2.a(16);
                        // These parses cannot fail, because the tokens were already checked as
                        // hex. The header is at most 0xFFF and each byte at most 0xFF.
                        int header = Integer.parseInt(headerText, 16);
                        ArrayList dataValues = new ArrayList(CollectionsKt.collectionSizeOrDefault(dataTokens, 10));
                        Iterator valueIterator = dataTokens.iterator();
                        while (valueIterator.hasNext()) {
                            String hexByte = (String) valueIterator.next();
                            q0.a_2.a(16);
                            dataValues.add(Integer.valueOf(Integer.parseInt(hexByte, 16)));
                        }
                        pair = new Pair(Integer.valueOf(header), dataValues);
                    }
                }
            }
            // Frames keep the input order. Rejected lines leave no trace in the result.
            if (pair != null) {
                frames.add(pair);
            }
        }
        return frames;
    }
}
