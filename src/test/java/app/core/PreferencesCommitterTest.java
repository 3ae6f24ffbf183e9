package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.SharedPreferences;

import java.lang.reflect.Proxy;

import app.obd.ui.RequestException;

import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PreferencesCommitterTest {
    @Test
    public void failedWriteOfDeliveryStateIsAnErrorNotSilence() throws Exception {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("delivery", 0);
        PreferencesCommitter.commitOrThrow(prefs.edit().putLong("offset", 42L));
        assertEquals(42L, prefs.getLong("offset", 0L));

        SharedPreferences.Editor failing = (SharedPreferences.Editor) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{SharedPreferences.Editor.class},
                (proxy, method, args) -> method.getName().equals("commit") ? Boolean.FALSE : proxy);
        try {
            PreferencesCommitter.commitOrThrow(failing);
            fail("a commit that returns false must throw");
        } catch (RequestException expected) {
            assertEquals("Could not persist delivery state", expected.getMessage());
        }
    }
}
