package app.obd.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AlertEvaluatorTest {
    @Test
    public void sideChangeSoundsOnceWithHysteresisAndRepeat() {
        GaugeConfig cfg = new GaugeConfig(5, 0, 0, null, null, 0, null, -1, 228, true, 10.0, 110.0,
                "fall", "rise", 0, "g1", 1, false, true, null, false, 0);
        AlertEvaluator alerts = new AlertEvaluator(0);
        assertEquals(0, alerts.evaluate(cfg, 50.0, 0L));
        assertEquals(1, alerts.evaluate(cfg, 115.0, 1000L));
        assertEquals(0, alerts.evaluate(cfg, 120.0, 2000L)); // same side: silent
        assertEquals(0, alerts.evaluate(cfg, 109.5, 3000L)); // inside the 1.0 band: still high
        assertEquals(0, alerts.evaluate(cfg, 108.0, 4000L)); // cleared
        assertEquals(1, alerts.evaluate(cfg, 111.0, 5000L));
        assertEquals(-1, alerts.evaluate(cfg, 5.0, 6000L)); // straight to the other side
        assertEquals(0, alerts.evaluate(cfg, 10.5, 7000L)); // band: still low, silent
        assertEquals(0, alerts.evaluate(cfg, Double.NaN, 8000L)); // drops the state
        assertEquals(-1, alerts.evaluate(cfg, 5.0, 9000L));

        cfg.repeatSeconds = 2;
        assertEquals(0, alerts.evaluate(cfg, 5.0, 10_000L));
        assertEquals(-1, alerts.evaluate(cfg, 5.0, 11_000L)); // 2 s since the last sound
        assertEquals(0, alerts.evaluate(cfg, 5.0, 12_999L));
        cfg.alarmEnabled = false;
        assertEquals(0, alerts.evaluate(cfg, 500.0, 20_000L));
    }
}
