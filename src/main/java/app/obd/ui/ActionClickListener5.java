/*
 * Handles a click in one of many ways, picked by the mode passed at construction: opening a gauge
 * page or the main screen, showing message alerts, toggling expandable panels, showing a refuel
 * detail dialog, starting a trip map preview, offering a maintenance menu, flipping password
 * visibility, copying text to the clipboard, or refreshing vehicle tools. The three Object slots
 * carry that mode's arguments. They are cast to the types the mode expects only when the click
 * arrives, so a listener built with mismatched objects fails with ClassCastException at click
 * time, not at construction. Any mode outside 0 to 10 takes the default branch.
 */
package app.obd.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.meldarel.obd.MainActivity;
import com.meldarel.obd.R;
import com.meldarel.obd.SubscribeActivity;
import com.meldarel.obd.VehicleToolsActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Ref;
import app.core.DeliveryTotals;
import app.core.TelegramBotLinker;
import kotlin.text.StringsKt;
import widgets.LayoutFactory;

public final class ActionClickListener5 implements View.OnClickListener {

    public final int mode;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * The String argument goes to second and the other object to third, so the middle two
     * arguments are swapped relative to the field order.
     */
    public ActionClickListener5(int i, Object obj, Object obj2, String str) {
        this.mode = i;
        this.first = obj;
        this.second = str;
        this.third = obj2;
    }

    /**
     * Takes the mode last. Its second argument is stored in third and its third argument in
     * second, so callers must pass objects in the order each mode reads them.
     */
    public ActionClickListener5(Object obj, Object obj2, Object obj3, int i) {
        this.mode = i;
        this.first = obj;
        this.third = obj2;
        this.second = obj3;
    }

    public final void onClick(View view) {
        // Label for the OK button when translation is off. It is shared by the two message-alert
        // modes.
        String fallbackOk = "حسنًا";
        switch (this.mode) {
            case 0: {
                // The overlay is dismissed before any intent is built, so it closes even when
                // navigation then fails.
                OverlayAlert.dismissOverlay();
                Context context = (Context) this.first;
                Integer num = (Integer) this.third;
                String str;
                Intent intent;
                // Three outcomes. A pid plus a string builds a focus intent. A pid alone opens
                // page 5 with a focusPid extra. No pid opens MainActivity plainly.
                if (num != null && (str = (String) this.second) != null) {
                    try {
                        intent = GaugeIntents.focusIntent(num, context, str);
                    } catch (Exception unused) {
                        // If the intent cannot be built, the click ends silently and nothing is
                        // launched.
                        return;
                    }
                } else {
                    try {
                        if (num != null) {
                            intent = GaugeIntents.openPageIntent(context, 5).putExtra("focusPid", num.intValue());
                        } else {
                            intent = new Intent(context, MainActivity.class);
                        }
                    } catch (Exception unused2) {
                        return;
                    }
                }
                try {
                    // A failure to start the activity is swallowed, so a bad intent never crashes
                    // the click.
                    context.startActivity(intent.addFlags(805306368));
                } catch (Exception unused3) {
                }
                return;
            }
            case 1: {
                Context context = (Context) this.first;
                String message = (String) this.second;
                String title = (String) this.third;
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // A blank title is skipped, so the alert shows only its message.
                if (!StringsKt.isBlank(title)) {
                    builder.setTitle(title);
                }
                // The message is shown as given, whereas mode 3 passes it through
                // Translator.translate first.
                builder.setMessage(message).setPositiveButton(Translator.translationEnabled ? "OK" : fallbackOk, null).show();
                return;
            }
            case 2: {
                LinearLayout linearLayout = (LinearLayout) this.first;
                int visibility = linearLayout.getVisibility();
                // View.VISIBLE is 0, so z is true when the panel is currently hidden, meaning this
                // click expands it.
                boolean z = visibility != 0;
                Set keys = InfoViews.expandedKeys;
                String key = (String) this.second;
                // Both forms of the key are removed before one is re-added, so the set holds at
                // most one state per panel. For key "fuel" on a visible panel, z is false and
                // "!fuel" is stored.
                keys.remove(key);
                keys.remove("!" + key);
                keys.add(!z ? "!" + key : key);
                ViewAnimHelper.animateExpand(linearLayout, z, (TextView) this.third);
                return;
            }
            case 3: {
                MainActivity activity = (MainActivity) this.first;
                String message = (String) this.second;
                String title = (String) this.third;
                AlertDialog.Builder builder2 = new AlertDialog.Builder(activity);
                if (!StringsKt.isBlank(title)) {
                    builder2.setTitle(title);
                }
                builder2.setMessage(Translator.translate(message)).setPositiveButton(Translator.translationEnabled ? "OK" : fallbackOk, null).show();
                return;
            }
            case 4: {
                MainActivity activity = (MainActivity) this.first;
                FuelEntry entry = (FuelEntry) this.third;
                List entries = (List) this.second;
                boolean english = Translator.translationEnabled;
                FuelGrade fuelType = FuelTypes.findFuelById(entry.fuel);
                // Derived figures such as unit price, distance since the previous refuel,
                // consumption and cost per km come from the whole entry list relative to this
                // entry, not from the entry alone.
                FuelDetails stats = DeliveryTotals.summarize(entries, entry);
                LinearLayout layout = LayoutFactory.linearLayout(1, activity);
                layout.setPadding(activity.dp(18), activity.dp(14), activity.dp(18), activity.dp(8));
                String date = MainActivity.formatTimestamp(entry.timestamp);
                layout.addView(activity.createLabel(date, 13.0F, ThemeManager.current.muted));
                // Isolate the amount so it keeps its direction inside right-to-left text
                TextView amountView = activity.createLabel(
                        "\u2066" + String.format(Locale.US, "%.2f %s", entry.cost, entry.currency) + "\u2069",
                        26.0F, ThemeManager.current.text);
                amountView.setTypeface(Typeface.DEFAULT_BOLD);
                layout.addView(amountView);
                // Each row label switches between English and the Arabic text on the same
                // translation flag. Values are formatted through formatNumber with a unit suffix.
                MainActivity.addInfoRow(layout, activity, english ? "Fuel" : "\u0646\u0648\u0639 \u0627\u0644\u0648\u0642\u0648\u062f",
                        Translator.translate(fuelType.label));
                MainActivity.addInfoRow(layout, activity, english ? "Quantity" : "\u0627\u0644\u0643\u0645\u064a\u0629",
                        MainActivity.formatNumber(entry.quantity, "%.2f " + fuelType.unit));
                MainActivity.addInfoRow(layout, activity,
                        english ? "Price per unit" : "\u0633\u0639\u0631 \u0627\u0644\u0648\u062d\u062f\u0629",
                        MainActivity.formatNumber(stats.unitPrice, "%.2f " + entry.currency));
                MainActivity.addInfoRow(layout, activity, english ? "Odometer" : "\u0627\u0644\u0639\u062f\u0627\u062f",
                        MainActivity.formatNumber(entry.odometer, "%,.0f km"));
                MainActivity.addInfoRow(layout, activity, english ? "Tank" : "\u0627\u0644\u062a\u0627\u0646\u0643",
                        entry.fullTank
                                ? (english ? "filled up" : "\u0645\u0645\u062a\u0644\u0626 \u0628\u0627\u0644\u0643\u0627\u0645\u0644")
                                : (english ? "partial" : "\u062c\u0632\u0626\u064a"));
                MainActivity.addInfoRow(layout, activity,
                        english ? "Since previous refuel"
                                : "\u0645\u0646\u0630 \u0627\u0644\u062a\u0641\u0648\u064a\u0644\u0629 \u0627\u0644\u0633\u0627\u0628\u0642\u0629",
                        MainActivity.formatNumber(stats.kmSincePrevious, "%,.0f km"));
                MainActivity.addInfoRow(layout, activity,
                        english ? "Consumption" : "\u0627\u0644\u0627\u0633\u062a\u0647\u0644\u0627\u0643",
                        MainActivity.formatNumber(stats.litresPer100, "%.1f L/100 km"));
                MainActivity.addInfoRow(layout, activity,
                        english ? "Cost per km" : "\u062a\u0643\u0644\u0641\u0629 \u0627\u0644\u0643\u064a\u0644\u0648",
                        MainActivity.formatNumber(stats.costPerKm, "%.2f " + entry.currency));
                if (!StringsKt.isBlank(entry.note)) {
                    MainActivity.addInfoRow(layout, activity, english ? "Note" : "\u0645\u0644\u0627\u062d\u0638\u0629", entry.note);
                }
                // The map and the open button appear only when both coordinates are present.
                // Otherwise a muted note takes their place.
                if (entry.latitude != null && entry.longitude != null) {
                    TextView mapTitle = activity.createLabel(english ? "Refuel location"
                            : "\u0645\u0643\u0627\u0646 \u0627\u0644\u062a\u0641\u0648\u064a\u0644\u0629", 14.0F,
                            ThemeManager.getPalette()[0]);
                    mapTitle.setPadding(0, activity.dp(10), 0, activity.dp(4));
                    layout.addView(mapTitle);
                    // The route view gets a single-point list built from the refuel position and
                    // time, filling the width at 170dp tall.
                    layout.addView(new RoutePathView(activity,
                                    CollectionsKt.listOf(new RoutePoint(entry.latitude.doubleValue(), entry.longitude.doubleValue(),
                                            entry.timestamp, 10.0F, null, "refuel"))),
                            new LinearLayout.LayoutParams(-1, activity.dp(170)));
                    Button openButton = new Button(activity);
                    openButton.setText(english ? "Open in maps"
                            : "\u0641\u062a\u062d \u0641\u064a \u0627\u0644\u062e\u0631\u0627\u0626\u0637");
                    openButton.setAllCaps(false);
                    // Opening the location in maps is delegated to ActionClickListener3 in mode 2,
                    // with the entry and the language flag.
                    openButton.setOnClickListener(new ActionClickListener3(2, activity, entry, english));
                    layout.addView(openButton);
                } else {
                    TextView emptyView = activity.createLabel(english ? "No location saved for this refuel."
                                    : "\u0644\u0645 \u064a\u064f\u062d\u0641\u0638 \u0645\u0643\u0627\u0646 \u0644\u0647\u0630\u0647 \u0627\u0644\u062a\u0641\u0648\u064a\u0644\u0629.",
                            12.5F, ThemeManager.current.muted);
                    emptyView.setPadding(0, activity.dp(8), 0, 0);
                    layout.addView(emptyView);
                }
                AlertDialog.Builder detailsBuilder = new AlertDialog.Builder(activity);
                ScrollView scrollView = new ScrollView(activity);
                scrollView.addView(layout);
                // Edit goes to DialogClickHandler2 in mode 3. Delete goes to EntryDeleteListener,
                // which receives both the list and the entry. Close has no listener, so it only
                // dismisses the dialog.
                Dialog dialog = detailsBuilder.setView(scrollView)
                        .setPositiveButton(english ? "Edit" : "\u062a\u0639\u062f\u064a\u0644", new DialogClickHandler2(activity, 3, entry))
                        .setNeutralButton(english ? "Delete" : "\u062d\u0630\u0641", new EntryDeleteListener(activity, entries, entry, 0))
                        .setNegativeButton(english ? "Close" : "\u0625\u063a\u0644\u0627\u0642", null)
                        .create();
                // The window can be null, hence the check. Style 0 is used when system animations
                // are off, so the dialog appears without transition.
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setWindowAnimations(!ViewAnimHelper.areAnimationsDisabled() ? R.style.DialogAnimation : 0);
                }
                dialog.show();
                return;
            }
            case 5: {
                MainActivity activity = (MainActivity) this.first;
                TripRecord trip = (TripRecord) this.third;
                ArrayList points = (ArrayList) this.second;
                // The loading dialog is shown on the UI thread before the background thread
                // starts, and it is handed to the UiTask together with the trip and its points.
                Dialog loadingDialog = new AlertDialog.Builder(activity).setMessage(Translator.translationEnabled ? "Preparing map preview…" : "جاري تجهيز معاينة الخريطة…").create();
                loadingDialog.show();
                new Thread(new UiTask(activity, trip, points, loadingDialog, 4)).start();
                return;
            }
            case 6: {
                MainActivity activity = (MainActivity) this.first;
                MaintenanceItem item = (MaintenanceItem) this.third;
                ArrayList schedule = (ArrayList) this.second;
                AlertDialog.Builder builder3 = new AlertDialog.Builder(activity);
                builder3.setTitle(Translator.translate(item.name));
                // Offers three options in this fixed order, with the item and its schedule handed
                // to MaintenanceDialogListener.
                builder3.setItems(new String[]{Translator.translationEnabled ? "Record replacement / service" : "تسجيل تغيير أو صيانة", Translator.translationEnabled ? "Edit schedule" : "تعديل موعد التغيير", Translator.translationEnabled ? "Delete item" : "حذف العنصر"}, new MaintenanceDialogListener(activity, item, schedule)).show();
                return;
            }
            case 7: {
                Ref.BooleanRef isVisible = (Ref.BooleanRef) this.first;
                // XOR with true flips the shared flag, which the helper then reads to update the
                // field and the icon.
                isVisible.element ^= true;
                AssistantHelper.updatePasswordVisibility((EditText) this.third, isVisible, (ImageView) this.second);
                return;
            }
            case 8:
                ((SubscribeActivity) this.first).supportExpanded = !((SubscribeActivity) this.first).supportExpanded;
                ViewAnimHelper.animateExpand((LinearLayout) this.third, ((SubscribeActivity) this.first).supportExpanded, (TextView) this.second);
                return;
            case 9: {
                SubscribeActivity activity = (SubscribeActivity) this.first;
                String value = (String) this.second;
                String label = (String) this.third;
                // The label becomes the clip description and the toast text. Only the value is
                // what gets copied.
                activity.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText(label, value));
                Toast.makeText(activity, SubscribeActivity.pickLocalized("اتنسخ: ", "Copied: ") + label, 0).show();
                return;
            }
            case 10: {
                // The text to copy comes from second. The Activity in third is used only as the
                // toast context.
                ClipData clip = ClipData.newPlainText("CarMate", (String) this.second);
                ((ClipboardManager) this.first).setPrimaryClip(clip);
                String msg = TelegramBotLinker.pickLocalized("تم النسخ", "Copied");
                Toast.makeText((Activity) this.third, msg, 0).show();
                return;
            }
            // Calls b with the string on the first object, then has VehicleToolsActivity rebuild
            // its content.
            default:
                ((u1.l_2) this.first).b((String) this.second);
                ((VehicleToolsActivity) this.third).buildContent();
                return;
        }
    }
}
