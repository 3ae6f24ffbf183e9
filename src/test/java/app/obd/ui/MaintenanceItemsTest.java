package app.obd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.time.LocalDate;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MaintenanceItemsTest {
    @Test
    public void profileWithoutAListGetsTheDefaultItemsButAnEmptyListStaysEmpty() throws Exception {
        ArrayList<MaintenanceItem> items = MaintenanceItems.parseItems(new JSONObject());
        assertEquals(11, items.size());
        assertEquals("engine-oil", items.get(0).id);
        assertEquals("belts", items.get(10).id);
        assertNull(items.get(0).lastKm);
        assertNull(items.get(0).everyMonths);

        assertTrue(MaintenanceItems.parseItems(new JSONObject().put("maintenanceItems", new JSONArray())).isEmpty());
    }

    @Test
    public void storedItemsDropBadEntriesAndValuesAndSurviveARoundTrip() throws Exception {
        JSONArray arr = new JSONArray()
                .put(new JSONObject().put("id", "oil").put("name", "Oil").put("lastKm", 42000).put("everyKm", 10000)
                        .put("lastDate", "2024-03-01").put("everyMonths", 6))
                .put(new JSONObject().put("id", "tyres").put("name", "Tyres").put("lastKm", -1).put("everyKm", 0)
                        .put("lastDate", "not a date").put("everyMonths", 241))
                .put(new JSONObject().put("id", "oil").put("name", "Duplicate"))
                .put(new JSONObject().put("id", " ").put("name", "No id"))
                .put("not an object");
        ArrayList<MaintenanceItem> items = MaintenanceItems.parseItems(new JSONObject().put("maintenanceItems", arr));
        assertEquals(2, items.size());
        MaintenanceItem oil = items.get(0);
        assertEquals("Oil", oil.name);
        assertEquals(42000.0d, oil.lastKm, 0.0d);
        assertEquals(10000.0d, oil.everyKm, 0.0d);
        assertEquals(LocalDate.of(2024, 3, 1), oil.lastDate);
        assertEquals(Integer.valueOf(6), oil.everyMonths);
        MaintenanceItem tyres = items.get(1);
        assertNull(tyres.lastKm);
        assertNull(tyres.everyKm);
        assertNull(tyres.lastDate);
        assertNull(tyres.everyMonths);

        ArrayList<MaintenanceItem> again = MaintenanceItems.parseItems(
                new JSONObject().put("maintenanceItems", MaintenanceItems.toJson(items)));
        assertEquals(items, again);
    }
}
