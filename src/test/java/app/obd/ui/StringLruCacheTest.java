package app.obd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StringLruCacheTest {
    @Test
    public void translationCacheKeepsTheLast256UsedStrings() {
        StringLruCache cache = new StringLruCache();
        for (int i = 0; i < 256; i++) {
            cache.put("k" + i, "v" + i);
        }
        assertEquals("v0", cache.get("k0"));
        cache.put("k256", "v256");
        assertEquals(256, cache.size());
        assertTrue(cache.containsKey("k0"));
        assertFalse(cache.containsKey("k1"));
        assertNull(cache.get(Integer.valueOf(5)));
        assertEquals("fallback", cache.getOrDefault(Integer.valueOf(5), "fallback"));
    }
}
