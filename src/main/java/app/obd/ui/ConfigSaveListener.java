/*
 * Handles a click in one of two dialogs, chosen by which constructor built the listener. Mode 0
 * writes a gauge's title, scale range and alarm limits into its GaugeConfig. Mode 1 turns ticked
 * detected sensors, and optionally unknown commands, into custom definitions for the active
 * profile. Both constructors pack their views and lists into the same generic fields, and onClick
 * casts them back according to mode. Each branch ends with saveState and then renderPage, and any
 * exception is rethrown unchanged.
 */
package app.obd.ui;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import app.core.AdapterStore;
import app.format.TextFormatter;
import kotlin.text.StringsKt;
import text.StringUtils;

import com.meldarel.obd.MainActivity;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Dialog handler: mode 0 applies a gauge's title, scale and alarm limits,
 * mode 1 saves the chosen auto-detected sensors to the active profile.
 */
public final class ConfigSaveListener implements DialogInterface.OnClickListener {

    /**
     * 0 selects the gauge form and 1 the sensor selection; with any other value onClick does
     * nothing.
     */
    public final int mode;

    /**
     * A GaugeConfig in mode 0, and a list of PidMatch in mode 1.
     */
    public final Object subject;

    /**
     * The title field in mode 0; in mode 1, the box that also adds the unknown commands.
     */
    public final TextView firstView;

    /**
     * The scale-start field in mode 0; in mode 1, the UnknownCommand list.
     */
    public final Object secondItem;

    /**
     * The scale-end field in mode 0; in mode 1, the box that sets the profile's singlePid flag.
     */
    public final TextView secondView;

    public final MainActivity activity;

    /**
     * Selects English or Arabic for every message shown.
     */
    public final boolean english;

    /**
     * The low-alarm field in mode 0; in mode 1, the answered list, which is used only for its
     * size.
     */
    public final Object thirdItem;

    /**
     * The high-alarm field in mode 0; in mode 1, the checkboxes, one for each match at the same
     * index.
     */
    public final Object fourthItem;

    public ConfigSaveListener(GaugeConfig holder, EditText title, EditText minV, EditText maxV,
                              MainActivity activity, boolean en, EditText lowAlarm, EditText highAlarm) {
        mode = 0;
        subject = holder;
        firstView = title;
        secondItem = minV;
        secondView = maxV;
        this.activity = activity;
        english = en;
        thirdItem = lowAlarm;
        fourthItem = highAlarm;
    }

    public ConfigSaveListener(ArrayList list, CheckBox checkSave, ArrayList unknownCommands,
                              MainActivity activity, CheckBox checkDrive, ArrayList answered,
                              boolean en, ArrayList chosen) {
        mode = 1;
        subject = list;
        firstView = checkSave;
        secondItem = unknownCommands;
        this.activity = activity;
        secondView = checkDrive;
        thirdItem = answered;
        english = en;
        fourthItem = chosen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            switch (mode) {
                case 0: {
                    GaugeConfig filterHolder = (GaugeConfig) subject;
                    // Surrounding whitespace is dropped, and a blank title becomes null.
                    CharSequence trimmed = StringUtils.trim(((EditText) firstView).getText().toString());
                    String str = null;
                    String textTitle = StringsKt.isBlank(trimmed.toString()) ? null : trimmed.toString();
                    filterHolder.title = textTitle;

                    // parseDecimalText can return null, which leaves that end of the scale unset.
                    filterHolder.min = MainActivity.parseDecimalText((EditText) secondItem);
                    Double max = MainActivity.parseDecimalText((EditText) secondView);
                    filterHolder.max = max;

                    Double dMin = filterHolder.min;
                    MainActivity mainActivity = activity;
                    // The range is rejected only when both ends are present and min is not below
                    // max, for example 100 to 50 or 80 to 80. Both ends are then cleared. When
                    // only one end is given, it is kept as entered.
                    if (dMin != null && max != null && dMin >= max) {
                        filterHolder.min = null;
                        filterHolder.max = null;

                        if (english) {
                            str = "Scale end must be above its start; defaults kept";
                        } else {
                            str = "نهاية المقياس يجب أن تكون أكبر من بدايته؛ أُبقي الافتراضي";
                        }
                        mainActivity.showMessageDialog(str);
                    }
                    // The alarm limits are still read when the range has just been rejected.
                    filterHolder.alarmLow = MainActivity.parseDecimalText((EditText) thirdItem);
                    Double alarmHigh = MainActivity.parseDecimalText((EditText) fourthItem);
                    filterHolder.alarmHigh = alarmHigh;
                    // Alarms switch on as soon as either limit is set, for example only a high
                    // limit of 110.
                    filterHolder.alarmEnabled = filterHolder.alarmLow != null || alarmHigh != null;
                    mainActivity.syncProfileFields(filterHolder);
                    // The sound preview and the frame buffer are reset before the state is saved
                    // and the page is redrawn with the new settings.
                    mainActivity.getSoundPreview().reset();
                    mainActivity.frameBuffer.clear();
                    mainActivity.saveState();
                    mainActivity.renderPage();
                    return;
                }

                case 1: {
                    ArrayList matches = (ArrayList) subject;
                    CheckBox savePids = (CheckBox) firstView;
                    ArrayList unknownCommands = (ArrayList) secondItem;
                    MainActivity mainActivity = activity;
                    CheckBox singlePid = (CheckBox) secondView;
                    ArrayList answered = (ArrayList) thirdItem;
                    boolean en = english;
                    ArrayList checkBoxes = (ArrayList) fourthItem;

                    // The index walks matches in step with checkBoxes, so checkBoxes must be at
                    // least as long as matches or get(i) throws.
                    int i = 0;
                    List<PidMatch> chosen = new ArrayList();
                    // Keep the matches whose checkbox (same index) is ticked.
                    for (Object o : matches) {
                        int next = i + 1;
                        // The index can only go negative after an int overflow past
                        // Integer.MAX_VALUE elements.
                        if (i < 0) {
                            CollectionsKt.throwIndexOverflow();
                            throw null;
                        }
                        PidMatch candidate = (PidMatch) o;
                        if (((CheckBox) checkBoxes.get(i)).isChecked()) {
                            chosen.add(candidate);
                        }
                        i = next;
                    }

                    int size = CollectionsKt.collectionSizeOrDefault(chosen, 10);
                    ArrayList<CustomPidDefinition> candidates = new ArrayList<>(size);
                    for (Object pm : chosen) {
                        PidMatch match = (PidMatch) pm;
                        // The label is "name (source)". Without a table entry for refPid, the name
                        // falls back to SensorTable.describe, the unit to empty and the scale to 0
                        // to 100.
                        SensorSpec databaseSpec = SensorTable.find(match.refPid);
                        String label = TextFormatter.concat(databaseSpec != null && databaseSpec.name != null
                                ? databaseSpec.name : SensorTable.describe(match.refPid),
                            " (", MainActivity.describeSource(match.header, en), ")");
                        // The command string is passed as both the third and fifth constructor
                        // arguments.
                        candidates.add(new CustomPidDefinition(0, label, match.command,
                            match.header, match.command,
                            databaseSpec != null && databaseSpec.unit != null ? databaseSpec.unit : "", match.formula,
                            databaseSpec != null ? databaseSpec.min : 0.0, databaseSpec != null ? databaseSpec.max : 100.0,
                            "Auto profile"));
                    }

                    Iterable extras;
                    // Unknown commands are kept only when the first box is ticked; otherwise an
                    // empty list is merged.
                    if (savePids.isChecked()) {
                        int size2 = CollectionsKt.collectionSizeOrDefault(unknownCommands, 10);
                        ArrayList<CustomPidDefinition> extra = new ArrayList<>(size2);
                        for (UnknownCommand uc : (ArrayList<UnknownCommand>) unknownCommands) {
                            String preview = TextFormatter.join(uc.header, " ", uc.command);
                            String command = uc.command;
                            String srcHdr = uc.header;
                            String unitValue = "";
                            String formulaStr = uc.formula;
                            // The formulas A and B each read a single byte and get a 0 to 255
                            // scale. Any other formula, for example A*256+B, gets 0 to 65535.
                            double max = !formulaStr.equals("A") && !uc.formula.equals("B") ? 65535.0 : 255.0;
                            extra.add(new CustomPidDefinition(0, preview,
                                command, srcHdr, command,
                                unitValue, formulaStr, 0.0, max,
                                "Auto profile"));
                        }
                        extras = extra;
                    } else {
                        extras = EmptyList.INSTANCE;
                    }

                    // The matched sensors come first, followed by the unknown commands.
                    List mergedSpecs = CollectionsKt.plus(candidates, extras);

                    // Drop earlier auto-profile entries, keep the user's own.
                    JSONArray keep = new JSONArray();
                    JSONArray current = mainActivity.getUserPids();
                    int len = current.length();
                    for (int i2 = 0; i2 < len; i2++) {
                        JSONObject p = current.optJSONObject(i2);
                        if (p != null) {
                            // optString returns an empty string when SRC is missing, so entries
                            // without it are kept. Null slots are skipped.
                            if (Intrinsics.areEqual(p.optString("SRC"), "Auto profile")) {
                                p = null;
                            }
                            if (p != null) {
                                keep.put(p);
                            }
                        }
                    }
                    // The filtered array replaces userPids before appendWidgetEntries runs.
                    mainActivity.getActiveProfile().put("userPids", keep);

                    // Ticking the second box marks the profile as singlePid and stores it through
                    // AdapterStore. When a session exists, its speedLocked is also set.
                    if (singlePid.isChecked()) {
                        mainActivity.getActiveProfile().put("singlePid", true);
                        AdapterStore.rememberAdapter(mainActivity, mainActivity.getActiveProfile());
                        ObdSession session = AppState.session;
                        if (session != null) {
                            session.speedLocked = true;
                        }
                    }

                    // The profile record and the message both use the count returned here, not the
                    // size of mergedSpecs.
                    int added = mainActivity.appendWidgetEntries(mergedSpecs);
                    // Records the current time in epoch milliseconds, the number of sensors added
                    // and the size of the answered list.
                    mainActivity.getActiveProfile().put("autoProfile",
                        new JSONObject().put("at", System.currentTimeMillis())
                            .put("sensors", added)
                            .put("answered", answered.size()));
                    mainActivity.saveState();
                    mainActivity.renderPage();
                    String prefix;
                    String suffix;
                    if (en) {
                        prefix = "Saved: ";
                        suffix = " sensors for this car.";
                    } else {
                        prefix = "تم الحفظ: ";
                        suffix = " حساس لهذه السيارة.";
                    }
                    // The dashboard hint is appended only when at least one sensor was added.
                    String messageText = TextFormatter.surround(added, prefix, suffix) + (added > 0
                            ? en ? " Add them to the dashboard from the gauge picker."
                            : " أضفها للوحة من اختيار الحساسات."
                            : "");
                    mainActivity.showMessageDialog(messageText);
                    return;
                }
            }
        } catch (Throwable thrown) {
            // rethrow never returns. The throw keyword only tells the compiler that this path
            // ends.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions (e.g. from JSONObject.put) unchanged without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
