/*
 * Runs once a map style has loaded. Each symbol layer whose text field mentions a name property
 * gets a label expression preferring English or Latin names when translation is enabled, or Arabic
 * names otherwise, with the plain name as last resort. Afterwards the overlay is redrawn and each
 * callback queued in the MapContainer's pendingCallbacks is run with the map, then the queue is
 * emptied.
 */
package app.obd.ui;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import org.maplibre.android.maps.MapLibreMap;
import org.maplibre.android.maps.Style;
import org.maplibre.android.style.expressions.Expression;
import org.maplibre.android.style.layers.PropertyFactory;
import org.maplibre.android.style.layers.SymbolLayer;
import org.maplibre.android.style.types.Formatted;

public final class StyleLoadedListener implements Style.OnStyleLoaded {
    public final MapContainer host;
    public final MapLibreMap map;

    public StyleLoadedListener(MapContainer mapContainer, MapLibreMap map) {
        this.host = mapContainer;
        this.map = map;
    }

    @Override
    public final void onStyleLoaded(Style style) {
        String string;
        MapContainer mapContainer = this.host;
        MapLibreMap mapLibreMap = this.map;
        Intrinsics.checkNotNullParameter(style, "style");
        // coalesce takes the first listed property a feature actually has, so a feature without
        // name:en still shows name_en, name:latin or finally name.
        Expression coalesce = Translator.translationEnabled
                ? Expression.coalesce(Expression.get("name:en"), Expression.get("name_en"), Expression.get("name:latin"), Expression.get("name"))
                : Expression.coalesce(Expression.get("name:ar"), Expression.get("name"));
        Iterable layers = style.getLayers();
        Intrinsics.checkNotNullExpressionValue(layers, "getLayers(...)");
        ArrayList symbolLayers = new ArrayList();
        for (Object layer : layers) {
            if (layer instanceof SymbolLayer) {
                symbolLayers.add(layer);
            }
        }
        java.util.Iterator it = symbolLayers.iterator();
        while (it.hasNext()) {
            SymbolLayer symbolLayer = (SymbolLayer) it.next();
            Expression expression = symbolLayer.getTextField().getExpression();
            // The text field may hold an expression or a plain Formatted value; either is turned
            // into a string only to test it, and a layer with neither gets an empty string and is
            // left alone.
            if (expression == null || (string = expression.toString()) == null) {
                Formatted formatted = symbolLayer.getTextField().value;
                string = formatted != null ? formatted.toString() : "";
            }
            // Case-sensitive substring test: any layer whose text field contains name anywhere,
            // such as name_en or name:ar, is rewritten.
            if (StringsKt.contains(string, "name", false)) {
                try {
                    // A layer that rejects the new property keeps its old label and the loop goes
                    // on to the next layer.
                    symbolLayer.setProperties(PropertyFactory.textField(coalesce));
                } catch (Exception unused) {
                }
            }
        }
        mapContainer.overlay.invalidate();
        // The queue is copied before iterating, so callbacks that add to pendingCallbacks don't
        // disturb this loop; anything they add is removed by the clear below without being run.
        java.util.Iterator it2 = CollectionsKt.toList(mapContainer.pendingCallbacks).iterator();
        while (true) {
            boolean hasNext = it2.hasNext();
            if (!hasNext) {
                break;
            } else {
                u1.l_2 callback = (u1.l_2) it2.next();
                // The map must be non-null whenever at least one callback is queued; with an empty
                // queue it is never checked.
                Intrinsics.checkNotNull(mapLibreMap);
                callback.b(mapLibreMap);
            }
        }
        mapContainer.pendingCallbacks.clear();
    }
}
