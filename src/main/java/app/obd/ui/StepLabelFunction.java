package app.obd.ui;

import functions.Transform;

public final class StepLabelFunction implements Transform {
    public final v1.o_2 current;
    public final v1.o_2 target;
    public final boolean useEnglish;

    public StepLabelFunction(v1.o_2 levelState, v1.o_2 levelState2, boolean z) {
        this.current = levelState;
        this.target = levelState2;
        this.useEnglish = z;
    }

    @Override // functions.Transform
    public final Object invoke(Object obj) {
        int intValue = (Integer) obj;
        // current.value 1 means in progress, above 1 means every step is done, and below 1 means
        // none has started.
        int i = this.current.a;
        // Done steps get a check mark, the active step an arrow, the rest an open circle.
        String str = i > 1 ? "\u2713" : i < 1 ? "○" : intValue < this.target.a ? "\u2713" : intValue == this.target.a ? "▶" : "○";
        StringBuilder sb = new StringBuilder("      ");
        sb.append(str);
        sb.append(" ");
        sb.append(this.useEnglish ? "Step " : "خطوة ");
        // Labels are 1-based, so index 0 shows "Step 1".
        sb.append(intValue + 1);
        return sb.toString();
    }
}
