// Stand-in for the dagger InstanceFactory as app.dispatch.TypedHolder names it: a provided value.
package factory;

public final class ValueHolder {
    public final Object value;

    public ValueHolder(Object value) {
        this.value = value;
    }
}
