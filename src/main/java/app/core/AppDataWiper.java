/*
 * Erases the app's stored connection data. It stops the assistant, disables the trip report sender
 * and empties its queue, then removes the keystore alias and the trip-delivery-secrets preferences
 * while holding AssistantHelper.secretsLock. Last it clears the telegram-assistant and
 * TripReportSender preferences, and shows a long toast only when the locked step reports failure.
 */
package app.core;

import android.content.Context;
import android.widget.Toast;

import java.security.KeyStore;

import app.obd.ui.AssistantHelper;
import app.obd.ui.Translator;
import app.obd.ui.TripReportSender;
import kotlin.jvm.internal.Intrinsics;

public abstract class AppDataWiper {
	public static final void wipeStoredData(Context context) {
		Intrinsics.checkNotNullParameter(context, "c");
		AssistantHelper.stopAssistant(context);
		TripReportSender tripReportSender = TripReportSender.INSTANCE;
		tripReportSender.setEnabled(context, false);
		tripReportSender.clearQueue(context);
		int erased;
		// While this lock is held, other code that synchronizes on secretsLock cannot run between
		// the key deletion and the secrets wipe.
		synchronized (AssistantHelper.secretsLock) {
			Object result;
			try {
				// A keystore failure is captured as a failure (i1.b_2), not thrown, so the
				// preferences are still cleared.
				KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
				result = keyStore;
				// The AndroidKeyStore provider has to be loaded, here with a null parameter,
				// before entries can be deleted.
				keyStore.load(null);
				keyStore.deleteEntry("AutoLinkTripTelegram");
			} catch (Throwable e) {
				result = new i1.b_2(e);
			}
			boolean keyStoreFailed = result instanceof i1.b_2;
			// commit() runs synchronously and returns whether the write succeeded, and that result
			// feeds the outcome below; mode 0 is MODE_PRIVATE.
			boolean committed = context.getSharedPreferences("trip-delivery-secrets", 0).edit().clear().commit();
			// Failure is reported only when neither the key nor the stored secrets could be removed.
			erased = keyStoreFailed && !committed ? 0 : 1;
		}
		// These two wipes use apply(), so they finish in the background and their success is not
		// checked.
		context.getSharedPreferences("telegram-assistant", 0).edit().clear().apply();
		TripReportSender.prefs(context).edit().clear().apply();
		if (erased == 0) {
			// Duration 1 is LENGTH_LONG; the English text is shown when
			// Translator.translationEnabled is true, otherwise the escaped text.
			Toast.makeText(context,
					Translator.translationEnabled ? "Could not erase the connection; check storage and retry"
					: "\u062a\u0639\u0630\u0631 \u062d\u0630\u0641 \u0628\u064a\u0627\u0646\u0627\u062a \u0627\u0644\u0631\u0628\u0637\u061b \u0631\u0627\u062c\u0639 \u0627\u0644\u0645\u0633\u0627\u062d\u0629 \u0648\u062d\u0627\u0648\u0644 \u0645\u062c\u062f\u062f\u064b\u0627",
					1).show();
		}
	}
}
