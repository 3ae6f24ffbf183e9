package app.update;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.obd.ui.AppState;
import app.obd.ui.IdleEvent;
import com.meldarel.obd.ObdService;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UpdateTaskTest {
    @After
    public void clear() {
        AppState.reset();
        AppState.service = null;
        AppState.stopCount = 0;
    }

    @Test
    public void sessionEventsFromAnOlderConnectionOrServiceAreIgnored() {
        ObdService service = Robolectric.buildService(ObdService.class).get();
        AppState.service = service;
        AppState.stopCount = 5;
        new UpdateTask(4, service, IdleEvent.INSTANCE).run();
        new UpdateTask(5, Robolectric.buildService(ObdService.class).get(), IdleEvent.INSTANCE).run();
        assertFalse(AppState.isIdle());
        new UpdateTask(5, service, IdleEvent.INSTANCE).run();
        assertTrue(AppState.isIdle());
    }
}
