package app.tasks;

/** A u1.a_2 whose work is written in execute(). */
public interface Job extends u1.a_2 {
    @Override
    Object execute();

    @Override
    default Object a() {
        return execute();
    }
}
