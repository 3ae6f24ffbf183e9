package app.obd.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldarel.obd.AutoWifiService;
import com.meldarel.obd.MainActivity;
import com.meldarel.obd.ObdService;
import com.meldarel.obd.RouteRecorder;

import concat.StringConcat;
import format.TextFormatter;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.internal.ProgressionUtilKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import app.core.SettingsCodec;
import app.core.PluralFormatter;
import app.core.BidiTextWrapper;
import app.core.CodingBackupStore;
import app.core.BackgroundSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import kotlin.text.StringsKt;

/**
 * Bundles one callback per caseId, all bound to one activity. invoke picks the behaviour by
 * caseId, and any id not listed falls to the default redraw.
 */
public final class TripRouteListener implements functions.Transform {
    public final int caseId;
    public final MainActivity activity;

    public TripRouteListener(int caseId, MainActivity activity2) {
        this.caseId = caseId;
        this.activity = activity2;
    }

    /**
     * Handles one session event on behalf of the activity, updating state and showing dialogs.
     * Always returns Unit.
     */
    private final Object handleEvent(Object obj) {
        MainActivity mainActivity = this.activity;
        BaseState event = (BaseState) obj;
        // Events are ignored entirely until inFront is set, including the preference
        // reload below.
        if (mainActivity.inFront) {
            mainActivity.demoMode = mainActivity.getPrefs().getBoolean("demo", mainActivity.demoMode);
            // A different saved active profile reloads all profiles. Demo mode is then re-read
            // with false as default, and the cached active profile is dropped.
            if (!Intrinsics.areEqual(mainActivity.getPrefs().getString("activeProfile", mainActivity.currentProfile), mainActivity.currentProfile)) {
                mainActivity.loadProfiles();
                mainActivity.demoMode = mainActivity.getPrefs().getBoolean("demo", false);
                mainActivity.selectedGauge = null;
            }
            // Vehicle profiles are refreshed on adapter, capability and VIN events. Only
            // capability and VIN events also reload the current profile.
            if (event instanceof AdapterInfo || event instanceof Capabilities || event instanceof VinKey) {
                mainActivity.vehicleProfiles = VehicleProfiles.getVehicleProfiles(mainActivity);
                if (event instanceof Capabilities || event instanceof VinKey) {
                    mainActivity.loadProfile();
                }
            }
            boolean capabilities = event instanceof Capabilities;
            // Capability, idle and VIN events skip the per-event handling below and only redraw in
            // the else branch.
            if (!capabilities && !event.equals(IdleEvent.INSTANCE) && !(event instanceof VinKey)) {
                if (event instanceof StatusMessage) {
                    // In state 2 the whole page is redrawn. In any other state only the summary
                    // line is updated, if it exists.
                    if (mainActivity.currentScreen == 2) {
                        mainActivity.renderPage();
                    } else {
                        TextView textView = mainActivity.summaryView;
                        if (textView != null) {
                            ConnectionStatus.applyStatus(textView, mainActivity.demoMode);
                        }
                    }
                } else if (event instanceof TextFailure) {
                    if (mainActivity.currentScreen == 2) {
                        mainActivity.renderPage();
                    } else {
                        TextView textView2 = mainActivity.summaryView;
                        if (textView2 != null) {
                            ConnectionStatus.applyStatus(textView2, mainActivity.demoMode);
                        }
                    }
                    // With auto-reconnect on and a service running, the failure is only shown in
                    // the status line. The dialog appears when reconnecting is off or there is no
                    // service to retry.
                    if (!mainActivity.getPrefs().getBoolean("autoReconnect", true) || AppState.service == null) {
                        mainActivity.showMessageDialog(((TextFailure) event).text);
                    }
                } else if (event instanceof Faults) {
                    if (mainActivity.currentScreen == 7) {
                        mainActivity.renderPage();
                    }
                } else if (event instanceof ModuleProgress) {
                    // In state 7, an unfinished scan redraws only when a present module was
                    // reported. The final progress event always redraws.
                    if (mainActivity.currentScreen == 7) {
                        ModuleProgress moduleProgress = (ModuleProgress) event;
                        if (!moduleProgress.done) {
                            ModuleInfo moduleInfo = moduleProgress.module;
                            if (moduleInfo != null && moduleInfo.present) {
                                mainActivity.renderPage();
                            }
                        } else {
                            mainActivity.renderPage();
                        }
                    }
                } else if (event instanceof CodingResult) {
                    // Result dialogs are not built for a finishing activity.
                    if (!mainActivity.isFinishing()) {
                        CodingResult result = (CodingResult) event;
                        boolean english = Translator.translationEnabled;
                        j1.r emptyList = j1.r.a;
                        // learn > 0 marks a learning read: 1 is the first "before" read, 2 is the
                        // confirming second read, and 3 is the "after" capture. Any other value
                        // reaches none of the branches below.
                        if (result.learn > 0) {
                            boolean learnEnglish = Translator.translationEnabled;
                            // The progress dialog is closed first so every learn outcome,
                            // including errors, leaves no spinner behind.
                            Dialog dialog = mainActivity.progressDialog;
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            mainActivity.progressDialog = null;
                            String error = result.error;
                            if (error != null) {
                                // Clearing the stored first read on error means a later step-2
                                // result cannot pair with stale values.
                                mainActivity.learnFirstRead = null;
                                mainActivity.showMessageDialog(error);
                            } else {
                                Object items = result.items;
                                // Learning only considers items with a non-empty byte list. An
                                // item with an empty list has nothing to compare and is left out
                                // of map.
                                ArrayList withBytes = new ArrayList<>();
                                Iterator iterator = ((Iterable) items).iterator();
                                while (iterator.hasNext()) {
                                    Object next = iterator.next();
                                    Collection bytes = ((DiagItem) next).bytes;
                                    if (bytes != null && !bytes.isEmpty()) {
                                        withBytes.add(next);
                                    }
                                }
                                int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(withBytes, 10));
                                // The map's initial capacity is never below 16.
                                LinkedHashMap map = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
                                for (DiagItem item : (ArrayList<DiagItem>) withBytes) {
                                    Integer did = item.did;
                                    List bytes = item.bytes;
                                    Intrinsics.checkNotNull(bytes);
                                    // Keyed by DID in insertion order. If a DID appears twice, the
                                    // later bytes replace the earlier ones.
                                    map.put(did, bytes);
                                }
                                String systemName = result.systemName;
                                // An airbag or immobilizer unit stops every learn step here,
                                // before anything is saved or compared, and the first-read state
                                // is cleared.
                                if (systemName != null && ForbiddenCheck.isAirbagUnit(systemName)) {
                                    mainActivity.learnFirstRead = null;
                                    mainActivity.showMessageDialog(learnEnglish ? "This unit is an airbag or immobilizer unit; CarMate does not learn or change it."
                                            : "\u0647\u0630\u0647 \u0627\u0644\u0648\u062d\u062f\u0629 \u062e\u0627\u0635\u0629 \u0628\u0627\u0644\u0648\u0633\u0627\u0626\u062f \u0627\u0644\u0647\u0648\u0627\u0626\u064a\u0629 \u0623\u0648 \u0645\u0646\u0639 \u0627\u0644\u062a\u0634\u063a\u064a\u0644\u061b \u0644\u0627 \u064a\u062a\u0639\u0644\u0651\u0645\u0647\u0627 CarMate \u0648\u0644\u0627 \u064a\u0639\u062f\u0651\u0644\u0647\u0627.");
                                } else {
                                    int learn = result.learn;
                                    if (learn != 1) {
                                        if (learn != 2) {
                                            if (learn == 3) {
                                                // Compare the saved "before" snapshot with the values just read.
                                                VehicleSnapshot loadBeforeSnapshot = CodingStore.loadBeforeSnapshot(mainActivity);
                                                // Without a saved "before" snapshot, an "after"
                                                // capture shows nothing.
                                                if (loadBeforeSnapshot != null) {
                                                    Map values = loadBeforeSnapshot.values;
                                                    ArrayList changes = new ArrayList<>();
                                                    ArrayList tooLong = new ArrayList<>();
                                                    ArrayList knownUnstable = new ArrayList<>();
                                                    // Iterating a TreeMap copy orders the changes by
                                                    // ascending DID, whatever order the snapshot map
                                                    // holds.
                                                    for (Iterator entries = new TreeMap<>(values).entrySet().iterator(); entries.hasNext();) {
                                                        Map.Entry entry = (Map.Entry) entries.next();
                                                        Integer key = (Integer) entry.getKey();
                                                        List value = (List) entry.getValue();
                                                        List current = (List) map.get(key);
                                                        // A DID that is missing from the new read, or whose
                                                        // byte count changed, cannot be compared index by
                                                        // index, so it is set aside in knownUnstable.
                                                        if (current != null && current.size() == value.size()) {
                                                            y1.b_2 indices = j1.k_2.c(value);
                                                            ArrayList differing = new ArrayList<>();
                                                            Iterator indexIterator = indices.iterator();
                                                            while (true) {
                                                                y1.c progression = (y1.c) indexIterator;
                                                                if (!progression.c) {
                                                                    break;
                                                                }
                                                                Object next = progression.next();
                                                                int index = ((Number) next).intValue();
                                                                if (((Number) value.get(index)).intValue()
                                                                        != ((Number) current.get(index)).intValue()) {
                                                                    differing.add(next);
                                                                }
                                                            }
                                                            if (!differing.isEmpty()) {
                                                                if (differing.size() == 1) {
                                                                    // A single byte changed: keep only the bits that flipped.
                                                                    int index = ((Number) differing.get(0)).intValue();
                                                                    // A single changed byte keeps only the bits that
                                                                    // flipped, so the mask may have gaps. For example,
                                                                    // before 0x05 and after 0x03 XOR to 0x06, which
                                                                    // gives mask 0x06, shift 1, old value (0x05 & 0x06)
                                                                    // >>> 1 = 2 and new value (0x03 & 0x06) >>> 1 = 1.
                                                                    // The & 0xffL keeps the mask within one byte.
                                                                    long mask = (((Number) value.get(index)).intValue()
                                                                            ^ ((Number) current.get(index)).intValue())
                                                                            & 0xffL;
                                                                    // The shift moves the masked bits down to bit 0, so
                                                                    // the old and new values in the Change are small
                                                                    // numbers and not byte-positioned ones. The mask is
                                                                    // non-zero here because the two bytes differ, so the
                                                                    // shift is always 0 to 7.
                                                                    int shift = Long.numberOfTrailingZeros(mask);
                                                                    Intrinsics.checkNotNull(key);
                                                                    int did = key;
                                                                    Long boxedMask = mask;
                                                                    int oldByte = ((Number) value.get(index)).intValue();
                                                                    long newBits = (((Number) current.get(index)).intValue()
                                                                            & mask) >>> shift;
                                                                    changes.add(new Change(did, index, 1, boxedMask,
                                                                            (oldByte & mask) >>> shift,
                                                                            newBits, value, current));
                                                                    continue;
                                                                }
                                                                int first = ((Number) CollectionsKt.first(differing)).intValue();
                                                                int last = ((Number) CollectionsKt.last(differing)).intValue();
                                                                // The span runs inclusively from the first to the
                                                                // last differing index, so unchanged bytes in
                                                                // between are part of it. Differing indices 2, 3 and
                                                                // 5 give length 4 and are packed. Indices 2 and 6
                                                                // give length 5 and the DID goes to tooLong.
                                                                int length = last - first + 1;
                                                                // Spans longer than four bytes are never turned into
                                                                // a Change. They only add to the "too long" count in
                                                                // the no-change message.
                                                                if (length > 4) {
                                                                    tooLong.add(key);
                                                                    continue;
                                                                }
                                                                Intrinsics.checkNotNull(key);
                                                                int did = key;
                                                                long oldValue = CodingStore.packBytes(first, last, value);
                                                                long newValue = CodingStore.packBytes(first, last, current);
                                                                changes.add(new Change(did, first, length, null, oldValue,
                                                                        newValue, value, current));
                                                            }
                                                        } else {
                                                            knownUnstable.add(key);
                                                        }
                                                    }
                                                    Collection empty = emptyList;
                                                    Diff diff = new Diff(changes, tooLong, knownUnstable);
                                                    long currentTimeMillis = System.currentTimeMillis();
                                                    // Only DIDs present in both the old snapshot and
                                                    // this read are carried forward. Any DID this read
                                                    // did not return is dropped from the stored
                                                    // snapshot.
                                                    Iterable keys = loadBeforeSnapshot.values.keySet();
                                                    ArrayList keptKeys = new ArrayList<>();
                                                    for (Object key : keys) {
                                                        if (map.containsKey(((Number) key).intValue())) {
                                                            keptKeys.add(key);
                                                        }
                                                    }
                                                    int keptCapacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(keptKeys, 10));
                                                    Map afterValues = new LinkedHashMap<>(keptCapacity < 16 ? 16 : keptCapacity);
                                                    for (Object key : keptKeys) {
                                                        Object bytes = map.get(((Number) key).intValue());
                                                        Intrinsics.checkNotNull(bytes);
                                                        afterValues.put(key, (List) bytes);
                                                    }
                                                    // The "before" snapshot is overwritten with this
                                                    // read's values, keeping header, vehicle and unit
                                                    // but with a new time. A later "Capture after"
                                                    // therefore compares against this read and not the
                                                    // original capture. This happens before the result
                                                    // dialog, so it also happens when nothing changed.
                                                    CodingStore.saveBeforeSnapshot(mainActivity, new VehicleSnapshot(loadBeforeSnapshot.header,
                                                            loadBeforeSnapshot.brand, loadBeforeSnapshot.model, loadBeforeSnapshot.year,
                                                            loadBeforeSnapshot.vin, loadBeforeSnapshot.unit, currentTimeMillis, afterValues));
                                                    boolean diffEnglish = Translator.translationEnabled;
                                                    // With no single-DID change, the message also counts
                                                    // values that changed over too wide a span, then
                                                    // suggests another unit or range.
                                                    if (diff.changes.isEmpty()) {
                                                        mainActivity.showMessageDialog((diffEnglish ? "Nothing changed in the values read."
                                                                : "\u0644\u0645 \u064a\u062a\u063a\u064a\u0651\u0631 \u0634\u064a\u0621 \u0641\u064a \u0627\u0644\u0642\u064a\u0645 \u0627\u0644\u0645\u0642\u0631\u0648\u0621\u0629.")
                                                                + (!diff.tooLong.isEmpty()
                                                                ? diffEnglish
                                                                ? TextFormatter.surround(diff.tooLong.size(), " ",
                                                                " long values changed but are too long for one adjustment.")
                                                                : TextFormatter.surround(diff.tooLong.size(),
                                                                " \u0648\u062a\u063a\u064a\u0651\u0631\u062a ",
                                                                " \u0642\u064a\u0645 \u0637\u0648\u064a\u0644\u0629 \u0644\u0627 \u062a\u0635\u0644\u062d \u0643\u062a\u0639\u062f\u064a\u0644 \u0648\u0627\u062d\u062f.")
                                                                : "") + (diffEnglish
                                                                ? " The setting may live in another unit or range."
                                                                : " \u0642\u062f \u064a\u0643\u0648\u0646 \u0627\u0644\u0625\u0639\u062f\u0627\u062f \u0641\u064a \u0648\u062d\u062f\u0629 \u0623\u0648 \u0646\u0637\u0627\u0642 \u0622\u062e\u0631."));
                                                    } else {
                                                        ArrayList diffChanges = diff.changes;
                                                        ArrayList lines = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(diffChanges, 10));
                                                        Iterator changeIterator = diffChanges.iterator();
                                                        while (changeIterator.hasNext()) {
                                                            Object[] args = new Object[1];
                                                            Change change = (Change) changeIterator.next();
                                                            Locale locale = Locale.US;
                                                            args[0] = change.did;
                                                            String didText = StringConcat.concat3("\u2066",
                                                                    String.format(locale, "%04X", Arrays.copyOf(args, 1)),
                                                                    "\u2069");
                                                            int length = change.length;
                                                            String position;
                                                            // A one-byte change shows "byte N" plus the flipped
                                                            // bits. A wider change shows the inclusive byte
                                                            // range, for example byteIndex 4 with length 3
                                                            // prints 4–6.
                                                            if (length == 1) {
                                                                int byteIndex;
                                                                String prefix;
                                                                if (diffEnglish) {
                                                                    byteIndex = change.index;
                                                                    prefix = "byte ";
                                                                } else {
                                                                    byteIndex = change.index;
                                                                    prefix = "\u0627\u0644\u0628\u0627\u064a\u062a ";
                                                                }
                                                                String byteText = TextFormatter.joinInt(prefix, byteIndex);
                                                                Long mask = change.mask;
                                                                Collection bits;
                                                                // Bit names are only built when a mask exists, which
                                                                // only single-byte changes carry.
                                                                if (mask != null && change.length == 1) {
                                                                    // Bits set in the mask, highest first.
                                                                    int lastBit = ProgressionUtilKt.getProgressionLastElement(7, 0, -1);
                                                                    ArrayList setBits = new ArrayList<>();
                                                                    // Walks from bit 7 down, so set bits are listed
                                                                    // highest first. With byteIndex 3 and mask 0x12 the
                                                                    // text is "3.4 3.1".
                                                                    y1.c bitIterator = new y1.c(7, lastBit, -1);
                                                                    while (bitIterator.c) {
                                                                        Object next = bitIterator.next();
                                                                        int bit = ((Number) next).intValue();
                                                                        if ((mask.longValue() >> bit & 1L) == 1L) {
                                                                            setBits.add(next);
                                                                        }
                                                                    }
                                                                    ArrayList bitNames = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(setBits, 10));
                                                                    bits = bitNames;
                                                                    for (Number number : (ArrayList<Number>) setBits) {
                                                                        int bit = number.intValue();
                                                                        bitNames.add(change.index + "." + bit);
                                                                    }
                                                                } else {
                                                                    bits = empty;
                                                                }
                                                                // An empty bit list is treated like no list, so no
                                                                // "bits" label is appended.
                                                                if (bits.isEmpty()) {
                                                                    bits = null;
                                                                }
                                                                String bitsText;
                                                                if (bits == null || (bitsText = StringConcat.concat3(" \u2022 ",
                                                                        diffEnglish ? "bits "
                                                                        : "\u0627\u0644\u0628\u062a\u0627\u062a ",
                                                                        StringConcat.concat3("\u2066",
                                                                        CollectionsKt.joinToString(bits, " ", "", "", -1, "...", null),
                                                                        "\u2069"))) == null) {
                                                                    bitsText = "";
                                                                }
                                                                position = TextFormatter.join2(byteText, bitsText);
                                                            } else if (diffEnglish) {
                                                                int byteIndex = change.index;
                                                                position = TextFormatter.formatRange(byteIndex, length + byteIndex - 1, "bytes ", "\u2013");
                                                            } else {
                                                                int byteIndex = change.index;
                                                                position = TextFormatter.formatRange(byteIndex, length + byteIndex - 1,
                                                                        "\u0627\u0644\u0628\u0627\u064a\u062a\u0627\u062a ",
                                                                        "\u2013");
                                                            }
                                                            // Each line holds the DID and position, then the
                                                            // before and after byte lists as isolated hex
                                                            // separated by an arrow.
                                                            lines.add("DID " + didText + " \u2022 " + position + "\n"
                                                                    + StringConcat.concat3("\u2066", VehicleInfo.toHexString(change.beforeBytes), "\u2069")
                                                                    + " \u2190 "
                                                                    + StringConcat.concat3("\u2066", VehicleInfo.toHexString(change.afterBytes), "\u2069"));
                                                        }
                                                        new AlertDialog.Builder(mainActivity)
                                                                .setTitle((diffEnglish ? "What changed: "
                                                                : "\u0645\u0627 \u062a\u063a\u064a\u0651\u0631: ")
                                                                + diff.changes.size())
                                                                .setItems((CharSequence[]) lines.toArray(new String[0]),
                                                                new DialogClickListener2(mainActivity, loadBeforeSnapshot, diff, 5))
                                                                .setNegativeButton(diffEnglish ? "Close"
                                                                : "\u0625\u063a\u0644\u0627\u0642", null).show();
                                                    }
                                                }
                                            }
                                        } else {
                                            // Second read of the "before" capture: keep only values that did not change between reads.
                                            LinkedHashMap firstRead = mainActivity.learnFirstRead;
                                            if (firstRead != null) {
                                                // learnFirstRead is cleared before the comparison, so a
                                                // second step-2 result without a new first read does
                                                // nothing.
                                                mainActivity.learnFirstRead = null;
                                                // Only DIDs whose bytes are equal in both reads are
                                                // kept. A DID that changed between two reads with no
                                                // user action is treated as live data and not as a
                                                // setting. If 40 DIDs were read first and 37
                                                // matched, 37 are saved and 3 are reported as left
                                                // out.
                                                LinkedHashMap stable = new LinkedHashMap<>();
                                                for (Map.Entry entry : (Set<Map.Entry>) firstRead.entrySet()) {
                                                    int did = ((Number) entry.getKey()).intValue();
                                                    List value = (List) entry.getValue();
                                                    if (Intrinsics.areEqual(map.get(did), value)) {
                                                        stable.put(entry.getKey(), entry.getValue());
                                                    }
                                                }
                                                if (stable.isEmpty()) {
                                                    mainActivity.showMessageDialog(learnEnglish ? "Every value changed between the two reads (live data only); nothing to learn here."
                                                            : "\u0643\u0644 \u0627\u0644\u0642\u064a\u0645 \u062a\u063a\u064a\u0651\u0631\u062a \u0628\u064a\u0646 \u0627\u0644\u0642\u0631\u0627\u0621\u062a\u064a\u0646 (\u0628\u064a\u0627\u0646\u0627\u062a \u062d\u064a\u0651\u0629 \u0641\u0642\u0637)\u061b \u0644\u0627 \u064a\u0648\u062c\u062f \u0645\u0627 \u064a\u064f\u062a\u0639\u0644\u064e\u0651\u0645 \u0647\u0646\u0627.");
                                                } else {
                                                    i1.e_2 identity = mainActivity.getVehicleIdentity();
                                                    String brand = (String) identity.a;
                                                    String model = (String) identity.b;
                                                    String year = (String) identity.c;
                                                    String unit = result.systemName;
                                                    if (unit != null) {
                                                        if (StringsKt.isBlank(unit)) {
                                                            unit = null;
                                                        }
                                                        if (unit == null) {
                                                            unit = DefaultProtocols.describeEcu(result.header, emptyList, learnEnglish);
                                                        }
                                                    } else {
                                                        unit = DefaultProtocols.describeEcu(result.header, emptyList, learnEnglish);
                                                    }
                                                    String header = result.header;
                                                    String vin = mainActivity.resolveVin(result.vin);
                                                    long currentTimeMillis = System.currentTimeMillis();
                                                    CodingStore.saveBeforeSnapshot(mainActivity, new VehicleSnapshot(header, brand, model, year, vin, unit, currentTimeMillis, stable));
                                                    long savedAt = System.currentTimeMillis();
                                                    String logVin = mainActivity.resolveVin(result.vin);
                                                    ArrayList entries = new ArrayList<>(stable.size());
                                                    for (Map.Entry entry : (Set<Map.Entry>) stable.entrySet()) {
                                                        int did = ((Number) entry.getKey()).intValue();
                                                        List value = (List) entry.getValue();
                                                        entries.add(CodingBackupStore.createRecord(savedAt, logVin, result.header, did, value));
                                                    }
                                                    CodingBackupStore.appendMissingRecords(mainActivity, entries);
                                                    AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity)
                                                            .setTitle(learnEnglish ? "\u00abBefore\u00bb saved"
                                                            : "\u062a\u0645 \u062d\u0641\u0638 \u00ab\u0642\u0628\u0644\u00bb");
                                                    int savedCount = stable.size();
                                                    StringBuilder message;
                                                    String tail;
                                                    if (learnEnglish) {
                                                        int leftOut = firstRead.size() - stable.size();
                                                        message = new StringBuilder();
                                                        message.append(savedCount);
                                                        message.append(" settings saved (");
                                                        message.append(leftOut);
                                                        tail = " live values left out).\n\nNow change ONE setting outside CarMate, then open Developer mode \u2192 Learn adjustments \u2192 \u00abCapture after\u00bb.";
                                                    } else {
                                                        String countText = PluralFormatter.pluralize(savedCount,
                                                                "\u0625\u0639\u062f\u0627\u062f \u0648\u0627\u062d\u062f",
                                                                "\u0625\u0639\u062f\u0627\u062f\u0627\u0646",
                                                                "\u0625\u0639\u062f\u0627\u062f\u0627\u062a",
                                                                "\u0625\u0639\u062f\u0627\u062f\u064b\u0627");
                                                        int leftOut = firstRead.size() - stable.size();
                                                        message = new StringBuilder("\u062d\u064f\u0641\u0638 ");
                                                        message.append(countText);
                                                        message.append(" (\u0648\u0627\u0633\u062a\u064f\u0628\u0639\u062f ");
                                                        message.append(leftOut);
                                                        tail = " \u0645\u0646 \u0627\u0644\u0642\u064a\u0645 \u0627\u0644\u062d\u064a\u0651\u0629).\n\n\u063a\u064a\u0651\u0631 \u0627\u0644\u0622\u0646 \u0625\u0639\u062f\u0627\u062f\u064b\u0627 \u0648\u0627\u062d\u062f\u064b\u0627 \u0641\u0642\u0637 \u0645\u0646 \u062e\u0627\u0631\u062c CarMate\u060c \u062b\u0645 \u0627\u0641\u062a\u062d \u0648\u0636\u0639 \u0627\u0644\u0645\u0637\u0648\u0631 \u2190 \u062a\u0639\u0644\u0651\u0645 \u0627\u0644\u062a\u0639\u062f\u064a\u0644\u0627\u062a \u2190 \u00ab\u0627\u0644\u062a\u0642\u0627\u0637 \u0628\u0639\u062f\u00bb.";
                                                    }
                                                    builder.setMessage(message.append(tail).toString())
                                                            .setPositiveButton(learnEnglish ? "OK"
                                                            : "\u062d\u0633\u0646\u064b\u0627", null).show();
                                                }
                                            }
                                        }
                                    } else if (map.isEmpty()) {
                                        mainActivity.showMessageDialog(learnEnglish ? "The unit answered no identifier in this range. Try another unit or range."
                                                : "\u0644\u0645 \u062a\u0631\u062f \u0627\u0644\u0648\u062d\u062f\u0629 \u0628\u0623\u064a \u0645\u0639\u0631\u0651\u0641 \u0641\u064a \u0647\u0630\u0627 \u0627\u0644\u0646\u0637\u0627\u0642. \u062c\u0631\u0651\u0628 \u0648\u062d\u062f\u0629 \u0623\u0648 \u0646\u0637\u0627\u0642\u064b\u0627 \u0622\u062e\u0631.");
                                    } else {
                                        // The first read is stored in learnFirstRead and the same DIDs
                                        // are read again (step 2), so values that differ between
                                        // the two reads can be filtered out.
                                        mainActivity.learnFirstRead = map;
                                        mainActivity.startLearnRead(2, result.header, CollectionsKt.sorted(map.keySet()));
                                    }
                                }
                            }
                        } else if (result.error != null) {
                            // A failed plain read clears both pending actions (adjustment and raw
                            // write), so neither fires on a later unrelated read.
                            mainActivity.pendingAdjustment = null;
                            mainActivity.pendingRawWrite = null;
                            new AlertDialog.Builder(mainActivity).setTitle(result.header).setMessage(result.error)
                                    .setPositiveButton(english ? "Close" : "\u0625\u063a\u0644\u0627\u0642", null).show();
                        } else {
                            Map didLabels = MapsKt.toMap(VehicleInfo.infoLabels);
                            long currentTimeMillis = System.currentTimeMillis();
                            String vin = mainActivity.resolveVin(result.vin);
                            Object items = result.items;
                            ArrayList readItems = new ArrayList<>();
                            for (Iterator itemIterator = ((Iterable) items).iterator(); itemIterator.hasNext();) {
                                Object next = itemIterator.next();
                                // The backup log keeps every item whose bytes are non-null,
                                // including empty lists. The learn path instead needs at least one
                                // byte.
                                if (((DiagItem) next).bytes != null) {
                                    readItems.add(next);
                                }
                            }
                            ArrayList entries = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(readItems, 10));
                            for (DiagItem item : (ArrayList<DiagItem>) readItems) {
                                String header = result.header;
                                int did = item.did;
                                List bytes = item.bytes;
                                Intrinsics.checkNotNull(bytes);
                                entries.add(CodingBackupStore.createRecord(currentTimeMillis, vin, header, did, bytes));
                            }
                            // savedCount is whatever CodingBackupStore.appendMissingRecords returns. It is shown at the
                            // end of the summary dialog.
                            int savedCount = CodingBackupStore.appendMissingRecords(mainActivity, entries);
                            String systemName = result.systemName;
                            String title;
                            if (systemName != null) {
                                if (StringsKt.isBlank(systemName)) {
                                    systemName = null;
                                }
                                if (systemName != null) {
                                    title = TextFormatter.join3(DefaultProtocols.describeEcu(result.header, emptyList, english), " \u2022 ", systemName);
                                    if (title == null) {
                                        title = DefaultProtocols.describeEcu(result.header, emptyList, english);
                                    }
                                } else {
                                    title = DefaultProtocols.describeEcu(result.header, emptyList, english);
                                }
                            } else {
                                title = DefaultProtocols.describeEcu(result.header, emptyList, english);
                            }
                            // firstItem is the first item only when it carries bytes. It is what
                            // the change-value button and the pending actions operate on.
                            DiagItem firstItem = (DiagItem) CollectionsKt.firstOrNull((List) result.items);
                            if (firstItem == null || firstItem.bytes == null) {
                                firstItem = null;
                            }
                            // A pending raw write waits for this read of the same unit and DID.
                            SignedRecord signedRecord = mainActivity.pendingRawWrite;
                            if (signedRecord != null && Intrinsics.areEqual(signedRecord.header, result.header)) {
                                DiagItem head = (DiagItem) CollectionsKt.firstOrNull((List) result.items);
                                if (head != null && head.did == signedRecord.pid) {
                                    mainActivity.pendingRawWrite = null;
                                    if (firstItem != null) {
                                        String header = result.header;
                                        int did = firstItem.did;
                                        List bytes = firstItem.bytes;
                                        Intrinsics.checkNotNull(bytes);
                                        String hex = signedRecord.hex;
                                        // Hex parts that do not parse as base 16 are skipped, so
                                        // the target may be shorter than the text suggests.
                                        ArrayList parts = B1.k_2.p(hex);
                                        ArrayList target = new ArrayList<>();
                                        for (String part : (ArrayList<String>) parts) {
                                            Integer value = StringsKt.toIntOrNull(part, 16);
                                            if (value != null) {
                                                target.add(value);
                                            }
                                        }
                                        mainActivity.writeValueWithConfirm(header, title, did, bytes, target, null);
                                        // Returning here skips the summary dialog. The write
                                        // confirmation replaces it.
                                        return Unit.INSTANCE;
                                    }
                                }
                            }
                            // A pending adjustment waits for the current value before asking for the new one.
                            Definition definition = mainActivity.pendingAdjustment;
                            if (definition != null && Intrinsics.areEqual(definition.header, result.header)) {
                                DiagItem head = (DiagItem) CollectionsKt.firstOrNull((List) result.items);
                                if (head != null && head.did == definition.did) {
                                    mainActivity.pendingAdjustment = null;
                                    if (firstItem != null) {
                                        String header = result.header;
                                        List bytes = firstItem.bytes;
                                        Intrinsics.checkNotNull(bytes);
                                        boolean adjustEnglish = Translator.translationEnabled;
                                        String currentValue = SettingsCodec.formatValue(bytes, definition, adjustEnglish);
                                        // If the read bytes do not decode for this definition,
                                        // nothing is offered and no write can start.
                                        if (currentValue == null) {
                                            mainActivity.showMessageDialog(adjustEnglish ? "The value read from the car does not match this adjustment; nothing will be changed."
                                                    : "\u0627\u0644\u0642\u064a\u0645\u0629 \u0627\u0644\u0645\u0642\u0631\u0648\u0621\u0629 \u0645\u0646 \u0627\u0644\u0633\u064a\u0627\u0631\u0629 \u0644\u0627 \u062a\u0637\u0627\u0628\u0642 \u0647\u0630\u0627 \u0627\u0644\u062a\u0639\u062f\u064a\u0644\u061b \u0644\u0646 \u064a\u062a\u063a\u064a\u0651\u0631 \u0634\u064a\u0621.");
                                            return Unit.INSTANCE;
                                        }
                                        String nowLabel = adjustEnglish ? "Now: "
                                                : "\u0627\u0644\u0642\u064a\u0645\u0629 \u0627\u0644\u062d\u0627\u0644\u064a\u0629: ";
                                        String wrapIsolated = BidiTextWrapper.wrapIsolated(currentValue);
                                        String note = definition.note;
                                        if (StringsKt.isBlank(note)) {
                                            note = null;
                                        }
                                        String noteText;
                                        if (note == null || (noteText = "\n\n".concat(note)) == null) {
                                            noteText = "";
                                        }
                                        String message = TextFormatter.join3(nowLabel, wrapIsolated, noteText);
                                        boolean noOptions = definition.options.isEmpty();
                                        String cancelArabic = "\u0625\u0644\u063a\u0627\u0621";
                                        // A definition with options gets a pick list. Otherwise a
                                        // free text field with the allowed range is shown.
                                        if (!noOptions) {
                                            Iterable options = definition.options;
                                            ArrayList labels = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(options, 10));
                                            for (ChoiceOption choiceOption : (Iterable<ChoiceOption>) options) {
                                                String label;
                                                if (adjustEnglish) {
                                                    label = choiceOption.englishLabel;
                                                    // An option label falls back to the other language's
                                                    // label when the check on the preferred one fails.
                                                    if (StringsKt.isBlank(label)) {
                                                        label = choiceOption.arabicLabel;
                                                    }
                                                } else {
                                                    label = choiceOption.arabicLabel;
                                                    if (StringsKt.isBlank(label)) {
                                                        label = choiceOption.englishLabel;
                                                    }
                                                }
                                                labels.add(label);
                                            }
                                            new AlertDialog.Builder(mainActivity)
                                                    .setTitle(definition.localize(adjustEnglish) + " \u2022 " + StringConcat.concat3("\u2066", currentValue, "\u2069"))
                                                    .setItems((CharSequence[]) labels.toArray(new String[0]),
                                                    new DialogChoiceListener(bytes, definition, mainActivity, adjustEnglish, header, title))
                                                    .setNegativeButton(adjustEnglish ? "Cancel" : cancelArabic, null).show();
                                            return Unit.INSTANCE;
                                        }
                                        LinearLayout verticalContainer = TextFormatter.createLinearLayout(1, mainActivity);
                                        verticalContainer.setPadding(mainActivity.dpToPx(20), mainActivity.dpToPx(8), mainActivity.dpToPx(20), 0);
                                        Double min = definition.min;
                                        String range;
                                        // The range text covers four cases: both limits, only a
                                        // minimum, only a maximum, or neither. With neither, no
                                        // "Allowed" line is added.
                                        if (min != null && definition.max != null) {
                                            range = TextFormatter.join4(adjustEnglish ? "from " : "\u0645\u0646 ",
                                                    BidiTextWrapper.wrapIsolated(MainActivity.formatDouble(min) + " " + definition.unit),
                                                    adjustEnglish ? " to " : " \u0625\u0644\u0649 ",
                                                    BidiTextWrapper.wrapIsolated(MainActivity.formatDouble(definition.max) + " " + definition.unit));
                                        } else if (min != null) {
                                            String prefix = adjustEnglish ? "at least " : "\u0644\u0627 \u064a\u0642\u0644 \u0639\u0646 ";
                                            range = TextFormatter.join2(prefix,
                                                    BidiTextWrapper.wrapIsolated(MainActivity.formatDouble(min) + " " + definition.unit));
                                        } else {
                                            Double max = definition.max;
                                            if (max == null) {
                                                range = "";
                                            } else {
                                                String prefix = adjustEnglish ? "at most "
                                                        : "\u0644\u0627 \u064a\u0632\u064a\u062f \u0639\u0646 ";
                                                range = TextFormatter.join2(prefix,
                                                        BidiTextWrapper.wrapIsolated(MainActivity.formatDouble(max) + " " + definition.unit));
                                            }
                                        }
                                        String fullMessage = TextFormatter.join2(message,
                                                !StringsKt.isBlank(range)
                                                ? StringConcat.concat3("\n",
                                                adjustEnglish ? "Allowed: " : "\u0627\u0644\u0645\u0633\u0645\u0648\u062d: ", range)
                                                : "");
                                        verticalContainer.addView(mainActivity.createTextView(fullMessage, 14.0F, ThemeManager.current.text));
                                        EditText editText = new EditText(mainActivity);
                                        editText.setHint(definition.unit);
                                        editText.setInputType(12290);
                                        editText.setTextDirection(3);
                                        verticalContainer.addView(editText);
                                        new AlertDialog.Builder(mainActivity).setTitle(definition.localize(adjustEnglish)).setView(verticalContainer)
                                                .setPositiveButton(adjustEnglish ? "Next" : "\u0627\u0644\u062a\u0627\u0644\u064a",
                                                new SettingsDialogListener(mainActivity, editText, adjustEnglish, bytes, header, title, definition))
                                                .setNegativeButton(adjustEnglish ? "Cancel" : "\u0625\u0644\u063a\u0627\u0621",
                                                null).show();
                                        return Unit.INSTANCE;
                                    }
                                }
                            }
                            String details = TextFormatter.join3(CollectionsKt.joinToString((Iterable) result.items, "\n", "", "", -1, "...", new DiagnosticFormatter(didLabels, english)),
                                    "\n\n",
                                    TextFormatter.joinInt(english ? "Saved to backups: "
                                    : "\u062d\u064f\u0641\u0638 \u0641\u064a \u0627\u0644\u0646\u0633\u062e \u0627\u0644\u0627\u062d\u062a\u064a\u0627\u0637\u064a\u0629: ",
                                    savedCount));
                            AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity).setTitle(title).setMessage(details)
                                    .setPositiveButton(english ? "Close" : "\u0625\u063a\u0644\u0627\u0642", null);
                            // The change-value button is only added for a unit that passes the
                            // supported-unit check on the first item's byte count, header and
                            // title. The airbag note is only considered when that check fails.
                            neutralButton: {
                                if (firstItem != null) {
                                    String header = result.header;
                                    List bytes = firstItem.bytes;
                                    Intrinsics.checkNotNull(bytes);
                                    if (ForbiddenCheck.isSupportedUnit(bytes.size(), header, title)) {
                                        builder.setNeutralButton(english ? "Change value"
                                                : "\u062a\u0639\u062f\u064a\u0644 \u0627\u0644\u0642\u064a\u0645\u0629",
                                                new DialogClickListener6(mainActivity, result, title, firstItem, 0));
                                        break neutralButton;
                                    }
                                }
                                if (firstItem != null && ForbiddenCheck.isAirbagUnit(title)) {
                                    // setMessage replaces the summary with the same text plus the
                                    // airbag note. It does not append to the dialog.
                                    builder.setMessage(details + "\n\n" + (english
                                            ? "This unit is an airbag or immobilizer unit; CarMate does not change it."
                                            : "\u0647\u0630\u0647 \u0627\u0644\u0648\u062d\u062f\u0629 \u062e\u0627\u0635\u0629 \u0628\u0627\u0644\u0648\u0633\u0627\u0626\u062f \u0627\u0644\u0647\u0648\u0627\u0626\u064a\u0629 \u0623\u0648 \u0645\u0646\u0639 \u0627\u0644\u062a\u0634\u063a\u064a\u0644\u061b \u0644\u0627 \u064a\u0639\u062f\u0651\u0644\u0647\u0627 CarMate."));
                                }
                            }
                            builder.show();
                        }
                    }
                } else if (event instanceof WriteResult) {
                    if (!mainActivity.isFinishing()) {
                        WriteResult writeResult = (WriteResult) event;
                        boolean english = Translator.translationEnabled;
                        Definition definition = mainActivity.adjustmentInWrite;
                        // The stored adjustmentInWrite definition is used only when header and DID both
                        // match this write. It is cleared in every case, so it cannot apply to a
                        // later write.
                        if (definition == null || !Intrinsics.areEqual(definition.header, writeResult.header) || definition.did != writeResult.did) {
                            definition = null;
                        }
                        mainActivity.adjustmentInWrite = null;
                        List now = writeResult.now;
                        String valueText;
                        if (now != null) {
                            String label = english ? "Value in the unit now"
                                    : "\u0627\u0644\u0642\u064a\u0645\u0629 \u0641\u064a \u0627\u0644\u0648\u062d\u062f\u0629 \u0627\u0644\u0622\u0646";
                            String decoded;
                            // The read-back value is decoded with the definition when possible,
                            // otherwise it is shown as hex.
                            if (definition == null || (decoded = SettingsCodec.formatValue(now, definition, english)) == null) {
                                decoded = VehicleInfo.toHexString(now);
                            }
                            valueText = StringConcat.concat4("\n\n", label, ": ", StringConcat.concat3("\u2066", decoded, "\u2069"));
                        } else {
                            valueText = null;
                        }
                        String suffix = valueText == null ? "" : valueText;
                        // Only a write that returned a read-back value is added to the backup log.
                        if (writeResult.now != null) {
                            CodingBackupStore.appendMissingRecords(mainActivity, CollectionsKt.listOf(CodingBackupStore.createRecord(System.currentTimeMillis(), mainActivity.resolveVin(writeResult.vin), writeResult.header, writeResult.did, writeResult.now)));
                        }
                        WriteResult2 outcome = writeResult.outcome;
                        int outcomeIndex;
                        // With no outcome the index is -1, which gets the "Not changed" title like
                        // any index other than 1 and 2.
                        if (outcome == null) {
                            outcomeIndex = -1;
                        } else {
                            outcomeIndex = StatusSwitchMap.$SwitchMap$app$WriteStatus[outcome.ordinal()];
                        }
                        String title = outcomeIndex != 1
                                ? outcomeIndex != 2
                                ? english ? "Not changed"
                                : "\u0644\u0645 \u064a\u062a\u063a\u064a\u0651\u0631 \u0634\u064a\u0621"
                                : english ? "Attention" : "\u062a\u0646\u0628\u064a\u0647"
                                : english ? "Done" : "\u062a\u0645 \u0627\u0644\u062a\u0639\u062f\u064a\u0644";
                        new AlertDialog.Builder(mainActivity).setTitle(title).setMessage(writeResult.message + suffix)
                                .setPositiveButton(english ? "Close" : "\u0625\u063a\u0644\u0627\u0642", null).show();
                    }
                } else if (event instanceof Tp20Result) {
                    if (!mainActivity.isFinishing()) {
                        Locale locale = Locale.US;
                        Object[] args = new Object[1];
                        Tp20Result tp20Result = (Tp20Result) event;
                        args[0] = tp20Result.module;
                        // The module is printed as two uppercase hex digits. Without a group
                        // number the title names the fault list instead of a block.
                        String moduleText = String.format(locale, "%02X", Arrays.copyOf(args, 1));
                        Number group = tp20Result.group;
                        String groupText;
                        groupLabel: {
                            if (group != null) {
                                int groupNumber = group.intValue();
                                groupText = TextFormatter.joinInt(Translator.translationEnabled ? " \u2022 block "
                                        : " \u2022 \u0627\u0644\u0645\u062c\u0645\u0648\u0639\u0629 ", groupNumber);
                                if (groupText != null) {
                                    break groupLabel;
                                }
                            }
                            if (Translator.translationEnabled) {
                                groupText = " \u2022 faults";
                            } else {
                                groupText = " \u2022 \u0627\u0644\u0623\u0639\u0637\u0627\u0644";
                            }
                        }
                        String title = moduleText.concat(groupText);
                        String error = tp20Result.error;
                        // An error text replaces the formatted lines.
                        String message = error == null ? CollectionsKt.joinToString((Iterable) tp20Result.lines, "\n", "", "", -1, "...", new SensorValueMapper(24)) : error;
                        new AlertDialog.Builder(mainActivity).setTitle(title).setMessage(message)
                                .setPositiveButton(Translator.translationEnabled ? "Close" : "\u0625\u063a\u0644\u0627\u0642", null).show();
                    }
                } else if (event instanceof ClearedResult) {
                    if (mainActivity.currentScreen == 7) {
                        mainActivity.renderPage();
                    }
                    ClearedResult clearedResult = (ClearedResult) event;
                    // Only a failed clear shows a dialog. A successful one only redraws in state
                    // 7.
                    if (!clearedResult.success && !mainActivity.isFinishing()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
                        builder.setTitle(Translator.translationEnabled ? "Codes not cleared"
                                : "\u0644\u0645 \u064a\u062a\u0645 \u0645\u0633\u062d \u0627\u0644\u0623\u0639\u0637\u0627\u0644")
                                .setMessage(Translator.translate(clearedResult.message))
                                .setPositiveButton(Translator.translationEnabled ? "OK" : "\u062d\u0633\u0646\u064b\u0627", null).show();
                    }
                }
            } else {
                // No redraw happens while editing, or in a connection state outside the listed
                // ones.
                if (!mainActivity.editing && CollectionsKt.listOf(new Integer[]{0, 1, 2, 3, 5, 6, 7, 8}).contains(mainActivity.currentScreen)) {
                    mainActivity.renderPage();
                }
                if (capabilities) {
                    // After capabilities arrive, the startup task runs once, 4000 ms later, on the
                    // main handler.
                    mainActivity.mainHandler.postDelayed(new MainStartupTask(4, mainActivity), 4000L);
                }
            }
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object o) {
        switch (this.caseId) {
            case 0:
                {
                    boolean booleanValue = (Boolean) o;
                    this.activity.faultCheckOpen = booleanValue;
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    MainActivity mainActivity = this.activity;
                    ViewGroup group = (LinearLayout) o;
                    TextView view = mainActivity.createTextView("OBDb vehicle signals \u2022 CC BY-SA 4.0 \u2022 obdb.community\nRenault K9K PIDs \u2022 Megane Club Ukraine \u2022 MIT\nMapLibre Native \u2022 BSD-2-Clause\nusb-serial-for-android \u2022 MIT\nCairo \u2022 IBM Plex Sans Arabic \u2022 Almarai \u2022 Noto Sans Arabic \u2022 Tajawal \u2022 SIL OFL 1.1\nPrius / Orion BMS sensor files \u2022 Torque (bundled files)\nMap data \u00a9 OpenStreetMap contributors \u2022 ODbL\nSpeed-camera locations \u00a9 OpenStreetMap contributors \u2022 ODbL 1.0",
                            12.5F, ThemeManager.current.muted);
                    view.setPadding(mainActivity.dpToPx(16), mainActivity.dpToPx(12), mainActivity.dpToPx(16), mainActivity.dpToPx(12));
                    view.setBackground(mainActivity.roundedBackground(ThemeManager.current.surface, 14));
                    view.setTextDirection(3);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
                    params.topMargin = mainActivity.dpToPx(8);
                    group.addView(view, params);
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    boolean booleanValue = (Boolean) o;
                    this.activity.vwUnitsOpen = booleanValue;
                    return Unit.INSTANCE;
                }
            case 3:
                {
                    boolean booleanValue = (Boolean) o;
                    this.activity.fuelSettingsOpen = booleanValue;
                    return Unit.INSTANCE;
                }
            case 4:
                {
                    boolean booleanValue = (Boolean) o;
                    this.activity.tripRecordingOpen = booleanValue;
                    return Unit.INSTANCE;
                }
            case 5:
                {
                    String s = (String) o;
                    this.activity.inputText = s;
                    return Unit.INSTANCE;
                }
            case 6:
                {
                    int intValue = (Integer) o;
                    MainActivity mainActivity = this.activity;
                    int size = mainActivity.pages.size();
                    int target = mainActivity.pageIndex + intValue;
                    // Tells whether moving by intValue pages stays inside the page list. With
                    // pageIndex 2, three pages and a step of +1 the target is 3, so the result is
                    // false.
                    return target >= 0 && target < size;
                }
            case 7:
                {
                    int intValue = (Integer) o;
                    this.activity.showPage(intValue);
                    return Unit.INSTANCE;
                }
            case 8:
                {
                    MainActivity mainActivity = this.activity;
                    ThemeSpec spec = (ThemeSpec) o;
                    // The theme choice is saved before recreate(), so the recreated activity reads
                    // the new theme.
                    mainActivity.getPrefs().edit().putString("uiTheme", spec.id).putBoolean("lightTheme", !spec.dark).apply();
                    ThemeManager.current = spec;
                    mainActivity.applyTheme();
                    mainActivity.recreate();
                    return Unit.INSTANCE;
                }
            case 9:
                {
                    MainActivity mainActivity = this.activity;
                    mainActivity.checkPermissions(true);
                    ObdService service = AppState.service;
                    if (service != null) {
                        // After asking for missing permissions the running service reapplies its profile.
                        // Without a service nothing else happens.
                        service.refreshProfile();
                    }
                    return Unit.INSTANCE;
                }
            case 10:
                {
                    boolean booleanValue = (Boolean) o;
                    MainActivity mainActivity = this.activity;
                    BackgroundSupport.setBackgroundEnabled(mainActivity, booleanValue);
                    if (booleanValue) {
                        mainActivity.checkPermissions(true);
                    }
                    return Unit.INSTANCE;
                }
            case 11:
                {
                    boolean booleanValue = (Boolean) o;
                    if (booleanValue) {
                        MainActivity mainActivity = this.activity;
                        mainActivity.checkPermissions(true);
                    }
                    return Unit.INSTANCE;
                }
            case 12:
                {
                    boolean booleanValue = (Boolean) o;
                    if (booleanValue) {
                        MainActivity mainActivity = this.activity;
                        if (!Settings.canDrawOverlays(mainActivity)) {
                            mainActivity.requestOverlayPermission();
                        }
                    }
                    return Unit.INSTANCE;
                }
            case 13:
                return handleEvent(o);
            case 14:
                if ((Boolean) o) {
                    MainActivity mainActivity = this.activity;
                    // Only a true value refreshes the flag, which ends up true only when auto
                    // start is enabled. False leaves the flag unchanged.
                    mainActivity.autoLaunchEnabled = false;
                    if (app.core.AutoConnect.canAutoConnect(mainActivity)) {
                        mainActivity.autoLaunchEnabled = true;
                    }
                }
                return Unit.INSTANCE;
            case 15:
                {
                    boolean booleanValue = (Boolean) o;
                    if (booleanValue) {
                        MainActivity mainActivity = this.activity;
                        mainActivity.checkPermissions(true);
                    }
                    return Unit.INSTANCE;
                }
            case 16:
                {
                    boolean booleanValue = (Boolean) o;
                    if (booleanValue) {
                        MainActivity mainActivity = this.activity;
                        mainActivity.checkPermissions(true);
                        // The current profile becomes the trigger profile. A device picker opens
                        // only when no trigger address is stored yet.
                        mainActivity.getPrefs().edit().putString("triggerProfile", mainActivity.currentProfile).apply();
                        String string = mainActivity.getPrefs().getString("triggerAddress", "");
                        if (string == null || StringsKt.isBlank(string)) {
                            mainActivity.chooseTriggerDevice(new ActivityTask(6, mainActivity));
                        }
                    }
                    return Unit.INSTANCE;
                }
            case 17:
                {
                    boolean booleanValue = (Boolean) o;
                    MainActivity mainActivity = this.activity;
                    if (booleanValue) {
                        mainActivity.checkPermissions(true);
                        // The Wi-Fi profile is saved before the service starts. Turning the switch
                        // off stops the service.
                        mainActivity.getPrefs().edit().putString("wifiProfile", mainActivity.currentProfile).apply();
                        mainActivity.startAutoWifi();
                    } else {
                        mainActivity.stopService(new Intent(mainActivity, AutoWifiService.class));
                    }
                    return Unit.INSTANCE;
                }
            case 18:
                {
                    int intValue = (Integer) o;
                    // The value is an index into the option list. An index outside the list
                    // throws.
                    this.activity.getPrefs().edit().putString("advMethod", (String) AdapterTuning.methodOptions.get(intValue)).apply();
                    return Unit.INSTANCE;
                }
            case 19:
                {
                    int intValue = (Integer) o;
                    this.activity.getPrefs().edit().putInt("advRounds", ((Number) AdapterTuning.roundOptions.get(intValue)).intValue()).apply();
                    return Unit.INSTANCE;
                }
            case 20:
                {
                    int intValue = (Integer) o;
                    this.activity.getPrefs().edit().putLong("advTimeout", ((Number) AdapterTuning.timeoutOptions.get(intValue)).longValue()).apply();
                    return Unit.INSTANCE;
                }
            case 21:
                {
                    int intValue = (Integer) o;
                    this.activity.getPrefs().edit().putString("advSt", (String) AdapterTuning.stOptions.get(intValue)).apply();
                    return Unit.INSTANCE;
                }
            case 22:
                {
                    int intValue = (Integer) o;
                    this.activity.getPrefs().edit().putString("advAt", (String) AdapterTuning.adaptiveOptions.get(intValue)).apply();
                    return Unit.INSTANCE;
                }
            case 23:
                {
                    int intValue = (Integer) o;
                    this.activity.getPrefs().edit().putInt("advErrors", ((Number) AdapterTuning.errorLimitOptions.get(intValue)).intValue()).apply();
                    return Unit.INSTANCE;
                }
            case 24:
                {
                    int intValue = (Integer) o;
                    this.activity.getPrefs().edit().putInt("advBaud", ((Number) AdapterTuning.baudOptions.get(intValue)).intValue()).apply();
                    return Unit.INSTANCE;
                }
            case 25:
                {
                    boolean booleanValue = (Boolean) o;
                    if (booleanValue) {
                        MainActivity mainActivity = this.activity;
                        if (!Settings.canDrawOverlays(mainActivity)) {
                            mainActivity.requestOverlayPermission();
                        }
                    }
                    return Unit.INSTANCE;
                }
            case 26:
                {
                    boolean booleanValue = (Boolean) o;
                    MainActivity mainActivity = this.activity;
                    if (booleanValue) {
                        mainActivity.startRouteRecorder();
                    } else {
                        mainActivity.stopService(new Intent(mainActivity, RouteRecorder.class));
                    }
                    return Unit.INSTANCE;
                }
            case 27:
                {
                    boolean booleanValue = (Boolean) o;
                    this.activity.dataSourcesOpen = booleanValue;
                    return Unit.INSTANCE;
                }
            case 28:
                {
                    boolean booleanValue = (Boolean) o;
                    // This switch adds or removes the "devAdvanced" developer flag.
                    if (booleanValue) {
                        InfoViews.expandedKeys.add("devAdvanced");
                    } else {
                        InfoViews.expandedKeys.remove("devAdvanced");
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    // The string argument is not used. Any caseId not listed only redraws the
                    // page.
                    String s = (String) o;
                    this.activity.renderPage();
                    return Unit.INSTANCE;
                }
        }
    }
}
