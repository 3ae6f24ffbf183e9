package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import app.obd.ui.Definition;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SettingsCodecTest {
    private static final String FILE = "{\"definitions\":["
            + "{\"did\":\"0600\",\"header\":\"7e0\",\"en\":\"Auto lock\",\"byte\":1,\"mask\":\"0x30\","
            + "\"options\":[{\"raw\":0,\"en\":\"Off\"},{\"raw\":1,\"en\":\"On\"}]},"
            + "{\"id\":\"limit\",\"did\":\"F190\",\"header\":\"7E0\",\"en\":\"Speed limit\",\"length\":2,\"scale\":0.1,\"min\":0,\"max\":250,\"unit\":\"km/h\"},"
            + "{\"did\":\"zz\",\"header\":\"7E0\",\"en\":\"bad did\"},"
            + "{\"did\":\"0601\",\"header\":\"7E\",\"en\":\"bad header\"},"
            + "{\"did\":\"0602\",\"header\":\"7E0\",\"ar\":\" \",\"en\":\"\"},"
            + "{\"did\":\"0603\",\"header\":\"7E0\",\"en\":\"too long\",\"length\":5},"
            + "\"not an object\"]}";

    @Test
    public void adjustmentsFileKeepsOnlyUsableDefinitions() {
        List defs = SettingsCodec.parseDefinitions(FILE);
        assertEquals(2, defs.size());
        Definition lock = (Definition) defs.get(0);
        assertEquals("7E0-0600-1", lock.id);
        assertEquals("7E0", lock.header);
        assertEquals(0x600, lock.did);
        assertEquals(Long.valueOf(0x30L), lock.mask);
        assertEquals("limit", ((Definition) defs.get(1)).id);
        assertTrue(SettingsCodec.parseDefinitions("not json").isEmpty());
    }

    @Test
    public void maskedAndScaledFieldsReadAndWriteWithoutTouchingTheirNeighbours() {
        List defs = SettingsCodec.parseDefinitions(FILE);
        Definition lock = (Definition) defs.get(0);
        Definition limit = (Definition) defs.get(1);
        List bytes = Arrays.asList(0x03, 0x1F);

        assertEquals(Long.valueOf(1L), SettingsCodec.readValue(bytes, lock));
        assertEquals("On", SettingsCodec.formatValue(bytes, lock, true));
        assertEquals(Arrays.asList(0x03, 0x0F), SettingsCodec.writeValue(bytes, lock, 0L));
        assertNull(SettingsCodec.writeValue(bytes, lock, 2L));
        assertNull(SettingsCodec.writeValue(bytes, lock, 4L));
        assertEquals("unknown setting 3", SettingsCodec.formatValue(Arrays.asList(0x03, 0x3F), lock, true));

        List speed = Arrays.asList(0x03, 0xE8);
        assertEquals("100 km/h", SettingsCodec.formatValue(speed, limit, true));
        assertEquals(Arrays.asList(0x09, 0xC4), SettingsCodec.writeValue(speed, limit, 2500L));
        assertNull(SettingsCodec.writeValue(speed, limit, 2501L));
        assertNull(SettingsCodec.readValue(Arrays.asList(0x03), limit));
        assertNull(SettingsCodec.writeValue(Arrays.asList(0x03), limit, 1L));
    }
}
