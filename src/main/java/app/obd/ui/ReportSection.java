package app.obd.ui;

/** One section of an assistant reply: the query kind it answers and the page asked for. */
public final class ReportSection {
    public final String key;
    public final int page;

    public ReportSection(String key, int page) {
        this.key = key;
        this.page = page;
    }
}
