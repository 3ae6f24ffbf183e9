/*
 * Dispatches one view click to one of four actions picked by actionId at construction: saving a
 * fault-speech preference and re-rendering, writing a health list into the active profile and
 * syncing checkboxes, gauges and the service, opening a map at a fuel entry's coordinates, or
 * closing a held dialog. The boolean flag picks the stored value or list and, for messages, the
 * language. Checked exceptions from the JSON calls leave through rethrow without being wrapped.
 */
package app.obd.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;

import com.meldarel.obd.MainActivity;
import com.meldarel.obd.ObdService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Ref;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A single listener serving several actions chosen by actionId. The payload type depends on the
 * action: 0 takes SharedPreferences, 1 a list, 2 a FuelEntry, and any other id a Ref.ObjectRef.
 */
public final class ActionClickListener3 implements View.OnClickListener {
  public final Object payload;
  public final boolean english;
  public final MainActivity activity;
  public final int actionId;

  public ActionClickListener3(int i, MainActivity mainActivity, Object obj, boolean z) {
    this.actionId = i;
    this.activity = mainActivity;
    this.payload = obj;
    this.english = z;
  }
  public ActionClickListener3(SharedPreferences prefs, boolean z, MainActivity activity) {
    this.actionId = 0;
    this.payload = prefs;
    this.english = z;
    this.activity = activity;
  }
  /**
   * Id 3 has no case of its own, so its clicks take the default branch and close the held dialog.
   */
  public ActionClickListener3(MainActivity activity, boolean z, Ref.ObjectRef holder) {
    this.actionId = 3;
    this.activity = activity;
    this.english = z;
    this.payload = holder;
  }
  @Override // android.view.View.OnClickListener
  public final void onClick(View view) {
    try {
      switch (actionId) {
        // With the flag set, "new" is stored, otherwise "always"; renderPage then redraws with the
        // stored value.
        case 0:
          ((SharedPreferences) payload).edit().putString("faultWatchSpeak", english ? "new" : "always").apply();
          activity.renderPage();
          break;
        case 1:
          JSONObject profile = activity.getActiveProfile();
          // A true flag saves the payload list deduplicated and sorted, so [3, 1, 3] becomes [1,
          // 3]; a false flag saves j1.r.a instead.
          List healthToSave = english ? CollectionsKt.sorted(CollectionsKt.distinct((ArrayList) payload)) : j1.r.a;
          JSONArray healthArray = new JSONArray(healthToSave);
          profile.put("healthEnabled", healthArray);
          activity.saveState();
          // Every checkbox is set to the same flag, so the screen matches the choice just saved.
          for (Map.Entry entry : (Set<Map.Entry>) activity.checkBoxesById.entrySet()) {
            ((CheckBox) entry.getValue()).setChecked(english);
          }
          activity.refreshGaugeViews();
          ObdService service = AppState.service;
          // The profile is pushed to the service only when one is currently held in AppState.
          if (service != null) {
            service.refreshProfile();
          }
          break;
        case 2:
          FuelEntry entry2 = (FuelEntry) payload;
          try {
            Double latitude = entry2.latitude;
            Double longitude = entry2.longitude;
            // For latitude 24.7 and longitude 46.6 this gives geo:24.7,46.6?q=24.7,46.6, with the
            // same point repeated as the query.
            Uri geoUri = Uri.parse("geo:" + latitude + "," + longitude + "?q=" + latitude + "," + longitude);
            Intent mapIntent = new Intent("android.intent.action.VIEW", geoUri);
            activity.startActivity(mapIntent);
          } catch (Exception e) {
            // Reached when starting the view intent throws, for example when no installed app can
            // handle it; a message in the chosen language is shown instead of the exception
            // escaping.
            activity.showMessageDialog(english ? "No maps app" : "لا يوجد تطبيق خرائط");
          }
          break;
        default:
          MainActivity.closeHeldDialog(activity, english, (Ref.ObjectRef) payload);
          break;
      }
    } catch (Throwable thrown) {
      // rethrow throws the original Throwable itself, so this outer throw is never reached; it
      // only lets the method end without a normal return path.
      throw rethrow(thrown);
    }
  }

  // Rethrows checked exceptions (such as JSONException) unchanged from a method that cannot declare them.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
