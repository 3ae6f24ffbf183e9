package app.obd.ui;

import com.meldarel.obd.MainActivity;

import format.UrlMapping;

import java.text.DateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import kotlin.Unit;
import org.json.JSONObject;

public final class TripSummaryAction implements u1.a_2 {

    public final MainActivity activity;

    public final JSONObject entry;

    public final double reference;

    public TripSummaryAction(MainActivity mainactivity, JSONObject jsonobject, double d) {
        this.activity = mainactivity;
        this.entry = jsonobject;
        this.reference = d;
    }

    @Override
    public final Object a() {
        JSONObject jSONObject = entry;
        // A missing "at" gives 0 and so shows the epoch. Formats in the device's default locale
        // and zone.
        String str2 = DateFormat.getDateTimeInstance().format(new Date(jSONObject.optLong("at")));
        // optDouble gives NaN when the key is missing.
        double seconds = jSONObject.optDouble("seconds");
        double metres = jSONObject.optDouble("metres");
        Double referenceValue = this.reference;
        // Locale.US keeps the digits ASCII. A missing gap prints as 0.
        activity.showMessageDialog(UrlMapping.concat(str2, "\n", MainActivity.formatTestResult(seconds, metres, referenceValue), "\n", String.format(Locale.US, "\u0394 max %d ms", Arrays.copyOf(new Object[] {Long.valueOf(jSONObject.optLong("gap"))}, 1))));
        return Unit.INSTANCE;
    }
}
