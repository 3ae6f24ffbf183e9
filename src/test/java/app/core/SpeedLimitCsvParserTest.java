package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import app.obd.ui.RadarCamera;
import app.obd.ui.RadarDataset;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SpeedLimitCsvParserTest {
    private static final String HEADER = "id,latitude,longitude,type,maxspeed,unit,country_code,note\n";

    private static void assertRejected(String csv) throws Exception {
        try {
            SpeedLimitCsvParser.parseSpeedCsv(csv);
            fail("accepted: " + csv);
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void parsesQuotedFieldsCommentsAndSpeedLimits() throws Exception {
        RadarDataset d = SpeedLimitCsvParser.parseSpeedCsv("\ufeff# comment line\n" + HEADER
                + "1,30.05,31.23,fixed, 90 ,kmh,EG,\"ring, \"\"north\"\"\"\r\n"
                + "\n"
                + "2,29.9,31.1,fixed,55,mph,EG,\"two\nlines\"\n"
                + "3,27.2,33.8,fixed,200,kmh,EG,x\n");
        assertEquals(3, d.cameras.size());
        RadarCamera first = (RadarCamera) d.cameras.get(0);
        assertEquals(1L, first.id);
        assertEquals(30.05, first.lat, 1e-9);
        assertEquals(Integer.valueOf(90), first.limit);
        assertNull(((RadarCamera) d.cameras.get(1)).limit); // not km/h
        assertNull(((RadarCamera) d.cameras.get(2)).limit); // above 160
    }

    @Test
    public void rejectsMalformedOrForeignFiles() throws Exception {
        String row = "1,30.05,31.23,fixed,90,kmh,EG,a\n";
        assertRejected(HEADER + row.substring(0, row.length() - 1)); // no final newline
        assertRejected(HEADER); // no data rows
        assertRejected("id,latitude,longitude,type,maxspeed,unit\n1,30,31,fixed,90,kmh\n"); // column missing
        assertRejected(HEADER + row + "1,30.1,31.2,fixed,90,kmh,EG,b\n"); // duplicate id
        assertRejected(HEADER + "2,30.05,31.23,fixed,90,kmh,SA,a\n"); // not EG
        assertRejected(HEADER + "2,30.05,31.23,mobile,90,kmh,EG,a\n"); // not fixed
        assertRejected(HEADER + "2,48.85,2.35,fixed,90,kmh,EG,a\n"); // outside Egypt
        assertRejected(HEADER + "2,30.05,31.23,fixed,90,kmh,EG\n"); // short row
        assertRejected(HEADER + "2,30.05,31.23,fixed,90,kmh,EG,\"open\n"); // unclosed quote
        assertRejected(HEADER + "2,30.05,31.23,fixed,90,kmh,EG,\"a\"b\n"); // text after quote
    }
}
