/*
 * Checks a payment receipt's text against fixed payee targets and an expected amount, and returns
 * a ScanResult3 of separate signals. parseReceipt normalizes digits and case, then looks for each
 * payee target in the form suited to its id. It also checks for the amount, a date, an
 * account-like number, trusted and foreign phone numbers, other InstaPay addresses, masked numbers
 * and, when the amount is absent, another written amount. The helper methods serve it, and all
 * read the static values set once in the static block.
 */
package app.obd.ui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;
import kotlin.collections.CollectionsKt;
import kotlin.sequences.SequencesKt;
import kotlin.text.StringsKt;

public abstract class PaymentReceiptParser {

    /**
     * Phone numbers that may appear without making a receipt suspicious. They are compared by
     * their last ten digits.
     */
    public static final List trustedPhoneNumbers;
    /**
     * Payee targets in the order the static block adds them. That order decides which target
     * parseReceipt reports as the first match.
     */
    public static final k1.c paymentMethods;
    public static final String monthAbbreviations;

    public static ScanResult3 parseReceipt(int amount, String text) {
        String normalized = normalizeDigits(text);
        // Whitespace-free copy for targets such as the IBAN, which receipts may print with or
        // without spaces. It stays lowercased from normalizeDigits.
        String compact = Pattern.compile("\\s+").matcher(normalized).replaceAll("");

        // first payment target that the text mentions
        LocalizedTarget matchedTarget = null;
        for (Object item : paymentMethods) {
            LocalizedTarget target = (LocalizedTarget) item;
            String value = target.value;
            boolean matches;
            switch (target.id) {
                case "wallet":
                case "phone":
                // Phone-like targets are reduced to their digits and matched with the phone
                // pattern, so the receipt may show them with a country prefix or separators.
                case "instapay-number": {
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < value.length(); i++) {
                        char ch = value.charAt(i);
                        if (Character.isDigit(ch)) {
                            builder.append(ch);
                        }
                    }
                    matches = buildValueRegex(builder.toString(), true).a(normalized);
                    break;
                }
                case "iban":
                    // The IBAN is lowercased to compare with the lowercased compact text. A
                    // receipt that prints it in spaced groups of four still matches once the
                    // spaces are gone.
                    matches = StringsKt.contains(compact, value.toLowerCase(Locale.US), false);
                    break;
                case "instapay-user": {
                    matches = true;
                    // The full address is tried first. Failing that, the part before '@' must
                    // stand as its own token: payee.example in "sent to payee.example" matches,
                    // but xpayee.example does not.
                    if (!StringsKt.contains(compact, value.toLowerCase(Locale.US), false)) {
                        String user = StringsKt.substringBefore(value, '@', value).toLowerCase(Locale.US);
                        Pattern userPattern = Pattern.compile("(?<![a-z0-9._])" + Pattern.quote(user) + "(?![a-z0-9_])");
                        matches = userPattern.matcher(compact).find();
                    }
                    break;
                }
                default:
                    // Any other id, such as bank-account, uses the plain value pattern without the
                    // phone prefix.
                    matches = buildValueRegex(value, false).a(normalized);
                    break;
            }
            // Stops at the first hit, so matchedTarget stays null when no target is mentioned.
            if (matches) {
                matchedTarget = target;
                break;
            }
        }

        boolean amountMatches = containsAmount(amount, text);
        int significant = 0;
        for (int i = 0; i < text.length(); i++) {
            if (Character.isLetterOrDigit(text.charAt(i))) {
                significant++;
            }
        }
        // Only letters and digits of the raw text count. "Paid 150 EGP" has 10, so it is not long
        // enough.
        boolean longEnough = significant >= 12;
        String accountNumber = findLongestAccountNumber(text);

        String dateText = normalizeDigits(text);
        boolean hasDate;
        Pattern numericDate = Pattern.compile("(?<![0-9])([0-9]{1,2}[-/.][0-9]{1,2}[-/.][0-9]{2,4}|[0-9]{4}-[0-9]{2}-[0-9]{2})(?![0-9])");
        // A numeric date is day, month and year of 1-2, 1-2 and 2-4 digits split by a dash, slash
        // or dot, or a year-month-day form. If none is found, a day, a month abbreviation with
        // optional extra letters and dot, and a four-digit year are tried instead.
        if (!numericDate.matcher(dateText).find()) {
            Pattern namedDate = Pattern.compile("(?<![0-9])[0-9]{1,2}\\s*(" + monthAbbreviations + ")[a-z]*\\.?\\s*[0-9]{4}");
            hasDate = namedDate.matcher(dateText).find();
        } else {
            hasDate = true;
        }

        // how many payment targets the text mentions
        int matchCount = 0;
        // Repeats the target checks of the first loop, but counts every target mentioned instead
        // of stopping at the first.
        for (Object item : paymentMethods) {
            LocalizedTarget target = (LocalizedTarget) item;
            String targetText = normalizeDigits(text);
            String targetCompact = Pattern.compile("\\s+").matcher(targetText).replaceAll("");
            String value = target.value;
            boolean matches;
            switch (target.id) {
                case "wallet":
                case "phone":
                case "instapay-number": {
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < value.length(); i++) {
                        char ch = value.charAt(i);
                        if (Character.isDigit(ch)) {
                            builder.append(ch);
                        }
                    }
                    matches = buildValueRegex(builder.toString(), true).a(targetText);
                    break;
                }
                case "iban":
                    matches = StringsKt.contains(targetCompact, value.toLowerCase(Locale.US), false);
                    break;
                case "instapay-user": {
                    matches = true;
                    if (!StringsKt.contains(targetCompact, value.toLowerCase(Locale.US), false)) {
                        String user = StringsKt.substringBefore(value, '@', value).toLowerCase(Locale.US);
                        Pattern userPattern = Pattern.compile("(?<![a-z0-9._])" + Pattern.quote(user) + "(?![a-z0-9_])");
                        matches = userPattern.matcher(targetCompact).find();
                    }
                    break;
                }
                default:
                    matches = buildValueRegex(value, false).a(targetText);
                    break;
            }
            if (matches) {
                matchCount++;
            }
        }

        boolean trustedMention = false;
        for (Object number : trustedPhoneNumbers) {
            // Uses the phone pattern, so a trusted number counts with or without its leading zero
            // or a country prefix.
            if (buildValueRegex((String) number, true).a(normalizeDigits(text))) {
                trustedMention = true;
                break;
            }
        }

        String normalizedText = normalizeDigits(text);
        // Last ten digits of the payment phone target, so the payee's own number never counts as
        // foreign.
        String ownPhoneTail = StringsKt.takeLast("01055550123", 10);
        // a phone number that is neither the payment number nor a trusted one
        boolean foreignPhone = false;
        // Finds mobile-style numbers: an optional 0, a 1 and nine more digits, not inside a longer
        // digit run. The last ten characters of each hit are compared, so "01098765432" is foreign
        // unless 1098765432 is the payee's or a trusted tail.
        Iterator phoneMatches = B1.h_2.c(new B1.h_2("(?<![0-9])0?1[0-9]{9}(?![0-9])"), normalizedText).iterator();
        while (phoneMatches.hasNext()) {
            B1.e_2 match = (B1.e_2) phoneMatches.next();
            String tail = StringsKt.takeLast(match.b(), 10);
            if (tail.equals(ownPhoneTail)) {
                continue;
            }
            ArrayList trustedTails = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(trustedPhoneNumbers, 10));
            for (Object number : trustedPhoneNumbers) {
                trustedTails.add(StringsKt.takeLast((String) number, 10));
            }
            if (!trustedTails.contains(tail)) {
                foreignPhone = true;
                break;
            }
        }

        // an InstaPay address other than the payment address
        boolean foreignAddress = false;
        // Any lowercase user@instapay token other than the payment address sets foreignAddress.
        A1.k_2 addressMatches = new A1.k_2(B1.h_2.c(new B1.h_2("[a-z0-9._]+@instapay"), normalizedText));
        while (addressMatches.hasNext()) {
            String address = ((B1.e_2) addressMatches.next()).b();
            if (!address.equals("payee.example@instapay".toLowerCase(Locale.US))) {
                foreignAddress = true;
                break;
            }
        }

        // masked numbers such as "xx1234" or "**1234"
        Pattern maskedPattern = Pattern.compile("(x{2,}|\\*{2,})\\s?[0-9]{3,4}");
        boolean masked = maskedPattern.matcher(normalizedText).find();
        boolean suspicious = foreignPhone || foreignAddress || masked;

        // another amount written in the text when the expected one is missing
        Integer otherAmount = null;
        // Runs only when the expected amount is absent, so otherAmount stays null whenever
        // amountMatches is true.
        if (!containsAmount(amount, text)) {
            String amountText = normalizeDigits(text);
            // Candidates come from a number followed by a currency marker such as egp or le, or
            // from egp or le followed by a number. With amount 200 and text "paid 250 egp", only
            // the first pattern hits.
            A1.l_2 withPound = B1.h_2.c(
                    new B1.h_2("(?<![0-9.,])([0-9]{1,3}(?:,[0-9]{3})+|[0-9]+)(?:[.\u066b][0-9]{1,2})?\\s*(?:egp|le|l\\.e|\u062c\u0646\u064a\u0647|\u062c\\.\u0645|\u062c\u0645)"), amountText);
            ConverterFunction poundMapper = new ConverterFunction(9);
            A1.w_2 valueSequence = new A1.w_2(withPound, poundMapper);
            A1.l_2 withLeading = B1.h_2.c(
                    new B1.h_2("(?:egp|le)\\s*([0-9]{1,3}(?:,[0-9]{3})+|[0-9]+)(?:[.\u066b][0-9]{1,2})?(?![0-9])"),
                    amountText);
            ConverterFunction leadingMapper = new ConverterFunction(10);
            A1.l_2 combined = A1.n_2.e(new A1.l_2[]{valueSequence, new A1.w_2(withLeading, leadingMapper)});
            A1.p_2 fallbacks = A1.p_2.b;
            A1.j_2 flattened = combined instanceof A1.w_2 ? new A1.j_2(((A1.w_2) combined).a, ((A1.w_2) combined).b, fallbacks) : new A1.j_2(combined, A1.p_2.c, fallbacks);
            A1.i_2 converted = A1.n_2.d(flattened, new ConverterFunction(11));
            ConverterFunction amountFilter = new ConverterFunction(12);
            A1.i_2 amounts = new A1.i_2(converted, true, amountFilter);
            Iterator candidates = SequencesKt.toList(new A1.c(0, amounts)).iterator();
            while (candidates.hasNext()) {
                Object candidate = candidates.next();
                // The first candidate whose value differs from amount becomes otherAmount.
                if (((Number) candidate).intValue() != amount) {
                    otherAmount = (Integer) candidate;
                    break;
                }
            }
        }
        return new ScanResult3(matchedTarget, amountMatches, longEnough, accountNumber, hasDate, matchCount, trustedMention, suspicious, otherAmount);
    }

    /**
     * Converts only the Arabic-Indic digits, not the extended ones normalizeDigits also handles,
     * and does not lowercase. It then looks for the amount as a whole number with optional
     * thousands commas and up to two fraction digits.
     */
    public static boolean containsAmount(int amount, String text) {
        ArrayList list = new ArrayList<>(text.length());
        boolean found = false;
        for (int i = 0; i < text.length(); i++) {
            int ch = text.charAt(i);
            // Arabic-Indic digits become ASCII digits
            if (1632 <= ch && ch < 1642) {
                ch -= 1584;
            }
            list.add(Character.valueOf((char) ch));
        }
        String joined = j1.j_2.A(list, "", null, null, null, 62);
        // The lookbehind keeps a number from starting after a digit, dot or comma, so "2.150"
        // never yields 150.
        A1.k_2 matches = new A1.k_2(B1.h_2.c(
                new B1.h_2("(?<![0-9.,])([0-9]{1,3}(?:,[0-9]{3})+|[0-9]+)(?:[.\u066b][0-9]{1,2})?(?![0-9])"), joined));
        outer:
        while (matches.hasNext()) {
            B1.e_2 match = (B1.e_2) matches.next();
            // Commas are removed before parsing, so "1,500" gives 1500. A value too large for an
            // int parses to null and is skipped.
            Integer value = StringsKt.toIntOrNull(StringsKt.replace(match.a().get(1), ",", "", false));
            if (value == null || value.intValue() != amount) {
                continue;
            }
            // only a fraction made of zeros counts as the same amount
            String fraction = StringsKt.substringAfter(match.b(), '.', "");
            // With amount 150, "150.00" counts but "150.50" does not.
            if (fraction.length() != 0) {
                for (int i = 0; i < fraction.length(); i++) {
                    if (fraction.charAt(i) != '0') {
                        continue outer;
                    }
                }
            }
            found = true;
            break;
        }
        return found;
    }

    /**
     * Maps both digit ranges to ASCII, lowercases with the US locale and keeps every other
     * character. For example, 1783 minus 1728 is 55, the digit 7.
     */
    public static String normalizeDigits(String text) {
        ArrayList list = new ArrayList<>(text.length());
        for (int i = 0; i < text.length(); i++) {
            int ch = text.charAt(i);
            // Arabic-Indic and Extended Arabic-Indic digits become ASCII digits
            if (1632 <= ch && ch < 1642) {
                ch -= 1584;
            } else if (1776 <= ch && ch < 1786) {
                ch -= 1728;
            }
            list.add(Character.valueOf((char) ch));
        }
        String joined = j1.j_2.A(list, "", null, null, null, 62);
        return joined.toLowerCase(Locale.US);
    }

    /**
     * Builds a pattern that finds value as a whole digit run. With phone set, only the last ten
     * characters are kept, and an optional +20, 0020, 20 or leading 0 may come first, each with an
     * optional separator. So 01055550123 becomes 1055550123 and also matches "+20 1055550123".
     */
    public static B1.h_2 buildValueRegex(String value, boolean phone) {
        if (phone) {
            value = StringsKt.takeLast(value, 10);
        }
        int length = value.length();
        List chars;
        if (length != 0) {
            if (length != 1) {
                ArrayList list = new ArrayList<>(value.length());
                chars = list;
                StringsKt.toCollection(value, list);
            } else {
                chars = CollectionsKt.listOf(value.charAt(0));
            }
        } else {
            chars = j1.r.a;
        }
        // a space, dash or no-break space may stand between the characters
        String body = j1.j_2.A(chars, "[ \\-\\u00A0]?", null, null, new ConverterFunction(7), 30);
        String prefix = phone ? "(?:(?:\\+|00)?20[ \\-\\u00A0]?|0[ \\-\\u00A0]?)?" : "";
        return new B1.h_2("(?<![0-9])" + prefix + body + "(?![0-9])");
    }

    /**
     * Returns the longest 9-to-16-digit run in the normalized text that passes the filter built
     * from the payee targets' digit strings, or null when none does.
     */
    public static String findLongestAccountNumber(String text) {
        Object next;
        ArrayList ownDigits = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(paymentMethods, 10));
        for (Object item : paymentMethods) {
            String value = ((LocalizedTarget) item).value;
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < value.length(); i++) {
                char ch = value.charAt(i);
                if (Character.isDigit(ch)) {
                    builder.append(ch);
                }
            }
            ownDigits.add(builder.toString());
        }
        // Targets with no digits, such as the InstaPay address, are dropped so no empty string
        // reaches the filter.
        ArrayList nonEmpty = new ArrayList<>();
        for (Object obj : ownDigits) {
            if (((String) obj).length() > 0) {
                nonEmpty.add(obj);
            }
        }
        ConverterFunction valueMapper = new ConverterFunction(8);
        A1.w_2 numbers = new A1.w_2(B1.h_2.c(new B1.h_2("(?<![0-9])[0-9]{9,16}(?![0-9])"), normalizeDigits(text)), valueMapper);
        A1.h_2 iterator = new A1.h_2(new A1.i_2(numbers, true, new ListPredicate(0, nonEmpty)));
        if (!iterator.hasNext()) {
            next = null;
        } else {
            next = iterator.next();
            if (iterator.hasNext()) {
                int longestLength = ((String) next).length();
                do {
                    Object candidate = iterator.next();
                    int candidateLength = ((String) candidate).length();
                    // Only a strictly longer run replaces the current one, so among runs of equal
                    // length the earliest wins.
                    if (longestLength < candidateLength) {
                        next = candidate;
                        longestLength = candidateLength;
                    }
                } while (iterator.hasNext());
            }
        }
        return (String) next;
    }

    static {
        // Filled once at class load. parseReceipt and findLongestAccountNumber iterate
        // paymentMethods, which is set from the list built here.
        List trusted = CollectionsKt.listOf(new String[]{"01012345678", "01187654321"});
        k1.c methods = j1.k_2.b();
        methods.add(new LocalizedTarget("phone", "\u0631\u0642\u0645 \u0627\u0644\u062f\u0641\u0639 (\u0645\u062d\u0641\u0638\u0629 / \u0625\u0646\u0633\u062a\u0627\u0628\u0627\u064a)", "payment number (wallet / InstaPay)", "01055550123"));
        methods.add(new LocalizedTarget("instapay-user", "\u0639\u0646\u0648\u0627\u0646 \u0625\u0646\u0633\u062a\u0627\u0628\u0627\u064a", "InstaPay address", "payee.example@instapay"));
        methods.add(new LocalizedTarget("bank-account", "\u0631\u0642\u0645 \u0627\u0644\u062d\u0633\u0627\u0628 \u0627\u0644\u0628\u0646\u0643\u064a", "bank account", "000123456789"));
        methods.add(new LocalizedTarget("iban", "IBAN", "IBAN", "EG380019000500000000123456789"));
        trustedPhoneNumbers = trusted;
        paymentMethods = j1.k_2.a(methods);
        monthAbbreviations = "jan|feb|mar|apr|may|jun|jul|aug|sep|oct|nov|dec";
    }
}
