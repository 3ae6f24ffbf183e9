// Stand-in for the ML Kit logging system-info builder that each logged event carries
// (app.dispatch.TypedHolder kind 24) and that app.core.LocationReport copies.
package app.core;

public final class LocationReportBuilder {
    public String title;
    public String subtitle;
    public String description;
    public String url;
    public Object accuracy;
    public String provider;
    public Boolean enabled;
    public Boolean visible;
    public Boolean active;
    public Integer priority;
    public Integer limit;
    public Boolean jsonLogging;
}
