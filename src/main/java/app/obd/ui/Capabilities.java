/*
 * Holds two LinkedHashMaps, byEcu and pages, as BaseState, and builds equality, hashing and the
 * string form from those two maps alone.
 */
package app.obd.ui;

import java.util.LinkedHashMap;

public final class Capabilities extends BaseState {
    public final LinkedHashMap byEcu;
    public final LinkedHashMap pages;

    public Capabilities(LinkedHashMap byEcu, LinkedHashMap pages) {
        this.byEcu = byEcu;
        this.pages = pages;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Capabilities)) {
            return false;
        }
        Capabilities capabilities = (Capabilities) obj;
        return this.byEcu.equals(capabilities.byEcu) && this.pages.equals(capabilities.pages);
    }

    @Override
    public final int hashCode() {
        // The hash is 31 times the byEcu hash plus the pages hash, which matches equals comparing
        // exactly these maps; changing either map after construction changes both results.
        int hash = this.byEcu.hashCode() * 31;
        return this.pages.hashCode() + hash;
    }

    @Override
    public final String toString() {
        return "Capabilities(byEcu=" + this.byEcu + ", pages=" + this.pages + ")";
    }
}
