package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import app.obd.ui.LockoutState;

import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WorkshopPinStoreTest {
    @Test
    public void lockoutCountersSurviveASaveAndStartAtZero() {
        Context c = RuntimeEnvironment.getApplication();
        LockoutState fresh = WorkshopPinStore.loadPinState(c);
        assertEquals(0, fresh.failures);
        assertEquals(0L, fresh.lockedUntil);
        assertEquals(0, fresh.lockouts);
        assertFalse(fresh.hash.isEmpty());

        // A wrong entry (DialogClickListener): count it, keep the lock fields.
        LockoutState missed = LockoutState.copy$default(new LockoutState("p2$aa$bb", 2, 5000L, 1), 3, 0L, 0, 13);
        assertEquals(new LockoutState("p2$aa$bb", 3, 5000L, 1), missed);
        // A lock: failures back to 0, new end time and lockout count taken from the arguments.
        LockoutState locked = LockoutState.copy$default(missed, 0, 77000L, 2, 1);
        assertEquals(new LockoutState("p2$aa$bb", 0, 77000L, 2), locked);

        WorkshopPinStore.savePinState(c, locked);
        assertEquals(locked, WorkshopPinStore.loadPinState(c));
    }
}
