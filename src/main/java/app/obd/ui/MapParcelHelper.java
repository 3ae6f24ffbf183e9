package app.obd.ui;

import android.os.Parcel;
import android.window.OnBackInvokedDispatcher;

import org.maplibre.android.geometry.LatLng;
import org.maplibre.android.geometry.LatLngBounds;

public abstract class MapParcelHelper {
    /**
     * readParcelable(ClassLoader, Class) exists only from API 33, so callers must check the SDK
     * level.
     */
    public static Object readLatLng(Parcel in, ClassLoader loader) {
        return in.readParcelable(loader, LatLng.class);
    }

    public static void registerBackCallback(OnBackInvokedDispatcher dispatcher, BackInvokeCallback callback) {
        // Priority 0 is PRIORITY_DEFAULT.
        dispatcher.registerOnBackInvokedCallback(0, callback);
    }

    public static Object readLatLngBounds(Parcel in, ClassLoader loader) {
        return in.readParcelable(loader, LatLngBounds.class);
    }
}
