/*
 * Builds the connection status line and a colored dot for a TextView from the shared AppState. It
 * classifies the session as demo, receiving data, connecting, failed or idle, then picks a palette
 * color and a latency or freshness label. The text is written at a throttled rate. The dot is
 * created once as the start compound drawable and is afterwards only recolored and faded in place,
 * so repeated calls make it blink.
 */
package app.obd.ui;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/** Renders the session's connection state as text and a colored dot in [view]. */
public abstract class ConnectionStatus {

  /**
   * Weakly keyed by view, it holds the elapsedRealtime of each view's last text write, so an entry
   * goes away once its view is garbage-collected.
   */
  public static final WeakHashMap viewTimestamps = new WeakHashMap();

  public static void applyStatus(TextView view, boolean demo) {
    Intrinsics.checkNotNullParameter(view, "view");
    boolean fills;
    // Connecting means a live session or socket, or a status line that mentions reconnection in
    // either language.
    if (AppState.session == null && AppState.socket == null && !StringsKt.contains(AppState.statusLine, "إعادة الاتصال", false)) {
      boolean equals = true;
      if (!StringsKt.contains(AppState.statusLine, "Reconnecting", false)) {
        equals = false;
      }
      fills = equals;
    } else {
      fills = true;
    }
    boolean hasData;
    if (AppState.idle && (((Map) AppState.readingsByEcu).isEmpty() ^ true)) {
      hasData = true;
    } else {
      hasData = false;
    }
    boolean failed;
    // Failure is reported only when there is neither data nor a connection attempt and the status
    // line contains the Arabic failure text or ERROR.
    if (!hasData && !fills && (StringsKt.contains(AppState.statusLine, "فشل", false) || StringsKt.contains(AppState.statusLine, "ERROR", false))) {
      failed = true;
    } else {
      failed = false;
    }
    int color;
    // Colors are chosen in this order: demo, then data, then connecting, then failed, else muted.
    // Data, connecting and failed use ThemeManager.getPalette() slots 2, 3 and 4.
    if (demo) {
      color = ThemeManager.current.muted;
    } else if (hasData) {
      int[] palette = ThemeManager.getPalette();
      color = palette[2];
    } else if (fills) {
      int[] palette = ThemeManager.getPalette();
      color = palette[3];
    } else if (failed) {
      int[] palette = ThemeManager.getPalette();
      color = palette[4];
    } else {
      color = ThemeManager.current.muted;
    }
    // lastStamp is treated as a response time in milliseconds and feeds both the quality label and
    // the ms suffix.
    long ms = AppState.lastStamp;
    long now = System.currentTimeMillis();
    // Newest reading timestamp across all ECUs.
    ArrayList readings = new ArrayList();
    for (Map ecuReadings : (Iterable<Map>) AppState.readingsByEcu.values()) {
      CollectionsKt.addAll(readings, ecuReadings.values());
    }
    Iterator iterator = readings.iterator();
    Long latest;
    if (!iterator.hasNext()) {
      latest = null;
    } else {
      latest = ((Reading) iterator.next()).timestamp;
      while (iterator.hasNext()) {
        Long candidate = ((Reading) iterator.next()).timestamp;
        if (latest.compareTo(candidate) < 0) {
          latest = candidate;
        }
      }
    }
    // With no readings, last is 0 and the freshness check is skipped. Example: a newest reading
    // 7000 ms old gives the waiting text. Otherwise a lastStamp of 320 gives Good, 1600 gives Weak
    // response, and 0 or less gives an empty label.
    long last = latest != null ? latest : 0L;
    String silence = last > 0L && now - last > 6000L
        ? (Translator.translationEnabled
            ? "Waiting for fresh data"
            : "بانتظار قراءات حديثة")
        : ms <= 0L
            ? ""
            : ms < 150L
                ? (Translator.translationEnabled
                    ? "Excellent"
                    : "ممتاز")
                : ms < 500L
                    ? (Translator.translationEnabled
                        ? "Good"
                        : "جيد")
                    : ms < 1500L
                        ? (Translator.translationEnabled
                            ? "Slow"
                            : "بطيء")
                        : (Translator.translationEnabled
                            ? "Weak response"
                            : "استجابة ضعيفة");
    String translate = Translator.translate(demo ? "وضع تجريبي" : AppState.statusLine);
    String suffix = "";
    if (hasData) {
      String link = Translator.translationEnabled ? "Adapter ✓ • Vehicle ✓ • " : "الفيشة ✓ • السيارة ✓ • ";
      if (ms > 0L) {
        // The Unicode isolate marks keep the number and unit in left-to-right order inside
        // right-to-left Arabic text.
        suffix = " • \u2066" + ms + " ms\u2069";
      }
      suffix = text.Concatenator.concat("\n", link, silence, suffix);
    } else if (!fills && !failed && !demo) {
      suffix = "\n".concat(Translator.translationEnabled ? "Tap to select an adapter or connect" : "اضغط لاختيار الفيشة أو الاتصال");
    }
    String line = Formatter.TextFormatter.concat(translate, suffix);
    long now2 = SystemClock.elapsedRealtime();
    // The tag stores the translated label without the suffix, so a change in only the latency or
    // freshness part does not get past the throttle.
    boolean isSame = Intrinsics.areEqual(view.getTag(), translate);
    // While the status label is unchanged, the text is refreshed at most every 4 seconds.
    Long stamp = isSame ? (Long) viewTimestamps.get(view) : null;
    // A missing stamp counts as 0, so the first write for a new label goes through.
    // elapsedRealtime keeps the interval unaffected by wall-clock changes.
    if (!isSame || now2 - (stamp != null ? stamp.longValue() : 0L) >= 4000L) {
      if (!Intrinsics.areEqual(view.getText().toString(), line)) view.setText(line);
      view.setContentDescription(line);
      view.setTag(translate);
      viewTimestamps.put(view, Long.valueOf(now2));
    }

    view.setTextColor(ThemeManager.current.text);
    float density = view.getResources().getDisplayMetrics().density;
    Drawable drawable = view.getCompoundDrawablesRelative()[0];
    GradientDrawable existing = drawable instanceof GradientDrawable ? (GradientDrawable) drawable : null;
    // Reuse the status dot if one is already attached, else create it.
    GradientDrawable dot;
    if (existing == null) {
      GradientDrawable newDot = new GradientDrawable();
      // Shape 1 is GradientDrawable.OVAL, making the dot a 9 dp circle.
      newDot.setShape(1);
      int size = (int) (9 * density);
      newDot.setBounds(0, 0, size, size);
      dot = newDot;
    } else {
      dot = existing;
    }

    dot.setColor(color);
    // While data flows or a connection is in progress, the dot drops to alpha 70 for the first 420
    // ms of each 1200 ms cycle. Example: now2 of 10000 leaves remainder 400, so the dot is dim.
    // Other states stay opaque.
    dot.setAlpha(!hasData && !fills || now2 % 1200 >= 420L
        ? 255
        : 70);

    // The drawable is attached only once; later calls change the same object's color and alpha.
    if (existing == null) {
      view.setCompoundDrawablePadding((int) (8 * density));
      view.setCompoundDrawablesRelative(dot, null, null, null);
    }
  }

}
