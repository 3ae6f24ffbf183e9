/*
 * Holds an immutable mean, standard deviation and sample count, with value-based equality, a hash
 * code and a readable form.
 */
package app.obd.ui;

import util.TextFormatter;

public final class Stats {
    
    public final double mean;
    public final double sd;
    public final int count;

    public Stats(double mean, double sd, int count) {
        this.mean = mean;
        this.sd = sd;
        this.count = count;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Stats)) {
            return false;
        }
        Stats stats = (Stats) obj;
        // Double.compare makes NaN equal to NaN and treats 0.0 and -0.0 as different, unlike ==.
        return Double.compare(this.mean, stats.mean) == 0 && Double.compare(this.sd, stats.sd) == 0 && this.count == stats.count;
    }

    @Override
    public final int hashCode() {
        // Combines all three fields that equals compares, so equal Stats produce equal hashes.
        return Integer.hashCode(this.count) + TextFormatter.mixHash(this.sd, Double.hashCode(this.mean) * 31, 31);
    }

    @Override
    public final String toString() {
        return "Stats(mean=" + this.mean + ", sd=" + this.sd + ", n=" + this.count + ")";
    }
}
