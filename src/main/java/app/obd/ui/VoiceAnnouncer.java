/*
 * Speaks short Arabic or English announcements one at a time through one shared TextToSpeech
 * engine. enqueue adds a text and language pair to a bounded queue and makes sure the engine
 * exists. speakNext takes the head only when nothing is playing and the engine is ready, sets the
 * language and an optional saved voice, and speaks under a new numeric utterance id.
 * onUtteranceFinished clears busy for that id and posts ActionTask2(4) after 1.2 s.
 */
package app.obd.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

import kotlin.Pair;
import kotlin.collections.ArrayDeque;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

public final class VoiceAnnouncer {
    /**
     * onObdDisconnected acts only for values 1 and 2 and sets 3, so a disconnection is announced
     * once until the state changes again.
     */
    public static int obdState;
    public static TextToSpeech tts;
    public static boolean ready;
    public static boolean languageError;
    public static String status = "جاري تجهيز الصوت";
    public static boolean busy;
    public static long utteranceCounter;
    public static Context appContext;
    public static boolean voiceChecked;
    public static final VoiceAnnouncer INSTANCE = new VoiceAnnouncer();
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final ArrayDeque<Pair<String, String>> queue = new ArrayDeque<>();

    public static String getSavedVoice(Context context, String language) {
        String string = VehicleProfiles.getPrefs(context).getString("voice-" + language, "");
        return string != null ? string : "";
    }

    /**
     * Stale ids do nothing: with the counter at 5, a finish or fallback for utterance "4" leaves
     * busy as it is, so an old timer cannot release a newer utterance.
     */
    public static void onUtteranceFinished(String utteranceId) {
        if (Objects.equals(utteranceId, String.valueOf(utteranceCounter)) && busy) {
            busy = false;
            mainHandler.postDelayed(new ActionTask2(4), 1200L);
        }
    }

    public static void speakNext() {
        if (!busy && !queue.isEmpty()) {
            Context context = appContext;
            if (context == null) {
                return;
            }
            // The head is only peeked here; it is removed below once the engine exists and is
            // ready, so until then it waits for a later call.
            Pair<String, String> pair = queue.first();
            String text = pair.getFirst();
            String language = pair.getSecond();
            if (!voiceChecked) {
                String offlineVoice = getSavedVoice(context, language);
                if (offlineVoice.startsWith("offline:")) {
                    StringsKt.substringAfter(offlineVoice, "offline:", offlineVoice);
                }
            }
            TextToSpeech textToSpeech = tts;
            if (textToSpeech != null && ready) {
                voiceChecked = false;
                queue.removeFirst();
                // A negative result means missing or unsupported language data; the text is
                // already dequeued, so it is dropped, busy stays false and only the status reports
                // it.
                if (textToSpeech.setLanguage(new Locale(language)) < 0) {
                    languageError = true;
                    status = "لغة النطق غير مثبتة. حمّل بيانات اللغة العربية أو الإنجليزية من إعدادات الهاتف";
                    return;
                }
                String savedVoice = getSavedVoice(context, language);
                // A saved "system:<name>" entry selects an installed voice by its name
                if (savedVoice.startsWith("system:")) {
                    String wantedName = StringsKt.substringAfter(savedVoice, "system:", savedVoice);
                    // The first voice whose name equals the saved name is used; when none matches
                    // or setVoice throws, the engine keeps its current voice.
                    Iterator it = getVoicesFor(language).iterator();
                    Object candidate;
                    while (true) {
                        if (!it.hasNext()) {
                            candidate = null;
                            break;
                        } else {
                            candidate = it.next();
                            if (Objects.equals(((Voice) candidate).getName(), wantedName)) {
                                break;
                            }
                        }
                    }
                    Voice voice = (Voice) candidate;
                    if (voice != null) {
                        try {
                            textToSpeech.setVoice(voice);
                        } catch (Exception ignored) {
                        }
                    }
                }
                languageError = false;
                busy = true;
                String utteranceId = String.valueOf(++utteranceCounter);
                // Queue mode 1 adds to the engine's own queue and 0 means success; any other
                // result calls onUtteranceFinished at once, which clears busy and posts
                // ActionTask2 as if playback had ended.
                int speak = textToSpeech.speak(text, 1, null, utteranceId);
                if (speak != 0) {
                    onUtteranceFinished(utteranceId);
                } else {
                    // Fallback in case the engine never reports the end of the utterance
                    mainHandler.postDelayed(new SubscriptionTask(utteranceId, 0), 45000L);
                }
                status = speak == 0 ? "تم إرسال رسالة الصوت؛ تأكد من مستوى الصوت وبيانات اللغة في الهاتف" : "تعذر تشغيل النطق؛ راجع محرك الصوت في الهاتف";
            }
        }
    }

    public static void stop() {
        queue.clear();
        busy = false;
        // Removing all callbacks also cancels pending ActionTask2 and SubscriptionTask posts on
        // this handler.
        mainHandler.removeCallbacksAndMessages(null);
        TextToSpeech textToSpeech = tts;
        if (textToSpeech != null) {
            textToSpeech.stop();
        }
    }

    public static void enqueue(Context c, String arabic, String english, String language, boolean connectionMessage) {
        if (connectionMessage) {
            if (!VehicleProfiles.getPrefs(c).getBoolean("connectionVoice", true)) {
                return;
            }
        }
        appContext = c.getApplicationContext();
        // An explicit language picks English only for "en" and Arabic for anything else; null
        // falls back to the saved "english" preference.
        boolean useEnglish = language != null ? language.equals("en") : VehicleProfiles.getPrefs(c).getBoolean("english", false);
        String text = useEnglish ? english : arabic;
        String speechLanguage = useEnglish ? "en" : "ar";
        ArrayDeque<Pair<String, String>> arrayDeque = queue;
        Pair<String, String> pair = new Pair<>(text, speechLanguage);
        // At most 12 pairs wait, and a pair with the same text and language as one already queued
        // is dropped.
        if (arrayDeque.size() < 12 && !arrayDeque.contains(pair)) {
            arrayDeque.addLast(pair);
        }
        String savedVoice = getSavedVoice(c, speechLanguage);
        if (savedVoice.startsWith("offline:")) {
            StringsKt.substringAfter(savedVoice, "offline:", savedVoice);
        }
        init(c, new ServiceFactory(0));
    }

    public static void speakWithFlags(VoiceAnnouncer voiceAnnouncer, Context context, String arabic, String english, int flags) {
        // Only bit 8 is read: 24 has it set, so the disconnect message obeys the connectionVoice
        // setting, while 16 does not.
        boolean connectionMessage = (flags & 8) != 0;
        enqueue(context, arabic, english, null, connectionMessage);
    }

    public static void init(Context context, Function0 action) {
        appContext = context.getApplicationContext();
        if (tts != null) {
            if (ready) {
                action.invoke();
            }
            // If the engine exists but is not ready yet, the action is neither run nor kept.
            return;
        }
        tts = new TextToSpeech(context.getApplicationContext(), new TtsInitListener(action));
    }

    /**
     * Returns installed offline voices for a language code such as "en", sorted with
     * SortKeyComparator(9); no engine, a null voice set or any exception gives an empty list.
     */
    public static List getVoicesFor(String language) {
        Set<String> features;
        try {
            TextToSpeech textToSpeech = tts;
            Set<Voice> voices = textToSpeech != null ? textToSpeech.getVoices() : null;
            if (voices != null) {
                ArrayList arrayList = new ArrayList();
                for (Object obj : voices) {
                    Voice voice = (Voice) obj;
                    // Only offline voices that are actually installed
                    if (Objects.equals(voice.getLocale().getLanguage(), language) && !voice.isNetworkConnectionRequired() && ((features = voice.getFeatures()) == null || !features.contains("notInstalled"))) {
                        arrayList.add(obj);
                    }
                }
                return CollectionsKt.sortedWith(arrayList, new SortKeyComparator(9));
            }
        } catch (Exception ignored) {
        }
        return CollectionsKt.emptyList();
    }

    public final void onObdDisconnected(Context c) {
        int state = obdState;
        if (1 <= state && state < 3) {
            obdState = 3;
            speakWithFlags(this, c, "تم قطع الاتصال بفيشة أو بي دي", "OBD disconnected", 24);
        }
    }

    public final void announceIfIdle(Context c, String arabic, String english) {
        // While an utterance is playing the announcement is skipped, not queued; announce queues
        // it either way.
        if (busy) {
            return;
        }
        speakWithFlags(this, c, arabic, english, 16);
    }

    public final void announce(Context c, String arabic, String english) {
        speakWithFlags(this, c, arabic, english, 16);
    }
}
