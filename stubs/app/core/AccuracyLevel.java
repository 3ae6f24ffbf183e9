// Stand-in for the enum type of one field of the ML Kit logging record app.core.LocationReport.
package app.core;

public enum AccuracyLevel {
}
