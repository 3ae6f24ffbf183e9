/*
 * Holds the fixed list of five Plans, with helpers that look a plan up by id, format a price in
 * English or Arabic, apply a discount and build a period label.
 */
package app.obd.ui;

import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import text.TextFormatter;

public abstract class SubscriptionPlans {
    public static final List<Plan> PLANS = CollectionsKt.listOf(new Plan[]{new Plan("m1", 1, 200), new Plan("m3", 3, 500), new Plan("m6", 6, 900), new Plan("y1", 12, 1500), new Plan("life", 0, 3000)});

    /**
     * Linear search in list order: the first Plan whose id equals the argument is returned, and
     * null comes back when none matches.
     */
    public static Plan findPlan(String id) {
        Object next;
        Iterator it = PLANS.iterator();
        while (true) {
            next = null;
            if (it.hasNext()) {
                next = it.next();
                if (((Plan) next).id.equals(id)) {
                    break;
                }
            } else {
                break;
            }
        }
        return (Plan) next;
    }

    /**
     * In English, "EGP " goes before the number; otherwise a suffix follows it.
     */
    public static String formatPrice(int price, boolean english) {
        return english ? TextFormatter.prefixed("EGP ", price) : TextFormatter.suffixed(price, " ج");
    }

    // A discount takes 10 % off the base price.
    public static int discountedPrice(Plan p, boolean discount) {
        Intrinsics.checkNotNullParameter(p, "p");
        int base = p.price;
        // Integer arithmetic truncates the 10 %: base 900 gives 900 − 90 = 810, and base 205 gives
        // 205 − 20 = 185.
        return discount ? base - ((base * 10) / 100) : base;
    }

    // Zero months stands for the lifetime plan.
    public static String periodLabel(Plan p, boolean english) {
        Intrinsics.checkNotNullParameter(p, "p");
        int i = p.months;
        // 1 and 12 get fixed singular labels, and any other nonzero count gets the number plus a
        // plural suffix, so 3 gives "3 months" in English.
        return i != 0 ? i != 1 ? i != 12 ? TextFormatter.suffixed(i, english ? " months" : " شهور") : english ? "1 year" : "سنة" : english ? "1 month" : "شهر" : english ? "Lifetime" : "مدى الحياة";
    }
}
