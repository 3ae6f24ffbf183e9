/*
 * Shared constants: a case-insensitive regex for exhaust, catalyst, EGT and turbo terms in English
 * and Arabic, accepted Celsius unit spellings, and an insertion-ordered map.
 */
package app.obd.ui;

import java.util.LinkedHashMap;
import java.util.Set;

import kotlin.text.Regex;
import Collections2.ListUtils3;

public abstract class ExhaustPatterns {
    public static final Regex exhaustPattern = new Regex("(?i)exhaust|catalyst|cat temp|egt|turbo|عادم|محفز|حفاز|تيربو");
    public static final Set temperatureUnits = ListUtils3.setOf(new String[]{"\u00b0C", "\u2103", "C", "degC"});
    public static final LinkedHashMap cache = new LinkedHashMap();
}
