/*
 * Adapts one JSONObject into a u1.l_2 function whose b() takes a key or other object and returns a
 * value read from that object. Kinds 0, 6 and the default read a required string array, and kind 3
 * reads an optional one. Kinds 2 and 4 turn a numeric key into a Pair, or null for filtering, kind
 * 1 formats one labelled line, and kind 5 tests whether another object has the same "id". Checked
 * JSON errors leave b() through sneakyThrow as unchecked throwables.
 */
package app.obd.ui;

import com.meldarel.obd.VehicleToolsActivity;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import org.json.JSONArray;
import org.json.JSONObject;

// Reads a value out of the wrapped JSON object; the kind selects which conversion runs.
public final class JsonExtractor implements u1.l_2 {
    /**
     * Chosen at construction. Every value outside 0 to 5 takes the default branch, which behaves
     * like kinds 0 and 6.
     */
    public final int kind;
    public final JSONObject json;

    public JsonExtractor(JSONObject jSONObject, int i) {
        this.kind = i;
        this.json = jSONObject;
    }

    @Override
    public final Object b(Object obj) {
        try {
            switch (this.kind) {
                case 0:
                    // getJSONArray throws JSONException when the key is missing or not an array,
                    // and getString throws on a null element. A bad array therefore fails the
                    // whole call instead of producing a partial list.
                    JSONArray jSONArray = this.json.getJSONArray((String) obj);
                    y1.b_2 indices = x0.u0_2.m(0, jSONArray.length());
                    ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(indices, 10));
                    Iterator it = indices.iterator();
                    // collectionSizeOrDefault presizes the list from indices when it is a
                    // Collection and falls back to 10 otherwise. Each step reads the element at
                    // the position the iterator yields.
                    while (((y1.c) it).c) {
                        arrayList.add(jSONArray.getString(((y1.c) it).a()));
                    }
                    return arrayList;
                case 1:
                    Pair pair = (Pair) obj;
                    Intrinsics.checkNotNullParameter(pair, "<destruct>");
                    String str = (String) pair.getFirst();
                    String str2 = (String) pair.getSecond();
                    // A missing key yields the empty string here, and the text is replaced by a
                    // dash when StringsKt.isBlank holds for it. The result reads "label: value", with the
                    // label taken from pair.getSecond().
                    String text = this.json.optString(str);
                    if (StringsKt.isBlank(text)) {
                        text = "—";
                    }
                    return str2 + ": " + text;
                case 2:
                    String str3 = (String) obj;
                    Intrinsics.checkNotNull(str3);
                    // For key "7" holding {"v": 12.5, "at": 1000}, the result is Pair(7,
                    // Reading(12.5, 1000)). Key "abc" or a missing entry gives null.
                    Integer keyNumber = StringsKt.toIntOrNull(str3);
                    JSONObject entry = this.json.optJSONObject(str3);
                    Double value = entry != null ? Double.valueOf(entry.optDouble("v", Double.NaN)) : null;
                    long at = entry != null ? entry.optLong("at", 0L) : 0L;
                    // An entry survives only with a key that StringsKt.toIntOrNull turns into a number, a finite
                    // "v" and a positive "at". A missing "v" reads as NaN, so it is rejected too;
                    // null tells the caller to drop the entry.
                    if (keyNumber == null || value == null || Double.isInfinite(value.doubleValue()) || Double.isNaN(value.doubleValue()) || at <= 0) {
                        return null;
                    }
                    return new Pair(keyNumber, new Reading(value.doubleValue(), at));
                case 3:
                    // optJSONArray returns null for a missing or non-array key instead of
                    // throwing, and optString turns every element, null included, into text. This
                    // kind therefore does not throw on a missing key or odd elements.
                    JSONArray array = this.json.optJSONArray((String) obj);
                    Object result = null;
                    if (array != null) {
                        y1.b_2 indices2 = x0.u0_2.m(0, array.length());
                        ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(indices2, 10));
                        Iterator it2 = indices2.iterator();
                        while (((y1.c) it2).c) {
                            arrayList2.add(array.optString(((y1.c) it2).a()));
                        }
                        result = arrayList2;
                    }
                    // With no array, the result is j1.r.a rather than null.
                    return result == null ? j1.r.a : result;
                case 4:
                    String str4 = (String) obj;
                    Intrinsics.checkNotNull(str4);
                    Integer keyNumber2 = StringsKt.toIntOrNull(str4);
                    // optInt with -1 as its default makes a missing or non-numeric value fail the
                    // positive test. For {"5": 3}, key "5" gives Pair(5, 3), while a value of 0 or
                    // a key like "x" gives null.
                    return (keyNumber2 == null || this.json.optInt(str4, -1) <= 0) ? null : new Pair(keyNumber2, Integer.valueOf(this.json.optInt(str4, -1)));
                case 5:
                    JSONObject jSONObject = (JSONObject) obj;
                    Intrinsics.checkNotNullParameter(jSONObject, "it");
                    // Both sides read "id" with optString, and the answer comes back as a boxed
                    // Boolean from a string equality test.
                    return Boolean.valueOf(Intrinsics.areEqual(jSONObject.optString("id"), this.json.optString("id")));
                case 6:
                    int i = VehicleToolsActivity.DEFAULT_KIND;
                    JSONArray jSONArray2 = this.json.getJSONArray((String) obj);
                    y1.b_2 indices3 = x0.u0_2.m(0, jSONArray2.length());
                    ArrayList arrayList3 = new ArrayList(CollectionsKt.collectionSizeOrDefault(indices3, 10));
                    Iterator it3 = indices3.iterator();
                    while (((y1.c) it3).c) {
                        arrayList3.add(jSONArray2.getString(((y1.c) it3).a()));
                    }
                    return arrayList3;
                default:
                    int i2 = VehicleToolsActivity.DEFAULT_KIND;
                    JSONArray jSONArray3 = this.json.getJSONArray((String) obj);
                    y1.b_2 indices4 = x0.u0_2.m(0, jSONArray3.length());
                    ArrayList arrayList4 = new ArrayList(CollectionsKt.collectionSizeOrDefault(indices4, 10));
                    Iterator it4 = indices4.iterator();
                    while (((y1.c) it4).c) {
                        arrayList4.add(jSONArray3.getString(((y1.c) it4).a()));
                    }
                    return arrayList4;
            }
        } catch (Throwable th) {
            // Every throwable, including the checked JSONException from the get calls, is rethrown
            // unchanged.
            throw sneakyThrow(th);
        }
    }

    // Rethrows checked exceptions such as JSONException without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
