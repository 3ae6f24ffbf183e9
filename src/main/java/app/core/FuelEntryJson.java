/*
 * Converts fuel entries between FuelEntry objects and the fuelEntries JSON array. parseFuelEntries
 * reads each element on its own and drops any that fails to parse or fails
 * FuelEfficiencyCalculator.isValidEntry, so one bad element does not abort the list. toJson writes
 * the same keys back in list order.
 */
package app.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.collections.EmptyList;
import app.obd.ui.FuelEntry;
import app.ranges.IndexRange;
import app.ranges.IntRangeIterator;
import app.support.MathUtils;

public abstract class FuelEntryJson {
	public static final List parseFuelEntries(JSONObject root) {
		FuelEntry fe;
		List result;
		JSONArray entries = root.optJSONArray("fuelEntries");
		// A missing or non-array fuelEntries value yields the shared empty list.
		if (entries == null) {
			result = EmptyList.INSTANCE;
		} else {
			IndexRange indices = MathUtils.range(0, entries.length());
			ArrayList arrayList = new ArrayList();
			IntRangeIterator indexIterator = indices.iterator();
			while (true) {
				if (indexIterator.hasNext) {
					int index = indexIterator.nextInt();
					try {
						JSONObject jSONObject = entries.getJSONObject(index);
						// id, at, quantity, fuel, cost and currency are required: a missing key or
						// a wrong type throws JSONException, and the element is skipped.
						String id = jSONObject.getString("id");
						Intrinsics.checkNotNullExpressionValue(id, "getString(...)");
						long at = jSONObject.getLong("at");
						double quantity = jSONObject.getDouble("quantity");
						String fuel = jSONObject.getString("fuel");
						Intrinsics.checkNotNullExpressionValue(fuel, "getString(...)");
						double cost = jSONObject.getDouble("cost");
						String currency = jSONObject.getString("currency");
						Intrinsics.checkNotNullExpressionValue(currency, "getString(...)");
						// odometer is optional, but a value that is present and not numeric still
						// throws and drops the element.
						Double odometer = jSONObject.has("odometer") ? Double.valueOf(jSONObject.getDouble("odometer")) : null;
						// full defaults to false and note to an empty string when absent.
						boolean full = jSONObject.optBoolean("full");
						String note = jSONObject.optString("note");
						Intrinsics.checkNotNullExpressionValue(note, "optString(...)");
						double lat = jSONObject.optDouble("lat", Double.NaN);
						// A coordinate that is missing (the NaN default) or out of range becomes
						// null; the entry itself is kept.
						Double latitude = !Double.isInfinite(lat) && !Double.isNaN(lat) && -90.0d <= lat && lat <= 90.0d ? Double.valueOf(lat) : null;
						double lon = jSONObject.optDouble("lon", Double.NaN);
						Double longitude = !Double.isInfinite(lon) && !Double.isNaN(lon) && -180.0d <= lon && lon <= 180.0d ? Double.valueOf(lon) : null;
						fe = new FuelEntry(id, at, quantity, fuel, cost, currency, odometer, full, note, latitude, longitude);
						if (!FuelEfficiencyCalculator.isValidEntry(fe)) {
							fe = null;
						}
					} catch (Exception ignored) {
						// Also reached for elements that are not JSON objects.
						fe = null;
					}
					if (fe != null) {
						arrayList.add(fe);
					}
				} else {
					result = arrayList;
					break;
				}
			}
		}
		return result;
	}
	/**
	 * The odometer is written only when it is set.
	 */
	public static final JSONArray toJson(ArrayList<FuelEntry> arrayList) throws JSONException {
		JSONArray jSONArray = new JSONArray();
		Iterator<FuelEntry> it = arrayList.iterator();
		while (it.hasNext()) {
			FuelEntry fuelEntry = it.next();
			JSONObject entryJson = new JSONObject().put("id", fuelEntry.entryId).put("at", fuelEntry.timestamp).put("quantity", fuelEntry.quantity).put("fuel", fuelEntry.fuel).put("cost", fuelEntry.cost).put("currency", fuelEntry.currency).put("full", fuelEntry.fullTank).put("note", fuelEntry.note);
			Number number = fuelEntry.odometer;
			if (number != null) {
				entryJson.put("odometer", number.doubleValue());
			}
			Double latitude = fuelEntry.latitude;
			// Coordinates are written only as a pair, so an entry holding just one of them loses
			// it on output.
			if (latitude != null) {
				Double longitude = fuelEntry.longitude;
				if (longitude != null) {
					entryJson.put("lat", latitude.doubleValue());
					entryJson.put("lon", longitude.doubleValue());
				}
			}
			jSONArray.put(entryJson);
		}
		return jSONArray;
	}
}
