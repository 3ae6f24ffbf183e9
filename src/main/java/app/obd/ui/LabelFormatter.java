/*
 * Builds one-line display labels for list and settings screens. The mode field picks the
 * behaviour, and useEnglish picks English or Arabic text. Each branch casts its argument to the
 * type that mode expects, so a value of the wrong type throws ClassCastException. Modes 0 to 5 and
 * the default branch return strings, while mode 6 instead edits a settings object and returns
 * Unit.
 */
package app.obd.ui;

import com.meldarel.obd.MainActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.SequencesKt;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.collections.EmptyList;
import collections.ListUtils;
import formatter.TextFormatter;
import functions.Transform;
import sequences.Identity;
import sequences.MappedSequence;
import templates.MessageFormatter;

public final class LabelFormatter implements Transform {
    public final int mode;
    public final boolean useEnglish;

    public LabelFormatter(int mode, boolean useEnglish) {
        this.mode = mode;
        this.useEnglish = useEnglish;
    }

    @Override
    public final Object apply(Object value) {
        switch (this.mode) {
            case 0: {
                GaugeConfig gauge = (GaugeConfig) value;
                Intrinsics.checkNotNullParameter(gauge, "g");
                // The translated title wins, and a null one falls back to the sensor description
                // for the gauge's pid.
                String title = Translator.translateNullable(gauge.title);
                if (title == null) {
                    title = SensorTable.describe(gauge.pid);
                }
                String lowLabel = this.useEnglish ? "Low: " : "أدنى: ";
                Number alarmLow = gauge.alarmLow;
                // A null alarm bound is shown as "—", so a gauge with only a high alarm still gets
                // both the Low and High parts.
                String lowText = alarmLow != null ? AssistantHelper.formatDecimal(1, alarmLow.doubleValue()) : "—";
                String prefix = TextFormatter.concat5(title, " • ", lowLabel, lowText, " • ");
                boolean english = this.useEnglish;
                String highLabel = english ? "High: " : "أعلى: ";
                Number alarmHigh = gauge.alarmHigh;
                String label = TextFormatter.concat3(prefix, highLabel, alarmHigh != null ? AssistantHelper.formatDecimal(1, alarmHigh.doubleValue()) : "—");
                return label;
            }
            case 1: {
                String code = (String) value;
                Intrinsics.checkNotNull(code);
                BilingualTitle entry = DtcCatalog.lookup(code);
                String title = null;
                if (entry != null) {
                    title = this.useEnglish ? entry.englishText : entry.arabicText;
                }
                // The code is replaced only when the catalog has an entry with text in the chosen
                // language. An unknown code such as P0300 with no entry, or an entry with null
                // text for this language, comes back unchanged.
                String described = title != null ? TextFormatter.join3(code, " — ", title) : null;
                if (described != null) {
                    code = described;
                }
                return code;
            }
            case 2: {
                Pair pair = (Pair) value;
                Intrinsics.checkNotNullParameter(pair, "<destruct>");
                MaintenanceItem maintenanceItem = (MaintenanceItem) pair.getFirst();
                MaintenanceDue maintenanceDue = (MaintenanceDue) pair.getSecond();
                String statusIcon;
                // Due states 0, 1 and 2 map to green, orange and red circles, and any other state
                // shows a white one.
                switch (maintenanceDue.state) {
                    case 0:
                        statusIcon = "🟢";
                        break;
                    case 1:
                        statusIcon = "🟠";
                        break;
                    case 2:
                        statusIcon = "🔴";
                        break;
                    default:
                        statusIcon = "⚪";
                        break;
                }
                String name = maintenanceItem.name;
                Number kmLeft = maintenanceDue.kmLeft;
                // Kilometres left take priority: when kmLeft is set, days are ignored and the line
                // ends with the distance, formatted in the US locale, followed by " km".
                if (kmLeft != null) {
                    String distance = String.format(Locale.US, TextFormatter.surroundInt(0, "%.", "f"), Arrays.copyOf(new Object[]{kmLeft.doubleValue()}, 1)).concat(" km");
                    if (distance != null) {
                        return MessageFormatter.concat5(statusIcon, " ", name, ": ", distance);
                    }
                }
                boolean english = this.useEnglish;
                Number daysLeft = maintenanceDue.daysLeft;
                // longValue truncates, so 12.7 days left shows as 12. With neither distance nor
                // days set, the line asks the user to set a maintenance schedule.
                String remaining = daysLeft != null ? daysLeft.longValue() + " " + (english ? "days" : "يوم") : english ? "Set a maintenance schedule in the app" : "اضبط موعد الصيانة داخل التطبيق";
                return MessageFormatter.concat5(statusIcon, " ", name, ": ", remaining);
            }
            case 3: {
                Map.Entry<Long, ? extends List<? extends JSONObject>> entry = (Map.Entry) value;
                Intrinsics.checkNotNullParameter(entry, "<destruct>");
                // The key is a millisecond timestamp, and the value is the list of report objects
                // grouped under it.
                long timestamp = ((Number) entry.getKey()).longValue();
                Iterable<JSONObject> reports = (List) entry.getValue();
                ArrayList allCodes = new ArrayList();
                for (JSONObject report : reports) {
                    JSONObject codesObject = report.optJSONObject("codes");
                    // A report without a "codes" object adds nothing. Otherwise each key of that
                    // object is mapped through the extractor, and the results are collected.
                    List reportCodes = codesObject != null ? SequencesKt.toList(new MappedSequence(SequencesKt.asSequence(codesObject.keys()), new JsonExtractor(codesObject, 0), Identity.INSTANCE)) : null;
                    if (reportCodes == null) {
                        reportCodes = EmptyList.INSTANCE;
                    }
                    // Codes from all reports are appended in order, so a code found in two reports
                    // is listed twice.
                    CollectionsKt.addAll(allCodes, reportCodes);
                }
                List<String> codes = CollectionsKt.toList(allCodes);
                // The header uses the device's default locale and time zone. An empty code list
                // gives the no-fault message; otherwise the codes follow a warning sign, joined by
                // commas.
                return TextFormatter.join3(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(timestamp)), "\n", codes.isEmpty() ? this.useEnglish ? "✓ No fault codes" : "✓ لا توجد أعطال" : "⚠ ".concat(ListUtils.joinToString(codes, ", ", null, null, null, 62)));
            }
            case 4: {
                String item = (String) value;
                Intrinsics.checkNotNullParameter(item, "item");
                String itemName = MainActivity.settingLabel(item, this.useEnglish);
                // Only the "location" setting gets the route and radar reason, and every other
                // item gets the car-connection reason.
                return MessageFormatter.concat4("• ", itemName, this.useEnglish ? " is off" : " متوقف", item.equals("location") ? this.useEnglish ? " — needed for the trip route and radar" : " — محتاجينه لمسار الرحلة والرادار" : this.useEnglish ? " — your car connects with it" : " — تتصل به سيارتك");
            }
            case 5: {
                int targetPid = ((Integer) value).intValue();
                return PidCatalog.describePid(targetPid, this.useEnglish);
            }
            case 6: {
                JSONObject settings = (JSONObject) value;
                Intrinsics.checkNotNullParameter(settings, "it");
                // The useEnglish field is written as the value of maintenanceNotifications, so in
                // this mode the flag acts as an on/off switch rather than a language choice.
                try {
                    // The passed object is changed in place, and nothing is returned but
                    // Unit.INSTANCE.
                    settings.put("maintenanceNotifications", this.useEnglish);
                } catch (JSONException e) {
                    // rethrow always throws the JSONException itself, unwrapped; the outer throw
                    // only lets the compiler see that this branch ends.
                    throw rethrow(e);
                }
                return Unit.INSTANCE;
            }
            default: {
                PermissionItem it = (PermissionItem) value;
                Intrinsics.checkNotNullParameter(it, "it");
                return this.useEnglish ? it.titleEn : it.titleAr;
            }
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
