/*
 * Runs two self-rescheduling checks for the radar service on its mainHandler, one per mode, each
 * posting the same runnable again. The alert loop reads the nearest camera and current speed that
 * RadarService keeps in static fields, and it stops once the camera leaves the alert band. The
 * status loop clears those same fields when location fixes go stale and rewrites the notification
 * text. Each loop ends only by not reposting: the alert loop when the service is not running or no
 * camera is in range, the status loop when SubscriptionManager reports inactive and the service is
 * stopped.
 */
package app.obd.ui;

import android.app.NotificationManager;
import android.content.SharedPreferences;
import android.os.SystemClock;

import app.core.LocationPermissionChecker;
import app.core.SharedNumbers;
import app.text.TextFormatter;

import com.meldarel.obd.RadarService;
import kotlin.ranges.RangesKt;

/** Speed-camera alerting: distance-based alert cadence, and the periodic GPS status check. */
public final class RadarAlertRunnable implements Runnable {
    // Mode 0 repeats the camera alert sound at a distance-based interval; any other mode
    // checks every 5 s that the service may run and updates the GPS status notification
    // when no fresh fix has arrived.
    public final int mode;
    public final RadarService service;

    public RadarAlertRunnable(RadarService service, int mode) {
        this.mode = mode;
        this.service = service;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                boolean running = RadarService.running;
                if (RadarService.running) {
                    RadarAhead nearest = RadarService.nearestCamera;
                    int radius = this.service.computeAlertRadius();
                    // Alerts run only while the camera is within the radius from
                    // computeAlertRadius and farther than 20 m; outside that band pending posts
                    // are removed and nothing is reposted.
                    if (nearest == null || !(nearest.meters <= (double) radius && nearest.meters > 20.0)) {
                        this.service.mainHandler.removeCallbacks(this);
                    } else {
                        Integer limit = nearest.camera.limit;
                        int approaching;
                        if (limit != null) {
                            Integer speed = RadarService.currentSpeed;
                            // Speeding needs a known limit and a current speed above it; a missing
                            // speed counts as 0, so a missing limit or speed never counts as
                            // speeding.
                            approaching = (speed != null ? speed.intValue() : 0) > limit.intValue() ? 1 : 0;
                        } else {
                            approaching = 0;
                        }
                        RadarDataStore store = RadarDataStore.instance;
                        SharedPreferences preferences = RadarDataStore.getPrefs(this.service);
                        long cameraId = nearest.camera.id;
                        // A camera id that differs from the value stored in lastAlertTime starts a
                        // fresh sequence, with pendingCount reset to 0.
                        if (cameraId != RadarService.lastAlertTime) {
                            RadarService.lastAlertTime = cameraId;
                            RadarService.pendingCount = 0;
                        }
                        // With sound on, speeding plays pulse on every tick; otherwise chime plays
                        // only until pendingCount reaches 2. With sound off pendingCount stays 0.
                        if (preferences.getBoolean("sound", true)) {
                            if (approaching != 0) {
                                ((AlertSoundPlayer) this.service.alertPlayer.a()).play("pulse", false);
                            } else if (RadarService.pendingCount < 2) {
                                ((AlertSoundPlayer) this.service.alertPlayer.a()).play("chime", false);
                                RadarService.pendingCount++;
                            }
                        }
                        double d3;
                        double d4;
                        long nextInterval;
                        if (approaching != 0) {
                            // Closer cameras repeat faster: speeding waits 250 to 650 ms, so 150 m
                            // into a 300 m radius gives 250 + 0.5 × 400 = 450 ms.
                            double g = RangesKt.coerceIn(nearest.meters / radius, 0.0, 1.0);
                            d3 = 250;
                            d4 = g * 400;
                            nextInterval = (long) (d3 + d4);
                        } else {
                            int o = RadarService.pendingCount;
                            // After the first chime the second follows in 350 ms; otherwise the
                            // wait is 800 to 1600 ms, for example 1200 ms at half the radius.
                            if (1 <= o && o < 2) {
                                nextInterval = 350;
                            } else {
                                double g = RangesKt.coerceIn(nearest.meters / radius, 0.0, 1.0);
                                d3 = 800;
                                d4 = g * d3;
                                nextInterval = (long) (d3 + d4);
                            }
                        }
                        this.service.mainHandler.postDelayed(this, nextInterval);
                    }
                }
                break;
            }
            default: {
                SubscriptionManager manager = SubscriptionManager.instance;
                if (!SubscriptionManager.isActive()) {
                    this.service.stopSelf();
                } else {
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    boolean running = RadarService.running;
                    // A fix counts as stale when none has been recorded or the last is over 20 s
                    // old by elapsedRealtime; only then are speed, nearest camera and last fix
                    // cleared and updateTask cancelled.
                    if (RadarService.lastUpdateTime == 0 || elapsedRealtime - RadarService.lastUpdateTime > 20000) {
                        RadarService.currentSpeed = null;
                        RadarService.nearestCamera = null;
                        RadarService.lastFix = null;
                        RadarService svc = this.service;
                        svc.mainHandler.removeCallbacks(svc.updateTask);
                        this.service.getClass();
                        String waiting = RadarService.localized("بانتظار إشارة GPS دقيقة وحديثة", "Waiting for a fresh precise GPS fix");
                        LocationStatus status = LocationPermissionChecker.getLocationPermissionState(this.service);
                        boolean translation = Translator.translationEnabled;
                        String s1 = LocationPermissionChecker.getLocationStatusMessage(status, Translator.translationEnabled);
                        String prefix;
                        // A permission status message, when present, is joined to the rest with a
                        // bullet; otherwise nothing is added.
                        if (s1 != null) {
                            prefix = s1.concat(" • ");
                            if (prefix == null) {
                                prefix = "";
                            }
                        } else {
                            prefix = "";
                        }
                        // translationEnabled picks English when true and Arabic when false for all
                        // three message forms.
                        boolean english = Translator.translationEnabled;
                        String message;
                        // With no samples the no-location text is used; a positive sampleRate adds
                        // the count, that rate and scale cast to an int; otherwise only the count
                        // is shown.
                        if (SharedNumbers.sampleCount == 0) {
                            message = english
                                    ? "no location has reached CarMate from this device • check that Location is on with GPS (high accuracy)"
                                    : "لم يصل أي موقع من الجهاز إلى CarMate • تأكد أن الموقع مفعّل ووضعه «دقة عالية» (GPS)";
                        } else if (SharedNumbers.sampleRate > 0) {
                            StringBuilder builder;
                            String suffix;
                            if (english) {
                                int count = SharedNumbers.sampleCount;
                                int rate = SharedNumbers.sampleRate;
                                int roughScale = (int) SharedNumbers.scale;
                                builder = new StringBuilder("received ");
                                builder.append(count);
                                builder.append(" • too rough ");
                                builder.append(rate);
                                builder.append(" (last ±");
                                builder.append(roughScale);
                                suffix = " m)";
                            } else {
                                int count = SharedNumbers.sampleCount;
                                int rate = SharedNumbers.sampleRate;
                                int roughScale = (int) SharedNumbers.scale;
                                builder = new StringBuilder("وصل ");
                                builder.append(count);
                                builder.append(" موقعًا • دقة ضعيفة ");
                                builder.append(rate);
                                builder.append(" (آخرها ±");
                                builder.append(roughScale);
                                suffix = " م)";
                            }
                            message = builder.append(suffix).toString();
                        } else {
                            message = english
                                    ? TextFormatter.appendNumber("received ", SharedNumbers.sampleCount)
                                    : TextFormatter.surroundNumber(SharedNumbers.sampleCount, "وصل ", " موقعًا");
                        }
                        RadarService.statusText = TextFormatter.concatAll(waiting, " • ", prefix, message);
                        // Failures while posting the notification are swallowed, so the check
                        // still reschedules.
                        try {
                            this.service.getSystemService(NotificationManager.class).notify(3201, this.service.buildNotification(RadarService.statusText));
                        } catch (Exception ignored) {
                        }
                    }
                    // Reposted every 5 s while the subscription is active, whether or not the fix
                    // was stale.
                    this.service.mainHandler.postDelayed(this, 5000);
                }
                break;
            }
        }
    }
}
