/*
 * Builds display strings in English or Arabic for three kinds of list item, chosen by kind, with
 * source holding the data each kind reads. Kind 0 formats one timed driving segment from a
 * JSONArray by index. Kind 1 formats a vehicle's renewal date from JSON stored in VehicleProfiles
 * preferences. Any other kind formats a counted label translated through a map of pairs. Any
 * exception, checked or not, escapes unwrapped through rethrow.
 */
package app.obd.ui;

import android.content.Context;

import app.dispatch.TypedHolder;
import app.text.TextFormatter;

import java.util.Map;

import kotlin.Pair;
import kotlin.text.StringsKt;
import org.json.JSONArray;
import org.json.JSONObject;

public final class SegmentLabelFormatter implements u1.l_2 {
    public final int kind;
    public final Object source;
    public final boolean english;

    public SegmentLabelFormatter(Object source, boolean english, int kind) {
        this.kind = kind;
        this.source = source;
        this.english = english;
    }

    @Override
    public final Object b(Object obj) {
        try {
            switch (kind) {
                case 0: {
                    JSONArray segments = (JSONArray) source;
                    boolean isEnglish = english;
                    int index = (Integer) obj;
                    JSONObject segment = segments.getJSONObject(index);
                    // Modes 1 and 2 are braking and mode 3 is a distance run; every other value,
                    // including a missing mode (optInt gives 0), is acceleration.
                    int mode = segment.optInt("mode");
                    String label;
                    if (mode == 1 || mode == 2) {
                        label = isEnglish ? "Braking" : "الكبح";
                    } else if (mode != 3) {
                        label = isEnglish ? "Acceleration" : "التسارع";
                    } else if (segment.optDouble("to") > 0.0d) {
                        label = TextFormatter.concat(isEnglish ? "Distance " : "مسافة ",
                                AssistantHelper.formatDecimal(0, segment.optDouble("to")), " m");
                    } else {
                        label = isEnglish ? "Quarter mile" : "ربع ميل";
                    }
                    // Only speed runs get the from → to range appended, giving a label such as
                    // "Braking • from → to km/h".
                    if (mode != 3) {
                        StringBuilder builder = TextFormatter.startBuilder(label, " • ", AssistantHelper.formatDecimal(0, segment.optDouble("from")), " → ", AssistantHelper.formatDecimal(0, segment.optDouble("to")));
                        builder.append(" km/h");
                        label = builder.toString();
                    }
                    String seconds = AssistantHelper.formatDecimal(3, segment.optDouble("seconds"));
                    String metres = AssistantHelper.formatDecimal(2, segment.optDouble("metres"));
                    String at = AssistantHelper.formatTimestamp(segment.optLong("at"));
                    // The result has two lines: the label, then seconds (formatDecimal with 3),
                    // metres (with 2) and the time taken from the at field.
                    return TextFormatter.appendAndBuild(TextFormatter.startBuilder(label, "\n", seconds, " s • ", metres), " m • ", at);
                }
                case 1: {
                    Context context = (Context) source;
                    boolean isEnglish = english;
                    Pair pair = (Pair) obj;
                    String id = (String) pair.getFirst();
                    String name = (String) pair.getSecond();
                    JSONObject json;
                    // A missing key, a null string, unparsable JSON or a failing prefs lookup all
                    // fall back to an empty object, so the date shows as not set instead of
                    // failing.
                    try {
                        TypedHolder holder = VehicleProfiles.cache;
                        String string = VehicleProfiles.getPrefs(context).getString("renewal:".concat(id), "{}");
                        if (string == null) {
                            string = "{}";
                        }
                        json = new JSONObject(string);
                    } catch (Exception e) {
                        json = new JSONObject();
                    }
                    String date = json.optString("date", "");
                    // A blank date, including one made only of spaces, is replaced by the no-date
                    // text in the chosen language.
                    if (StringsKt.isBlank(date)) {
                        date = isEnglish ? "no date set" : "لم يحدد تاريخ";
                    }
                    return name + ": " + date;
                }
                default: {
                    Map map = (Map) source;
                    boolean isEnglish = english;
                    Map.Entry entry = (Map.Entry) obj;
                    String label = (String) entry.getKey();
                    Integer count = (Integer) entry.getValue();
                    // Each pair holds the English text first and the Arabic text second. A key
                    // with no entry, or a null translation, is shown as the raw key followed by
                    // the count, as in "key 4".
                    Pair pair = (Pair) map.get(label);
                    if (pair != null) {
                        String translated = (String) (isEnglish ? pair.getFirst() : pair.getSecond());
                        if (translated != null) {
                            label = translated;
                        }
                    }
                    return label + " " + count;
                }
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw ((T) throwable);
    }
}
