package app.obd.ui;

/**
 * Single-argument functions selected by kind, under the name their callers use: the work is
 * ColumnFormatter's, with the same kinds. Kinds 0 to 18 decode the data bytes of a standard mode
 * 01 PID (A is the first byte, B the second), kinds 27 and up are the calculated fuel metrics
 * whose values come from the trip figures rather than from bytes, and the others serve the CSV
 * import, the photo hash, the model matcher (engine size, name) and the fault history.
 */
public final class ObdFormula implements u1.l_2 {
    public final int kind;
    private final ColumnFormatter formatter;

    public ObdFormula(int kind) {
        this.kind = kind;
        this.formatter = new ColumnFormatter(kind);
    }

    @Override
    public final Object b(Object obj) {
        return this.formatter.invoke(obj);
    }
}
