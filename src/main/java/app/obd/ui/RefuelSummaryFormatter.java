/*
 * Turns one FuelEntry into multi-line text, using the full record list and
 * DeliveryTotals.summarize to derive distance since the previous entry and consumption. Labels are
 * English or Arabic depending on the english flag. The first two lines are the timestamp and a
 * "grade • quantity unit • amount currency" line, followed by optional odometer, distance,
 * consumption and place lines.
 */
package app.obd.ui;

import java.util.List;

import app.core.DeliveryTotals;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import text.TextFormatter;

public final class RefuelSummaryFormatter implements u1.l_2 {
    public final boolean english;
    public final boolean includeMap;
    public final List records;
    public final AssistantQuery type;

    public RefuelSummaryFormatter(List records, AssistantQuery type, boolean includeMap, boolean english) {
        this.records = records;
        this.type = type;
        this.includeMap = includeMap;
        this.english = english;
    }

    @Override
    public final Object b(Object obj) {
        FuelEntry e = (FuelEntry) obj;
        Intrinsics.checkNotNullParameter(e, "e");
        // The whole records list is summarized against e, giving kmSincePrevious and litresPer100,
        // either of which may be null.
        FuelDetails details = DeliveryTotals.summarize(this.records, e);
        List list = FuelTypes.fuels;
        FuelGrade grade = FuelTypes.findFuelById(e.fuel);
        String timestamp = AssistantHelper.formatTimestamp(e.timestamp);
        String str = grade.label;
        // Quantity and cost use 2 decimals, while odometer and distance below use 0 and
        // consumption uses 1.
        String quantity = AssistantHelper.formatDecimal(2, e.quantity);
        String amount = AssistantHelper.formatDecimal(2, e.cost);
        StringBuilder sb = new StringBuilder();
        sb.append(str);
        sb.append(" \u2022 ");
        sb.append(quantity);
        sb.append(" ");
        sb.append(grade.unit);
        sb.append(" \u2022 ");
        sb.append(amount);
        sb.append(" ");
        sb.append(e.currency);
        String string = sb.toString();
        boolean z = this.english;
        // Each optional line stays null when its source value is null.
        String odometerLine = e.odometer != null ? TextFormatter.concat(z ? "Odometer: " : "العداد: ", AssistantHelper.formatDecimal(0, e.odometer.doubleValue()), " km") : null;
        String distanceLine = details.kmSincePrevious != null
                ? TextFormatter.concat(z ? "Since previous: " : "منذ التفويلة السابقة: ",
                AssistantHelper.formatDecimal(0, details.kmSincePrevious.doubleValue()), " km") : null;
        String consumptionLine = details.litresPer100 != null
                ? TextFormatter.concat(z ? "Consumption: " : "الاستهلاك: ",
                AssistantHelper.formatDecimal(1, details.litresPer100.doubleValue()), " L/100 km") : null;
        String placeLine = null;
        // Built only for a type whose kind is "refuel", with includeMap set and both coordinates
        // present; the line holds a map link at the entry's latitude and longitude.
        if (this.type.kind.equals("refuel") && this.includeMap && e.latitude != null && e.longitude != null) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append(z ? "Place: " : "المكان: ");
            sb2.append("https://www.openstreetmap.org/?mlat=");
            sb2.append(e.latitude);
            sb2.append("&mlon=");
            sb2.append(e.longitude);
            sb2.append("#map=17/");
            sb2.append(e.latitude);
            sb2.append('/');
            sb2.append(e.longitude);
            placeLine = sb2.toString();
        }
        // The six candidates, nulls included, pass through j1.i_2.h and are joined with newlines;
        // a limit of -1 means joinToString never truncates.
        return CollectionsKt.joinToString(j1.i_2.h(new String[]{timestamp, string, odometerLine, distanceLine, consumptionLine, placeLine}), "\n", "", "", -1, "...", null);
    }
}
