/*
 * Computes the bounding box of a GeoJSON geometry as {minLng, minLat, maxLng, maxLat}. boundsOf
 * flattens each geometry type's coordinates into one list of points and passes it to
 * boundsOfPoints, which scans for the extremes. A GeometryCollection recurses into each member,
 * turns that member's box into its four corners and scans those corners. Any type other than the
 * seven handled ones raises a RuntimeException.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.maplibre.geojson.Geometry;
import org.maplibre.geojson.GeometryCollection;
import org.maplibre.geojson.LineString;
import org.maplibre.geojson.MultiLineString;
import org.maplibre.geojson.MultiPoint;
import org.maplibre.geojson.MultiPolygon;
import org.maplibre.geojson.Point;
import org.maplibre.geojson.Polygon;

/* loaded from: classes.dex */
public abstract class GeometryBounds {
    public static double[] boundsOf(Geometry geometry) {
        // A lone point gives a degenerate box: (4, 9) yields {4, 9, 4, 9}.
        if (geometry instanceof Point) {
            Point point = (Point) geometry;
            ArrayList arrayList = new ArrayList();
            arrayList.add(point);
            return boundsOfPoints(arrayList);
        }
        if (geometry instanceof MultiPoint) {
            MultiPoint multiPoint = (MultiPoint) geometry;
            ArrayList arrayList2 = new ArrayList();
            arrayList2.addAll(multiPoint.coordinates());
            return boundsOfPoints(arrayList2);
        }
        if (geometry instanceof LineString) {
            LineString lineString = (LineString) geometry;
            ArrayList arrayList3 = new ArrayList();
            arrayList3.addAll(lineString.coordinates());
            return boundsOfPoints(arrayList3);
        }
        int i = 0;
        // Each line's points are appended in turn, flattening one level of nesting.
        if (geometry instanceof MultiLineString) {
            MultiLineString multiLineString = (MultiLineString) geometry;
            ArrayList arrayList4 = new ArrayList();
            while (i < multiLineString.coordinates().size()) {
                arrayList4.addAll((Collection) multiLineString.coordinates().get(i));
                i++;
            }
            return boundsOfPoints(arrayList4);
        }
        // Every ring is scanned, inner rings as well as the outer one, point by point.
        if (geometry instanceof Polygon) {
            Polygon polygon = (Polygon) geometry;
            ArrayList arrayList5 = new ArrayList();
            for (int i2 = 0; i2 < polygon.coordinates().size(); i2++) {
                int i3 = 0;
                while (i3 < ((List) polygon.coordinates().get(i2)).size()) {
                    arrayList5.add(((List) polygon.coordinates().get(i2)).get(i3));
                    i3++;
                }
            }
            return boundsOfPoints(arrayList5);
        }
        // Three levels are flattened here: polygon, then ring, then point.
        if (geometry instanceof MultiPolygon) {
            MultiPolygon multiPolygon = (MultiPolygon) geometry;
            ArrayList arrayList6 = new ArrayList();
            for (int i4 = 0; i4 < multiPolygon.coordinates().size(); i4++) {
                int i5 = 0;
                while (i5 < ((List) multiPolygon.coordinates().get(i4)).size()) {
                    int i6 = 0;
                    while (i6 < ((List) ((List) multiPolygon.coordinates().get(i4)).get(i5)).size()) {
                        arrayList6.add(((List) ((List) multiPolygon.coordinates().get(i4)).get(i5)).get(i6));
                        i6++;
                    }
                    i5++;
                }
            }
            return boundsOfPoints(arrayList6);
        }
        // A null geometry fails every instanceof test and reaches getClass(), which throws
        // NullPointerException rather than this message.
        if (!(geometry instanceof GeometryCollection)) {
            throw new RuntimeException("Unknown geometry class: " + geometry.getClass());
        }
        // Collect the corners of every member's bounding box
        ArrayList arrayList7 = new ArrayList();
        Iterator<Geometry> it = ((GeometryCollection) geometry).geometries().iterator();
        while (it.hasNext()) {
            double[] boundsOf = boundsOf(it.next());
            // Corners are added as (minLng,minLat), (maxLng,minLat), (maxLng,maxLat),
            // (minLng,maxLat). Member boxes {0,0,1,1} and {2,-1,3,0.5} yield {0,-1,3,1}.
            arrayList7.add(Point.fromLngLat(boundsOf[0], boundsOf[1]));
            arrayList7.add(Point.fromLngLat(boundsOf[2], boundsOf[1]));
            arrayList7.add(Point.fromLngLat(boundsOf[2], boundsOf[3]));
            arrayList7.add(Point.fromLngLat(boundsOf[0], boundsOf[3]));
        }
        ArrayList arrayList8 = new ArrayList();
        arrayList8.addAll(MultiPoint.fromLngLats(arrayList7).coordinates());
        return boundsOfPoints(arrayList8);
    }

    /**
     * Each element must be a Point or the cast throws ClassCastException. Points (10,5) and (-3,7)
     * give {-3,5,10,7}.
     */
    public static double[] boundsOfPoints(ArrayList arrayList) {
        // Infinite starting values let the first point set all four entries; an empty list returns
        // them unchanged, so min exceeds max.
        double[] dArr = {Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY};
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            Point point = (Point) it.next();
            // Comparisons with NaN are false, so a NaN coordinate leaves its axis unchanged.
            if (dArr[0] > point.longitude()) {
                dArr[0] = point.longitude();
            }
            if (dArr[1] > point.latitude()) {
                dArr[1] = point.latitude();
            }
            if (dArr[2] < point.longitude()) {
                dArr[2] = point.longitude();
            }
            if (dArr[3] < point.latitude()) {
                dArr[3] = point.latitude();
            }
        }
        return dArr;
    }
}
