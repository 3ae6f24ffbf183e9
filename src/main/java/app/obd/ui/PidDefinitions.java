/*
 * Builds, once at class load, a fixed catalogue of 44 SensorSpec entries, each under a distinct
 * PID number. Each entry carries a label, a unit, lower and upper bounds, an integer setting, a
 * second text equal to the label, and a converter object. Entries are added to specs in source
 * order, and the finished collection passes through j1.k_2.a before being published in
 * definitions.
 */
package app.obd.ui;

import java.util.Iterator;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import util.TextFormatter;

public abstract class PidDefinitions {

    public static final k1.c definitions;

    static {
        k1.c specs = j1.k_2.b();

        // Constructor argument order throughout: PID number, label, unit, minimum, maximum,
        // integer setting, second text, converter.
        specs.add(new SensorSpec(68, "\u0646\u0633\u0628\u0629 \u0644\u0627\u0645\u0628\u062f\u0627 \u0627\u0644\u0645\u0637\u0644\u0648\u0628\u0629", "\u03bb", 0.0, 2.0, 2, "\u0646\u0633\u0628\u0629 \u0644\u0627\u0645\u0628\u062f\u0627 \u0627\u0644\u0645\u0637\u0644\u0648\u0628\u0629", new ObdValueConverter(22)));
        // i runs from 20 to 27, giving eight entries whose labels join "O2 " with i - 19. So 20
        // gives index 1 and 27 gives index 8, all in volts over 0 to 1.275.
        int i = 20;
        while (i < 28) {
            String initCollection = TextFormatter.concat("O2 ", i - 19);
            // A fresh SensorValueMapper of the same kind is created for every entry rather than
            // shared.
            specs.add(new SensorSpec(i, initCollection, "V", 0.0, 1.275, 2, initCollection, new SensorValueMapper(5)));
            i++;
        }
        // PIDs 36 to 43, and below them 52 to 59, follow the same pattern. Their indexes 1 to 8
        // come from i2 - 35 and i3 - 51, with a 0 to 2 range and integer setting 4. The second
        // group adds " (current)" through TextFormatter.wrap.
        for (int i2 = 36; i2 < 44; i2++) {
            String initCollection2 = TextFormatter.concat("Lambda ", i2 - 35);
            specs.add(new SensorSpec(i2, initCollection2, "\u03bb", 0.0, 2.0, 4, initCollection2, new SensorValueMapper(6)));
        }
        for (int i3 = 52; i3 < 60; i3++) {
            String num = TextFormatter.wrap(i3 - 51, "Lambda ", " (current)");
            specs.add(new SensorSpec(i3, num, "\u03bb", 0.0, 2.0, 4, num, new SensorValueMapper(7)));
        }

        specs.add(new SensorSpec(34, "\u0636\u063a\u0637 \u0633\u0643\u0629 \u0627\u0644\u0648\u0642\u0648\u062f \u0627\u0644\u0646\u0633\u0628\u064a", "kPa", 0.0, 1000.0, 2, "\u0636\u063a\u0637 \u0633\u0643\u0629 \u0627\u0644\u0648\u0642\u0648\u062f \u0627\u0644\u0646\u0633\u0628\u064a", new ObdValueConverter(23)));
        specs.add(new SensorSpec(35, "\u0636\u063a\u0637 \u0633\u0643\u0629 \u0627\u0644\u0648\u0642\u0648\u062f", "kPa", 0.0, 300000.0, 2, "\u0636\u063a\u0637 \u0633\u0643\u0629 \u0627\u0644\u0648\u0642\u0648\u062f", new ObdValueConverter(24)));
        specs.add(new SensorSpec(45, "\u062e\u0637\u0623 EGR", "%", -100.0, 100.0, 1, "\u062e\u0637\u0623 EGR", new ObdValueConverter(25)));
        specs.add(new SensorSpec(46, "\u062a\u0637\u0647\u064a\u0631 \u0628\u062e\u0627\u0631 \u0627\u0644\u0648\u0642\u0648\u062f \u0627\u0644\u0645\u0637\u0644\u0648\u0628", "%", 0.0, 100.0, 1, "\u062a\u0637\u0647\u064a\u0631 \u0628\u062e\u0627\u0631 \u0627\u0644\u0648\u0642\u0648\u062f \u0627\u0644\u0645\u0637\u0644\u0648\u0628", new ObdValueConverter(26)));
        specs.add(new SensorSpec(50, "\u0636\u063a\u0637 \u0628\u062e\u0627\u0631 \u0627\u0644\u0648\u0642\u0648\u062f", "Pa", -8192.0, 8192.0, 2, "\u0636\u063a\u0637 \u0628\u062e\u0627\u0631 \u0627\u0644\u0648\u0642\u0648\u062f", new ObdValueConverter(27)));
        // PIDs 60 to 63 give indexes 1 to 4 via result - 59, each spanning -40 to 1100.
        for (int result = 60; result < 64; result++) {
            String string = TextFormatter.concat("Catalyst ", result - 59);
            specs.add(new SensorSpec(result, string, "\u00b0C", -40.0, 1100.0, 2, string, new ObdValueConverter(28)));
        }

        // Kotlin mapOf keeps insertion order, so PIDs 71, 72, 74, 75 and 76 are added in that
        // order. All are percentages from 0 to 100, with integer setting 1 and the same converter
        // kind.
        Iterator it = MapsKt.mapOf(new Pair[]{
                new Pair(71, "\u0648\u0636\u0639 \u0627\u0644\u062e\u0627\u0646\u0642 \u0627\u0644\u0645\u0637\u0644\u0642 B"),
                new Pair(72, "\u0648\u0636\u0639 \u0627\u0644\u062e\u0627\u0646\u0642 \u0627\u0644\u0645\u0637\u0644\u0642 C"),
                new Pair(74, "\u0648\u0636\u0639 \u062f\u0648\u0627\u0633\u0629 \u0627\u0644\u0648\u0642\u0648\u062f E"),
                new Pair(75, "\u0648\u0636\u0639 \u062f\u0648\u0627\u0633\u0629 \u0627\u0644\u0648\u0642\u0648\u062f F"),
                new Pair(76, "\u0641\u062a\u062d\u0629 \u0627\u0644\u062e\u0627\u0646\u0642 \u0627\u0644\u0645\u0637\u0644\u0648\u0628\u0629")
        }).entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            int result2 = ((Number) entry.getKey()).intValue();
            String string2 = (String) entry.getValue();
            specs.add(new SensorSpec(result2, string2, "%", 0.0, 100.0, 1, string2, new ObdValueConverter(29)));
        }
        // Each of these five uses a different SensorValueMapper kind, 0 through 4. PIDs 97 and 98
        // allow -125 to 130, and 99 is in Nm up to 3000.
        specs.add(new SensorSpec(90, "\u0645\u0648\u0636\u0639 \u062f\u0648\u0627\u0633\u0629 \u0627\u0644\u0648\u0642\u0648\u062f \u0627\u0644\u0646\u0633\u0628\u064a", "%", 0.0, 100.0, 1, "\u0645\u0648\u0636\u0639 \u062f\u0648\u0627\u0633\u0629 \u0627\u0644\u0648\u0642\u0648\u062f \u0627\u0644\u0646\u0633\u0628\u064a", new SensorValueMapper(0)));
        specs.add(new SensorSpec(91, "\u0639\u0645\u0631 \u0628\u0637\u0627\u0631\u064a\u0629 \u0627\u0644\u0647\u062c\u064a\u0646 \u0627\u0644\u0645\u062a\u0628\u0642\u064a", "%", 0.0, 100.0, 1, "\u0639\u0645\u0631 \u0628\u0637\u0627\u0631\u064a\u0629 \u0627\u0644\u0647\u062c\u064a\u0646 \u0627\u0644\u0645\u062a\u0628\u0642\u064a", new SensorValueMapper(1)));
        specs.add(new SensorSpec(97, "\u0639\u0632\u0645 \u0627\u0644\u0645\u062d\u0631\u0643 \u0627\u0644\u0645\u0637\u0644\u0648\u0628", "%", -125.0, 130.0, 1, "\u0639\u0632\u0645 \u0627\u0644\u0645\u062d\u0631\u0643 \u0627\u0644\u0645\u0637\u0644\u0648\u0628", new SensorValueMapper(2)));
        specs.add(new SensorSpec(98, "\u0639\u0632\u0645 \u0627\u0644\u0645\u062d\u0631\u0643 \u0627\u0644\u0641\u0639\u0644\u064a", "%", -125.0, 130.0, 1, "\u0639\u0632\u0645 \u0627\u0644\u0645\u062d\u0631\u0643 \u0627\u0644\u0641\u0639\u0644\u064a", new SensorValueMapper(3)));
        specs.add(new SensorSpec(99, "\u0639\u0632\u0645 \u0627\u0644\u0645\u062d\u0631\u0643 \u0627\u0644\u0645\u0631\u062c\u0639\u064a", "Nm", 0.0, 3000.0, 2, "\u0639\u0632\u0645 \u0627\u0644\u0645\u062d\u0631\u0643 \u0627\u0644\u0645\u0631\u062c\u0639\u064a", new SensorValueMapper(4)));
        // definitions is assigned once, after every add, during class initialization.
        definitions = j1.k_2.a(specs);
    }
}
