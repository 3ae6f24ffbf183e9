package app.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class Sha256VerifierTest {
    @Test
    public void subscriptionFileIsKeptOnlyWithTheAnnouncedSizeAndHash() {
        byte[] data = "test".getBytes(StandardCharsets.US_ASCII);
        String hash = "9f86d081884c7d659a2feaa0c55ad015a3bf4f1b2b0b822cd15d6c15b0f00a08";
        assertTrue(Sha256Verifier.verifySha256(data, 4, hash));
        assertFalse(Sha256Verifier.verifySha256(data, 5, hash));
        assertFalse(Sha256Verifier.verifySha256(data, 4, hash.toUpperCase()));
        assertFalse(Sha256Verifier.verifySha256(data, 4, hash.replace('9', '8')));
        assertFalse(Sha256Verifier.verifySha256(new byte[0], 0, hash));
    }
}
