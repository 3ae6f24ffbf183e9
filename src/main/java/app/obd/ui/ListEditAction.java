/*
 * Runs one edit on MainActivity's home screen, chosen by opCode: move a gauge id up (0) or down
 * (1), open the pointer dialog (2), remove a gauge id (3), open the sensor picker (4), or remove a
 * tile from homeTiles (any other code).
 */
package app.obd.ui;

import com.meldarel.obd.MainActivity;

import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;

public final class ListEditAction implements u1.a_2 {
    public final int opCode;
    public final int index;
    public final MainActivity host;

    /**
     * Both constructors set the same fields and differ only in parameter order.
     */
    public ListEditAction(int index, MainActivity mainActivity, int opCode) {
        this.opCode = opCode;
        this.index = index;
        this.host = mainActivity;
    }

    public ListEditAction(MainActivity mainActivity, int index, int opCode) {
        this.opCode = opCode;
        this.host = mainActivity;
        this.index = index;
    }

    @Override
    public final Object a() {
        Unit unit = Unit.INSTANCE;
        switch(this.opCode) {
            // Moving up swaps an item with the previous one: index 2 on [a, b, c] removes c and
            // reinserts it at 1, giving [a, c, b]. Index 0 is left alone.
            case 0: {
                // Index is checked against homeGaugeIds before editing. saveState runs before
                // renderPage.
                if (this.index > 0 && this.index < this.host.homeGaugeIds.size()) {
                    ArrayList items = this.host.homeGaugeIds;
                    String item = (String) items.remove(this.index);
                    items.add(this.index - 1, item);
                    this.host.saveState();
                    this.host.renderPage();
                }
                return unit;
            }
            case 1: {
                // The upper bound is size - 1, so the last item cannot move down; index 0 on [a,
                // b] gives [b, a].
                if (this.index >= 0 && this.index < this.host.homeGaugeIds.size() - 1) {
                    ArrayList items = this.host.homeGaugeIds;
                    String item = (String) items.remove(this.index);
                    items.add(this.index + 1, item);
                    this.host.saveState();
                    this.host.renderPage();
                }
                return unit;
            }
            // The dialog cases only pass the index on and change nothing here.
            case 2: {
                List pids = MainActivity.PRIMARY_PIDS;
                this.host.showPointerDialog(this.index);
                return unit;
            }
            case 3: {
                if (this.index >= 0 && this.index < this.host.homeGaugeIds.size()) {
                    this.host.homeGaugeIds.remove(this.index);
                    this.host.saveState();
                    this.host.renderPage();
                }
                return unit;
            }
            case 4: {
                List pids = MainActivity.PRIMARY_PIDS;
                this.host.showSensorPicker(this.index);
                return unit;
            }
            // Any other opCode removes from homeTiles rather than homeGaugeIds, then saves and
            // re-renders like the other edits.
            default: {
                this.host.homeTiles.remove(this.index);
                this.host.saveState();
                this.host.renderPage();
                return unit;
            }
        }
    }
}
