/*
 * Turns a zero-based step index into an indented progress line: six spaces, a status mark, the
 * word for step (English or the other label), and the one-based number. Both IntRefs are read on
 * every call, so changes made by their owner show up in the next label.
 */
package app.obd.ui;

import functions.Transform;
import kotlin.jvm.internal.Ref;

public final class StepLabelFunction implements Transform {
    public final Ref.IntRef current;
    public final Ref.IntRef target;
    public final boolean useEnglish;

    public StepLabelFunction(Ref.IntRef levelState, Ref.IntRef levelState2, boolean z) {
        this.current = levelState;
        this.target = levelState2;
        this.useEnglish = z;
    }

    @Override // functions.Transform
    public final Object invoke(Object obj) {
        int intValue = (Integer) obj;
        // A current value of 2 or more marks every step done, and below 1 marks none. Only at 1 is
        // the index compared with the target: with target 2, index 1 gets ✓, index 2 gets ▶ and
        // index 3 gets ○.
        int i = this.current.element;
        // Done steps get a check mark, the active step an arrow, the rest an open circle.
        String str = i > 1 ? "\u2713" : i < 1 ? "○" : intValue < this.target.element ? "\u2713" : intValue == this.target.element ? "▶" : "○";
        StringBuilder sb = new StringBuilder("      ");
        sb.append(str);
        sb.append(" ");
        sb.append(this.useEnglish ? "Step " : "خطوة ");
        sb.append(intValue + 1);
        return sb.toString();
    }
}
