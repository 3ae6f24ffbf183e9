package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import app.obd.ui.FuelEntry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FuelEntryJsonTest {
    @Test
    public void entriesSurviveARoundTripAndBadOnesAreSkipped() throws Exception {
        FuelEntry full = new FuelEntry("a", 1000L, 35.5, "p95", 700.0, "EGP", 12345.0, true, "trip", 30.05, 31.2);
        FuelEntry bare = new FuelEntry("b", 2000L, 10.0, "diesel", 80.0, "USD", null, false, "", 30.1, null);
        JSONArray json = FuelEntryJson.toJson(new ArrayList<>(Arrays.asList(full, bare)));
        assertFalse(json.getJSONObject(1).has("odometer"));
        assertFalse(json.getJSONObject(1).has("lat")); // a lone coordinate is not written
        json.put(new JSONObject().put("id", "c").put("at", 3000L).put("quantity", 5.0)
                .put("fuel", "p92").put("cost", 10.0).put("currency", "XYZ")); // unknown currency
        json.put(new JSONObject().put("id", "d")); // missing fields
        json.put(new JSONObject(json.getJSONObject(0).toString()).put("id", "e").put("lat", 95.0));

        List parsed = FuelEntryJson.parseFuelEntries(new JSONObject().put("fuelEntries", json));
        FuelEntry bareBack = new FuelEntry("b", 2000L, 10.0, "diesel", 80.0, "USD", null, false, "", null, null);
        FuelEntry noLat = new FuelEntry("e", 1000L, 35.5, "p95", 700.0, "EGP", 12345.0, true, "trip", null, 31.2);
        assertEquals(Arrays.asList(full, bareBack, noLat), parsed);
        assertEquals(0, FuelEntryJson.parseFuelEntries(new JSONObject()).size());
    }
}
