// Stand-in for the ML Kit text-recognition component: one recognizer task per options
// (registry) and the executor recognition runs on (executors.value).
package detection;

import components.AsyncExecutor;
import inject.Supplier;
import options.ModelOptions;

public final class ComponentHolder {
    public final v0.t_2<ModelOptions, ComponentInstance> registry = new v0.t_2<ModelOptions, ComponentInstance>() {
        @Override
        public ComponentInstance create(ModelOptions options) {
            return new ComponentInstance(options);
        }
    };
    public final Slot executors = new Slot(() -> AsyncExecutor.INSTANCE);

    /** A lazily read value, as the component's executor is held. */
    public static final class Slot {
        public final Supplier value;

        public Slot(Supplier value) {
            this.value = value;
        }
    }
}
