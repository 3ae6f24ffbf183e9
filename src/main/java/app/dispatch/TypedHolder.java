/*
 * Stores two untyped slots, primary and secondary, whose contents depend on which constructor
 * built the instance and on the kind number it records. Each method casts those slots to the types
 * it expects, so a method only works on an instance built for it. The jobs handled here include
 * filtering route points into a bounded list, parsing AT-style commands into an ordered key/value
 * map, loading persisted events with their metadata inside a database transaction, and forwarding
 * fragment lifecycle events. Others find transport backend classes from service metadata, cache
 * glyph checks for a span of characters, and post fetch results to a handler. For example,
 * handleCommand, putValue, clearEntries and resetDefaults all need a LinkedHashMap in primary,
 * which kind 5 and the default branch of the int constructor provide.
 */
package app.dispatch;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import tasks.CompletionSource;
import tasks.ResultCallback;
import async.SubscribeResult;
import tasks.TaskRunnable;

import request.RequestBuilder;

import app.obd.ui.DataHolder;
import app.obd.ui.RoutePoint;
import app.obd.ui.SortKeyComparator;

import eventstore.EventStore;
import eventstore.MetadataEntry;
import eventstore.PersistedEvent;
import eventstore.StoreFunction;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.TextPaint;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.View;

import androidx.emoji2.text.s_2;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.datatransport.cct.CctBackendFactory;
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery;
import com.google.android.gms.common.api.Status;

import widget.SnoozeStore;

import availability.ComponentScope;

import api.Handled;
import api.StatusException;

import telemetry.AlertStore;

import kotlin.collections.EmptyList;
import collections.ListUtils2;

import java.lang.reflect.InvocationTargetException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import spans.SpanProvider;

import kotlin.jvm.internal.Intrinsics;

import app.core.ConverterKind;
import app.core.GeoPointChecks;
import app.core.LocationReportBuilder;

import app.core.EventType;
import app.core.ProtobufAnnotation;
import proto.MathUtils;


import format.HashUtils;


import encoding.EncodingName;

import transport.EventContext;
import transport.EventRecord;

import builders.EventBuilder;

import metadata.MetadataCollector;

import inject.InstanceProvider;

import sync.GuardedAction;

import scheduling.EventScheduler;

import factory.ValueHolder;

import backend.CreationContext;
import backend.CreationContextProvider;
import backend.MetadataRegistry;

import editing.EmojiWatcher;
import editing.WatcherEditableFactory;

import client.ListenerHandle;
import client.TelemetryClient;

import pending.PendingTask;

import encoders.FieldDescriptor;

import flatbuf.TableEntry;

import glyphs.GlyphDefaults;
import glyphs.GlyphTester;

import fonts.FetchResult;

import callbacks.FetchCallback;

import runnables.FetchFailureRunnable;

/**
 * The four interfaces let one object be handed to callers of any of them. Which interface methods
 * actually work depends on the slot layout the chosen constructor set up.
 */
public final class TypedHolder implements InstanceProvider, GuardedAction, StoreFunction, ResultCallback {

    /**
     * Chosen or fixed by the constructor; toString switches on it, and the int constructor uses it
     * to pick the initial containers.
     */
    public int kind;
    /**
     * Main payload, such as the route list, the command map, the fragment manager, the event store
     * or the fetch callback, depending on the constructor.
     */
    public Object primary;
    /**
     * Companion payload, such as the last rejection reason, the listener list, the event context,
     * the handler or a lazily built map.
     */
    public Object secondary;

    /**
     * Stores the arguments as given. getEventsIterable uses it with kind 10, placing the store in
     * primary and the event context in secondary for apply to read.
     */
    public TypedHolder(Object instance, int kind, Object handlers) { this.kind = kind; primary = instance; secondary = handlers; }

    /**
     * Attaches a watcher to the edit text and installs one editable factory that every instance
     * built this way shares.
     */
    public TypedHolder(SnoozeStore editText) {
        kind = 1;
        primary = editText;
        EmojiWatcher watcher = new EmojiWatcher(editText);
        secondary = watcher;
        editText.addTextChangedListener(watcher);
        // The first check runs without the lock so later constructions skip synchronizing. The
        // second check inside the lock stops two racing threads from each creating a factory.
        if (WatcherEditableFactory.instance == null) {
            Object lock = WatcherEditableFactory.LOCK;
            synchronized (lock) {
                if (WatcherEditableFactory.instance == null) {
                    WatcherEditableFactory inst = new WatcherEditableFactory();
                    try {
                        // Passing false looks the class up without initializing it. Any failure is
                        // swallowed, so the factory is still published.
                        WatcherEditableFactory.watcherClass = Class.forName("android.text.DynamicLayout$ChangeWatcher", false, WatcherEditableFactory.class.getClassLoader());
                    } catch (Throwable ignored) {
                    }
                    // The instance is published only after its setup is done, so the unlocked
                    // check above never sees a half-built factory.
                    WatcherEditableFactory.instance = inst;
                }
            }
        }
        // Runs outside the lock, so every edit text gets the same shared factory.
        editText.setEditableFactory(WatcherEditableFactory.instance);
    }

    /**
     * The map goes into secondary and the extras into primary, the reverse of the parameter order.
     */
    public TypedHolder(Object map, Object extras, int kind, boolean ignored) {
        this.kind = kind;
        secondary = map;
        primary = extras;
    }

    public TypedHolder(int kind, boolean ignored) { this.kind = kind; }

    /**
     * Picks initial containers by kind. Any kind not listed gets an insertion-ordered map and set.
     */
    public TypedHolder(int kind) {
        this.kind = kind;
        switch (kind) {
            // Only the map is created, and secondary stays null. The command methods read this map
            // as their key/value store.
            case 5:
                primary = new LinkedHashMap();
                break;
            case 6:
                // Starts an empty route through the same path as a seeded one, which also sets the
                // rejection reason to "".
                seedRoute(EmptyList.INSTANCE);
                break;
            case 17:
                // notifyResult locks on these maps while copying them, which matches the lock that
                // Collections.synchronizedMap uses internally. The weak keys let entries disappear
                // once nothing else refers to them.
                primary = Collections.synchronizedMap(new WeakHashMap());
                secondary = Collections.synchronizedMap(new WeakHashMap());
                break;
            case 21:
                ComponentScope scope = ComponentScope.DEFAULT;
                primary = new SparseIntArray();
                secondary = scope;
                break;
            default:
                primary = new LinkedHashMap();
                secondary = new LinkedHashSet();
                break;
        }
    }

    public TypedHolder(int kind, Object instance) { this.kind = kind; secondary = null; primary = instance; }

    /**
     * The length limit is checked before anything is stored. For example, a 24-character tag
     * throws IllegalArgumentException, and a 23-character tag is kept in primary.
     */
    public TypedHolder(String tag) {
        kind = 19;
        if (tag.length() > 23) {
            Object[] fmt = {tag, 23};
            throw new IllegalArgumentException(String.format("tag \"%s\" is longer than the %d character maximum", fmt));
        }
        primary = tag;
        secondary = null;
    }

    /**
     * Builds a route holder of kind 6 from the given points; acceptPoint then extends the list
     * kept in primary.
     */
    public TypedHolder(List seed) {
        kind = 6;
        seedRoute(seed);
    }

    /**
     * Keeps only the builder and the config. matchEmoji reads the config back from secondary.
     */
    public TypedHolder(RequestBuilder requestBuilder, SpanProvider lifecycle, androidx.emoji2.text.d_2 config) {
        kind = 11;
        primary = requestBuilder;
        secondary = config;
    }

    /**
     * Keeps the listener in primary and its key in secondary.
     */
    public TypedHolder(String listenerKey, ListenerHandle listener, PendingTask callerTask) {
        kind = 15;
        secondary = listenerKey;
        primary = listener;
    }

    /**
     * Kind 20: addKeyValue appends strings to primary, and toString lists them after the simple
     * class name of secondary.
     */
    public TypedHolder(Object context) {
        kind = 20;
        secondary = context;
        primary = new ArrayList();
    }

    /**
     * Secondary starts as an AtomicLong holding -1. Primary is a client created for the given
     * context with its own alert store.
     */
    public TypedHolder(Context context) {
        kind = 26;
        secondary = new AtomicLong(-1);
        AlertStore store = new AlertStore("mlkit:vision");
        primary = new TelemetryClient(context, TelemetryClient.API, store, Handled.DEFAULT);
    }

    /**
     * A copy-on-write list lets the dispatch loops iterate while other code adds or removes
     * entries, without a ConcurrentModificationException.
     */
    public TypedHolder(FragmentManager fm) {
        kind = 13;
        Intrinsics.checkNotNullParameter(fm, "fragmentManager");
        primary = fm;
        secondary = new CopyOnWriteArrayList();
    }

    public TypedHolder(DataHolder owner) {
        kind = 24;
        secondary = new LocationReportBuilder();
        primary = owner;
        ConverterKind.initCurrent();
    }

    /**
     * The main animator is added to a fresh set kept in secondary; primary is left null.
     */
    public TypedHolder(Animator mainAnimator) {
        kind = 12;
        primary = null;
        AnimatorSet set = new AnimatorSet();
        secondary = set;
        set.play(mainAnimator);
    }

    // Keeps the valid seed points, sorted, with at most one point per timestamp.
    private void seedRoute(List seed) {
        Intrinsics.checkNotNullParameter(seed, "seed");
        ArrayList validPoints = new ArrayList();
        // Drops invalid points first, so they never take part in sorting or timestamp
        // deduplication.
        for (Object candidate : seed) {
            if (GeoPointChecks.isValidPoint((RoutePoint) candidate)) {
                validPoints.add(candidate);
            }
        }
        // sortedWith is a stable sort. Points that compare equal keep their seed order, and that
        // order decides which duplicate survives below.
        Iterable sorted = CollectionsKt.sortedWith(validPoints, new SortKeyComparator(25));
        HashSet seenTimestamps = new HashSet();
        ArrayList uniquePoints = new ArrayList();
        for (Object candidate : sorted) {
            // HashSet.add returns false for a timestamp already seen. For example, points at 1000,
            // 1000 and 2000 keep only the first point at 1000 and the point at 2000.
            if (seenTimestamps.add(((RoutePoint) candidate).timestamp)) {
                uniquePoints.add(candidate);
            }
        }
        primary = ListUtils2.toMutableList(uniquePoints);
        // An empty reason means nothing has been rejected yet. acceptPoint writes "" the same way
        // after each acceptance.
        secondary = "";
    }

    // Bits 2 and 4 of mask select the defaults for isCatchingUp and speedKmh.
    // On rejection the reason is left in holder.secondary.
    public static boolean acceptPoint(TypedHolder holder, RoutePoint point, boolean isCatchingUp, Double speedKmh, int mask) {
        // With bit 2 set, catching-up is treated as false; with bit 4 set, speed is treated as
        // unknown. A mask of 6 applies both defaults, and a mask of 0 uses the arguments as given.
        boolean catchingUp = ((mask & 2) != 0) ? false : isCatchingUp;
        Double speed = ((mask & 4) != 0) ? null : speedKmh;
        // The list must be the one seedRoute stored; every accepted point is written into it.
        ArrayList route = (ArrayList) holder.primary;
        Intrinsics.checkNotNullParameter(point, "p");
        // Validity is checked before any comparison, so a bad point is rejected with "accuracy"
        // even when the route is empty.
        if (!GeoPointChecks.isValidPoint(point)) {
            holder.secondary = "accuracy";
            return false;
        }
        // With an empty route all distance and time checks are skipped, and the point goes
        // straight to the append step at the end.
        RoutePoint last = (RoutePoint) ListUtils2.lastOrNull(route);
        if (last != null) {
            long dt = point.timestamp - last.timestamp;
            double dist = GeoPointChecks.haversineDistance(last, point);
            // A timestamp equal to or earlier than the last point's is rejected with "time". This
            // also blocks the division-free speed checks below from seeing a zero interval.
            if (dt <= 0) {
                holder.secondary = "time";
                return false;
            }
            // The allowance is the larger of the two accuracies' sum and 10, plus 70 for each
            // elapsed second; distance is taken in metres, as the km/h conversion below implies.
            // Example: accuracies 4 and 3 give 10, and dt of 2000 ms adds 140, so the limit is 150
            // and a jump of 200 is rejected.
            if (dist > MathUtils.coerceAtLeast((double) (last.accuracy + point.accuracy), 10.0) + ((double) dt * 70.0) / 1000.0) {
                holder.secondary = "jump";
                return false;
            }
            // A more accurate fix within one second and inside the accuracy radius replaces the
            // last point instead of being added. Example: last accuracy 8, new accuracy 5, dt 600,
            // distance 9, and max(13, 10) is 13, so the last point is replaced.
            if (dt <= 1000 && point.accuracy < last.accuracy && dist <= MathUtils.coerceAtLeast((double) (last.accuracy + point.accuracy), 10.0)) {
                route.set(CollectionsKt.getLastIndex(route), point);
                holder.secondary = "";
                return true;
            }
            // The stationary filter runs only when not catching up, so during catch-up slow points
            // are kept.
            if (!catchingUp) {
                Float curSpeed = point.speed;
                // A point counts as stationary in either of two cases. The first is a known speed
                // below 2 with a reported speed that is missing or below 2. The second is a small
                // move: under 3 when the reported speed is 2 or more, otherwise under max(5,
                // smaller accuracy). Example: no speeds, accuracies 12 and 8, distance 6, limit
                // max(5, 8) = 8, so stationary.
                boolean stationary = speed != null && speed < 2.0 && (curSpeed == null || curSpeed < 2.0f)
                        || (curSpeed != null && curSpeed >= 2.0f
                                ? !(dist >= 3.0)
                                : !(dist >= Math.max(5.0, Math.min(last.accuracy, point.accuracy))));
                if (stationary) {
                    // After at least 15 s without movement, and while below the cap, a copy of the
                    // last point is appended with the new timestamp and the smaller accuracy
                    // passed in. Long stops therefore still leave a timed entry.
                    if (dt >= 15000 && route.size() < 20000) {
                        route.add(RoutePoint.copy(last, 0.0, 0.0, point.timestamp, Math.min(last.accuracy, point.accuracy), 0f, 35));
                        holder.secondary = "";
                        return true;
                    }
                    holder.secondary = "stationary";
                    return false;
                }
            }
            if (!catchingUp && speed != null && dt > 0) {
                // The limit is distance at 1.5 times the given speed, plus the larger accuracy,
                // plus 10. Example: 36 km/h is 10 m/s, and over 2000 ms that is 20, times 1.5
                // gives 30. Adding accuracy 8 and 10 gives 48, so a distance of 60 is rejected as
                // "jump".
                double maxDist = (double) dt * (speed / 3.6) / 1000.0 * 1.5 + Math.max(last.accuracy, point.accuracy) + 10.0;
                if (dist > maxDist) {
                    holder.secondary = "jump";
                    return false;
                }
            }
        }

        // Once the list holds 20000 points, the newest accepted point overwrites the last entry,
        // so acceptPoint itself never grows the list past 20000.
        if (route.size() >= 20000) {
            route.set(CollectionsKt.getLastIndex(route), point);
        } else {
            route.add(point);
        }
        holder.secondary = "";
        return true;
    }

    /**
     * Returns true when a whole span was deleted, meaning the key has been handled. Any modifier
     * key or a selection covering a range returns false without changes.
     */
    public static boolean deleteSpanOnKey(Editable editable, KeyEvent event, boolean isBackspace) {
        if (!KeyEvent.metaStateHasNoModifiers(event.getMetaState())) {
            return false;
        }
        int selStart = Selection.getSelectionStart(editable);
        int selEnd   = Selection.getSelectionEnd(editable);
        // Only a collapsed caret qualifies; -1 means there is no selection.
        if (selStart != -1 && selEnd != -1 && selStart == selEnd) {
            s_2[] spans = editable.getSpans(selStart, selEnd, s_2.class);
            if (spans != null && spans.length > 0) {
                // Only the first span that matches is deleted. Example: for a span covering 4 to
                // 6, a caret at 5 is inside it and removes all of 4..6 whichever key was pressed.
                // A caret at 6 removes the span only when isBackspace is false.
                for (s_2 span : spans) {
                    int start = editable.getSpanStart(span);
                    int end   = editable.getSpanEnd(span);
                    boolean atStartBackspace = isBackspace && start == selStart;
                    boolean atEndDelete      = !isBackspace && end == selStart;
                    boolean inside           = selStart > start && selStart < end;
                    if (atStartBackspace || atEndDelete || inside) {
                        editable.delete(start, end);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Spaces are removed and the text is upper-cased before matching. The input must start with
     * "AT", and the result pairs a key with the rest of the text. Returns null when no pattern
     * matches.
     */
    public static Pair parseAtCommand(String command) {
        Intrinsics.checkNotNullParameter(command, "command");
        String cmd = StringsKt.replace(command, " ", "", false);
        Locale us = Locale.US;
        String upperCommand = HashUtils.upperCase(us, "US", cmd, us, "toUpperCase(...)");
        // Text without the "AT" prefix is never parsed, so handleCommand ignores it.
        if (!StringsKt.startsWith(upperCommand, "AT", false)) return null;
        String sub = StringsKt.drop(upperCommand, 2);
        // Checks run in this order and the first match wins. For example, "ATSH7E0" gives ("SH",
        // "7E0") and "ATCRA7E8" gives ("CRA", "7E8").
        if (StringsKt.startsWith(sub, "SH", false)) {
            String prefix = StringsKt.drop(sub, 2);
            return new Pair("SH", prefix);
        } else if (StringsKt.startsWith(sub, "CRA", false)) {
            String prefix = StringsKt.drop(sub, 3);
            return new Pair("CRA", prefix);
        } else if (sub.equals("AR")) {
            return new Pair("CRA", "");
        } else if (StringsKt.startsWith(sub, "FCSH", false)) {
            String prefix = StringsKt.drop(sub, 4);
            return new Pair("FCSH", prefix);
        } else if (StringsKt.startsWith(sub, "FCSD", false)) {
            String prefix = StringsKt.drop(sub, 4);
            return new Pair("FCSD", prefix);
        } else if (StringsKt.startsWith(sub, "FCSM", false)) {
            String prefix = StringsKt.drop(sub, 4);
            return new Pair("FCSM", prefix);
        } else if (StringsKt.startsWith(sub, "ST", false) && sub.length() <= 4) {
            String prefix = StringsKt.drop(sub, 2);
            return new Pair("ST", prefix);
        } else if (StringsKt.startsWith(sub, "AT", false) && sub.length() == 3) {
            String prefix = StringsKt.drop(sub, 2);
            return new Pair("AT", prefix);
        }
        return null;
    }

    public final void putComponent(ProtobufAnnotation component) {
        // Entries are keyed by EventType.class, so a second call replaces the first component.
        if (secondary == null) secondary = new HashMap();
        ((HashMap) secondary).put(EventType.class, component);
    }

    /**
     * Works on copies of both maps, so callbacks that change the maps cannot disturb the loops.
     */
    public final void notifyResult(boolean canceled, Status status) {
        Map localRemoteListeners;
        // Locking on a Collections.synchronizedMap uses the same lock its own methods take, so the
        // copy is consistent. The lock is released before any callback runs.
        synchronized ((Map) primary) {
            localRemoteListeners = new HashMap((Map) primary);
        }
        Map localRemoteDataObservers;
        synchronized ((Map) secondary) {
            localRemoteDataObservers = new HashMap((Map) secondary);
        }
        for (Map.Entry entry : (Set<Map.Entry>) localRemoteListeners.entrySet()) {
            if (canceled || (Boolean) entry.getValue()) {
                entry.getKey().getClass();
                throw new ClassCastException();
            }
        }
        // Each data observer whose flag is true, or every observer when canceled is true, has its
        // task failed with a StatusException that wraps status.
        for (Map.Entry entry : (Set<Map.Entry>) localRemoteDataObservers.entrySet()) {
            if (canceled || (Boolean) entry.getValue()) {
                ((CompletionSource) entry.getKey()).trySetException(new StatusException(status));
            }
        }
    }

    /**
     * Runs inside EventStore.inTransaction, started by getEventsIterable, with primary as the
     * store and secondary as the event context. Returns the events for that context, each rebuilt
     * with its stored metadata.
     */
    @Override
    public final Object apply(Object obj) {
        SQLiteDatabase db = (SQLiteDatabase) obj;
        EncodingName encodingName = EventStore.ENCODING;
        EventStore storeInstance = (EventStore) primary;
        storeInstance.getClass();

        ArrayList allEvents = new ArrayList();
        EventContext contextInContext = (EventContext) secondary;
        Long contextId = EventStore.getContextId(db, contextInContext);
        // With no context id nothing is loaded, and the metadata query below runs with an empty id
        // list.
        if (contextId != null) {
            Cursor eventsCursor = db.query("events",
                    new String[]{"_id", "transport_name", "timestamp_ms", "uptime_ms", "payload_encoding", "payload", "code", "inline"},
                    "context_id = ?", new String[]{contextId.toString()}, null, null, null, String.valueOf(storeInstance.config.loadBatchSize));
            // The cursor is handed to a DataHolder that is given allEvents to fill.
            EventStore.tryWithCursor(eventsCursor, new DataHolder(storeInstance, allEvents, contextInContext, 6));
        }

        HashMap eventIdToMetadata = new HashMap();
        // Builds a single IN clause. Example: ids 3, 7 and 9 give "event_id IN (3,7,9)". The ids
        // are numbers, so they need no quoting.
        StringBuilder whereClause = new StringBuilder("event_id IN (");
        for (int idx = 0; idx < allEvents.size(); ++idx) {
            whereClause.append(((PersistedEvent) allEvents.get(idx)).id);
            if (idx < allEvents.size() - 1) whereClause.append(',');
        }
        whereClause.append(')');
        Cursor metaCursor = db.query("event_metadata", new String[]{"event_id", "name", "value"}, whereClause.toString(), null, null, null, null);
        EventStore.tryWithCursor(metaCursor, new MetadataCollector(eventIdToMetadata));

        ListIterator<PersistedEvent> it = allEvents.listIterator();
        while (it.hasNext()) {
            PersistedEvent event = it.next();
            // Events without metadata stay in the list unchanged.
            if (!eventIdToMetadata.containsKey(event.id)) continue;
            EventBuilder builder = event.record.toBuilder();
            long eventId = event.id;
            for (MetadataEntry meta : (Set<MetadataEntry>) eventIdToMetadata.get(eventId)) {
                builder.addMetadata(meta.name, meta.value);
            }
            EventRecord newContext = builder.build();
            // it.set keeps each event in its original position and keeps its id and transport
            // context, replacing only the record.
            it.set(new PersistedEvent(eventId, event.transportContext, newContext));
        }
        return allEvents;
    }

    /**
     * Secondary must be another holder whose secondary map is the observer map notifyResult walks.
     * Removing this task there stops it from being failed later.
     */
    @Override
    public final void onComplete(SubscribeResult subscribeResult) {
        ((Map) ((TypedHolder) secondary).secondary).remove((CompletionSource) primary);
    }

    /**
     * Appends the text built from key, "=" and the value, in call order. toString of a kind 20
     * holder prints these entries.
     */
    public final void addKeyValue(Object value, String key) {
        String prefix = HashUtils.concat(key, "=", String.valueOf(value));
        ((ArrayList) primary).add(prefix);
    }

    /**
     * The attribute map is copied and wrapped as unmodifiable, so later putComponent calls do not
     * change a descriptor already built. A null map becomes an empty map.
     */
    public final FieldDescriptor buildRecord() {
        Map attrsCopy;
        if (((HashMap) secondary) == null) {
            attrsCopy = Collections.emptyMap();
        } else {
            HashMap attrsCopy0 = new HashMap((HashMap) secondary);
            attrsCopy = Collections.unmodifiableMap(attrsCopy0);
        }
        String appDatabaseType = (String) primary;
        return new FieldDescriptor(appDatabaseType, attrsCopy);
    }

    /**
     * Empties the command map without restoring defaults, unlike resetDefaults.
     */
    public final void clearEntries() {
        LinkedHashMap valuesMap = (LinkedHashMap) primary;
        valuesMap.clear();
    }

    /**
     * Builds a new registry on each call from the context held in primary's ValueHolder and the
     * value the provider in secondary returns.
     */
    public final Object get() {
        Context context = (Context) ((ValueHolder) primary).value;
        Object config = ((CreationContextProvider) secondary).get();
        return new MetadataRegistry(context, (CreationContext) config);
    }

    /**
     * If ((FragmentManager) primary).o is not null, the same dispatch first goes through the k of
     * that fragment's parent fragment manager with isGlobal true. The holder's own listener list
     * is walked afterwards. Every dispatch method below follows this order.
     */
    public final void dispatchAttach(Fragment f, boolean isGlobal) {
        Intrinsics.checkNotNullParameter(f, "f");
        Fragment parent = ((FragmentManager) primary).o;
        if (parent != null) {
            FragmentManager parentFragmentManager = parent.getParentFragmentManager();
            Intrinsics.checkNotNullExpressionValue(parentFragmentManager, "parent.getParentFragmentManager()");
            parentFragmentManager.k.dispatchAttach(f, true);
        }

        for (Object listenerWrapper : (CopyOnWriteArrayList) secondary) {
            if (listenerWrapper != null) {
                throw new ClassCastException();
            } else if (isGlobal) {
                throw null;
            } else {
                throw null;
            }
        }
    }

    /**
     * Forwards creation the same way dispatchAttach does, parent first with isGlobal true.
     */
    public final void dispatchCreate(Fragment f, boolean isGlobal) {
        Intrinsics.checkNotNullParameter(f, "f");
        Fragment parent = ((FragmentManager) primary).o;
        if (parent != null) {
            FragmentManager parentFragmentManager = parent.getParentFragmentManager();
            Intrinsics.checkNotNullExpressionValue(parentFragmentManager, "parent.getParentFragmentManager()");
            parentFragmentManager.k.dispatchCreate(f, true);
        }

        for (Object listenerWrapper : (CopyOnWriteArrayList) secondary) {
            if (listenerWrapper != null) {
                throw new ClassCastException();
            } else if (isGlobal) {
                throw null;
            } else {
                throw null;
            }
        }
    }

    /**
     * Forwards activity creation the same way dispatchAttach does, parent first with isGlobal
     * true.
     */
    public final void dispatchActivityCreated(Fragment f, boolean isGlobal) {
        Intrinsics.checkNotNullParameter(f, "f");
        Fragment parent = ((FragmentManager) primary).o;
        if (parent != null) {
            FragmentManager parentFragmentManager = parent.getParentFragmentManager();
            Intrinsics.checkNotNullExpressionValue(parentFragmentManager, "parent.getParentFragmentManager()");
            parentFragmentManager.k.dispatchActivityCreated(f, true);
        }

        for (Object listenerWrapper : (CopyOnWriteArrayList) secondary) {
            if (listenerWrapper != null) {
                throw new ClassCastException();
            } else if (isGlobal) {
                throw null;
            } else {
                throw null;
            }
        }
    }

    /**
     * Builds a kind 10 holder with the scheduler's store and this holder's context, then runs its
     * apply inside a transaction. Returns the event list that apply produces.
     */
    @Override
    public final Object getEventsIterable() {
        EventStore dataStore = (EventStore) ((EventScheduler) primary).eventStore;
        dataStore.getClass();
        TypedHolder holder = new TypedHolder(dataStore, 10, (EventContext) secondary);
        return (Iterable) dataStore.inTransaction(holder);
    }

    /**
     * Forwards destruction the same way dispatchAttach does, parent first with isGlobal true.
     */
    public final void dispatchDestroy(Fragment f, boolean isGlobal) {
        Intrinsics.checkNotNullParameter(f, "f");
        Fragment parent = ((FragmentManager) primary).o;
        if (parent != null) {
            FragmentManager parentFragmentManager = parent.getParentFragmentManager();
            Intrinsics.checkNotNullExpressionValue(parentFragmentManager, "parent.getParentFragmentManager()");
            parentFragmentManager.k.dispatchDestroy(f, true);
        }

        for (Object listenerWrapper : (CopyOnWriteArrayList) secondary) {
            if (listenerWrapper != null) {
                throw new ClassCastException();
            } else if (isGlobal) {
                throw null;
            } else {
                throw null;
            }
        }
    }

    /**
     * Forwards detachment the same way dispatchAttach does, parent first with isGlobal true.
     */
    public final void dispatchDetach(Fragment f, boolean isGlobal) {
        Intrinsics.checkNotNullParameter(f, "f");
        Fragment parent = ((FragmentManager) primary).o;
        if (parent != null) {
            FragmentManager parentFragmentManager = parent.getParentFragmentManager();
            Intrinsics.checkNotNullExpressionValue(parentFragmentManager, "parent.getParentFragmentManager()");
            parentFragmentManager.k.dispatchDetach(f, true);
        }

        for (Object listenerWrapper : (CopyOnWriteArrayList) secondary) {
            if (listenerWrapper != null) {
                throw new ClassCastException();
            } else if (isGlobal) {
                throw null;
            } else {
                throw null;
            }
        }
    }

    /**
     * Forwards pause the same way dispatchAttach does, parent first with isGlobal true.
     */
    public final void dispatchPause(Fragment f, boolean isGlobal) {
        Intrinsics.checkNotNullParameter(f, "f");
        Fragment parent = ((FragmentManager) primary).o;
        if (parent != null) {
            FragmentManager parentFragmentManager = parent.getParentFragmentManager();
            Intrinsics.checkNotNullExpressionValue(parentFragmentManager, "parent.getParentFragmentManager()");
            parentFragmentManager.k.dispatchPause(f, true);
        }

        for (Object listenerWrapper : (CopyOnWriteArrayList) secondary) {
            if (listenerWrapper != null) {
                throw new ClassCastException();
            } else if (isGlobal) {
                throw null;
            } else {
                throw null;
            }
        }
    }

    /**
     * Forwards saving of state along with the same bundle, parent first with isGlobal true.
     */
    public final void dispatchSaveInstanceState(Fragment f, Bundle state, boolean isGlobal) {
        Intrinsics.checkNotNullParameter(f, "f");
        Fragment parent = ((FragmentManager) primary).o;
        if (parent != null) {
            FragmentManager parentFragmentManager = parent.getParentFragmentManager();
            Intrinsics.checkNotNullExpressionValue(parentFragmentManager, "parent.getParentFragmentManager()");
            parentFragmentManager.k.dispatchSaveInstanceState(f, state, true);
        }

        for (Object listenerWrapper : (CopyOnWriteArrayList) secondary) {
            if (listenerWrapper != null) {
                throw new ClassCastException();
            } else if (isGlobal) {
                throw null;
            } else {
                throw null;
            }
        }
    }

    /**
     * Forwards resume the same way dispatchAttach does, parent first with isGlobal true.
     */
    public final void dispatchResume(Fragment f, boolean isGlobal) {
        Intrinsics.checkNotNullParameter(f, "f");
        Fragment parent = ((FragmentManager) primary).o;
        if (parent != null) {
            FragmentManager parentFragmentManager = parent.getParentFragmentManager();
            Intrinsics.checkNotNullExpressionValue(parentFragmentManager, "parent.getParentFragmentManager()");
            parentFragmentManager.k.dispatchResume(f, true);
        }

        for (Object listenerWrapper : (CopyOnWriteArrayList) secondary) {
            if (listenerWrapper != null) {
                throw new ClassCastException();
            } else if (isGlobal) {
                throw null;
            } else {
                throw null;
            }
        }
    }

    /**
     * Forwards start the same way dispatchAttach does, parent first with isGlobal true.
     */
    public final void dispatchStart(Fragment f, boolean isGlobal) {
        Intrinsics.checkNotNullParameter(f, "f");
        Fragment parent = ((FragmentManager) primary).o;
        if (parent != null) {
            FragmentManager parentFragmentManager = parent.getParentFragmentManager();
            Intrinsics.checkNotNullExpressionValue(parentFragmentManager, "parent.getParentFragmentManager()");
            parentFragmentManager.k.dispatchStart(f, true);
        }

        for (Object listenerWrapper : (CopyOnWriteArrayList) secondary) {
            if (listenerWrapper != null) {
                throw new ClassCastException();
            } else if (isGlobal) {
                throw null;
            } else {
                throw null;
            }
        }
    }

    /**
     * Checks both the fragment and its view for null before forwarding, parent first with isGlobal
     * true.
     */
    public final void dispatchViewCreated(Fragment f, View v, boolean isGlobal) {
        Intrinsics.checkNotNullParameter(f, "f");
        Intrinsics.checkNotNullParameter(v, "v");
        Fragment parent = ((FragmentManager) primary).o;
        if (parent != null) {
            FragmentManager parentFragmentManager = parent.getParentFragmentManager();
            Intrinsics.checkNotNullExpressionValue(parentFragmentManager, "parent.getParentFragmentManager()");
            parentFragmentManager.k.dispatchViewCreated(f, v, true);
        }

        for (Object listenerWrapper : (CopyOnWriteArrayList) secondary) {
            if (listenerWrapper != null) {
                throw new ClassCastException();
            } else if (isGlobal) {
                throw null;
            } else {
                throw null;
            }
        }
    }

    /**
     * Forwards stop the same way dispatchAttach does, parent first with isGlobal true.
     */
    public final void dispatchStop(Fragment f, boolean isGlobal) {
        Intrinsics.checkNotNullParameter(f, "f");
        Fragment parent = ((FragmentManager) primary).o;
        if (parent != null) {
            FragmentManager parentFragmentManager = parent.getParentFragmentManager();
            Intrinsics.checkNotNullExpressionValue(parentFragmentManager, "parent.getParentFragmentManager()");
            parentFragmentManager.k.dispatchStop(f, true);
        }

        for (Object listenerWrapper : (CopyOnWriteArrayList) secondary) {
            if (listenerWrapper != null) {
                throw new ClassCastException();
            } else if (isGlobal) {
                throw null;
            } else {
                throw null;
            }
        }
    }

    /**
     * On the first call it builds a map from backend name to class name and caches it in
     * secondary. Later calls reuse that map, even when it is empty.
     */
    public CctBackendFactory findBackendFactory(String name) {
        if (secondary == null) {
            Context context = (Context) primary;
            BaseBundle metadata = null;
            try {
                PackageManager pm = context.getPackageManager();
                // A missing PackageManager, missing service info or an unknown component all end
                // with null metadata, which is logged below and gives an empty map.
                if (pm == null) {
                    Log.w("BackendRegistry", "Context has no PackageManager.");
                } else {
                    ServiceInfo serviceInfo = pm.getServiceInfo(new ComponentName(context, TransportBackendDiscovery.class), 128);
                    if (serviceInfo == null) {
                        Log.w("BackendRegistry", "TransportBackendDiscovery has no service info.");
                    } else {
                        metadata = serviceInfo.metaData;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.w("BackendRegistry", "Application info not found.");
                metadata = null;
            }

            Map map;
            if (metadata == null) {
                Log.w("BackendRegistry", "Could not retrieve metadata, returning empty list of transport backends.");
                map = Collections.emptyMap();
            } else {
                HashMap tempMap = new HashMap();
                // Only string values under keys starting with "backend:" count. Example: key
                // "backend:a.b.Factory" with value "one, two" maps both "one" and "two" to
                // "a.b.Factory".
                for (String key : metadata.keySet()) {
                    Object rawValue = metadata.get(key);
                    if (rawValue instanceof String && key.startsWith("backend:")) {
                        // The -1 limit keeps trailing empty parts, and the isEmpty check then
                        // drops them. For example, "one,,two," yields only "one" and "two".
                        String[] parts = ((String) rawValue).split(",", -1);
                        for (String part : parts) {
                            String cleanPart = part.trim();
                            if (!cleanPart.isEmpty()) {
                                // If two keys list the same name, the one iterated later wins.
                                tempMap.put(cleanPart, key.substring("backend:".length()));
                            }
                        }
                    }
                }
                map = tempMap;
            }
            secondary = map;
        }

        String className = (String) ((Map) secondary).get(name);
        // An unknown name returns null without logging.
        if (className == null) return null;

        try {
            // Creates the factory through its no-argument constructor. Each caught reflection
            // failure is logged and leads to a null return.
            return (CctBackendFactory) Class.forName(className)
                                            .asSubclass(CctBackendFactory.class)
                                            .getDeclaredConstructor()
                                            .newInstance();
        } catch (ClassNotFoundException e) {
            Log.w("BackendRegistry", "Class " + className + " is not found.", e);
        } catch (IllegalAccessException e) {
            Log.w("BackendRegistry", "Could not instantiate " + className + ".", e);
        } catch (InstantiationException e) {
            Log.w("BackendRegistry", "Could not instantiate " + className + ".", e);
        } catch (NoSuchMethodException e) {
            Log.w("BackendRegistry", "Could not instantiate " + className, e);
        } catch (InvocationTargetException e) {
            Log.w("BackendRegistry", "Could not instantiate " + className, e);
        }
        return null;
    }

    @Override
    public final String toString() {
        // Only kind 20 has its own text. Example: a secondary whose simple name is Holder and
        // entries "a=1" and "b=2" give "Holder{a=1, b=2}".
        switch (this.kind) {
            case 20:
                StringBuilder sb2 = new StringBuilder(100);
                sb2.append(this.secondary.getClass().getSimpleName());
                sb2.append('{');
                int size2 = ((ArrayList) this.primary).size();
                ArrayList featureList = (ArrayList) this.primary;
                for (int j = 0; j < size2; j++) {
                    sb2.append((String) featureList.get(j));
                    if (j < size2 - 1) {
                        sb2.append(", ");
                    }
                }
                sb2.append('}');
                return sb2.toString();
            default:
                return super.toString();
        }
    }

    /**
     * When metadata.c is 0, the check runs once and stores 2 if the paint has a glyph for the
     * characters, or 1 if not. Later calls skip straight to the comparison and return true only
     * for 2.
     */
    public final boolean matchEmoji(CharSequence charSequence, int offset, int end, androidx.emoji2.text.l_2 metadata) {
        if (metadata.c == 0) {
            androidx.emoji2.text.d_2 config = (androidx.emoji2.text.d_2) this.secondary;
            TableEntry entry = metadata.c();
            int o = entry.offset(8);
            if (o != 0) {
                entry.buffer.getShort(o + entry.position);
            }
            config.getClass();
            ThreadLocal threadLocal = androidx.emoji2.text.d_2.b;
            // One builder per thread is reused and cleared with setLength(0), so concurrent calls
            // never share a buffer.
            if (threadLocal.get() == null) {
                threadLocal.set(new StringBuilder());
            }
            StringBuilder sb = (StringBuilder) threadLocal.get();
            sb.setLength(0);
            // Copies the characters from offset up to, but not including, end.
            for (int k = offset; k < end; k++) {
                sb.append(charSequence.charAt(k));
            }
            TextPaint paint = config.a;
            String cpSequence = sb.toString();
            int glyphMode = GlyphDefaults.MODE;
            boolean hasGlyph = GlyphTester.hasGlyph(paint, cpSequence);
            metadata.c = hasGlyph ? 2 : 1;
        }
        return metadata.c == 2;
    }

    /**
     * Normalizes the command the same way parseAtCommand does, and passing the already normalized
     * text to it is harmless. Parsed commands are stored first. Exact "Z", "D" or "WS" restore the
     * defaults, and the listed prefixes clear the map. Anything else is ignored.
     */
    public final void handleCommand(String command) {
        Intrinsics.checkNotNullParameter(command, "command");
        String noSpace = StringsKt.replace(command, " ", "", false);
        Locale us = Locale.US;
        String upper = HashUtils.upperCase(us, "US", noSpace, us, "toUpperCase(...)");
        if (!StringsKt.startsWith(upper, "AT", false)) return;
        String conf = StringsKt.drop(upper, 2);
        Pair parsed = parseAtCommand(upper);
        // Parsing is tried first, so for example "ATAR" is stored as ("CRA", ""). "ATZ" is not a
        // parsed command and reaches the reset branch.
        if (parsed != null) {
            putValue((String) parsed.getFirst(), (String) parsed.getSecond());
        } else if (conf.equals("Z") || conf.equals("D") || conf.equals("WS")) {
            resetDefaults();
        } else if (StringsKt.startsWith(conf, "CF", false) || StringsKt.startsWith(conf, "CM", false) || StringsKt.startsWith(conf, "CEA", false) || StringsKt.startsWith(conf, "TA", false) || StringsKt.startsWith(conf, "PB", false) || StringsKt.startsWith(conf, "CAF", false)) {
            clearEntries();
        }
    }

    /**
     * Status 0 posts a success task carrying the payload; any other status posts a failure task
     * carrying that status. Either way the callback runs on the handler's thread, not the
     * caller's.
     */
    public final void postMessage(FetchResult message) {
        int type = message.status;
        Handler handler = (Handler) this.secondary;
        FetchCallback target = (FetchCallback) this.primary;
        if (type == 0) {
            Runnable r = new TaskRunnable(target, message.payload, 13, false);
            handler.post(r);
        } else {
            handler.post(new FetchFailureRunnable(target, type));
        }
    }

    /**
     * Clears the map and then writes the two defaults, so iteration afterwards yields "CRA" = ""
     * and then "FCSM" = "0".
     */
    public final void resetDefaults() {
        LinkedHashMap values = (LinkedHashMap) primary;
        values.clear();
        values.put("CRA", "");
        values.put("FCSM", "0");
    }

    public final void putValue(String key, String value) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(value, "value");
        LinkedHashMap map = (LinkedHashMap) primary;
        // Writing a key that is already present replaces its value but keeps its original position
        // in the map's insertion order.
        map.put(key, value);
    }
}
