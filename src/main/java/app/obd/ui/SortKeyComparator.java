/*
 * Each branch casts both arguments to the type its kind expects and compares one key with Kotlin's
 * compareValues, which orders null before any non-null value. Branches that pass obj2 first sort
 * in descending order. A kind used on elements of another type fails with ClassCastException.
 */
package app.obd.ui;

import android.bluetooth.BluetoothDevice;
import android.speech.tts.Voice;

import java.io.File;
import java.time.LocalDate;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.core.CommandParser;
import collections.ListUtils2;
import kotlin.Pair;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.internal.Intrinsics;
import org.json.JSONObject;
import text.StringUtils;

/** Holds many sort orders in one class; the kind picks which one compare() applies. */
public final class SortKeyComparator implements Comparator {
    /**
     * Fixed per instance; kinds 0 to 28 have their own branches, and any other value takes the
     * default.
     */
    public final int kind;

    public SortKeyComparator(int i) {
        this.kind = i;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                // Kinds 0 and 1 are the same: the longest value after
                // CommandParser.normalizeArabic comes first, so a 7-character value sorts before a
                // 4-character one.
                return ComparisonsKt.compareValues(CommandParser.normalizeArabic((String) ((Map.Entry) obj2).getValue()).length(), CommandParser.normalizeArabic((String) ((Map.Entry) obj).getValue()).length());
            case 1:
                return ComparisonsKt.compareValues(CommandParser.normalizeArabic((String) ((Map.Entry) obj2).getValue()).length(), CommandParser.normalizeArabic((String) ((Map.Entry) obj).getValue()).length());
            case 2:
                return ComparisonsKt.compareValues((Integer) ((Map.Entry) obj).getKey(), (Integer) ((Map.Entry) obj2).getKey());
            case 3:
                // Kinds 3, 7 and 19 put the latest endedAt first.
                return ComparisonsKt.compareValues(((TripRecord) obj2).endedAt, ((TripRecord) obj).endedAt);
            case 4:
                return ComparisonsKt.compareValues(((MaintenanceDue) ((Pair) obj2).getSecond()).state, ((MaintenanceDue) ((Pair) obj).getSecond()).state);
            case 5:
                // Kinds 5 and 20 put the newest FuelEntry timestamp first; kinds 12 and 13 put the
                // oldest first.
                return ComparisonsKt.compareValues(((FuelEntry) obj2).timestamp, ((FuelEntry) obj).timestamp);
            case 6:
                return ComparisonsKt.compareValues((Long) ((Map.Entry) obj2).getKey(), (Long) ((Map.Entry) obj).getKey());
            case 7:
                return ComparisonsKt.compareValues(((TripRecord) obj2).endedAt, ((TripRecord) obj).endedAt);
            case 8:
                return ComparisonsKt.compareValues(((EngineFormula) obj).offset, ((EngineFormula) obj2).offset);
            case 9:
                return ComparisonsKt.compareValues(((Voice) obj).getName(), ((Voice) obj2).getName());
            case 10:
                return ComparisonsKt.compareValues(((CodeStat) obj2).last, ((CodeStat) obj).last);
            case 11:
                // Names are lowercased with Locale.ROOT, so case is ignored and the order does not
                // depend on the device language: "a.txt" sorts before "B.txt".
                Intrinsics.checkNotNullExpressionValue(((File) obj).getName(), "getName(...)");
                Locale locale = Locale.ROOT;
                String lowerCase = ((File) obj).getName().toLowerCase(locale);
                Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
                String lowerCase2 = ((File) obj2).getName().toLowerCase(locale);
                Intrinsics.checkNotNullExpressionValue(lowerCase2, "toLowerCase(...)");
                return ComparisonsKt.compareValues(lowerCase, lowerCase2);
            case 12:
                return ComparisonsKt.compareValues(((FuelEntry) obj).timestamp, ((FuelEntry) obj2).timestamp);
            case 13:
                return ComparisonsKt.compareValues(((FuelEntry) obj).timestamp, ((FuelEntry) obj2).timestamp);
            case 14:
                return ComparisonsKt.compareValues(((FuelPeriod) obj2).start, ((FuelPeriod) obj).start);
            case 15:
                return ComparisonsKt.compareValues(((HealthResult) obj2).grade, ((HealthResult) obj).grade);
            case 16:
                // The longest String key comes first.
                return ComparisonsKt.compareValues(((String) ((Map.Entry) obj2).getKey()).length(), ((String) ((Map.Entry) obj).getKey()).length());
            case 17:
                BluetoothDevice bluetoothDevice = (BluetoothDevice) obj;
                // A device with no name uses its address as its sort key.
                String name = bluetoothDevice.getName();
                if (name == null) {
                    name = bluetoothDevice.getAddress();
                }
                BluetoothDevice bluetoothDevice2 = (BluetoothDevice) obj2;
                String name2 = bluetoothDevice2.getName();
                if (name2 == null) {
                    name2 = bluetoothDevice2.getAddress();
                }
                return ComparisonsKt.compareValues(name, name2);
            case 18:
                return ComparisonsKt.compareValues(((FuelInterval) obj2).endedAt, ((FuelInterval) obj).endedAt);
            case 19:
                return ComparisonsKt.compareValues(((TripRecord) obj2).endedAt, ((TripRecord) obj).endedAt);
            case 20:
                return ComparisonsKt.compareValues(((FuelEntry) obj2).timestamp, ((FuelEntry) obj).timestamp);
            case 21:
                // Sorts sensor ids by their translated display text: SensorNames.getLabel, or
                // SensorTable.describe when that returns null, passed through
                // Translator.translate.
                int intValue = ((Number) obj).intValue();
                boolean z = Translator.translationEnabled;
                String str = SensorNames.getLabel(intValue);
                if (str == null) {
                    str = SensorTable.describe(intValue);
                }
                String translate = Translator.translate(str);
                int intValue2 = ((Number) obj2).intValue();
                String str2 = SensorNames.getLabel(intValue2);
                if (str2 == null) {
                    str2 = SensorTable.describe(intValue2);
                }
                return ComparisonsKt.compareValues(translate, Translator.translate(str2));
            case 22:
                // The latest date comes first.
                return ComparisonsKt.compareValues((LocalDate) obj2, (LocalDate) obj);
            case 23:
                return ComparisonsKt.compareValues(((TripRecord) obj2).startedAt, ((TripRecord) obj).startedAt);
            case 24:
                // Groups are ordered by the upper-case hex of the header taken from the first pair
                // in each group's list; Locale.US keeps the upper-casing the same whatever the
                // device language.
                return ComparisonsKt.compareValues(StringUtils.bytesToHex(((CustomPidDefinition) ((Pair) ListUtils2.first((List) ((Map.Entry) obj).getValue())).getSecond()).header).toString().toUpperCase(Locale.US), StringUtils.bytesToHex(((CustomPidDefinition) ((Pair) ListUtils2.first((List) ((Map.Entry) obj2).getValue())).getSecond()).header).toString().toUpperCase(Locale.US));
            case 25:
                // Kinds 25 and 27 put route points oldest first.
                return ComparisonsKt.compareValues(((RoutePoint) obj).timestamp, ((RoutePoint) obj2).timestamp);
            case 26:
                // The most recently modified file comes first; lastModified returns 0 for a
                // missing file, so such files sort last.
                return ComparisonsKt.compareValues(((File) obj2).lastModified(), ((File) obj).lastModified());
            case 27:
                return ComparisonsKt.compareValues(((RoutePoint) obj).timestamp, ((RoutePoint) obj2).timestamp);
            case 28:
                // optLong gives 0 when created_at is absent, so those objects come first in this
                // ascending order.
                return ComparisonsKt.compareValues(((JSONObject) obj).optLong("created_at"), ((JSONObject) obj2).optLong("created_at"));
            default:
                // Any other kind sorts pairs in ascending order by their Long first element.
                return ComparisonsKt.compareValues((Long) ((Pair) obj).getFirst(), (Long) ((Pair) obj2).getFirst());
        }
    }
}
