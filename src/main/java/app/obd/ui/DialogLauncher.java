/*
 * Runs one of three deferred actions, chosen by kind, and uses owner, primary and secondary as
 * that action's inputs, so a caller can hand one ActionTask to code that invokes it later. Kind 0
 * forwards an Intent to AutoLaunch with the application context. Kind 1 reads host and port
 * fields, stores them as the Wi-Fi TCP connection and connects. Any other kind builds and shows
 * the maintenance alert dialog for one item. Each kind casts the three fields to different types,
 * so a caller must pass the objects that kind expects.
 */
package app.obd.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;

import com.meldarel.obd.AutoLaunch;
import com.meldarel.obd.MainActivity;
import com.meldarel.obd.MaintenanceAlertSettingsActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import app.core.NumberFormatter;
import app.core.SpinnerFactory;
import kotlin.text.StringsKt;

public final class DialogLauncher implements app.functions.ActionTask {
    /**
     * kind selects the branch in invoke and owner is the object acted on. primary and secondary
     * change type with kind: a Context and an Intent, the host and port EditTexts, or a
     * MaintenanceItem and its MaintenanceAlertConfig.
     */
    public final int kind;
    public final Object owner;
    public final Object primary;
    public final Object secondary;

    public DialogLauncher(Object owner, Object primary, Object secondary, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public final Object invoke() {
        // Any Throwable from a branch goes back through sneakyThrow unchanged, so checked
        // exceptions leave invoke without being wrapped.
        try {
            switch (this.kind) {
                case 0: {
                    // The receiver gets the application context rather than the Context passed in,
                    // and checkNotNullExpressionValue fails at once if the platform returns null.
                    Context applicationContext = ((Context) this.primary).getApplicationContext();
                    Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                    ((AutoLaunch) this.owner).onReceive(applicationContext, (Intent) this.secondary);
                    return Unit.INSTANCE;
                }
                case 1: {
                    String hostText = ((EditText) this.primary).getText().toString();
                    MainActivity activity = (MainActivity) this.owner;
                    String host = MainActivity.cleanInput(hostText);
                    // The port is accepted only when the cleaned text parses as an integer and
                    // passes the check built from 1 and 65535. An empty host or a rejected port
                    // shows a message and leaves the stored connection as it was.
                    Integer port = StringsKt.toIntOrNull(MainActivity.cleanInput(((EditText) this.secondary).getText().toString()));
                    if (host.length() == 0 || port == null || !new y1.d_2(1, 65535, 1).b(port)) {
                        activity.showMessage("\u0627\u0643\u062a\u0628 \u0639\u0646\u0648\u0627\u0646\u064b\u0627 \u0648\u0645\u0646\u0641\u0630\u064b\u0627 \u0635\u062d\u064a\u062d\u064a\u0646");
                    } else {
                        // All four keys are written before saveConnectionPrefs runs, so host,
                        // port, transport and adapter are saved together; for example, host obd
                        // and port 35000 store adapter "obd:35000".
                        activity.connectionPrefs().put("host", host).put("port", port.toString()).put("transport", "Wi-Fi TCP")
                                .put("adapter", host + ":" + port);
                        activity.saveConnectionPrefs();
                        Context applicationContext = activity.getApplicationContext();
                        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                        // Unboxing is safe here because a null port took the message branch.
                        int portValue = port;
                        // The client gets the application context, not the activity.
                        activity.connect(new WifiSocketClient(portValue, applicationContext, host));
                    }
                    return Unit.INSTANCE;
                }
                default: {
                    // Builds the form from top to bottom, so the order of views added to layout is
                    // their order on screen. Each addSwitch call receives layout and returns its
                    // switch, which is later handed to DialogShowListener9.
                    MaintenanceAlertSettingsActivity activity = (MaintenanceAlertSettingsActivity) this.owner;
                    LinearLayout layout = new LinearLayout(activity);
                    // 1 is LinearLayout.VERTICAL, so the rows stack.
                    layout.setOrientation(1);
                    layout.setPadding(activity.dpToPx(18), activity.dpToPx(10), activity.dpToPx(18), activity.dpToPx(10));
                    String enableLabel = MaintenanceAlertSettingsActivity.localize("\u062a\u0646\u0628\u064a\u0647\u0627\u062a \u0647\u0630\u0627 \u0627\u0644\u0639\u0646\u0635\u0631",
                            "Enable this item");
                    Object[] formatArgs = new Object[1];
                    MaintenanceAlertConfig settings = (MaintenanceAlertConfig) this.secondary;
                    Switch enabledSwitch = MaintenanceAlertSettingsActivity.addSwitch(activity, layout, enableLabel, settings.enabled);
                    layout.addView(activity.createTextView(MaintenanceAlertSettingsActivity.localize("\u0627\u0644\u062a\u0646\u0628\u064a\u0647 \u0627\u0644\u0645\u0628\u0643\u0631",
                            "Advance reminder"), 18.0F));
                    Switch remindBeforeSwitch = MaintenanceAlertSettingsActivity.addSwitch(activity, layout,
                            MaintenanceAlertSettingsActivity.localize("\u062a\u0646\u0628\u064a\u0647 \u0639\u0646\u062f \u0627\u0642\u062a\u0631\u0627\u0628 \u0627\u0644\u0645\u0648\u0639\u062f",
                            "Remind before due"), settings.soon);
                    layout.addView(activity.createTextView(MaintenanceAlertSettingsActivity.localize("\u0642\u0628\u0644 \u0627\u0644\u0645\u0648\u0639\u062f \u0628\u0639\u062f\u062f \u0643\u064a\u0644\u0648\u0645\u062a\u0631\u0627\u062a",
                            "Distance before due, km"), 15.0F));
                    EditText distanceInput = new EditText(activity);
                    // 8194 is TYPE_CLASS_NUMBER combined with TYPE_NUMBER_FLAG_DECIMAL, so the
                    // distance field accepts fractional kilometres.
                    distanceInput.setInputType(8194);
                    distanceInput.setText(NumberFormatter.format(settings.kmBefore));
                    layout.addView(distanceInput);
                    layout.addView(activity.createTextView(MaintenanceAlertSettingsActivity.localize("\u0642\u0628\u0644 \u0627\u0644\u0645\u0648\u0639\u062f \u0628\u0639\u062f\u062f \u0623\u064a\u0627\u0645",
                            "Days before due"), 15.0F));
                    EditText daysInput = new EditText(activity);
                    // 2 is the plain number class, so the days field takes whole numbers only.
                    daysInput.setInputType(2);
                    Locale locale = Locale.US;
                    formatArgs[0] = settings.daysBefore;
                    // Locale.US writes ASCII digits whatever the device locale is.
                    daysInput.setText(String.format(locale, "%d", Arrays.copyOf(formatArgs, 1)));
                    layout.addView(daysInput);
                    layout.addView(activity.createTextView(MaintenanceAlertSettingsActivity.localize("\u0627\u0644\u0627\u0633\u062a\u062d\u0642\u0627\u0642 \u0648\u0627\u0644\u062a\u0643\u0631\u0627\u0631",
                            "Due date and repeat"), 18.0F));
                    Switch remindOnDueSwitch = MaintenanceAlertSettingsActivity.addSwitch(activity, layout,
                            MaintenanceAlertSettingsActivity.localize("\u062a\u0646\u0628\u064a\u0647 \u0639\u0646\u062f \u062d\u0644\u0648\u0644 \u0627\u0644\u0645\u0648\u0639\u062f \u0623\u0648 \u062a\u062c\u0627\u0648\u0632\u0647",
                            "Remind when due or overdue"), settings.due);
                    // The repeat choices in days, where 0 means once per stage; each spinner
                    // position is the index of its value in this list.
                    List repeatOptions = CollectionsKt.listOf(new Integer[]{0, 1, 3, 7, 30});
                    Spinner spinner = SpinnerFactory.createSpinner(activity);
                    // Because repeatOptions is a collection, this returns its size, 5; the default
                    // of 10 is not used.
                    int capacity = CollectionsKt.collectionSizeOrDefault(repeatOptions, 10);
                    ArrayList labels = new ArrayList<>(capacity);
                    Iterator iterator = repeatOptions.iterator();
                    while (iterator.hasNext()) {
                        int days = ((Number) iterator.next()).intValue();
                        String label;
                        // For example, in English 0 gives "Once per stage" and 7 gives "Repeat
                        // every 7 days".
                        if (days == 0) {
                            label = MaintenanceAlertSettingsActivity.localize("\u0645\u0631\u0629 \u0648\u0627\u062d\u062f\u0629 \u0644\u0643\u0644 \u0645\u0631\u062d\u0644\u0629",
                                    "Once per stage");
                        } else {
                            label = MaintenanceAlertSettingsActivity.localize("\u062a\u0643\u0631\u0627\u0631 \u0643\u0644 ",
                                    "Repeat every ") + days
                                    + MaintenanceAlertSettingsActivity.localize(" \u064a\u0648\u0645", " days");
                        }
                        labels.add(label);
                    }
                    spinner.setAdapter(new ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, labels));
                    // A stored repeatDays that is not in the list, such as 14, gives -1 and falls
                    // back to position 0, once per stage.
                    int indexOf = repeatOptions.indexOf(settings.repeatDays);
                    spinner.setSelection(indexOf < 0 ? 0 : indexOf);
                    layout.addView(spinner);
                    Switch soundSwitch = MaintenanceAlertSettingsActivity.addSwitch(activity, layout,
                            MaintenanceAlertSettingsActivity.localize("\u0635\u0648\u062a \u0627\u0644\u062a\u0646\u0628\u064a\u0647",
                            "Notification sound"), settings.sound);
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    MaintenanceItem item = (MaintenanceItem) this.primary;
                    AlertDialog.Builder titledBuilder = builder.setTitle(Translator.translate(item.name));
                    // The form sits inside a ScrollView so its rows can scroll when they are
                    // taller than the dialog.
                    ScrollView view = new ScrollView(activity);
                    view.addView(layout);
                    // Both buttons get a null listener here. The positive button's handler can
                    // only be attached after show, because getButton returns null until the dialog
                    // is shown.
                    AlertDialog dialog = titledBuilder.setView(view)
                            .setPositiveButton(MaintenanceAlertSettingsActivity.localize("\u062d\u0641\u0638", "Save"),
                            null)
                            .setNegativeButton(MaintenanceAlertSettingsActivity.localize("\u0625\u0644\u063a\u0627\u0621",
                            "Cancel"), null).create();
                    // DialogShowListener9 receives every input view along with repeatOptions, the
                    // list that the spinner positions index into.
                    dialog.setOnShowListener(new DialogShowListener9(item, dialog, distanceInput, daysInput, spinner, enabledSwitch, remindBeforeSwitch, remindOnDueSwitch, soundSwitch, activity, repeatOptions));
                    dialog.show();
                    return Unit.INSTANCE;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as JSONException) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the compiler treats the throw as unchecked
        // while the original Throwable propagates unchanged; the declared RuntimeException return
        // is never reached.
        throw (T) thrown;
    }
}
