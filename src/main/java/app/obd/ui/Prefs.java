/*
 * Stores and reads vehicle profiles, which are kept as one JSON array string under the
 * "vehicleProfiles" preference. It also turns a profile's JSON into gauge configurations,
 * home-screen gauge lists and health limits. Most reads parse the stored string on every call. The
 * exception is getVehicleProfile, which keeps an id-to-JSON map in the shared cache holder and
 * rebuilds it only when the stored string differs from the one the map was built from.
 * applyToProfile writes the whole array back, which changes that string and so makes the next
 * lookup rebuild. The parsing methods take a profile object and fill every missing or invalid
 * field with a default.
 */
package app.obd.ui;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import org.json.JSONArray;
import org.json.JSONObject;

import app.dispatch.TypedHolder;

/**
 * All members are static, so instances carry no state of their own.
 */
public class Prefs {

     // Parsed profiles keyed by id, together with the raw JSON they were parsed from
     public static final TypedHolder cache;

     static {
          TypedHolder holder = new TypedHolder(4, false);
          holder.secondary = j1.s_2.a;
          cache = holder;
     }

     /**
      * Mode 0 opens the "autolink" file privately to the app. Every read and write in this class
      * goes through this one file, so the keys used here share a single namespace.
      */
     public static SharedPreferences getPrefs(Context c) {
          Intrinsics.checkNotNullParameter(c, "c");
          return c.getSharedPreferences("autolink", 0);
     }

     /**
      * A missing key falls back to "[]" and gives an empty array. A stored string that is not a
      * JSON array also ends in a fresh empty array instead of an exception, so callers can always
      * iterate the result.
      */
     public static JSONArray getVehicleProfiles(Context c) {
          Intrinsics.checkNotNullParameter(c, "c");
          try {
               return new JSONArray(getPrefs(c).getString("vehicleProfiles", "[]"));
          } catch (Exception e) {
               return new JSONArray();
          }
     }

     /**
      * Parses a new JSONObject from the cached string on every call, so a caller editing the
      * result touches neither the cache nor the stored preferences; changes have to go through
      * applyToProfile. Returns null when no profile has the given id.
      */
     public static JSONObject getVehicleProfile(Context c, String id) {
          try {
               Intrinsics.checkNotNullParameter(c, "c");
               Intrinsics.checkNotNullParameter(id, "id");
               TypedHolder holder = cache;
               String value = getPrefs(c).getString("vehicleProfiles", "[]");
               // Guarding against null keeps the cache comparison below working on a real string.
               if (value == null) value = "[]";
               JSONObject profile;
               // The lock is held across the comparison, the rebuild and the lookup. Without it,
               // another thread could read a map that belongs to a different stored string than
               // the one primary records.
               synchronized (holder) {
                    // Rebuild the id -> profile map only when the stored JSON changed
                    if (!Intrinsics.areEqual((String) holder.primary, value)) {
                         Object fallbackResult;
                         try {
                              fallbackResult = new JSONArray(value);
                         } catch (Throwable e) {
                              fallbackResult = new i1.b_2(e);
                         }
                         JSONArray jsonArray = (JSONArray) (i1.c.a(fallbackResult) != null ? new JSONArray()
                                   : fallbackResult);
                         // Only entries that are JSON objects are collected; numbers, strings or
                         // nulls in the array are skipped without error.
                         ArrayList list = new ArrayList();

                         y1.b_2 range = x0.u0_2.m(0, jsonArray.length());
                         Iterator intRangeIt = range.iterator();
                         while (((y1.c) intRangeIt).c) {
                              JSONObject profileObj = jsonArray.optJSONObject(((y1.c) intRangeIt).a());
                              if (profileObj != null) {
                                   list.add(profileObj);
                              }
                         }

                         // Sizes the map from the profile count with the Kotlin helper, then
                         // raises it to at least 16. Three profiles give 5, which becomes 16,
                         // while twenty profiles give 27, which stays.
                         int mapCapacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(list, 10));
                         if (mapCapacity < 16) mapCapacity = 16;

                         Map cacheKey = new LinkedHashMap(mapCapacity);

                         for (Iterator profileIt = list.iterator();
                                 profileIt.hasNext();
                         ) {
                              JSONObject profileJsonObj = (JSONObject) profileIt.next();
                              String profileIdentifier = profileJsonObj.optString("id");
                              String profileJsonString = profileJsonObj.toString();
                              // A profile without an "id" is stored under the empty string. When
                              // two profiles share an id, the later one overwrites the earlier, so
                              // lookups see the last one in array order.
                              cacheKey.put(profileIdentifier, profileJsonString);
                         }

                         // The new map is installed before primary records the string it came
                         // from. Both assignments happen under the lock, so readers see them
                         // together.
                         holder.secondary = cacheKey;
                         holder.primary = value;
                    }

                    String profileJson = (String) ((Map) holder.secondary).get(id);
                    profile = profileJson != null ? new JSONObject(profileJson) : null;
               }
               return profile;
          } catch (Throwable t) {
               throw sneakyThrow(t);
          }
     }

     public static JSONObject getActiveProfile(Context c) {
          // When no profile is active, the lookup runs with the empty id. That matches a profile
          // stored without an "id" key if one exists, and returns null otherwise.
          String activeId = getPrefs(c).getString("activeProfile", "");
          if (activeId == null) {
               activeId = "";
          }
          return getVehicleProfile(c, activeId);
     }

     /**
      * Every profile whose id equals the given one is passed to transform in turn, not only the
      * first. The objects are edited in place inside the array that is then written back.
      */
     public static void applyToProfile(Context c, String id, u1.l_2 transform) {
          try {
               Intrinsics.checkNotNullParameter(c, "c");
               Intrinsics.checkNotNullParameter(id, "id");
               JSONArray profiles = getVehicleProfiles(c);

               for (int i = 0; i < profiles.length(); i++) {
                    // An element that is not a JSON object makes getJSONObject throw, which ends
                    // the whole update before anything is written.
                    if (Intrinsics.areEqual(profiles.getJSONObject(i).optString("id"), id)) {
                         JSONObject profile = profiles.getJSONObject(i);
                         Intrinsics.checkNotNullExpressionValue(profile, "getJSONObject(...)");
                         transform.b(profile);
                    }
               }

               // The array is written back even when no id matched, and apply() stores it
               // asynchronously. Whenever a profile changed, the new string differs from the
               // cached one, so the next getVehicleProfile rebuilds its map.
               getPrefs(c).edit().putString("vehicleProfiles", profiles.toString()).apply();
          } catch (Throwable t) {
               throw sneakyThrow(t);
          }
     }

     /**
      * Builds the gauge list from three sources in a fixed order: every dashboard's gauges, then
      * home tiles not already present, then legacy home gauges. Each entry gets the same defaults:
      * sounds "fall" and "rise", a repeat of 30, and null for a blank title or ECU. Alarm bounds
      * stay null when their key is absent instead of becoming zero.
      */
     public static ArrayList parseGauges(JSONObject p) {
          try {
               Intrinsics.checkNotNullParameter(p, "p");
               ArrayList list = new ArrayList();
               JSONArray dashboards = p.optJSONArray("dashboards");
               if (dashboards == null) {
                    dashboards = new JSONArray();
               }

               int dashboardCount = dashboards.length();
               for (int i = 0; i < dashboardCount; i++) {
                    // getJSONObject throws when a dashboards entry is not an object, and the
                    // exception leaves through sneakyThrow. A dashboard without a "gauges" array
                    // is simply skipped.
                    JSONArray gauges = dashboards.getJSONObject(i).optJSONArray("gauges");
                    if (gauges == null) {
                         continue;
                    }
                    int gaugeCount = gauges.length();
                    for (int j = 0; j < gaugeCount; j++) {
                         JSONObject gauge = gauges.getJSONObject(j);
                         int pid = gauge.optInt("pid");
                         // Skip non-positive PIDs and the supported-PID bitmap PIDs (multiples of 32 below 256)
                         if ((1 > pid || pid >= 256 || pid % 32 != 0) && pid > 0) {
                              boolean alarmEnabled = gauge.optBoolean("alarmEnabled");
                              Double alarmLow = gauge.has("alarmLow") ? Double.valueOf(gauge.optDouble("alarmLow"))
                                        : null;
                              Double alarmHigh = gauge.has("alarmHigh") ? Double.valueOf(gauge.optDouble("alarmHigh"))
                                        : null;
                              String lowSound = gauge.optString("lowSound", "fall");
                              Intrinsics.checkNotNullExpressionValue(lowSound, "optString(...)");
                              String highSound = gauge.optString("highSound", "rise");
                              Intrinsics.checkNotNullExpressionValue(highSound, "optString(...)");
                              int repeat = gauge.optInt("repeat", 30);
                              // A gauge without an "id" is named by its dashboard and gauge
                              // indexes, so the third gauge of the second dashboard becomes "1:2".
                              // Such ids change whenever gauges are reordered.
                              String gaugeId = gauge.optString("id", i + ":" + j);
                              Intrinsics.checkNotNullExpressionValue(gaugeId, "optString(...)");
                              String title = gauge.optString("title");
                              if (StringsKt.isBlank(title)) {
                                   title = null;
                              }
                              String ecu = gauge.optString("ecu");
                              if (StringsKt.isBlank(ecu)) {
                                   ecu = null;
                              }
                              boolean spokenAlert = gauge.optBoolean("spokenAlert");
                              list.add(new GaugeConfig(pid, 0, 0, null, null, 0, title, 0, 0, alarmEnabled, alarmLow,
                                        alarmHigh, lowSound, highSound, repeat, gaugeId, false, false, ecu, spokenAlert,
                                        0, 2556350));
                         }
                    }
               }

               JSONArray homeTiles = p.optJSONArray("homeTiles");
               if (homeTiles != null) {
                    int tileCount = homeTiles.length();
                    for (int i = 0; i < tileCount; i++) {
                         // Unlike the dashboard loop, tiles that are not objects are skipped here
                         // instead of throwing.
                         JSONObject tile = homeTiles.optJSONObject(i);
                         if (tile == null) {
                              continue;
                         }
                         int pid = tile.optInt("pid");
                         if ((1 > pid || pid >= 256 || pid % 32 != 0) && pid > 0) {
                              String ecu = tile.optString("ecu");
                              if (StringsKt.isBlank(ecu)) {
                                   ecu = null;
                              }

                              // A tile already covered by a dashboard gauge is not added again
                              boolean duplicate = false;
                              // The check covers everything added so far, including earlier tiles,
                              // so of two tiles with the same pid and ECU only the first is added.
                              // A null ECU matches only another null ECU.
                              for (Object item : list) {
                                   GaugeConfig existing = (GaugeConfig) item;
                                   if (existing.pid == pid && Intrinsics.areEqual(existing.ecu, ecu)) {
                                        duplicate = true;
                                        break;
                                   }
                              }
                              if (duplicate) {
                                   continue;
                              }

                              boolean alarmEnabled = tile.optBoolean("alarmEnabled");
                              Double alarmLow = tile.has("alarmLow") ? Double.valueOf(tile.optDouble("alarmLow")) : null;
                              Double alarmHigh = tile.has("alarmHigh") ? Double.valueOf(tile.optDouble("alarmHigh"))
                                        : null;
                              String lowSound = tile.optString("lowSound", "fall");
                              Intrinsics.checkNotNullExpressionValue(lowSound, "optString(...)");
                              String highSound = tile.optString("highSound", "rise");
                              Intrinsics.checkNotNullExpressionValue(highSound, "optString(...)");
                              int repeat = tile.optInt("repeat", 30);
                              // The default id is "tile:" plus the tile's index, for example
                              // "tile:4". The index also counts tiles that were skipped.
                              String tileId = tile.optString("id", "tile:" + i);
                              Intrinsics.checkNotNullExpressionValue(tileId, "optString(...)");
                              String title = tile.optString("title");
                              if (StringsKt.isBlank(title)) {
                                   title = null;
                              }
                              boolean spokenAlert = tile.optBoolean("spokenAlert");
                              list.add(new GaugeConfig(pid, 0, 0, null, null, 0, title, 0, 0, alarmEnabled, alarmLow,
                                        alarmHigh, lowSound, highSound, repeat, tileId, false, false, ecu, spokenAlert, 0,
                                        2556350));
                         }
                    }
               }

               // Legacy home gauges are only read when the profile has no home gauge id list
               JSONArray homeGauges;
               // Only the presence of the key matters here: an existing "homeGaugeIds", even an
               // empty one, turns the legacy list off.
               if (p.has("homeGaugeIds")) {
                    homeGauges = null;
               } else {
                    homeGauges = p.optJSONArray("homeGauges");
               }

               // Legacy gauges are not compared against earlier entries, so one that repeats a
               // dashboard gauge's pid and ECU appears twice.
               if (homeGauges != null) {
                    int homeCount = homeGauges.length();
                    for (int i = 0; i < homeCount; i++) {
                         JSONObject gauge = homeGauges.getJSONObject(i);
                         int pid = gauge.optInt("pid");
                         if ((1 > pid || pid >= 256 || pid % 32 != 0) && pid > 0) {
                              boolean alarmEnabled = gauge.optBoolean("alarmEnabled");
                              Double alarmLow = gauge.has("alarmLow") ? Double.valueOf(gauge.optDouble("alarmLow"))
                                        : null;
                              Double alarmHigh = gauge.has("alarmHigh") ? Double.valueOf(gauge.optDouble("alarmHigh"))
                                        : null;
                              String lowSound = gauge.optString("lowSound", "fall");
                              Intrinsics.checkNotNullExpressionValue(lowSound, "optString(...)");
                              String highSound = gauge.optString("highSound", "rise");
                              Intrinsics.checkNotNullExpressionValue(highSound, "optString(...)");
                              int repeat = gauge.optInt("repeat", 30);
                              // The default id is "home:" plus the index, for example "home:0".
                              String gaugeId = gauge.optString("id", "home:" + i);
                              Intrinsics.checkNotNullExpressionValue(gaugeId, "optString(...)");
                              String title = gauge.optString("title");
                              if (StringsKt.isBlank(title)) {
                                   title = null;
                              }
                              String ecu = gauge.optString("ecu");
                              if (StringsKt.isBlank(ecu)) {
                                   ecu = null;
                              }
                              boolean spokenAlert = gauge.optBoolean("spokenAlert");
                              list.add(new GaugeConfig(pid, 0, 0, null, null, 0, title, 0, 0, alarmEnabled, alarmLow,
                                        alarmHigh, lowSound, highSound, repeat, gaugeId, false, false, ecu, spokenAlert,
                                        0, 2556350));
                         }
                    }
               }

               return list;
          } catch (Throwable t) {
               throw sneakyThrow(t);
          }
     }

     /**
      * Returns the legacy "homeGauges" array unchanged when the profile has no "homeGaugeIds"
      * list, or an empty array if that is missing too. Otherwise the ids are resolved against the
      * gauges of all dashboards.
      */
     public static JSONArray getHomeGauges(JSONObject profile) {
          JSONArray homeGaugeIds = profile.optJSONArray("homeGaugeIds");
          if (homeGaugeIds == null) {
               JSONArray homeGauges = profile.optJSONArray("homeGauges");
               return homeGauges == null ? new JSONArray() : homeGauges;
          }

          JSONArray dashboards = profile.optJSONArray("dashboards");
          if (dashboards == null) {
               return new JSONArray();
          }

          // All dashboards are flattened into one list in order, so for a repeated gauge id the
          // gauge on the earliest dashboard wins. Entries that are not objects are skipped.
          ArrayList allGauges = new ArrayList();
          int dashboardCount = dashboards.length();
          for (int i = 0; i < dashboardCount; i++) {
               JSONObject dashboard = dashboards.optJSONObject(i);
               if (dashboard != null) {
                    JSONArray gauges = dashboard.optJSONArray("gauges");
                    if (gauges != null) {
                         int gaugeCount = gauges.length();
                         for (int j = 0; j < gaugeCount; j++) {
                              JSONObject gauge = gauges.optJSONObject(j);
                              if (gauge != null) {
                                   allGauges.add(gauge);
                              }
                         }
                    }
               }
          }

          // The home screen shows the gauges of the first three ids
          JSONArray result = new JSONArray();
          // An id with no matching gauge is dropped without a placeholder, so ids ["a","x","b"]
          // with no gauge "x" give two gauges. Ids beyond the third are never looked at, and a
          // repeated id yields the same object twice.
          for (int i = 0; i < 3 && i < homeGaugeIds.length(); i++) {
               JSONObject match = null;
               for (Object item : allGauges) {
                    if (Intrinsics.areEqual(((JSONObject) item).optString("id"), homeGaugeIds.optString(i))) {
                         match = (JSONObject) item;
                         break;
                    }
               }
               if (match != null) {
                    result.put(match);
               }
          }
          return result;
     }

     /**
      * Uses the profile's own "healthLimits" object when present, otherwise the global
      * "healthLimits" preference. If neither exists, or the stored string does not parse, the
      * no-argument HealthLimits is returned and none of the checks below run. Either argument may
      * be null.
      */
     public static HealthLimits getHealthLimits(Context c, JSONObject profile) {
          JSONObject limits;
          if (profile == null || (limits = profile.optJSONObject("healthLimits")) == null) {
               // Fall back to the globally stored limits
               if (c != null) {
                    try {
                         String stored = getPrefs(c).getString("healthLimits", null);
                         if (stored != null) {
                              limits = new JSONObject(stored);
                         } else {
                              limits = null;
                         }
                    } catch (Exception e) {
                         limits = null;
                    }
               } else {
                    limits = null;
               }
               if (limits == null) {
                    return new HealthLimits();
               }
          }

          // Keys of "customBounds" must parse as integers and map to objects. Missing bounds
          // default to 0 and 100, and a pair whose max is not above its min is dropped. For
          // {"12":{"max":8000},"5":{"min":50,"max":10},"x":{}}, only 12 survives, as (0.0,
          // 8000.0).
          Map customBounds = new LinkedHashMap();
          JSONObject bounds = limits.optJSONObject("customBounds");
          if (bounds != null) {
               Iterator<String> keys = bounds.keys();
               Intrinsics.checkNotNullExpressionValue(keys, "keys(...)");
               while (keys.hasNext()) {
                    String key = keys.next();
                    Intrinsics.checkNotNull(key);
                    Integer pid = StringsKt.toIntOrNull(key);
                    JSONObject range = bounds.optJSONObject(key);
                    if (pid != null && range != null) {
                         double min = range.optDouble("min", 0.0);
                         double max = range.optDouble("max", 100.0);
                         if (max > min) {
                              customBounds.put(pid, new Pair(Double.valueOf(min), Double.valueOf(max)));
                         }
                    }
               }
          }

          // Each limit is used only when finite and within its range, otherwise a default is derived
          double raw = limits.optDouble("warm", 80.0);
          // Each later value is checked against the one already accepted before it, so the order
          // of these statements matters. For example, a stored warm of 90 is kept. A coolantOkay
          // of 85 then fails raw >= warm and becomes max(95, 110) = 110, and a coolantCritical of
          // 105 fails raw > 110 and becomes 120.
          double warm = !Double.isInfinite(raw) && !Double.isNaN(raw) && 40.0 <= raw && raw <= 100.0 ? raw : 80.0;

          raw = limits.optDouble("coolantOkay", 110.0);
          double coolantOkay = !Double.isInfinite(raw) && !Double.isNaN(raw) && raw >= warm && raw <= 140.0 ? raw
                    : Math.max(warm + 5.0, 110.0);

          raw = limits.optDouble("coolantCritical", 120.0);
          double coolantCritical = !Double.isInfinite(raw) && !Double.isNaN(raw) && raw > coolantOkay && raw <= 150.0
                    ? raw : coolantOkay + 10.0;

          raw = limits.optDouble("voltsCriticalLow", 11.5);
          // voltsCriticalLow must lie strictly between 0 and 14, or it resets to 11.5.
          double voltsCriticalLow = !Double.isInfinite(raw) && !Double.isNaN(raw) && raw > 0.0 && raw < 14.0 ? raw
                    : 11.5;

          raw = limits.optDouble("voltsLow", 12.4);
          // With voltsCriticalLow at 12.2, a stored voltsLow of 12.0 is rejected and replaced by
          // max(12.7, 12.4) = 12.7, which keeps the low threshold above the critical one.
          double voltsLow = !Double.isInfinite(raw) && !Double.isNaN(raw) && raw > voltsCriticalLow && raw < 16.0 ? raw
                    : Math.max(voltsCriticalLow + 0.5, 12.4);

          raw = limits.optDouble("voltsHigh", 15.3);
          double voltsHigh = !Double.isInfinite(raw) && !Double.isNaN(raw) && raw > voltsLow && raw <= 18.0 ? raw
                    : Math.max(voltsLow + 1.0, 15.3);

          raw = limits.optDouble("voltsCriticalHigh", 16.0);
          // This fallback is one volt above voltsHigh, so the default voltsHigh of 15.3 gives 16.3
          // here.
          double voltsCriticalHigh = !Double.isInfinite(raw) && !Double.isNaN(raw) && raw > voltsHigh && raw <= 30.0
                    ? raw : voltsHigh + 1.0;

          raw = limits.optDouble("idleCriticalLow", 350.0);
          double idleCriticalLow = !Double.isInfinite(raw) && !Double.isNaN(raw) && raw >= 0.0 && raw < 1000.0 ? raw
                    : 350.0;

          raw = limits.optDouble("idleLow", 500.0);
          // For example, an idleCriticalLow of 600 is kept, a stored idleLow of 550 then fails and
          // becomes max(700, 500) = 700, and the default idleHigh of 1100 still passes above it.
          double idleLow = !Double.isInfinite(raw) && !Double.isNaN(raw) && raw > idleCriticalLow && raw < 2000.0 ? raw
                    : Math.max(idleCriticalLow + 100.0, 500.0);

          raw = limits.optDouble("idleHigh", 1100.0);
          double idleHigh = !Double.isInfinite(raw) && !Double.isNaN(raw) && raw > idleLow && raw <= 3000.0 ? raw
                    : Math.max(idleLow + 200.0, 1100.0);

          raw = limits.optDouble("idleCriticalHigh", 1700.0);
          double idleCriticalHigh = !Double.isInfinite(raw) && !Double.isNaN(raw) && raw > idleHigh && raw <= 8000.0
                    ? raw : idleHigh + 500.0;

          raw = limits.optDouble("trimOkay", 10.0);
          double trimOkay = !Double.isInfinite(raw) && !Double.isNaN(raw) && 1.0 <= raw && raw <= 40.0 ? raw : 10.0;

          raw = limits.optDouble("trimCritical", 25.0);
          double trimCritical = !Double.isInfinite(raw) && !Double.isNaN(raw) && raw > trimOkay && raw <= 100.0 ? raw
                    : trimOkay + 15.0;

          raw = limits.optDouble("oilWarm", 80.0);
          double oilWarm = !Double.isInfinite(raw) && !Double.isNaN(raw) && 40.0 <= raw && raw <= 100.0 ? raw : 80.0;

          raw = limits.optDouble("oilOkay", 120.0);
          double oilOkay = !Double.isInfinite(raw) && !Double.isNaN(raw) && raw >= oilWarm && raw <= 140.0 ? raw
                    : Math.max(oilWarm + 5.0, 120.0);

          raw = limits.optDouble("oilCritical", 135.0);
          double oilCritical = !Double.isInfinite(raw) && !Double.isNaN(raw) && raw > oilOkay && raw <= 150.0 ? raw
                    : oilOkay + 10.0;

          raw = limits.optDouble("transWarm", 60.0);
          double transWarm = !Double.isInfinite(raw) && !Double.isNaN(raw) && 30.0 <= raw && raw <= 90.0 ? raw : 60.0;

          raw = limits.optDouble("transOkay", 100.0);
          double transOkay = !Double.isInfinite(raw) && !Double.isNaN(raw) && raw >= transWarm && raw <= 140.0 ? raw
                    : Math.max(transWarm + 5.0, 100.0);

          raw = limits.optDouble("transCritical", 115.0);
          double transCritical = !Double.isInfinite(raw) && !Double.isNaN(raw) && raw > transOkay && raw <= 150.0 ? raw
                    : transOkay + 15.0;

          raw = limits.optDouble("iatOkay", 65.0);
          double iatOkay = !Double.isInfinite(raw) && !Double.isNaN(raw) && 20.0 <= raw && raw <= 90.0 ? raw : 65.0;

          raw = limits.optDouble("iatCritical", 85.0);
          double iatCritical = !Double.isInfinite(raw) && !Double.isNaN(raw) && raw > iatOkay && raw <= 120.0 ? raw
                    : iatOkay + 15.0;

          raw = limits.optDouble("mapLow", 20.0);
          double mapLow = !Double.isInfinite(raw) && !Double.isNaN(raw) && 10.0 <= raw && raw <= 60.0 ? raw : 20.0;

          raw = limits.optDouble("mapHigh", 55.0);
          double mapHigh = !Double.isInfinite(raw) && !Double.isNaN(raw) && raw > mapLow && raw <= 100.0 ? raw
                    : Math.max(mapLow + 10.0, 55.0);

          raw = limits.optDouble("mapCritical", 105.0);
          double mapCritical = !Double.isInfinite(raw) && !Double.isNaN(raw) && raw > mapHigh && raw <= 150.0 ? raw
                    : mapHigh + 40.0;

          raw = limits.optDouble("mafLow", 1.0);
          double mafLow = !Double.isInfinite(raw) && !Double.isNaN(raw) && 0.5 <= raw && raw <= 10.0 ? raw : 1.0;

          raw = limits.optDouble("mafHigh", 10.0);
          // Unlike most fallbacks, this one is not floored at its default: a mafLow of 1.0 with a
          // stored mafHigh of 0.8 gives 5.5, not 10.
          double mafHigh = !Double.isInfinite(raw) && !Double.isNaN(raw) && raw > mafLow && raw <= 50.0 ? raw
                    : mafLow + 4.5;

          raw = limits.optDouble("socCriticalLow", 10.0);
          double socCriticalLow = !Double.isInfinite(raw) && !Double.isNaN(raw) && 0.0 <= raw && raw <= 40.0 ? raw
                    : 10.0;

          raw = limits.optDouble("socLow", 20.0);
          double socLow = !Double.isInfinite(raw) && !Double.isNaN(raw) && raw > socCriticalLow && raw < 80.0 ? raw
                    : socCriticalLow + 10.0;

          raw = limits.optDouble("socHigh", 90.0);
          // socLow is always below 80, because a stored value must be and its fallback is at most
          // 50, so the fixed fallback of 90 stays above it.
          double socHigh = !Double.isInfinite(raw) && !Double.isNaN(raw) && raw > socLow && raw <= 100.0 ? raw : 90.0;

          // The constructor takes the volts values in the order low, high, critical low, critical
          // high, and the idle and soc values also differ from the order they are computed in.
          // Match arguments by name when editing this call.
          return new HealthLimits(warm, coolantOkay, coolantCritical, voltsLow, voltsHigh, voltsCriticalLow,
                    voltsCriticalHigh, idleLow, idleHigh, idleCriticalLow, idleCriticalHigh, trimOkay, trimCritical,
                    oilWarm, oilOkay, oilCritical, transWarm, transOkay, transCritical, iatOkay, iatCritical, mapLow,
                    mapHigh, mapCritical, mafLow, mafHigh, socLow, socCriticalLow, socHigh, customBounds);
     }

     // Rethrows a checked exception without declaring it
     @SuppressWarnings("unchecked")
     private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
          // Callers write "throw sneakyThrow(t)" so the compiler sees a throw statement; the
          // method itself never returns normally.
          throw (T) thrown;
     }
}
