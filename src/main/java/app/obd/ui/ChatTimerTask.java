/*
 * Runnable that reschedules itself on the chat activity's mainHandler: kind 0 polls the open
 * ticket, and any other kind refreshes the recording clock.
 */
package app.obd.ui;

import android.os.SystemClock;
import android.widget.TextView;

import com.meldarel.obd.SupportChatActivity;

import java.util.Arrays;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

public final class ChatTimerTask implements Runnable {

    public final int mode;
    public final SupportChatActivity activity;

    public ChatTimerTask(SupportChatActivity activity, int mode) { this.activity = activity; this.mode = mode; }

    @Override
    public void run() {
            switch (mode) {
                case 0: {
                // Poll the open ticket every 15 seconds.
                if (activity.ticketId != null) {
                    activity.sendPending(false);
                }
                // Reposted even when no ticket is open, so polling picks up a ticket set later
                // without being restarted.
                activity.mainHandler.postDelayed(this, 15000L);
                break;
            }

                default: {
                // Refresh the recording time label while recording.
                if (activity.recorder != null) {
                    long elapsed = (SystemClock.elapsedRealtime() - activity.recordStartTime) / 1000L;
                    // Clamped at zero in case the stored start time lies ahead of the clock.
                    long s = RangesKt.coerceAtLeast(elapsed, 0L);
                    TextView timeView = activity.recordingTime;
                    // A recordingTime that was never assigned throws
                    // UninitializedPropertyAccessException, so this kind must not run before the
                    // label exists.
                    if (timeView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("recordingTime");
                        throw null;
                    }

                    Object minutes = s / 60L;
                    Object seconds = s % 60L;
                    Locale locale = Locale.ROOT;
                    // Example: 125 seconds gives 2 and 5, shown as ● 02:05; %02d only sets a
                    // minimum width, so 6000 seconds shows ● 100:00.
                    timeView.setText(String.format(locale, "● %02d:%02d", Arrays.copyOf(new Object[]{minutes, seconds}, 2)));
                    // Reposted only while recorder is set; once it is null the loop stops by
                    // itself.
                    activity.mainHandler.postDelayed(this, 250L);
                }
                break;
            } } }
}
