/*
 * Handles dialog clicks of two kinds, set by which constructor is used. The (key, activity,
 * english) constructor sets kind 0, which enables the requirement named by key. The (activity,
 * key, english) constructor sets kind 1: item 0 reads every identifier in CodingStore.blockRanges,
 * and any other item prompts for a hex range. english chooses the language of the texts.
 */
package app.obd.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.meldarel.obd.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import kotlin.collections.CollectionsKt;

public final class RangeDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final String key;
    public final boolean english;
    public final MainActivity activity;

    public RangeDialogListener(MainActivity mainActivity, String key, boolean english) {
        this.kind = 1;
        this.activity = mainActivity;
        this.key = key;
        this.english = english;
    }

    public RangeDialogListener(String key, MainActivity mainActivity, boolean english) {
        this.kind = 0;
        this.key = key;
        this.activity = mainActivity;
        this.english = english;
    }

    @Override
    public final void onClick(DialogInterface dialog, int checkedItem) {
        switch (this.kind) {
            case 0: {
                MainActivity.enableRequirement(this.activity, this.key, this.english);
                return;
            }
            default: {
                // Index 0 reads the stored ranges; any other index opens the custom-range prompt.
                if (checkedItem == 0) {
                    MainActivity activ = this.activity;
                    String type = this.key;
                    ArrayList arrayList = new ArrayList();
                    // Expand every stored range into its individual identifiers
                    Iterator it = CodingStore.blockRanges.iterator();
                    while (it.hasNext()) {
                        CollectionsKt.addAll(arrayList, CollectionsKt.toList((y1.d_2) it.next()));
                    }
                    // readIdentifiers receives 1, the key as the type, and the combined list with
                    // ranges in stored order.
                    activ.readIdentifiers(1, type, arrayList);
                    return;
                }
                MainActivity activ2 = this.activity;
                String fixedType = this.key;
                // createHexInput receives 0600-06FF as its sample range. The title gives 2048
                // identifiers as the cap, and HexInputDialogListener, built with 1, reads the
                // typed range when Read is pressed. The Cancel button has a null listener, so it
                // only closes the dialog.
                EditText input = activ2.createHexInput("0600-06FF");
                new AlertDialog.Builder(activ2).setTitle(this.english ? "Range (hex, up to 2048)" : "النطاق (سداسي، حتى 2048 معرّفًا)").setView(input).setPositiveButton(this.english ? "Read" : "قراءة", new HexInputDialogListener(input, activ2, this.english, fixedType, 1)).setNegativeButton(this.english ? "Cancel" : "إلغاء", (DialogInterface.OnClickListener) null).show();
                return;
            }
        }
    }
}
