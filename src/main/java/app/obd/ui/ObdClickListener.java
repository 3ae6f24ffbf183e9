/*
 * Routes taps from the dashboard UI to actions on a shared MainActivity, with the int mode picking
 * the action and the int code giving its argument. Modes 0 to 7 each either change screen state on
 * the activity and call renderPage, start an Intent, open an activity-owned dialog, or scroll to a
 * health row. Any other mode opens a threshold editor for the sensor whose id is code. That editor
 * reads the active profile's HealthLimits and builds a column of input rows. It then wraps the
 * rows in a dialog whose show listener receives the collected input map.
 */
package app.obd.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.meldarel.obd.MainActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ObdClickListener implements View.OnClickListener {
   /**
    * Selects the branch taken in onClick. Values 0 to 7 have their own cases, and every other
    * value, negative ones included, reaches the threshold editor.
    */
   public final int mode;
   public final MainActivity activity;
   /**
    * Meaning depends on mode: a page index, an index into NavTools.secondaryToolIds, a screen
    * number, a gauge action, a health grade, or a sensor id.
    */
   public final int code;

   /**
    * Always builds a mode 1 listener, where code is used as the tool index.
    */
   public ObdClickListener(int code, LinearLayout linearLayout, MainActivity mainActivity) {
      this.mode = 1;
      this.activity = mainActivity;
      this.code = code;
   }

   /**
    * Always builds a mode 0 listener, where code is the target dashboard page.
    */
   public ObdClickListener(int code, MainActivity mainActivity) {
      this.mode = 0;
      this.code = code;
      this.activity = mainActivity;
   }

   /**
    * Lets the caller pick any mode. This is the only constructor that can reach modes 2 to 7 or
    * the threshold editor.
    */
   public ObdClickListener(MainActivity mainActivity, int code, int mode) {
      this.mode = mode;
      this.activity = mainActivity;
      this.code = code;
   }

   @Override
   public final void onClick(View view) {
      // Each case ends in return, so only unmatched modes fall through to the threshold editor
      // below the switch.
      switch (this.mode) {
         case 0: {
            ObdClickListener obdClickListener = this;
            MainActivity mainActivity = obdClickListener.activity;
            int n = mainActivity.dashboardIndex, n2 = code;
            // Tapping the page already shown does nothing. Otherwise switchPage gets a relative
            // offset: with dashboardIndex 1 and code 3 it receives 2, and with code 0 it receives
            // -1.
            if (n2 != n) {
               mainActivity.switchPage(n2 - n);
            }
            return;
         }
         case 1: {
            List<Integer> list = MainActivity.PRIMARY_PIDS;
            ObdClickListener obdClickListener = this;
            // A non-null Intent means the tool runs as its own activity. A null one means it is
            // drawn inside the current page.
            Intent intent = NavTools.createToolIntent(code, obdClickListener.activity, obdClickListener.activity.currentProfile);
            if (intent != null) {
               obdClickListener.activity.startActivity(intent);
            } else {
               // The selected gauge is cleared before the screen changes, so renderPage never
               // draws the new screen with a stale selection.
               obdClickListener.activity.selectedGauge = null;
               // The same code indexes secondaryToolIds, so code has to be a valid index into that
               // array whenever createToolIntent returns null.
               obdClickListener.activity.currentScreen = NavTools.secondaryToolIds[obdClickListener.code];
               obdClickListener.activity.renderPage();
            }
            return;
         }
         case 2: {
            ObdClickListener obdClickListener = this;
            obdClickListener.activity.selectedGauge = null;
            // Unlike mode 1, code is used as the screen number itself, not as an index into
            // secondaryToolIds.
            obdClickListener.activity.currentScreen = obdClickListener.code;
            int n = obdClickListener.activity.currentScreen;
            // State 4 also resets settingsSection. This happens before renderPage so the render sees
            // the reset.
            if (n == 4) {
               obdClickListener.activity.settingsSection = 0;
            }
            obdClickListener.activity.renderPage();
            return;
         }
         case 3: {
            List<Integer> list = MainActivity.PRIMARY_PIDS;
            ObdClickListener obdClickListener = this;
            obdClickListener.activity.showPointerDialog(obdClickListener.code);
            return;
         }
         case 4: {
            ObdClickListener obdClickListener = this;
            GaugeConfig gaugeConfig = obdClickListener.activity.selectedGauge;
            // With no gauge selected the tap is ignored, so none of the dialogs can receive a null
            // gauge.
            if (gaugeConfig != null) {
               switch (code) {
                  case 2: {
                     obdClickListener.activity.confirmDeleteIndicator(gaugeConfig);
                     break;
                  }
                  case 1: {
                     obdClickListener.activity.showActionDialog(gaugeConfig);
                     break;
                  }
                  case 0: {
                     obdClickListener.activity.showGaugeDialog(gaugeConfig);
                     break;
                  }
                  // Any code other than 0, 1 or 2 acts as a deselect: it drops the selection and
                  // refreshes only the selection view, without a full renderPage.
                  default: {
                     obdClickListener.activity.selectedGauge = null;
                     obdClickListener.activity.updateSelectionView();
                     break;
                  }
               }
            }
            return;
         }
         case 5: {
            List<Integer> list = MainActivity.PRIMARY_PIDS;
            ObdClickListener obdClickListener = this;
            obdClickListener.activity.showCardMenu(obdClickListener.code);
            return;
         }
         case 6: {
            List<Integer> list = MainActivity.PRIMARY_PIDS;
            List<String> list2 = NavTools.arabicTitles;
            ObdClickListener obdClickListener = this;
            // Uses the same tool lookup as mode 1. The only difference is the missing
            // selectedGauge reset described below.
            Intent intent = NavTools.createToolIntent(code, obdClickListener.activity, obdClickListener.activity.currentProfile);
            if (intent != null) {
               obdClickListener.activity.startActivity(intent);
            } else {
               // Same as mode 1, except the current selectedGauge is kept.
               obdClickListener.activity.currentScreen = NavTools.secondaryToolIds[obdClickListener.code];
               obdClickListener.activity.renderPage();
            }
            return;
         }
         case 7: {
            MainActivity mainActivity = this.activity;
            int n = this.code;
            // Collect every sensor whose current result matches the tapped state
            List<Object> list = new ArrayList<>();
            // Matches follow the key order of healthRows. Sensors with no grade are
            // skipped.
            for (Object key : mainActivity.healthRows.keySet()) {
               // healthRows keys are boxed numbers and get unboxed here. healthGrades is then read
               // through a raw Map using the boxed id.
               int id = ((Number) key).intValue();
               Integer state = (Integer) ((Map) mainActivity.healthGrades).get(id);
               // A sensor matches only when it has a grade and that grade equals code exactly.
               if (state == null || state.intValue() != n) continue;
               list.add(key);
            }
            // With no match the user just gets a short toast. The English text is used when
            // Translator.translationEnabled is true, and the escaped literal otherwise.
            if (list.isEmpty()) {
               Toast.makeText(mainActivity,
                     Translator.translationEnabled ? "No sensor has this result now"
                     : "\u0644\u0627 \u064a\u0648\u062c\u062f \u062d\u0633\u0627\u0633 \u0628\u0647\u0630\u0647 \u0627\u0644\u062d\u0627\u0644\u0629 \u0627\u0644\u0622\u0646",
                     0).show();
            } else {
               // Cycle through the matching sensors on repeated taps
               int key = ((Number) list.get(mainActivity.gradeTapCounts[n] % list.size())).intValue();
               // The counter grows only when there are matches, so the modulo above cycles through
               // them. For example, with 3 matches and a count of 4 the row at index 1 is picked
               // and the count becomes 5. code must be a valid index into gradeTapCounts.
               mainActivity.gradeTapCounts[n]++;
               TextView textView = mainActivity.healthRows.get(key);
               // The target is the row's parent view, not the TextView itself. A missing row, or a
               // parent that is not a View, skips the scroll step quietly.
               ViewParent parent = textView != null ? textView.getParent() : null;
               View view2 = parent instanceof View ? (View) parent : null;
               if (view2 != null) {
                  View scrollView = mainActivity.scrollView;
                  if (scrollView != null) {
                     // The work is posted on the scroll view with a 180 ms delay instead of
                     // running at once. It is skipped if the activity has no scroll view.
                     scrollView.postDelayed(new TaskRunnable(view2, scrollView, mainActivity, 5), 180L);
                  }
               }
            }
            return;
         }
      }
      // Only reached for modes outside 0 to 7. From here code is treated as a sensor id whose
      // reference limits are edited.
      List<Integer> list = MainActivity.PRIMARY_PIDS;
      MainActivity mainActivity = this.activity;
      // Limits are read from the active profile, so each field shown below is that profile's
      // stored value.
      HealthLimits health = Prefs.getHealthLimits(mainActivity, mainActivity.getActiveProfile());
      ArrayList<SensorSpec> arrayList = SensorTable.sensors;
      int id = this.code;
      SensorSpec sensorSpec = SensorTable.find(id);
      String title;
      // The dialog title uses the sensor's name when the table has one, and otherwise
      // SensorTable.describe for the id.
      if (sensorSpec == null || (title = sensorSpec.name) == null) {
         title = SensorTable.describe(id);
      }
      LinearLayout root = new LinearLayout(mainActivity);
      root.setOrientation(LinearLayout.VERTICAL);
      // Padding is given in dp and converted to pixels, so the spacing keeps its look across
      // screen densities.
      root.setPadding(mainActivity.dpToPx(18), mainActivity.dpToPx(10), mainActivity.dpToPx(18), mainActivity.dpToPx(10));
      // Each addThresholdRow call receives this map together with a string key such as "voltsLow".
      // The filled map is later handed to ButtonShowListener, so the key strings must stay in step
      // with whatever reads them.
      LinkedHashMap inputMap = new LinkedHashMap<>();
      // Ids with a fixed set of HealthLimits fields are listed first. Any other id goes to the
      // name-and-unit classifier in the default branch.
      switch (id) {
         case 66: {
            MainActivity.addThresholdRow(root, mainActivity, inputMap, "voltsLow", "\u0623\u0642\u0644 \u062c\u0647\u062f \u0637\u0628\u064a\u0639\u064a \u0623\u062b\u0646\u0627\u0621 \u0627\u0644\u062a\u0634\u063a\u064a\u0644 V", health.voltsLow);
            MainActivity.addThresholdRow(root, mainActivity, inputMap, "voltsHigh", "\u0623\u0639\u0644\u0649 \u062c\u0647\u062f \u0637\u0628\u064a\u0639\u064a \u0623\u062b\u0646\u0627\u0621 \u0627\u0644\u062a\u0634\u063a\u064a\u0644 V", health.voltsHigh);
            MainActivity.addThresholdRow(root, mainActivity, inputMap, "voltsCriticalLow", "\u062d\u062f \u0627\u0644\u062c\u0647\u062f \u0627\u0644\u0645\u0646\u062e\u0641\u0636 \u0627\u0644\u062d\u0631\u062c V", health.voltsCriticalLow);
            MainActivity.addThresholdRow(root, mainActivity, inputMap, "voltsCriticalHigh", "\u062d\u062f \u0627\u0644\u062c\u0647\u062f \u0627\u0644\u0639\u0627\u0644\u064a \u0627\u0644\u062d\u0631\u062c V", health.voltsCriticalHigh);
            break;
         }
         case 5: {
            MainActivity.addThresholdRow(root, mainActivity, inputMap, "warm", "\u062d\u0631\u0627\u0631\u0629 \u0627\u0646\u062a\u0647\u0627\u0621 \u0627\u0644\u062a\u0633\u062e\u064a\u0646 \u00b0C", health.warm);
            MainActivity.addThresholdRow(root, mainActivity, inputMap, "coolantOkay", "\u0623\u0639\u0644\u0649 \u062d\u0631\u0627\u0631\u0629 \u0637\u0628\u064a\u0639\u064a\u0629 \u00b0C", health.coolantOkay);
            MainActivity.addThresholdRow(root, mainActivity, inputMap, "coolantCritical", "\u062d\u062f \u0627\u0644\u062d\u0631\u0627\u0631\u0629 \u0627\u0644\u062d\u0631\u062c \u00b0C", health.coolantCritical);
            break;
         }
         case 11: {
            MainActivity.addThresholdRow(root, mainActivity, inputMap, "mapLow", "\u0623\u0642\u0644 \u0636\u063a\u0637 \u0633\u062d\u0628 \u0637\u0628\u064a\u0639\u064a \u0644\u0644\u0633\u0644\u0627\u0646\u0633\u064a\u0647 kPa", health.mapLow);
            MainActivity.addThresholdRow(root, mainActivity, inputMap, "mapHigh", "\u0623\u0639\u0644\u0649 \u0636\u063a\u0637 \u0633\u062d\u0628 \u0637\u0628\u064a\u0639\u064a \u0644\u0644\u0633\u0644\u0627\u0646\u0633\u064a\u0647 kPa", health.mapHigh);
            MainActivity.addThresholdRow(root, mainActivity, inputMap, "mapCritical", "\u062d\u062f \u0636\u063a\u0637 \u0627\u0644\u0633\u062d\u0628 \u0627\u0644\u062d\u0631\u062c kPa", health.mapCritical);
            break;
         }
         case 12: {
            MainActivity.addThresholdRow(root, mainActivity, inputMap, "idleLow", "\u0623\u0642\u0644 RPM \u0644\u0644\u0633\u0644\u0627\u0646\u0633\u064a\u0647 \u0627\u0644\u0633\u0627\u062e\u0646", health.idleLow);
            MainActivity.addThresholdRow(root, mainActivity, inputMap, "idleHigh", "\u0623\u0639\u0644\u0649 RPM \u0644\u0644\u0633\u0644\u0627\u0646\u0633\u064a\u0647 \u0627\u0644\u0633\u0627\u062e\u0646", health.idleHigh);
            MainActivity.addThresholdRow(root, mainActivity, inputMap, "idleCriticalLow", "\u062d\u062f RPM \u0627\u0644\u0645\u0646\u062e\u0641\u0636 \u0627\u0644\u062d\u0631\u062c", health.idleCriticalLow);
            MainActivity.addThresholdRow(root, mainActivity, inputMap, "idleCriticalHigh", "\u062d\u062f RPM \u0627\u0644\u0639\u0627\u0644\u064a \u0627\u0644\u062d\u0631\u062c", health.idleCriticalHigh);
            break;
         }
         case 15: {
            MainActivity.addThresholdRow(root, mainActivity, inputMap, "iatOkay", "\u0623\u0639\u0644\u0649 \u062d\u0631\u0627\u0631\u0629 \u0637\u0628\u064a\u0639\u064a\u0629 \u0644\u0647\u0648\u0627\u0621 \u0627\u0644\u0633\u062d\u0628 \u00b0C", health.iatOkay);
            MainActivity.addThresholdRow(root, mainActivity, inputMap, "iatCritical", "\u062d\u062f \u062d\u0631\u0627\u0631\u0629 \u0647\u0648\u0627\u0621 \u0627\u0644\u0633\u062d\u0628 \u0627\u0644\u062d\u0631\u062c \u00b0C", health.iatCritical);
            break;
         }
         case 16: {
            MainActivity.addThresholdRow(root, mainActivity, inputMap, "mafLow", "\u0623\u0642\u0644 \u062a\u062f\u0641\u0642 \u0647\u0648\u0627\u0621 \u0637\u0628\u064a\u0639\u064a \u0644\u0644\u0633\u0644\u0627\u0646\u0633\u064a\u0647 g/s", health.mafLow);
            MainActivity.addThresholdRow(root, mainActivity, inputMap, "mafHigh", "\u0623\u0639\u0644\u0649 \u062a\u062f\u0641\u0642 \u0647\u0648\u0627\u0621 \u0637\u0628\u064a\u0639\u064a \u0644\u0644\u0633\u0644\u0627\u0646\u0633\u064a\u0647 g/s", health.mafHigh);
            break;
         }
         // Ids 6 and 7 share a single pair of trim fields, so editing either one changes the same
         // stored limits.
         case 6: 
         case 7: {
            MainActivity.addThresholdRow(root, mainActivity, inputMap, "trimOkay", "\u062a\u0635\u062d\u064a\u062d \u0627\u0644\u0648\u0642\u0648\u062f \u0627\u0644\u0637\u0628\u064a\u0639\u064a \u00b1%", health.trimOkay);
            MainActivity.addThresholdRow(root, mainActivity, inputMap, "trimCritical", "\u062d\u062f \u062a\u0635\u062d\u064a\u062d \u0627\u0644\u0648\u0642\u0648\u062f \u0627\u0644\u062d\u0631\u062c \u00b1%", health.trimCritical);
            break;
         }
         // Shows the same three oil fields as the oilTemp branch in the classifier, so both routes
         // edit the same limits.
         case 92: {
            MainActivity.addThresholdRow(root, mainActivity, inputMap, "oilWarm", "\u062d\u0631\u0627\u0631\u0629 \u0628\u062f\u0627\u064a\u0629 \u0643\u0641\u0627\u0621\u0629 \u0632\u064a\u062a \u0627\u0644\u0645\u062d\u0631\u0643 \u00b0C", health.oilWarm);
            MainActivity.addThresholdRow(root, mainActivity, inputMap, "oilOkay", "\u0623\u0639\u0644\u0649 \u062d\u0631\u0627\u0631\u0629 \u0637\u0628\u064a\u0639\u064a\u0629 \u0644\u0632\u064a\u062a \u0627\u0644\u0645\u062d\u0631\u0643 \u00b0C", health.oilOkay);
            MainActivity.addThresholdRow(root, mainActivity, inputMap, "oilCritical", "\u062d\u062f \u062d\u0631\u0627\u0631\u0629 \u0632\u064a\u062a \u0627\u0644\u0645\u062d\u0631\u0643 \u0627\u0644\u062d\u0631\u062c \u00b0C", health.oilCritical);
            break;
         }
         default: {
            // Classify the sensor by its lower-cased name and unit
            SensorSpec spec = SensorTable.find(id);
            String name;
            String specName;
            if (spec != null && (specName = spec.name) != null) {
               // Lower-casing with Locale.US keeps the matching the same on every device locale.
               // The lowercase keywords below then match without ignoreCase, though the unit
               // checks stay exact and case-sensitive.
               name = specName.toLowerCase(Locale.US);
            } else {
               // With no spec or no name, name is empty and unit is null. Then no keyword test
               // passes, and the sensor falls to the custom min/max rows.
               name = "";
            }
            String unit = spec != null ? spec.unit : null;
            // A transmission temperature needs a gearbox-related keyword plus either "temp" in the
            // name or the exact unit °C. For example, "cvt fluid temp" qualifies.
            boolean transTemp = (StringsKt.contains(name, "cvt", false) || StringsKt.contains(name, "atf", false)
                  || StringsKt.contains(name, "trans", false) || StringsKt.contains(name, "fluid", false)
                  || StringsKt.contains(name, "gearbox", false)
                  || StringsKt.contains(name, "\u0641\u062a\u064a\u0633", false))
                  && (StringsKt.contains(name, "temp", false) || Intrinsics.areEqual(unit, "\u00b0C"));
            // This test runs after the transmission check, so a name such as "trans oil temp" is
            // treated as a transmission sensor, not engine oil.
            boolean oilTemp = !transTemp && StringsKt.contains(name, "oil", false)
                  && (StringsKt.contains(name, "temp", false) || Intrinsics.areEqual(unit, "\u00b0C"));
            // State of charge needs a battery-related keyword and the unit exactly "%". A battery
            // sensor given in volts therefore falls through to the voltage rules.
            boolean socPct = (StringsKt.contains(name, "soc", false) || StringsKt.contains(name, "battery", false)
                  || StringsKt.contains(name, "\u0628\u0637\u0627\u0631\u064a\u0629", false))
                  && Intrinsics.areEqual(unit, "%");
            // The order of this chain sets priority: transmission first, then engine oil, then
            // state of charge, then the custom min/max pair.
            if (transTemp) {
               MainActivity.addThresholdRow(root, mainActivity, inputMap, "transWarm", "\u062d\u0631\u0627\u0631\u0629 \u0627\u0646\u062a\u0647\u0627\u0621 \u0625\u062d\u0645\u0627\u0621 \u0632\u064a\u062a \u0627\u0644\u0641\u062a\u064a\u0633 \u00b0C", health.transWarm);
               MainActivity.addThresholdRow(root, mainActivity, inputMap, "transOkay", "\u0623\u0639\u0644\u0649 \u062d\u0631\u0627\u0631\u0629 \u0637\u0628\u064a\u0639\u064a\u0629 \u0644\u0632\u064a\u062a \u0627\u0644\u0641\u062a\u064a\u0633 \u00b0C", health.transOkay);
               MainActivity.addThresholdRow(root, mainActivity, inputMap, "transCritical", "\u062d\u062f \u062d\u0631\u0627\u0631\u0629 \u0632\u064a\u062a \u0627\u0644\u0641\u062a\u064a\u0633 \u0627\u0644\u062d\u0631\u062c \u00b0C", health.transCritical);
            } else if (oilTemp) {
               MainActivity.addThresholdRow(root, mainActivity, inputMap, "oilWarm", "\u062d\u0631\u0627\u0631\u0629 \u0628\u062f\u0627\u064a\u0629 \u0643\u0641\u0627\u0621\u0629 \u0632\u064a\u062a \u0627\u0644\u0645\u062d\u0631\u0643 \u00b0C", health.oilWarm);
               MainActivity.addThresholdRow(root, mainActivity, inputMap, "oilOkay", "\u0623\u0639\u0644\u0649 \u062d\u0631\u0627\u0631\u0629 \u0637\u0628\u064a\u0639\u064a\u0629 \u0644\u0632\u064a\u062a \u0627\u0644\u0645\u062d\u0631\u0643 \u00b0C", health.oilOkay);
               MainActivity.addThresholdRow(root, mainActivity, inputMap, "oilCritical", "\u062d\u062f \u062d\u0631\u0627\u0631\u0629 \u0632\u064a\u062a \u0627\u0644\u0645\u062d\u0631\u0643 \u0627\u0644\u062d\u0631\u062c \u00b0C", health.oilCritical);
            } else if (socPct) {
               MainActivity.addThresholdRow(root, mainActivity, inputMap, "socLow", "\u0623\u0642\u0644 \u0646\u0633\u0628\u0629 \u0634\u062d\u0646 \u0637\u0628\u064a\u0639\u064a\u0629 %", health.socLow);
               MainActivity.addThresholdRow(root, mainActivity, inputMap, "socCriticalLow", "\u062d\u062f \u0646\u0633\u0628\u0629 \u0627\u0644\u0634\u062d\u0646 \u0627\u0644\u0645\u0646\u062e\u0641\u0636 \u0627\u0644\u062d\u0631\u062c %", health.socCriticalLow);
               MainActivity.addThresholdRow(root, mainActivity, inputMap, "socHigh", "\u0623\u0639\u0644\u0649 \u0646\u0633\u0628\u0629 \u0634\u062d\u0646 \u0637\u0628\u064a\u0639\u064a\u0629 %", health.socHigh);
            } else {
               // customBounds is keyed by the boxed id. A missing entry leaves resolved null and
               // the defaults are used.
               Pair resolved = (Pair) health.customBounds.get(Integer.valueOf(id));
               // The custom definition is looked up here but only used in the final fallback,
               // where no unit or keyword rule matches.
               CustomPidDefinition definition = ProfileRepository.findById(id);
               boolean exhaustTemp = (StringsKt.contains(name, "exhaust", false) || StringsKt.contains(name, "egt", false)
                     || StringsKt.contains(name, "catalyst", false)
                     || StringsKt.contains(name, "\u0639\u0627\u062f\u0645", false))
                     && (StringsKt.contains(name, "temp", false) || Intrinsics.areEqual(unit, "\u00b0C"));
               // Ids whose names say adc or scan are checked before general voltage, and
               // supplyVolt then excludes them. A name like "adc voltage" therefore gets 3.0 to
               // 4.5, not the supply range.
               boolean adcVolt = (StringsKt.contains(name, "adc", false) || StringsKt.contains(name, "scan", false))
                     && (StringsKt.contains(name, "volt", false) || Intrinsics.areEqual(unit, "V"));
               // A supply voltage can have unit V, no unit, or a blank unit. isBlank is only
               // evaluated when unit is non-null, because of the short-circuiting.
               boolean supplyVolt = !adcVolt && (StringsKt.contains(name, "volt", false)
                     || StringsKt.contains(name, "bms", false)
                     || StringsKt.contains(name, "\u062c\u0647\u062f", false))
                     && (Intrinsics.areEqual(unit, "V") || unit == null || StringsKt.isBlank(unit));
               boolean misfire = StringsKt.contains(name, "misfire", false)
                     && (StringsKt.contains(name, "rpm", false) || Intrinsics.areEqual(unit, "RPM"));
               // Because of operator precedence the keyword test groups as boost OR (pressure and
               // not tire, fuel or oil), and then requires the unit bar. For example, "oil
               // pressure" in bar is not boost, so it later gets the plain bar range of 0 to 2.5.
               boolean boost = (StringsKt.contains(name, "boost", false) || StringsKt.contains(name, "pressure", false)
                     && !StringsKt.contains(name, "tire", false) && !StringsKt.contains(name, "fuel", false)
                     && !StringsKt.contains(name, "oil", false))
                     && Intrinsics.areEqual(unit, "bar");
               // Default reference range when the user has not stored one
               Pair<Double, Double> range;
               // The specific sensor kinds win over the unit-only defaults. For example, an
               // exhaust temperature in °C gets 300 to 750 and not the generic °C range of 20 to
               // 110.
               if (exhaustTemp) {
                  range = new Pair<Double, Double>(300.0, 750.0);
               } else if (adcVolt) {
                  range = new Pair<Double, Double>(3.0, 4.5);
               } else if (supplyVolt) {
                  range = new Pair<Double, Double>(12.4, 14.8);
               } else if (misfire) {
                  range = new Pair<Double, Double>(600.0, 6500.0);
               } else if (boost) {
                  range = new Pair<Double, Double>(0.0, 2.0);
               } else if (Intrinsics.areEqual(unit, "\u00b0C")) {
                  range = new Pair<Double, Double>(20.0, 110.0);
               } else if (Intrinsics.areEqual(unit, "RPM")) {
                  range = new Pair<Double, Double>(600.0, 6500.0);
               } else if (Intrinsics.areEqual(unit, "bar")) {
                  range = new Pair<Double, Double>(0.0, 2.5);
               } else if (Intrinsics.areEqual(unit, "kPa")) {
                  range = new Pair<Double, Double>(0.0, 300.0);
               } else if (Intrinsics.areEqual(unit, "psi")) {
                  range = new Pair<Double, Double>(0.0, 50.0);
               } else if (Intrinsics.areEqual(unit, "V")) {
                  range = new Pair<Double, Double>(12.0, 14.8);
               } else if (Intrinsics.areEqual(unit, "g/s")) {
                  range = new Pair<Double, Double>(1.5, 150.0);
               } else if (Intrinsics.areEqual(unit, "%")) {
                  range = new Pair<Double, Double>(0.0, 100.0);
               } else {
                  // Only sensors whose unit fits none of the listed rules use the custom
                  // definition's bounds. Without a definition the fallback is 0 to 100.
                  Double min = definition != null ? definition.min : 0.0;
                  Double max = definition != null ? definition.max : 100.0;
                  range = new Pair<Double, Double>(min, max);
               }
               double base = ((Number) range.getFirst()).doubleValue();
               double maxValue = ((Number) range.getSecond()).doubleValue();
               // A stored custom pair replaces both bounds together, so the default range only
               // matters when the user has not saved one. For example, a stored (10.0, 90.0) shows
               // 10 and 90 whatever the unit rule gave.
               double minValue = resolved != null ? ((Number) resolved.getFirst()).doubleValue() : base;
               if (resolved != null) {
                  maxValue = ((Number) resolved.getSecond()).doubleValue();
               }
               String minUnit;
               // A missing spec or unit gives an empty suffix, so the label ends with empty
               // parentheses instead of the text null.
               if (spec == null || (minUnit = spec.unit) == null) {
                  minUnit = "";
               }
               MainActivity.addThresholdRow(root, mainActivity, inputMap, "customMin", "\u0623\u062f\u0646\u0649 \u0642\u064a\u0645\u0629 \u0645\u0631\u062c\u0639\u064a\u0629 (" + minUnit + ")", minValue);
               String maxUnit;
               if (spec == null || (maxUnit = spec.unit) == null) {
                  maxUnit = "";
               }
               MainActivity.addThresholdRow(root, mainActivity, inputMap, "customMax", "\u0623\u0639\u0644\u0649 \u0642\u064a\u0645\u0629 \u0645\u0631\u062c\u0639\u064a\u0629 (" + maxUnit + ")", maxValue);
            }
            break;
         }
      }
      // setTitleLocalized gets the escaped title prefix followed by the sensor title worked out
      // above.
      AlertDialog.Builder builder = MainActivity.setTitleLocalized(new AlertDialog.Builder(mainActivity),
            "\u062a\u0639\u062f\u064a\u0644 \u0645\u0631\u062c\u0639: " + title);
      ScrollView scrollView = new ScrollView(mainActivity);
      scrollView.addView(root);
      AlertDialog.Builder withView = builder.setView(scrollView);
      // The positive and negative buttons are given null click listeners, so neither button does
      // any saving on its own.
      AlertDialog.Builder withPositive = MainActivity.setPositiveLabel(withView, "\u062d\u0641\u0638", null);
      AlertDialog dialog = MainActivity.setNegativeLabel(withPositive, "\u0625\u0644\u063a\u0627\u0621", null).create();
      // The listener is attached before show() so it is in place when the dialog first appears. It
      // receives the id, dialog, activity, title and the filled inputMap.
      dialog.setOnShowListener(new ButtonShowListener(id, dialog, mainActivity, title, inputMap));
      dialog.show();
   }
}
