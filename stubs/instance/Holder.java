// Stand-in for the dagger InstanceFactory the datatransport components use: a provided instance.
package instance;

public final class Holder {
    public final Object instance;

    public Holder(Object instance) {
        this.instance = instance;
    }
}
