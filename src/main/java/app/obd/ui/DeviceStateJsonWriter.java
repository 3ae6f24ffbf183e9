/*
 * Fills a JSONObject with fields from the BaseState it was built with, the field set chosen by
 * kind. It can write the adapter protocol and name, a connected state with counts of declared PIDs
 * and ECUs, a failed state with a reason cut to 400 characters, the last adapter key, or the
 * protocol number. Kind 4 instead adds a header to a noBatchEcus array without repeating it. Each
 * case casts source to the type it expects, so kind and source's type must match. Every case
 * changes the passed object in place and returns Kotlin's Unit.
 */
package app.obd.ui;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import org.json.JSONArray;
import org.json.JSONObject;

public final class DeviceStateJsonWriter implements u1.l_2 {
    public final int kind;
    public final BaseState source;

    public DeviceStateJsonWriter(BaseState baseState, int i) {
        this.kind = i;
        this.source = baseState;
    }

    @Override
    public final Object b(Object obj) {
        try {
            switch (this.kind) {
                case 0:
                    JSONObject json = (JSONObject) obj;
                    Intrinsics.checkNotNullParameter(json, "it");
                    AdapterInfo adapterInfo = (AdapterInfo) this.source;
                    json.put("protocol", adapterInfo.protocol).put("adapter", adapterInfo.adapter);
                    return Unit.INSTANCE;
                case 1:
                    JSONObject json2 = (JSONObject) obj;
                    Intrinsics.checkNotNullParameter(json2, "it");
                    // put returns the same JSONObject, so the chained puts below write into json2
                    // itself.
                    JSONObject connectedJson = json2.put("state", "connected");
                    Capabilities capabilities = (Capabilities) this.source;
                    ArrayList allPids = j1.l_2.m(capabilities.byEcu.values());
                    ArrayList declaredPids = new ArrayList();
                    // Values that are multiples of 32 are dropped, and distinct then makes a value
                    // repeated across ECUs count once. Example: values [1, 32, 5, 1] keep [1, 5,
                    // 1], giving declared 2.
                    for (Object pid : allPids) {
                        if (((Number) pid).intValue() % 32 != 0) {
                            declaredPids.add(pid);
                        }
                    }
                    // ecus is the number of entries in byEcu, counted even for entries that
                    // contribute no declared values.
                    connectedJson.put("declared", CollectionsKt.distinct(declaredPids).size()).put("ecus", capabilities.byEcu.size());
                    return Unit.INSTANCE;
                case 2:
                    JSONObject json3 = (JSONObject) obj;
                    Intrinsics.checkNotNullParameter(json3, "it");
                    // StringsKt.take keeps at most the first 400 characters, so longer failure
                    // text is cut there and shorter text is written whole.
                    json3.put("state", "failed").put("reason", StringsKt.take(((TextFailure) this.source).text, 400));
                    return Unit.INSTANCE;
                case 3:
                    JSONObject json4 = (JSONObject) obj;
                    Intrinsics.checkNotNullParameter(json4, "it");
                    AdapterKey adapterKey = (AdapterKey) this.source;
                    // The enum constant's name is written, not its ordinal.
                    json4.put("lastAdapterKind", adapterKey.kind.name()).put("lastAdapterName", adapterKey.name);
                    return Unit.INSTANCE;
                case 4:
                    JSONObject prefs = (JSONObject) obj;
                    Intrinsics.checkNotNullParameter(prefs, "p");
                    BaseState noBatch = this.source;
                    // A missing noBatchEcus array is created and stored on prefs first, so the put
                    // below lands in the object prefs holds.
                    JSONArray jSONArray = prefs.optJSONArray("noBatchEcus");
                    if (jSONArray == null) {
                        jSONArray = new JSONArray();
                        prefs.put("noBatchEcus", jSONArray);
                    }
                    y1.b_2 indices = x0.u0_2.m(0, jSONArray.length());
                    boolean z = indices instanceof Collection;
                    // An empty Collection skips straight to adding. Otherwise each value the
                    // iterator yields is used as an index into the array, and an entry equal to
                    // the header returns early, so this call never adds a header already present.
                    if (!z || !((Collection) indices).isEmpty()) {
                        Iterator it = indices.iterator();
                        while (true) {
                            y1.c indexIterator = (y1.c) it;
                            if (!indexIterator.hasNext()) {
                                break;
                            }
                            if (Intrinsics.areEqual(jSONArray.optString(indexIterator.a()), ((NoBatchHeader) noBatch).header)) {
                                return Unit.INSTANCE;
                            }
                        }
                    }
                    jSONArray.put(((NoBatchHeader) noBatch).header);
                    return Unit.INSTANCE;
                default:
                    JSONObject json5 = (JSONObject) obj;
                    Intrinsics.checkNotNullParameter(json5, "it");
                    json5.put("protocolNumber", ((ObdProtocol) this.source).number);
                    return Unit.INSTANCE;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as JSONException) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown unchanged with
        // its own type and stack trace; the RuntimeException return type only lets callers write
        // throw rethrow(...).
        throw (T) thrown;
    }
}
