/*
 * Static state and helpers for offline map regions: a volatile options map, a listener list and a
 * lazily built handler that refresh work is posted to. listRegions starts a region listing whose
 * results reach an OfflineRegionFilter.
 */
package app.obd.ui;

import android.content.Context;
import android.os.Handler;

import com.meldarel.obd.RadarSettingsActivity;

import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import org.json.JSONObject;
import org.maplibre.android.offline.OfflineManager;
import org.maplibre.android.offline.OfflineRegion;

public final class OfflineRegions {

    public static volatile Map options = j1.s_2.a;

    /**
     * CopyOnWriteArrayList lets listeners be iterated while others add or remove them, with no
     * locking.
     */
    public static final CopyOnWriteArrayList<Function0<?>> listeners = new CopyOnWriteArrayList<>();

    // Lazily created main-thread handler.
    public static final i1.d_2 mainHandler = new i1.d_2(new ServiceFactory(4));

    public static final String readRegionId(OfflineRegion region) {
        // The id is stored in the region metadata as UTF-8 JSON. A missing id, or any failure to
        // read or parse the metadata, returns an empty string.
        try {
            return new JSONObject(new String(region.getMetadata(), Charsets.UTF_8)).optString("id");
        } catch (Exception exception) {
            return "";
        }
    }

    public static final void postRefresh() {
        ((Handler) mainHandler.a()).post(new ActionTask2(12));
    }

    public static void listRegions(RadarSettingsActivity owner) {
        // The map library is initialized before OfflineManager is fetched.
        MapInitializer.INSTANCE.initialize(owner);
        OfflineManager.Companion companion = OfflineManager.Companion;
        Context applicationContext = owner.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        companion.getInstance(applicationContext).listOfflineRegions(new OfflineRegionFilter());
    }
}
