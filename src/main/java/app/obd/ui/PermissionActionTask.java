/*
 * Packs one deferred UI action as a kind code plus the activity, an untyped payload and a boolean,
 * and runs it when a() is called, returning Unit. Kinds 0 and 1 show an info dialog for a String
 * or an ErrorCode, and kind 2 shows a list dialog over an ArrayList. Kind 3 changes a
 * GaugeConfig's span and redraws, and any other kind treats the payload as a PermissionItem and
 * opens settings or requests runtime permissions. The payload is cast according to kind, so a
 * mismatched pair throws ClassCastException inside a(). In kinds 0 to 2 the flag picks the English
 * labels over the escaped alternatives.
 */
package app.obd.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import com.meldarel.obd.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;

public final class PermissionActionTask implements u1.a_2 {
    public final int kind;
    public final MainActivity activity;
    public final Object payload;
    public final boolean flag;

    /**
     * General constructor and the only way to build kinds 0 and 1, whose payload is a String or an
     * ErrorCode; the typed constructors below fix kind 3, 4 or 2.
     */
    public PermissionActionTask(int kind, MainActivity activity, Object payload, boolean flag) {
        this.kind = kind;
        this.activity = activity;
        this.payload = payload;
        this.flag = flag;
    }

    /**
     * Kind 3: when a() runs, flag true sets the gauge's span to 1 and false sets it to 2.
     */
    public PermissionActionTask(GaugeConfig payload, MainActivity activity, boolean flag) {
        kind = 3;
        this.payload = payload;
        this.flag = flag;
        this.activity = activity;
    }

    /**
     * Kind 4 reaches the default branch, where the item's id selects which settings screen or
     * permission request a() opens.
     */
    public PermissionActionTask(PermissionItem payload, MainActivity activity, boolean flag) {
        kind = 4;
        this.flag = flag;
        this.payload = payload;
        this.activity = activity;
    }

    public PermissionActionTask(MainActivity activity, boolean flag, ArrayList payload) {
        kind = 2;
        this.activity = activity;
        this.flag = flag;
        this.payload = payload;
    }

    @Override
    public final Object a() {
        // Alternative close label, used when flag is false in kinds 0 and 1.
        String closeLabel = "\u0625\u063a\u0644\u0627\u0642";
        int one = 1;
        switch (kind) {
            case 0:
                {
                    List list = MainActivity.PRIMARY_PIDS;
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    String message = (String) payload;
                    // The payload string serves both as the title and as the key passed to
                    // AssistantHelper.describe for the message body.
                    builder.setTitle(message).setMessage(AssistantHelper.describe(message)).setPositiveButton(flag ? "Close" : closeLabel, null).show();
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    List list = MainActivity.PRIMARY_PIDS;
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    ErrorCode error = (ErrorCode) payload;
                    // The title uses the formatted code, while the description is looked up by the
                    // raw code field.
                    builder.setTitle(error.formatCode()).setMessage(AssistantHelper.describe(error.code)).setPositiveButton(flag ? "Close" : closeLabel, null).show();
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    List list = MainActivity.PRIMARY_PIDS;
                    MainActivity activity;
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity = this.activity);
                    boolean flag = this.flag;
                    AlertDialog.Builder builder1 = builder.setTitle(flag ? "Remove a voice" : "\u062d\u0630\u0641 \u0635\u0648\u062a");
                    ArrayList items;
                    // list1 holds the dialog's labels and is sized from the payload list; setItems
                    // later turns it into a String array.
                    ArrayList list1 = new ArrayList(CollectionsKt.collectionSizeOrDefault(items = (ArrayList) payload, 10));
                    Iterator iterator = items.iterator();
                    if (iterator.hasNext()) {
                        if (iterator.next() == null) {
                            throw null;
                        }
                        throw new ClassCastException();
                    }
                    // ItemClickListener receives the original items list and the activity, not the
                    // label array.
                    builder1.setItems((CharSequence[]) list1.toArray(new String[0]), new ItemClickListener(items, activity)).setNegativeButton(flag ? "Cancel" : "\u0625\u0644\u063a\u0627\u0621", null).show();
                    return Unit.INSTANCE;
                }
            case 3:
                {
                    List list = MainActivity.PRIMARY_PIDS;
                    // flag true gives span 1 and false gives span 2; the gauge is edited in place,
                    // then saveState persists it and renderPage redraws, in that order.
                    int span = !flag ? 2 : one;
                    ((GaugeConfig) payload).span = span;
                    MainActivity activity = this.activity;
                    activity.saveState();
                    activity.renderPage();
                    return Unit.INSTANCE;
                }
            default:
                {
                    boolean flag = this.flag;
                    PermissionItem item = (PermissionItem) payload;
                    MainActivity activity = this.activity;
                    List list = MainActivity.PRIMARY_PIDS;
                    // A granted item with flag set opens the system location source settings
                    // whatever its id is.
                    if (flag && item.granted) {
                        activity.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
                    } else {
                        // The package: URI points the overlay, usage-access and install-sources
                        // screens at this app's own entry.
                        Uri uri = Uri.parse("package:" + activity.getPackageName());
                        switch (item.id) {
                            case "background":
                                // Background location is a separate runtime permission from API 29
                                // on; below that, or once it is granted, the app's permission
                                // settings open instead.
                                if (!item.granted && Build.VERSION.SDK_INT >= 29) {
                                    // checkSelfPermission returns 0 when granted, so this branch
                                    // runs when precise location is missing; it is requested with
                                    // code 4102, and this tap ends without asking for background
                                    // location.
                                    if (activity.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") != 0) {
                                        boolean translationEnabled = Translator.translationEnabled;
                                        // Toast duration 1 is Toast.LENGTH_LONG, and
                                        // Translator.translationEnabled picks the English text.
                                        Toast.makeText(activity, Translator.translationEnabled ? "Allow precise location first" : "\u0627\u0633\u0645\u062d \u0628\u0627\u0644\u0645\u0648\u0642\u0639 \u0627\u0644\u062f\u0642\u064a\u0642 \u0627\u0644\u0623\u0648\u0644", 1).show();
                                        activity.requestPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 4102);
                                        break;
                                    }
                                    // Reached only when precise location is already held; asks for
                                    // background location with code 4103.
                                    activity.requestPermissions(new String[]{"android.permission.ACCESS_BACKGROUND_LOCATION"}, 4103);
                                    break;
                                }
                                MainActivity.openPermissionSettings(item, activity, true);
                                break;
                            case "overlay":
                                MainActivity.launchSettingsIntent(activity, item, new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", uri));
                                break;
                            case "battery":
                                {
                                    boolean translationEnabled = Translator.translationEnabled;
                                    // The hint toast is shown before the battery-optimisation
                                    // screen opens.
                                    Toast.makeText(activity, Translator.translationEnabled ? "Choose \u201cAll apps\u201d, then CarMate \u203a Don't optimise" : "\u0627\u062e\u062a\u0631 \u00ab\u0643\u0644 \u0627\u0644\u062a\u0637\u0628\u064a\u0642\u0627\u062a\u00bb \u062b\u0645 CarMate \u203a \u0639\u062f\u0645 \u0627\u0644\u062a\u062d\u0633\u064a\u0646", 1).show();
                                    MainActivity.launchSettingsIntent(activity, item, new Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS"));
                                    break;
                                }
                            case "usage":
                                // Both the app-specific and the generic usage-access intents are
                                // passed to launchSettingsIntent.
                                MainActivity.launchSettingsIntent(activity, item, new Intent("android.settings.USAGE_ACCESS_SETTINGS", uri), new Intent("android.settings.USAGE_ACCESS_SETTINGS"));
                                break;
                            case "notifications":
                                // Notification settings take the package name as an extra rather
                                // than as a URI.
                                MainActivity.launchSettingsIntent(activity, item, new Intent("android.settings.APP_NOTIFICATION_SETTINGS").putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName()));
                                break;
                            case "location":
                                if (item.granted) {
                                    MainActivity.openPermissionSettings(item, activity, true);
                                    break;
                                }
                                // An ungranted location item asks for fine and coarse location
                                // together, reusing code 4102 from the background branch's
                                // fine-location request.
                                activity.requestPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"}, 4102);
                                break;
                            case "install":
                                MainActivity.launchSettingsIntent(activity, item, new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", uri));
                                break;
                            case "bluetooth":
                                // BLUETOOTH_CONNECT and BLUETOOTH_SCAN are runtime permissions
                                // only from API 31, so older devices or a granted item go to
                                // settings instead.
                                if (!item.granted && Build.VERSION.SDK_INT >= 31) {
                                    activity.requestPermissions(new String[]{"android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN"}, 4101);
                                    break;
                                }
                                MainActivity.openPermissionSettings(item, activity, true);
                                break;
                            default:
                                // Ids not listed above open permission settings with false as the
                                // last argument, while the listed cases that reach
                                // openPermissionSettings pass true.
                                MainActivity.openPermissionSettings(item, activity, false);
                                break;
                        }
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
