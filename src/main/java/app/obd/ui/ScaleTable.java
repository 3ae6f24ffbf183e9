package app.obd.ui;

/** Scale ticks as fractions of the full sweep, with a label for each. */
public final class ScaleTable {
    public final float[] fractions;
    public final String[] labels;

    static {
        // DEFAULT has nine ticks from 0 to 1 in steps of 1/8, labelled "0" to "8". For example,
        // tick 3 sits at 0.375 with label "3".
        float[] percentFractions = new float[9];
        for (int i = 0; i < 9; i++) {
            percentFractions[i] = ((float) i) / 8.0f;
        }
        String[] percentLabels = new String[9];
        for (int i = 0; i < 9; i++) {
            percentLabels[i] = String.valueOf(i);
        }
        DEFAULT = new ScaleTable(percentFractions, percentLabels);

        float[] rpmFractions = new float[13];
        for (int i = 0; i < 13; i++) {
            rpmFractions[i] = ((float) i) / 12.0f;
        }
        String[] rpmLabels = new String[13];
        for (int i = 0; i < 13; i++) {
            rpmLabels[i] = String.valueOf(i * 20);
        }
    }

    /** Evenly spaced fractions and their labels, one per division. */
    public ScaleTable(float[] fractions, String[] labels) {
        // The arrays are stored as passed, and fractions[i] goes with labels[i].
        this.fractions = fractions;
        this.labels = labels;
    }

    /**
     * Assigned once, in the static block above.
     */
    public static final ScaleTable DEFAULT;
}
