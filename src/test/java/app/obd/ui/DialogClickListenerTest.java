package app.obd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import app.core.WorkshopPinStore;
import com.meldarel.obd.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DialogClickListenerTest {
    @Test
    public void developerPinLocksOnTheFifthMissAndThenRefusesEvenTheRightPin() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
        LockoutState start = WorkshopPinStore.loadPinState(activity);
        WorkshopPinStore.savePinState(activity, new LockoutState(start.hash, 3, 0L, 0));
        EditText input = new EditText(activity);
        DialogClickListener listener = new DialogClickListener(activity, input, (u1.a_2) () -> null, true, 2);

        input.setText("1111");
        listener.onClick(null, 0);
        LockoutState fourth = WorkshopPinStore.loadPinState(activity);
        assertEquals(4, fourth.failures);
        assertEquals(0L, fourth.lockedUntil);

        long before = System.currentTimeMillis();
        listener.onClick(null, 0);
        LockoutState locked = WorkshopPinStore.loadPinState(activity);
        assertEquals(0, locked.failures);
        assertEquals(1, locked.lockouts);
        assertTrue(locked.lockedUntil >= before + 300000L);

        input.setText("2486");
        listener.onClick(null, 0);
        assertEquals(locked, WorkshopPinStore.loadPinState(activity));
    }
}
