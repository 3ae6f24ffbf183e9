package app.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VersionUtilsTest {
    private static final String DIGEST = "9f86d081884c7d659a2feaa0c55ad015a3bf4f1b2b0b822cd15d6c15b0f00a08";

    @Test
    public void updateIsOfferedOnlyForANewerWellFormedVersion() {
        assertTrue(VersionUtils.isNewerThanBaseline("0.84.2"));
        assertTrue(VersionUtils.isNewerThanBaseline("0.84.10"));
        assertTrue(VersionUtils.isNewerThanBaseline("1.0"));
        assertTrue(VersionUtils.isNewerThanBaseline("0.84.1.1"));
        assertFalse(VersionUtils.isNewerThanBaseline("0.84.1"));
        assertFalse(VersionUtils.isNewerThanBaseline("0.84.1.0"));
        assertFalse(VersionUtils.isNewerThanBaseline("0.84"));
        assertFalse(VersionUtils.isNewerThanBaseline("0.9.0"));
        assertFalse(VersionUtils.isNewerThanBaseline("v1.0"));
        assertFalse(VersionUtils.isNewerThanBaseline("1"));
        assertFalse(VersionUtils.isNewerThanBaseline("1.0.0.0.1"));
        assertFalse(VersionUtils.isNewerThanBaseline("1.-2"));
    }

    @Test
    public void downloadDigestMustBeSixtyFourHexAndMatchIgnoringCase() {
        assertTrue(VersionUtils.sameDigest(DIGEST.toUpperCase(), DIGEST));
        assertFalse(VersionUtils.sameDigest(DIGEST, DIGEST.substring(1) + "0"));
        assertFalse(VersionUtils.sameDigest(DIGEST.substring(2), DIGEST.substring(2)));
        assertFalse(VersionUtils.sameDigest(DIGEST, DIGEST + "00"));
    }
}
