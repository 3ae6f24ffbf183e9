/*
 * A Runnable whose kind chooses the work done with its token. Kinds 0, 1 and 2 all report a
 * finished utterance to VoiceAnnouncer. Any other kind posts a logout request for the token as
 * session, together with this device's id.
 */
package app.obd.ui;

import android.app.Application;

import kotlin.jvm.internal.Intrinsics;
import org.json.JSONObject;

public final class SubscriptionTask implements Runnable {
    public final int kind;
    public final String token;

    public SubscriptionTask(String token, int kind) {
        this.kind = kind;
        this.token = token;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String session = this.token;
        // Kinds 0, 1 and 2 run the same call.
        switch (this.kind) {
            case 0:
                VoiceAnnouncer voiceAnnouncer = VoiceAnnouncer.INSTANCE;
                VoiceAnnouncer.onUtteranceFinished(session);
                return;
            case 1:
                VoiceAnnouncer voiceAnnouncer2 = VoiceAnnouncer.INSTANCE;
                VoiceAnnouncer.onUtteranceFinished(session);
                return;
            case 2:
                VoiceAnnouncer voiceAnnouncer3 = VoiceAnnouncer.INSTANCE;
                VoiceAnnouncer.onUtteranceFinished(session);
                return;
            default:
                // A null token makes the logout kind do nothing.
                if (session != null) {
                    try {
                        int flags = LicenseApi.DEFAULT_FLAGS;
                        SubscriptionManager subscriptionManager = SubscriptionManager.INSTANCE;
                        Application application = SubscriptionManager.app;
                        // An uninitialised SubscriptionManager.app throws here. The catch below
                        // swallows that error along with any request failure, so no logout is sent
                        // and nothing is reported.
                        if (application == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("app");
                            throw null;
                        }
                        String deviceId = SubscriptionManager.getDeviceId(application);
                        Intrinsics.checkNotNullParameter(deviceId, "device");
                        JSONObject put = new JSONObject().put("session", session).put("device", deviceId);
                        Intrinsics.checkNotNullExpressionValue(put, "put(...)");
                        // The request body has exactly two keys, session and device.
                        LicenseApi.postRequest("subscriptions/logout", put);
                        return;
                    } catch (Exception ignored) {
                        return;
                    }
                }
                return;
        }
    }
}
