/*
 * Checks whether the activity's text-to-speech engine can speak Arabic and English, then stores a
 * language-to-boolean map in activity.obj, clears activity.checking and rebuilds the UI. It
 * returns without changes when requestId differs from activity.generation or the activity is
 * finishing or destroyed. On any attempt other than 0, or with no engine, both languages are
 * reported false without querying.
 */
package app.obd.ui;

import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;

import com.meldarel.obd.SetupActivity;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

public final class TtsVoiceCheck implements Runnable {

    public final int requestId;

    public final SetupActivity activity;

    public final int attempt;

    public TtsVoiceCheck(int requestId, SetupActivity activity, int attempt) {
        this.requestId = requestId;
        this.activity = activity;
        this.attempt = attempt;
    }

    @Override
    public final void run() {
        // Only the run whose requestId equals the current generation proceeds; any other returns
        // before touching the activity.
        if (this.requestId != this.activity.generation) return;
        if (this.activity.isFinishing()) return;
        if (this.activity.isDestroyed()) return;

        TextToSpeech tts = this.activity.tts;
        Map<String, Boolean> status;

        if (this.attempt != 0 || tts == null) {
            Pair[] pairsArr = new Pair[2];
            Boolean unavailable = Boolean.FALSE;
            pairsArr[0] = new Pair("ar", unavailable);
            pairsArr[1] = new Pair("en", unavailable);
            status = MapsKt.mapOf(pairsArr);
        } else {
            Iterable languages = CollectionsKt.listOf(new String[]{"ar", "en"});
            int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(languages, 10));
            // Sizes the map from the two-language list, with a floor of 16.
            status = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
            for (Object obj : languages) {
                String language = (String) obj;
                boolean ok = false;
                try {
                    Locale locale = new Locale(language);
                    // A negative result means the language is unsupported or its data is missing,
                    // and 0 or above counts as available.
                    int avail = tts.isLanguageAvailable(locale);

                    Set<Voice> localVoices = tts.getVoices();
                    boolean present = false;
                    if (localVoices != null && !localVoices.isEmpty()) {
                        for (Voice v : localVoices) {
                            // Matches by language code only, so any regional variant counts as
                            // present.
                            if (Intrinsics.areEqual(v.getLocale().getLanguage(), language)) {
                                present = true;
                                break;
                            }
                        }
                    }

                    // Only a matching voice that works offline sets installed. avail 0 with only
                    // network voices listed gives false, while avail 0 with no voices listed gives
                    // true.
                    boolean installed = false;
                    if (localVoices != null && !localVoices.isEmpty()) {
                        Iterator<Voice> it = localVoices.iterator();
                        while (it.hasNext()) {
                            Voice v = it.next();
                            if (Intrinsics.areEqual(v.getLocale().getLanguage(), language)
                                    && !v.isNetworkConnectionRequired()) {
                                Set<String> features = v.getFeatures();
                                if (features == null || !features.contains("notInstalled")) {
                                    installed = true;
                                    break;
                                }
                            }
                        }
                    }

                    // usable when the engine supports the language and, if it lists voices for it, one works offline
                    ok = (avail >= 0 && (!present || installed));
                } catch (Exception e) {
                    // An exception from the engine marks only this language false, and the loop
                    // goes on to the next.
                    ok = false;
                }
                status.put(language, ok);
            }
        }

        // rebuildUi runs last so it sees the new map and the cleared checking flag.
        this.activity.obj = status;
        this.activity.checking = false;
        this.activity.rebuildUi();
    }
}
