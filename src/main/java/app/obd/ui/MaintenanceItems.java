/*
 * Converts maintenance items between JSON and MaintenanceItem objects. parseItems reads the
 * "maintenanceItems" array and returns eleven default items, with no mileage or date data, when
 * that key is absent. Otherwise it reads at most 100 entries, checks each field on its own and
 * keeps only the first item for each id. toJson writes the same keys back, so its output can be
 * read again by parseItems.
 */
package app.obd.ui;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class MaintenanceItems {
    /**
     * Pairs of id and display name, used only when the data has no maintenanceItems array.
     */
    public static final List defaults = CollectionsKt.listOf(new Pair[]{new Pair("engine-oil", "زيت المحرك"), new Pair("oil-filter", "فلتر الزيت"), new Pair("air-filter", "فلتر الهواء"), new Pair("cabin-filter", "فلتر التكييف"), new Pair("gear-oil", "زيت ناقل الحركة"), new Pair("coolant", "سائل التبريد"), new Pair("brake-fluid", "سائل الفرامل"), new Pair("tyres", "الإطارات"), new Pair("battery", "البطارية"), new Pair("spark-plugs", "شمعات الإشعال"), new Pair("belts", "السيور")});

    public static ArrayList<MaintenanceItem> parseItems(JSONObject data) {
        JSONArray arr = data.optJSONArray("maintenanceItems");
        // Only a missing or non-array value falls back to the defaults; an empty array yields an
        // empty list.
        if (arr == null) {
            ArrayList items = new ArrayList(CollectionsKt.collectionSizeOrDefault(defaults, 10));
            for (Object entry : defaults) {
                Pair pair = (Pair) entry;
                MaintenanceItem maintenanceItem = new MaintenanceItem((String) pair.getFirst(), (String) pair.getSecond(), null, null, null, null);
                items.add(maintenanceItem);
            }
            return items;
        }
        int len = arr.length();
        // Caps the entry count, so an array of 150 entries is read only up to len 100.
        if (len > 100) {
            len = 100;
        }
        y1.b_2 range = x0.u0_2.m(0, len);
        ArrayList parsed = new ArrayList<>();
        Iterator iterator = range.iterator();
        while (iterator.hasNext()) {
            JSONObject o = arr.optJSONObject(((y1.c) iterator).a());
            MaintenanceItem maintenanceItem = null;
            // Entries that are not objects, or whose id or name fails StringsKt.isBlank, are dropped.
            if (o != null) {
                String id = o.optString("id");
                String name = o.optString("name");
                if (!StringsKt.isBlank(id)) {
                    if (!StringsKt.isBlank(name)) {
                        double optDouble = o.optDouble("lastKm", Double.NaN);
                        Double lastKm = optDouble;
                        // lastKm must be finite and at least zero; a missing key gives NaN and so
                        // null, -5 becomes null and 0 is kept.
                        if (Double.isInfinite(optDouble) || Double.isNaN(optDouble) || !(optDouble >= 0.0d)) {
                            lastKm = null;
                        }
                        double optDouble2 = o.optDouble("everyKm", Double.NaN);
                        Double everyKm = optDouble2;
                        // everyKm must be strictly positive, so 0 is dropped as well as negatives
                        // and NaN.
                        if (Double.isInfinite(optDouble2) || Double.isNaN(optDouble2) || !(optDouble2 > 0.0d)) {
                            everyKm = null;
                        }
                        LocalDate lastDate = null;
                        // A missing or non-ISO date makes LocalDate.parse throw, which leaves
                        // lastDate null without rejecting the item.
                        try {
                            lastDate = LocalDate.parse(o.optString("lastDate"));
                        } catch (Exception exception) {
                        }
                        int optInt = o.optInt("everyMonths");
                        Integer everyMonths = null;
                        // optInt gives 0 for a missing key, which falls outside 1 to 240 and
                        // becomes null, as does 241.
                        if (1 <= optInt && optInt < 241) {
                            everyMonths = optInt;
                        }
                        maintenanceItem = new MaintenanceItem(id, name, lastKm, everyKm, lastDate, everyMonths);
                    }
                }
            }
            if (maintenanceItem != null) {
                parsed.add(maintenanceItem);
            }
        }
        // Keep only the first item for each id.
        HashSet seen = new HashSet<>();
        ArrayList unique = new ArrayList<>();
        for (Object element : parsed) {
            if (seen.add(((MaintenanceItem) element).id)) {
                unique.add(element);
            }
        }
        return unique;
    }

    /**
     * JSONObject.put with a null value removes the key, so null mileage, date or interval fields
     * are simply left out and read back as null by parseItems.
     */
    public static JSONArray toJson(ArrayList items) throws JSONException {
        JSONArray arr = new JSONArray();
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            MaintenanceItem item = (MaintenanceItem) iterator.next();
            JSONObject json = new JSONObject().put("id", item.id).put("name", item.name).put("lastKm", item.lastKm).put("everyKm", item.everyKm);
            LocalDate lastDate = item.lastDate;
            // LocalDate.toString writes the ISO form that LocalDate.parse accepts when the list is
            // read back.
            arr.put(json.put("lastDate", lastDate != null ? lastDate.toString() : null).put("everyMonths", item.everyMonths));
        }
        return arr;
    }

}
