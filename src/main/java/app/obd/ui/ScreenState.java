package app.obd.ui;

import Formatter.TextFormatter;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * History and scroll are kept by reference. Changing them later changes equals and hashCode, so
 * changing a ScreenState used as a map key or set member breaks lookups.
 */
public final class ScreenState {
    public final int dashboard;
    public final ArrayList history;
    public final int page;
    public final LinkedHashMap scroll;
    public final int section;

    public ScreenState(int page, int section, int dashboard, ArrayList history, LinkedHashMap scroll) {
        this.page = page;
        this.section = section;
        this.dashboard = dashboard;
        this.history = history;
        this.scroll = scroll;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ScreenState)) {
            return false;
        }
        ScreenState screenState = (ScreenState) obj;
        // History and scroll are dereferenced, so both must be non-null.
        return this.page == screenState.page && this.section == screenState.section && this.dashboard == screenState.dashboard && this.history.equals(screenState.history) && this.scroll.equals(screenState.scroll);
    }

    public final int hashCode() {
        return this.scroll.hashCode() + ((this.history.hashCode() + TextFormatter.mixInt(this.dashboard, TextFormatter.mixInt(this.section, Integer.hashCode(this.page) * 31, 31), 31)) * 31);
    }

    public final String toString() {
        return "ScreenState(page=" + this.page + ", section=" + this.section + ", dashboard=" + this.dashboard + ", history=" + this.history + ", scroll=" + this.scroll + ")";
    }
}
