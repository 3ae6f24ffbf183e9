/*
 * Immutable record whose fields are copied from a LocationReportBuilder once, in the constructor,
 * and never read from the builder again. The boxed Boolean and Integer fields stay null when the
 * builder held null.
 */
package app.core;

public final class LocationReport {

    public final String title;

    public final String subtitle;

    public final String description;

    public final String url;

    public final AccuracyLevel accuracy;

    public final String provider;

    public final Boolean enabled;

    public final Boolean visible;

    public final Boolean active;

    public final Integer priority;

    public final Integer limit;

    public LocationReport(LocationReportBuilder builder) {
        this.title = builder.title;
        this.subtitle = builder.subtitle;
        this.description = builder.description;
        this.url = builder.url;
        // The cast throws ClassCastException if the builder's accuracy is not an AccuracyLevel.
        this.accuracy = (AccuracyLevel)builder.accuracy;
        this.provider = builder.provider;
        this.enabled = builder.enabled;
        this.visible = builder.visible;
        this.active = builder.active;
        this.priority = builder.priority;
        this.limit = builder.limit;
    }
}
