/*
 * Scores vehicle profile summaries against a make, model text, year and engine size, and either
 * picks one profile or picks none. match turns the model text into word and number tokens and
 * drops profiles whose brand fails the make. It gives each remaining profile a score from token
 * hits, number suffixes, year and litre fit, and penalties drawn from the static word lists. It
 * then sorts the candidates and tries three acceptance rules in turn. parseYearRange feeds the
 * year test and hasUnmatchedLiteral the body-style and electric penalties. Every returned
 * ProfileMatch carries at most the first eight sorted candidates, whether or not a profile was
 * chosen.
 */
package app.obd.ui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.text.StringsKt;

/**
 * All members are static, so the class is used without instances.
 */
public abstract class ModelMatcher {

    /** Filler words that are never used as model tokens. */
    public static final Set ignoredWords = SetsKt.setOf(new String[]{"gen", "generation", "pro", "plus", "new", "sport", "the", "and", "with", "car", "auto", "model", "series", "facelift", "hybrid", "phev", "turbo", "without", "support", "obd", "cylinders", "cylinder"});

    /** Body-style and sub-model words; a profile carrying one that the model text lacks scores lower. */
    public static final Set bodyStyleWords = SetsKt.setOf(new String[]{"cross", "gr", "coupe", "wagon", "estate", "van", "pickup", "cabrio", "convertible", "n-line"});

    /** Electrified drivetrain words; a profile carrying one that the model text lacks scores lower. */
    public static final Set electricWords = SetsKt.setOf(new String[]{"hybrid", "hev", "phev", "mhev", "ev", "bev", "electric"});

    /** Diesel keywords. */
    public static final List dieselWords = CollectionsKt.listOf(new String[]{"diesel", "crdi", "tdi", "dci", "hdi", "d-4d", "d4d", "di-d", "multijet", "mjet", "jtd", "cdti", "tdci", "crd", "\u062f\u064a\u0632\u0644"});

    /** Turbo engine keywords. */
    public static final List turboWords = CollectionsKt.listOf(new String[]{"turbo", "t-gdi", "tgdi", "tsi", "tfsi", "1.4t", "1.5t", "1.6t", "2.0t"});

    /** Checks whether the text contains a diesel keyword. */
    public static boolean containsDieselKeyword(String text) {
        // Lowercasing with Locale.US keeps the comparison independent of the device locale;
        // matching is a plain substring test, so a keyword inside a longer word also counts.
        String lower = text.toLowerCase(Locale.US);
        List words = dieselWords;
        // An empty keyword list yields false without iterating.
        if (words != null && words.isEmpty()) {
            return false;
        }
        // Stops at the first keyword found and returns false once the list runs out.
        Iterator iterator = words.iterator();
        do {
            if (!iterator.hasNext()) {
                return false;
            }
        } while (!StringsKt.contains(lower, (String) iterator.next(), false));
        return true;
    }

    /**
     * makeText, year and engineCc may be null, while modelText is lowercased directly and so must
     * not be. All tokens and the engine litres are derived once, before the profile loop, and
     * every profile is then scored against the same values.
     */
    public static ProfileMatch match(String makeText, String modelText, Integer year, Integer engineCc, List list) {
        // Splits on runs of anything but lowercase ASCII letters and digits, and text without a
        // separator stays one token. Example: "corolla 2 (e12)" gives [corolla, 2, e12, ""], with
        // an empty tail after ")".
        String lowerModel = modelText.toLowerCase(Locale.US);
        Pattern pattern = Pattern.compile("[^a-z0-9]+");
        Matcher nativeMatcher = pattern.matcher(lowerModel);
        Iterable splitParts;
        if (!nativeMatcher.find()) {
            splitParts = CollectionsKt.listOf(lowerModel.toString());
        } else {
            ArrayList parts = new ArrayList(10);
            int matcherEndIndex = 0;
            do {
                // Each token is the text between the end of the previous separator and the start
                // of the next one.
                parts.add(lowerModel.subSequence(matcherEndIndex, nativeMatcher.start()).toString());
                matcherEndIndex = nativeMatcher.end();
            } while (nativeMatcher.find());
            // The tail after the last separator is added even when empty; the length filter below
            // drops it.
            parts.add(lowerModel.subSequence(matcherEndIndex, lowerModel.length()).toString());
            splitParts = parts;
        }
        // Short all-digit tokens such as a generation number
        List shortTokens = new ArrayList();
        for (Object item : splitParts) {
            String t = (String) item;
            // Only one- or two-character all-digit tokens are kept. In the example "2" qualifies,
            // but "e12" and a year such as "2005" do not.
            if (1 <= t.length() && t.length() < 3) {
                boolean isNumeric = true;
                for (int i = 0; i < t.length(); i++) {
                    if (!Character.isDigit(t.charAt(i))) {
                        isNumeric = false;
                        break;
                    }
                }
                if (isNumeric) {
                    shortTokens.add(item);
                }
            }
        }
        // distinct drops repeats and keeps first-occurrence order.
        List numberTokens = CollectionsKt.distinct(shortTokens);
        String makeNormalized = null;
        if (makeText != null) {
            // The make keeps only lowercase ASCII letters and digits, e.g. "Mercedes-Benz" becomes
            // "mercedesbenz". A null make becomes the empty string below, which turns off every
            // make-based step.
            String makeLower = makeText.toLowerCase(Locale.US);
            Pattern pattern2 = Pattern.compile("[^a-z0-9]");
            makeNormalized = pattern2.matcher(makeLower).replaceAll("");
        }
        String makeNorm = makeNormalized;
        if (makeNorm == null) {
            makeNorm = "";
        }
        String modelNorm = modelText.toLowerCase(Locale.US);
        Pattern charsetPattern = Pattern.compile("[^a-z0-9\\u0600-\\u06FF]+");
        Matcher nativeMatcher3 = charsetPattern.matcher(modelNorm);
        Iterable wordParts;
        if (!nativeMatcher3.find()) {
            wordParts = CollectionsKt.listOf(modelNorm.toString());
        } else {
            ArrayList parts = new ArrayList(10);
            int matcherEndIndex = 0;
            do {
                parts.add(modelNorm.subSequence(matcherEndIndex, nativeMatcher3.start()).toString());
                matcherEndIndex = nativeMatcher3.end();
            } while (nativeMatcher3.find());
            parts.add(modelNorm.subSequence(matcherEndIndex, modelNorm.length()).toString());
            wordParts = parts;
        }
        List words = new ArrayList();
        for (Object item : wordParts) {
            String word = (String) item;
            // A word token needs two or more characters, at least one letter, and must not be a
            // filler word. For "corolla 2 (e12)" the tokens are [corolla, e12], while "2005" or
            // "the" would be dropped.
            if (word.length() >= 2) {
                boolean hasProperWord = false;
                for (int i = 0; i < word.length(); i++) {
                    if (Character.isLetter(word.charAt(i))) {
                        hasProperWord = true;
                        break;
                    }
                }
                if (hasProperWord && !ignoredWords.contains(word)) {
                    words.add(item);
                }
            }
        }
        List literalTokens = CollectionsKt.distinct(words);
        // Without word tokens, fall back to the make joined with each number in the model text
        if (literalTokens.isEmpty() && makeNorm.length() > 0) {
            String rawLower = modelText.toLowerCase(Locale.US);
            // Example: make "Peugeot" with model "308" has no letter token, so the digit run "308"
            // becomes the token "peugeot308".
            Pattern digitPattern = Pattern.compile("[^0-9]+");
            Matcher nativeMatcher4 = digitPattern.matcher(rawLower);
            Iterable digitParts;
            if (!nativeMatcher4.find()) {
                digitParts = CollectionsKt.listOf(rawLower.toString());
            } else {
                ArrayList parts = new ArrayList(10);
                int matcherEndIndex = 0;
                do {
                    parts.add(rawLower.subSequence(matcherEndIndex, nativeMatcher4.start()).toString());
                    matcherEndIndex = nativeMatcher4.end();
                } while (nativeMatcher4.find());
                parts.add(rawLower.subSequence(matcherEndIndex, rawLower.length()).toString());
                digitParts = parts;
            }
            // Empty pieces left by leading or trailing non-digits are dropped before the make is
            // prefixed.
            List filtered = new ArrayList();
            for (Object item : digitParts) {
                if (((String) item).length() > 0) {
                    filtered.add(item);
                }
            }
            ArrayList prefixedParts = new ArrayList(CollectionsKt.collectionSizeOrDefault(filtered, 10));
            for (Object item : filtered) {
                String digitsPart = (String) item;
                prefixedParts.add(makeNorm + digitsPart);
            }
            literalTokens = prefixedParts;
        }
        Double engineLiters = null;
        if (engineCc != null) {
            int engineCcInt = engineCc.intValue();
            // Sizes outside 500–9000 cc are ignored. Inside that range the size is rounded to one
            // decimal litre, e.g. 1598 cc gives round(15.98) = 16 and then 1.6.
            Integer validIntCc = 500 <= engineCcInt && engineCcInt < 9001 ? engineCc : null;
            if (validIntCc != null) {
                engineLiters = Math.round(validIntCc.intValue() / 100.0d) / 10.0d;
            }
        }
        List candidates = new ArrayList();
        // Every element of list is cast to VehicleProfileSummary.
        for (VehicleProfileSummary profile : (List<VehicleProfileSummary>) list) {
            ProfileCandidate profileCandidate;
            // A null or blank make admits every profile. Otherwise brand and make must match
            // ignoring case, or one must contain the other, so "Mercedes" admits a "Mercedes-Benz"
            // brand. A profile that fails gets no candidate.
            if (makeText == null || StringsKt.isBlank(makeText) || profile.brand.equalsIgnoreCase(makeText) || StringsKt.contains(profile.brand, makeText, true) || StringsKt.contains(makeText, profile.brand, true)) {
                // Without any token no profile can score, so none becomes a candidate.
                if (literalTokens.isEmpty()) {
                    profileCandidate = null;
                } else {
                    // Name and description are searched together as one lowercase text.
                    String stripped = (profile.name + " " + profile.description).toLowerCase(Locale.US);
                    if (makeNorm.length() != 0) {
                        // Join "make 123" into "make123" so it matches the make-prefixed tokens
                        String quotedMake = Pattern.quote(makeNorm);
                        // Example: with "peugeot" as the make, "peugeot 308 sw" becomes
                        // "peugeot308 sw". The lookbehind prevents a match inside a longer word,
                        // and only whitespace that comes before a digit is removed.
                        String pattern3 = "(?<![a-z0-9])" + quotedMake + "\\s+(?=[0-9])";
                        Pattern patternCompiled = Pattern.compile(pattern3);
                        stripped = patternCompiled.matcher(stripped).replaceAll(makeNorm);
                    }
                    // matchCount counts how many distinct tokens occur, not how often they occur.
                    int matchCount = 0;
                    for (Object item : literalTokens) {
                        String literal = (String) item;
                        // Tokens longer than two characters match as substrings. Two-character
                        // tokens must stand alone between non-alphanumerics, so "gt" does not hit
                        // inside "gti".
                        boolean matches = literal.length() > 2 ? StringsKt.contains(stripped, literal, false) : Pattern.compile("(?<![a-z0-9])" + Pattern.quote(literal) + "(?![a-z0-9])").matcher(stripped).find();
                        if (matches && ++matchCount < 0) {
                            CollectionsKt.throwCountOverflow();
                            throw null;
                        }
                    }
                    // A profile that shares no token with the model text is not a candidate.
                    if (matchCount == 0) {
                        profileCandidate = null;
                    } else {
                        // The base is 100 per token hit, and the adjustments below are sized
                        // against it.
                        int score = matchCount * 100;
                        // The number checks run only when the model text held short numbers, and
                        // they look at the profile name alone, not the description.
                        if (!numberTokens.isEmpty()) {
                            String nameLower = profile.name.toLowerCase(Locale.US);
                            // A model token followed by one of the requested numbers
                            boolean hasNumberMatch = false;
                            for (Object numberItem : numberTokens) {
                                String tok = (String) numberItem;
                                for (Object literalItem : literalTokens) {
                                    String literal2 = Pattern.quote((String) literalItem);
                                    // Example: token "golf" with number "7" matches "golf 7",
                                    // "golf-7" or "golf7", but not "golf 7.5" or "golf 75",
                                    // because the lookahead rejects a following digit or dot.
                                    String pattern4 = "(?<![a-z0-9])" + literal2 + "\\s*-?\\s*" + tok + "(?![0-9.])";
                                    Pattern it2 = Pattern.compile(pattern4);
                                    if (it2.matcher(nameLower).find()) {
                                        hasNumberMatch = true;
                                        break;
                                    }
                                }
                                if (hasNumberMatch) {
                                    break;
                                }
                            }
                            // A model token followed by a number that was not requested
                            boolean hasOtherNumber = false;
                            for (Object literalItem : literalTokens) {
                                String literal3 = Pattern.quote((String) literalItem);
                                // A one- or two-digit number right after a token sets
                                // hasOtherNumber when that number was not requested.
                                String literal4 = "(?<![a-z0-9])" + literal3 + "\\s*-?\\s*([0-9]{1,2})(?![0-9.])";
                                A1.k_2 matchIterator = new A1.k_2(B1.h_2.c(new B1.h_2(literal4), nameLower));
                                while (matchIterator.hasNext()) {
                                    if (!numberTokens.contains((((B1.e_2) matchIterator.next()).a()).get(1))) {
                                        hasOtherNumber = true;
                                        break;
                                    }
                                }
                                if (hasOtherNumber) {
                                    break;
                                }
                            }
                            // A requested number outranks a conflicting one: +40 if any
                            // token-number pair matched, otherwise -60. Example: model "golf 7"
                            // against the name "Golf 6 / Golf 7" gets +40, not -60.
                            if (hasNumberMatch) {
                                score += 40;
                            } else if (hasOtherNumber) {
                                score -= 60;
                            }
                        }
                        // The description is parsed only when the name yields no result.
                        y1.d_2 profileRange = parseYearRange(profile.name);
                        if (profileRange == null) {
                            profileRange = parseYearRange(profile.description);
                        }
                        Boolean yearFits;
                        // yearFits stays null when the year or the parsed result is missing, so
                        // there is neither bonus nor penalty.
                        if (year != null && profileRange != null) {
                            yearFits = profileRange.b(year);
                        } else {
                            yearFits = null;
                        }
                        // A TRUE year test adds 60. A FALSE one subtracts 200, which outweighs two
                        // token hits, and it also blocks every acceptance rule below.
                        if (Objects.equals(yearFits, Boolean.TRUE)) {
                            score += 60;
                        } else if (Objects.equals(yearFits, Boolean.FALSE)) {
                            score -= 200;
                        }
                        // Engine displacements in litres named in the profile
                        A1.i_2 mapped = A1.n_2.d(B1.h_2.c(new B1.h_2("(?<![0-9.])([1-8]\\.[0-9])\\s*(?:l|t|tsi|tfsi|tgdi|gdi|mpi|vvt|\\b)", B1.i_2.IGNORE_CASE), profile.name + " " + profile.description), new ObdFormula(24));
                        A1.h_2 litersIterator = new A1.h_2(mapped);
                        // Repeated values collapse into one set entry, and first-seen order is
                        // kept when there are several.
                        Set extractedLiters;
                        if (!litersIterator.hasNext()) {
                            extractedLiters = j1.t_2.a;
                        } else {
                            Object first = litersIterator.next();
                            if (!litersIterator.hasNext()) {
                                extractedLiters = SetsKt.setOf(first);
                            } else {
                                LinkedHashSet literSet = new LinkedHashSet();
                                literSet.add(first);
                                while (litersIterator.hasNext()) {
                                    literSet.add(litersIterator.next());
                                }
                                extractedLiters = literSet;
                            }
                        }
                        Boolean litersFits = null;
                        // litersFits stays null unless a valid engine size and at least one
                        // profile displacement both exist. Any displacement within 0.05 litre
                        // fits, so 1.6 fits "1.6 tsi" but not "1.4 tsi".
                        if (engineLiters != null && !extractedLiters.isEmpty()) {
                            boolean hasOverlap = false;
                            for (Object liters : extractedLiters) {
                                if (Math.abs(((Number) liters).doubleValue() - engineLiters.doubleValue()) <= 0.05d) {
                                    hasOverlap = true;
                                    break;
                                }
                            }
                            litersFits = hasOverlap;
                        }
                        // An engine fit adds 40 and a misfit subtracts 40.
                        if (Objects.equals(litersFits, Boolean.TRUE)) {
                            score += 40;
                        } else if (Objects.equals(litersFits, Boolean.FALSE)) {
                            score -= 40;
                        }
                        String modelLower = modelText.toLowerCase(Locale.US);
                        String profileLower = profile.name.toLowerCase(Locale.US);
                        // Hyphens are kept inside name tokens so that "n-line" stays one token for
                        // the body-style check.
                        Pattern tokenPattern = Pattern.compile("[^a-z0-9-]+");
                        Matcher nameMatcher = tokenPattern.matcher(profileLower);
                        List nameTokens;
                        if (!nameMatcher.find()) {
                            nameTokens = CollectionsKt.listOf(profileLower.toString());
                        } else {
                            ArrayList parts = new ArrayList(10);
                            int i2 = 0;
                            do {
                                parts.add(profileLower.subSequence(i2, nameMatcher.start()).toString());
                                i2 = nameMatcher.end();
                            } while (nameMatcher.find());
                            parts.add(profileLower.subSequence(i2, profileLower.length()).toString());
                            nameTokens = parts;
                        }
                        Set rawTokens = CollectionsKt.toSet(nameTokens);
                        // Each list costs at most once: -50 when the name has a body-style word
                        // that the model text lacks. Example: profile "Corolla Cross" against
                        // model "corolla" loses 50.
                        if (hasUnmatchedLiteral(rawTokens, modelLower, bodyStyleWords)) {
                            score -= 50;
                        }
                        // -120 when the name has an electric word that the model text lacks.
                        if (hasUnmatchedLiteral(rawTokens, modelLower, electricWords)) {
                            score -= 120;
                        }
                        // Diesel keywords are searched as plain substrings of the name plus
                        // description.
                        boolean dieselInName = false;
                        for (Object word : dieselWords) {
                            if (StringsKt.contains(stripped, (String) word, false)) {
                                dieselInName = true;
                                break;
                            }
                        }
                        // A diesel profile for a model text that names no diesel skips the turbo check
                        boolean dieselPenalized = false;
                        if (dieselInName) {
                            boolean dieselInModel = false;
                            for (Object word : dieselWords) {
                                if (StringsKt.contains(modelLower, (String) word, false)) {
                                    dieselInModel = true;
                                    break;
                                }
                            }
                            // A diesel word in the model text cancels the penalty, and the turbo
                            // check then still runs.
                            if (!dieselInModel) {
                                score -= 40;
                                dieselPenalized = true;
                            }
                        }
                        if (!dieselPenalized) {
                            boolean turboInName = false;
                            for (Object word : turboWords) {
                                String literal6 = Pattern.quote((String) word);
                                // On the profile side a turbo word must not touch a letter, so
                                // "tsi" inside a longer word does not count, though digits may
                                // touch it.
                                String literal7 = "(?<![a-z])" + literal6 + "(?![a-z])";
                                Pattern literalPattern = Pattern.compile(literal7);
                                if (literalPattern.matcher(stripped).find()) {
                                    turboInName = true;
                                    break;
                                }
                            }
                            if (turboInName) {
                                boolean turboInModel = false;
                                for (Object word : turboWords) {
                                    // On the model side turbo words match as plain substrings, a
                                    // looser test than on the profile side.
                                    if (StringsKt.contains(modelLower, (String) word, false)) {
                                        turboInModel = true;
                                        break;
                                    }
                                }
                                // A turbo profile loses 20 when the model text names no turbo.
                                if (!turboInModel) {
                                    score -= 20;
                                }
                            }
                        }
                        profileCandidate = new ProfileCandidate(profile, score, yearFits, litersFits);
                    }
                }
            } else {
                profileCandidate = null;
            }
            if (profileCandidate != null) {
                candidates.add(profileCandidate);
            }
        }
        // Candidates are ordered by SortComparator2(1). The first is the winner and the second the
        // runner-up, and each is null when absent.
        List sorted = CollectionsKt.sortedWith(candidates, new SortComparator2(1));
        ProfileCandidate winner = (ProfileCandidate) CollectionsKt.firstOrNull(sorted);
        ProfileCandidate runnerUp = (ProfileCandidate) CollectionsKt.getOrNull(sorted, 1);
        // A diesel winner for model text without a diesel keyword is excluded from the first and
        // third acceptance rules.
        boolean winnerIsDiesel = winner != null && containsDieselKeyword(winner.profile.name + " " + winner.profile.description) && !containsDieselKeyword(modelText);
        // A clear winner: high score and well ahead of the runner-up
        if (winner != null && !winnerIsDiesel && !Objects.equals(winner.yearFits, Boolean.FALSE) && winner.score >= 100 && (runnerUp == null || winner.score - runnerUp.score >= 40)) {
            return new ProfileMatch(winner.profile, true, CollectionsKt.take(sorted, 8));
        }
        // A candidate whose normalized name equals the model text, with or without the make
        ProfileCandidate canonicalCandidate = null;
        // Scans in sorted order and takes the first candidate that qualifies. It must not fail the
        // year test, must not be diesel unless the model text names diesel, and must be within 40
        // points of the winner.
        for (Object item : sorted) {
            ProfileCandidate targetCandidate = (ProfileCandidate) item;
            ObdFormula normalizer = new ObdFormula(25);
            String normalizedProfileName = (String) normalizer.b(B1.k_2.Q(StringsKt.substringBefore(targetCandidate.profile.name, '\u2022', targetCandidate.profile.name), '('));
            String normalizedModel = (String) normalizer.b(modelText);
            String normalizedMake = makeText != null ? (String) normalizer.b(makeText) : null;
            if (normalizedMake == null) {
                normalizedMake = "";
            }
            // An empty normalized model text never matches. With a make, the name may also equal
            // the make, a space and the model.
            boolean canonicalNameMatch = normalizedModel.length() > 0 && (Objects.equals(normalizedProfileName, normalizedModel) || (normalizedMake.length() > 0 && Objects.equals(normalizedProfileName, normalizedMake + " " + normalizedModel)));
            if (canonicalNameMatch && !Objects.equals(targetCandidate.yearFits, Boolean.FALSE) && (!containsDieselKeyword(targetCandidate.profile.name + " " + targetCandidate.profile.description) || containsDieselKeyword(modelText)) && (winner == null || winner.score - targetCandidate.score < 40)) {
                canonicalCandidate = targetCandidate;
                break;
            }
        }
        if (canonicalCandidate != null) {
            return new ProfileMatch(canonicalCandidate.profile, true, CollectionsKt.take(sorted, 8));
        }
        // A single candidate confirmed by its engine size
        ProfileCandidate clearWinner = null;
        // Example: one token hit (100), a body-style penalty (-50) and an engine fit (+40) give
        // 90. That is too low for the first rule but passes here if there is no runner-up.
        if (winner != null && runnerUp == null && Objects.equals(winner.engineFits, Boolean.TRUE) && !Objects.equals(winner.yearFits, Boolean.FALSE) && !winnerIsDiesel && winner.score >= 60) {
            clearWinner = winner;
        }
        if (clearWinner != null) {
            return new ProfileMatch(clearWinner.profile, true, CollectionsKt.take(sorted, 8));
        }
        // When no rule applies, no profile is chosen, yet the sorted candidates are still
        // returned.
        return new ProfileMatch(null, false, CollectionsKt.take(sorted, 8));
    }

    /** True if a word of the given list is among the tokens but not found as a whole word in the model text. */
    public static final boolean hasUnmatchedLiteral(Set rawTokens, String modelText, Set varWords) {
        // Returns true at the first list word that is an exact name token but is absent from the
        // model text as a word not touching other letters. Digits may touch it, so "cross" counts
        // as present in "cross2".
        for (Object item : varWords) {
            String word = (String) item;
            if (rawTokens.contains(word)) {
                String quoted = Pattern.quote(word);
                // The pattern is case-sensitive, so the model text must already be lowercase, as
                // match supplies it.
                String pattern = "(?<![a-z])" + quoted + "(?![a-z])";
                Pattern patternCompiled = Pattern.compile(pattern);
                if (!patternCompiled.matcher(modelText).find()) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Parses a year range from text such as "(2001-2005)", "(2009-)", "2009+", "2008-2015" or "(2003)". */
    public static y1.d_2 parseYearRange(String text) {
        Pattern bracketPre = Pattern.compile("\\(\\s*((?:19|20)\\d{2})?\\s*[-\u2013]\\s*((?:19|20)\\d{2})?\\s*\\)");
        Matcher bracketMatcher = bracketPre.matcher(text);
        B1.e_2 bracketMatch = s0.g_2.a(bracketMatcher, 0, text);
        if (bracketMatch != null) {
            Integer start = StringsKt.toIntOrNull(bracketMatch.a().get(1));
            Integer end = StringsKt.toIntOrNull(bracketMatch.a().get(2));
            // Both years are optional in the bracket pattern, so "( - )" matches with no year, and
            // parsing falls through to the next pattern.
            if (start != null || end != null) {
                // Open ends default to 1980 and 2100
                return new y1.d_2(start != null ? start.intValue() : 1980, end != null ? end.intValue() : 2100, 1);
            }
        }
        // The word boundary stops "2009+" from being read inside a longer digit run such as
        // "12009+".
        Pattern plus = Pattern.compile("\\b((?:19|20)\\d{2})\\s*\\+");
        Matcher plusMatcher = plus.matcher(text);
        B1.e_2 plusMatch = s0.g_2.a(plusMatcher, 0, text);
        if (plusMatch != null) {
            // A year followed by a plus gets 2100 as its end.
            return new y1.d_2(Integer.parseInt(plusMatch.a().get(1)), 2100, 1);
        }
        // The digit lookarounds stop "12008-2015" or "2008-20150" from yielding a range.
        Pattern bare = Pattern.compile("(?<![0-9])((?:19|20)\\d{2})\\s*[-\u2013]\\s*((?:19|20)\\d{2})(?![0-9])");
        Matcher bareMatcher = bare.matcher(text);
        B1.e_2 bareMatch = s0.g_2.a(bareMatcher, 0, text);
        if (bareMatch != null) {
            int start = Integer.parseInt(bareMatch.a().get(1));
            int end = Integer.parseInt(bareMatch.a().get(2));
            return new y1.d_2(start, end, 1);
        }
        // A year in brackets gives the same value for start and end.
        Pattern single = Pattern.compile("\\(\\s*((?:19|20)\\d{2})\\s*\\)");
        Matcher singleMatcher = single.matcher(text);
        B1.e_2 singleMatch = s0.g_2.a(singleMatcher, 0, text);
        if (singleMatch != null) {
            int singleYear = Integer.parseInt(singleMatch.a().get(1));
            return new y1.d_2(singleYear, singleYear, 1);
        }
        // Null when nothing matches, e.g. "Golf 2005", since a single year without brackets is not
        // parsed.
        return null;
    }
}
