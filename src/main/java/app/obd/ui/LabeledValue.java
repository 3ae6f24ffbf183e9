/*
 * Holds a label string and a u1.l_2 value as final fields.
 */
package app.obd.ui;

public final class LabeledValue {
    public final String label;
    public final u1.l_2 value;

    public LabeledValue(String label, u1.l_2 value) {
        this.label = label;
        this.value = value;
    }
}
