package app.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.obd.ui.RadarCamera;
import app.obd.ui.RadarFix;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CoordinateValidatorTest {
    @Test
    public void radarUsesOnlyCamerasInsideEgyptWithASaneLimit() {
        assertTrue(CoordinateValidator.isValidCamera(new RadarCamera(1L, 30.05d, 31.23d, 90)));
        assertTrue(CoordinateValidator.isValidCamera(new RadarCamera(2L, 30.05d, 31.23d, null)));
        assertFalse(CoordinateValidator.isValidCamera(new RadarCamera(0L, 30.05d, 31.23d, 90)));
        assertFalse(CoordinateValidator.isValidCamera(new RadarCamera(3L, 48.85d, 2.35d, 90)));
        assertFalse(CoordinateValidator.isValidCamera(new RadarCamera(4L, 30.05d, 31.23d, 4)));
        assertFalse(CoordinateValidator.isValidCamera(new RadarCamera(5L, 30.05d, 31.23d, 161)));
        assertFalse(CoordinateValidator.isValidCamera(new RadarCamera(6L, Double.NaN, 31.23d, 90)));
    }

    @Test
    public void radarTrustsOnlyAFreshAccurateMovingFix() {
        assertTrue(CoordinateValidator.isValidLocation(new RadarFix(30.05d, 31.23d, 40f, 2f, 360f, 10000L)));
        assertFalse(CoordinateValidator.isValidLocation(new RadarFix(30.05d, 31.23d, 41f, 20f, 90f, 0L)));
        assertFalse(CoordinateValidator.isValidLocation(new RadarFix(30.05d, 31.23d, 10f, 1.9f, 90f, 0L)));
        assertFalse(CoordinateValidator.isValidLocation(new RadarFix(30.05d, 31.23d, 10f, 20f, 90f, 10001L)));
        assertFalse(CoordinateValidator.isValidLocation(new RadarFix(30.05d, 31.23d, 10f, 20f, Float.NaN, 0L)));
        assertFalse(CoordinateValidator.isValidLocation(new RadarFix(91d, 31.23d, 10f, 20f, 90f, 0L)));
    }
}
