/*
 * Builds a lookup table that maps diagnostic trouble code strings to paired Arabic and English
 * titles, and answers queries against it. The static initializer fills the table once, when the
 * class is first initialized. Group helpers walk one of the shared failure-line lists, and each
 * line becomes one code through addPowertrainCode, which zero-pads the number behind a "P" and
 * passes the key to register. Every entry here goes in through register, which stores keys
 * verbatim, while lookup trims and upper-cases the query, so stored keys must already be
 * upper-case. The two failure-line lists and the table are declared above the static block, and
 * the helpers depend on them being initialized first.
 */
package app.obd.ui;

import concat.StringConcat;
import format.TextFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import app.core.PairUtil;
import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import text.StringUtils;

/**
 * Bilingual (Arabic / English) titles for diagnostic trouble codes, keyed by the
 * upper-case code (for example {@code P0301} or {@code U0100}).
 */
public final class DtcCatalog {

	/**
	 * Raw map from code strings such as "P0301" to BilingualTitle values, written by register and
	 * read by lookup. HashMap rounds the requested 700 up to a 1024-slot table, so at the default
	 * 0.75 load factor it does not resize until it holds more than 768 entries.
	 */
	public static final HashMap codeTable = new HashMap<>(700);

	/** A "Circuit …" failure line group. */
	public static final List circuitFailures = ArraysKt.asList(new Pair[]{
			PairUtil.pairOf("خلل في الدائرة", "Circuit Malfunction"),
			PairUtil.pairOf("أداء غير سليم أو خارج المدى", "Circuit Range/Performance"),
			PairUtil.pairOf("إشارة منخفضة في الدائرة", "Circuit Low Input"),
			PairUtil.pairOf("إشارة مرتفعة في الدائرة", "Circuit High Input"),
			PairUtil.pairOf("إشارة متقطعة في الدائرة", "Circuit Intermittent")
	});

	/** A "Malfunction / Stuck / Electrical …" failure line group. */
	public static final List failureTypes = ArraysKt.asList(new Pair[]{
			PairUtil.pairOf("خلل", "Malfunction"),
			PairUtil.pairOf("أداء غير سليم أو عالق مغلقًا", "Performance or Stuck Off"),
			PairUtil.pairOf("عالق مفتوحًا", "Stuck On"),
			PairUtil.pairOf("خلل كهربائي", "Electrical"),
			PairUtil.pairOf("إشارة متقطعة", "Intermittent")
	});

	/** Returns the bilingual title for a code (trimmed, upper-cased), or {@code null} when not catalogued. */
	public static BilingualTitle lookup(String code) {
		HashMap table = codeTable;
		// StringUtils.trim hands back a CharSequence, so toString is needed before the String-only
		// toUpperCase call.
		String cleanCode = StringUtils.trim(code).toString();
		// Locale.ROOT makes the case mapping the same whatever the device's default locale is.
		// Under a Turkish locale, for example, a lower-case i would not become a plain I. Here
		// "p0301" becomes "P0301", the key the misfire loop registers for cylinder 1.
		String normalized = cleanCode.toUpperCase(Locale.ROOT);
		// HashMap.get yields null for any code that was never registered, for example "P0033",
		// which falls between the O2 heater groups. The cast relies on every entry having been put
		// through register, which always stores a BilingualTitle.
		return (BilingualTitle) table.get(normalized);
	}

	// ----------------------------------------------------------------------
	// Registration helpers
	// ----------------------------------------------------------------------

	public static void register(String code, String ar, String en) {
		// The key is stored exactly as given, with no trimming or case change, so a lower-case key
		// would never be found by lookup. Registering the same key twice keeps only the later
		// title, because HashMap.put replaces the old value.
		codeTable.put(code, new BilingualTitle(ar, en));
	}

	/** Bank (and optional sensor) descriptor used to label O2 / HO2S / camshaft groups. */
	public static Pair bankSensorLabel(int bank, Integer sensor) {
		// With no sensor only the bank is named: bank 2 gives the English "Bank 2", and the Arabic
		// side is built by TextFormatter.appendInt from the same number. The camshaft group uses
		// this form.
		if (sensor == null) {
			return new Pair<>(TextFormatter.appendInt("بنك ", bank), TextFormatter.appendInt("Bank ", bank));
		}
		// The first element of the pair is always Arabic and the second English, the order every
		// caller unpacks. For example, bankSensorLabel(1, 2) yields the English "Bank 1 Sensor 2",
		// which the heater and O2 groups place in parentheses after their titles.
		return new Pair<>("بنك " + bank + "، حساس " + sensor, "Bank " + bank + " Sensor " + sensor);
	}

	/** Registers {@code P} + the number zero-padded to at least four digits. */
	public static void addPowertrainCode(int number, String ar, String en) {
		String n = String.valueOf(number);
		CharSequence paddedNumber;
		// A number with four or more digits is used unchanged: 2002 gives "2002" and the key
		// "P2002". A five-digit number would produce a five-character suffix rather than being cut
		// down.
		if (4 <= n.length()) {
			paddedNumber = n.subSequence(0, n.length());
		} else {
			StringBuilder sb = new StringBuilder(4);
			// Shorter numbers get 4 minus their length leading zeros. String.valueOf of an int is
			// never empty, so repeat is between 1 and 3 here: 30 gets two zeros and becomes
			// "0030", and 5 gets three and becomes "0005".
			int repeat = 4 - n.length();
			if (1 <= repeat) {
				int i = 1;
				while (true) {
					// Appends one '0' per pass, with i counting from 1 until it equals repeat, so
					// the loop runs exactly repeat times.
					sb.append('0');
					if (i == repeat)
						break;
					i++;
				}
			}
			// The digits follow the zeros, which completes the four-character suffix, for example
			// "00" plus "30".
			sb.append((CharSequence) n);
			paddedNumber = sb;
		}
		// The "P" prefix means every code added through this method is a powertrain code. Codes
		// with a letter after the P, such as P2A00, cannot be written as an int, so they go to
		// register directly.
		register("P" + paddedNumber, ar, en);
	}

	/** Registers {@code count} consecutive codes, one per leading {@link #circuitFailures} line. */
	public static void addIndexedCodes(int firstNumber, int count, String prefixAr, String prefixEn) {
		int index = 0;
		// take keeps the first count lines in list order, so each line's position is also its
		// offset from firstNumber. A count above five still yields only the five lines. A negative
		// count makes Kotlin's take throw IllegalArgumentException.
		for (Object obj : CollectionsKt.take(circuitFailures, count)) {
			int i2 = index + 1;
			// index can only go negative if the counter wraps past Integer.MAX_VALUE, which a
			// five-line list never reaches. In that branch throwIndexOverflow throws
			// ArithmeticException, so the statement after it is not reached.
			if (index >= 0) {
				Pair item = (Pair) obj;
				String ar = (String) item.getFirst();
				String en = (String) item.getSecond();
				// Example: firstNumber 235 with count 4 gives P0235 "Turbocharger Boost Sensor A
				// Circuit Malfunction" through P0238 "... Circuit High Input". The Intermittent
				// line is dropped, so no P0239 is made. The Arabic title is built by
				// TextFormatter.joinWith from the prefix, ": " and the line.
				addPowertrainCode(index + firstNumber,
						TextFormatter.joinWith(prefixAr, ": ", ar),
						prefixEn + " " + en);
				index = i2;
			} else {
				CollectionsKt.throwIndexOverflow();
				throw null;
			}
		}
	}

	/** A block of exactly the five standard circuit failure lines. */
	public static void addFiveIndexedCodes(int firstNumber, String prefixAr, String prefixEn) {
		// Five is the full size of circuitFailures, so the block covers firstNumber through
		// firstNumber + 4 with no line left out. For example, 100 gives P0100 "Mass or Volume Air
		// Flow Circuit Malfunction" through P0104 "... Circuit Intermittent". Callers space these
		// blocks five apart (100, 105, 110, ...) so that consecutive blocks meet without
		// overlapping.
		addIndexedCodes(firstNumber, 5, prefixAr, prefixEn);
	}

	/** A block spanning the five generic {@link #failureTypes} lines. */
	public static void addFailureTypeCodes(int firstNumber, String prefixAr, String prefixEn) {
		int index = 0;
		// Uses the same position-as-offset scheme as addIndexedCodes, but always over the whole
		// failureTypes list. For example, 745 gives P0745 "Pressure Control Solenoid A
		// Malfunction" through P0749 "Pressure Control Solenoid A Intermittent".
		for (Object obj : failureTypes) {
			int i2 = index + 1;
			if (index >= 0) {
				Pair item = (Pair) obj;
				String ar = (String) item.getFirst();
				String en = (String) item.getSecond();
				// The offsets run from 0 to 4, so a block started at firstNumber never writes
				// beyond firstNumber + 4. This is why the transmission callers step their bases by
				// five.
				addPowertrainCode(index + firstNumber,
						TextFormatter.joinWith(prefixAr, ": ", ar),
						prefixEn + " " + en);
				index = i2;
			} else {
				CollectionsKt.throwIndexOverflow();
				throw null;
			}
		}
	}

	// ----------------------------------------------------------------------
	// Catalogue contents, grouped by code range.
	// ----------------------------------------------------------------------
	static {

		// P0010–P0015 / P0020–P0025 : camshaft timing (bank 1 / bank 2)
		for (Pair pair : ArraysKt.asList(new Pair[]{
				PairUtil.pairOf(10, 1),
				PairUtil.pairOf(20, 2)
		})) {
			// Each pair holds (base code number, bank). Bank 1 fills P0010–P0015 and bank 2 fills
			// P0020–P0025, with the "A" lines at offsets 0–2 and the "B" lines at offsets 3–5.
			int base = ((Number) pair.getFirst()).intValue();
			// The sensor is passed as null, so the label names only the bank. The camshaft titles
			// carry no sensor number.
			Pair label = bankSensorLabel(((Number) pair.getSecond()).intValue(), null);
			String ar = (String) label.getFirst();
			String en = (String) label.getSecond();
			// For example, base 20 with base + 2 gives P0022 "\"A\" Camshaft Position Timing
			// Over-Retarded (Bank 2)".
			addPowertrainCode(base,
					StringConcat.concat3("دائرة مشغّل توقيت الكامة A (", ar, ")"),
					"\"A\" Camshaft Position Actuator Circuit (" + en + ")");
			addPowertrainCode(base + 1,
					StringConcat.concat3("توقيت الكامة A متقدم أكثر من اللازم أو أداء النظام (", ar, ")"),
					"\"A\" Camshaft Position Timing Over-Advanced or System Performance (" + en + ")");
			addPowertrainCode(base + 2,
					StringConcat.concat3("توقيت الكامة A متأخر أكثر من اللازم (", ar, ")"),
					"\"A\" Camshaft Position Timing Over-Retarded (" + en + ")");
			addPowertrainCode(base + 3,
					StringConcat.concat3("دائرة مشغّل توقيت الكامة B (", ar, ")"),
					"\"B\" Camshaft Position Actuator Circuit (" + en + ")");
			addPowertrainCode(base + 4,
					StringConcat.concat3("توقيت الكامة B متقدم أكثر من اللازم أو أداء النظام (", ar, ")"),
					"\"B\" Camshaft Position Timing Over-Advanced or System Performance (" + en + ")");
			addPowertrainCode(base + 5,
					StringConcat.concat3("توقيت الكامة B متأخر أكثر من اللازم (", ar, ")"),
					"\"B\" Camshaft Position Timing Over-Retarded (" + en + ")");
		}

		// P0016–P0019 : crankshaft / camshaft correlation
		addPowertrainCode(16, "عدم تطابق الكرنك والكامة (بنك 1، حساس A)", "Crankshaft Position - Camshaft Position Correlation (Bank 1 Sensor A)");
		addPowertrainCode(17, "عدم تطابق الكرنك والكامة (بنك 1، حساس B)", "Crankshaft Position - Camshaft Position Correlation (Bank 1 Sensor B)");
		addPowertrainCode(18, "عدم تطابق الكرنك والكامة (بنك 2، حساس A)", "Crankshaft Position - Camshaft Position Correlation (Bank 2 Sensor A)");
		addPowertrainCode(19, "عدم تطابق الكرنك والكامة (بنك 2، حساس B)", "Crankshaft Position - Camshaft Position Correlation (Bank 2 Sensor B)");

		// P0030–P0058 : O2 sensor heater control circuits
		for (Pair pair : ArraysKt.asList(new Pair[]{
				PairUtil.pairOf(30, bankSensorLabel(1, 1)),
				PairUtil.pairOf(36, bankSensorLabel(1, 2)),
				PairUtil.pairOf(50, bankSensorLabel(2, 1)),
				PairUtil.pairOf(56, bankSensorLabel(2, 2))
		})) {
			// Here the labels are built ahead of time inside the pair list, unlike the camshaft
			// loop, which builds them per pass. Each base gets only three codes, so numbers
			// between groups, such as P0033 to P0035, stay unregistered.
			int base = ((Number) pair.getFirst()).intValue();
			Pair label = (Pair) pair.getSecond();
			String ar = (String) label.getFirst();
			String en = (String) label.getSecond();
			// For example, base 56 with the label for bank 2, sensor 2 gives P0056 "HO2S Heater
			// Control Circuit (Bank 2 Sensor 2)" and, two codes later, P0058 "HO2S Heater Control
			// Circuit High (Bank 2 Sensor 2)".
			addPowertrainCode(base,
					StringConcat.concat3("دائرة التحكم في سخان حساس الأكسجين (", ar, ")"),
					"HO2S Heater Control Circuit (" + en + ")");
			addPowertrainCode(base + 1,
					StringConcat.concat3("دائرة سخان حساس الأكسجين: إشارة منخفضة (", ar, ")"),
					"HO2S Heater Control Circuit Low (" + en + ")");
			addPowertrainCode(base + 2,
					StringConcat.concat3("دائرة سخان حساس الأكسجين: إشارة مرتفعة (", ar, ")"),
					"HO2S Heater Control Circuit High (" + en + ")");
		}

		// P0068–P0090 : correlations, fuel pressure
		addPowertrainCode(68, "عدم تطابق ضغط المانيفولد أو حساس الهواء مع وضع الخانق", "MAP/MAF - Throttle Position Correlation");
		addPowertrainCode(69, "عدم تطابق ضغط المانيفولد مع الضغط الجوي", "Manifold Absolute Pressure - Barometric Pressure Correlation");
		addPowertrainCode(87, "ضغط مجرى الوقود (الريل) منخفض جدًا", "Fuel Rail/System Pressure - Too Low");
		addPowertrainCode(88, "ضغط مجرى الوقود (الريل) مرتفع جدًا", "Fuel Rail/System Pressure - Too High");
		addPowertrainCode(89, "أداء منظم ضغط الوقود 1", "Fuel Pressure Regulator 1 Performance");
		addPowertrainCode(90, "دائرة التحكم في منظم ضغط الوقود 1", "Fuel Pressure Regulator 1 Control Circuit");

		// P0100–P0128 : MAF, MAP, intake temp, coolant temp, throttle/pedal A
		addFiveIndexedCodes(100, "حساس كتلة الهواء MAF", "Mass or Volume Air Flow");
		addFiveIndexedCodes(105, "حساس ضغط المانيفولد MAP أو الضغط الجوي", "Manifold Absolute Pressure/Barometric Pressure");
		addFiveIndexedCodes(110, "حساس حرارة الهواء الداخل", "Intake Air Temperature");
		addFiveIndexedCodes(115, "حساس حرارة سائل التبريد", "Engine Coolant Temperature");
		addFiveIndexedCodes(120, "حساس وضع الخانق أو الدواسة A", "Throttle/Pedal Position Sensor/Switch A");

		addPowertrainCode(125, "حرارة سائل التبريد غير كافية للتحكم المغلق في الوقود",
				"Insufficient Coolant Temperature for Closed Loop Fuel Control");
		addPowertrainCode(126, "حرارة سائل التبريد غير كافية للتشغيل المستقر",
				"Insufficient Coolant Temperature for Stable Operation");
		addPowertrainCode(128, "حرارة سائل التبريد أقل من حرارة الثرموستات المطلوبة",
				"Coolant Thermostat (Coolant Temperature Below Thermostat Regulating Temperature)");

		// P0130–P0167 : O2 sensors, six failure lines per bank/sensor
		Iterable o2Failures = ArraysKt.asList(new Pair[]{
				PairUtil.pairOf("خلل في الدائرة", "Circuit Malfunction"),
				PairUtil.pairOf("جهد منخفض", "Circuit Low Voltage"),
				PairUtil.pairOf("جهد مرتفع", "Circuit High Voltage"),
				PairUtil.pairOf("استجابة بطيئة", "Circuit Slow Response"),
				PairUtil.pairOf("لا يوجد نشاط", "Circuit No Activity Detected"),
				PairUtil.pairOf("خلل في دائرة السخان", "Heater Circuit Malfunction")
		});
		// The bases for one bank's sensors are six apart because o2Failures has six lines, so each
		// sensor's block fills its range exactly. Bank 2 restarts at 150, which leaves P0148 and
		// P0149 unregistered.
		for (Pair pair : ArraysKt.asList(new Pair[]{
				PairUtil.pairOf(130, bankSensorLabel(1, 1)),
				PairUtil.pairOf(136, bankSensorLabel(1, 2)),
				PairUtil.pairOf(142, bankSensorLabel(1, 3)),
				PairUtil.pairOf(150, bankSensorLabel(2, 1)),
				PairUtil.pairOf(156, bankSensorLabel(2, 2)),
				PairUtil.pairOf(162, bankSensorLabel(2, 3))
		})) {
			int base = ((Number) pair.getFirst()).intValue();
			Pair label = (Pair) pair.getSecond();
			String ar = (String) label.getFirst();
			String en = (String) label.getSecond();
			// The line position is reset for every bank/sensor pair so that each block starts at
			// its own base.
			int idx = 0;
			for (Object obj : o2Failures) {
				int i2 = idx + 1;
				if (idx >= 0) {
					Pair item = (Pair) obj;
					String errAr = (String) item.getFirst();
					String errEn = (String) item.getSecond();
					// For example, base 130 with position 5 gives P0135, the heater-circuit line
					// for bank 1, sensor 1. Base 156 with position 1 gives P0157, low voltage for
					// bank 2, sensor 2. The English title is assembled by
					// TextFormatter.concatParts from "O2 Sensor ", the failure, " (", the label
					// and ")".
					addPowertrainCode(idx + base,
							StringConcat.concat4("حساس الأكسجين (", ar, "): ", errAr),
							TextFormatter.concatParts("O2 Sensor ", errEn, " (", en, ")"));
					idx = i2;
				} else {
					CollectionsKt.throwIndexOverflow();
					throw null;
				}
			}
		}

		addPowertrainCode(170, "خلل في تصحيح الوقود (بنك 1)", "Fuel Trim Malfunction (Bank 1)");
		addPowertrainCode(171, "الخليط فقير جدًا (بنك 1)", "System Too Lean (Bank 1)");
		addPowertrainCode(172, "الخليط غني جدًا (بنك 1)", "System Too Rich (Bank 1)");
		addPowertrainCode(173, "خلل في تصحيح الوقود (بنك 2)", "Fuel Trim Malfunction (Bank 2)");
		addPowertrainCode(174, "الخليط فقير جدًا (بنك 2)", "System Too Lean (Bank 2)");
		addPowertrainCode(175, "الخليط غني جدًا (بنك 2)", "System Too Rich (Bank 2)");

		// P0180–P0199 : fuel temperature, rail pressure, oil temperature
		addFiveIndexedCodes(180, "حساس حرارة الوقود A", "Fuel Temperature Sensor A");
		addFiveIndexedCodes(185, "حساس حرارة الوقود B", "Fuel Temperature Sensor B");
		addFiveIndexedCodes(190, "حساس ضغط مجرى الوقود (الريل)", "Fuel Rail Pressure Sensor");
		addFiveIndexedCodes(195, "حساس حرارة زيت المحرك", "Engine Oil Temperature Sensor");

		// P0200–P0296 : injectors
		addPowertrainCode(200, "خلل في دائرة البخاخات", "Injector Circuit Malfunction");
		// Cylinders 1 to 12 map onto P0201–P0212, directly after the general P0200 entry.
		for (int i = 1; i < 13; i++) {
			addPowertrainCode(i + 200, TextFormatter.appendInt("خلل في دائرة البخاخ — الأسطوانة ", i), "Injector Circuit Malfunction - Cylinder " + i);
		}
		for (int i = 1; i < 13; i++) {
			// Each cylinder gets a block of three codes starting at 261. Cylinder 1 gets 261–263,
			// cylinder 4 (b = 9) gets 270–272, and cylinder 12 (b = 33) gets 294–296, so the
			// twelve blocks fill P0261–P0296 with no gaps.
			int b = (i - 1) * 3;
			addPowertrainCode(b + 261, TextFormatter.wrapIndexed(i, "دائرة بخاخ الأسطوانة ", ": إشارة منخفضة"), "Cylinder " + i + " Injector Circuit Low");
			addPowertrainCode(b + 262, TextFormatter.wrapIndexed(i, "دائرة بخاخ الأسطوانة ", ": إشارة مرتفعة"), "Cylinder " + i + " Injector Circuit High");
			// The third code in each cylinder's block is the contribution/balance title, for
			// example P0263 for cylinder 1.
			addPowertrainCode(b + 263, TextFormatter.wrapIndexed(i, "مساهمة أو توازن الأسطوانة ", " غير سليم"), "Cylinder " + i + " Contribution/Balance");
		}

		// P0217–P0299 : throttle/pedal B and C, fuel pump, turbo, overheating
		addFiveIndexedCodes(220, "حساس وضع الخانق أو الدواسة B", "Throttle/Pedal Position Sensor/Switch B");
		addFiveIndexedCodes(225, "حساس وضع الخانق أو الدواسة C", "Throttle/Pedal Position Sensor/Switch C");
		addPowertrainCode(230, "دائرة طرمبة البنزين الأساسية", "Fuel Pump Primary Circuit");
		addPowertrainCode(231, "دائرة طرمبة البنزين الثانوية: إشارة منخفضة", "Fuel Pump Secondary Circuit Low");
		addPowertrainCode(232, "دائرة طرمبة البنزين الثانوية: إشارة مرتفعة", "Fuel Pump Secondary Circuit High");
		addPowertrainCode(234, "ضغط التيربو أعلى من الحد (Overboost)", "Turbocharger/Supercharger Overboost Condition");
		// Only the first four circuit lines are used, giving P0235–P0238.
		addIndexedCodes(235, 4, "حساس ضغط التيربو A", "Turbocharger Boost Sensor A");
		// P0217 is registered out of numeric order. The table is a HashMap, so the order of
		// insertion has no effect on lookups.
		addPowertrainCode(217, "ارتفاع حرارة سائل تبريد المحرك", "Engine Coolant Over Temperature Condition");
		addPowertrainCode(299, "ضغط التيربو أقل من المطلوب (Underboost)", "Turbocharger/Supercharger Underboost");

		// P0300–P0312 : misfires
		addPowertrainCode(300, "تقطيع احتراق عشوائي أو في عدة أسطوانات", "Random/Multiple Cylinder Misfire Detected");
		// Misfire codes for cylinders 1 to 12 become P0301–P0312, following the general P0300
		// entry.
		for (int i = 1; i < 13; i++) {
			addPowertrainCode(i + 300, TextFormatter.appendInt("تقطيع احتراق في الأسطوانة ", i), "Cylinder " + i + " Misfire Detected");
		}

		// P0325–P0349 : knock, crankshaft and camshaft sensors
		addFiveIndexedCodes(325, "حساس الصفع (Knock) 1 — بنك 1", "Knock Sensor 1 (Bank 1 or Single Sensor)");
		addFiveIndexedCodes(330, "حساس الصفع (Knock) 2 — بنك 2", "Knock Sensor 2 (Bank 2)");
		addFiveIndexedCodes(335, "حساس عمود الكرنك A", "Crankshaft Position Sensor A");
		addFiveIndexedCodes(340, "حساس عمود الكامات A (بنك 1)", "Camshaft Position Sensor A (Bank 1 or Single Sensor)");
		addFiveIndexedCodes(345, "حساس عمود الكامات A (بنك 2)", "Camshaft Position Sensor A (Bank 2)");

		// P0350–P0362 : ignition coils A–L
		addPowertrainCode(350, "خلل في دائرة الكويلات الابتدائية أو الثانوية", "Ignition Coil Primary/Secondary Circuit Malfunction");
		for (int i = 1; i < 13; i++) {
			// i + 65 is cast to a char and then 1 is taken away, which gives the letters in
			// sequence: i = 1 gives 'A' and i = 12 gives 'L'.
			char c = (char) ((char) (i + 65) - 1);
			// c is typed as a char, so string concatenation inserts the letter rather than its
			// numeric value. For example, P0351 becomes "Ignition Coil A Primary/Secondary
			// Circuit".
			addPowertrainCode(i + 350, "دائرة الكويل " + c + " الابتدائية أو الثانوية", "Ignition Coil " + c + " Primary/Secondary Circuit");
		}

		// P0380 : glow plugs
		addPowertrainCode(380, "خلل في دائرة شمعات التسخين A (ديزل)", "Glow Plug/Heater Circuit A Malfunction");

		// P0400–P0464 : EGR / secondary air / catalyst / EVAP / fuel level
		addPowertrainCode(400, "خلل في تدفق إعادة تدوير العادم EGR", "Exhaust Gas Recirculation Flow Malfunction");
		addPowertrainCode(401, "تدفق EGR غير كافٍ", "Exhaust Gas Recirculation Flow Insufficient Detected");
		addPowertrainCode(402, "تدفق EGR زائد", "Exhaust Gas Recirculation Flow Excessive Detected");
		addPowertrainCode(403, "خلل في دائرة صمام EGR", "Exhaust Gas Recirculation Circuit Malfunction");
		addPowertrainCode(404, "أداء دائرة EGR خارج المدى", "Exhaust Gas Recirculation Circuit Range/Performance");
		addPowertrainCode(405, "حساس EGR A: إشارة منخفضة", "Exhaust Gas Recirculation Sensor A Circuit Low");
		addPowertrainCode(406, "حساس EGR A: إشارة مرتفعة", "Exhaust Gas Recirculation Sensor A Circuit High");

		addPowertrainCode(410, "خلل في نظام حقن الهواء الثانوي", "Secondary Air Injection System Malfunction");
		addPowertrainCode(411, "تدفق غير صحيح في نظام حقن الهواء الثانوي", "Secondary Air Injection System Incorrect Flow Detected");
		addPowertrainCode(412, "دائرة صمام تحويل الهواء الثانوي A", "Secondary Air Injection System Switching Valve A Circuit");

		addPowertrainCode(420, "كفاءة المحول الحفاز أقل من الحد (بنك 1)", "Catalyst System Efficiency Below Threshold (Bank 1)");
		addPowertrainCode(421, "كفاءة المحول الحفاز أثناء التسخين أقل من الحد (بنك 1)", "Warm Up Catalyst Efficiency Below Threshold (Bank 1)");
		addPowertrainCode(430, "كفاءة المحول الحفاز أقل من الحد (بنك 2)", "Catalyst System Efficiency Below Threshold (Bank 2)");
		addPowertrainCode(431, "كفاءة المحول الحفاز أثناء التسخين أقل من الحد (بنك 2)", "Warm Up Catalyst Efficiency Below Threshold (Bank 2)");

		addPowertrainCode(440, "خلل في نظام بخار الوقود EVAP", "Evaporative Emission Control System Malfunction");
		addPowertrainCode(441, "تدفق تطهير بخار الوقود غير صحيح", "Evaporative Emission Control System Incorrect Purge Flow");
		addPowertrainCode(442, "تسريب صغير في نظام بخار الوقود", "Evaporative Emission Control System Leak Detected (Small Leak)");
		addPowertrainCode(443, "دائرة صمام تطهير بخار الوقود", "Evaporative Emission Control System Purge Control Valve Circuit");
		addPowertrainCode(444, "دائرة صمام تطهير بخار الوقود مفتوحة", "Evaporative Emission Control System Purge Control Valve Circuit Open");
		addPowertrainCode(445, "دائرة صمام تطهير بخار الوقود في قصر", "Evaporative Emission Control System Purge Control Valve Circuit Shorted");
		addPowertrainCode(446, "دائرة التحكم في صمام تهوية بخار الوقود", "Evaporative Emission Control System Vent Control Circuit");
		addPowertrainCode(447, "دائرة صمام تهوية بخار الوقود مفتوحة", "Evaporative Emission Control System Vent Control Circuit Open");
		addPowertrainCode(448, "دائرة صمام تهوية بخار الوقود في قصر", "Evaporative Emission Control System Vent Control Circuit Shorted");
		addPowertrainCode(449, "دائرة صمام أو ملف تهوية بخار الوقود", "Evaporative Emission Control System Vent Valve/Solenoid Circuit");

		// The pressure sensor block takes P0450–P0454. The leak titles that follow continue from
		// P0455.
		addFiveIndexedCodes(450, "حساس ضغط نظام بخار الوقود", "Evaporative Emission Control System Pressure Sensor");
		addPowertrainCode(455, "تسريب كبير في نظام بخار الوقود (افحص غطاء التانك)", "Evaporative Emission Control System Leak Detected (Large Leak)");
		addPowertrainCode(456, "تسريب صغير جدًا في نظام بخار الوقود", "Evaporative Emission Control System Leak Detected (Very Small Leak)");
		addPowertrainCode(457, "تسريب في نظام بخار الوقود: غطاء التانك مفكوك أو مفقود", "Evaporative Emission Control System Leak Detected (Fuel Cap Loose/Off)");

		addFiveIndexedCodes(460, "حساس مستوى الوقود في التانك", "Fuel Level Sensor");

		// P0480–P0481 : cooling fans
		addPowertrainCode(480, "دائرة التحكم في مروحة التبريد 1", "Cooling Fan 1 Control Circuit");
		addPowertrainCode(481, "دائرة التحكم في مروحة التبريد 2", "Cooling Fan 2 Control Circuit");

		// P0500–P0510 : vehicle speed, idle control, closed throttle switch
		addPowertrainCode(500, "خلل في حساس سرعة السيارة A", "Vehicle Speed Sensor A Malfunction");
		addPowertrainCode(501, "أداء حساس سرعة السيارة A خارج المدى", "Vehicle Speed Sensor A Range/Performance");
		addPowertrainCode(502, "حساس سرعة السيارة A: إشارة منخفضة", "Vehicle Speed Sensor A Circuit Low Input");
		addPowertrainCode(503, "حساس سرعة السيارة A: إشارة متقطعة أو مرتفعة", "Vehicle Speed Sensor A Intermittent/Erratic/High");
		addPowertrainCode(505, "خلل في نظام التحكم في الرالنتي", "Idle Air Control System Malfunction");
		addPowertrainCode(506, "دورات الرالنتي أقل من المتوقع", "Idle Air Control System RPM Lower Than Expected");
		addPowertrainCode(507, "دورات الرالنتي أعلى من المتوقع", "Idle Air Control System RPM Higher Than Expected");
		addPowertrainCode(508, "دائرة التحكم في الرالنتي: إشارة منخفضة", "Idle Air Control System Circuit Low");
		addPowertrainCode(509, "دائرة التحكم في الرالنتي: إشارة مرتفعة", "Idle Air Control System Circuit High");
		addPowertrainCode(510, "خلل في مفتاح وضع الخانق المغلق", "Closed Throttle Position Switch Malfunction");

		// P0520–P0534 : oil pressure, A/C pressure, refrigerant
		addIndexedCodes(520, 4, "حساس أو مفتاح ضغط زيت المحرك", "Engine Oil Pressure Sensor/Switch");
		addPowertrainCode(524, "ضغط زيت المحرك منخفض جدًا", "Engine Oil Pressure Too Low");
		// The same pattern applies as for oil pressure: P0530–P0533 come from the first four
		// circuit lines, and P0534 is the separate refrigerant-loss title.
		addIndexedCodes(530, 4, "حساس ضغط غاز التكييف", "A/C Refrigerant Pressure Sensor");
		addPowertrainCode(534, "فقدان شحنة غاز التكييف", "Air Conditioner Refrigerant Charge Loss");

		// P0560–P0573 : system voltage / brakes
		addPowertrainCode(560, "خلل في جهد كهرباء النظام", "System Voltage Malfunction");
		addPowertrainCode(561, "جهد كهرباء النظام غير مستقر", "System Voltage Unstable");
		addPowertrainCode(562, "جهد كهرباء النظام منخفض", "System Voltage Low");
		addPowertrainCode(563, "جهد كهرباء النظام مرتفع", "System Voltage High");
		addPowertrainCode(571, "دائرة مفتاح الفرامل A", "Brake Switch A Circuit");
		addPowertrainCode(572, "دائرة مفتاح الفرامل A: إشارة منخفضة", "Brake Switch A Circuit Low");
		addPowertrainCode(573, "دائرة مفتاح الفرامل A: إشارة مرتفعة", "Brake Switch A Circuit High");

		// P0597–P0610 : thermostat heater, control-module communication and memory
		addPowertrainCode(597, "دائرة سخان الثرموستات مفتوحة", "Thermostat Heater Control Circuit Open");
		addPowertrainCode(598, "دائرة سخان الثرموستات: إشارة منخفضة", "Thermostat Heater Control Circuit Low");
		addPowertrainCode(599, "دائرة سخان الثرموستات: إشارة مرتفعة", "Thermostat Heater Control Circuit High");
		addPowertrainCode(600, "خلل في خط الاتصال التسلسلي", "Serial Communication Link Malfunction");
		addPowertrainCode(601, "خطأ في ذاكرة كمبيوتر المحرك (Checksum)", "Internal Control Module Memory Check Sum Error");
		addPowertrainCode(602, "خطأ في برمجة كمبيوتر المحرك", "Control Module Programming Error");
		addPowertrainCode(603, "خطأ في الذاكرة المحفوظة (KAM) بكمبيوتر المحرك", "Internal Control Module Keep Alive Memory (KAM) Error");
		addPowertrainCode(604, "خطأ في ذاكرة RAM بكمبيوتر المحرك", "Internal Control Module Random Access Memory (RAM) Error");
		addPowertrainCode(605, "خطأ في ذاكرة ROM بكمبيوتر المحرك", "Internal Control Module Read Only Memory (ROM) Error");
		addPowertrainCode(606, "عطل في معالج كمبيوتر المحرك", "Control Module Processor Fault");
		addPowertrainCode(607, "أداء وحدة التحكم غير سليم", "Control Module Performance");
		addPowertrainCode(610, "خطأ في خيارات السيارة المبرمجة بالوحدة", "Control Module Vehicle Options Error");

		// P0615–P0629 : starter / alternator / fuel pump control
		addPowertrainCode(615, "دائرة ريلاي المارش", "Starter Relay Circuit");
		addPowertrainCode(620, "دائرة التحكم في الدينامو", "Generator Control Circuit");
		addPowertrainCode(621, "دائرة لمبة الدينامو L", "Generator Lamp L Control Circuit");
		addPowertrainCode(622, "دائرة ملف المجال F في الدينامو", "Generator Field F Control Circuit");
		addPowertrainCode(627, "دائرة التحكم في طرمبة البنزين A مفتوحة", "Fuel Pump A Control Circuit/Open");
		addPowertrainCode(628, "دائرة التحكم في طرمبة البنزين A: إشارة منخفضة", "Fuel Pump A Control Circuit Low");
		addPowertrainCode(629, "دائرة التحكم في طرمبة البنزين A: إشارة مرتفعة", "Fuel Pump A Control Circuit High");

		// P0630–P0694 : VIN, reference voltages, MIL, glow plugs, power relay, fans
		addPowertrainCode(630, "رقم الشاسيه غير مبرمج أو لا يطابق", "VIN Not Programmed or Mismatch - ECM/PCM");
		addPowertrainCode(641, "دائرة الجهد المرجعي A للحساسات مفتوحة", "Sensor Reference Voltage A Circuit/Open");
		addPowertrainCode(642, "الجهد المرجعي A للحساسات منخفض", "Sensor Reference Voltage A Circuit Low");
		addPowertrainCode(643, "الجهد المرجعي A للحساسات مرتفع", "Sensor Reference Voltage A Circuit High");
		addPowertrainCode(650, "دائرة لمبة الأعطال (MIL)", "Malfunction Indicator Lamp (MIL) Control Circuit");
		addPowertrainCode(651, "دائرة الجهد المرجعي B للحساسات مفتوحة", "Sensor Reference Voltage B Circuit/Open");
		addPowertrainCode(670, "دائرة وحدة التحكم في شمعات التسخين (ديزل)", "Glow Plug Control Module Control Circuit");
		// i stops before 9, so only cylinders 1 to 8 are given glow-plug codes, P0671–P0678.
		for (int i = 1; i < 9; i++) {
			addPowertrainCode(i + 670, TextFormatter.appendInt("دائرة شمعة التسخين — الأسطوانة ", i), "Cylinder " + i + " Glow Plug Circuit");
		}
		addPowertrainCode(685, "دائرة التحكم في ريلاي كهرباء الكمبيوتر مفتوحة", "ECM/PCM Power Relay Control Circuit/Open");
		addPowertrainCode(686, "دائرة ريلاي كهرباء الكمبيوتر: إشارة منخفضة", "ECM/PCM Power Relay Control Circuit Low");
		addPowertrainCode(687, "دائرة ريلاي كهرباء الكمبيوتر: إشارة مرتفعة", "ECM/PCM Power Relay Control Circuit High");
		addPowertrainCode(691, "دائرة مروحة التبريد 1: إشارة منخفضة", "Fan 1 Control Circuit Low");
		addPowertrainCode(692, "دائرة مروحة التبريد 1: إشارة مرتفعة", "Fan 1 Control Circuit High");
		addPowertrainCode(693, "دائرة مروحة التبريد 2: إشارة منخفضة", "Fan 2 Control Circuit Low");
		addPowertrainCode(694, "دائرة مروحة التبريد 2: إشارة مرتفعة", "Fan 2 Control Circuit High");

		// P0700–P0784 : transmission
		addPowertrainCode(700, "خلل في نظام التحكم في ناقل الحركة (يوجد كود في وحدة الفتيس)", "Transmission Control System Malfunction");
		addPowertrainCode(701, "أداء نظام التحكم في ناقل الحركة خارج المدى", "Transmission Control System Range/Performance");
		addPowertrainCode(702, "خلل كهربائي في نظام التحكم في ناقل الحركة", "Transmission Control System Electrical");
		addFiveIndexedCodes(705, "حساس وضع ذراع الفتيس (PRNDL)", "Transmission Range Sensor");
		addFiveIndexedCodes(710, "حساس حرارة زيت الفتيس A", "Transmission Fluid Temperature Sensor A");
		addPowertrainCode(715, "دائرة حساس سرعة الدخل/التوربين A", "Input/Turbine Speed Sensor A Circuit");
		addPowertrainCode(716, "أداء حساس سرعة الدخل/التوربين A خارج المدى", "Input/Turbine Speed Sensor A Circuit Range/Performance");
		addPowertrainCode(717, "لا توجد إشارة من حساس سرعة الدخل/التوربين A", "Input/Turbine Speed Sensor A Circuit No Signal");
		addPowertrainCode(718, "إشارة متقطعة من حساس سرعة الدخل/التوربين A", "Input/Turbine Speed Sensor A Circuit Intermittent");
		addPowertrainCode(720, "دائرة حساس سرعة الخرج", "Output Speed Sensor Circuit");
		addPowertrainCode(721, "أداء حساس سرعة الخرج خارج المدى", "Output Speed Sensor Circuit Range/Performance");
		addPowertrainCode(722, "لا توجد إشارة من حساس سرعة الخرج", "Output Speed Sensor Circuit No Signal");
		addPowertrainCode(723, "إشارة متقطعة من حساس سرعة الخرج", "Output Speed Sensor Circuit Intermittent");
		addPowertrainCode(725, "دائرة إشارة سرعة المحرك لناقل الحركة", "Engine Speed Input Circuit");
		addPowertrainCode(730, "نسبة ترس غير صحيحة", "Incorrect Gear Ratio");
		// Gears 1 to 5 fill P0731–P0735. Reverse takes P0736 just after the loop.
		for (int i = 1; i < 6; i++) {
			addPowertrainCode(i + 730, TextFormatter.appendInt("نسبة غير صحيحة في الترس ", i), "Gear " + i + " Incorrect Ratio");
		}
		addPowertrainCode(736, "نسبة غير صحيحة في ترس الخلفي", "Reverse Incorrect Gear Ratio");
		// Fills P0740–P0744 with the five generic failure types.
		addFailureTypeCodes(740, "قابض محول العزم (Lock-up)", "Torque Converter Clutch Circuit");
		addFailureTypeCodes(745, "صمام التحكم في الضغط A", "Pressure Control Solenoid A");
		// Each pair holds (base, solenoid letter), with the bases five apart to match the
		// five-code blocks that addFailureTypeCodes writes.
		for (Pair pair : ArraysKt.asList(new Pair[]{
				PairUtil.pairOf(750, "A"), PairUtil.pairOf(755, "B"),
				PairUtil.pairOf(760, "C"), PairUtil.pairOf(765, "D"),
				PairUtil.pairOf(770, "E")
		})) {
			int base = ((Number) pair.getFirst()).intValue();
			String letter = (String) pair.getSecond();
			// For example, letter "E" at base 770 gives P0770 "Shift Solenoid E Malfunction"
			// through P0774 "Shift Solenoid E Intermittent". The Arabic prefix is formed by
			// StringConcat.prefix.
			addFailureTypeCodes(base, StringConcat.prefix("صمام التبديل ", letter), "Shift Solenoid " + letter);
		}
		addPowertrainCode(780, "خلل في التبديل بين السرعات", "Shift Malfunction");
		addPowertrainCode(781, "خلل في التبديل من 1 إلى 2", "1-2 Shift Malfunction");
		addPowertrainCode(782, "خلل في التبديل من 2 إلى 3", "2-3 Shift Malfunction");
		addPowertrainCode(783, "خلل في التبديل من 3 إلى 4", "3-4 Shift Malfunction");
		addPowertrainCode(784, "خلل في التبديل من 4 إلى 5", "4-5 Shift Malfunction");

		// P2xxx
		addPowertrainCode(2002, "كفاءة فلتر جزيئات الديزل (DPF) أقل من الحد (بنك 1)", "Diesel Particulate Filter Efficiency Below Threshold (Bank 1)");
		addPowertrainCode(2004, "بوابات مجرى السحب عالقة مفتوحة (بنك 1)", "Intake Manifold Runner Control Stuck Open (Bank 1)");
		addPowertrainCode(2096, "تصحيح الوقود بعد المحول فقير جدًا (بنك 1)", "Post Catalyst Fuel Trim System Too Lean (Bank 1)");
		addPowertrainCode(2097, "تصحيح الوقود بعد المحول غني جدًا (بنك 1)", "Post Catalyst Fuel Trim System Too Rich (Bank 1)");
		addPowertrainCode(2098, "تصحيح الوقود بعد المحول فقير جدًا (بنك 2)", "Post Catalyst Fuel Trim System Too Lean (Bank 2)");
		addPowertrainCode(2099, "تصحيح الوقود بعد المحول غني جدًا (بنك 2)", "Post Catalyst Fuel Trim System Too Rich (Bank 2)");
		addPowertrainCode(2100, "دائرة موتور الخانق الإلكتروني مفتوحة", "Throttle Actuator Control Motor Circuit/Open");
		addPowertrainCode(2101, "أداء دائرة موتور الخانق خارج المدى", "Throttle Actuator Control Motor Circuit Range/Performance");
		addPowertrainCode(2102, "دائرة موتور الخانق: إشارة منخفضة", "Throttle Actuator Control Motor Circuit Low");
		addPowertrainCode(2103, "دائرة موتور الخانق: إشارة مرتفعة", "Throttle Actuator Control Motor Circuit High");
		addPowertrainCode(2104, "نظام الخانق: إجبار على الرالنتي (وضع الطوارئ)", "Throttle Actuator Control System - Forced Idle");
		addPowertrainCode(2105, "نظام الخانق: إجبار على إيقاف المحرك", "Throttle Actuator Control System - Forced Engine Shutdown");
		addPowertrainCode(2106, "نظام الخانق: قدرة محدودة إجباريًا", "Throttle Actuator Control System - Forced Limited Power");
		addPowertrainCode(2110, "نظام الخانق: دورات محدودة إجباريًا", "Throttle Actuator Control System - Forced Limited RPM");
		addPowertrainCode(2111, "الخانق عالق مفتوحًا", "Throttle Actuator Control System - Stuck Open");
		addPowertrainCode(2112, "الخانق عالق مغلقًا", "Throttle Actuator Control System - Stuck Closed");
		addPowertrainCode(2118, "تيار موتور الخانق خارج المدى", "Throttle Actuator Control Motor Current Range/Performance");
		addPowertrainCode(2119, "أداء جسم الخانق خارج المدى", "Throttle Actuator Control Throttle Body Range/Performance");
		addFiveIndexedCodes(2120, "حساس وضع الخانق أو الدواسة D", "Throttle/Pedal Position Sensor/Switch D");
		addFiveIndexedCodes(2125, "حساس وضع الخانق أو الدواسة E", "Throttle/Pedal Position Sensor/Switch E");
		addPowertrainCode(2135, "عدم تطابق جهد حساسي وضع الخانق A وB", "Throttle/Pedal Position Sensor/Switch A/B Voltage Correlation");
		addPowertrainCode(2138, "عدم تطابق جهد حساسي الدواسة D وE", "Throttle/Pedal Position Sensor/Switch D/E Voltage Correlation");
		addPowertrainCode(2177, "الخليط فقير بعيدًا عن الرالنتي (بنك 1)", "System Too Lean Off Idle (Bank 1)");
		addPowertrainCode(2178, "الخليط غني بعيدًا عن الرالنتي (بنك 1)", "System Too Rich Off Idle (Bank 1)");
		addPowertrainCode(2179, "الخليط فقير بعيدًا عن الرالنتي (بنك 2)", "System Too Lean Off Idle (Bank 2)");
		addPowertrainCode(2180, "الخليط غني بعيدًا عن الرالنتي (بنك 2)", "System Too Rich Off Idle (Bank 2)");
		addPowertrainCode(2181, "أداء نظام التبريد غير سليم", "Cooling System Performance");
		addPowertrainCode(2187, "الخليط فقير في الرالنتي (بنك 1)", "System Too Lean at Idle (Bank 1)");
		addPowertrainCode(2188, "الخليط غني في الرالنتي (بنك 1)", "System Too Rich at Idle (Bank 1)");
		addPowertrainCode(2189, "الخليط فقير في الرالنتي (بنك 2)", "System Too Lean at Idle (Bank 2)");
		addPowertrainCode(2190, "الخليط غني في الرالنتي (بنك 2)", "System Too Rich at Idle (Bank 2)");
		addPowertrainCode(2195, "إشارة حساس الأكسجين عالقة على فقير (بنك 1، حساس 1)", "O2 Sensor Signal Stuck Lean (Bank 1 Sensor 1)");
		addPowertrainCode(2196, "إشارة حساس الأكسجين عالقة على غني (بنك 1، حساس 1)", "O2 Sensor Signal Stuck Rich (Bank 1 Sensor 1)");
		addPowertrainCode(2197, "إشارة حساس الأكسجين عالقة على فقير (بنك 2، حساس 1)", "O2 Sensor Signal Stuck Lean (Bank 2 Sensor 1)");
		addPowertrainCode(2198, "إشارة حساس الأكسجين عالقة على غني (بنك 2، حساس 1)", "O2 Sensor Signal Stuck Rich (Bank 2 Sensor 1)");
		addPowertrainCode(2270, "إشارة حساس الأكسجين عالقة على فقير (بنك 1، حساس 2)", "O2 Sensor Signal Stuck Lean (Bank 1 Sensor 2)");
		addPowertrainCode(2271, "إشارة حساس الأكسجين عالقة على غني (بنك 1، حساس 2)", "O2 Sensor Signal Stuck Rich (Bank 1 Sensor 2)");
		addPowertrainCode(2272, "إشارة حساس الأكسجين عالقة على فقير (بنك 2، حساس 2)", "O2 Sensor Signal Stuck Lean (Bank 2 Sensor 2)");
		addPowertrainCode(2273, "إشارة حساس الأكسجين عالقة على غني (بنك 2، حساس 2)", "O2 Sensor Signal Stuck Rich (Bank 2 Sensor 2)");
		addPowertrainCode(2453, "أداء حساس فرق ضغط فلتر الديزل A خارج المدى", "Diesel Particulate Filter Differential Pressure Sensor A Circuit Range/Performance");
		addPowertrainCode(2463, "تراكم السناج في فلتر جزيئات الديزل (DPF)", "Diesel Particulate Filter - Soot Accumulation");
		addPowertrainCode(2610, "أداء مؤقت إيقاف المحرك الداخلي في الكمبيوتر", "ECM/PCM Internal Engine Off Timer Performance");
		// This code contains a letter, so it is registered with a literal upper-case key rather
		// than through addPowertrainCode.
		register("P2A00", "أداء حساس الأكسجين خارج المدى (بنك 1، حساس 1)", "O2 Sensor Circuit Range/Performance (Bank 1 Sensor 1)");

		// U (network / communication) codes
		register("U0001", "خلل في شبكة CAN عالية السرعة", "High Speed CAN Communication Bus");
		register("U0073", "شبكة اتصال وحدات التحكم A متوقفة (Bus Off)", "Control Module Communication Bus A Off");
		register("U0100", "فقدان الاتصال بكمبيوتر المحرك ECM/PCM A", "Lost Communication With ECM/PCM A");
		register("U0101", "فقدان الاتصال بوحدة ناقل الحركة TCM", "Lost Communication With TCM");
		register("U0121", "فقدان الاتصال بوحدة الفرامل ABS", "Lost Communication With Anti-Lock Brake System (ABS) Control Module");
		register("U0140", "فقدان الاتصال بوحدة الهيكل BCM", "Lost Communication With Body Control Module");
		register("U0151", "فقدان الاتصال بوحدة الوسائد الهوائية", "Lost Communication With Restraints Control Module");
		register("U0155", "فقدان الاتصال بوحدة العدادات (التابلوه)", "Lost Communication With Instrument Panel Cluster (IPC) Control Module");
		register("U0164", "فقدان الاتصال بوحدة التكييف HVAC", "Lost Communication With HVAC Control Module");
		register("U0401", "بيانات غير صالحة من كمبيوتر المحرك ECM/PCM A", "Invalid Data Received From ECM/PCM A");
		register("U0402", "بيانات غير صالحة من وحدة ناقل الحركة TCM", "Invalid Data Received From Transmission Control Module");
		register("U0415", "بيانات غير صالحة من وحدة الفرامل ABS", "Invalid Data Received From Anti-Lock Brake System Control Module");
	}

}
