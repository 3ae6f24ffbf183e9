/*
 * Converts an exported JSON report into a VehicleSnapshot, turning each hex key of the values
 * object into an integer mapped to the integer bytes parsed from its string.
 */
package app.core;

import app.obd.ui.VehicleSnapshot;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.text.StringsKt;
import org.json.JSONObject;

public abstract class ReportParser {
    /**
     * Any exception, including a missing values object or header, returns null instead of
     * propagating.
     */
    public static VehicleSnapshot parseReport(JSONObject exportObj) {
        try {
            JSONObject valuesObj = exportObj.getJSONObject("values");
            Map map = new LinkedHashMap();
            Iterator keys = valuesObj.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                // Keys for which StringsKt.toIntOrNull returns null are skipped. LinkedHashMap keeps the JSON key
                // order.
                Integer didInt = StringsKt.toIntOrNull(key, 16);
                if (didInt != null) {
                    String bytesStr = valuesObj.getString(key);
                    ArrayList bytesList = B1.k_2.p(bytesStr);
                    ArrayList intBytes = new ArrayList();
                    Iterator it = bytesList.iterator();
                    while (it.hasNext()) {
                        // Each token is parsed as hex and bad ones are dropped one by one; key
                        // F190 with tokens 62, F1 and zz yields 61840 mapped to [98, 241].
                        Integer byteInt = StringsKt.toIntOrNull((String) it.next(), 16);
                        if (byteInt != null) {
                            intBytes.add(byteInt);
                        }
                    }
                    map.put(didInt, intBytes);
                }
            }
            String vciType = exportObj.getString("header");
            // Missing optional fields become empty strings, and a missing time becomes 0.
            String brand = exportObj.optString("brand");
            String model = exportObj.optString("model");
            String year = exportObj.optString("year");
            String vin = exportObj.optString("vin");
            String unit = exportObj.optString("unit");
            return new VehicleSnapshot(vciType, brand, model, year, vin, unit, exportObj.optLong("time"), map);
        } catch (Exception unused) {
            return null;
        }
    }
}
