// Stand-in for MapLibre's Android SDK Expression: a style expression kept as its JSON array text,
// e.g. ["coalesce",["get","name:en"],["get","name"]]. The stand-in evaluates nothing.
package org.maplibre.android.style.expressions;

import org.json.JSONObject;

public class Expression {
    private final String json;

    private Expression(String json) {
        this.json = json;
    }

    /** An expression given as JSON array text, as a style document holds it. */
    public static Expression raw(String json) {
        return new Expression(json);
    }

    public static Expression get(String key) {
        return new Expression("[\"get\"," + JSONObject.quote(key) + "]");
    }

    public static Expression coalesce(Expression... input) {
        StringBuilder out = new StringBuilder("[\"coalesce\"");
        for (Expression e : input) {
            out.append(',').append(e.json);
        }
        return new Expression(out.append(']').toString());
    }

    @Override
    public String toString() {
        return json;
    }
}
