/*
 * Reacts to spinner selections in two ways, chosen by kind. Kind 0 treats the context as
 * MainActivity and switches the preferred ECU. Any other kind treats the context as
 * SharedPreferences and stores the selected number under "distance". The items list is indexed by
 * the selected position, so it must match the spinner's entries in order.
 */
package app.obd.ui;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import com.meldarel.obd.MainActivity;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    public final int kind;
    public final Object context;
    public final List items;

    public SpinnerSelectionListener(Object context, List list, int kind) {
        this.kind = kind;
        this.context = context;
        this.items = list;
    }

    private final void clearSelection(AdapterView<?> adapterView) {
    }

    private final void resetSelection(AdapterView<?> adapterView) {
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        try {
            switch (this.kind) {
                case 0:
                    List list = MainActivity.PRIMARY_PIDS;
                    MainActivity mainActivity = (MainActivity) this.context;
                    // Reselecting the current ECU does nothing. A change updates the global value
                    // and the profile, resets the frame buffer, then saves and redraws.
                    if (!AppState.preferredEcu.equals(this.items.get(position))) {
                        String ecu = (String) this.items.get(position);
                        Intrinsics.checkNotNullParameter(ecu, "<set-?>");
                        AppState.preferredEcu = ecu;
                        mainActivity.getActiveProfile().put("preferredEcu", AppState.preferredEcu);
                        mainActivity.frameBuffer.reset();
                        mainActivity.saveState();
                        mainActivity.renderPage();
                        return;
                    }
                    return;
                default:
                    ((SharedPreferences) this.context).edit().putInt("distance", ((Number) this.items.get(position)).intValue()).apply();
                    return;
            }
        } catch (Throwable thrown) {
            // Every throwable from the branches is rethrown as it is, so checked exceptions from
            // the calls above escape although the method declares none.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
        int i = this.kind;
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
