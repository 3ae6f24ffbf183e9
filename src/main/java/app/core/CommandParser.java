/*
 * Maps free-form Arabic or English chat text, or a slash command, to at most six AssistantQuery
 * objects naming what the caller should report, and also offers small checks on chat identity,
 * reading freshness and a time window. parseQuery first resolves a known slash command to its
 * English menu title and re-parses that. It then normalizes the text with normalizeArabic and runs
 * two passes: a phrase pass using ObdPidTable.matchesAny and sensor lookups, then a keyword pass
 * using containsAny that runs only when the first pass gave nothing or only sensor queries. Both
 * passes fall back to matching sensor names from the caller's map, and an empty result becomes a
 * single unknown query. containsAny normalizes only its keywords, so the text it is given must
 * already be normalized.
 */
package app.core;

import collections.CollectionHelpers;
import app.obd.ui.AssistantQuery;
import app.obd.ui.BotEntry;
import app.obd.ui.ObdMenu;
import app.obd.ui.ObdPidTable;
import app.obd.ui.ProfileRepository;
import app.obd.ui.Reading;
import app.obd.ui.SensorSpec;
import app.obd.ui.SensorTable;
import app.obd.ui.SortKeyComparator;
import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;
import regex.RegexUtils;
import text.GroupList;
import text.RegexMatch;
import text.StringUtils;
import util.HashUtils;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Only static helpers live here and the class has no fields; the shared state read is the tables
 * in ObdMenu, ObdPidTable, ProfileRepository and SensorTable.
 */
public abstract class CommandParser {

   // Only a numeric id chatting privately with itself as owner and sender, and not a bot, passes.
   public static boolean isAuthorizedPrivateChat(String chatId, String ownerId, String senderId, String chatType, boolean isBot) {
      // The id pattern handed to HashUtils.matches admits 3 to 19 digits with no leading zero, and
      // chatType must be exactly the literal private.
      return HashUtils.matches("[1-9][0-9]{2,18}", "compile(...)", chatId) && chatId.equals(ownerId) && chatId.equals(senderId) && chatType.equals("private")
            && !isBot;
   }

   /**
    * Returns on for a positive value and off for exactly zero. It returns unknown for a negative
    * value, NaN or infinity, a null reading, flag false, a timestamp ahead of the current time, or
    * a reading 15001 ms old or more. For example, a reading stamped 10000 is still fresh at 25000
    * (age 15000) but unknown at 25001.
    */
   public static String getToggleState(Reading reading, boolean flag, long currentTimeMillis) {
      return flag && reading != null && !Double.isInfinite(reading.value) && !Double.isNaN(reading.value) && currentTimeMillis - reading.timestamp >= 0 && currentTimeMillis - reading.timestamp < 15001 ? (reading.value == 0.0 ? "off" : (reading.value > 0.0 ? "on" : "unknown")) : "unknown";
   }

   public static List parseQuery(String str, LinkedHashMap innerMap) {
      List questions = ObdMenu.questions;
      String str2;
      if (StringsKt.startsWith(StringUtils.trim(str).toString(), "/", false)) {
         // "/command@bot args" becomes "command"
         str2 = StringsKt.removePrefix(StringUtils.substringBefore(StringUtils.substringBefore(StringUtils.trim(str).toString(), " "), "@"), "/");
         BotEntry botEntry = null;
         // Linear search of the menu: the first entry whose command matches exactly wins, and case
         // is not folded, so /Help does not match help.
         Iterator it = ObdMenu.questions.iterator();
         while (true) {
            if (!it.hasNext()) {
               break;
            }
            BotEntry next = (BotEntry) it.next();
            if (next.command.equals(str2)) {
               botEntry = next;
               break;
            }
         }
         BotEntry botEntry2 = botEntry;
         // An unknown command leaves str2 null, so the raw text goes on to free-text parsing,
         // where normalizeArabic turns the slash into a space.
         str2 = botEntry2 != null ? botEntry2.titleEn : null;
      } else {
         str2 = null;
      }
      if (str2 != null) {
         // Re-parses the entry's English title as ordinary text, so a menu command yields the same
         // queries as typing its title.
         return parseQuery(str2, innerMap);
      }
      String normalizeArabic = normalizeArabic(str);
      // Period words are tested in the order yesterday, month, week, today. Text naming two
      // periods takes the earlier one in that order, so week vs yesterday gives yesterday, and
      // text with none gives last. Only fuel and trip queries carry this value.
      String str3 = containsAny(normalizeArabic, "امبارح", "امس", "yesterday") ? "yesterday" : containsAny(normalizeArabic, "الشهر", "شهري", "month") ? "month" : containsAny(normalizeArabic, "الاسبوع", "اسبوعي", "week") ? "week" : containsAny(normalizeArabic, "النهارده", "اليوم", "today") ? "today" : "last";
      // Blank text, or text that equals one of these words exactly after normalizing, skips all
      // matching and ends in the help query at the bottom; start followed by anything else is not
      // an exact match.
      if (!StringsKt.isBlank(normalizeArabic) && !ArraysKt.asList(new String[]{"start", "help", "مساعده", "مرحبا", "اهلا", "القائمه"}).contains(normalizeArabic)) {
         // A whole-word action verb plus a target word short-circuits everything into one readonly
         // query, so start engine returns readonly rather than an engine status.
         if (Pattern.compile("(^| )(امسح|احذف|شغل|اطفي|اقفل|افتح|غير|صفر|امحي|clear|delete|start|stop|unlock|lock)( |$)").matcher(normalizeArabic).find() && containsAny(normalizeArabic, "اعطال", "اكواد", "الموتور", "المحرك", "الابواب", "الباب", "التكييف", "الاتصال", "engine", "dtc", "door")) {
            return CollectionsKt.listOf(new AssistantQuery(0, 6, "readonly", null));
         }
         List list = ObdPidTable.pids;
         String normalizeArabic2 = normalizeArabic(normalizeArabic);
         List mutableListOf2;
         // Help, capabilities and the readings page are tried in this order. The first hit becomes
         // the whole first-pass result, so capabilities wins over all readings when both phrases
         // appear.
         if (ObdPidTable.matchesAny(normalizeArabic2, "كل الاوامر", "قائمه الاوامر", "ممكن اسال", "تقدر تعمل", "commands", "what can you")) {
            mutableListOf2 = CollectionsKt.listOf(new AssistantQuery(0, 6, "help", null));
         } else if (ObdPidTable.matchesAny(normalizeArabic2, "قائمه الحساسات", "الحساسات المدعومه", "الحساسات المتاحه", "قدرات السياره", "supported sensors", "capabilities", "sensor list", "قائمة القراءات")) {
            // The number must follow page or صفحه. A missing number, or one too large for an int,
            // falls back to 1, and the result is clamped to 1..32, so page 0 becomes 1 and page 99
            // becomes 32.
            Matcher matcher = Pattern.compile("(?:page|صفحه) ([0-9]+)").matcher(normalizeArabic2);
            RegexMatch match = RegexUtils.find(matcher, 0, normalizeArabic2);
            Integer integer;
            int page;
            if (match != null && (integer = StringsKt.toIntOrNull(match.groupValues().get(1))) != null) {
               page = integer;
            } else {
               page = 1;
            }
            mutableListOf2 = CollectionsKt.listOf(new AssistantQuery(RangesKt.coerceIn(page, 1, 32), 4, "capabilities", null));
         } else if (ObdPidTable.matchesAny(normalizeArabic2, "كل القراءات", "كل الحساسات", "all readings", "all sensors")) {
            // Same page rule as capabilities: default 1, clamped to 1..32.
            Matcher matcher = Pattern.compile("(?:page|صفحه) ([0-9]+)").matcher(normalizeArabic2);
            RegexMatch match = RegexUtils.find(matcher, 0, normalizeArabic2);
            Integer integer;
            int page;
            if (match != null && (integer = StringsKt.toIntOrNull(match.groupValues().get(1))) != null) {
               page = integer;
            } else {
               page = 1;
            }
            mutableListOf2 = CollectionsKt.listOf(new AssistantQuery(RangesKt.coerceIn(page, 1, 32), 4, "readingsPage", null));
         } else {
            ArrayList arrayList = new ArrayList();
            // Custom sensor phrases also end the first pass with one query, before any sensor
            // lookup.
            if (ObdPidTable.matchesAny(normalizeArabic2, "الحساسات الخاصه", "حساسات خاصه", "حساسات السياره", "الحساسات الاضافيه", "custom sensors", "custom pids", "custom car sensors", "custom vehicle sensors")) {
               mutableListOf2 = CollectionsKt.listOf(new AssistantQuery(0, 6, "customSensors", null));
            } else {
               // Picks the first enabled reading whose lowercase key mentions cvt, atf, trans or
               // fluid and that also mentions temp or has unit °C; when no such reading is
               // enabled, nothing is added here.
               if (ObdPidTable.matchesAny(normalizeArabic2, "حراره الفتيس", "حراره القير", "حراره الكير", "حراره ناقل الحركه", "زيت الفتيس", "cvt temp", "transmission temp", "atf temp", "cvt fluid temp")) {
                  Object obj2;
                  Iterator it2 = ProfileRepository.enabledReadings().iterator();
                  while (true) {
                     if (it2.hasNext()) {
                        obj2 = it2.next();
                        SensorSpec sensorSpec = (SensorSpec) obj2;
                        Locale locale = Locale.US;
                        String lowerCase = HashUtils.lowerCase(locale, "US", sensorSpec.key, locale, "toLowerCase(...)");
                        if ((StringsKt.contains(lowerCase, "cvt", false) || StringsKt.contains(lowerCase, "atf", false) || StringsKt.contains(lowerCase, "trans", false) || StringsKt.contains(lowerCase, "fluid", false))
                              && (StringsKt.contains(lowerCase, "temp", false) || Objects.equals(sensorSpec.unit, "°C"))) {
                           break;
                        }
                     } else {
                        obj2 = null;
                        break;
                     }
                  }
                  SensorSpec sensorSpec2 = (SensorSpec) obj2;
                  if (sensorSpec2 != null) {
                     arrayList.add(new AssistantQuery(sensorSpec2.pid, 4, "sensor", null));
                  }
               }
               // Prefers an enabled reading whose key mentions oil and also temp (or has unit °C),
               // and otherwise falls back to the SensorTable entry with pid 92, if one exists.
               if (ObdPidTable.matchesAny(normalizeArabic2, "حراره زيت المحرك", "حراره الزيت", "زيت المحرك", "oil temp", "engine oil temp")) {
                  Object obj3;
                  Iterator it3 = ProfileRepository.enabledReadings().iterator();
                  while (true) {
                     if (it3.hasNext()) {
                        obj3 = it3.next();
                        SensorSpec sensorSpec3 = (SensorSpec) obj3;
                        Locale locale = Locale.US;
                        String lowerCase2 = HashUtils.lowerCase(locale, "US", sensorSpec3.key, locale, "toLowerCase(...)");
                        if (StringsKt.contains(lowerCase2, "oil", false) && (StringsKt.contains(lowerCase2, "temp", false) || Objects.equals(sensorSpec3.unit, "°C"))) {
                           break;
                        }
                     } else {
                        obj3 = null;
                        break;
                     }
                  }
                  SensorSpec sensorSpec4 = (SensorSpec) obj3;
                  SensorSpec sensorSpec5;
                  if (sensorSpec4 == null) {
                     Object obj4;
                     Iterator it4 = SensorTable.sensors.iterator();
                     while (true) {
                        if (it4.hasNext()) {
                           obj4 = it4.next();
                           if (((SensorSpec) obj4).pid == 92) {
                              break;
                           }
                        } else {
                           obj4 = null;
                           break;
                        }
                     }
                     sensorSpec5 = (SensorSpec) obj4;
                  } else {
                     sensorSpec5 = sensorSpec4;
                  }
                  if (sensorSpec5 != null) {
                     arrayList.add(new AssistantQuery(sensorSpec5.pid, 4, "sensor", null));
                  }
               }
               // Each pair is a pid with its alias list. The pid is added once when any normalized
               // alias occurs as a substring, and pairs with an empty list are skipped.
               for (Pair pair : (List<Pair>) ObdPidTable.pids) {
                  int intValue = ((Number) pair.getFirst()).intValue();
                  List list2 = (List) pair.getSecond();
                  if (list2 != null && list2.isEmpty()) {
                     continue;
                  }
                  Iterator it5 = list2.iterator();
                  while (it5.hasNext()) {
                     if (StringsKt.contains(normalizeArabic2, normalizeArabic((String) it5.next()), false)) {
                        HashUtils.addQuery("sensor", intValue, null, 4, arrayList);
                        break;
                     }
                  }
               }
               // The number must directly follow the phrase and be 1 to 8, otherwise 1 is used.
               // The pid is that number plus 19, so oxygen sensor 2 gives 21 and a bare o2 sensor
               // gives 20.
               if (ObdPidTable.matchesAny(normalizeArabic2, "حساس اكسجين", "حساس الاكسجين", "oxygen sensor", "o2 sensor")) {
                  Matcher matcher = Pattern.compile("(?:o2|oxygen sensor|حساس اكسجين|حساس الاكسجين) ([1-8])").matcher(normalizeArabic2);
                  RegexMatch match = RegexUtils.find(matcher, 0, normalizeArabic2);
                  Integer integer;
                  int intOrDefault;
                  if (match != null && (integer = StringsKt.toIntOrNull(match.groupValues().get(1))) != null) {
                     intOrDefault = integer;
                  } else {
                     intOrDefault = 1;
                  }
                  arrayList.add(new AssistantQuery(intOrDefault + 19, 4, "sensor", null));
               }
               if (ObdPidTable.matchesAny(normalizeArabic2, "حراره المحفز", "حراره الكاتاليست", "catalyst temperature")) {
                  HashUtils.addQuery("sensor", 60, null, 4, arrayList);
               }
               // From here each phrase group adds one fixed-kind query independently, so a single
               // message can ask for several reports.
               if (ObdPidTable.matchesAny(normalizeArabic2, "بيانات السياره", "مواصفات السياره", "ملف السياره", "vehicle profile", "car details")) {
                  HashUtils.addQuery("profile", 0, null, 6, arrayList);
               }
               if (ObdPidTable.matchesAny(normalizeArabic2, "جاهزيه الانبعاثات", "جاهزيه الفحص", "لمبه المحرك", "لمبه check", "readiness", "mil status")) {
                  HashUtils.addQuery("readiness", 0, null, 6, arrayList);
               }
               if (ObdPidTable.matchesAny(normalizeArabic2, "وحدات التحكم", "وحده التحكم المختاره", "ecu list", "selected ecu")) {
                  HashUtils.addQuery("ecus", 0, null, 6, arrayList);
               }
               if (ObdPidTable.matchesAny(normalizeArabic2, "فحص الحاله", "الحاله الصحيه", "health check")) {
                  HashUtils.addQuery("health", 0, null, 6, arrayList);
               }
               if (ObdPidTable.matchesAny(normalizeArabic2, "باقي كام كيلو", "امشي كام", "المدي المتوقع", "قيمه الوقود", "fuel range", "fuel value", "remaining range")) {
                  HashUtils.addQuery("range", 0, null, 6, arrayList);
               }
               if (ObdPidTable.matchesAny(normalizeArabic2, "اقصي سرعه", "اعلي سرعه", "متوسط السرعه", "maximum speed", "top speed", "average speed")) {
                  HashUtils.addQuery("tripStats", 0, null, 6, arrayList);
               }
               if (ObdPidTable.matchesAny(normalizeArabic2, "نتائج التسارع", "اختبارات التسارع", "نتائج الكبح", "performance results", "acceleration results")) {
                  HashUtils.addQuery("performance", 0, null, 6, arrayList);
               }
               if (ObdPidTable.matchesAny(normalizeArabic2, "التنبيهات المضبوطه", "حدود التنبيهات", "configured alerts", "alert limits")) {
                  HashUtils.addQuery("alerts", 0, null, 6, arrayList);
               }
               if (ObdPidTable.matchesAny(normalizeArabic2, "حاله gps", "دقه الموقع", "gps status", "location accuracy")) {
                  HashUtils.addQuery("gpsStatus", 0, null, 6, arrayList);
               }
               if (ObdPidTable.matchesAny(normalizeArabic2, "اصدار التطبيق", "نسخه البرنامج", "app version")) {
                  HashUtils.addQuery("version", 0, null, 6, arrayList);
               }
               // Because of the else-if, last refuel takes precedence over the refuel list, and at
               // most one of the two is added.
               if (ObdPidTable.matchesAny(normalizeArabic2, "اخر تفويله", "اخر تموين", "اخر بنزين", "last refuel", "last fill")) {
                  HashUtils.addQuery("refuel", 0, null, 6, arrayList);
               } else if (ObdPidTable.matchesAny(normalizeArabic2, "التفويلات", "اخر التفويلات", "سجل التموين", "recent refuels", "refuels")) {
                  HashUtils.addQuery("refuels", 0, null, 6, arrayList);
               }
               if (ObdPidTable.matchesAny(normalizeArabic2, "سجل الاعطال", "الفحوصات السابقه", "fault history")) {
                  HashUtils.addQuery("faultHistory", 0, null, 6, arrayList);
               }
               if (ObdPidTable.matchesAny(normalizeArabic2, "الفحص الدوري", "فحص دوري", "نطق الاعطال", "periodic fault", "fault check", "fault watch")) {
                  HashUtils.addQuery("faultWatch", 0, null, 6, arrayList);
               }
               if (ObdPidTable.matchesAny(normalizeArabic2, "رادار", "كاميرا السرعه", "كاميرات", "radar", "speed camera")) {
                  HashUtils.addQuery("radar", 0, null, 6, arrayList);
               }
               if (ObdPidTable.matchesAny(normalizeArabic2, "تجديد الرخص", "الرخصه", "رخصه السياره", "licence", "license renewal")) {
                  HashUtils.addQuery("renewals", 0, null, 6, arrayList);
               }
               if (ObdPidTable.matchesAny(normalizeArabic2, "تسجيل المسار", "حاله التتبع", "تتبع الرحلات", "route recording", "trip tracking")) {
                  HashUtils.addQuery("routeStatus", 0, null, 6, arrayList);
               }
               if (ObdPidTable.matchesAny(normalizeArabic2, "معايره الفحص", "معايره فحص الحاله", "health calibration")) {
                  HashUtils.addQuery("calibration", 0, null, 6, arrayList);
               }
               if (ObdPidTable.matchesAny(normalizeArabic2, "الملف التلقائي", "automatic profile", "auto profile")) {
                  HashUtils.addQuery("autoProfile", 0, null, 6, arrayList);
               }
               // Runs only when nothing above matched. Entries are tried in SortKeyComparator(0)
               // order, and the first name that appears in the text wins. Names shorter than 5
               // characters after normalizing never match.
               if (arrayList.isEmpty()) {
                  Object obj5;
                  Iterator it6 = CollectionsKt.sortedWith(innerMap.entrySet(), new SortKeyComparator(0)).iterator();
                  while (true) {
                     if (it6.hasNext()) {
                        obj5 = it6.next();
                        Map.Entry entry = (Map.Entry) obj5;
                        if (normalizeArabic((String) entry.getValue()).length() >= 5 && StringsKt.contains(normalizeArabic2, normalizeArabic((String) entry.getValue()), false)) {
                           break;
                        }
                     } else {
                        obj5 = null;
                        break;
                     }
                  }
                  Map.Entry entry2 = (Map.Entry) obj5;
                  if (entry2 != null) {
                     // The map key becomes the pid of the sensor query.
                     arrayList.add(new AssistantQuery(((Number) entry2.getKey()).intValue(), 4, "sensor", null));
                  }
               }
               // distinct keeps the first of each equal query, and take caps the list at six, so
               // matches beyond the sixth are dropped.
               mutableListOf2 = CollectionsKt.take(CollectionsKt.distinct(arrayList), 6);
            }
         }
         // If any first-pass query is not a sensor query, that list is returned unchanged. The
         // keyword pass below runs only for an empty list or one made only of sensor queries, and
         // it adds to a copy of that list.
         if (!mutableListOf2.isEmpty()) {
            Iterator it7 = mutableListOf2.iterator();
            while (it7.hasNext()) {
               if (!((AssistantQuery) it7.next()).kind.equals("sensor")) {
                  return mutableListOf2;
               }
            }
         }
         ArrayList mutableList = CollectionHelpers.toMutableList(mutableListOf2);
         // Runs on the singly normalized text and accepts one or two hex digits, with an optional
         // 0x, as a separate word. pid 0x0c gives 12, while pid 20 gives 32 and is dropped by the
         // check below, as is pid 0.
         Matcher pidMatcher = Pattern.compile("(?:^| )pid (?:0x)?([0-9a-f]{1,2})(?: |$)").matcher(normalizeArabic);
         RegexMatch pidMatch = RegexUtils.find(pidMatcher, 0, normalizeArabic);
         if (pidMatch != null) {
            String hex = pidMatch.groupValues().get(1);
            if (hex != null) {
               Number d = StringsKt.toIntOrNull(hex, 16);
               if (d != null) {
                  int intValue2 = d.intValue();
                  // PIDs that are multiples of 0x20 only report supported-PID bitmaps
                  if (1 > intValue2 || intValue2 >= 256 || intValue2 % 32 == 0) {
                     d = null;
                  }
                  if (d != null) {
                     HashUtils.addQuery("sensor", d.intValue(), null, 4, mutableList);
                  }
               }
            }
         }
         // containsAny matches substrings, not whole words, so from here on short keywords such as
         // gps or temp also hit inside longer words.
         if (containsAny(normalizeArabic, "فين", "اين", "مكان السياره", "مكان العربيه", "الموقع", "موقع", "location", "where", "gps")) {
            HashUtils.addQuery("location", 0, null, 6, mutableList);
         }
         if (containsAny(normalizeArabic, "شغال", "يعمل المحرك", "المحرك يعمل", "مقفول", "طافي", "مطفا", "داير", "حاله المحرك", "حاله الموتور", "engine", "running")) {
            HashUtils.addQuery("engine", 0, null, 6, mutableList);
         }
         // Only the first matching temperature branch is taken, most specific first. Oil
         // temperature gives 92, intake temp gives 15 rather than the generic 5, and a
         // transmission phrase adds an unsupported query instead of a pid.
         if (containsAny(normalizeArabic, "زيت المحرك", "زيت الموتور", "engine oil", "oil temperature")) {
            HashUtils.addQuery("sensor", 92, null, 4, mutableList);
         } else if (containsAny(normalizeArabic, "حراره الفتيس", "حراره ناقل", "transmission temperature", "gearbox temp")) {
            HashUtils.addQuery("unsupported", 0, null, 6, mutableList);
         } else if (containsAny(normalizeArabic, "حراره هواء", "حراره السحب", "intake temp", "iat")) {
            HashUtils.addQuery("sensor", 15, null, 4, mutableList);
         } else if (containsAny(normalizeArabic, "حراره الجو", "ambient temp")) {
            HashUtils.addQuery("sensor", 70, null, 4, mutableList);
         } else if (containsAny(normalizeArabic, "حراره", "سخونه", "coolant", "temperature", "temp")) {
            HashUtils.addQuery("sensor", 5, null, 4, mutableList);
         }
         if (containsAny(normalizeArabic, "شحن", "بطاريه", "فولت", "دينامو", "battery", "voltage", "volt")) {
            HashUtils.addQuery("sensor", 66, null, 4, mutableList);
         }
         if (containsAny(normalizeArabic, "سرعه", "speed")) {
            HashUtils.addQuery("sensor", 13, null, 4, mutableList);
         }
         if (containsAny(normalizeArabic, "rpm", "دورات", "لفات")) {
            HashUtils.addQuery("sensor", 12, null, 4, mutableList);
         }
         if (containsAny(normalizeArabic, "مده تشغيل", "وقت تشغيل", "runtime", "running time")) {
            HashUtils.addQuery("sensor", 31, null, 4, mutableList);
         }
         if (containsAny(normalizeArabic, "العداد", "عداد", "كيلومتر الحالي", "كيلو متر الحالي", "odometer", "mileage")) {
            HashUtils.addQuery("odometer", 0, null, 6, mutableList);
         }
         // Fuel is added only when the first pass produced no sensor queries. Unlike most kinds,
         // it carries the period chosen earlier, so fuel cost this week gets period week.
         if (mutableListOf2.isEmpty() && containsAny(normalizeArabic, "بنزين", "وقود", "استهلاك", "تكلفه", "مصاريف", "fuel", "consumption", "cost")) {
            HashUtils.addQuery("fuel", 0, str3, 2, mutableList);
         }
         if (containsAny(normalizeArabic, "صيانه", "صيانات", "فلاتر", "تغيير الزيت", "تغيير الكاوتش", "maintenance", "service due")) {
            HashUtils.addQuery("maintenance", 0, null, 6, mutableList);
         }
         if (containsAny(normalizeArabic, "اعطال", "اكواد", "لمبه العطل", "fault", "dtc", "codes")) {
            HashUtils.addQuery("faults", 0, null, 6, mutableList);
         }
         if (containsAny(normalizeArabic, "كل الحساسات", "الحساسات المتاحه", "كل القراءات", "all readings", "sensors")) {
            HashUtils.addQuery("sensors", 0, null, 6, mutableList);
         }
         // رحل works as a stem, so any word containing it matches. Current-trip words choose
         // currentTrip, otherwise trips is used, and both carry the period.
         if (containsAny(normalizeArabic, "رحل", "trip")) {
            mutableList.add(new AssistantQuery(0, 2, containsAny(normalizeArabic, "الحاليه", "الجاريه", "دلوقتي", "current", "active") ? "currentTrip" : "trips", str3));
         }
         if (containsAny(normalizeArabic, "متصل", "الاتصال", "الفيشه", "connection", "adapter")) {
            HashUtils.addQuery("connection", 0, null, 6, mutableList);
         }
         // The listed summary phrases always add a summary, but report alone counts only when
         // nothing has been added yet.
         if (containsAny(normalizeArabic, "تقرير شامل", "حاله السياره", "حاله العربيه", "فحص الحاله", "تقرير السياره", "عامله ايه", "اخبار السياره", "وضع السياره", "summary", "health", "status")
               || mutableList.isEmpty() && containsAny(normalizeArabic, "تقرير", "report")) {
            HashUtils.addQuery("summary", 0, null, 6, mutableList);
         }
         // This is a second name fallback, using SortKeyComparator(1) order and the same 5-character
         // minimum. It runs only when the keyword pass also added nothing.
         if (mutableList.isEmpty()) {
            Object obj6;
            Iterator it8 = CollectionsKt.sortedWith(innerMap.entrySet(), new SortKeyComparator(1)).iterator();
            while (true) {
               if (it8.hasNext()) {
                  obj6 = it8.next();
                  String value = (String) ((Map.Entry) obj6).getValue();
                  if (normalizeArabic(value).length() >= 5 && StringsKt.contains(normalizeArabic, normalizeArabic(value), false)) {
                     break;
                  }
               } else {
                  obj6 = null;
                  break;
               }
            }
            Map.Entry entry4 = (Map.Entry) obj6;
            if (entry4 != null) {
               mutableList.add(new AssistantQuery(((Number) entry4.getKey()).intValue(), 4, "sensor", null));
            }
         }
         List distinct2 = CollectionsKt.take(CollectionsKt.distinct(mutableList), 6);
         // An empty final list becomes a single unknown query, so the caller always receives at
         // least one entry.
         return distinct2.isEmpty() ? CollectionsKt.listOf(new AssistantQuery(0, 6, "unknown", null)) : distinct2;
      }
      // Reached only for blank text or an exact greeting word.
      return CollectionsKt.listOf(new AssistantQuery(0, 6, "help", null));
   }

   /**
    * True when any keyword is non-blank after normalizeArabic and occurs as a substring of str.
    * str itself is not normalized here, and an empty keyword list gives false. Example: normalized
    * text oil temperature matches keyword Temp, because the keyword is lowercased to temp.
    */
   public static final boolean containsAny(String str, String... strArr) {
      boolean z = false;
      for (String keyword : strArr) {
         String normalizeArabic = normalizeArabic(keyword);
         if (!StringsKt.isBlank(normalizeArabic) && StringsKt.contains(str, normalizeArabic, false)) {
            z = true;
            break;
         }
      }
      return z;
   }

   /**
    * True when the first argument is no more than 1000 below the second, and the third minus the
    * first lies between -30000 and 600000 inclusive. With a third argument of 1,000,000, the first
    * passes that second test from 400,000 up to 1,030,000, and 399,999 fails.
    */
   public static boolean isWithinWindow(long j, long j2, long j3) {
      return j >= j2 - 1000 && j3 - j >= -30000L && j3 - j < 600001L;
   }

   /**
    * Produces a lowercase, single-space-separated string in which only a-z, digits and the basic
    * Arabic letter block survive. Any input beyond 1000 characters is dropped before every other
    * step.
    */
   public static String normalizeArabic(String str) {
      String take = StringsKt.take(str, 1000);
      ArrayList arrayList = new ArrayList(take.length());
      for (char c2 : take.toCharArray()) {
         // Arabic-Indic digits become ASCII digits
         char i2 = c2 >= 1632 && c2 < 1642 ? (char) (c2 - 1584) : c2;
         arrayList.add(Character.valueOf(i2));
      }
      // NFKC runs after the digit mapping and before lowercasing, so compatibility forms such as
      // full-width Latin and Arabic presentation forms reach the later steps as base letters.
      String it = Normalizer.normalize(CollectionHelpers.joinToString(arrayList, "", null, null, null, 62), Normalizer.Form.NFKC);
      Locale locale = Locale.ROOT;
      String lowerCase = HashUtils.lowerCase(locale, "ROOT", it, locale, "toLowerCase(...)");
      // These marks are removed before the letter filter below. Tatweel lies inside the kept
      // Arabic range and would survive that filter, and the other marks lie outside it and would
      // become spaces that split words.
      String noMarks = Pattern.compile("[\\u064B-\\u065F\\u0670\u0640]").matcher(lowerCase).replaceAll("");
      // Alef with hamza above, hamza below or madda folds to bare alef, alef maqsura becomes ya,
      // and ta marbuta becomes ha. This way حرارة and حراره compare equal, as the keyword lists
      // expect.
      String k = StringsKt.replace(noMarks, (char) 1571, (char) 1575, false);
      String k2 = StringsKt.replace(k, (char) 1573, (char) 1575, false);
      String k3 = StringsKt.replace(k2, (char) 1570, (char) 1575, false);
      String k4 = StringsKt.replace(k3, (char) 1609, (char) 1610, false);
      String k5 = StringsKt.replace(k4, (char) 1577, (char) 1607, false);
      // Each run of any other character, including punctuation and accented Latin letters, becomes
      // one space; for example, Oil-Temp?! ends up as oil temp after trimming.
      String replace = Pattern.compile("[^a-z0-9\\u0621-\\u064A]+").matcher(k5).replaceAll(" ");
      String trimmed = StringUtils.trim(replace).toString();
      return Pattern.compile("\\s+").matcher(trimmed).replaceAll(" ");
   }
}
