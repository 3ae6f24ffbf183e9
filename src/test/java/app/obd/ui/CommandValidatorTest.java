package app.obd.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CommandValidatorTest {
    @Test
    public void consoleAcceptsReadRequestsAndRefusesResetsWritesAndBadLengths() {
        assertTrue(CommandValidator.isAllowedCommand("at sh 7e0"));
        assertTrue(CommandValidator.isAllowedCommand("ATE0"));
        assertFalse(CommandValidator.isAllowedCommand("ATE1"));
        assertFalse(CommandValidator.isAllowedCommand("ATZ"));
        assertFalse(CommandValidator.isAllowedCommand("ATSP0"));
        assertTrue(CommandValidator.isAllowedCommand("STDI"));
        assertFalse(CommandValidator.isAllowedCommand("STSLEEP"));
        assertTrue(CommandValidator.isAllowedCommand("01 0C"));
        assertTrue(CommandValidator.isAllowedCommand("010C1"));
        assertFalse(CommandValidator.isAllowedCommand("01"));
        assertTrue(CommandValidator.isAllowedCommand("1003"));
        assertFalse(CommandValidator.isAllowedCommand("1002"));
        assertTrue(CommandValidator.isAllowedCommand("22F190F18C"));
        assertFalse(CommandValidator.isAllowedCommand("22F1"));
        assertFalse(CommandValidator.isAllowedCommand("2C01F300"));
        assertFalse(CommandValidator.isAllowedCommand("2EF19001"));
        assertFalse(CommandValidator.isAllowedCommand(" "));
    }

    @Test
    public void customSensorsMayOnlyUseReadServices() {
        assertTrue(CommandValidator.isSafeCommand("22 F1 90"));
        assertTrue(CommandValidator.isSafeCommand("2101"));
        assertFalse(CommandValidator.isSafeCommand("1003"));
        assertFalse(CommandValidator.isSafeCommand("3E00"));
        assertFalse(CommandValidator.isSafeCommand("ATH1"));
        assertFalse(CommandValidator.isSafeCommand("STDI"));
    }

    @Test
    public void setupLinesMaySwitchOnlyBetweenProtocolsThreeToFive() {
        assertTrue(AtCommandFilter.isAllowed(3, "at sp 5"));
        assertFalse(AtCommandFilter.isAllowed(6, "ATSP4"));
        assertFalse(AtCommandFilter.isAllowed(4, "ATSP6"));
        assertFalse(AtCommandFilter.isAllowed(4, "ATSP0"));
        assertFalse(AtCommandFilter.isAllowed(4, "ATZ"));
        assertTrue(AtCommandFilter.isAllowed(6, "ATH1"));
        assertFalse(AtCommandFilter.isAllowed(6, "# ATH1"));
        assertTrue(AtCommandFilter.isAllowed(6, "0100"));
        assertFalse(AtCommandFilter.isAllowed(6, "2EF19001"));
    }
}
