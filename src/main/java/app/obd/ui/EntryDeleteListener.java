/*
 * Dialog click handler used twice when deleting a fuel entry: kind 0 opens a confirmation dialog
 * whose confirm button carries a copy of this listener with kind 1, and kind 1 removes the entry
 * from the active profile, saves and redraws. entries is kept as an Object and cast back to a list
 * when used.
 */
package app.obd.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.meldarel.obd.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import app.core.FuelEntryJson;
import kotlin.jvm.internal.Intrinsics;

public final class EntryDeleteListener implements DialogInterface.OnClickListener {
    public final int mode;

    public final MainActivity activity;

    public final Object entries;

    public final FuelEntry entry;

    public EntryDeleteListener(MainActivity activity, List entries, FuelEntry entry, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.entries = entries;
        this.entry = entry;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, final int i) {
        try {
            switch (mode) {
                case 0: {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    AlertDialog.Builder message = MainActivity.translatedMessage(builder, "حذف عملية التموين؟");
                    Intrinsics.checkNotNullExpressionValue(message, "translatedMessage(...)");
                    // Passes the same activity, list and entry on, so the delete acts on what was
                    // shown when the first dialog opened.
                    AlertDialog.Builder positive = MainActivity.positive(message, "حذف", new EntryDeleteListener(activity, (List) entries, entry, 1));
                    Intrinsics.checkNotNullExpressionValue(positive, "positive(...)");
                    // A null listener on the cancel button just closes the dialog.
                    MainActivity.negative(positive, "إلغاء", null).show();
                    break;
                }
                default: {
                    List list2 = MainActivity.PRIMARY_PIDS;
                    final JSONObject activeProfile = activity.getActiveProfile();
                    ArrayList kept = new ArrayList<>();
                    Iterator iterator = ((Iterable) entries).iterator();
                    while (iterator.hasNext()) {
                        Object next = iterator.next();
                        // Filters by entryId rather than by identity, so every entry sharing that
                        // id is removed; the original list itself is left unchanged.
                        if (!((FuelEntry) next).entryId.equals(entry.entryId)) {
                            kept.add(next);
                        }
                    }
                    // The whole fuelEntries value is replaced by the filtered list, then state is
                    // saved before the page is rendered again.
                    activeProfile.put("fuelEntries", FuelEntryJson.toJson(kept));
                    activity.saveState();
                    activity.renderPage();
                    break;
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
