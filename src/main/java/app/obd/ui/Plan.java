/*
 * An immutable value holding a plan id, a length in months and a price. Its equality, hash and
 * text all use these three fields.
 */
package app.obd.ui;

/**
 * A subscription plan: its id, its length in months and its price.
 */
public final class Plan {

    public final String id;
    public final int months;
    public final int price;

    public Plan(String id, int months, int price) {
        this.id = id;
        this.months = months;
        this.price = price;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Plan) || !this.id.equals(((Plan) obj).id) || this.months != ((Plan) obj).months
                || this.price != ((Plan) obj).price) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Computes (id.hashCode()*31 + months)*31 + price, which agrees with equals. Because id is
        // dereferenced directly, a null id makes both methods throw.
        return Integer.hashCode(this.price) + (this.id.hashCode() * 31 + Integer.hashCode(this.months)) * 31;
    }

    @Override
    public final String toString() {
        return "Plan(id=" + this.id + ", months=" + this.months + ", price=" + this.price + ')';
    }
}
