package app.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import com.meldarel.obd.R;
import com.meldarel.obd.SingleGaugeWidget;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GaugeWidgetHelperTest {
    @Test
    public void widgetWithoutChosenGaugeShowsTheEmptyMessage() {
        Context c = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(c));
        int id = widgets.createWidget(SingleGaugeWidget.class, R.layout.widget_dash);
        // A stored choice naming a car that does not exist counts as no gauge.
        GaugeWidgetHelper.saveWidgetConfig(c, id, "no-such-car", "g1");
        GaugeWidgetHelper.updateWidgets(c);

        View view = widgets.getViewFor(id);
        TextView msg = view.findViewById(R.id.wd_empty_msg);
        assertEquals(View.VISIBLE, msg.getVisibility());
        assertEquals("اختر مؤشرًا موجودًا من إعدادات الويدجيت", msg.getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.wd_gauge).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.wd_age).getVisibility());
        assertEquals("CarMate", ((TextView) view.findViewById(R.id.wd_car)).getText().toString());
    }
}
