package app.obd.ui;

import java.util.List;

/**
 * Filter of the receipt parser (kind 0): keeps a digit run that is not one of the app's own
 * payment numbers (nor part of one, nor containing one), so only the sender's or the transfer's
 * numbers remain.
 */
public final class ListPredicate implements u1.l_2 {
    public final int kind;
    public final List own;

    public ListPredicate(int kind, List own) {
        this.kind = kind;
        this.own = own;
    }

    @Override
    public Object b(Object value) {
        String run = (String) value;
        for (Object o : this.own) {
            String number = (String) o;
            if (run.contains(number) || number.contains(run)) {
                return Boolean.FALSE;
            }
        }
        return Boolean.TRUE;
    }
}
