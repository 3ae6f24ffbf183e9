/*
 * Value record pairing a list of values with a note string, with equality and hashing over both.
 */
package app.obd.ui;

import java.util.List;
import java.util.Objects;

public final class ForecastUi {
    public final List values;
    public final String note;
    /**
     * The note comes first in the constructor but values is declared first, so callers must pass
     * the string before the list.
     */
    public ForecastUi(String note, List items) {
        this.values = items;
        this.note = note;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof ForecastUi)) {
                return false;
            }
            ForecastUi forecastUi = (ForecastUi) obj;
            if (!Objects.equals(this.values, forecastUi.values) || !Objects.equals(this.note, forecastUi.note)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Both values and note are dereferenced here, so hashing needs both to be non-null.
        return (this.values.hashCode() * 31) + this.note.hashCode();
    }

    @Override
    public String toString() {
        return "ForecastUi(values=" + this.values + ", note=" + this.note + ')';
    }
}
