/*
 * Handles clicks in dialogs about learned adjustment definitions, with the behaviour fixed by the
 * order of the constructor arguments: (definitions, activity, english) sets mode 0 and (activity,
 * definitions, english) sets mode 1. Mode 0 uses which as the index of the tapped definition and
 * opens a detail dialog whose Delete button goes to SensorDialogListener. Mode 1 ignores which and
 * shares every definition as JSON text. english picks English or Arabic labels throughout.
 */
package app.obd.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.meldarel.obd.MainActivity;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class LearnedAdjustmentDialogListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final MainActivity activity;
    public final Object items;
    public final boolean english;

    public LearnedAdjustmentDialogListener(List<Definition> definitions, MainActivity activity, boolean english) {
        this.mode = 0;
        this.items = definitions;
        this.activity = activity;
        this.english = english;
    }

    public LearnedAdjustmentDialogListener(MainActivity activity, List<Definition> definitions, boolean english) {
        this.mode = 1;
        this.activity = activity;
        this.items = definitions;
        this.english = english;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        boolean english = this.english;
        Object items = this.items;
        MainActivity activity = this.activity;
        switch (mode) {
            case 0: {
                // which must be a valid index into definitions, so the list has to match the items
                // shown in the dialog; any other value throws IndexOutOfBoundsException.
                Definition definition = ((List<Definition>) items).get(which);
                boolean lang = english;
                String title = definition.localize(lang);
                // Options appear one per line, each formatted by SensorValueMapper; a limit of -1
                // means joinToString never truncates, so the "..." marker is not used.
                new AlertDialog.Builder(activity).setTitle(title)
                        .setMessage(definition.note + "\n\n" + CollectionsKt.joinToString(definition.options, "\n", "", "", -1, "...", new SensorValueMapper(27)))
                        .setPositiveButton(lang ? "Close" : "إغلاق", null)
                        .setNegativeButton(lang ? "Delete" : "حذف", new SensorDialogListener(activity, definition, lang)).show();
                break;
            }
            default: {
                // Any exception from building the JSON or starting the chooser is shown as a
                // message dialog instead of being propagated.
                try {
                    Intent shareIntent = new Intent("android.intent.action.SEND")
                            .setType("text/plain")
                            .putExtra("android.intent.extra.SUBJECT", "MotorPal learned adjustments")
                            .putExtra("android.intent.extra.TEXT", CodingStore.definitionsToJson((List<Definition>) items));
                    String chooserTitle = english ? "Share" : "مشاركة";
                    activity.startActivity(Intent.createChooser(shareIntent, chooserTitle));
                } catch (Exception e) {
                    String message = english ? "Sharing unavailable" : "تعذرت المشاركة";
                    activity.showMessageDialog(message);
                }
                break;
            }
        }
    }
}
