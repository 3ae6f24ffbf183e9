package app.obd.ui;

/**
 * A least-squares line y = slope * x + intercept and its r², as SeriesAnalyzer fits decoded bytes
 * against reference readings.
 */
public final class LinearFit {
    public final double slope;
    public final double intercept;
    public final double rSquared;

    public LinearFit(double slope, double intercept, double rSquared) {
        this.slope = slope;
        this.intercept = intercept;
        this.rSquared = rSquared;
    }
}
