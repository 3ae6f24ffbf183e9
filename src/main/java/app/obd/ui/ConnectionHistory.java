/*
 * Records connection attempts as JSON objects in an array stored in the preferences, and updates
 * the current attempt as events arrive. startAttempt must run first: it runs any waiting flush,
 * sets a fresh sessionId, clears seenKeys and appends the new entry. dispatch then routes events,
 * writing adapter, capability and failure details through withCurrentAttempt, which finds the
 * entry by sessionId, lets a DeviceStateJsonWriter change it and saves the whole array. All state
 * is static and shared by every caller.
 */
package app.obd.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.UUID;

import kotlin.collections.CollectionsKt;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.update.BackgroundTask2;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

// Keeps the last 100 connection attempts as a JSON array in the preferences.
public abstract class ConnectionHistory {

    private static final String FILE = "connectionHistory31";

    /**
     * The delayed task posted for new readings, or null when none is waiting; dispatch schedules a
     * new one only while this is null.
     */
    public static BackgroundTask2 pendingFlush;

    public static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Empty until the first startAttempt; withCurrentAttempt ignores changes while it is blank.
     */
    public static String sessionId = "";

    /**
     * Keys of the form ecu:pid seen in the current session; cleared per attempt so each reading
     * counts once per session.
     */
    public static final LinkedHashSet<String> seenKeys = new LinkedHashSet<>();

    public static JSONArray loadHistory(Context c) {
        // A missing key parses the default "[]"; unparsable text yields an empty array, and the
        // next write then replaces the stored text.
        try { return new JSONArray(VehicleProfiles.getPrefs(c).getString(FILE, "[]")); }
        catch (Exception e) { return new JSONArray(); }
    }

    public static void startAttempt(Context c, String profileId) throws JSONException {
        Intrinsics.checkNotNullParameter(profileId, "id");
        if (pendingFlush != null) {
            handler.removeCallbacks(pendingFlush);
            // Run now rather than dropped, after removing it from the handler so it cannot run a
            // second time later.
            pendingFlush.run();
        }
        pendingFlush = null;
    {
        ConnectionHistory.sessionId = UUID.randomUUID().toString();
        seenKeys.clear();

        JSONObject p = VehicleProfiles.getVehicleProfile(c, profileId);
        // Without a stored profile, vehicle falls back to the profile id and make, model, year,
        // adapter and transport to empty strings.
        JSONObject attempt = (new JSONObject()).put("id", sessionId).put("profile", profileId).put("vehicle", p != null ? p.optString("name") : profileId).put("make", p != null ? p.optString("make", "") : "").put("model", p != null ? p.optString("model", "") : "").put("year", p != null ? p.optString("year", "") : "").put("adapter", p != null ? p.optString("adapter", "") : "").put("transport", p != null ? p.optString("transport", "") : "").put("at", System.currentTimeMillis()).put("state", "attempt").put("declared", 0).put("received", 0);
        JSONArray old = loadHistory(c);
        JSONArray kept = new JSONArray();
        // Keeps at most the newest 99 old entries so that the array holds at most 100 with the new
        // one; example: 150 old entries give start 51, keeping indexes 51 to 149.
        int start = Math.max(0, old.length() - 99);

        for (int i = start; i < old.length(); ++i) kept.put(old.get(i));

        kept.put(attempt);
        VehicleProfiles.getPrefs(c).edit().putString(FILE, kept.toString()).apply();
    } }

    public static void dispatch(Context c, BaseState ev) { Intrinsics.checkNotNullParameter(c, "c");
      Intrinsics.checkNotNullParameter(ev, "e"); if (ev instanceof AdapterInfo) { withCurrentAttempt(c, new DeviceStateJsonWriter(ev, 0)); return; }

      if (ev instanceof Capabilities) { withCurrentAttempt(c, new DeviceStateJsonWriter(ev, 1)); return; }

      // A newly seen reading schedules one delayed flush.
      if (ev instanceof EcuReading) { EcuReading reading = (EcuReading) ev;

      // Only the first sighting of a key in this session, and only when no flush is waiting, posts
      // a flush one second later; further new keys within that second add no task.
      if (seenKeys.add(reading.ecu + ":" + reading.pid) && pendingFlush == null) { handler.postDelayed(pendingFlush = new BackgroundTask2(c.getApplicationContext(), 2), 1000L); }

      return; }

      if (ev instanceof RawReading) { RawReading raw = (RawReading) ev;

      if (seenKeys.add(raw.ecu + ":" + raw.pid) && pendingFlush == null) { handler.postDelayed(pendingFlush = new BackgroundTask2(c.getApplicationContext(), 2), 1000L); }

      return; }

      // A failure first runs any waiting flush immediately, then writes the failure into the
      // entry; event types not handled here are ignored.
      if (ev instanceof TextFailure) { if (pendingFlush != null) { handler.removeCallbacks(pendingFlush); pendingFlush.run(); }

      pendingFlush = null; withCurrentAttempt(c, new DeviceStateJsonWriter(ev, 2)); } }

    // Applies the change to the current session's entry and stores the history again.
    public static void withCurrentAttempt(Context c, Function1 mutate) { try { if (StringsKt.isBlank(sessionId)) return;
    { JSONArray arr = loadHistory(c);
      y1.b_2 range = x0.u0_2.m(0, arr.length());
      ArrayList entries = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(range, 10));
      Iterator indexes = range.iterator();
      while (((y1.c) indexes).c) { entries.add(arr.getJSONObject(((y1.c) indexes).a())); }
      Iterator iterator = entries.iterator();
      Object candidate;
      // Linear search for the entry whose id equals sessionId; if none matches, nothing is changed
      // or saved.
      do { if (!iterator.hasNext()) { candidate = null; break; } candidate = iterator.next(); } while (!Intrinsics.areEqual(((JSONObject) candidate).optString("id"), sessionId));
      JSONObject found = (JSONObject) candidate;
      if (found == null) return;
      // The found object is the one held in arr, so the change shows up in arr.toString() below.
      mutate.invoke(found);
      VehicleProfiles.getPrefs(c).edit().putString(FILE, arr.toString()).apply();
    } } catch (Throwable thrown) { throw rethrow(thrown); } }

    public static final void addLogLine(LinearLayout lay, Activity activity, String text) { TextView tv = new TextView(activity);
      tv.setText(text); tv.setTextSize(15.0F); tv.setTextColor(ThemeManager.current.text);
      tv.setPadding(0, 12, 0, 16); lay.addView(tv); }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The erased cast does no runtime check, and the RuntimeException return type lets callers
        // write throw rethrow(...) so the compiler treats that path as ending.
        throw (T) thrown;
    }
}
