/*
 * One callback class whose kind picks among three jobs for the owner it wraps. Kind 0 sends an OBD
 * command through an ObdSession and returns the reply. Kind 1 paints radar camera markers and the
 * current position fix onto a CameraMapView's canvas. Any other kind paints a RoutePathView's
 * recorded route with start, end and selected-point markers. The two result handlers set state on
 * a SubscribeActivity or forward to a SubscribeCallback, so the owner must match whichever entry
 * point is called.
 */
package app.obd.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Typeface;

import com.meldarel.obd.SubscribeActivity;

import app.core.CompassIconKt;
import app.core.CoordinateValidator;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import org.maplibre.android.maps.MapLibreMap;
import org.maplibre.android.maps.Projection;

public final class MapLayerCallback implements u1.p_2, B0.d_2, B0.c {
    /**
     * Chooses the branch in c; owner must be the type that branch casts to, or the cast throws
     * ClassCastException.
     */
    public final int kind;
    public final Object owner;

    public MapLayerCallback(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    /**
     * Takes a command string and a Long, or a canvas and a map container, depending on kind.
     * Returns the reply string or Unit.
     */
    @Override // u1.p_2
    public final Object c(Object first, Object second) {
        switch (this.kind) {
            case 0:
                String command = (String) first;
                long longValue = (Long) second;
                Intrinsics.checkNotNullParameter(command, "cmd");
                ObdSession obdSession = (ObdSession) this.owner;
                // The Long is passed to sendAndRead unchanged. The command is recorded in the
                // cache only after the reply has been read.
                String response = obdSession.sendAndRead(command, longValue);
                obdSession.commandCache.handleCommand(command);
                return response;
            case 1:
                Canvas canvas = (Canvas) first;
                MapContainer mapContainer = (MapContainer) second;
                Intrinsics.checkNotNullParameter(canvas, "canvas");
                Intrinsics.checkNotNullParameter(mapContainer, "map");
                CameraMapView cameraMapView = (CameraMapView) this.owner;
                double zoom = mapContainer.getZoom();
                for (Object item : cameraMapView.cameras) {
                    RadarCamera radarCamera = (RadarCamera) item;
                    PointF screenPoint = mapContainer.toScreenPoint(radarCamera.lat, radarCamera.lon);
                    if (screenPoint != null) {
                        float density = cameraMapView.density;
                        // Cameras up to 24 dp beyond any view edge are still drawn, so markers cut
                        // by the edge stay visible; the same negative bound serves for x and y.
                        float minEdge = (-24) * density;
                        float maxX = cameraMapView.getWidth() + (24 * density);
                        float x = screenPoint.x;
                        if (minEdge <= x && x <= maxX) {
                            float maxY = cameraMapView.getHeight() + (24 * density);
                            float y = screenPoint.y;
                            if (minEdge <= y && y <= maxY) {
                                RadarAhead radarAhead = cameraMapView.cameraListener;
                                // A camera is selected when its id matches the camera of the
                                // current cameraListener.
                                boolean selected = radarAhead != null && radarCamera.id == radarAhead.camera.id;
                                // Below zoom 10 every marker is a 4 dp dot. Otherwise it is 17 dp
                                // when selected and 12 dp when not, so 34 px and 24 px at density
                                // 2. A white disc 2 dp larger is painted first, which leaves a
                                // white ring around the coloured fill.
                                float radius = (zoom < 10.0d ? 4 : selected ? 17 : 12) * density;
                                cameraMapView.paint.setStyle(Paint.Style.FILL);
                                cameraMapView.paint.setColor(-1);
                                canvas.drawCircle(screenPoint.x, screenPoint.y, radius + (2 * density), cameraMapView.paint);
                                cameraMapView.paint.setColor(selected ? Color.rgb(235, 84, 57) : Color.rgb(17, 113, 145));
                                canvas.drawCircle(screenPoint.x, screenPoint.y, radius, cameraMapView.paint);
                                // Labels appear only at zoom 10 and above, showing the speed limit
                                // or "?" when it is missing.
                                if (zoom >= 10.0d) {
                                    cameraMapView.paint.setTextAlign(Paint.Align.CENTER);
                                    cameraMapView.paint.setTextSize((selected ? 13 : 10) * density);
                                    cameraMapView.paint.setTypeface(Typeface.DEFAULT_BOLD);
                                    cameraMapView.paint.setColor(-1);
                                    Integer limit = radarCamera.limit;
                                    String label = limit != null ? limit.toString() : null;
                                    if (label == null) {
                                        label = "?";
                                    }
                                    float labelX = screenPoint.x;
                                    float labelY = screenPoint.y;
                                    Paint paint = cameraMapView.paint;
                                    // Vertically center the label on the marker
                                    canvas.drawText(label, labelX, labelY - ((paint.descent() + paint.ascent()) / 2), cameraMapView.paint);
                                    // The typeface is put back to normal because the paint is
                                    // shared with later drawing. Text size and alignment are left
                                    // as set here.
                                    cameraMapView.paint.setTypeface(Typeface.DEFAULT);
                                }
                            }
                        }
                    }
                }
                RadarFix radarFix = cameraMapView.bounds;
                if (radarFix != null) {
                    PointF fixPoint = mapContainer.toScreenPoint(radarFix.lat, radarFix.lon);
                    if (fixPoint != null) {
                        // The position fix uses a fixed 50 px margin that is not scaled by
                        // density, unlike the camera markers.
                        float margin = 50;
                        float maxFixX = cameraMapView.getWidth() + margin;
                        float fixX = fixPoint.x;
                        if ((-50.0f) <= fixX && fixX <= maxFixX) {
                            float maxFixY = margin + cameraMapView.getHeight();
                            float fixY = fixPoint.y;
                            if ((-50.0f) <= fixY && fixY <= maxFixY) {
                                float markerX = fixPoint.x;
                                MapLibreMap mapLibreMap = mapContainer.map;
                                Projection projection;
                                // Falls back to 0 meters per pixel when the map or its projection
                                // is not available yet.
                                double metersPerPixel = (mapLibreMap == null || (projection = mapLibreMap.getProjection()) == null) ? 0.0d : projection.getMetersPerPixelAtLatitude(radarFix.lat);
                                CompassIconKt.drawAccuracyCircle(canvas, cameraMapView.paint, cameraMapView.density, markerX, fixY, radarFix.accuracy, metersPerPixel, cameraMapView.getWidth() * 0.4f);
                                // The bearing is stored only for a valid location, so an invalid
                                // fix draws the car with the last stored heading.
                                if (CoordinateValidator.isValidLocation(radarFix)) {
                                    cameraMapView.lastZoom = radarFix.bearing;
                                }
                                CompassIconKt.drawCarMarker(canvas, cameraMapView.paint, cameraMapView.density, fixPoint.x, fixPoint.y, cameraMapView.lastZoom, Color.argb(45, 0, 153, 246));
                            }
                        }
                    }
                }
                return Unit.INSTANCE;
            default:
                Canvas canvas2 = (Canvas) first;
                MapContainer mapContainer2 = (MapContainer) second;
                Intrinsics.checkNotNullParameter(canvas2, "canvas");
                Intrinsics.checkNotNullParameter(mapContainer2, "map");
                RoutePathView routePathView = (RoutePathView) this.owner;
                // With no recorded points, a centred message is drawn in English or Arabic,
                // depending on Translator.translationEnabled.
                if (routePathView.points.isEmpty()) {
                    routePathView.paint.setColor(ThemeManager.current.muted);
                    routePathView.paint.setTextSize(14 * routePathView.density);
                    routePathView.paint.setTextAlign(Paint.Align.CENTER);
                    canvas2.drawText(Translator.translationEnabled ? "No recorded GPS route" : "لا يوجد مسار GPS مسجل", routePathView.getWidth() / 2.0f, routePathView.getHeight() / 2.0f, routePathView.paint);
                } else {
                    // Builds the path up to the last index, the full route, and draws it twice. A
                    // 5 dp white stroke goes under a 3 dp blue one to outline the line. The shader
                    // is cleared first because the paint is shared.
                    Path path = RoutePathView.buildPath(routePathView, mapContainer2, CollectionsKt.getLastIndex(routePathView.points));
                    routePathView.paint.setShader(null);
                    routePathView.paint.setStrokeCap(Paint.Cap.ROUND);
                    routePathView.paint.setStrokeJoin(Paint.Join.ROUND);
                    routePathView.paint.setStyle(Paint.Style.STROKE);
                    routePathView.paint.setStrokeWidth(5 * routePathView.density);
                    routePathView.paint.setColor(-1);
                    canvas2.drawPath(path, routePathView.paint);
                    routePathView.paint.setStrokeWidth(3 * routePathView.density);
                    routePathView.paint.setColor(Color.rgb(0, 126, 245));
                    canvas2.drawPath(path, routePathView.paint);
                    routePathView.paint.setStyle(Paint.Style.FILL);
                    int index = 0;
                    // Draws the green start marker on the first point and the red end marker on
                    // the last. The start label sits 26 dp below its marker and the end label 14
                    // dp above. A one-point route puts both markers on the same spot.
                    for (Object entry : CollectionsKt.listOf(new Pair[]{new Pair(CollectionsKt.first(routePathView.points), Integer.valueOf(Color.rgb(0, 155, 90))), new Pair(CollectionsKt.last(routePathView.points), Integer.valueOf(Color.rgb(230, 55, 65)))})) {
                        int nextIndex = index + 1;
                        if (index < 0) {
                            CollectionsKt.throwIndexOverflow();
                            throw null;
                        }
                        Pair pair = (Pair) entry;
                        RoutePoint routePoint = (RoutePoint) pair.getFirst();
                        int color = ((Number) pair.getSecond()).intValue();
                        PointF markerPoint = mapContainer2.toScreenPoint(routePoint.latitude, routePoint.longitude);
                        if (markerPoint != null) {
                            routePathView.paint.setColor(-1);
                            canvas2.drawCircle(markerPoint.x, markerPoint.y, 10 * routePathView.density, routePathView.paint);
                            routePathView.paint.setColor(color);
                            canvas2.drawCircle(markerPoint.x, markerPoint.y, 8 * routePathView.density, routePathView.paint);
                            routePathView.paint.setTextSize(12 * routePathView.density);
                            routePathView.paint.setTextAlign(Paint.Align.CENTER);
                            String markerLabel = Translator.translationEnabled ? index == 0 ? "Start" : "End / latest"
                                    : index == 0 ? "البداية" : "النهاية / آخر موقع";
                            canvas2.drawText(markerLabel, markerPoint.x, ((index == 0 ? 26 : -14) * routePathView.density) + markerPoint.y, routePathView.paint);
                        }
                        index = nextIndex;
                    }
                    int size = routePathView.points.size();
                    int selectedIndex = routePathView.selectedIndex;
                    // A selectedIndex outside 0 to size minus 1 draws no highlight.
                    if (selectedIndex >= 0 && selectedIndex < size) {
                        routePathView.paint.setStyle(Paint.Style.STROKE);
                        routePathView.paint.setColor(Color.rgb(255, 173, 35));
                        routePathView.paint.setStrokeWidth(4 * routePathView.density);
                        // Strokes in orange the path that the same builder returns for
                        // selectedIndex, in place of the last index used for the full route.
                        canvas2.drawPath(RoutePathView.buildPath(routePathView, mapContainer2, routePathView.selectedIndex), routePathView.paint);
                        routePathView.paint.setStyle(Paint.Style.FILL);
                        RoutePoint selectedPoint = routePathView.points.get(routePathView.selectedIndex);
                        PointF selectedScreenPoint = mapContainer2.toScreenPoint(selectedPoint.latitude, selectedPoint.longitude);
                        if (selectedScreenPoint != null) {
                            Paint paint = routePathView.paint;
                            float density = routePathView.density;
                            float pointX = selectedScreenPoint.x;
                            float pointY = selectedScreenPoint.y;
                            float accuracy = selectedPoint.accuracy;
                            double latitude = selectedPoint.latitude;
                            MapLibreMap mapLibreMap2 = mapContainer2.map;
                            Projection projection2;
                            double metersPerPixel2 = (mapLibreMap2 == null || (projection2 = mapLibreMap2.getProjection()) == null) ? 0.0d : projection2.getMetersPerPixelAtLatitude(latitude);
                            CompassIconKt.drawAccuracyCircle(canvas2, paint, density, pointX, pointY, accuracy, metersPerPixel2, routePathView.getWidth() * 0.35f);
                            int currentIndex = routePathView.selectedIndex;
                            float heading = 0.0f;
                            // Heading runs from the previous point to the selected one. For index
                            // 0 it runs toward the next point instead, and a one-point route keeps
                            // heading 0.
                            if (currentIndex > 0) {
                                RoutePoint previous = routePathView.points.get(currentIndex - 1);
                                heading = CompassIconKt.bearingDegrees(previous.latitude, previous.longitude, selectedPoint.latitude, selectedPoint.longitude);
                            } else if (currentIndex < CollectionsKt.getLastIndex(routePathView.points)) {
                                RoutePoint next = routePathView.points.get(routePathView.selectedIndex + 1);
                                heading = CompassIconKt.bearingDegrees(selectedPoint.latitude, selectedPoint.longitude, next.latitude, next.longitude);
                            }
                            CompassIconKt.drawCarMarker(canvas2, routePathView.paint, routePathView.density, selectedScreenPoint.x, selectedScreenPoint.y, heading, Color.argb(45, 255, 152, 0));
                        }
                    }
                }
                return Unit.INSTANCE;
        }
    }

    /**
     * On failure the SubscribeActivity's receiptKey is reset to an empty string.
     */
    @Override // B0.d_2
    public final void onFailure(final Exception exc) {
        int code = SubscribeActivity.defaultCode;

        ((SubscribeActivity) this.owner).receiptKey = "";
    }

    /**
     * On success the result is handed to the owning SubscribeCallback.
     */
    @Override // B0.c
    public final void onSuccess(final Object result) {
        int code = SubscribeActivity.defaultCode;

        ((SubscribeCallback) this.owner).invoke(result);
    }
}
