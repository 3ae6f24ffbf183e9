/*
 * Keeps trip, fuel and live-odometer bookkeeping for the vehicle whose id is in activeTripId,
 * stored in SharedPreferences obtained through VehicleProfiles.getPrefs. updateTrip drives
 * everything and does real work at most once a second. Each tick it picks the adapter key with the
 * best fresh engine readings, turns speed into live odometer distance, estimates the fuel rate,
 * advances the FuelRecordBuilder in activeTrip, closes the trip once the engine stays off, and may
 * speak a health prompt. Every finished trip goes through saveTrip, which flushes the route,
 * writes GPS diagnostics, appends the trip to the stored history and may queue a report; stopTrip
 * and the tracking-off branch close trips the same way. All state sits in static fields that these
 * methods read and write without locking; only the report block in saveTrip takes a lock.
 */
package app.obd.ui;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.meldarel.obd.RouteRecorder;

import app.collections.CapacityUtils;
import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import app.collections.EmptyMap;
import kotlin.collections.EmptySet;
import app.collections.ListUtils2;
import app.collections.ListUtils3;
import app.core.FuelEntryJson;
import app.core.FuelRateEstimator;
import app.core.HealthEnabledParser;
import app.core.LocalizedNumberParser;
import app.core.LocationPermissionChecker;
import app.core.RouteRecording;
import app.core.RouteStore;
import app.joining.Joiner;
import app.math.MathUtils;
import app.obd.tasks.BoundedMap;
import app.obd.ui.strings.StringConcat;
import app.ranges.Progression;
import app.ranges.ProgressionIterator;
import app.ranges.StepRange;
import app.dispatch.TypedHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import kotlin.collections.MapsKt;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract holder of static members only; no member here uses instance state.
 */
public abstract class TripRecorder {
    /**
     * Decides through nextPrompt whether a health prompt is due; updateTrip passes it
     * elapsedRealtime, the fresh RPM, the filtered findings and the enabled supported PIDs.
     */
    public static ReplyTracker voiceAdvisor = new ReplyTracker();
    /**
     * Key suffix for every per-vehicle preference here (trip-counter-, trip-active-, trips-,
     * fuel-balance-, odometer-live-) and the id passed to VehicleProfiles.getVehicleProfile; an
     * empty value makes stopTrip return at once, and a blank one skips the live odometer update.
     */
    public static String activeTripId = "";
    /**
     * Holds the adapter key that updateTrip selected on its last tick; the next tick reads it back
     * as a fallback, and it is the key used to look up readings and supported PIDs.
     */
    public static String previousTripId = "";
    /**
     * Readable line naming the fuel input in use or the reason fuel cannot be computed; rewritten
     * on every tracking tick, in English when Translator.translationEnabled is set.
     */
    public static String fuelStatus = "";
    /**
     * Litre counter that only grows: each tick adds the builder's fuelLitres for that tick.
     * saveActiveTrip stores it as trip-counter-<id>, and fuel balances record it so later
     * consumption is the difference between two counter readings.
     */
    public static double tripLitres;
    /**
     * Builder for the trip in progress; while it is null updateTrip does no trip accounting and
     * getTripCounter falls back to the stored counter.
     */
    public static FuelRecordBuilder activeTrip;
    /**
     * elapsedRealtime of the last accepted updateTrip tick; the monotonic clock keeps the
     * one-second throttle unaffected by wall-clock changes.
     */
    public static long lastUpdateTime;
    /**
     * Wall-clock time of the last saveActiveTrip call; updateTrip saves again after 10 s, or
     * sooner if the clock has moved behind this value.
     */
    public static long lastSaveTime;

    /**
     * Records a known fuel amount as a JSON snapshot: litres = full × percent / 100, plus the
     * current time, the litre counter at that moment and the source label. Example: 40 % of a 50 L
     * tank stores 20 litres. A percent outside 0..100, any non-finite input or a tank size of zero
     * or less stores nothing. estimateFuelBalance later subtracts consumption measured against the
     * saved counter.
     */
    public static void saveFuelBalance(Context c, String id, double percent, double full, String source) {
        try {
            if (Double.isInfinite(percent) || Double.isNaN(percent) || 0.0d > percent || percent > 100.0d || Double.isInfinite(full) || Double.isNaN(full) || full <= 0.0d) {
                return;
            }
            VehicleProfiles.getPrefs(c).edit().putString("fuel-balance-" + id, new JSONObject().put("litres", full * percent / 100).put("at", System.currentTimeMillis()).put("counter", getTripCounter(c, id)).put("source", source).toString()).apply();
        } catch (Throwable thrown) {
            // JSONException from put is rethrown unchanged through sneakyThrow rather than
            // wrapped.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Persists the litre counter and, when the builder produces an in-progress record, that record
     * as JSON under trip-active-<id>. When build gives null the key is removed, so no stale
     * in-progress trip remains. Both writes share one editor and are applied together;
     * lastSaveTime is then set to the given time, which restarts updateTrip's 10 s save interval.
     */
    public static void saveActiveTrip(Context context, long now) {
        TripRecord trip;
        SharedPreferences.Editor putString = VehicleProfiles.getPrefs(context).edit().putString("trip-counter-" + activeTripId, String.valueOf(tripLitres));
        FuelRecordBuilder fuelRecordBuilder = activeTrip;
        if (fuelRecordBuilder != null) {
            trip = fuelRecordBuilder.build("جارية");
        } else {
            trip = null;
        }
        if (trip == null) {
            putString.remove("trip-active-" + activeTripId);
        } else {
            putString.putString("trip-active-" + activeTripId, tripToJson(trip).toString());
        }
        putString.apply();
        lastSaveTime = now;
    }

    /**
     * Returns a trip only when the id equals activeTripId, a builder exists, build yields a record
     * and that record passes isLongTrip; every other case gives null.
     */
    public static TripRecord findActiveTrip(String id) {
        TripRecord trip;
        if (id.equals(activeTripId)) {
            FuelRecordBuilder fuelRecordBuilder = activeTrip;
            if (fuelRecordBuilder != null) {
                trip = fuelRecordBuilder.build("جارية");
            } else {
                trip = null;
            }
            if (trip != null && trip.isLongTrip()) {
                return trip;
            }
        }
        return null;
    }

    /**
     * Ends the trip on demand. The record from buildAndReset, if any, goes through saveTrip with
     * the given reason. saveActiveTrip then runs while activeTrip is still set, so the counter and
     * whatever build now returns are written before the builder is dropped. Resetting
     * AssistantHelper.activeTripId and giving it a new 16-entry BoundedMap discards the last speed
     * sample, so the next tick starts distance integration from scratch.
     */
    public static void stopTrip(Context context, String reason) {
        TripRecord trip;
        if (activeTripId.length() == 0) {
            return;
        }
        FuelRecordBuilder fuelRecordBuilder = activeTrip;
        if (fuelRecordBuilder != null && (trip = fuelRecordBuilder.buildAndReset(reason)) != null) {
            saveTrip(context, trip);
        }
        saveActiveTrip(context, System.currentTimeMillis());
        activeTrip = null;
        AssistantHelper.activeTripId = "";
        AssistantHelper.tripCounterCache = new BoundedMap(16);
    }

    /**
     * Uses the in-memory counter only for the active id while a builder is live. Otherwise it
     * parses trip-counter-<id> from preferences, and a missing or unparsable value counts as 0.
     * Example: stored "12.5" returns 12.5, stored "abc" returns 0.0.
     */
    public static double getTripCounter(Context context, String id) {
        if (kotlin.jvm.internal.Intrinsics.areEqual(id, activeTripId) && activeTrip != null) {
            return tripLitres;
        }
        String string = VehicleProfiles.getPrefs(context).getString("trip-counter-" + id, "0");
        if (string != null) {
            Double parse = StringsKt.toDoubleOrNull(string);
            if (parse != null) {
                return parse;
            }
        }
        return 0.0d;
    }

    /**
     * Writes every TripRecord field under the keys that tripFromJson reads back.
     */
    public static JSONObject tripToJson(TripRecord t) {
        try {
            JSONObject put = new JSONObject().put("id", t.id).put("start", t.startedAt).put("end", t.endedAt).put("run", t.runMs).put("km", t.km).put("litres", t.litres).put("distanceMs", t.distanceMs).put("fuelMs", t.fuelMs).put("price", t.price).put("currency", t.currency).put("fuel", t.fuel).put("method", t.method).put("reason", t.reason).put("gaps", t.gapMs);
            Object maxSpeed = t.maxSpeed;
            // JSONObject.NULL keeps the maxSpeed key present with an explicit null, because
            // putting a Java null removes the key; tripFromJson turns it back into null.
            return put.put("maxSpeed", maxSpeed == null ? JSONObject.NULL : maxSpeed);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Converts Arabic-Indic and Extended Arabic-Indic digits (and the Arabic decimal separator) before parsing.
    public static Double parseNumber(String text) {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        int index = text.length();
        while (i < index) {
            int charAt = text.charAt(i);
            if (1632 <= charAt && charAt < 1642) {
                charAt = charAt - 1584;
            } else if (1776 <= charAt && charAt < 1786) {
                charAt = charAt - 1728;
            } else if (charAt == 1643) {
                charAt = 46;
            }
            sb.append((char) charAt);
            i++;
        }
        String sb2 = sb.toString();
        return StringsKt.toDoubleOrNull(sb2);
    }

    /**
     * Builds the PID set to poll from two independent switches. With tripTracking on it takes the
     * fixed base set plus at most one extra PID: the first value from StepRange(36, 43, 1), then
     * StepRange(52, 59, 1), that any set in AppState.byEcu contains. With healthVoice on it adds
     * LimitEvaluator.supportedPids and the pid of each reading from
     * ProfileRepository.enabledReadings. The result is the union of these two parts, either of
     * which may be empty.
     */
    public static LinkedHashSet<Integer> getEnabledPids(ContextWrapper c) {
        boolean tripTracking = VehicleProfiles.getPrefs(c).getBoolean("tripTracking", true);
        Set voicePids = EmptySet.INSTANCE;
        Set tripPids;
        if (tripTracking) {
            Set basePids = ListUtils3.setOf(new Integer[]{11, 12, 13, 15, 16, 47, 94, 68});
            Iterator iterator = ListUtils2.concat(new StepRange(36, 43, 1), new StepRange(52, 59, 1)).iterator();
            // first PID of these ranges that some adapter reports as supported
            Object extraPid = null;
            while (iterator.hasNext()) {
                Object candidate = iterator.next();
                int pid = ((Number) candidate).intValue();
                Collection supportedSets = ((Map) AppState.byEcu).values();
                // When AppState.byEcu has no entries, every candidate is skipped and no extra PID
                // is added.
                if (supportedSets != null && supportedSets.isEmpty()) {
                    continue;
                }
                boolean supported = false;
                for (Object supportedSet : supportedSets) {
                    if (((Set) supportedSet).contains(pid)) {
                        supported = true;
                        break;
                    }
                }
                if (supported) {
                    extraPid = candidate;
                    break;
                }
            }
            // Only the first supported candidate is added; if none is supported, an empty list
            // leaves the base set unchanged.
            tripPids = ListUtils3.plus(basePids, extraPid != null ? CollectionsKt.listOf(extraPid) : EmptyList.INSTANCE);
        } else {
            tripPids = voicePids;
        }
        if (VehicleProfiles.getPrefs(c).getBoolean("healthVoice", true)) {
            Iterable enabledReadings = ProfileRepository.enabledReadings();
            ArrayList arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(enabledReadings, 10));
            for (SensorSpec sensorSpec : (Iterable<SensorSpec>) enabledReadings) {
                arrayList.add(Integer.valueOf(sensorSpec.pid));
            }
            Set enabledPids = CollectionsKt.toSet(arrayList);
            voicePids = ListUtils3.plus(LimitEvaluator.supportedPids, enabledPids);
        }
        return ListUtils3.plus(tripPids, voicePids);
    }

    /**
     * id, start, end, run, km, litres, distanceMs and fuelMs are required and throw JSONException
     * when absent or of the wrong type. price, currency (default EGP), fuel (default p92), method,
     * reason and gaps (default 0) are optional.
     */
    public static TripRecord tripFromJson(JSONObject t) throws JSONException {
        String optString = t.getString("id");
        long j = t.getLong("start");
        long j2 = t.getLong("end");
        long j3 = t.getLong("run");
        double d = t.getDouble("km");
        double d2 = t.getDouble("litres");
        long j4 = t.getLong("distanceMs");
        long j5 = t.getLong("fuelMs");
        String str = "EGP";
        // price is null only when the key is missing; a stored JSON null or non-numeric text gives
        // a NaN price instead.
        Double valueOf = t.has("price") ? Double.valueOf(t.optDouble("price")) : null;
        String optString2 = t.optString("currency", str);
        String optString3 = t.optString("fuel", "p92");
        String optString4 = t.optString("method");
        String optString5 = t.optString("reason");
        long gaps = t.optLong("gaps", 0L);
        double optDouble = t.optDouble("maxSpeed", Double.NaN);
        // maxSpeed is kept only when it is finite and within 0..400; a JSON null read as NaN, or a
        // value of 450, both become null.
        Double maxSpeed = Double.isInfinite(optDouble) || Double.isNaN(optDouble) || !(0.0d <= optDouble)
                || !(optDouble <= 400.0d) ? null : Double.valueOf(optDouble);
        return new TripRecord(optString, j, j2, j3, d, d2, j4, j5, valueOf, optString2, optString3, optString4, optString5, gaps, maxSpeed);
    }

    /**
     * A record that cannot be parsed is skipped; an unreadable history comes back empty.
     */
    public static List loadTrips(Context c, String id) {
        try {
            JSONArray array = new JSONArray(VehicleProfiles.getPrefs(c).getString("trips-" + id, "[]"));
            Progression range = MathUtils.range(0, array.length());
            ArrayList arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(range, 10));
            Iterator it = range.iterator();
            while (((ProgressionIterator) it).hasNext) {
                try {
                    JSONObject jSONObject = array.getJSONObject(((ProgressionIterator) it).nextInt());
                    arrayList.add(tripFromJson(jSONObject));
                } catch (JSONException unused) {
                }
            }
            ArrayList arrayList2 = new ArrayList<>();
            for (Object obj : arrayList) {
                TripRecord tripRecord = (TripRecord) obj;
                // Besides records that fail to parse, records failing isLongTrip or with
                // non-finite km or litres are dropped, so callers see only numeric long trips, in
                // stored order.
                if (tripRecord.isLongTrip() && !Double.isInfinite(tripRecord.km) && !Double.isNaN(tripRecord.km)
                        && !Double.isInfinite(tripRecord.litres) && !Double.isNaN(tripRecord.litres)) {
                    arrayList2.add(obj);
                }
            }
            return arrayList2;
        } catch (Exception unused) {
            return EmptyList.INSTANCE;
        }
    }

    /**
     * Estimates the litres in the tank. It starts from the last saved balance, adds refuels
     * measured in litres of the default fuel's family logged at or after the balance time,
     * subtracts consumption since then as the growth of the litre counter, and clamps the result
     * to 0..tank size. Example: a 20 L balance at counter 10, a 30 L refuel and a counter now at
     * 12 give 20 + 30 − 2 = 48, clamped to a 45 L tank as 45. No profile, no valid tankLiters, no
     * stored balance or any exception gives null.
     */
    public static Double estimateFuelBalance(Context c, String id) {
        try {
            JSONObject vehicleProfile = VehicleProfiles.getVehicleProfile(c, id);
            if (vehicleProfile == null) {
                return null;
            }
            String optString = vehicleProfile.optString("tankLiters");
            Double parseNumber = parseNumber(optString);
            if (parseNumber == null) {
                return null;
            }
            double doubleValue = parseNumber.doubleValue();
            if (Double.isInfinite(doubleValue) || Double.isNaN(doubleValue) || !(doubleValue > 0.0d)) {
                return null;
            }
            String string = VehicleProfiles.getPrefs(c).getString("fuel-balance-" + id, null);
            if (string == null) {
                return null;
            }
            JSONObject balance = new JSONObject(string);
            String optString2 = vehicleProfile.optString("fuelDefault", "p92");
            FuelGrade findFuelById = FuelTypes.findFuelById(optString2);
            // refuels of the same fuel family since the balance was recorded
            ArrayList arrayList = new ArrayList<>();
            for (Object obj : FuelEntryJson.parseFuelEntries(vehicleProfile)) {
                FuelEntry fuelEntry = (FuelEntry) obj;
                if (fuelEntry.timestamp >= balance.getLong("at") && kotlin.jvm.internal.Intrinsics.areEqual(FuelTypes.findFuelById(fuelEntry.fuel).unit, "L") && kotlin.jvm.internal.Intrinsics.areEqual(FuelTypes.findFuelById(fuelEntry.fuel).family, findFuelById.family)) {
                    arrayList.add(obj);
                }
            }
            Iterator it = arrayList.iterator();
            double d2 = 0.0d;
            while (it.hasNext()) {
                d2 += ((FuelEntry) it.next()).quantity;
            }
            // A counter below the saved value counts as zero consumption, so it never adds fuel to
            // the estimate.
            return MathUtils.coerceIn(balance.getDouble("litres") + d2 - MathUtils.coerceAtLeast(getTripCounter(c, id) - balance.getDouble("counter"), 0.0d), 0.0d, doubleValue);
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * Finalises a finished trip; records failing isLongTrip are ignored. In order it flushes the
     * route recorder if it holds this trip's id, stores route diagnostics and resets the GPS
     * counters, and rewrites the trip history with the new record last. Then, under the
     * TripReportSender lock, it queues a summary when reports are enabled. Any throwable is
     * rethrown unchecked.
     */
    public static void saveTrip(Context context, TripRecord trip) {
        try {
            if (!trip.isLongTrip()) {
                return;
            }
            String id = trip.id;
            RouteRecorder routeRecorder = RouteRecorder.instance;
            if (routeRecorder != null) {
                // A recorder bound to a different route id is not flushed here, so this trip does
                // not save another trip's route.
                if (!kotlin.jvm.internal.Intrinsics.areEqual(routeRecorder.routeId, id)) {
                    routeRecorder = null;
                }
                if (routeRecorder != null) {
                    RoutePoint lastPoint = RouteRecorder.lastPoint;
                    if (lastPoint != null) {
                        long currentTimeMillis = System.currentTimeMillis();
                        long pointTime = lastPoint.timestamp;
                        long age = currentTimeMillis - pointTime;
                        // The last fix must be 0..20000 ms old and newer than the buffer's last
                        // point. A fix 25 s old, or one timestamped at or before the buffered
                        // point, is dropped before saveRoute runs.
                        if (0L <= age && age < 20001L) {
                            RoutePoint routePoint = (RoutePoint) ListUtils2.lastOrNull((ArrayList) routeRecorder.routeBuffer.primary);
                            if (pointTime <= (routePoint != null ? routePoint.timestamp : 0L)) {
                                lastPoint = null;
                            }
                        } else {
                            lastPoint = null;
                        }
                        // store a recent point the buffer does not hold yet
                        if (lastPoint != null) {
                            TypedHolder.acceptPoint(routeRecorder.routeBuffer, lastPoint, true, null, 4);
                        }
                    }
                    routeRecorder.saveRoute(true);
                }
            }
            String id2 = trip.id;
            String str = "route-diag-" + id2;
            SharedPreferences prefs = VehicleProfiles.getPrefs(context);
            // why records the first blocking cause, checked in this order: route recording
            // switched off, fine location permission not granted, location services disabled. It
            // is empty when none applies.
            String str2 = !prefs.getBoolean("recordRoute", true) ? "off"
                    : context.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") != 0 ? "permission"
                    : !RouteRecording.isLocationEnabled(context) ? "location" : "";
            prefs.edit().putString(str, new JSONObject()
                    .put("ar", GpsFixReport.describe(false))
                    .put("en", GpsFixReport.describe(true))
                    .put("received", GpsFixReport.receivedCount)
                    .put("kept", GpsFixReport.keptCount)
                    .put("why", str2)
                    .put("problem", LocationPermissionChecker.getLocationPermissionState(context).name())
                    .toString()).apply();
            // The GPS fix counters and reason counts are reset after being written, so the next
            // trip's diagnostics count only its own fixes.
            GpsFixReport.receivedCount = 0;
            GpsFixReport.keptCount = 0;
            GpsFixReport.reasonCounts.clear();
            Iterable loadTrips = loadTrips(context, activeTripId);
            ArrayList arrayList = new ArrayList<>();
            for (Object obj : loadTrips) {
                if (!kotlin.jvm.internal.Intrinsics.areEqual(((TripRecord) obj).id, trip.id)) {
                    arrayList.add(obj);
                }
            }
            // Removing records with the same id first makes a re-saved trip replace its old record
            // instead of duplicating it; takeLast(1000) then drops the oldest entries once the
            // history passes 1000.
            Iterable takeLast = CollectionsKt.takeLast(ListUtils2.plus(arrayList, trip), 1000);
            SharedPreferences.Editor edit = VehicleProfiles.getPrefs(context).edit();
            String str4 = "trips-" + activeTripId;
            JSONArray jSONArray = new JSONArray();
            for (TripRecord saved : (Iterable<TripRecord>) takeLast) {
                jSONArray.put(tripToJson(saved));
            }
            edit.putString(str4, jSONArray.toString()).apply();
            TripReportSender tripReportSender = TripReportSender.INSTANCE;
            String str5 = activeTripId;
            // The report block holds the TripReportSender instance lock, so concurrent saves check
            // the configuration and enqueue one at a time.
            synchronized (tripReportSender) {
                if (TripReportSender.isEnabled(context) && trip.isLongTrip()) {
                    Pair loadTelegramConfig = AssistantHelper.telegram.loadConfig(context);
                    // Without a loaded configuration only a status message is set; the trip stays
                    // in history and nothing is queued.
                    if (loadTelegramConfig == null) {
                        String str7 = "أكمل ربط تليجرام؛ الرحلة محفوظة في السجل.";
                        if (Translator.translationEnabled) {
                            str7 = "Configure Telegram first; trip remains in history.";
                        }
                        TripReportSender.setStatus(context, str7);
                    } else {
                        JSONObject vehicleProfile = VehicleProfiles.getVehicleProfile(context, str5);
                        if (vehicleProfile != null) {
                            String str8;
                            // With location sharing on, the text gives a map link for the first
                            // and the last stored route point; an empty route gives an explanatory
                            // line instead.
                            if (TripReportSender.prefs(context).getBoolean("locations", true)) {
                                List loadRoute = RouteStore.loadRoute(context, trip.id);
                                if (loadRoute.isEmpty()) {
                                    str8 = Translator.translationEnabled ? "Location: no GPS points were recorded for this trip. Enable route recording and check GPS status in CarMate." : "الموقع: لم تسجل نقاط GPS لهذه الرحلة. فعّل تسجيل المسار وراجع حالة GPS داخل CarMate.";
                                } else {
                                    Iterable asList = ArraysKt.asList(new RoutePoint[]{(RoutePoint) ListUtils2.first(loadRoute), (RoutePoint) ListUtils2.last(loadRoute)});
                                    ArrayList arrayList2 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(asList, 10));
                                    int i = 0;
                                    for (Object obj2 : asList) {
                                        int next = i + 1;
                                        if (i < 0) {
                                            CollectionsKt.throwIndexOverflow();
                                            throw null;
                                        }
                                        RoutePoint routePoint2 = (RoutePoint) obj2;
                                        // Index 0 is the first point and index 1 the last; with a
                                        // one-point route both lines show the same coordinates.
                                        String label = Translator.translationEnabled ? i == 0 ? "Start map: " : "Latest recorded location: " : i == 0 ? "خريطة البداية: " : "آخر موقع مسجل: ";
                                        double latitude = routePoint2.latitude;
                                        double longitude = routePoint2.longitude;
                                        arrayList2.add(label + "https://www.openstreetmap.org/?mlat=" + latitude + "&mlon=" + longitude + "#map=16/" + latitude + "/" + longitude);
                                        i = next;
                                    }
                                    str8 = ListUtils2.join(arrayList2, "\n", null, null, null, 62);
                                }
                            } else {
                                str8 = "";
                            }
                            String id3 = trip.id;
                            String optString = vehicleProfile.optString("name");
                            String string = VehicleProfiles.getPrefs(context).getString("odometer-live-" + str5, null);
                            Double d;
                            // The summary's odometer prefers the live value that updateTrip
                            // writes, then the profile's odometer text; if both fail to parse it
                            // is null.
                            if (string == null || (d = LocalizedNumberParser.parseLocalizedDouble(string)) == null) {
                                JSONObject vehicleProfile2 = VehicleProfiles.getVehicleProfile(context, str5);
                                String odometerText = "";
                                if (vehicleProfile2 != null) {
                                    String optString2 = vehicleProfile2.optString("odometer", "");
                                    if (optString2 != null) {
                                        odometerText = optString2;
                                    }
                                }
                                d = LocalizedNumberParser.parseLocalizedDouble(odometerText);
                            }
                            // The final flag asks for a map preview only when locations and
                            // preview are both enabled and the route has points.
                            tripReportSender.enqueue(context, id3, AssistantHelper.buildTripSummary(trip, optString, d, VehicleProfiles.getPrefs(context).getBoolean("english", false), str8), loadTelegramConfig, trip.id, TripReportSender.prefs(context).getBoolean("locations", true) && TripReportSender.prefs(context).getBoolean("preview", true) && !RouteStore.loadRoute(context, trip.id).isEmpty());
                        }
                    }
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Periodic tick with a fixed order of steps. It picks the adapter key and derives a speed,
     * then extends the live odometer. With tripTracking on it estimates fuel and advances or
     * finishes the trip; with it off it finalises any open trip. Last, with healthVoice on, it
     * evaluates readings and may speak a prompt. Every step after key selection uses the readings
     * of that key and the wall-clock time taken once at selection.
     */
    public static void updateTrip(Context context) {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // Calls less than 1000 ms apart by elapsedRealtime return without doing anything.
        if (elapsedRealtime - lastUpdateTime < 1000L) {
            return;
        }
        lastUpdateTime = elapsedRealtime;
        Object supportedByKey = AppState.byEcu;
        String previous = previousTripId;
        LinkedHashMap readingsByKey = AppState.readingsByEcu;
        // PIDs with a fresh, finite reading per adapter key
        LinkedHashMap freshByKey = new LinkedHashMap<>(MapsKt.mapCapacity(readingsByKey.size()));
        for (Map.Entry entry : (Set<Map.Entry>) readingsByKey.entrySet()) {
            Object key = entry.getKey();
            Map readings = (Map) entry.getValue();
            LinkedHashMap fresh = new LinkedHashMap<>();
            for (Map.Entry readingEntry : (Set<Map.Entry>) readings.entrySet()) {
                int pid = ((Number) readingEntry.getKey()).intValue();
                Reading reading = (Reading) readingEntry.getValue();
                double value = reading.value;
                if (!Double.isInfinite(value) && !Double.isNaN(value)) {
                    long maxAge;
                    if (pid != 12 && pid != 13) {
                        long latency = AppState.lastStamp;
                        ObdSession connection = AppState.session;
                        Set pollPids;
                        int size;
                        if (connection != null && (pollPids = connection.primaryPids) != null) {
                            size = pollPids.size();
                        } else {
                            size = 8;
                        }
                        // The freshness window for PIDs other than 12 and 13 grows with poll
                        // latency and the number of polled PIDs: (latency clamped to 0..3000 + 60)
                        // × (count clamped to 1..25 + 2) × 2, clamped to 6000..20000 ms. Example:
                        // 500 ms and 10 PIDs give 560 × 12 × 2 = 13440 ms; 200 ms and 8 PIDs give
                        // 5200, which is raised to 6000.
                        maxAge = MathUtils.coerceInLong((MathUtils.coerceInLong(latency, 0L, 3000L) + 60) * (RangesKt.coerceIn(size, 1, 25) + 2) * 2, 6000L, 20000L);
                    } else {
                        // PIDs 12 and 13 need a reading under 6 s old, whatever the polling load.
                        maxAge = 5999L;
                    }
                    long age = System.currentTimeMillis() - reading.timestamp;
                    // A timestamp in the future gives a negative age and is treated as stale.
                    if (0L <= age && age <= maxAge) {
                        fresh.put(readingEntry.getKey(), readingEntry.getValue());
                    }
                }
            }
            // Keys with no fresh PID still get an empty set, so the scoring below can handle them.
            freshByKey.put(key, fresh.keySet());
        }
        // choose the adapter key with the best fresh and supported engine PIDs
        Iterator iterator = ((Map) supportedByKey).entrySet().iterator();
        EmptySet emptySet = EmptySet.INSTANCE;
        Object best;
        // An empty AppState.byEcu leaves best null; a single entry is chosen without scoring.
        if (!iterator.hasNext()) {
            best = null;
        } else {
            best = iterator.next();
            if (iterator.hasNext()) {
                Map.Entry bestEntry = (Map.Entry) best;
                String bestKey = (String) bestEntry.getKey();
                Set bestSupported = (Set) bestEntry.getValue();
                Set bestFresh = (Set) freshByKey.get(bestKey);
                if (bestFresh == null) {
                    bestFresh = emptySet;
                }
                int bestFreshScore;
                // Fresh readings weigh ten times more than support. Fresh 94 scores 100000,
                // otherwise fresh 16 scores 50000, otherwise fresh 11, 12 and 15 together score
                // 20000, otherwise 0. Support is scored the same way with 10000, 5000 and 2000,
                // and support for 12 and 13 adds 100 and 50. Example: fresh 16 with supported 94,
                // 12 and 13 gives 50000 + 10000 + 150 = 60150.
                if (bestFresh.contains(94)) {
                    bestFreshScore = 100000;
                } else if (bestFresh.contains(16)) {
                    bestFreshScore = 50000;
                } else {
                    bestFreshScore = 20000;
                    for (Object required : ListUtils3.setOf(new Integer[]{11, 12, 15})) {
                        if (!bestFresh.contains(((Number) required).intValue())) {
                            bestFreshScore = 0;
                            break;
                        }
                    }
                }
                int bestSupportedScore;
                if (bestSupported.contains(94)) {
                    bestSupportedScore = 10000;
                } else if (bestSupported.contains(16)) {
                    bestSupportedScore = 5000;
                } else {
                    bestSupportedScore = 2000;
                    for (Object required : ListUtils3.setOf(new Integer[]{11, 12, 15})) {
                        if (!bestSupported.contains(((Number) required).intValue())) {
                            bestSupportedScore = 0;
                            break;
                        }
                    }
                }
                int bestScore = bestFreshScore + bestSupportedScore + (bestSupported.contains(Integer.valueOf(12)) ? 100 : 0)
                        + (bestSupported.contains(Integer.valueOf(13)) ? 50 : 0);
                do {
                    Object candidate = iterator.next();
                    Map.Entry candidateEntry = (Map.Entry) candidate;
                    String candidateKey = (String) candidateEntry.getKey();
                    Set candidateSupported = (Set) candidateEntry.getValue();
                    Set candidateFresh = (Set) freshByKey.get(candidateKey);
                    if (candidateFresh == null) {
                        candidateFresh = emptySet;
                    }
                    int freshScore;
                    if (candidateFresh.contains(94)) {
                        freshScore = 100000;
                    } else if (candidateFresh.contains(16)) {
                        freshScore = 50000;
                    } else {
                        freshScore = 20000;
                        for (Object required : ListUtils3.setOf(new Integer[]{11, 12, 15})) {
                            if (!candidateFresh.contains(((Number) required).intValue())) {
                                freshScore = 0;
                                break;
                            }
                        }
                    }
                    int supportedScore;
                    if (candidateSupported.contains(94)) {
                        supportedScore = 10000;
                    } else if (candidateSupported.contains(16)) {
                        supportedScore = 5000;
                    } else {
                        supportedScore = 2000;
                        for (Object required : ListUtils3.setOf(new Integer[]{11, 12, 15})) {
                            if (!candidateSupported.contains(((Number) required).intValue())) {
                                supportedScore = 0;
                                break;
                            }
                        }
                    }
                    int score = freshScore + supportedScore + (candidateSupported.contains(Integer.valueOf(12)) ? 100 : 0)
                            + (candidateSupported.contains(Integer.valueOf(13)) ? 50 : 0);
                    // The strict comparison keeps the earliest entry on ties, so the iteration
                    // order of AppState.byEcu decides between equal scores.
                    if (bestScore < score) {
                        bestScore = score;
                        best = candidate;
                    }
                } while (iterator.hasNext());
            }
        }
        Map.Entry chosen = (Map.Entry) best;
        String chosenKey;
        // With no entry in AppState.byEcu, the previous key is kept if it is not blank; otherwise
        // AppState.preferredEcu is used.
        if (chosen == null || (chosenKey = (String) chosen.getKey()) == null) {
            chosenKey = StringsKt.isBlank(previous) ? null : previous;
        }
        previousTripId = chosenKey == null ? AppState.preferredEcu : chosenKey;
        long currentTimeMillis2 = System.currentTimeMillis();
        Map keyReadings = (Map) AppState.readingsByEcu.get(previousTripId);
        EmptyMap emptyMap = EmptyMap.INSTANCE;
        LinkedHashMap readings = CapacityUtils.toMutableMap(keyReadings == null ? emptyMap : keyReadings);
        RoutePoint lastPoint = RouteRecorder.lastPoint;
        Double gpsSpeed;
        if (lastPoint != null) {
            long age = currentTimeMillis2 - lastPoint.timestamp;
            Float speed;
            float speedValue;
            // GPS speed is used only from a fix 0..5999 ms old with accuracy at most 25 and a
            // finite speed within 0..70. That speed is treated as metres per second and multiplied
            // by 3.6, so 20 becomes 72 km/h and the limit of 70 equals 252 km/h.
            if (0L > age || age >= 6000L || !(lastPoint.accuracy <= 25.0F) || (speed = lastPoint.speed) == null
                    || Float.isInfinite(speedValue = speed.floatValue()) || Float.isNaN(speedValue)
                    || !(speedValue >= 0.0F) || !(speedValue <= 70.0F)) {
                lastPoint = null;
            }
            if (lastPoint != null) {
                Float pointSpeed = lastPoint.speed;
                if (pointSpeed != null) {
                    gpsSpeed = pointSpeed.floatValue() * 3.6;
                } else {
                    gpsSpeed = null;
                }
            } else {
                gpsSpeed = null;
            }
        } else {
            gpsSpeed = null;
        }
        String str9 = activeTripId;
        // OBD speed from PID 13, from the chosen key or else the newest recent reading of any key,
        // takes priority over GPS speed.
        Double speedKmh = getFreshValueAnyAdapter(readings, currentTimeMillis2, 13);
        if (speedKmh == null) {
            speedKmh = gpsSpeed;
        }
        if (!StringsKt.isBlank(str9)) {
            // A changed id gets a new 16-entry cache, which discards the previous id's last speed
            // sample so no distance is bridged between ids.
            if (!AssistantHelper.activeTripId.equals(str9)) {
                AssistantHelper.activeTripId = str9;
                AssistantHelper.tripCounterCache = new BoundedMap(16);
            }
            BoundedMap tripCounterCache = AssistantHelper.tripCounterCache;
            double speedValue;
            double distanceKm;
            // integrate speed between samples at most 5 s apart into distance
            if (speedKmh != null && !Double.isInfinite(speedValue = speedKmh.doubleValue()) && !Double.isNaN(speedValue)
                    && speedValue >= 0.0 && speedValue <= 400.0) {
                Pair lastSample = (Pair) tripCounterCache.lastSample;
                // A sample whose time is not after the stored one is ignored; the older sample
                // stays and no distance is added.
                if (lastSample == null || currentTimeMillis2 > ((Number) lastSample.getFirst()).longValue()) {
                    tripCounterCache.lastSample = new Pair(Long.valueOf(currentTimeMillis2), speedKmh);
                    if (lastSample != null) {
                        Number sampleTime = (Number) lastSample.getFirst();
                        if (currentTimeMillis2 - sampleTime.longValue() <= 5000L) {
                            double sampleSpeed = ((Number) lastSample.getSecond()).doubleValue();
                            // Trapezoid rule: the average speed in km/h × milliseconds ÷ 3.6e6
                            // gives km. Example: 60 and 80 km/h 1000 ms apart give 70 × 1000 /
                            // 3.6e6 ≈ 0.0194 km. A gap over 5000 ms adds nothing, but the new
                            // sample still becomes the next starting point.
                            distanceKm = (speedKmh + sampleSpeed) / 2 * (currentTimeMillis2 - sampleTime.longValue()) / 3.6E06;
                        } else {
                            distanceKm = 0.0;
                        }
                    } else {
                        distanceKm = 0.0;
                    }
                } else {
                    distanceKm = 0.0;
                }
            } else {
                // A missing or implausible speed clears the sample, so the next valid speed starts
                // a new interval instead of spanning the gap.
                tripCounterCache.lastSample = null;
                distanceKm = 0.0;
            }
            if (!(distanceKm <= 0.0)) {
                // The live odometer starts from odometer-live-<id> and falls back to the profile's
                // odometer text when that key is absent or unparsable.
                String string = VehicleProfiles.getPrefs(context).getString("odometer-live-" + str9, null);
                Number odometer;
                if (string == null || (odometer = LocalizedNumberParser.parseLocalizedDouble(string)) == null) {
                    JSONObject vehicleProfile = VehicleProfiles.getVehicleProfile(context, str9);
                    String odometerText;
                    if (vehicleProfile == null || (odometerText = vehicleProfile.optString("odometer", "")) == null) {
                        odometerText = "";
                    }
                    odometer = LocalizedNumberParser.parseLocalizedDouble(odometerText);
                }
                Double updatedOdometer;
                if (odometer != null) {
                    double current = odometer.doubleValue();
                    double maxOdometer = 1E07;
                    // An odometer outside 0..1e7 is neither advanced nor written.
                    if (Double.isInfinite(current) || Double.isNaN(current) || !(0.0 <= current) || !(current <= 1E07)) {
                        odometer = null;
                    }
                    if (odometer != null) {
                        double value = odometer.doubleValue();
                        // A step above 1 km is not added, but the unchanged value is still written
                        // with the new read time; the sum is capped at 1e7.
                        if (!Double.isInfinite(distanceKm) && !Double.isNaN(distanceKm) && 0.0 <= distanceKm && distanceKm <= 1.0) {
                            double sum = value + distanceKm;
                            value = !(sum > 1E07) ? sum : maxOdometer;
                        }
                        updatedOdometer = value;
                    } else {
                        updatedOdometer = null;
                    }
                } else {
                    updatedOdometer = null;
                }
                if (updatedOdometer != null) {
                    double value = updatedOdometer;
                    // odometer-read-<id> records the wall-clock time of this write.
                    VehicleProfiles.getPrefs(context).edit().putString("odometer-live-" + str9, String.valueOf(value))
                            .putLong("odometer-read-" + str9, currentTimeMillis2).apply();
                }
            }
        }
        if (VehicleProfiles.getPrefs(context).getBoolean("tripTracking", true)) {
            JSONObject vehicleProfile2 = VehicleProfiles.getVehicleProfile(context, activeTripId);
            String fuelId;
            if (vehicleProfile2 == null || (fuelId = vehicleProfile2.optString("fuel", "")) == null) {
                fuelId = "";
            }
            String defaultFuel = "p92";
            if (vehicleProfile2 != null) {
                String optString = vehicleProfile2.optString("fuelDefault", "p92");
                if (optString != null) {
                    defaultFuel = optString;
                }
            }
            // The fuel grade decides which estimator paths are allowed (petrol family, litre unit)
            // and the reason shown when no estimate is possible.
            FuelGrade fuelGrade = FuelTypes.resolveFuelType(fuelId, defaultFuel);
            FreshTickFunction tick = new FreshTickFunction(readings, currentTimeMillis2);
            boolean petrol = kotlin.jvm.internal.Intrinsics.areEqual(fuelGrade.family, "petrol");
            boolean litreUnit = kotlin.jvm.internal.Intrinsics.areEqual(fuelGrade.unit, "L");
            boolean tripMaf = VehicleProfiles.getPrefs(context).getBoolean("tripMaf", true);
            String engineCcText;
            Double engineCc;
            if (vehicleProfile2 != null && (engineCcText = vehicleProfile2.optString("engineCc")) != null) {
                engineCc = parseNumber(engineCcText);
            } else {
                engineCc = null;
            }
            String fuelVeText;
            Double fuelVe;
            if (vehicleProfile2 != null && (fuelVeText = vehicleProfile2.optString("fuelVe")) != null) {
                fuelVe = parseNumber(fuelVeText);
            } else {
                fuelVe = null;
            }
            // The estimator receives the chosen key's readings and the tick time through
            // FreshTickFunction, together with the profile's engine size and fuelVe; a null result
            // means no method produced a rate.
            FuelEstimate estimateFuelRate = FuelRateEstimator.estimateFuelRate(tick, petrol, litreUnit, tripMaf, engineCc, fuelVe);
            double correction;
            if (vehicleProfile2 != null) {
                double optDouble = vehicleProfile2.optDouble("fuelCorrection", 1.0);
                Double validCorrection = optDouble;
                // A fuelCorrection that is non-finite or outside 0.5..2.0 falls back to 1.0, so a
                // profile value can never scale the rate by more than a factor of two either way.
                if (Double.isInfinite(optDouble) || Double.isNaN(optDouble) || !(0.5 <= optDouble)
                        || !(optDouble <= 2.0)) {
                    validCorrection = null;
                }
                if (validCorrection != null) {
                    correction = validCorrection;
                } else {
                    correction = 1.0;
                }
            } else {
                correction = 1.0;
            }
            boolean english = Translator.translationEnabled;
            String status;
            if (estimateFuelRate != null) {
                String method = estimateFuelRate.method;
                status = english ? StringConcat.concat("Fuel input: ", method)
                        : "\u0645\u0635\u062f\u0631 \u062d\u0633\u0627\u0628 \u0627\u0644\u0648\u0642\u0648\u062f: "
                        .concat(kotlin.jvm.internal.Intrinsics.areEqual(method, "OBD fuel rate")
                        ? "\u0645\u0639\u062f\u0644 \u0627\u0644\u0648\u0642\u0648\u062f \u0627\u0644\u0641\u0639\u0644\u064a \u0645\u0646 \u0648\u062d\u062f\u0629 \u0627\u0644\u062a\u062d\u0643\u0645"
                        : StringsKt.contains(method, "MAF", false)
                        ? "\u062a\u062f\u0641\u0642 \u0627\u0644\u0647\u0648\u0627\u0621 \u0645\u0639 \u0646\u0633\u0628\u0629 \u0627\u0644\u062e\u0644\u064a\u0637 \u0627\u0644\u0645\u062a\u0627\u062d\u0629 \u2022 \u062a\u0642\u062f\u064a\u0631\u064a"
                        : StringsKt.endsWith(method, "assumed VE", false)
                        ? "\u0636\u063a\u0637 \u0648\u062d\u0631\u0627\u0631\u0629 \u0627\u0644\u0633\u062d\u0628 \u0648\u062f\u0648\u0631\u0627\u062a \u0627\u0644\u0645\u062d\u0631\u0643 \u2022 \u0643\u0641\u0627\u0621\u0629 \u0645\u0641\u062a\u0631\u0636\u0629 85%\u061b \u062b\u0642\u0629 \u0645\u0646\u062e\u0641\u0636\u0629 \u0648\u064a\u0645\u0643\u0646 \u0645\u0639\u0627\u064a\u0631\u062a\u0647\u0627"
                        : "\u0636\u063a\u0637 \u0648\u062d\u0631\u0627\u0631\u0629 \u0627\u0644\u0633\u062d\u0628 \u0648\u062f\u0648\u0631\u0627\u062a \u0627\u0644\u0645\u062d\u0631\u0643 \u2022 \u0645\u0639\u0627\u064a\u0631\u0629 VE");
            } else {
                String reason;
                // Without an estimate the reason depends on the setup. Fuel that is not both
                // petrol and litre-based needs a direct rate sensor. Petrol with tripMaf off asks
                // to enable it. With an engine size of 100..20000 cc, the inputs among 11, 12 and
                // 15 that lack a fresh value are listed; otherwise engine capacity is requested.
                if (litreUnit && petrol) {
                    if (!tripMaf) {
                        reason = english ? "Enable air-based estimation in fuel settings."
                                : "\u0641\u0639\u0651\u0644 \u062a\u0642\u062f\u064a\u0631 \u0627\u0644\u0627\u0633\u062a\u0647\u0644\u0627\u0643 \u0645\u0646 \u0627\u0644\u0647\u0648\u0627\u0621 \u0641\u064a \u0625\u0639\u062f\u0627\u062f\u0627\u062a \u0627\u0644\u0648\u0642\u0648\u062f.";
                    } else if (engineCc != null && !Double.isInfinite(engineCc) && !Double.isNaN(engineCc)
                            && engineCc.doubleValue() >= 100.0 && engineCc.doubleValue() <= 20000.0) {
                        String prefix = english ? "Missing fresh inputs: "
                                : "\u0642\u0631\u0627\u0621\u0627\u062a \u0644\u0627\u0632\u0645\u0629 \u063a\u064a\u0631 \u0645\u062a\u0627\u062d\u0629 \u0623\u0648 \u0642\u062f\u064a\u0645\u0629: ";
                        Pair[] inputs = new Pair[3];
                        inputs[0] = new Pair(11, "MAP");
                        inputs[1] = new Pair(12, "RPM");
                        inputs[2] = new Pair(15, "IAT");
                        Iterable candidates = ArraysKt.asList(inputs);
                        ArrayList missing = new ArrayList<>();
                        for (Object input : candidates) {
                            if (getFreshValue(readings, currentTimeMillis2, ((Number) ((Pair) input).getFirst()).intValue()) == null) {
                                missing.add(input);
                            }
                        }
                        String names = ListUtils2.join(missing, null, null, null, new LabelMapper(13), 31);
                        // If all three inputs are fresh yet there is no estimate, a generic
                        // invalid-values text is shown instead of an empty list.
                        if (StringsKt.isBlank(names)) {
                            if (english) {
                                names = "invalid sensor values";
                            } else {
                                names = "\u0642\u064a\u0645 \u062d\u0633\u0627\u0633\u0627\u062a \u063a\u064a\u0631 \u0635\u0627\u0644\u062d\u0629";
                            }
                        }
                        reason = prefix + names;
                    } else {
                        reason = english ? "No valid MAF/fuel rate. Enter engine capacity in the vehicle profile for MAP estimation."
                                : "\u0644\u0627 \u062a\u0648\u062c\u062f \u0642\u0631\u0627\u0621\u0629 \u0635\u0627\u0644\u062d\u0629 \u0644\u062a\u062f\u0641\u0642 \u0627\u0644\u0647\u0648\u0627\u0621 \u0623\u0648 \u0645\u0639\u062f\u0644 \u0627\u0644\u0648\u0642\u0648\u062f. \u0623\u062f\u062e\u0644 \u0633\u0639\u0629 \u0627\u0644\u0645\u062d\u0631\u0643 \u0641\u064a \u0645\u0644\u0641 \u0627\u0644\u0633\u064a\u0627\u0631\u0629 \u0644\u062a\u0642\u062f\u064a\u0631 \u0627\u0644\u0636\u063a\u0637.";
                    }
                } else {
                    reason = english ? "This fuel requires a direct compatible fuel-rate sensor."
                            : "\u0646\u0648\u0639 \u0627\u0644\u0648\u0642\u0648\u062f \u064a\u062d\u062a\u0627\u062c \u062d\u0633\u0627\u0633 \u0645\u0639\u062f\u0644 \u0648\u0642\u0648\u062f \u0645\u0628\u0627\u0634\u0631 \u0645\u062a\u0648\u0627\u0641\u0642.";
                }
                status = Joiner.join(english ? "Fuel unavailable: "
                        : "\u0633\u0628\u0628 \u0639\u062f\u0645 \u062d\u0633\u0627\u0628 \u0627\u0644\u0648\u0642\u0648\u062f: ",
                        reason);
            }
            fuelStatus = status;
            if (estimateFuelRate != null) {
                // The correction scales every estimated rate except a direct OBD fuel rate, and a
                // factor other than 1.0 is appended to the method. Example: 4.0 L/h with a factor
                // of 1.2 becomes 4.8 L/h and the method gains " × 1.200".
                if (!kotlin.jvm.internal.Intrinsics.areEqual(estimateFuelRate.method, "OBD fuel rate")) {
                    estimateFuelRate = new FuelEstimate(estimateFuelRate.litresPerHour * correction,
                            Joiner.join(estimateFuelRate.method,
                            correction == 1.0 ? ""
                            : " \u00d7 "
                            .concat(String.format(Locale.US, "%.3f",
                            Arrays.copyOf(new Object[]{Double.valueOf(correction)}, 1)))));
                }
            } else {
                estimateFuelRate = null;
            }
            FuelRecordBuilder fuelRecordBuilder4 = activeTrip;
            TripRecord trip;
            if (fuelRecordBuilder4 != null) {
                Double rpm = getFreshValueAnyAdapter(readings, currentTimeMillis2, 12);
                Double speed = getFreshValueAnyAdapter(readings, currentTimeMillis2, 13);
                if (speed == null) {
                    speed = gpsSpeed;
                }
                Double litresPerHour;
                if (estimateFuelRate != null) {
                    litresPerHour = estimateFuelRate.litresPerHour;
                } else {
                    litresPerHour = null;
                }
                String method;
                if (estimateFuelRate == null || (method = estimateFuelRate.method) == null) {
                    method = "Unavailable";
                }
                // fuelLitres holds only this tick's litres; resetting it first means tripLitres
                // gains zero unless fuel is counted below.
                fuelRecordBuilder4.fuelLitres = 0.0;
                double rpmValue;
                if (rpm == null || Double.isInfinite(rpmValue = rpm.doubleValue()) || Double.isNaN(rpmValue)
                        || !(rpmValue >= 0.0)) {
                    rpm = null;
                }
                // the trip starts once the engine runs above 400 rpm
                if (rpm != null && rpm > 400.0 && fuelRecordBuilder4.label.length() == 0) {
                    fuelRecordBuilder4.label = UUID.randomUUID().toString();
                    fuelRecordBuilder4.startedAt = currentTimeMillis2;
                    fuelRecordBuilder4.updatedAt = currentTimeMillis2;
                }
                if (fuelRecordBuilder4.label.length() != 0) {
                    double speedValue;
                    if (speed == null || Double.isInfinite(speedValue = speed.doubleValue()) || Double.isNaN(speedValue)
                            || !(0.0 <= speedValue) || !(speedValue <= 400.0)) {
                        speed = null;
                    }
                    // Max speed is updated only while the engine runs above 400 rpm with a valid
                    // speed.
                    if (rpm != null && rpm > 400.0 && speed != null) {
                        Double maxSpeed = fuelRecordBuilder4.maxSpeed;
                        fuelRecordBuilder4.maxSpeed = Math.max(maxSpeed != null ? maxSpeed.doubleValue() : 0.0, speed.doubleValue());
                    }
                    double rateValue;
                    // Rates outside 0..1000 L/h are discarded, and the sample is stored with a
                    // null rate.
                    if (litresPerHour == null || Double.isInfinite(rateValue = litresPerHour.doubleValue()) || Double.isNaN(rateValue)
                            || !(0.0 <= rateValue) || !(rateValue <= 1000.0)) {
                        litresPerHour = null;
                    }
                    Sample sample = new Sample(currentTimeMillis2, rpm, speed, litresPerHour, method);
                    Sample previousSample = fuelRecordBuilder4.lastSample;
                    boolean counted = false;
                    // accumulate run time, distance and fuel while the engine keeps running between close samples
                    if (previousSample != null) {
                        long sampleTime = previousSample.at;
                        if (currentTimeMillis2 > sampleTime) {
                            long elapsed = currentTimeMillis2 - sampleTime;
                            // Time counts only when samples are at most 5000 ms apart and RPM is
                            // above 400 at both ends. Distance also needs a speed at both ends and
                            // fuel a rate at both ends, each integrated by the trapezoid rule.
                            // Example: 3 and 5 L/h over 2000 ms add 4 × 2000 / 3.6e6 ≈ 0.0022 L.
                            if (elapsed <= 5000L && (rpm != null ? rpm.doubleValue() : 0.0) > 400.0) {
                                Double previousRpm = previousSample.rpm;
                                if ((previousRpm != null ? previousRpm.doubleValue() : 0.0) > 400.0) {
                                    counted = true;
                                    fuelRecordBuilder4.runMs += elapsed;
                                    if (speed != null) {
                                        Double previousSpeed = previousSample.speed;
                                        if (previousSpeed != null) {
                                            double km = fuelRecordBuilder4.km;
                                            double currentSpeed = speed;
                                            fuelRecordBuilder4.km = (previousSpeed + currentSpeed) / 2 * elapsed / 3.6E06 + km;
                                            fuelRecordBuilder4.distanceMs += elapsed;
                                        }
                                    }
                                    if (litresPerHour != null) {
                                        Double previousRate = previousSample.rate;
                                        if (previousRate != null) {
                                            double currentRate = litresPerHour;
                                            double tickLitres = fuelRecordBuilder4.fuelLitres = (previousRate + currentRate) / 2 * elapsed / 3.6E06;
                                            fuelRecordBuilder4.litres += tickLitres;
                                            fuelRecordBuilder4.fuelMs += elapsed;
                                            Set methods = fuelRecordBuilder4.methods;
                                            // The methods of both samples are added, so the trip
                                            // lists every estimator that contributed litres.
                                            methods.add(previousSample.method);
                                            methods.add(method);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // An uncounted interval becomes gap time unless either end has RPM exactly
                    // 0.0. An engine-off pause is therefore not a gap, but a missing RPM reading
                    // or a long polling delay is.
                    if (!counted && previousSample != null) {
                        long sampleTime = previousSample.at;
                        if (currentTimeMillis2 > sampleTime && !kotlin.jvm.internal.Intrinsics.areEqual(rpm, 0.0d) && !kotlin.jvm.internal.Intrinsics.areEqual(previousSample.rpm, 0.0d)) {
                            fuelRecordBuilder4.gapMs = currentTimeMillis2 - sampleTime + fuelRecordBuilder4.gapMs;
                        }
                    }
                    // The new sample replaces the old one even when the interval was not counted,
                    // so the next interval starts here.
                    fuelRecordBuilder4.lastSample = sample;
                    fuelRecordBuilder4.updatedAt = Math.max(fuelRecordBuilder4.updatedAt, currentTimeMillis2);
                    // the trip ends after the engine has been off for 30 s
                    if (kotlin.jvm.internal.Intrinsics.areEqual(rpm, 0.0d)) {
                        // The off timer starts at the first zero-RPM tick and is cleared only by
                        // RPM above 400; a tick with RPM between 0 and 400, or with no RPM, leaves
                        // it running.
                        if (fuelRecordBuilder4.startTime == 0L) {
                            fuelRecordBuilder4.startTime = currentTimeMillis2;
                        }
                        if (currentTimeMillis2 - fuelRecordBuilder4.startTime >= 30000L) {
                            // The finished record carries the engine-stop reason; if buildAndReset
                            // returns null, nothing is saved.
                            trip = fuelRecordBuilder4.buildAndReset("توقف المحرك");
                        } else {
                            trip = null;
                        }
                    } else {
                        if (rpm != null && rpm > 400.0) {
                            fuelRecordBuilder4.startTime = 0L;
                        }
                        trip = null;
                    }
                } else {
                    trip = null;
                }
            } else {
                trip = null;
            }
            double counter = tripLitres;
            FuelRecordBuilder current = activeTrip;
            // Adds the litres counted this tick; with no builder the counter stays unchanged.
            tripLitres = counter + (current != null ? current.fuelLitres : 0.0);
            if (trip != null) {
                saveTrip(context, trip);
            }
            String tankText;
            Double tank;
            double tankValue;
            // The tank size must parse to a positive finite number before any balance is seeded.
            if (vehicleProfile2 == null || (tankText = vehicleProfile2.optString("tankLiters")) == null || (tank = parseNumber(tankText)) == null
                    || Double.isInfinite(tankValue = tank.doubleValue()) || Double.isNaN(tankValue)
                    || !(tankValue > 0.0)) {
                tank = null;
            }
            // seed the fuel balance from the fuel level PID once per vehicle
            if (tank != null && getFreshValue(readings, currentTimeMillis2, 47) != null) {
                // saveFuelBalance treats the PID 47 value as a percent; a value outside 0..100
                // stores nothing, and a later tick tries again.
                if (!VehicleProfiles.getPrefs(context).contains("fuel-balance-" + activeTripId)) {
                    String id = activeTripId;
                    Double level = getFreshValue(readings, currentTimeMillis2, 47);
                    saveFuelBalance(context, id, level, tank, "OBD");
                }
            }
            long lastSave = lastSaveTime;
            // Saves at least every 10 s, at once when a trip has just finished, and whenever the
            // wall clock is behind lastSaveTime.
            if (currentTimeMillis2 < lastSave || currentTimeMillis2 - lastSave >= 10000L || trip != null) {
                saveActiveTrip(context, currentTimeMillis2);
            }
        } else {
            FuelRecordBuilder fuelRecordBuilder2 = activeTrip;
            // With tracking off, an open trip is closed with the tracking-stopped reason and the
            // state is saved; when build gives null nothing is written.
            if ((fuelRecordBuilder2 != null ? fuelRecordBuilder2.build("جارية") : null) != null) {
                FuelRecordBuilder fuelRecordBuilder3 = activeTrip;
                if (fuelRecordBuilder3 != null) {
                    TripRecord trip = fuelRecordBuilder3.buildAndReset("إيقاف تسجيل الرحلات");
                    if (trip != null) {
                        saveTrip(context, trip);
                    }
                }
                saveActiveTrip(context, currentTimeMillis2);
            }
        }
        if (VehicleProfiles.getPrefs(context).getBoolean("healthVoice", true)) {
            Set currentSupported = (Set) ((Map) AppState.byEcu).get(previousTripId);
            String voiceKey;
            // prefer an adapter key that supports RPM
            if (!(currentSupported == null ? emptySet : currentSupported).contains(12)) {
                Iterator entries = ((Map) AppState.byEcu).entrySet().iterator();
                Object found;
                do {
                    if (!entries.hasNext()) {
                        found = null;
                        break;
                    }
                    found = entries.next();
                } while (!((Set) ((Map.Entry) found).getValue()).contains(12));
                Map.Entry foundEntry = (Map.Entry) found;
                if (foundEntry != null) {
                    voiceKey = (String) foundEntry.getKey();
                    if (voiceKey == null) {
                        voiceKey = previousTripId;
                    }
                } else {
                    voiceKey = previousTripId;
                }
            } else {
                voiceKey = previousTripId;
            }
            LinkedHashMap allReadings = AppState.readingsByEcu;
            Map voiceKeyReadings = (Map) allReadings.get(voiceKey);
            LinkedHashMap voiceReadings = CapacityUtils.toMutableMap(voiceKeyReadings == null ? emptyMap : voiceKeyReadings);
            // A PID 66 reading missing from the voice key is taken from the ADAPTER entry, if that
            // entry has one.
            if (voiceReadings.get(66) == null) {
                Map adapterReadings = (Map) allReadings.get("ADAPTER");
                if (adapterReadings != null) {
                    Reading voltage = (Reading) adapterReadings.get(66);
                    if (voltage != null) {
                        voiceReadings.put(66, voltage);
                    }
                }
            }
            JSONObject vehicleProfile = VehicleProfiles.getVehicleProfile(context, activeTripId);
            Double rpm = null;
            HealthLimits limits = VehicleProfiles.getHealthLimits(null, vehicleProfile);
            Map statusReadings = (Map) AppState.rawByEcu.get(voiceKey);
            Boolean closedLoop;
            if (statusReadings != null) {
                RawReading2 fuelSystem = (RawReading2) statusReadings.get(3);
                if (fuelSystem != null) {
                    long age = currentTimeMillis2 - fuelSystem.timestamp;
                    if (0L > age || age >= 6000L) {
                        fuelSystem = null;
                    }
                    List bytes;
                    Number firstByte;
                    // closedLoop comes from bit value 2 of the first byte of a PID 3 reading under
                    // 6 s old. A stale, missing or empty reading gives null, which is passed on to
                    // LimitEvaluator.
                    if (fuelSystem != null && (bytes = fuelSystem.bytes) != null && (firstByte = (Integer) ListUtils2.firstOrNull(bytes)) != null) {
                        closedLoop = (firstByte.intValue() & 2) != 0;
                    } else {
                        closedLoop = null;
                    }
                } else {
                    closedLoop = null;
                }
            } else {
                closedLoop = null;
            }
            Set enabledPids = HealthEnabledParser.parseHealthEnabled(vehicleProfile);
            // An empty enabled set in the profile turns prompts off, although the lookups above
            // have already run.
            if (!enabledPids.isEmpty()) {
                ReplyTracker tracker = voiceAdvisor;
                Reading rpmReading = (Reading) voiceReadings.get(12);
                if (rpmReading != null) {
                    long age = currentTimeMillis2 - rpmReading.timestamp;
                    if (0L > age || age >= 6000L) {
                        rpmReading = null;
                    }
                    // RPM reaches the tracker only from a PID 12 reading under 6 s old; otherwise
                    // it is null.
                    if (rpmReading != null) {
                        rpm = rpmReading.value;
                    }
                }
                ArrayList findings = HealthEnabledParser.filterByCodes(LimitEvaluator.evaluate(voiceReadings, currentTimeMillis2, limits, closedLoop), enabledPids);
                // Only PIDs that the voice key supports and the profile enables are passed to the
                // tracker as covered.
                Iterable supported = (Set) ((Map) AppState.byEcu).get(voiceKey);
                Iterable supportedPids = supported == null ? emptySet : supported;
                ArrayList enabledSupported = new ArrayList<>();
                for (Object pid : supportedPids) {
                    if (enabledPids.contains(((Number) pid).intValue())) {
                        enabledSupported.add(pid);
                    }
                }
                HealthSpeech prompt = tracker.nextPrompt(elapsedRealtime, rpm, findings, CollectionsKt.toSet(enabledSupported));
                if (prompt != null) {
                    VoiceAnnouncer announcer = VoiceAnnouncer.INSTANCE;
                    Number pid = prompt.pid;
                    String arabicName;
                    // A prompt without a PID, or with one SensorTable.describe cannot name, uses
                    // an empty name in the announcement.
                    if (pid == null || (arabicName = SensorTable.describe(pid.intValue())) == null) {
                        arabicName = "";
                    }
                    String englishName = Translator.toEnglish(arabicName);
                    int level = prompt.grade;
                    // Grade 1 announces an abnormal reading of the named sensor, grade 2 asks the
                    // driver to stop and check it, and any other grade announces that the assessed
                    // readings are normal; every call passes 16 as the flags value.
                    if (level != 1) {
                        if (level != 2) {
                            VoiceAnnouncer.speakWithFlags(announcer, context,
                                    "\u0627\u0644\u0642\u0631\u0627\u0621\u0627\u062a \u0627\u0644\u0645\u062a\u0627\u062d\u0629 \u0627\u0644\u062a\u064a \u062a\u0645 \u062a\u0642\u064a\u064a\u0645\u0647\u0627 \u062a\u0639\u0645\u0644 \u0628\u0643\u0641\u0627\u0621\u0629",
                                    "The available assessed readings are operating normally", 16);
                        } else {
                            VoiceAnnouncer.speakWithFlags(announcer, context,
                                    "\u064a\u062c\u0628 \u0627\u0644\u062a\u0648\u0642\u0641 \u0641\u064a \u0645\u0643\u0627\u0646 \u0622\u0645\u0646 \u0644\u062a\u0641\u0642\u062f \u0642\u0631\u0627\u0621\u0629 "
                                    .concat(arabicName), "Stop in a safe place to check ".concat(englishName), 16);
                        }
                    } else {
                        VoiceAnnouncer.speakWithFlags(announcer, context,
                                StringConcat.concatThree("\u0647\u0646\u0627\u0643 \u0642\u0631\u0627\u0621\u0629 \u063a\u064a\u0631 \u0637\u0628\u064a\u0639\u064a\u0629 \u0641\u064a ",
                                arabicName, "\u060c \u064a\u0644\u0632\u0645 \u0627\u0644\u0645\u0631\u0627\u062c\u0639\u0629"),
                                StringConcat.concatThree("Abnormal ", englishName, " reading. Inspection is required"), 16);
                    }
                }
            }
        }
    }

    /**
     * Returns the value for pid from the given map only when its reading is not from the future
     * and falls within the freshness window. PIDs 12 and 13 use a fixed 5999 ms; other PIDs use
     * the same load-based window as updateTrip's fresh-set pass, so both agree on what counts as
     * fresh. A missing or stale reading gives null.
     */
    public static final Double getFreshValue(LinkedHashMap map, long now, int pid) {
        Reading reading = (Reading) map.get(pid);
        Double value = null;
        if (reading != null) {
            long maxAge;
            if (ListUtils3.setOf(new Integer[]{12, 13}).contains(pid)) {
                maxAge = 5999L;
            } else {
                long latency = AppState.lastStamp;
                ObdSession connection = AppState.session;
                Set pollPids;
                int size;
                if (connection != null && (pollPids = connection.primaryPids) != null) {
                    size = pollPids.size();
                } else {
                    size = 8;
                }
                // This is the same formula as in updateTrip; for example, 3000 ms latency and 25
                // PIDs give 3060 × 27 × 2 = 165240, capped at 20000 ms.
                maxAge = MathUtils.coerceInLong((MathUtils.coerceInLong(latency, 0L, 3000L) + 60) * (RangesKt.coerceIn(size, 1, 25) + 2) * 2, 6000L, 20000L);
            }
            long age = now - reading.timestamp;
            if (0L > age || age > maxAge) {
                reading = null;
            }
            if (reading != null) {
                value = reading.value;
            }
        }
        return value;
    }

    /**
     * If the given map has no fresh value, searches every key in AppState.readingsByEcu and takes
     * the newest reading under 6000 ms old, ignoring the load-based window; on equal timestamps
     * the first one found wins. Example: readings 4 s and 2 s old from two keys give the 2 s one;
     * if all are 6 s or older the result is null.
     */
    public static final Double getFreshValueAnyAdapter(LinkedHashMap map, long now, int pid) {
        Double result = getFreshValue(map, now, pid);
        if (result == null) {
            Iterable values = AppState.readingsByEcu.values();
            ArrayList collection = new ArrayList<>();
            for (Map adapterReadings : (Iterable<Map>) values) {
                Reading reading = (Reading) adapterReadings.get(pid);
                if (reading != null) {
                    collection.add(reading);
                }
            }
            ArrayList collection2 = new ArrayList<>();
            for (Object element : collection) {
                long age = now - ((Reading) element).timestamp;
                if (0L <= age && age < 6000L) {
                    collection2.add(element);
                }
            }
            // newest recent reading of any adapter
            Iterator iterator = collection2.iterator();
            Object newest;
            if (!iterator.hasNext()) {
                newest = null;
            } else {
                newest = iterator.next();
                if (iterator.hasNext()) {
                    long newestTime = ((Reading) newest).timestamp;
                    do {
                        Object candidate = iterator.next();
                        long candidateTime = ((Reading) candidate).timestamp;
                        if (newestTime < candidateTime) {
                            newest = candidate;
                            newestTime = candidateTime;
                        }
                    } while (iterator.hasNext());
                }
            }
            Reading newestReading = (Reading) newest;
            if (newestReading != null) {
                result = newestReading.value;
            } else {
                result = null;
            }
        }
        return result;
    }

    /**
     * Rethrows any throwable, including a checked JSONException, without wrapping it or declaring
     * it; the cast to the type parameter is unchecked and erased. The RuntimeException return type
     * lets callers write throw sneakyThrow(t), which ends the block for flow analysis; the method
     * never actually returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
