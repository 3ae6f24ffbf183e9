/*
 * Validates and saves a maintenance item from a dialog form. All three numeric fields are parsed
 * first, then checked in a fixed order: previous reading, km interval, month interval. Cross-field
 * rules follow, and the note is checked last. Any failure shows one localized message and leaves
 * the dialog open. On success the item is built, any stored item with the same id is replaced, the
 * list is capped at 100, and the result is written to the active profile as JSON, saved, and the
 * page re-rendered.
 */
package app.obd.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.meldarel.obd.MainActivity;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

public final class MaintenanceSaveListener2 implements View.OnClickListener {
    public final EditText previousReadingField;
    public final EditText intervalKmField;
    public final EditText intervalMonthsField;
    public final Ref.ObjectRef dateHolder;
    public final EditText noteField;
    public final MainActivity activity;
    public final MaintenanceItem item;
    public final AlertDialog dialog;

    public MaintenanceSaveListener2(MaintenanceItem item, AlertDialog dialog, EditText previousReadingField, EditText intervalKmField, EditText intervalMonthsField, EditText noteField, MainActivity activity, Ref.ObjectRef dateHolder) {
        this.previousReadingField = previousReadingField;
        this.intervalKmField = intervalKmField;
        this.intervalMonthsField = intervalMonthsField;
        this.dateHolder = dateHolder;
        this.noteField = noteField;
        this.activity = activity;
        this.item = item;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        try {
            EditText previousReadingField = this.previousReadingField;
            EditText intervalKmField = this.intervalKmField;
            EditText intervalMonthsField = this.intervalMonthsField;
            Ref.ObjectRef dateHolder = this.dateHolder;
            EditText noteField = this.noteField;
            MainActivity activity = this.activity;
            MaintenanceItem item = this.item;
            Dialog dialog = this.dialog;

            // Parsing happens up front so the later cross-field checks can use the parsed values
            // even when a field was left blank.
            Double parsedPreviousReading = MainActivity.parseInputNumber(activity, previousReadingField);
            Double parsedIntervalKm = MainActivity.parseInputNumber(activity, intervalKmField);
            Double parsedIntervalMonths = MainActivity.parseInputNumber(activity, intervalMonthsField);

            Editable previousReadingText = previousReadingField.getText();
            Intrinsics.checkNotNullExpressionValue(previousReadingText, "getText(...)");
            boolean isPreviousReadingBlank = StringsKt.isBlank(previousReadingText);
            boolean hasInvalidTriggerInput = false;

            // A blank field counts as not given. A non-blank one must parse to a finite number
            // from 0 to 10,000,000 inclusive; for example "-5" or "abc" is rejected.
            if (!isPreviousReadingBlank) {
                if (parsedPreviousReading == null || Double.isInfinite(parsedPreviousReading.doubleValue()) || Double.isNaN(parsedPreviousReading.doubleValue())) {
                    hasInvalidTriggerInput = true;
                } else {
                    double prevVal = parsedPreviousReading.doubleValue();
                    hasInvalidTriggerInput = !(prevVal >= 0.0d && prevVal <= 1.0E7d);
                }
            }

            if (!hasInvalidTriggerInput) {
                Editable intervalKmText = intervalKmField.getText();
                Intrinsics.checkNotNullExpressionValue(intervalKmText, "getText(...)");
                if (!StringsKt.isBlank(intervalKmText)) {
                    if (parsedIntervalKm == null || Double.isInfinite(parsedIntervalKm.doubleValue()) || Double.isNaN(parsedIntervalKm.doubleValue())) {
                        hasInvalidTriggerInput = true;
                    } else {
                        // The km interval must be above 0 and at most 1,000,000, so "0" is
                        // rejected and "10000" passes.
                        hasInvalidTriggerInput = parsedIntervalKm.doubleValue() <= 0.0d || parsedIntervalKm.doubleValue() > 1000000.0d;
                    }
                }
            }

            if (!hasInvalidTriggerInput) {
                Editable intervalMonthsText = intervalMonthsField.getText();
                Intrinsics.checkNotNullExpressionValue(intervalMonthsText, "getText(...)");
                if (!StringsKt.isBlank(intervalMonthsText)) {
                    if (parsedIntervalMonths == null || Double.isInfinite(parsedIntervalMonths.doubleValue()) || Double.isNaN(parsedIntervalMonths.doubleValue())) {
                        hasInvalidTriggerInput = true;
                    } else if (parsedIntervalMonths.doubleValue() % 1 != 0.0d) {
                        hasInvalidTriggerInput = true;
                    } else {
                        hasInvalidTriggerInput = !(parsedIntervalMonths.doubleValue() >= 1.0d && parsedIntervalMonths.doubleValue() <= 240.0d);
                    }
                }
            }

            boolean isMissingPreviousReadingOrDate = false;
            if (!hasInvalidTriggerInput) {
                // A km interval needs a previous reading, and a month interval needs a date.
                // Otherwise, a date set after today is rejected. Since this is an else-if chain,
                // the date check only runs when both pairing rules pass.
                if (parsedIntervalKm != null && parsedPreviousReading == null) {
                    isMissingPreviousReadingOrDate = true;
                } else if (parsedIntervalMonths != null && dateHolder.element == null) {
                    isMissingPreviousReadingOrDate = true;
                } else {
                    LocalDate dateHolderValue = (LocalDate) dateHolder.element;
                    if (dateHolderValue != null && dateHolderValue.isAfter(LocalDate.now())) {
                        isMissingPreviousReadingOrDate = true;
                    }
                }
            }

            Editable noteText = noteField.getText();
            Intrinsics.checkNotNullExpressionValue(noteText, "getText(...)");
            // A note that meets the StringsKt.isBlank test is also rejected. Every failure shows the same
            // message.
            if (StringsKt.isBlank(noteText) || hasInvalidTriggerInput || isMissingPreviousReadingOrDate) {
                boolean useEnglish = Translator.translationEnabled;
                String textKey = useEnglish ? "Enter valid intervals and a matching previous service reading/date" : "أدخل فترات صحيحة مع كيلومترات أو تاريخ آخر تغيير المطلوبين";
                activity.showMessageDialog(textKey);
                return;
            }

            String itemId;
            // An edited item keeps its id so the filter below replaces it in place of the old one.
            // A new item, or one without an id, gets a random UUID.
            if (item == null || (itemId = item.id) == null) {
                itemId = UUID.randomUUID().toString();
                Intrinsics.checkNotNullExpressionValue(itemId, "toString(...)");
            }

            // The note is trimmed and then cut to its first 60 characters.
            String truncatedNote = StringsKt.take(StringsKt.trim(noteField.getText().toString()).toString(), 60);
            LocalDate savedDate = (LocalDate) dateHolder.element;
            // The int cast loses nothing because validation already forced a whole number from 1
            // to 240.
            Integer savedIntervalMonths = parsedIntervalMonths != null ? Integer.valueOf((int) parsedIntervalMonths.doubleValue()) : null;

            MaintenanceItem newMaintenanceItem = new MaintenanceItem(itemId, truncatedNote, parsedPreviousReading, parsedIntervalKm, savedDate, savedIntervalMonths);
            List items = MaintenanceItems.defaults;
            ArrayList currentItems = MaintenanceItems.parseItems(activity.getActiveProfile());
            ArrayList updatedItems = new ArrayList();

            // Removing the entry with the same id first means an edit moves that item to the end
            // of the list instead of duplicating it.
            for (Object obj : currentItems) {
                if (!Intrinsics.areEqual(((MaintenanceItem) obj).id, newMaintenanceItem.id)) {
                    updatedItems.add(obj);
                }
            }

            ArrayList mutableUpdatedItems = j1.j_2.P(updatedItems);
            int limit = 100;

            // The limit is counted after the edited item is removed. Editing one of 100 stored
            // items leaves 99 and succeeds, while adding a new item to 100 shows the limit message
            // and keeps the dialog open.
            if (mutableUpdatedItems.size() >= limit) {
                boolean useEnglish = Translator.translationEnabled;
                String textKey = useEnglish ? "Item limit reached" : "وصلت للحد الأقصى للعناصر";
                activity.showMessageDialog(textKey);
            } else {
                mutableUpdatedItems.add(newMaintenanceItem);
                // Write to the profile first, then saveState, so the saved state already includes
                // the updated list before the page re-renders.
                activity.getActiveProfile().put("maintenanceItems", MaintenanceItems.toJson(mutableUpdatedItems));
                activity.saveState();
                dialog.dismiss();
                activity.renderPage();
            }
        } catch (Throwable thrown) {
            // The rethrow helper lets any Throwable escape unchanged, without wrapping, even
            // though onClick declares no checked exceptions.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions (e.g. from JSONObject.put) without wrapping them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as-is. The
        // RuntimeException return type exists only so the caller can write throw.
        throw (T) thrown;
    }
}
