/*
 * Runs as a foreground service that follows the device location and warns when a mapped speed
 * camera lies ahead on the current heading. onStartCommand sets up the notification channels, the
 * ongoing notification, a wake lock, a looper thread and one location listener per enabled
 * provider. Each fix then goes through onLocationChanged: validation, an accuracy gate, speed
 * resolution, a heading estimate from recent samples and the reported bearing, and a camera search
 * that uses the state kept in cameraTracker. The results go into volatile static fields and the
 * notification, and a camera in range can trigger a rate-limited voice and notification alert.
 * onDestroy undoes the setup and resets part of the static state.
 */
package com.meldarel.obd;

import app.dispatch.TypedHolder;

import formatter.HashUtils;

import app.core.CoordinateValidator;
import app.core.LocationAgeUtil;
import app.core.LocationPermissionChecker;
import app.core.SharedNumbers;

import app.obd.ui.AlertSoundPlayer;
import app.obd.ui.AssistantHelper;
import app.obd.ui.BackgroundTask2;
import app.obd.ui.BranchLambda;
import app.obd.ui.LocationSample;
import app.obd.ui.LocationStatus;
import app.obd.ui.PickedReading;
import app.obd.ui.RadarAhead;
import app.obd.ui.RadarAlertRunnable;
import app.obd.ui.RadarCamera;
import app.obd.ui.RadarDataStore;
import app.obd.ui.RadarFix;
import app.obd.ui.RouteState;
import app.obd.ui.StaleEntryPredicate;
import app.obd.ui.SubscriptionManager;
import app.obd.ui.TaskRunner;
import app.obd.ui.Translator;
import app.obd.ui.ValueResolver;
import app.obd.ui.VoiceAnnouncer;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;

import i1.d_2;

import j1.h_2;
import j1.p_2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;
import kotlin.ranges.RangesKt;

/**
 * Registered as its own LocationListener, so live fixes arrive on the looper passed at
 * registration while the mainHandler tasks run on the main thread; the volatile statics carry
 * results between them.
 */
public final class RadarService extends Service implements LocationListener {
    /**
     * Set true once onStartCommand gets past listener registration; cleared in onDestroy.
     */
    public static volatile boolean running;
    /**
     * Latest status line, rewritten for every fix that passes validation and on startup failure,
     * and copied into the ongoing notification.
     */
    public static volatile String statusText = "";
    /**
     * Resolved speed in km/h from the last fix that passed the gate, or null when no source gave a
     * plausible value; the alert also reads it for the over-limit check.
     */
    public static volatile Integer currentSpeed;
    /**
     * SystemClock.elapsedRealtime() of the last fix that passed the gate; 0 means there is no
     * previous fix, which disables the derived speed.
     */
    public static long lastFixTime;
    /**
     * Elapsed-realtime nanos of the last fix seen, used to drop the same fix when it is delivered
     * twice.
     */
    public static long lastFixNanos;
    public static long lastAlertTime = -1L;
    public static int pendingCount;
    /**
     * Wall-clock time of the last fix with accuracy of 50 m or better; because it starts at 0, the
     * very first rough fix (up to 150 m) passes the gate.
     */
    public static long lastAcceptedTime;
    /**
     * Camera judged to be ahead, or null; written once for each fix that passes the gate.
     */
    public static volatile RadarAhead nearestCamera;
    /**
     * Last fix that passed the gate, used as the start point of the distance-based speed estimate.
     */
    public static volatile RadarFix lastFix;
    public static volatile long lastUpdateTime;

    /**
     * Created once in onStartCommand and released in onDestroy.
     */
    public PowerManager.WakeLock wakeLock;
    /**
     * Looper thread that receives the live location callbacks, so the camera search runs off the
     * main thread; it is quit in onDestroy.
     */
    public HandlerThread gpsThread;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Alert rate limiter: its primary map holds camera id to last alert time, and its secondary
     * holds the time of the most recent alert for any camera.
     */
    public final TypedHolder alertCooldown = new TypedHolder(5);

    /**
     * Keeps search state across callbacks: recent samples for the course estimate, a per-camera
     * distance history and the locked camera.
     */
    public final RouteState cameraTracker = new RouteState();
    public final d_2 alertPlayer;
    public final RadarAlertRunnable updateTask;
    public final RadarAlertRunnable refreshTask;

    /**
     * Both runnables receive this service; the one built with 0 is posted while a camera is within
     * alert range, and the one built with 1 is posted from onStartCommand.
     */
    public RadarService() {
        TaskRunner playerFactory = new TaskRunner(9, this);
        alertPlayer = new d_2(playerFactory);
        updateTask = new RadarAlertRunnable(this, 0);
        refreshTask = new RadarAlertRunnable(this, 1);
    }

    /**
     * Returns the second text when Translator.translationEnabled is set and the first text
     * otherwise; every user-facing pair in this class goes through it.
     */
    public static String localized(String ar, String en) {
        return Translator.translationEnabled ? en : ar;
    }

    /**
     * Alert radius in metres: a positive "distance" preference takes priority, clamped to
     * 200–1500; otherwise the radius is derived from speed.
     */
    public final int computeAlertRadius() {
        int distance = RadarDataStore.getPrefs(this).getInt("distance", 0);
        if (distance > 0) {
            return RangesKt.coerceIn(distance, 200, 1500);
        }
        // Example: a null speed defaults to 60 km/h, giving 60/3.6*25 = 416.7, then 416, then 400
        // m, which lies inside 350–1400; 160 km/h gives 1100, and 30 km/h gives 200, raised to
        // 350.
        Integer speed = RadarService.currentSpeed;
        // About 25 seconds of travel at the current speed, rounded down to 50 m
        return RangesKt.coerceIn((int) (RangesKt.coerceIn(speed != null ? speed.intValue() : 60, 30, 160) * 1000.0 / 3600.0 * 25.0) / 50 * 50, 350, 1400);
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // The notification's Stop button sends the "stop" action; the user's choice is stored
        // before the service stops, and none of the setup below runs.
        if ("stop".equals(intent != null ? intent.getAction() : null)) {
            RadarDataStore.getPrefs(this).edit().putBoolean("radarUserStopped", true).apply();
            stopSelf();
            return 2;
        }
        // Without an active subscription or location permission nothing is set up; both early
        // returns give a different value from the normal return at the end.
        if (!SubscriptionManager.isActive() || !AssistantHelper.hasLocationPermission(this)) {
            stopSelf();
            return 2;
        }
        // One channel carries the ongoing status notification ("radar-running") and the other
        // carries camera alerts ("radar-alerts").
        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        notificationManager.createNotificationChannel(new NotificationChannel("radar-running", localized("مراقب الرادارات", "Radar monitor"), 2));
        notificationManager.createNotificationChannel(new NotificationChannel("radar-alerts", localized("تنبيهات الرادارات", "Camera alerts"), 4));
        try {
            // Id 3201 is reused by notify() in onLocationChanged, so status updates replace this
            // notification instead of adding new ones.
            startForeground(3201, buildNotification(localized("جاري تحديد الموقع…", "Locating…")));
            PowerManager powerManager = getSystemService(PowerManager.class);
            // The null checks stop repeated start commands from creating a second wake lock or
            // thread; the lock is not reference-counted, so one release in onDestroy frees it, and
            // the 43200000 ms timeout caps it at 12 hours.
            if (this.wakeLock == null) {
                PowerManager.WakeLock newWakeLock = powerManager.newWakeLock(1, "CarMate:RadarService");
                newWakeLock.setReferenceCounted(false);
                newWakeLock.acquire(43200000L);
                this.wakeLock = newWakeLock;
            }
            if (this.gpsThread == null) {
                HandlerThread handlerThread = new HandlerThread("CarMate-RadarGPS");
                handlerThread.start();
                this.gpsThread = handlerThread;
            }
            // getLooper() gives null when the thread is not alive; in that case callbacks fall
            // back to the main looper.
            HandlerThread handlerThread2 = this.gpsThread;
            Looper looper = handlerThread2 != null ? handlerThread2.getLooper() : null;
            if (looper == null) {
                looper = Looper.getMainLooper();
            }
            if (AssistantHelper.hasLocationPermission(this)) {
                LocationManager locationManager = getSystemService(LocationManager.class);
                if (locationManager != null) {
                    LinkedHashSet linkedHashSet = new LinkedHashSet();
                    // Each enabled provider is registered separately with a 1000 ms minimum
                    // interval and no minimum distance; a provider that throws is skipped and the
                    // others still register.
                    for (String str : (List<String>) AssistantHelper.getEnabledProviders(this)) {
                        try {
                            locationManager.requestLocationUpdates(str, 1000L, 0.0f, this, looper);
                            linkedHashSet.add(str);
                        } catch (Exception e) {
                        }
                    }
                }
            }
            RadarService.running = true;
            statusText = localized("المراقبة نشطة في الخلفية • بدون OBD", "Background monitoring active • no OBD required");
            // Seeds state from the best cached location so status and search need not wait for a
            // live fix; this call runs on the thread of onStartCommand, not on the GPS thread.
            Location bestLastLocation = AssistantHelper.getBestLastLocation(this);
            if (bestLastLocation != null) {
                onLocationChanged(bestLastLocation);
            }

            AssistantHelper.requestLocationUpdates(this, new BranchLambda(3, this));
            // Removing before posting keeps at most one pending refreshTask when start commands
            // repeat.
            this.mainHandler.removeCallbacks(this.refreshTask);
            this.mainHandler.post(this.refreshTask);
            new Thread(new BackgroundTask2(12, this)).start();
        } catch (Exception e2) {
            // Any setup failure leaves a permission hint in statusText and stops the service.
            statusText = localized("تعذر تشغيل خدمة الموقع؛ راجع أذونات التطبيق", "Location unavailable; check permissions");
            stopSelf();
        }
        return 1;
    }

    /**
     * Builds the ongoing notification: tapping it opens RadarSettingsActivity, and its Stop action
     * sends "stop" back to onStartCommand.
     */
    public final Notification buildNotification(String text) {
        PendingIntent activity = PendingIntent.getActivity(this, 3201, new Intent(this, RadarSettingsActivity.class), 201326592);

        PendingIntent pendingIntentStop = PendingIntent.getService(this, 3202, new Intent(this, RadarService.class).setAction("stop"), 201326592);

        Notification notificationBuild = new Notification.Builder(this, "radar-running")
                .setSmallIcon(R.drawable.ic_stat_car)
                .setContentTitle(localized("مراقب الرادارات • مصر", "Radar monitor • Egypt"))
                .setContentText(text)
                .setContentIntent(activity)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .addAction(new Notification.Action.Builder(null, localized("إيقاف", "Stop"), pendingIntentStop).build())
                .build();
        return notificationBuild;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onDestroy() {
        // Clearing every main-thread callback first stops updateTask and refreshTask from running
        // against a service that is being torn down.
        this.mainHandler.removeCallbacksAndMessages(null);
        try {
            // Removing the listener before the thread quits stops new fixes from being queued to a
            // looper that is ending; failures are ignored so teardown continues.
            getSystemService(LocationManager.class).removeUpdates(this);
        } catch (Exception e) {
        }
        ((AlertSoundPlayer) this.alertPlayer.a()).stop();
        PowerManager.WakeLock wakeLock = this.wakeLock;
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        this.wakeLock = null;
        HandlerThread handlerThread = this.gpsThread;
        if (handlerThread != null) {
            // quitSafely lets messages already due finish before the thread ends.
            handlerThread.quitSafely();
        }
        this.gpsThread = null;
        // Only these three statics are reset; lastFix and the timing fields keep their values into
        // the next start.
        RadarService.running = false;
        RadarService.currentSpeed = null;
        RadarService.nearestCamera = null;
        stopForeground(1);
        super.onDestroy();
    }

    /**
     * Order per fix: reject invalid or repeated coordinates, apply the accuracy gate, resolve
     * speed, and then, only for a precise, recent and moving fix, estimate heading and search for
     * a camera ahead; status, notification and the possible alert follow.
     */
    @Override
    public final void onLocationChanged(Location l) {
        if (Double.isInfinite(l.getLatitude()) ||
                Double.isNaN(l.getLatitude()) ||
                Double.isInfinite(l.getLongitude()) ||
                Double.isNaN(l.getLongitude()) ||
                l.getLatitude() < -90.0 || l.getLatitude() > 90.0 ||
                l.getLongitude() < -180.0 || l.getLongitude() > 180.0) {
            return;
        }
        // A nonzero timestamp equal to the previous one means the same fix arrived again, such as
        // from the seeding call and from a provider; a 0 timestamp is never treated as a match.
        if (l.getElapsedRealtimeNanos() != 0 && l.getElapsedRealtimeNanos() == RadarService.lastFixNanos) {
            return;
        }
        RadarService.lastFixNanos = l.getElapsedRealtimeNanos();
        // A missing accuracy counts as 50 m, which still passes the strict part of the gate.
        float fAccuracy = l.hasAccuracy() ? l.getAccuracy() : 50.0f;
        // The counter and the accuracy value are updated for every valid fix, before the gate; a
        // rejected fix also increments sampleRate.
        SharedNumbers.sampleCount++;
        SharedNumbers.scale = fAccuracy;
        // Gate example: a 120 m fix is rejected if a fix of 50 m or better came 10 s earlier, but
        // accepted 40 s after one; only fixes of 50 m or better refresh the timer, so once it
        // lapses rough fixes keep passing.
        long lastAccepted = RadarService.lastAcceptedTime;
        long jCurrentTimeMillis = System.currentTimeMillis();
        // Fixes up to 50 m are used; rougher ones up to 150 m only after 30 s without a good fix
        if (Float.isInfinite(fAccuracy) || Float.isNaN(fAccuracy) ||
                !(0.0f <= fAccuracy && fAccuracy <= 50.0f
                        || fAccuracy <= 150.0f && jCurrentTimeMillis - lastAccepted >= 30000L)) {
            // A rejected fix only updates the counters and the status, leaving speed, heading and
            // the camera choice unchanged.
            SharedNumbers.sampleRate++;
            String roughPrefix = localized("الموقع غير دقيق (±", "Location too rough (±");
            String roughSuffix = localized(" م) • ", " m) • ");
            LocationStatus locationStatus = LocationPermissionChecker.getLocationPermissionState(this);
            String locationMessage = LocationPermissionChecker.getLocationStatusMessage(locationStatus, Translator.translationEnabled);
            // Falls back to a generic hint when the permission checker has no message for the
            // current state.
            statusText = roughPrefix + ((int) fAccuracy) + roughSuffix + (locationMessage == null
                    ? localized("جرّب مكان مكشوف أو فعّل GPS", "go outdoors or turn on GPS")
                    : locationMessage);
            return;
        }
        if (fAccuracy <= 50.0f) {
            RadarService.lastAcceptedTime = System.currentTimeMillis();
        }
        // An unknown age becomes 2^61 − 1, far above the 0–10000 ms window checked later, so no
        // search runs for that fix.
        Long lLocationAgeMillis = LocationAgeUtil.locationAgeMillis(l, true);
        long ageMillis = lLocationAgeMillis != null ? lLocationAgeMillis : 2305843009213693951L;
        double latitude = l.getLatitude();
        double longitude = l.getLongitude();
        float fixAccuracy = l.hasAccuracy() ? l.getAccuracy() : 50.0f;
        // NaN marks a missing speed or bearing; the search gate rejects a NaN speed, so a fix
        // without a reported speed never searches.
        float speed = l.hasSpeed() ? l.getSpeed() : Float.NaN;
        RadarFix radarFix = new RadarFix(latitude, longitude, fixAccuracy, speed,
                l.hasBearing() ? l.getBearing() : Float.NaN,
                ageMillis);
        // Timing uses the monotonic elapsed clock so wall-clock changes cannot distort the derived
        // speed.
        long jElapsedRealtime = SystemClock.elapsedRealtime();
        long previousFixTime = RadarService.lastFixTime;
        Long previousFixTimeOrNull = previousFixTime > 0L ? Long.valueOf(previousFixTime) : null;

        // Speed derived from the distance travelled since the previous fix, in km/h
        Double derivedSpeed = null;
        if (previousFixTimeOrNull != null) {
            long previousTime = previousFixTimeOrNull.longValue();
            RadarFix radarFix2 = RadarService.lastFix;
            if (radarFix2 != null) {
                double prevLat = radarFix2.lat;
                double prevLon = radarFix2.lon;
                // Haversine distance in metres (12742000 m is the Earth's diameter)
                double latTerm = Math.pow(Math.sin((latitude - prevLat) * 0.017453292519943295 / 2), 2);
                double prevLatCos = Math.cos(prevLat * 0.017453292519943295);
                double cosProduct = Math.cos(latitude * 0.017453292519943295) * prevLatCos;
                double travelled = Math.asin(Math.sqrt(RangesKt.coerceIn(Math.pow(Math.sin((longitude - prevLon)
                        * 0.017453292519943295 / 2), 2) * cosProduct + latTerm, 0.0, 1.0))) * 12742000;
                long elapsed = jElapsedRealtime - previousTime;
                // The interval must be 800–10000 ms. Example: 100 m in 5000 ms gives 100/5000*3600
                // = 72 km/h, because metres per millisecond times 3600 is km/h.
                if (800L <= elapsed && elapsed < 10001L && !Double.isInfinite(travelled) && !Double.isNaN(travelled)
                        && travelled >= 0.0) {
                    derivedSpeed = travelled / elapsed * 3600.0;
                }
            }
        }

        // The OBD speed counts only if the resolved reading passes the freshness check; otherwise
        // it is treated as absent.
        PickedReading picked = ValueResolver.resolveWithDefault(13, 6, null);
        Number obdSpeed;
        if (picked != null) {
            if (!PickedReading.isFresh(picked, null, 3)) {
                picked = null;
            }
            obdSpeed = picked != null ? picked.reading.value : null;
        } else {
            obdSpeed = null;
        }
        Float gpsSpeed = l.hasSpeed() ? Float.valueOf(l.getSpeed()) : null;

        // Speed source priority: GPS speed, then OBD reading, then derived speed
        Integer resolvedSpeed;
        resolve: {
            if (gpsSpeed != null) {
                float gpsValue = gpsSpeed.floatValue();
                // GPS speed is in m/s: values from 0.5 to 90 are accepted and multiplied by 3.6,
                // so 20 m/s gives 72 km/h; a value below 0.5 falls through to the other sources.
                if (Float.isInfinite(gpsValue) || Float.isNaN(gpsValue) || !(0.5f <= gpsValue) || !(gpsValue <= 90.0f)) {
                    gpsSpeed = null;
                }
                if (gpsSpeed != null) {
                    resolvedSpeed = (int) (gpsSpeed.floatValue() * 3.6);
                    break resolve;
                }
            }
            if (obdSpeed != null) {
                double obdValue = obdSpeed.doubleValue();
                // OBD values are used directly as km/h within 0–300, so 0 is accepted here, unlike
                // the GPS and derived sources.
                if (Double.isInfinite(obdValue) || Double.isNaN(obdValue) || !(0.0 <= obdValue) || !(obdValue <= 300.0)) {
                    obdSpeed = null;
                }
                if (obdSpeed != null) {
                    resolvedSpeed = (int) obdSpeed.doubleValue();
                    break resolve;
                }
            }
            if (derivedSpeed != null) {
                double derivedValue = derivedSpeed.doubleValue();
                // The derived speed needs at least 2 km/h; if no source is usable, currentSpeed
                // becomes null.
                if (Double.isInfinite(derivedValue) || Double.isNaN(derivedValue) || !(2.0 <= derivedValue)
                        || !(derivedValue <= 300.0)) {
                    derivedSpeed = null;
                }
                if (derivedSpeed != null) {
                    resolvedSpeed = (int) derivedSpeed.doubleValue();
                } else {
                    resolvedSpeed = null;
                }
            } else {
                resolvedSpeed = null;
            }
        }
        // These fields are written for every fix that passed the gate, even when no search runs,
        // so the next derived speed is measured from this fix.
        RadarService.currentSpeed = resolvedSpeed;
        RadarService.lastFixTime = jElapsedRealtime;
        RadarService.lastUpdateTime = jElapsedRealtime;
        RadarService.lastFix = radarFix;
        Object cameras = RadarDataStore.data.cameras;
        RouteState tracker = cameraTracker;
        // The sample window, the distance history and the lock timing below all use this tracker
        // clock, not the elapsed clock above.
        long now = ((Number) tracker.clock.a()).longValue();

        RadarAhead ahead;
        // The search needs accuracy of 40 m or better, an age of 0–10000 ms and a reported speed
        // of 1.5–90 m/s, which is stricter than the 50 m gate.
        if (!Double.isInfinite(latitude) && !Double.isNaN(latitude)
                && !Double.isInfinite(longitude) && !Double.isNaN(longitude)
                && !Float.isInfinite(fixAccuracy) && !Float.isNaN(fixAccuracy) && 0.0f <= fixAccuracy && fixAccuracy <= 40.0f
                && 0L <= ageMillis && ageMillis < 10001L && !Float.isInfinite(speed)
                && !Float.isNaN(speed) && 1.5f <= speed && speed <= 90.0f) {
            // Keep at most 30 s and about 40 recent samples
            h_2 samples;
            while (true) {
                samples = tracker.samples;
                if (samples.isEmpty() || now - ((LocationSample) samples.f()).time <= 30000L && samples.c <= 40) {
                    break;
                }
                samples.removeFirst();
            }
            // The reported bearing counts only at 2 m/s or more, so a bearing given while nearly
            // stationary is ignored.
            float bearing = radarFix.bearing;
            boolean bearingUsable = !Float.isInfinite(bearing) && !Float.isNaN(bearing) && 0.0f <= bearing
                    && bearing <= 360.0f && speed >= 2.0f;

            // Newest sample lying 25-80 m behind the current position
            ListIterator iterator = samples.listIterator(samples.b());
            Object candidate;
            double sampleDistance;
            do {
                if (!iterator.hasPrevious()) {
                    candidate = null;
                    break;
                }
                candidate = iterator.previous();
                LocationSample sample = (LocationSample) candidate;
                double sampleLat = sample.lat;
                double latTerm = Math.pow(Math.sin((latitude - sampleLat) * 0.017453292519943295 / 2), 2);
                double sampleLatCos = Math.cos(sampleLat * 0.017453292519943295);
                double cosProduct = Math.cos(latitude * 0.017453292519943295) * sampleLatCos;
                sampleDistance = Math.asin(Math.sqrt(RangesKt.coerceIn(Math.pow(Math.sin((longitude - sample.lon)
                        * 0.017453292519943295 / 2), 2) * cosProduct + latTerm, 0.0, 1.0))) * 12742000;
            } while (!(25.0 <= sampleDistance) || !(sampleDistance <= 80.0));
            LocationSample reference = (LocationSample) candidate;

            // Course over ground from the reference sample to the current position
            Double heading;
            course: {
                // With no sample in the 25–80 m band, the sample read from samples.b at index
                // samples.a is used if it is at least 25 m away, with no 80 m cap; otherwise there
                // is no course.
                if (reference == null) {
                    reference = (LocationSample) (samples.isEmpty() ? null : samples.b[samples.a]);
                    if (reference != null) {
                        double referenceLat = reference.lat;
                        double latTerm = Math.pow(Math.sin((latitude - referenceLat) * 0.017453292519943295 / 2), 2);
                        double referenceLatCos = Math.cos(referenceLat * 0.017453292519943295);
                        double cosProduct = Math.cos(latitude * 0.017453292519943295) * referenceLatCos;
                        if (!(Math.asin(Math.sqrt(RangesKt.coerceIn(Math.pow(Math.sin((longitude - reference.lon)
                                * 0.017453292519943295 / 2), 2) * cosProduct + latTerm, 0.0, 1.0))) * 12742000
                                >= 25.0)) {
                            reference = null;
                        }
                    }
                    if (reference == null) {
                        heading = null;
                        break course;
                    }
                }
                // Initial great-circle bearing from the reference to the current position; adding
                // 360 and taking the modulo maps the atan2 result to 0–360.
                double lonDelta = (longitude - reference.lon) * 0.017453292519943295;
                double lonDeltaSin = Math.sin(lonDelta);
                double latRad = latitude * 0.017453292519943295;
                double y = Math.cos(latRad) * lonDeltaSin;
                double referenceLatRad = reference.lat * 0.017453292519943295;
                double referenceLatCos = Math.cos(referenceLatRad);
                double xFirst = Math.sin(latRad) * referenceLatCos;
                double referenceLatSin = Math.sin(referenceLatRad);
                double xSecond = Math.cos(latRad) * referenceLatSin;
                double courseDegrees = Math.atan2(y, xFirst - Math.cos(lonDelta) * xSecond) / 0.017453292519943295;
                heading = (courseDegrees + 360.0) % 360.0;
            }
            // Blend the reported bearing (60%) with the course over ground (40%)
            if (bearingUsable && heading != null) {
                // Blending unit vectors avoids the wrap at north: a bearing of 350 and a course of
                // 10 give about 358, where a plain average would give 180.
                double bearingRadians = Math.toRadians(bearing);
                double courseRadians = Math.toRadians(heading);
                double bearingSin = Math.sin(bearingRadians) * 0.6;
                double sinSum = Math.sin(courseRadians) * 0.4 + bearingSin;
                double bearingCos = Math.cos(bearingRadians) * 0.6;
                double blended = Math.toDegrees(Math.atan2(sinSum, Math.cos(courseRadians) * 0.4 + bearingCos));
                heading = (blended + 360.0) % 360.0;
            } else if (bearingUsable) {
                heading = (double) bearing;
            }
            // The current fix is added only after the reference search, so it never serves as its
            // own reference.
            samples.addLast(new LocationSample(radarFix.lat, radarFix.lon, now));

            search: {
                if (heading != null) {
                    // The lateral limit widens with inaccuracy: 20 m accuracy gives 55 m, and the
                    // result always stays within 45–80 m.
                    double lateralLimit = RangesKt.coerceIn(fixAccuracy + 35.0, 45.0, 80.0);
                    double maxRange = RangesKt.coerceIn(5000, 200, 5000);
                    Iterator cameraIterator = ((List) cameras).iterator();
                    ahead = null;
                    RadarAhead best = null;
                    double bestAlong = Double.MAX_VALUE;
                    HashMap history;
                    while (true) {
                        boolean hasNext = cameraIterator.hasNext();
                        history = tracker.distanceHistory;
                        if (!hasNext) {
                            break;
                        }
                        RadarCamera camera = (RadarCamera) cameraIterator.next();
                        // The latitude pre-check of 0.05°, about 5.6 km, skips far cameras before
                        // any trigonometry.
                        if (CoordinateValidator.isValidCamera(camera) && !(Math.abs(camera.lat - latitude) > 0.05)) {
                            double cameraLat = camera.lat;
                            double cameraLon = camera.lon;
                            double fixLat = radarFix.lat;
                            double fixLon = radarFix.lon;
                            double latTerm = Math.pow(Math.sin((cameraLat - fixLat) * 0.017453292519943295 / 2), 2);
                            double fixLatCos = Math.cos(fixLat * 0.017453292519943295);
                            double cosProduct = Math.cos(cameraLat * 0.017453292519943295) * fixLatCos;
                            double distance = Math.asin(Math.sqrt(RangesKt.coerceIn(Math.pow(Math.sin((cameraLon - fixLon)
                                    * 0.017453292519943295 / 2), 2) * cosProduct + latTerm, 0.0, 1.0)))
                                    * 12742000;
                            // Cameras beyond maxRange (5000 m) are skipped and get no history
                            // entry.
                            if (!(distance > maxRange)) {
                                // Bearing from the current position to the camera
                                double lonDelta = (camera.lon - radarFix.lon) * 0.017453292519943295;
                                double lonDeltaSin = Math.sin(lonDelta);
                                double cameraLatRad = camera.lat * 0.017453292519943295;
                                double y = lonDeltaSin * Math.cos(cameraLatRad);
                                double fixLatRad = radarFix.lat * 0.017453292519943295;
                                double fixLatRadCos = Math.cos(fixLatRad);
                                double xFirst = Math.sin(cameraLatRad) * fixLatRadCos;
                                double fixLatRadSin = Math.sin(fixLatRad);
                                double xSecond = Math.cos(cameraLatRad) * fixLatRadSin;
                                double cameraBearing = Math.atan2(y, xFirst - Math.cos(lonDelta) * xSecond)
                                        / 0.017453292519943295;
                                // angleOff is the absolute difference between camera bearing and
                                // heading, folded into 0–180: a bearing of 10 against a heading of
                                // 350 gives (10−350+540)%360−180 = 20.
                                double angleOff = Math.abs(((cameraBearing + 360.0) % 360.0 - heading.doubleValue() + 540)
                                        % 360.0 - 180);
                                // Splits the distance into along-track and cross-track parts; for
                                // example, 400 m at 20° gives 376 m ahead and 137 m to the side.
                                double along = Math.cos(Math.toRadians(angleOff)) * distance;
                                double lateral = Math.sin(Math.toRadians(angleOff)) * distance;
                                long cameraId = camera.id;
                                Pair previous = (Pair) history.get(cameraId);
                                // The entry is replaced before use, so previous holds the reading
                                // from this camera's last evaluation, if any.
                                history.put(cameraId, new Pair(distance, now));
                                // Not approaching if it moved more than 5 m away within the last 20 s
                                boolean approaching = !(previous != null
                                        && now - ((Number) previous.getSecond()).longValue() <= 20000L
                                        && !(distance <= ((Number) previous.getFirst()).doubleValue() + 5));
                                Long lockedId = tracker.lockedCameraId;
                                double maxAngle = 60.0;
                                // The locked camera keeps its lock under looser rules: within 60°
                                // and no more than 30 m beyond the closest distance seen; the
                                // continue means it never competes as best.
                                if (lockedId != null && cameraId == lockedId.longValue()) {
                                    if (distance < tracker.lockedDistance) {
                                        tracker.lockedDistance = distance;
                                    }
                                    if (!(angleOff > 100.0) && !(distance > tracker.lockedDistance + 30) && angleOff <= 60.0) {
                                        ahead = new RadarAhead(camera, distance);
                                        tracker.lockedAt = now;
                                    }
                                    continue;
                                }
                                // Beyond 150 m a new camera must lie within 35° of the heading,
                                // and closer in 60° is allowed; for a fixed sideways offset, the
                                // angle grows as the distance shrinks.
                                if (!(distance < 150.0)) {
                                    maxAngle = 35.0;
                                }
                                // A candidate must be at least 15 m ahead along track, within the
                                // lateral and angle limits, approaching, and nearer along track
                                // than earlier candidates; for example, 300 m at 5° gives 298.9 m
                                // along and 26.1 m sideways, which passes a 55 m limit.
                                if (!(along < 15.0) && !(lateral > lateralLimit) && !(angleOff > maxAngle) && approaching
                                        && along < bestAlong) {
                                    best = new RadarAhead(camera, distance);
                                    bestAlong = along;
                                }
                            }
                        }
                    }
                    Set entries = history.entrySet();
                    p_2.o(entries, new StaleEntryPredicate(now), true);
                    // Switch from the locked camera only to one at least 100 m closer
                    choose: {
                        // Example: with the locked camera at 500 m, a best candidate at 350 m
                        // takes over (350 < 400), while one at 450 m leaves the lock in place.
                        if (ahead != null) {
                            if (best == null) {
                                break choose;
                            }
                            double switchMargin = ahead.meters - 100;
                            if (best.meters >= switchMargin) {
                                break choose;
                            }
                        }
                        if (best == null) {
                            // If nothing is found within 4000 clock units of the last lock
                            // confirmation, the search exits and leaves the lock fields untouched,
                            // bridging a brief loss; later the lock is cleared.
                            if (ahead == null && now - tracker.lockedAt < 4000L) {
                                ahead = null;
                                break search;
                            }
                            ahead = null;
                        } else {
                            ahead = best;
                        }
                    }
                    if (ahead != null) {
                        RadarCamera aheadCamera = ahead.camera;
                        long aheadId = aheadCamera.id;
                        Long lockedId = tracker.lockedCameraId;
                        // A new lock starts tracking its closest distance from the current
                        // distance; for a lock that is kept, lockedAt was already refreshed in the
                        // loop.
                        if (lockedId == null || aheadId != lockedId.longValue()) {
                            tracker.lockedCameraId = aheadCamera.id;
                            tracker.lockedDistance = ahead.meters;
                            tracker.lockedAt = now;
                        }
                    } else {
                        // Resetting lockedDistance to MAX_VALUE means the next lock starts fresh.
                        tracker.lockedCameraId = null;
                        tracker.lockedDistance = Double.MAX_VALUE;
                        ahead = null;
                    }
                } else {
                    ahead = null;
                }
            }
        } else {
            // When the fix is unfit for searching, the lock id survives until 15000 clock units
            // have passed since the last confirmation; lockedDistance is left as it is.
            if (now - tracker.lockedAt > 15000L) {
                tracker.lockedCameraId = null;
            }
            ahead = null;
        }
        RadarService.nearestCamera = ahead;

        // Status priority: no camera data, then a rough fix above 50 m (possible through the 30 s
        // relaxation), then a camera ahead, then plain monitoring.
        boolean zIsEmpty = ((List) cameras).isEmpty();
        String status;
        if (zIsEmpty) {
            status = localized("لا توجد بيانات؛ افتح الإعدادات للتحديث", "No camera data; open settings to update");
        } else if (fAccuracy > 50.0f) {
            String approxPrefix = localized("موقع تقريبي (±", "Approximate location (±");
            int roundedAccuracy = (int) fAccuracy;
            String approxSuffix = localized(" م) • تحتاج تنبيهات الكاميرات إلى GPS", " m) • camera alerts need GPS");
            LocationStatus locationStatus = LocationPermissionChecker.getLocationPermissionState(this);
            String locationMessage = LocationPermissionChecker.getLocationStatusMessage(locationStatus, Translator.translationEnabled);
            status = approxPrefix + roundedAccuracy + approxSuffix + (locationMessage != null ? " • ".concat(locationMessage) : "");
        } else if (RadarService.nearestCamera != null) {
            String aheadPrefix = localized("كاميرا محتملة أمامك بعد ", "Possible camera ahead in ");
            RadarAhead current = RadarService.nearestCamera;
            status = aheadPrefix + (int) current.meters + localized(" متر", " m");
        } else {
            status = CoordinateValidator.isValidLocation(radarFix)
                    ? localized("المراقبة نشطة • لا توجد كاميرا مسجلة قريبة في اتجاهك", "Monitoring • no nearby mapped camera along your heading")
                    : localized("تم تحديد الموقع • المراقبة نشطة", "Location acquired • monitoring active");
        }
        statusText = status;
        try {
            // Uses the same id 3201 as startForeground, so this replaces the text of the ongoing
            // notification; failures are ignored.
            getSystemService(NotificationManager.class).notify(3201, buildNotification(statusText));
        } catch (Exception e3) {
        }

        RadarAhead radarAhead = RadarService.nearestCamera;
        if (radarAhead != null) {
            // Alerts need a distance above 20 m and no greater than the alert radius; outside that
            // range no alert is considered and any pending updateTask is removed.
            int iComputeAlertRadius = computeAlertRadius();
            double meters = radarAhead.meters;
            if (meters <= iComputeAlertRadius && meters > 20.0) {
                TypedHolder cooldown = this.alertCooldown;
                long cameraId = radarAhead.camera.id;
                long alertTime = SystemClock.elapsedRealtime();
                // Forget cameras announced more than 5 minutes ago
                LinkedHashMap map = (LinkedHashMap) cooldown.primary;
                Iterator it2 = map.entrySet().iterator();
                while (it2.hasNext()) {
                    Map.Entry entry = (Map.Entry) it2.next();
                    if (alertTime - ((Number) entry.getValue()).longValue() >= 300000L) {
                        it2.remove();
                    }
                }
                // A camera alerts at most once in 5 minutes, and any two alerts are at least 8000
                // ms apart; a camera held back by the 8 s gap is not recorded, so it can alert on
                // a later fix.
                if (!map.containsKey(cameraId)) {
                    Long lastAlert = (Long) cooldown.secondary;
                    if (lastAlert == null || alertTime - lastAlert.longValue() >= 8000L) {
                        map.put(cameraId, alertTime);
                        cooldown.secondary = alertTime;

                        // The distance is rounded down to 50 m for the message: 437 m becomes 400.
                        int iBucketCamera = (int) (radarAhead.meters / 50) * 50;
                        Integer targetSpeed = radarAhead.camera.limit;
                        boolean z3;
                        // The over-limit warning compares currentSpeed, taken as 0 when unknown,
                        // with the camera's limit; a camera without a limit never adds the
                        // warning.
                        if (targetSpeed != null) {
                            Integer speedNow = RadarService.currentSpeed;
                            z3 = (speedNow != null ? speedNow.intValue() : 0) > targetSpeed.intValue();
                        } else {
                            z3 = false;
                        }
                        String strAppendNumber = targetSpeed != null ? HashUtils.appendNumber("، السرعة المحددة المسجلة ", targetSpeed.intValue()) : null;
                        if (strAppendNumber == null) {
                            strAppendNumber = "، السرعة المحددة غير متاحة";
                        }
                        // Both language versions are always built, because the voice announcer
                        // receives both and the notification picks one through localized.
                        String str2 = "كاميرا سرعة محتملة أمامك بعد " + iBucketCamera + " متر" + strAppendNumber + (z3 ? "، انتبه للسرعة" : "");
                        String str3 = targetSpeed != null ? HashUtils.appendNumber(", mapped speed limit ", targetSpeed.intValue()) : null;
                        if (str3 == null) {
                            str3 = ", speed limit unavailable";
                        }
                        String str4 = "Possible speed camera ahead in " + iBucketCamera + " meters" + str3 + (z3 ? ", check your speed" : "");

                        // Voice is on unless the "voice" preference is false.
                        if (RadarDataStore.getPrefs(this).getBoolean("voice", true)) {
                            VoiceAnnouncer.INSTANCE.announceIfIdle(this, str2, str4);
                        }

                        PendingIntent activity = PendingIntent.getActivity(this, 3203, new Intent(this, RadarActivity.class), 201326592);
                        // The alert uses its own id 3203 and channel, so it does not replace the
                        // status notification; it is cancelled on tap and times out after 15000
                        // ms.
                        Notification notificationBuild = new Notification.Builder(this, "radar-alerts")
                                .setSmallIcon(R.drawable.ic_stat_car)
                                .setContentTitle(localized("تنبيه رادار", "Camera alert"))
                                .setContentText(localized(str2, str4))
                                .setStyle(new Notification.BigTextStyle().bigText(localized(str2, str4)))
                                .setContentIntent(activity)
                                .setTimeoutAfter(15000L)
                                .setAutoCancel(true)
                                .build();
                        try {
                            getSystemService(NotificationManager.class).notify(3203, notificationBuild);
                        } catch (Exception e4) {
                        }
                    }
                }
                // updateTask is reposted on every in-range fix whether or not an alert fired;
                // removing it first keeps a single pending copy.
                this.mainHandler.removeCallbacks(this.updateTask);
                this.mainHandler.post(this.updateTask);
            } else {
                this.mainHandler.removeCallbacks(this.updateTask);
            }
        } else {
            // With no camera ahead, any pending updateTask is cancelled.
            this.mainHandler.removeCallbacks(this.updateTask);
        }
    }

    @Override
    public final void onProviderDisabled(String provider) {
    }

    @Override
    public final void onProviderEnabled(String provider) {
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
