/*
 * Runs one of four jobs in b(), with the job chosen by kind. Kind 0 takes downloaded voice bytes
 * and builds a MediaPlayer for a VoicePlayerView. Kind 1 records a CustomSupportSpec key in a
 * preferences JSON object. Kind 2 passes session events to an ObdService. Any other kind sets or
 * clears an Integer under "standardLinks". index is a load generation in kind 0, a JSON key in
 * kind 1 and the other kinds, and a value forwarded to the service's tasks in kind 2.
 */
package app.obd.ui;

import android.media.MediaPlayer;
import android.os.Handler;

import app.update.UpdateTask;

import com.meldarel.obd.ObdService;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

import kotlin.Unit;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;
import org.json.JSONArray;
import org.json.JSONObject;

public final class ResultCallback implements u1.l_2 {
    public final int kind;
    public final int index;
    public final Object payload;

    public ResultCallback(int index, Object payload, int kind) {
        this.kind = kind;
        this.index = index;
        this.payload = payload;
    }

    /**
     * Same fields as the other constructor with the int and Object swapped, which lets both
     * signatures exist side by side.
     */
    public ResultCallback(Object payload, int index, int kind) {
        this.kind = kind;
        this.payload = payload;
        this.index = index;
    }

    /** A session's event goes the same way as b(), kind 2 forwarding it to the service. */
    public final void emit(BaseState event) {
        b(event);
    }

    @Override
    public final java.lang.Object b(java.lang.Object data) {
        try {
            switch (this.kind) {
                case 0: {
                    byte[] bytes = (byte[]) data;
                    VoicePlayerView view = (VoicePlayerView) this.payload;
                    // Bytes from an older request, after another tap raised view.generation, or
                    // for a view no longer attached are ignored, so a late reply cannot replace
                    // the current player.
                    if (this.index == view.generation && view.isAttachedToWindow()) {
                        if (bytes == null) {
                            view.showError();
                        } else {
                            Object outcome;
                            try {
                                // The bytes go to a temp file in the cache directory because the
                                // player is given a file path. The file and player are stored on
                                // the view so a later click can pause or resume this same player.
                                File createTempFile = File.createTempFile("chat-audio-", ".media", view.getContext().getCacheDir());
                                view.tempFile = createTempFile;
                                FilesKt.writeBytes(createTempFile, bytes);
                                MediaPlayer player = new MediaPlayer();
                                view.player = player;
                                player.setAudioAttributes(view.audioAttributes);
                                player.setDataSource(createTempFile.getAbsolutePath());
                                int generation = this.index;
                                // The prepared listener gets the same generation; prepareAsync
                                // returns at once and the listener is called once preparation
                                // finishes.
                                player.setOnPreparedListener(new PlayerPreparedListener(generation, view));
                                player.setOnCompletionListener(new CompletionHandler(1, view));
                                player.setOnErrorListener(new MediaErrorListener(view, 0));
                                player.prepareAsync();
                                outcome = Unit.INSTANCE;
                            } catch (Throwable th2) {
                                outcome = new i1.b_2(th2);
                            }
                            if (i1.c.a(outcome) != null) {
                                view.showError();
                            }
                        }
                    }
                    return Unit.INSTANCE;
                }
                case 1: {
                    JSONObject prefs = (JSONObject) data;
                    JSONObject stored = prefs.optJSONObject("customRejected");
                    // Missing objects are created on the fly, giving a layout such as
                    // {"customRejected":{"7":["key"]}} for index 7.
                    JSONObject customRejected = stored == null ? new JSONObject() : stored;
                    String str = String.valueOf(this.index);
                    JSONArray storedList = customRejected.optJSONArray(str);
                    JSONArray list = storedList == null ? new JSONArray() : storedList;
                    y1.b_2 intRange = x0.u0_2.m(0, list.length());
                    boolean alreadyRejected = false;
                    if (!(intRange instanceof Collection) || !((Collection) intRange).isEmpty()) {
                        Iterator iterator2 = intRange.iterator();
                        while (iterator2.hasNext()) {
                            int position = ((y1.c) iterator2).a();
                            if (Intrinsics.areEqual(list.optString(position), ((CustomSupportSpec) this.payload).key)) {
                                alreadyRejected = true;
                            }
                        }
                    }
                    // A key already in the list is not added again, so repeated rejections leave
                    // one entry.
                    if (!alreadyRejected) {
                        list.put(((CustomSupportSpec) this.payload).key);
                    }
                    // The object is stored back into prefs because it may have been newly created
                    // above and not yet attached.
                    prefs.put("customRejected", customRejected.put(str, list));
                    return Unit.INSTANCE;
                }
                case 2: {
                    BaseState event = (BaseState) data;
                    int generation2 = AppState.stopCount;
                    ObdService service = (ObdService) this.payload;
                    if (event instanceof LogMessage) {
                        // Keep at most 100 pending entries and schedule a single flush.
                        ConcurrentLinkedQueue pending = service.pendingTasks;
                        pending.add((LogMessage) event);
                        // Oldest entries are dropped first; the 101st pending entry pushes out the
                        // head.
                        while (pending.size() > 100) {
                            pending.poll();
                        }
                        // Only the call that moves running from false to true posts the 250 ms
                        // DeferredTask, so a burst of log events leads to one delayed task rather
                        // than one per event.
                        if (service.running.compareAndSet(false, true)) {
                            service.mainHandler.postDelayed(new DeferredTask(service, this.index, 1), 250L);
                        }
                    } else {
                        Handler handler = service.mainHandler;
                        // Each other event is posted as its own UpdateTask on the main thread.
                        handler.post(new UpdateTask(this.index, service, event));
                    }
                    return Unit.INSTANCE;
                }
            }
            JSONObject prefs = (JSONObject) data;
            JSONObject standardLinks = prefs.optJSONObject("standardLinks");
            // The links object is attached to prefs before editing, so changes made to it end up
            // in prefs.
            if (standardLinks == null) {
                standardLinks = new JSONObject();
                prefs.put("standardLinks", standardLinks);
            }
            JSONObject links = standardLinks;
            Integer out = (Integer) this.payload;
            String key = String.valueOf(this.index);
            // A null payload removes the entry; for example, index 3 with payload 5 stores "3":5
            // under standardLinks.
            if (out == null) {
                links.remove(key);
            } else {
                links.put(key, out.intValue());
            }
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            // sneakyThrow never returns normally; the throw only satisfies the compiler's need for
            // a return path.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked JSON exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
