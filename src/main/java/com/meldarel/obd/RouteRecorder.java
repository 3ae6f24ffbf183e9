/*
 * Runs a foreground service that subscribes to the enabled location providers, filters each fix by
 * age, accuracy and provider, and appends the accepted ones to the route of the trip currently
 * being recorded. onStartCommand checks the preferences, posts a notification with a stop action,
 * subscribes through startLocationUpdates and posts pollTask. onLocationChanged does the
 * filtering. While no recent trip wants points, fixes wait in recentPoints for up to five minutes
 * and are replayed once a trip starts. saveRoute writes the buffered points as JSON under
 * "route-<id>" in shared preferences. The static fields expose status, the last point and the
 * point count to other code.
 */
package com.meldarel.obd;

import app.obd.tasks.DispatchTask;

import app.dispatch.TypedHolder;

import app.obd.ui.Translator;
import app.obd.ui.PickedReading;
import app.obd.ui.TripRecord;
import app.obd.ui.ValueResolver;
import app.obd.ui.TripRecorder;
import app.obd.ui.AppState;
import app.obd.ui.RoutePoint;
import app.obd.ui.VehicleProfiles;
import app.obd.ui.GpsFixReport;
import app.obd.ui.ConsumerDispatch;
import app.obd.ui.AssistantHelper;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;

import j1.h_2;
import j1.t_2;

import java.util.ArrayList;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.core.GeoPointChecks;
import app.core.RouteRecording;
import app.core.RouteStore;
import app.core.LocationAgeUtil;
import app.core.NotificationHelper;

public final class RouteRecorder extends Service implements LocationListener {
    /**
     * Set in onCreate and cleared in onDestroy only if it still points here. onLocationChanged
     * ignores callbacks unless this is the current instance.
     */
    public static RouteRecorder instance = null;
    /**
     * Takes the values "starting", "waiting", "waiting-engine", "recording", "provider-error",
     * "start-denied" and "storage-error" from this class.
     */
    public static String status = "idle";
    /**
     * Copied from AppState.profileId whenever a fix is stored or queued, and reset to empty in
     * onDestroy.
     */
    public static volatile String recordingLabel = "";
    public static RoutePoint lastPoint = null;
    public static int pointCount = 0;
    public static long lastFixMillis = 0L;
    public static volatile long lastSampleTime = 0L;

    /**
     * Stays empty until a trip is seen. A mismatch with trip.id marks a trip switch.
     */
    public String routeId = "";
    /**
     * Its primary list holds the route's RoutePoints, and acceptPoint leaves a rejection reason in
     * secondary.
     */
    public TypedHolder routeBuffer = new TypedHolder(6);
    /**
     * An elapsedRealtime stamp used to throttle the non-forced saves to one every 5 s.
     */
    public long lastSaveTime = 0L;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Providers that currently have a requestLocationUpdates subscription.
     */
    public Set activeProviders = t_2.a;
    /**
     * Wall-clock time of the last fix with an accuracy of 50 m or better. It starts at 0, so the
     * first coarse fix passes the 30 s gap test.
     */
    public long lastGoodFixTime = 0L;
    /**
     * Timestamp of the last accepted gps fix, used to suppress network fixes.
     */
    public long lastGpsFixTime = 0L;

    /**
     * Posted on the main handler in onStartCommand and cleared in onDestroy by
     * removeCallbacksAndMessages.
     */
    public final DispatchTask pollTask = new DispatchTask(10, this);

    /**
     * Holds fixes that arrive while no trip wants points, trimmed to the five minutes before the
     * newest one.
     */
    public final h_2 recentPoints = new h_2();

    @Override
    public IBinder onBind(Intent i) { return null; }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        status = "starting";
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The notification's stop action turns recordRoute off so that later starts bail out, then
        // stops without asking to be restarted.
        if ("stop".equals(intent != null ? intent.getAction() : null)) {
            VehicleProfiles.getPrefs(this).edit().putBoolean("recordRoute", false).apply();
            stopSelf();
            return Service.START_NOT_STICKY;
        }
        // Both preferences default to true. Either being false, or no recently active route, stops
        // the service before it ever goes foreground.
        if (!VehicleProfiles.getPrefs(this).getBoolean("recordRoute", true)
                || !VehicleProfiles.getPrefs(this).getBoolean("tripTracking", true)
                || !RouteRecording.isRouteRecentlyActive()) {
            stopSelf();
            return Service.START_NOT_STICKY;
        }
        try {
            NotificationHelper.createNotificationChannels(this);
            // Request code 13 matches the notification id. An explicit mutability flag is required
            // on recent Android versions.
            PendingIntent stop = PendingIntent.getService(this, 13,
                    new Intent(this, RouteRecorder.class).setAction("stop"),
                    PendingIntent.FLAG_IMMUTABLE);
            PendingIntent open = PendingIntent.getActivity(this, 13,
                    new Intent(this, MainActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                            .putExtra("openPage", 9), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            Notification n = new Notification.Builder(this, "connection-v1")
                    .setSmallIcon(R.drawable.app_icon)
                    .setContentTitle(Translator.translationEnabled ? "Trip GPS recording" : "تسجيل GPS للرحلة")
                    .setContentText(Translator.translationEnabled
                            ? "Waiting for precise fixes • check route status in CarMate"
                            : "متابعة المواقع الدقيقة • راجع حالة GPS داخل CarMate")
                    .setOngoing(true).setContentIntent(open)
                    .addAction(new Notification.Action.Builder(null, Translator.translate("إيقاف"), stop).build())
                    .build();
            // If going foreground or subscribing throws, the failure is reported as "start-denied"
            // and the service stops.
            startForeground(13, n);
            startLocationUpdates();
            // Removing the task before posting it keeps repeated start commands from running two
            // copies of pollTask.
            handler.removeCallbacks(pollTask);
            handler.post(pollTask);
        } catch (Exception e) {
            status = "start-denied";
            stopSelf();
        }
        // With START_STICKY the system may recreate the service with a null intent, and the
        // preference checks above then run again.
        return Service.START_STICKY;
    }

    /**
     * Requests updates only for providers that are enabled but not yet subscribed, so calling it
     * again after a provider change adds just the new ones.
     */
    public void startLocationUpdates() {
        LocationManager lm = getSystemService(LocationManager.class);
        Set enabled = CollectionsKt.toSet(AssistantHelper.getEnabledProviders(this));
        // The set is trimmed on a fresh mutable copy. A provider that went away is forgotten and
        // gets resubscribed when it reappears.
        activeProviders = CollectionsKt.toMutableSet(activeProviders);
        activeProviders.retainAll(enabled);
        // Providers that are enabled but not yet subscribed to
        ArrayList missing = new ArrayList<>();
        for (Object provider : enabled) {
            if (!activeProviders.contains(provider)) {
                missing.add(provider);
            }
        }
        for (String p : (ArrayList<String>) missing) {
            try {
                // Asks gps for a fix every 2 s and other providers every 4 s, with no minimum
                // distance.
                lm.requestLocationUpdates(p,
                        "gps".equals(p) ? 2000L : 4000L, 0f, this, Looper.getMainLooper());
                activeProviders = SetsKt.plus(activeProviders, p);
                status = "waiting";
                Location last = lm.getLastKnownLocation(p);
                Long age = last != null ? LocationAgeUtil.locationAgeMillis(last, false) : null;
                // Seeds the route with a last-known fix up to 5 minutes old. onLocationChanged has
                // its own 60 s limit, so a fix 2 minutes old is counted as received but rejected
                // as "old".
                if (last != null && (age != null ? age : Long.MAX_VALUE) <= 300000L)
                    onLocationChanged(last);
                // On API 30+, also requests a one-shot current fix from non-passive providers and
                // hands it to ConsumerDispatch.
                if (Build.VERSION.SDK_INT >= 30 && !"passive".equals(p)) {
                    lm.getCurrentLocation(p, null, getMainExecutor(),
                            new ConsumerDispatch(1, this));
                }
            } catch (Exception e) {
                // A failing provider sets the error status only while nothing else is subscribed.
                if (activeProviders.isEmpty()) status = "provider-error";
            }
        }
        if (activeProviders.isEmpty() && enabled.isEmpty()) status = "provider-error";
    }

    @Override
    public void onProviderEnabled(String provider) {
        // The provider is dropped from the set first so that startLocationUpdates sees it as
        // missing and subscribes again.
        activeProviders = SetsKt.minus(activeProviders, provider);
        startLocationUpdates();
    }

    @Override
    public void onProviderDisabled(String provider) {
        activeProviders = SetsKt.minus(activeProviders, provider);
        // Sets the error status even if other providers remain subscribed. The next handled fix
        // overwrites it.
        status = "provider-error";
    }

    @Override
    public void onStatusChanged(String provider, int st, Bundle extras) { }

    @Override
    public void onDestroy() {
        AssistantHelper.saveSnapshot(this, true);
        // A forced save commits synchronously before the shared state is cleared.
        saveRoute(true);
        lastPoint = null;
        recordingLabel = "";
        handler.removeCallbacksAndMessages(null);
        try { getSystemService(LocationManager.class).removeUpdates(this); }
        catch (Exception ignored) { }
        if (instance == this) instance = null;
        lastFixMillis = 0;
        pointCount = 0;
        stopForeground(Service.STOP_FOREGROUND_REMOVE);
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(Location location) {
        if (instance != this) return;
        Long reportedAge = LocationAgeUtil.locationAgeMillis(location, true);
        // A fix with no known age is treated as brand new. The point's timestamp is the current
        // time minus the age.
        long age = reportedAge != null ? reportedAge : 0L;
        // Missing accuracy becomes 999 m, which fails the 150 m limit below, so such fixes are
        // always rejected.
        RoutePoint p = new RoutePoint(location.getLatitude(), location.getLongitude(),
                System.currentTimeMillis() - age,
                location.hasAccuracy() ? location.getAccuracy() : 999f,
                location.hasSpeed() ? Float.valueOf(location.getSpeed()) : null,
                location.getProvider() != null ? location.getProvider() : "");
        // The diagnostics counters are updated before any filtering, so they count every fix that
        // arrives.
        GpsFixReport.receivedCount++;
        GpsFixReport.lastLocationName = p.provider;
        GpsFixReport.lastAccuracyMeters = p.accuracy;
        if (age > 60000L) {
            GpsFixReport.recordReason("old");
            return;
        }
        boolean usable = GeoPointChecks.isValidPoint(p);
        long gap = this.lastGoodFixTime;
        long now = System.currentTimeMillis();
        // A fix of 0–50 m is always accepted. One of 50–150 m is accepted only if 30 s have passed
        // since the last fix of 50 m or better. For example, a 120 m fix 10 s after a 20 m fix is
        // rejected, but the same fix 40 s after it is accepted.
        boolean acceptable = !usable ? false :
                (java.lang.Float.isInfinite(p.accuracy) || java.lang.Float.isNaN(p.accuracy)) ? false :
                (0f <= p.accuracy && p.accuracy <= 50f) ? true :
                (p.accuracy <= 150f && now - gap >= 30000L);
        if (!acceptable) {
            GpsFixReport.recordReason("accuracy");
            return;
        }
        // Only fixes of 50 m or better restart the 30 s window, so a run of coarse fixes lets one
        // through every 30 s.
        if (!(p.accuracy > 50f)) {
            this.lastGoodFixTime = System.currentTimeMillis();
        }
        // Network fixes are dropped for 30 s after the last gps fix, which keeps coarse points
        // from zig-zagging a gps track.
        if ("network".equals(p.provider)
                && System.currentTimeMillis() - this.lastGpsFixTime < 30000L) {
            GpsFixReport.recordReason("network");
            return;
        }
        if ("gps".equals(p.provider)) this.lastGpsFixTime = p.timestamp;
        TripRecord trip = TripRecorder.activeTrip != null
                ? TripRecorder.activeTrip.build("جارية") : null;
        // A trip wants points only if its endedAt lies between 0 and 180000 ms in the past. A
        // value in the future gives a negative gap and counts as no trip.
        long sinceTripUpdate = trip != null ? System.currentTimeMillis() - trip.endedAt : -1L;
        boolean wantsPoint = trip != null
                && sinceTripUpdate >= 0
                && sinceTripUpdate < 180001L;
        if (!wantsPoint) {
            recordingLabel = AppState.profileId;
            lastPoint = p;
            status = "waiting-engine";
            this.recentPoints.addLast(p);
            // Queued fixes older than 5 minutes before this one are dropped. A fix at T keeps only
            // queued points at or after T−300000.
            long cutoff = p.timestamp - 300000L;
            while (!this.recentPoints.isEmpty() && ((RoutePoint) this.recentPoints.f()).timestamp < cutoff) {
                this.recentPoints.removeFirst();
            }
            return;
        }
        // Rejects fixes taken more than 2 minutes before the trip started.
        if (p.timestamp < trip.startedAt - 120000L) {
            GpsFixReport.recordReason("before");
            return;
        }
        if (!(this.routeId.equals(trip.id))) {
            // On a trip change, the old route is committed first. The stored route of the new trip
            // is then loaded so that recording appends to it instead of replacing it.
            saveRoute(true);
            this.routeId = trip.id;
            this.routeBuffer = new TypedHolder(RouteStore.loadRoute(this, this.routeId));
            pointCount = ((java.util.ArrayList<RoutePoint>) this.routeBuffer.primary).size();
        }
        // Replay buffered fixes that belong to this trip
        while (!this.recentPoints.isEmpty()) {
            RoutePoint early = (RoutePoint) this.recentPoints.removeFirst();
            if (early.timestamp >= trip.startedAt - 120000L && early.timestamp < p.timestamp) {
                TypedHolder.acceptPoint(this.routeBuffer, early, false, null, 6);
            }
        }
        PickedReading pickedReading = ValueResolver.resolveWithDefault(
                13, 6, null);
        // A speed reading is passed to acceptPoint only while PickedReading.isFresh accepts it.
        // Otherwise null is passed.
        if (pickedReading != null && !PickedReading.isFresh(pickedReading, null, 3)) {
            pickedReading = null;
        }
        Double speedKmh = pickedReading != null ? pickedReading.reading.value : null;
        boolean kept = TypedHolder.acceptPoint(this.routeBuffer, p, false, speedKmh, 2);
        // A "jump" or "time" reason in secondary skips the updates below and is logged at the end.
        // Any other reason still updates the status, even when kept is false.
        if (!("jump".equals((String) this.routeBuffer.secondary)
                || "time".equals((String) this.routeBuffer.secondary))) {
            if (kept) {
                GpsFixReport.keptCount++;
                // A kept point coarser than 50 m flags the whole route as approximate.
                if (p.accuracy > 50f) {
                    SharedPreferences prefs = VehicleProfiles.getPrefs(this);
                    String approxKey = "route-approx-" + this.routeId;
                    prefs.edit().putBoolean(approxKey, true).apply();
                }
            }
            recordingLabel = AppState.profileId;
            lastPoint = p;
            status = "recording";
            pointCount = ((java.util.ArrayList<RoutePoint>) this.routeBuffer.primary).size();
            // Once the buffer holds 20000 points, the truncated flag is rewritten on every fix
            // that reaches this point.
            if (((java.util.ArrayList<RoutePoint>) this.routeBuffer.primary).size() >= 20000) {
                SharedPreferences prefs = VehicleProfiles.getPrefs(this);
                String truncatedKey = "route-truncated-" + this.routeId;
                prefs.edit().putBoolean(truncatedKey, true).apply();
            }
            long nowElapsed = android.os.SystemClock.elapsedRealtime();
            // Saves only after a kept point: the first one right away, then at most once per 5 s
            // of elapsedRealtime.
            boolean saveEvery5s = kept && (nowElapsed - this.lastSaveTime >= 5000L
                    || ((java.util.ArrayList<RoutePoint>) this.routeBuffer.primary).size() == 1);
            if (saveEvery5s) saveRoute(false);
            return;
        }
        GpsFixReport.recordReason((String) this.routeBuffer.secondary);
    }

    /**
     * Rewrites the whole route on each call. force uses commit, which waits and reports success;
     * otherwise apply writes in the background.
     */
    public void saveRoute(boolean force) {
        try {
            // With no routeId or no points nothing is written, but pointCount and lastSaveTime are
            // still updated.
            if (!this.routeId.isEmpty() && !((java.util.ArrayList<RoutePoint>) this.routeBuffer.primary).isEmpty()) {
                java.util.ArrayList<RoutePoint> points = (java.util.ArrayList<RoutePoint>) this.routeBuffer.primary;
                SharedPreferences.Editor editor = VehicleProfiles.getPrefs(this).edit();
                String key = "route-".concat(this.routeId);
                JSONArray array = new JSONArray();
                for (RoutePoint point : points) {
                    // Each point is stored as [lat, lon, timestamp, accuracy, speed or JSON null,
                    // provider].
                    JSONArray row = new JSONArray().put(point.latitude).put(point.longitude)
                            .put(point.timestamp).put(point.accuracy);
                    Float speed = point.speed;
                    array.put(row.put(speed != null ? Double.valueOf(speed.floatValue()) : JSONObject.NULL)
                            .put(point.provider));
                }
                SharedPreferences.Editor updated = editor.putString(key, array.toString());
                if (force) {
                    // A failed commit sets "storage-error" and returns before lastSaveTime is
                    // refreshed.
                    if (!updated.commit()) {
                        status = "storage-error";
                        return;
                    }
                } else {
                    updated.apply();
                }
            }
            pointCount = ((java.util.ArrayList<RoutePoint>) this.routeBuffer.primary).size();
            this.lastSaveTime = android.os.SystemClock.elapsedRealtime();
        } catch (JSONException e) {
            // JSONArray.put throws on non-finite numbers. The exception is rethrown unchecked.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
