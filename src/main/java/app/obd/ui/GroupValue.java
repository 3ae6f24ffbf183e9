package app.obd.ui;

/** One decoded value of a measuring block, shown as a line such as "850 /min". */
public final class GroupValue {
    public final String text;

    public GroupValue(String text) {
        this.text = text;
    }

    @Override
    public final String toString() {
        return this.text;
    }
}
