package app.obd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class InfoViewsTest {

    @After
    public void forget() {
        InfoViews.expandedKeys.clear();
    }

    private static LinearLayout section(LinearLayout parent, String key, boolean defaultOpen) {
        Context c = parent.getContext();
        return InfoViews.addSection(parent, key, "Fuel", defaultOpen, null, t -> {
            TextView v = new TextView(c);
            v.setText((String) t);
            return v;
        });
    }

    @Test
    public void toggledStateIsRememberedAndARebuildHonoursIt() {
        Context c = RuntimeEnvironment.getApplication();
        LinearLayout parent = new LinearLayout(c);
        LinearLayout body = section(parent, "fuel", true);
        assertEquals(View.VISIBLE, body.getVisibility());

        parent.getChildAt(0).performClick();
        assertEquals(View.GONE, body.getVisibility());
        assertEquals(1, InfoViews.expandedKeys.size());
        assertTrue(InfoViews.expandedKeys.contains("!fuel"));
        assertEquals(View.GONE, section(new LinearLayout(c), "fuel", true).getVisibility());

        parent.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, body.getVisibility());
        assertEquals(1, InfoViews.expandedKeys.size());
        assertTrue(InfoViews.expandedKeys.contains("fuel"));
        assertEquals(View.VISIBLE, section(new LinearLayout(c), "fuel", false).getVisibility());

        assertEquals(View.GONE, section(new LinearLayout(c), "other", false).getVisibility());
    }
}
