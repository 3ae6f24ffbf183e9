package app.core;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.obd.ui.LockoutState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FactoryPinTest {
    @Test
    public void factoryPinOpensTheWorkshopAndCanBeReplaced() {
        // DialogClickListener#2 and PinConfirmListener treat 2486 as the factory PIN.
        Context c = RuntimeEnvironment.getApplication();
        LockoutState fresh = WorkshopPinStore.loadPinState(c);
        assertTrue(PinHasher.verifyPin(fresh.hash, "2486"));
        assertNotNull(PinHasher.changePin(fresh, "2486", "2580147"));
    }
}
