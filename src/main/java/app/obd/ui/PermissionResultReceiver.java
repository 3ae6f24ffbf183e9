/*
 * Broadcast receiver with two modes set by the constructor. Mode 0 handles a USB permission reply
 * for MainActivity. It unregisters itself, clears the activity's receiver field if that field
 * still points here, and then either runs the waiting ActionTask when permission was granted or
 * shows a denial message. Mode 1 reacts to a broadcast whose data names the Google Play services
 * package.
 */
package app.obd.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.dispatch.TypedHolder;
import app.obd.tasks.DispatchTask;

import com.meldarel.obd.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class PermissionResultReceiver extends BroadcastReceiver {
    public final int mode;
    public final Object payload;
    /**
     * Set only by the MainActivity constructor; mode 1 leaves it null.
     */
    public Context context;

    public PermissionResultReceiver(MainActivity mainActivity, ActionTask actionTask) {
        this.mode = 0;
        this.context = mainActivity;
        this.payload = actionTask;
    }

    public PermissionResultReceiver(TypedHolder typedHolder) {
        this.mode = 1;
        this.payload = typedHolder;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.mode) {
            case 0:
                Intrinsics.checkNotNullParameter(context, "c");
                Intrinsics.checkNotNullParameter(intent, "intent");
                // Unregistering is one-shot, and any exception from it is ignored.
                try {
                    ((MainActivity) this.context).unregisterReceiver(this);
                } catch (Exception unused) {
                }
                MainActivity mainActivity = (MainActivity) this.context;
                // The identity check keeps a newer receiver that the activity may have stored in
                // the field.
                if (mainActivity.usbPermissionReceiver == this) {
                    mainActivity.usbPermissionReceiver = null;
                }
                // A missing "permission" extra counts as denied. The language of the denial
                // message follows Translator.translationEnabled.
                if (intent.getBooleanExtra("permission", false)) {
                    ((ActionTask) this.payload).a();
                    return;
                } else {
                    ((MainActivity) this.context).showMessageDialog(Translator.translationEnabled ? "USB access was not allowed." : "لم يتم السماح باستخدام فيشة USB.");
                    return;
                }
            default:
                Uri data = intent.getData();
                // Missing intent data gives null, which never matches, so the receiver just
                // returns.
                if ("com.google.android.gms".equals(data != null ? data.getSchemeSpecificPart() : null)) {
                    ((DispatchTask) ((TypedHolder) this.payload).secondary).getClass();
                    throw null;
                }
                return;
        }
    }
}
