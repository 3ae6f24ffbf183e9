package app.obd.task;

/** A u1.a_2 whose work is written in call(). */
public interface Job extends u1.a_2 {
    @Override
    Object call();

    @Override
    default Object a() {
        return call();
    }
}
