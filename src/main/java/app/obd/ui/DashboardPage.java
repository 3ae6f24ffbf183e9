package app.obd.ui;

import java.util.ArrayList;
import java.util.List;

/**
 * One dashboard page of the active profile (MainActivity.dashboards): its name, its number of
 * gauge columns and its gauges (at most 12). The third constructor argument is the mask of the
 * arguments left at their default: bit 2 gives the default of 2 columns; the gauge list always
 * starts empty.
 */
public final class DashboardPage {
    public String name;
    public int columns;
    public final List<GaugeConfig> gauges = new ArrayList<>();

    public DashboardPage(String name, int columns, int defaults) {
        this.name = name;
        this.columns = (defaults & 2) != 0 ? 2 : columns;
    }
}
