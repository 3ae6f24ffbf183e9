package app.obd.ui;

import java.util.Locale;

/**
 * Formats a live gauge value with a fixed number of decimals. Each gauge keeps its own formatter,
 * which reuses the last text while value, decimals and sign mode stay the same, so redrawing an
 * unchanged reading builds no new string.
 */
public final class ValueFormatter {
    private double lastValue = Double.NaN;
    private int lastDecimals = -1;
    private boolean lastSigned;
    private String lastText;

    /**
     * decimals is clamped to 0..6. With signed, values that round to above zero get a "+", as on
     * gauges centred on zero. A rounded zero never shows a minus sign, and a non-finite value
     * gives "--".
     */
    public String format(double value, int decimals, boolean signed) {
        if (this.lastText != null && Double.compare(value, this.lastValue) == 0
                && decimals == this.lastDecimals && signed == this.lastSigned) {
            return this.lastText;
        }
        String text;
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            text = "--";
        } else {
            int places = Math.max(0, Math.min(6, decimals));
            text = String.format(Locale.US, "%." + places + "f", value);
            boolean zero = Double.parseDouble(text) == 0.0d;
            if (zero && text.startsWith("-")) {
                text = text.substring(1);
            } else if (signed && !zero && value > 0.0d) {
                text = "+" + text;
            }
        }
        this.lastValue = value;
        this.lastDecimals = decimals;
        this.lastSigned = signed;
        this.lastText = text;
        return text;
    }
}
