package app.obd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppStateTest {
    @After
    public void clear() {
        AppState.reset();
        AppState.socket = null;
        AppState.session = null;
    }

    private static LinkedHashMap codes(String... list) {
        LinkedHashMap map = new LinkedHashMap();
        map.put("7E8", Arrays.asList(list));
        return map;
    }

    @Test
    public void faultScanEndsAtModeTenAndRemembersTheCodesItSaw() {
        Context c = RuntimeEnvironment.getApplication();
        AppState.profileId = "car1";
        VehicleProfiles.getPrefs(c).edit().putString("faultWatchKnown:car1", "[\"P0103\"]").commit();
        AppState.faultScanPending = true;
        AppState.faultScanRequested = true;
        AppState.onEvent(c, new Faults(codes("P0103", "P0171"), "", 3, true));
        assertTrue(AppState.faultScanPending);
        AppState.onEvent(c, new Faults(codes(), "", 10, true));
        assertFalse(AppState.faultScanPending);
        assertFalse(AppState.faultScanRequested);
        assertEquals("[\"P0103\",\"P0171\"]", VehicleProfiles.getPrefs(c).getString("faultWatchKnown:car1", null));

        // A failed clear keeps the stored results; a failure drops the session and readings only.
        AppState.onEvent(c, new ClearedResult("", false));
        assertEquals(new LinkedHashSet(Arrays.asList(3, 10)), AppState.faultsByEcu.keySet());
        ObdTransport socket = new ObdTransport() {
            public void connect() { }
            public void sendCommand(String command) { }
            public int readWithTimeout(long timeout) { return -2; }
            public void close() { }
        };
        AppState.socket = socket;
        AppState.session = new ObdSession(socket, 0, 0, new LinkedHashSet(), null);
        AppState.readingsByEcu.put("7E8", new LinkedHashMap());
        AppState.onEvent(c, new TextFailure("lost"));
        assertNull(AppState.session);
        assertSame(socket, AppState.socket);
        assertTrue(AppState.readingsByEcu.isEmpty());
        assertEquals(2, AppState.faultsByEcu.size());
        AppState.onEvent(c, new ClearedResult("", true));
        assertTrue(AppState.faultsByEcu.isEmpty());
    }
}
