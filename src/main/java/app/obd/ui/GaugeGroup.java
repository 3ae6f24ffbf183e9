/*
 * Pairs an owner label with the given gauge list and starts two empty lists, pending and removed,
 * owned by this group.
 */
package app.obd.ui;

import java.util.ArrayList;
import java.util.List;

public final class GaugeGroup {

    public final LocalizedLabel owner;

    public final List gauges;

    public final List pending = new ArrayList();

    public final List removed = new ArrayList();

    public GaugeGroup(LocalizedLabel localizedLabel, ArrayList gauges) {
        this.owner = localizedLabel;
        this.gauges = gauges;
    }
}
