package app.obd.ui;

public final class DashStyle {
    public final GaugeStyle3 cluster;
    public final GaugeStyle bar;
    public final boolean glow;
    public final boolean iconChip;
    public final boolean italic;
    public final boolean gridRules;
    public final boolean strongBorder;
    public final boolean darkCluster;

    /**
     * Bit 1 (cluster) has no default, so cluster must always be passed. No bit 32 is read, because
     * gridRules is not a parameter. For example, mask 6 gives bar SOLID and glow false.
     */
    public DashStyle(GaugeStyle3 cluster, GaugeStyle bar, boolean glow,
                     boolean iconChip, boolean italic,
                     boolean strongBorder, boolean darkCluster, int defaultsMask) {
        // bits set in defaultsMask select the default value of the matching argument
        GaugeStyle resolvedBar = (defaultsMask & 2) != 0 ? GaugeStyle.SOLID : bar;
        boolean resolvedGlow = (defaultsMask & 4) != 0 ? false : glow;
        boolean resolvedIconChip = (defaultsMask & 8) != 0 ? false : iconChip;
        boolean resolvedItalic = (defaultsMask & 16) != 0 ? false : italic;
        boolean resolvedStrongBorder = (defaultsMask & 64) != 0 ? false : strongBorder;
        boolean resolvedDarkCluster = (defaultsMask & 128) != 0 ? false : darkCluster;
        this.cluster = cluster;
        this.bar = resolvedBar;
        this.glow = resolvedGlow;
        this.iconChip = resolvedIconChip;
        this.italic = resolvedItalic;
        // Always false because no constructor argument sets it, yet equals, hashCode and toString
        // still include it.
        this.gridRules = false;
        this.strongBorder = resolvedStrongBorder;
        this.darkCluster = resolvedDarkCluster;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DashStyle)) {
            return false;
        }
        DashStyle style = (DashStyle) other;
        // cluster and bar are compared by reference.
        if (this.cluster != style.cluster) return false;
        if (this.bar != style.bar) return false;
        if (this.glow != style.glow) return false;
        if (this.iconChip != style.iconChip) return false;
        if (this.italic != style.italic) return false;
        if (this.gridRules != style.gridRules) return false;
        if (this.strongBorder != style.strongBorder) return false;
        return this.darkCluster == style.darkCluster;
    }

    @Override
    public final int hashCode() {
        // cluster and bar must be non-null, or hashCode throws NullPointerException. Only bit 2
        // substitutes SOLID for a null bar.
        int hash = this.cluster.hashCode() * 31;
        hash = (this.bar.hashCode() + hash) * 31;
        hash = (hash + Boolean.hashCode(this.glow)) * 31;
        hash = (hash + Boolean.hashCode(this.iconChip)) * 31;
        hash = (hash + Boolean.hashCode(this.italic)) * 31;
        hash = (hash + Boolean.hashCode(this.gridRules)) * 31;
        hash = (hash + Boolean.hashCode(this.strongBorder)) * 31;
        return hash + Boolean.hashCode(this.darkCluster);
    }

    @Override
    public final String toString() {
        return "DashStyle(cluster=" + this.cluster + ", bar=" + this.bar
                + ", glow=" + this.glow + ", iconChip=" + this.iconChip
                + ", italic=" + this.italic + ", gridRules=" + this.gridRules
                + ", strongBorder=" + this.strongBorder + ", darkCluster=" + this.darkCluster + ")";
    }
}
