package app.obd.ui;

import kotlin.Pair;

/**
 * Label lambdas selected by kind: 5 names a standard PID in the chosen language, 13 takes the
 * label of a (PID, label) pair.
 */
public final class LabelMapper implements u1.l_2 {
    public final int kind;
    public final boolean english;

    public LabelMapper(int kind, boolean english) {
        this.kind = kind;
        this.english = english;
    }

    public LabelMapper(int kind) {
        this(kind, false);
    }

    @Override
    public final Object b(Object obj) {
        switch (this.kind) {
            case 5:
                return PidCatalog.describePid(((Number) obj).intValue(), this.english);
            case 13:
                return (String) ((Pair) obj).getSecond();
            default:
                throw new IllegalArgumentException("kind " + this.kind);
        }
    }
}
