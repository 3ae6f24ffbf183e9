/*
 * Writes a callback value into a SubscribeActivity field chosen by kind. Kind 0 sets the mobile
 * number and kind 1 sets the note, each string cut by take to at most 30 or 500 characters, so a
 * 40-character number keeps only its first 30.
 */
package app.obd.ui;

import billing.ReceiptInfo;
import com.meldarel.obd.SubscribeActivity;
import functions.Transform;
import kotlin.Unit;
import kotlin.text.StringsKt;

public final class SubscribeCallback implements Transform {
    public final int kind;
    public final SubscribeActivity activity;
    public SubscribeCallback(SubscribeActivity subscribeActivity, int kind) {
        this.kind = kind;
        this.activity = subscribeActivity;
    }
    @Override
    public final Object invoke(Object value) {

        switch(this.kind) {
            case 0:
                String it = (String) value;
                this.activity.mobileNumber = StringsKt.take(it, 30);
                break;
            case 1:
                it = (String) value;
                this.activity.note = StringsKt.take(it, 500);
                break;
            default:
                // Any other kind expects a ReceiptInfo and copies only its key.
                ReceiptInfo receipt = (ReceiptInfo) value;
                this.activity.receiptKey = receipt.key;
                break;
        }
        // Always returns Unit.INSTANCE, whatever the kind.
        return Unit.INSTANCE;
    }
}
