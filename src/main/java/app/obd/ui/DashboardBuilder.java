/*
 * Function1 whose behavior is picked by mode. Mode 0 takes a profile JSONObject and collects the
 * (ecu, pid) pairs already on its dashboards. It passes them with the owner map to
 * PidListBuilder.buildPidList, groups the returned pairs by ECU, and appends dashboards of up to
 * 12 gauges each before VinProfiles.fillProfileDashboards runs. Mode 1 formats a numbered step
 * line with a done, current or pending mark, and mode 2 starts a TaskRunnable on a new thread for
 * the chosen key. Any other mode, such as the 3 set by the three-argument constructor, hands a
 * UiTask to the owner activity's worker.
 */
package app.obd.ui;

import android.content.Context;

import com.meldarel.obd.MainActivity;
import com.meldarel.obd.SupportChatActivity;

import app.core.PidListBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;
import org.json.JSONArray;
import org.json.JSONObject;

public final class DashboardBuilder implements kotlin.jvm.functions.Function1 {
    public final int mode;
    public final Object owner;
    public final Object label;
    public final Object payload;

    /**
     * Builds the mode 3 variant: invoke then expects a Function1 callback and queues a UiTask
     * carrying this status key and payload.
     */
    public DashboardBuilder(SupportChatActivity owner, String statusKey, JSONObject payload) {
        this.mode = 3;
        this.owner = owner;
        this.label = statusKey;
        this.payload = payload;
    }

    /**
     * Field meaning depends on mode. For 0, owner is the map given to buildPidList, label is the
     * fallback ECU and payload is the Context. For 1, owner is an IntRef holding the current step,
     * label is extra text for step 1 and payload is the list of step names. For 2, owner is the
     * key list, label is the callback and payload is the activity.
     */
    public DashboardBuilder(Object owner, Object payload, Object label, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.payload = payload;
        this.label = label;
    }

    @Override
    public final Object invoke(Object arg) {
        try {
            switch (this.mode) {
                case 0: {
                    JSONObject p = (JSONObject) arg;
                    Intrinsics.checkNotNullParameter(p, "p");
                    JSONArray dashboards = p.optJSONArray("dashboards");
                    // A profile without a dashboards array gets an empty one stored on it, so
                    // later appends land in the profile itself.
                    if (dashboards == null) {
                        dashboards = new JSONArray();
                        p.put("dashboards", dashboards);
                    }
                    // Pairs already shown on the profile's dashboards; buildPidList receives this
                    // set together with the owner map.
                    Set<Pair> existing = new LinkedHashSet<>();
                    for (int i = 0; i < dashboards.length(); ++i) {
                        JSONObject dashboard = dashboards.optJSONObject(i);
                        if (dashboard == null) continue;
                        JSONArray gauges = dashboard.optJSONArray("gauges");
                        if (gauges == null) continue;
                        for (int j = 0; j < gauges.length(); ++j) {
                            JSONObject gauge = gauges.optJSONObject(j);
                            if (gauge == null) continue;
                            String s = gauge.optString("ecu");
                            // For a gauge ecu where StringsKt.isBlank holds, label is used as the ecu.
                            if (StringsKt.isBlank(s)) {
                                s = (String) this.label;
                            }
                            // optInt yields 0 when pid is missing or not numeric, so such a gauge
                            // adds an (ecu, 0) pair.
                            Integer pid = gauge.optInt("pid");
                            existing.add(new Pair(s, pid));
                        }
                    }
                    List built = PidListBuilder.buildPidList((Map) this.owner, existing);
                    // LinkedHashMap keeps ECUs in the order they first appear in the built list,
                    // and that order decides the order in which dashboards are appended.
                    LinkedHashMap<String, List> byEcu = new LinkedHashMap<>();
                    for (Object item : built) {
                        String ecu = (String) ((Pair) item).getFirst();
                        List list2 = byEcu.get(ecu);
                        if (list2 == null) {
                            list2 = new ArrayList<>();
                            byEcu.put(ecu, list2);
                        }
                        list2.add(item);
                    }
                    for (Map.Entry<String, List> m : byEcu.entrySet()) {
                        String ecu2 = m.getKey();
                        // Splits the ECU's gauges into pages of 12
                        Iterator pages = CollectionsKt.chunked(m.getValue(), 12).iterator();
                        // pageIndex counts from 0, while pageNumber is 1-based and appears in the
                        // name. For example, 30 pairs for ECU 7E8 give pages of 12, 12 and 6 named
                        // "ECU 7E8 • 1" to "ECU 7E8 • 3".
                        int pageIndex = 0;
                        while (pages.hasNext()) {
                            List pageItems = (List) pages.next();
                            int pageNumber = pageIndex + 1;
                            // Guard for the index counter; it only trips if the int wraps to a
                            // negative value.
                            if (pageIndex < 0) {
                                CollectionsKt.throwIndexOverflow();
                                throw null;
                            }
                            // Pages are appended only while fewer than 200 dashboards exist; once
                            // the cap is reached, the remaining pages are skipped even though the
                            // loop still walks through them.
                            if (dashboards.length() < 200) {
                                JSONObject dashboard = new JSONObject().put("name", "ECU " + ecu2 + " \u2022 " + pageNumber).put("columns", 2);
                                JSONArray gauges = new JSONArray();
                                for (Object item : pageItems) {
                                    int pid = ((Number) ((Pair) item).getSecond()).intValue();
                                    // Each gauge gets a fresh random UUID as its id and style 8
                                    // for pid 31, 0 otherwise. showScale is true only when
                                    // SensorTable.find returns a non-null entry for the pid.
                                    gauges.put(
                                        new JSONObject()
                                            .put("pid", pid)
                                            .put("ecu", ecu2)
                                            .put("id", UUID.randomUUID().toString())
                                            .put("style", pid == 31 ? 8 : 0)
                                            .put("showScale", SensorTable.find(pid) != null)
                                    );
                                }
                                // put returns the same dashboard object, so the gauges array is
                                // attached before the dashboard goes into the list.
                                dashboards.put(dashboard.put("gauges", gauges));
                            }
                            pageIndex = pageNumber;
                        }
                    }
                    Object makers = VinProfiles.wmiMakers;
                    // Runs after the ECU pages are added, so it sees the profile with them already
                    // in place.
                    VinProfiles.fillProfileDashboards((Context) this.payload, p);
                    return Unit.INSTANCE;
                }

                case 1: {
                    int it = ((Integer) arg).intValue();
                    List order = MainActivity.PRIMARY_PIDS;
                    int current = ((Ref.IntRef) this.owner).element;
                    // Example: with current 2, steps 0 and 1 get the check mark, step 2 the play
                    // mark and step 3 the empty circle; the number shown is it + 1.
                    String mark = it < current ? "\u2713" : (it == current ? "\u25b6" : "\u25cb");
                    // Only step 1 carries the extra label text, on a new line.
                    String detail = it == 1 ? "\n".concat((String) this.label) : "";
                    return mark + " " + (it + 1) + ". " + ((List) this.payload).get(it) + detail;
                }

                case 2: {
                    int it = ((Integer) arg).intValue();
                    List order = MainActivity.PRIMARY_PIDS;
                    String key = (String) ((List) this.owner).get(it);
                    VehicleSelectionCallback cb = (VehicleSelectionCallback) this.label;
                    MainActivity app2 = (MainActivity) this.payload;
                    // The task runs on its own thread, so invoke returns Unit without waiting for
                    // it.
                    Thread thread = new Thread(new TaskRunnable(app2, key, cb, 10));
                    thread.start();
                    return Unit.INSTANCE;
                }
            }
            // Reached for any mode other than 0, 1 or 2; arg must be the completion callback.
            kotlin.jvm.functions.Function1 done = (kotlin.jvm.functions.Function1) arg;
            int noValue = SupportChatActivity.NO_VALUE;
            // The callback travels inside the UiTask passed to the activity's worker.execute, so
            // it runs wherever that worker runs, not on the calling thread.
            Intrinsics.checkNotNullParameter(done, "done");
            ((SupportChatActivity) this.owner).worker.execute(
                new UiTask((SupportChatActivity) this.owner, (String) this.label, (JSONObject) this.payload, done, 12)
            );
            return Unit.INSTANCE;
        }
        catch (Throwable throwable) {
            // Any failure, checked or not, propagates unchanged through rethrow.
            throw DashboardBuilder.rethrow(throwable);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        // The cast to T is erased, so the original throwable is thrown as it is; the
        // RuntimeException return type only lets callers write throw.
        throw (T) throwable;
    }
}
