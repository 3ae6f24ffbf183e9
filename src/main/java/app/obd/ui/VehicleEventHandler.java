/*
 * Consumes session events during a vehicle scan and live monitoring. It updates state shared with
 * MainActivity through Ref holders, maps and lists passed into the constructor. EcuReading events
 * for tracked PIDs are stored as a latest value and a time series, while Probe events advance a
 * two-phase scan. Phase 0 counts replies, records which header-and-command entries answered, and
 * calls buildPidRequests after each completed probe or finishScan after the last one. Phase 1
 * samples replies only for entries seen in phase 0 and flags entries whose bytes change.
 */
package app.obd.ui;

import android.os.SystemClock;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meldarel.obd.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class VehicleEventHandler implements u1.l_2 {
  /**
   * Maps a PID to its newest (value, elapsedRealtime) pair; the pairs in valueHistory are ordered
   * (time, value) instead.
   */
  public final HashMap latestValues;
  /**
   * Maps a PID to a list of (elapsedRealtime, value) samples; one sample is appended for each
   * tracked reading.
   */
  public final HashMap valueHistory;
  public final Ref.BooleanRef isLive;
  public final Ref.ObjectRef rpmValue;
  public final Ref.ObjectRef firstValue;
  public final Ref.ObjectRef lastValue;
  public final Ref.LongRef lastEventTime;
  public final Ref.IntRef phase;
  public final Ref.IntRef retryCount;
  public final List pending;
  public final Ref.IntRef successCount;
  /**
   * Insertion-ordered map from entry key to header, holding each entry that returned bytes in
   * phase 0; phase 1 samples only the keys present here.
   */
  public final LinkedHashMap seenKeys;
  public final Ref.IntRef failCount;
  public final Ref.IntRef totalCount;
  public final HashMap errorCounts;
  public final ObdSession session;
  public final Ref.ObjectRef rawCounter;
  public final MainActivity activity;
  public final boolean retryEnabled;
  public final Ref.LongRef onDone;
  public final HashSet changedKeys;
  public final TextView statusView;
  public final TextView rateView;
  public final TextView detailView;
  public final ProgressBar progressBar;
  public final Ref.IntRef elapsed;
  public final List keys;
  /**
   * Entry key to the timestamped byte replies received in phase 1.
   */
  public final HashMap samples;
  /**
   * Entry key to its first phase 1 reply, the reference used for change detection.
   */
  public final HashMap lastLists;

  public VehicleEventHandler(
      HashMap latestValues,
      HashMap valueHistory,
      Ref.BooleanRef isLive,
      Ref.ObjectRef rpmValue,
      Ref.ObjectRef firstValue,
      Ref.ObjectRef lastValue,
      Ref.LongRef lastEventTime,
      Ref.IntRef phase,
      Ref.IntRef retryCount,
      List pending,
      Ref.IntRef successCount,
      LinkedHashMap seenKeys,
      Ref.IntRef failCount,
      Ref.IntRef totalCount,
      HashMap errorCounts,
      ObdSession session,
      Ref.ObjectRef rawCounter,
      MainActivity activity,
      boolean retryEnabled,
      Ref.LongRef onDone,
      HashSet changedKeys,
      TextView statusView,
      TextView rateView,
      TextView detailView,
      ProgressBar progressBar,
      Ref.IntRef elapsed,
      List keys,
      HashMap samples,
      HashMap lastLists) {
    this.latestValues = latestValues; this.valueHistory = valueHistory; this.isLive = isLive; this.rpmValue = rpmValue;
    this.firstValue = firstValue; this.lastValue = lastValue; this.lastEventTime = lastEventTime; this.phase = phase;
    this.retryCount = retryCount; this.pending = pending; this.successCount = successCount; this.seenKeys = seenKeys;
    this.failCount = failCount; this.totalCount = totalCount; this.errorCounts = errorCounts; this.session = session;
    this.rawCounter = rawCounter; this.activity = activity; this.retryEnabled = retryEnabled; this.onDone = onDone;
    this.changedKeys = changedKeys; this.statusView = statusView; this.rateView = rateView; this.detailView = detailView;
    this.progressBar = progressBar; this.elapsed = elapsed; this.keys = keys; this.samples = samples; this.lastLists = lastLists;
  }

  @Override public final Object b(Object element) {
    BaseState e = (BaseState) element;
    List primaryPids = MainActivity.PRIMARY_PIDS;
    Intrinsics.checkNotNullParameter(e, "e");
    Ref.BooleanRef isLive = this.isLive;
    if (e instanceof EcuReading) {
      List pidCodes = FuelUtils.pidCodes;
      EcuReading reading = (EcuReading) e;
      int pid = reading.pid;
      // Readings for PIDs outside FuelUtils.pidCodes are dropped without touching any state.
      if (pidCodes.contains(Integer.valueOf(pid))) {
        long now = SystemClock.elapsedRealtime();
        double value = reading.reading.value;
        latestValues.put(Integer.valueOf(pid), new Pair(Double.valueOf(value), Long.valueOf(now)));
        HashMap history = valueHistory;
        Object series = history.get(Integer.valueOf(pid));
        if (series == null) { series = new ArrayList(); history.put(Integer.valueOf(pid), series); }
        ((List) series).add(new Pair(Long.valueOf(now), Double.valueOf(value)));
        // The rpmValue and first/last captures run only while isLive is set; history is recorded
        // either way. Example: pid 31 readings of 10, 12 and 15 in live mode leave firstValue at
        // 10 and lastValue at 15.
        if (isLive.element) {
          if (pid == 12) rpmValue.element = Double.valueOf(value);
          if (pid == 31) {
            if (firstValue.element == null) firstValue.element = Double.valueOf(value);
            lastValue.element = Double.valueOf(value);
          }
        }
      }
    } else if (e instanceof Probe) {
      long now = SystemClock.elapsedRealtime();
      // Every Probe, in any phase, refreshes lastEventTime before the phase switch.
      lastEventTime.element = now;
      Probe probe = (Probe) e;
      String header = probe.header;
      // Entries are keyed by header and command joined by a space; for example, header A and
      // command B give "A B".
      String entry = header + " " + probe.command;
      List bytes = probe.bytes;
      switch (phase.element) {
        case 0:
          if (probe.done) {
            // A done probe ends one pending request. Example with three pending: the first two
            // done probes raise retryCount to 1 and 2 and call buildPidRequests, and the third
            // reaches 3 and calls finishScan.
            int next = ++retryCount.element;
            if (next < pending.size()) {
              MainActivity.buildPidRequests(pending, retryCount, session);
            } else {
              MainActivity.finishScan(seenKeys, rawCounter, activity, retryEnabled, phase, onDone, session, failCount, changedKeys, statusView, pending, rateView, detailView, retryCount, progressBar, successCount, elapsed, keys, totalCount, isLive);
            }
          } else {
            ++successCount.element;
            // Replies without bytes still count as successes but do not register the entry.
            if (bytes != null) seenKeys.put(entry, header);
          }
          // Status is refreshed after every phase 0 probe, done or not.
          MainActivity.updateScanStatus(statusView, pending, phase, rateView, retryEnabled, detailView, retryCount, seenKeys, progressBar, successCount, onDone, elapsed, keys, 3, totalCount, isLive, failCount, rawCounter);
          break;
        case 1:
          if (probe.done) {
            ++failCount.element;
            // failCount advances on every done probe in phase 1, but totalCount advances only
            // outside live mode.
            if (!isLive.element) ++totalCount.element;
            MainActivity.buildSelectionItems(failCount, seenKeys, session, changedKeys);
            MainActivity.updateScanStatus(statusView, pending, phase, rateView, retryEnabled, detailView, retryCount, seenKeys, progressBar, successCount, onDone, elapsed, keys, 3, totalCount, isLive, failCount, rawCounter);
          } else if (seenKeys.containsKey(entry)) {
            Integer count = (Integer) errorCounts.get(entry);
            // Each phase 1 reply of a registered entry increments its count, which starts at 1 for
            // the first reply.
            errorCounts.put(entry, Integer.valueOf((count != null ? count.intValue() : 0) + 1));
            if (bytes != null) {
              Object sampleList = samples.get(entry);
              if (sampleList == null) {
                sampleList = new ArrayList();
                samples.put(entry, sampleList);
              }
              ((List) sampleList).add(new Pair(Long.valueOf(SystemClock.elapsedRealtime()), bytes));
              // The first reply seen for a key is the reference; later differing replies mark the key as changed.
              Object reference = lastLists.get(entry);
              if (reference == null) {
                lastLists.put(entry, bytes);
                reference = bytes;
              }
              // List.equals compares element by element. A key once added to changedKeys is never
              // removed by this handler.
              if (!((List) reference).equals(bytes)) {
                changedKeys.add(entry);
              }
            }
          }
          // In phases other than 0 and 1, a Probe only updates lastEventTime.
          break;
      }
    }
    return Unit.INSTANCE;
  }
}
