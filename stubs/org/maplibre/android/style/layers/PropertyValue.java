// Stand-in for MapLibre's Android SDK PropertyValue: one named layer property and its value, which
// is either a constant or an Expression.
package org.maplibre.android.style.layers;

import org.maplibre.android.style.expressions.Expression;

public class PropertyValue<T> {
    public final String name;
    public final T value;

    public PropertyValue(String name, T value) {
        this.name = name;
        this.value = value;
    }

    public Expression getExpression() {
        return value instanceof Expression ? (Expression) value : null;
    }
}
