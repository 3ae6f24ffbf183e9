/*
 * Three constant lookup tables from integer codes to display text: detail labels, fuel types as
 * pairs of two strings, and OBD standard names. Each is typed Object, so callers must cast it to a
 * Map with Integer keys before a lookup, and a code with no entry yields null.
 */
package app.obd.ui;

import kotlin.Pair;
import kotlin.collections.MapsKt;

/** Labels for OBD detail values; fuel types map to (Arabic, English) pairs. */
public abstract class ObdLabels {
    /**
     * Only keys 19, 28 and 81 exist; the map is built once, when the class is initialized.
     */
    public static final Object detailLabels = MapsKt.mapOf(
        new Pair<>(19, "\u062d\u0633\u0627\u0633\u0627\u062a \u0627\u0644\u0623\u0643\u0633\u062c\u064a\u0646 \u0627\u0644\u0645\u0648\u062c\u0648\u062f\u0629"),
        new Pair<>(28, "\u0645\u0639\u064a\u0627\u0631 OBD \u0641\u064a \u0627\u0644\u0633\u064a\u0627\u0631\u0629"),
        new Pair<>(81, "\u0646\u0648\u0639 \u0627\u0644\u0648\u0642\u0648\u062f")
    );

    /**
     * Each Pair holds Arabic first and English second. Codes 10, 11, 14, 15 and 16 have no entry, so a
     * lookup for them yields null.
     */
    public static final Object fuelTypes = MapsKt.mapOf(
        new Pair<>(1, new Pair<>("\u0628\u0646\u0632\u064a\u0646", "Gasoline")),
        new Pair<>(2, new Pair<>("\u0645\u064a\u062b\u0627\u0646\u0648\u0644", "Methanol")),
        new Pair<>(3, new Pair<>("\u0625\u064a\u062b\u0627\u0646\u0648\u0644", "Ethanol")),
        new Pair<>(4, new Pair<>("\u062f\u064a\u0632\u0644", "Diesel")),
        new Pair<>(5, new Pair<>("\u063a\u0627\u0632 LPG", "LPG")),
        new Pair<>(6, new Pair<>("\u063a\u0627\u0632 \u0637\u0628\u064a\u0639\u064a CNG", "CNG")),
        new Pair<>(7, new Pair<>("\u0628\u0631\u0648\u0628\u0627\u0646", "Propane")),
        new Pair<>(8, new Pair<>("\u0643\u0647\u0631\u0628\u0627\u0621", "Electric")),
        new Pair<>(9, new Pair<>("\u0648\u0642\u0648\u062f \u0645\u0632\u062f\u0648\u062c \u2022 \u0628\u0646\u0632\u064a\u0646", "Bi-fuel \u2022 gasoline")),
        new Pair<>(12, new Pair<>("\u0648\u0642\u0648\u062f \u0645\u0632\u062f\u0648\u062c \u2022 LPG", "Bi-fuel \u2022 LPG")),
        new Pair<>(13, new Pair<>("\u0648\u0642\u0648\u062f \u0645\u0632\u062f\u0648\u062c \u2022 CNG", "Bi-fuel \u2022 CNG")),
        new Pair<>(17, new Pair<>("\u0647\u062c\u064a\u0646 \u2022 \u0628\u0646\u0632\u064a\u0646", "Hybrid \u2022 gasoline")),
        new Pair<>(18, new Pair<>("\u0647\u062c\u064a\u0646 \u2022 \u0625\u064a\u062b\u0627\u0646\u0648\u0644", "Hybrid \u2022 ethanol")),
        new Pair<>(19, new Pair<>("\u0647\u062c\u064a\u0646 \u2022 \u062f\u064a\u0632\u0644", "Hybrid \u2022 diesel")),
        new Pair<>(20, new Pair<>("\u0647\u062c\u064a\u0646 \u2022 \u0643\u0647\u0631\u0628\u0627\u0621", "Hybrid \u2022 electric"))
    );

    /**
     * Keys run from 1 to 13 with no gaps, so only 0, negative codes or codes above 13 miss; code
     * 9, for example, gives "EOBD + OBD + OBD-II".
     */
    public static final Object obdStandards = MapsKt.mapOf(
        new Pair<>(1, "OBD-II (CARB)"), new Pair<>(2, "OBD (EPA)"),
        new Pair<>(3, "OBD + OBD-II"), new Pair<>(4, "OBD-I"),
        new Pair<>(5, "\u2014"), new Pair<>(6, "EOBD"),
        new Pair<>(7, "EOBD + OBD-II"), new Pair<>(8, "EOBD + OBD"),
        new Pair<>(9, "EOBD + OBD + OBD-II"), new Pair<>(10, "JOBD"),
        new Pair<>(11, "JOBD + OBD-II"), new Pair<>(12, "JOBD + EOBD"),
        new Pair<>(13, "JOBD + EOBD + OBD-II")
    );
}
