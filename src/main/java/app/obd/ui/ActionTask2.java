/*
 * Runs one of fifteen fixed branches, chosen by kind, when posted to a thread or handler: alert
 * and overlay control, voice playback, calling listener collections held by other classes, and
 * subscription-driven work. The task keeps no state of its own and only reads shared static fields
 * of AlertManager, SubscriptionManager and the listener holders. Branches that read
 * SubscriptionManager.app need that field set first. Kind 9 chains into kind 11 by posting a new
 * task to the main handler instead of running it inline.
 */
package app.obd.ui;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.meldarel.obd.AutoLinkWidget;
import com.meldarel.obd.AutoWifiService;
import com.meldarel.obd.DemoAlertService;
import com.meldarel.obd.ObdService;
import com.meldarel.obd.RadarService;
import com.meldarel.obd.RouteRecorder;
import com.meldarel.obd.SingleGaugeWidget;

import app.core.GaugeWidgetHelper;
import app.core.SubscriptionNotifier;
import app.core.WidgetRenderer;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ActionTask2 implements Runnable {
    /**
     * Selects the branch in run(): 0 to 13 have their own cases, and any other value, negative
     * ones included, runs the default DraftStore listeners.
     */
    public final int kind;

    public ActionTask2(int i) {
        this.kind = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                OverlayAlert.dismissOverlay();
                return;
            case 1:
                AlertManager.showNextAlert();
                return;
            // Kinds 2 and 3 behave the same; both dismiss the active alert.
            case 2:
                AlertManager.dismissActive();
                return;
            case 3:
                AlertManager.dismissActive();
                return;
            case 4:
                VoiceAnnouncer voiceAnnouncer = VoiceAnnouncer.INSTANCE;
                VoiceAnnouncer.speakNext();
                return;
            case 5:
                // Each listener runs inside its own try, so a throwing listener is skipped and the
                // rest still run; in kind 6 the first throw ends the loop and leaves run().
                for (Function0 job : MapDownloader.listeners) {
                    try {
                        job.invoke();
                    } catch (Throwable unused) {
                    }
                }
                return;
            case 6:
                // There is no try here, so an exception from one listener stops the remaining ones
                // and reaches whatever runs this task.
                for (Function0 job2 : SubscriptionManager.listeners) {
                    job2.invoke();
                }
                return;
            case 7:
                SubscriptionManager subscriptionManager = SubscriptionManager.INSTANCE;
                // Nothing happens unless the subscription is active.
                if (SubscriptionManager.isActive()) {
                    CopyOnWriteArraySet copyOnWriteArraySet = SubscriptionManager.observers;
                    // The loop runs over a copied list and the set is cleared afterwards, so each
                    // registered observer is called once and then dropped; one added while the
                    // loop runs is removed by clear() without being called.
                    Iterator it = CollectionsKt.toList(copyOnWriteArraySet).iterator();
                    while (it.hasNext()) {
                        ((Function0) it.next()).invoke();
                    }
                    copyOnWriteArraySet.clear();
                    int defaultValue = AutoLinkWidget.DEFAULT_VALUE;
                    Application application = SubscriptionManager.app;
                    // If app is unset, this throws UninitializedPropertyAccessException instead of
                    // skipping the widget refresh.
                    if (application != null) {
                        WidgetRenderer.updateAllWidgets(application);
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("app");
                    throw null;
                }
                return;
            case 8:
                try {
                    // Only Exception is caught, so a failed check is dropped silently while an
                    // Error still escapes.
                    SubscriptionManager.INSTANCE.runPeriodicCheck();
                    return;
                } catch (Exception unused2) {
                    return;
                }
            case 9:
                // Kind 9 does no work itself; it queues kind 11 on SubscriptionManager's main
                // handler, so the assistant start and the expiry notice run on that handler's
                // thread.
                SubscriptionManager.mainHandler.post(new ActionTask2(11));
                return;
            case 10:
                // Shutdown path: the five services stop in this order, then AlertManager is reset
                // and the overlay removed, and only then are both widget kinds redrawn. Each step
                // reads SubscriptionManager.app again, and a null at any step throws
                // UninitializedPropertyAccessException, which leaves the later services running.
                Context context = SubscriptionManager.app;
                if (context != null) {
                    Application application2 = SubscriptionManager.app;
                    if (application2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("app");
                        throw null;
                    }
                    context.stopService(new Intent(application2, ObdService.class));
                    Context context2 = SubscriptionManager.app;
                    if (context2 != null) {
                        Application application3 = SubscriptionManager.app;
                        if (application3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("app");
                            throw null;
                        }
                        context2.stopService(new Intent(application3, DemoAlertService.class));
                        Context context3 = SubscriptionManager.app;
                        if (context3 != null) {
                            Application application4 = SubscriptionManager.app;
                            if (application4 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("app");
                                throw null;
                            }
                            context3.stopService(new Intent(application4, AutoWifiService.class));
                            Context context4 = SubscriptionManager.app;
                            if (context4 != null) {
                                Application application5 = SubscriptionManager.app;
                                if (application5 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("app");
                                    throw null;
                                }
                                context4.stopService(new Intent(application5, RouteRecorder.class));
                                Context context5 = SubscriptionManager.app;
                                if (context5 != null) {
                                    Application application6 = SubscriptionManager.app;
                                    if (application6 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("app");
                                        throw null;
                                    }
                                    context5.stopService(new Intent(application6, RadarService.class));
                                    AlertManager.reset();
                                    OverlayAlert.dismissOverlay();
                                    int defaultValue2 = AutoLinkWidget.DEFAULT_VALUE;
                                    Application application7 = SubscriptionManager.app;
                                    if (application7 != null) {
                                        WidgetRenderer.updateAllWidgets(application7);
                                        LinkedHashMap linkedHashMap = SingleGaugeWidget.pinnedWidgets;
                                        Application application8 = SubscriptionManager.app;
                                        if (application8 != null) {
                                            GaugeWidgetHelper.updateWidgets(application8);
                                            return;
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("app");
                                            throw null;
                                        }
                                    }
                                    Intrinsics.throwUninitializedPropertyAccessException("app");
                                    throw null;
                                }
                                Intrinsics.throwUninitializedPropertyAccessException("app");
                                throw null;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("app");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("app");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("app");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("app");
                throw null;
            case 11:
                // The try covers the whole case, including the unset-app throws, because
                // UninitializedPropertyAccessException is a RuntimeException. An unset app
                // therefore ends this task silently and sends no notice.
                try {
                    SubscriptionManager subscriptionManager2 = SubscriptionManager.INSTANCE;
                    if (SubscriptionManager.isActive()) {
                        Application application9 = SubscriptionManager.app;
                        if (application9 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("app");
                            throw null;
                        }
                        AssistantHelper.startAssistantWithDefaults(application9, false, 6);
                    }
                    // The expiry notice is sent whether or not the subscription is active; only
                    // the assistant start depends on isActive().
                    Application application10 = SubscriptionManager.app;
                    if (application10 != null) {
                        SubscriptionNotifier.notifySubscriptionExpiry(application10);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("app");
                        throw null;
                    }
                } catch (Exception unused3) {
                    return;
                }
            case 12:
                // Uses the same per-listener catch as kind 5.
                for (Function0 job3 : OfflineRegions.listeners) {
                    try {
                        job3.invoke();
                    } catch (Throwable unused4) {
                    }
                }
                return;
            case 13:
                // As in kind 6, a throwing listener stops the rest.
                Iterator it2 = PasswordRecovery.listeners.iterator();
                while (it2.hasNext()) {
                    ((Function0) it2.next()).invoke();
                }
                return;
            default:
                // This branch also handles any kind outside 0 to 13, and its listeners run without
                // a guard.
                Iterator it3 = DraftStore.listeners.iterator();
                while (it3.hasNext()) {
                    ((Function0) it3.next()).invoke();
                }
                return;
        }
    }
}
