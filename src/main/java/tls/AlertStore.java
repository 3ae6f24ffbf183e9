package tls;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;

/** Foreground start of the background support-message receiver on Android 14 and later. */
public final class AlertStore {
    private AlertStore() {
    }

    /** Starts service in the foreground as a data-sync service (its manifest type) with notification 7313. */
    public static void postForegroundNotification(Service service, Notification notification) {
        service.startForeground(7313, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
    }
}
