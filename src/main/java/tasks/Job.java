package tasks;

/** A u1.a_2 whose work is written in runStep(). */
public interface Job extends u1.a_2 {
    Object runStep();

    @Override
    default Object a() {
        return runStep();
    }
}
