/*
 * Runs one diagnostic session with an OBD-II adapter over ObdTransport, meant to run on a worker
 * thread. runSession connects, identifies the adapter, finds the vehicle protocol and the PIDs
 * each ECU supports, then loops polling readings and reporting everything as events through
 * eventSink. All traffic goes through sendAndRead, which writes a command and collects text up to
 * the '>' prompt. Its timeout and retry counters, shared with markNoReply and isFatal, decide when
 * a failure ends the session. One-shot jobs (fault clear and read, TP2.0 reads, DID batches,
 * writes, module scans, probe routes) arrive through volatile fields that the loop checks on each
 * pass. Adapter settings are cached in commandCache, so selectHeader and setAdapterOption send
 * only the AT options whose value changes.
 */
package app.obd.ui;

import app.core.AdapterResponses;
import app.core.DiagnosticUtils;
import diag.PidPrioritizer;
import app.core.ResponseMatcher;
import app.core.LengthPrefixedParser;
import app.core.SignatureResult;
import app.core.ZeroValueChecker;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import app.dispatch.TypedHolder;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlin.internal.ProgressionUtilKt;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;
import tp20.Heartbeat;

/**
 * Instances are single-use: running2 is set true only in the constructor, and both stop() and the
 * end of runSession set it false for good.
 */
public final class ObdSession {
    /**
     * True only when the parsed adapter protocol is 6–9. readTp20Block, readDidBatch, performWrite
     * and scanModules refuse to run unless it is set.
     */
    public boolean ecuReady;
    /**
     * Starts true only on CAN without the extended protocol. pollStandardPids turns it off for the
     * rest of the session after two multi-PID attempts in a row yield nothing usable.
     */
    public boolean useBatch;
    /**
     * Multi-PID requests in a row that failed or decoded no requested PID. Any batch that yields
     * at least one requested PID resets it to 0.
     */
    public int emptyReplyCount;
    /**
     * PID 12 value decoded as (A*256+B)/4 from the last multi-PID reply. checkSpeedJump compares
     * it with a single-PID read and does nothing while it is null.
     */
    public Double lastRpm;
    /**
     * Wall-clock ms of the last checkSpeedJump comparison. Because it starts at 0, the first
     * comparison runs as soon as lastRpm is known.
     */
    public long lastCheckTime;
    /**
     * Comparisons in a row where the single read disagreed with the batch value; two in a row set
     * speedLocked.
     */
    public int rpmJumpCount;
    /**
     * Set when a single ECU still answered the test request that had "1" appended. pollPid and
     * short batches then append "1" to their requests.
     */
    public boolean fastResponse;
    /**
     * True when exactly one ECU address returned a non-empty PID set during discovery.
     */
    public boolean singleEcu;
    /**
     * Latched by markNoReply after three misses without a good reply in between. From then on
     * restoreAdapterSettings and readTp20Block use "1" and "64" instead of the config2 values.
     */
    public boolean reducedMode;
    /**
     * Set only when standard discovery found nothing and the fallback protocol loop got replies of
     * at least 4 bytes. buildRequest, parseFrames and the VIN read then use the DiagnosticUtils
     * format, and fault work goes through handleUdsDtcRequests.
     */
    public boolean extendedProtocol;
    /**
     * Protocol number parsed after discovery, 0 or less when the reply could not be parsed. TP2.0
     * needs 6, and sendCommand passes it to AtCommandFilter.
     */
    public int adapterProtocol;
    /**
     * Job hand-off field. Being volatile, a value stored by another thread is seen by the worker,
     * which reads it once per pass, nulls it and then runs the job, so each request runs at most
     * once.
     */
    public volatile Tp20Request pendingInit;
    /**
     * DID batch job that readDidBatch takes and clears.
     */
    public volatile CodingRequest pendingPidRead;
    /**
     * readDidBatch resets this to false when a batch starts and checks it before each DID. Setting
     * it true stops the batch with an aborted result.
     */
    public volatile boolean readAborted;
    /**
     * Set only when the extracted VIN is exactly 17 characters. It is attached to write and coding
     * results.
     */
    public volatile String vin;
    /**
     * Write job that performWrite takes and clears before any checks, so a rejected write is not
     * retried.
     */
    public volatile WriteRequest pendingWrite;
    /**
     * Holds the value dispatchFrames decodes from PID 12 data as (A*256+B)/4. refreshTimedPids and
     * processCommandGroup compare it with 300.
     */
    public double speedKmh;
    /**
     * Set by sendAndRead when a reply passes its restart test. The main loop then calls
     * restoreAdapterSettings, which clears it first.
     */
    public volatile boolean needsRestore;
    /**
     * Module-scan job that scanModules takes and clears.
     */
    public volatile Request config;
    /**
     * Unlike the other jobs, runProbeRoute leaves this set while the route runs and clears it only
     * when the route finishes. Storing a different route or null stops the current one at its next
     * step.
     */
    public volatile ProbeRequest pendingRoute;
    /**
     * Index of the next filtered command of activeRoute. It is reset to 0 whenever the pending
     * route changes.
     */
    public int routeIndex;
    /**
     * Route currently being worked through. While it is non-null, an idle pass sleeps 4 ms instead
     * of 250 ms.
     */
    public ProbeRequest activeRoute;
    /**
     * Once true it stays true. pollStandardPids then polls PIDs one at a time, and checkSpeedJump
     * stops comparing.
     */
    public volatile boolean speedLocked;
    /**
     * Requests a read of stored, pending and permanent codes. The worker clears it before reading,
     * so a request made during a read is kept for the next pass.
     */
    public volatile boolean dtcReadPending;
    /**
     * Requests a fault clear guarded by the RPM and speed check. When the clear is sent,
     * dtcReadPending is also set so the codes are read again on the same pass.
     */
    public volatile boolean pidRefreshPending;
    /**
     * Interrupted by stop() when non-null, which wakes the worker from Thread.sleep.
     */
    public Thread worker;
    /**
     * Misses since the last good standard reply. Reaching config2.errorLimit makes markNoReply
     * throw, and isFatal treats the session as lost from then on.
     */
    public int timeoutCount;
    /**
     * sendAndRead timeouts in a row, reset by any complete reply. On the fourth, sendAndRead
     * throws a link error. Optional requests save and restore it, so their timeouts never count.
     */
    public int retryCount;
    /**
     * Misses since the last good reply. The third one switches on reducedMode, once per session.
     */
    public int sessionFailCount;
    /**
     * Ever-growing cursor into the rotating standard PIDs. Math.floorMod keeps the index in range
     * even if the int wraps negative.
     */
    public int rotationIndex;
    /**
     * Cursor into the sorted custom groups, so each pollPidGroups call resumes where the last one
     * stopped.
     */
    public int rotationCounter;
    /**
     * When true and batching is off, PidPrioritizer orders the per-pass PID list instead of a
     * plain distinct merge.
     */
    public volatile boolean prioritizeSensors;
    /**
     * Header last applied, by selectHeader or by an ATSH sent through sendCommand.
     * restoreDefaultHeader switches back only when this is non-null and differs from
     * currentAddress.
     */
    public volatile String currentHeader;
    public final ObdTransport transport;
    /**
     * Requested protocol mode. If discovery finds nothing, 1–5 skips the fallback loop, 6–9 tries
     * only that protocol, and any other value tries DiagnosticUtils.getFilteredIds(sourceId).
     */
    public final int mode;
    public final int sourceId;
    /**
     * Each key gets a fresh RequestState(29, true) in pidState once discovery is finished.
     */
    public final Set watchedKeys;
    public final ResultCallback eventSink;
    /**
     * Main stop flag. Once it is false, sendAndRead throws InterruptedException before sending and
     * stops waiting for replies, so every blocking step ends.
     */
    public final AtomicBoolean running2;
    /**
     * Standard PIDs (at most 255) listed here rotate in when they are not already in the priority
     * list. Entries of 4096 or more that have a profile definition are polled by pollPidGroups.
     */
    public volatile Set primaryPids;
    /**
     * While false, the loop only sleeps 250 ms per pass: no polling, voltage reads or jobs.
     */
    public volatile boolean polling;
    /**
     * markReplyOk resets this on each good standard reply, so processCommandGroup's 5 s window is
     * measured from the latest good reply, not from the connection.
     */
    public long sessionStart;
    /**
     * Merged with FuelUtils.priorityPids and PID 12 to form the priority list that is polled on
     * every pass.
     */
    public volatile Set allPids;
    /**
     * Default header, chosen during discovery from the protocol description and number.
     * restoreDefaultHeader, restoreAdapterSettings and the TP2.0 cleanup all return to it.
     */
    public volatile String currentAddress;
    /**
     * Copy of currentAddress taken before the single-ECU adjustment. The fault clear and fault
     * read branches select this address.
     */
    public String engineAddress;
    /**
     * Maps a header plus init-command string to the ms when those commands were last sent, so they
     * go out at most once every 8 s.
     */
    public final LinkedHashMap lastSentTimes;
    /**
     * RequestState per custom reading key: support, disable flag, misses, strikes and next attempt
     * time.
     */
    public final LinkedHashMap pidState;
    /**
     * From its casts, primary is a map from adapter option to last accepted value, and secondary
     * is the set of options the adapter rejected with '?'.
     */
    public final TypedHolder commandCache;
    /**
     * Addresses with an open non-default diagnostic session, mapped to ms of the last traffic.
     * sendCommand adds and removes entries, polling refreshes them, and refreshTimedPids keeps
     * them alive.
     */
    public final LinkedHashMap pidTimestamps;
    /**
     * Headers whose receive filter is left out by selectHeader, because they answered only once
     * the filter was gone.
     */
    public final LinkedHashSet unsupportedAddresses;
    /**
     * Headers that already had the filterless retry in processCommandGroup, so it happens at most
     * once for each.
     */
    public final LinkedHashSet probedAddresses;
    /**
     * Headers that already had the brand-specific session-open retry, so it happens at most once
     * for each.
     */
    public final LinkedHashSet diagProbed;
    /**
     * Tuning values read here: adaptive and st settings, errorLimit, and the per-request
     * timeoutMs.
     */
    public volatile AdapterTuning config2;
    /**
     * Starts as ELM. runSession replaces it with AdapterResponses.detectAdapterType's result, and
     * it is reported again when reducedMode is switched on.
     */
    public AdapterKind adapterType;
    /**
     * After adapter detection this holds the cleaned version string, which markNoReply sends again
     * in AdapterKey.
     */
    public String lastCommand;
    /**
     * Headers that failed a multi-DID request, which shouldProbe then refuses to batch. It is
     * replaced by a new set on each addition rather than changed in place.
     */
    public volatile Set ignoredCommands;
    /**
     * Reply byte count per reading key. It is recorded only when exactly one reply arrives, and a
     * key needs it before it can join a multi-DID request.
     */
    public final LinkedHashMap pidLengths;

    public ObdSession(ObdTransport transport, int mode, int sourceId, Set watchedKeys, ResultCallback eventSink) {
        this.transport = transport;
        this.mode = mode;
        this.sourceId = sourceId;
        this.watchedKeys = watchedKeys;
        this.eventSink = eventSink;
        this.running2 = new AtomicBoolean(true);
        // As given, every primaryPids entry is also in allPids, so the rotating list built in
        // runSession is empty until one of these sets is replaced.
        this.primaryPids = SetsKt.setOf(new Integer[]{12, 13, 5, 66});
        this.polling = true;
        this.sessionStart = System.currentTimeMillis();
        this.allPids = SetsKt.setOf(new Integer[]{12, 13, 5, 66, 94, 16});
        this.currentAddress = "";
        this.engineAddress = "";
        this.lastSentTimes = new LinkedHashMap();
        this.pidState = new LinkedHashMap();
        this.commandCache = new TypedHolder(3);
        this.pidTimestamps = new LinkedHashMap();
        this.unsupportedAddresses = new LinkedHashSet();
        this.probedAddresses = new LinkedHashSet();
        this.diagProbed = new LinkedHashSet();
        this.config2 = new AdapterTuning();
        this.adapterType = AdapterKind.ELM;
        this.lastCommand = "";
        this.ignoredCommands = j1.t_2.a;
        this.pidLengths = new LinkedHashMap();
    }

    // Worker loop: connects, detects the protocol and the supported PIDs, then polls until stopped.
    public static final void runSession(ObdSession session) {
        // The outer try/finally always clears running2 and closes the transport, however the
        // session ends. The inner catch turns any failure into one TextFailure, but only while
        // running2 is still true, so a stop() does not show up as an error.
        try {
            try {
                session.eventSink.emit(new StatusMessage("\u062c\u0627\u0631\u064a \u0627\u0644\u0627\u062a\u0635\u0627\u0644 \u0628\u0627\u0644\u0641\u064a\u0634\u0629\u2026"));
                session.transport.connect();
                session.eventSink.emit(IdleEvent.INSTANCE);
                session.eventSink.emit(new StatusMessage("\u062a\u0647\u064a\u0626\u0629 \u0627\u0644\u0641\u064a\u0634\u0629\u2026"));
                // The first reply is kept as the adapter identity. A '?' in it means the adapter
                // rejected the command, and setup ends with an error.
                String identity = session.sendAndRead("", 6000L);
                if (StringsKt.contains(identity, "?", false)) {
                    throw new IllegalStateException("\u0627\u0644\u0641\u064a\u0634\u0629 \u0644\u0627 \u062a\u0633\u062a\u062c\u064a\u0628 \u0644\u0623\u0648\u0627\u0645\u0631 OBD");
                }
                session.commandCache.resetDefaults();
                query(session, "");
                query(session, "");
                query(session, "");
                if (!StringsKt.contains(query(session, ""), "", false)) {
                    throw new IllegalStateException("\u0627\u0644\u0641\u064a\u0634\u0629 \u0644\u0627 \u062a\u062f\u0639\u0645 \u0625\u0638\u0647\u0627\u0631 \u0639\u0646\u0627\u0648\u064a\u0646 \u0648\u062d\u062f\u0627\u062a \u0627\u0644\u062a\u062d\u0643\u0645 \u0627\u0644\u0645\u0637\u0644\u0648\u0628\u0629 \u0644\u0644\u0641\u062d\u0635");
                }
                query(session, "");
                // Adaptive timing and the st value come from config2. Both go through the option
                // cache, so they are resent only when they change.
                setAdapterOption(session, "", session.config2.getAdaptive());
                setAdapterOption(session, "", session.config2.getSt());
                String extraInfo;
                // The extra info is optional. A '?' reply, or any failure other than interruption,
                // leaves it null after recoverLink has resynced to the prompt.
                try {
                    extraInfo = session.sendAndRead("", 1500L);
                    if (StringsKt.contains(extraInfo, "?", false)) {
                        extraInfo = null;
                    }
                } catch (Exception e) {
                    session.recoverLink();
                    // InterruptedException is rethrown in every local fallback in this class, so
                    // stop() always wins over the local recovery.
                    if (e instanceof InterruptedException) {
                        throw e;
                    }
                    extraInfo = null;
                }
                String version;
                // The assignment inside the condition stores the detected adapter kind. Non-STN
                // adapters take their version from the identity text. STN adapters use the STDI
                // reply unless it contains '?', and fall back to the extra info when that gives a
                // blank version.
                if ((session.adapterType = AdapterResponses.detectAdapterType(identity, extraInfo)) != AdapterKind.STN) {
                    version = AdapterResponses.cleanVersionString(identity);
                } else {
                    String stnInfo;
                    try {
                        stnInfo = session.sendAndRead("STDI", 1500L);
                    } catch (Exception e) {
                        session.recoverLink();
                        if (e instanceof InterruptedException) {
                            throw e;
                        }
                        stnInfo = "";
                    }
                    version = AdapterResponses.cleanVersionString(StringsKt.contains(stnInfo, "?", false) ? null : stnInfo);
                    if (StringsKt.isBlank(version)) {
                        version = AdapterResponses.cleanVersionString(extraInfo);
                    }
                }
                session.lastCommand = version;
                session.eventSink.emit(new AdapterKey(session.adapterType, version));
                session.eventSink.emit(new StatusMessage("\u0627\u0644\u0628\u062d\u062b \u0639\u0646 \u0628\u0631\u0648\u062a\u0648\u0643\u0648\u0644 \u0627\u0644\u0633\u064a\u0627\u0631\u0629\u2026 \u0627\u0641\u062a\u062d \u0627\u0644\u0643\u0648\u0646\u062a\u0627\u0643\u062a"));
                // scanProtocols gets callbacks bound to this session for sending commands. An
                // empty result means no standard protocol answered, which triggers the fallback
                // below.
                List supported = ObdProtocols.scanProtocols(session.mode, new CommandFunction(session),
                        new BranchLambda(1, session), session.sourceId);
                if (supported.isEmpty()) {
                    int requestedMode = session.mode;
                    // Modes 1–5 skip the fallback. For example, mode 7 tries only protocol 7, and
                    // mode 0 or 12 tries each id from DiagnosticUtils.getFilteredIds(sourceId) in
                    // order.
                    if (!(1 <= requestedMode && requestedMode < 6)) {
                        Iterator iterator = (6 <= requestedMode && requestedMode < 10
                                ? CollectionsKt.listOf(Integer.valueOf(requestedMode))
                                : DiagnosticUtils.getFilteredIds(session.sourceId)).iterator();
                        while (iterator.hasNext()) {
                            int protocol = ((Number) iterator.next()).intValue();
                            if (!session.running2.get()) {
                                break;
                            }
                            session.eventSink.emit(new StatusMessage("" + ObdProtocols.protocolName(protocol, false)));
                            try {
                                // ATTP takes the protocol number as upper-case hex, so protocol 10
                                // is sent as "ATTPA".
                                String protocolHex = Integer.toString(protocol, 16).toUpperCase(Locale.US);
                                session.sendAndRead("ATTP" + protocolHex, 3000L);
                                String header = DiagnosticUtils.getRequestAddress(protocol);
                                session.sendAndRead("ATSH" + header, 2000L);
                                // The header is also stored in the option cache, so later
                                // selectHeader calls know it is already applied.
                                session.commandCache.putValue("", header);
                                ArrayList replies = DiagnosticUtils.collectMatchingFrames(0,
                                        session.sendAndRead(String.format(Locale.US, "",
                                                Arrays.copyOf(new Object[]{Integer.valueOf(0)}, 1)), 8000L));
                                ArrayList valid = new ArrayList();
                                for (Object reply : replies) {
                                    // Only replies with at least 4 data bytes count: that is the
                                    // bitmap size mapSupportedPids needs.
                                    if (((ObdReply) reply).bytes.size() >= 4) {
                                        valid.add(reply);
                                    }
                                }
                                if (!valid.isEmpty()) {
                                    // The first protocol that gives such replies wins. Its replies
                                    // become the page-0 support data and the loop stops; failed
                                    // attempts are resynced and the next protocol is tried.
                                    session.extendedProtocol = true;
                                    supported = valid;
                                    break;
                                }
                            } catch (Exception e) {
                                session.recoverLink();
                                if (e instanceof InterruptedException) {
                                    throw e;
                                }
                            }
                        }
                    }
                }
                // Nothing answered on any protocol, so setup fails here.
                if (supported.isEmpty()) {
                    throw new IllegalStateException("");
                }
                String protocolReply = query(session, "");
                String description = StringsKt.trim(Pattern.compile("").matcher(protocolReply).replaceAll(" ")).toString();
                if (StringsKt.contains(description, "29", false)) {
                    session.currentAddress = "";
                } else {
                    session.currentAddress = "";
                }
                String protocolText;
                try {
                    protocolText = session.sendAndRead("", 2000L);
                } catch (Exception e) {
                    session.recoverLink();
                    protocolText = "";
                }
                // parseEcuIndex turns the adapter's protocol reply into a number, and only
                // positive values are reported. A failed read leaves the text empty, and the CAN
                // checks below then see whatever that parses to.
                int protocol = ObdProtocols.parseEcuIndex(protocolText);
                if (protocol > 0) {
                    session.eventSink.emit(new ObdProtocol(protocol));
                    if (protocol == 7 || protocol == 9) {
                        session.currentAddress = "";
                    }
                }
                // Numbers 6–9 count as CAN. ECU jobs need CAN, and batching needs CAN without the
                // extended protocol. Example: protocol 6 found by scanProtocols gives ecuReady and
                // useBatch true; protocol 6 found by the fallback loop gives ecuReady true and
                // useBatch false.
                boolean isCan = 6 <= protocol && protocol < 10;
                session.ecuReady = isCan;
                session.adapterProtocol = protocol;
                session.useBatch = isCan && !session.extendedProtocol;
                // Both copies are taken before the single-ECU adjustment below, so engineAddress
                // keeps the discovery value.
                session.engineAddress = session.currentAddress;
                session.currentHeader = session.currentAddress;
                String cleanedIdentity = Pattern.compile("").matcher(StringsKt.trim(identity).toString()).replaceAll(" ");
                // The identity is reported with whitespace runs replaced and cut to at most 100
                // characters.
                session.eventSink.emit(new AdapterInfo(StringsKt.take(cleanedIdentity, 100), description));
                LinkedHashMap pidsByEcu = new LinkedHashMap();
                LinkedHashMap pagesByEcu = new LinkedHashMap();
                // The page-0 bitmaps fill both maps; mapSupportedPids explains the bit layout.
                mapSupportedPids(pidsByEcu, pagesByEcu, 0, supported);
                // Pages step by 32 from 32 to 224, so at most seven more pages are asked for: 32,
                // 64, … 224.
                int lastPage = ProgressionUtilKt.getProgressionLastElement(32, 224, 32);
                if (32 <= lastPage) {
                    int page = 32;
                    while (session.running2.get()) {
                        Collection pidSets = pidsByEcu.values();
                        if (pidSets.isEmpty()) {
                            break;
                        }
                        boolean pageAnnounced = false;
                        for (Object pidSet : pidSets) {
                            // A page is requested only if some ECU listed that page number as
                            // supported. The last bit of the previous bitmap carries it. Example:
                            // a page-0 set containing 32 unlocks page 32, and if no set then
                            // contains 64 the loop stops.
                            if (((Set) pidSet).contains(page)) {
                                pageAnnounced = true;
                                break;
                            }
                        }
                        if (!pageAnnounced) {
                            break;
                        }
                        session.eventSink.emit(new StatusMessage("\u0627\u0643\u062a\u0634\u0627\u0641 \u0642\u062f\u0631\u0627\u062a \u0627\u0644\u0633\u064a\u0627\u0631\u0629 \u2022 "
                                + SensorTable.hexCode(page) + ""));
                        // The extended protocol uses DiagnosticUtils' request format and frame
                        // matcher, while the standard path sends "01" plus the page in hex. A
                        // timeout here is not caught locally, so it ends setup.
                        mapSupportedPids(pidsByEcu, pagesByEcu, page,
                                session.extendedProtocol
                                        ? DiagnosticUtils.collectMatchingFrames(page,
                                        session.sendAndRead(String.format(Locale.US, "",
                                                Arrays.copyOf(new Object[]{Integer.valueOf(page)}, 1)), 7000L))
                                        : BranchLambda.parseModeReplies(session.sendAndRead("01" + SensorTable.hexCode(page), 7000L), 1,
                                        Integer.valueOf(page)));
                        if (page == lastPage) {
                            break;
                        }
                        page += 32;
                    }
                }
                // Each ECU's set is copied before it is emitted, so listeners get sets that later
                // changes to pidsByEcu cannot reach.
                LinkedHashMap pidSetsByEcu = new LinkedHashMap(MapsKt.mapCapacity(pidsByEcu.size()));
                for (Object o : pidsByEcu.entrySet()) {
                    Map.Entry entry = (Map.Entry) o;
                    pidSetsByEcu.put(entry.getKey(), CollectionsKt.toSet((Iterable) entry.getValue()));
                }
                LinkedHashMap pageSetsByEcu = new LinkedHashMap(MapsKt.mapCapacity(pagesByEcu.size()));
                for (Object o : pagesByEcu.entrySet()) {
                    Map.Entry entry = (Map.Entry) o;
                    pageSetsByEcu.put(entry.getKey(), CollectionsKt.toSet((Iterable) entry.getValue()));
                }
                session.eventSink.emit(new Capabilities(pidSetsByEcu, pageSetsByEcu));
                try {
                    // The standard path reads the VIN with mode 09 PID 02. The extended path uses
                    // DiagnosticUtils' request and extractor. Any failure is only resynced, and
                    // the session goes on without a VIN.
                    String vinReply = session.sendAndRead(session.extendedProtocol ? "" : "0902", 3000L);
                    String vin;
                    if (session.extendedProtocol) {
                        vin = DiagnosticUtils.extractVin(vinReply);
                    } else {
                        vin = VinProfiles.extractVin(vinReply);
                    }
                    if (vin != null && vin.length() == 17) {
                        session.vin = vin;
                        session.eventSink.emit(new VinKey(vin));
                    }
                } catch (Exception e) {
                    session.recoverLink();
                }
                // allSupported merges every ECU's PIDs. Only PIDs in it are ever polled as
                // standard readings.
                Set allSupported = CollectionsKt.toSet(CollectionsKt.flatten(pidsByEcu.values()));
                LinkedHashMap answeringEcus = new LinkedHashMap();
                for (Object o : pidsByEcu.entrySet()) {
                    Map.Entry entry = (Map.Entry) o;
                    if (!((Set) entry.getValue()).isEmpty()) {
                        answeringEcus.put(entry.getKey(), entry.getValue());
                    }
                }
                // Only ECUs that listed at least one PID count toward singleEcu.
                Set ecus = answeringEcus.keySet();
                session.singleEcu = ecus.size() == 1;
                VehicleProfile profile = ProfileRepository.activeDb;
                // A profile init sequence is split into trimmed lines before being sent.
                if (profile != null && !StringsKt.isBlank(profile.initSequence)) {
                    Iterable lines = StringsKt.split(profile.initSequence, new char[]{}, false, 0);
                    ArrayList trimmed = new ArrayList(CollectionsKt.collectionSizeOrDefault(lines, 10));
                    for (Object line : lines) {
                        trimmed.add(StringsKt.trim((String) line).toString());
                    }
                    ArrayList commands = new ArrayList();
                    for (Object o : trimmed) {
                        String line = (String) o;
                        // Blank lines and lines starting with "#" or "//" are treated as comments
                        // and dropped.
                        if (!StringsKt.isBlank(line) && !StringsKt.startsWith(line, "#", false) && !StringsKt.startsWith(line, "//", false)) {
                            commands.add(o);
                        }
                    }
                    for (Object o : commands) {
                        String command = (String) o;
                        if (!session.running2.get()) {
                            break;
                        }
                        // Each remaining line goes out only if AtCommandFilter accepts it for the
                        // detected protocol. sendCommand checks CommandValidator and the same
                        // filter again, and skips options already cached.
                        if (AtCommandFilter.isAllowed(protocol, command)) {
                            sendSetupCommand(session, command);
                        }
                    }
                }
                // Four more setup commands follow; a failure in any of them is only resynced,
                // never fatal.
                try {
                    session.sendAndRead("", 2000L);
                } catch (Exception e) {
                    session.recoverLink();
                }
                try {
                    session.sendAndRead("", 2000L);
                } catch (Exception e) {
                    session.recoverLink();
                }
                try {
                    session.sendAndRead("", 2000L);
                } catch (Exception e) {
                    session.recoverLink();
                }
                try {
                    session.sendAndRead("", 2000L);
                } catch (Exception e) {
                    session.recoverLink();
                }
                if (session.singleEcu && Objects.equals(CollectionsKt.first(ecus), "") && (protocol == 6 || protocol == 8)) {
                    session.currentAddress = "";
                }
                session.currentHeader = null;
                // switchHeader goes through selectHeader, which sends only the options whose
                // cached value differs and then records the address as currentHeader.
                switchHeader(session, session.currentAddress);
                if (session.singleEcu && !session.extendedProtocol) {
                    boolean fast;
                    try {
                        // The test asks for PID 00 with "1" appended to the request. If that still
                        // parses into replies, pollPid and short batches append "1" from now on.
                        // Any failure leaves fastResponse false.
                        fast = !BranchLambda.parseModeReplies(session.sendAndRead("01001", 2000L), 1, 0).isEmpty();
                    } catch (Exception e) {
                        session.recoverLink();
                        fast = false;
                    }
                    session.fastResponse = fast;
                }
                for (Object key : session.watchedKeys) {
                    session.pidState.put((String) key, new RequestState(29, true));
                }
                // The connection-mode log shows "?" when no protocol number was parsed.
                Object protocolLabel = protocol > 0 ? Integer.valueOf(protocol) : "?";
                String udsLabel = session.extendedProtocol ? "" : "";
                String batchLabel = session.useBatch ? "\u0637\u0644\u0628\u0627\u062a \u0645\u062c\u0645\u0639\u0629"
                        : "\u0637\u0644\u0628 \u0644\u0643\u0644 \u062d\u0633\u0627\u0633";
                String replyLabel = session.fastResponse ? "\u0631\u062f \u0641\u0648\u0631\u064a"
                        : "\u0627\u0646\u062a\u0638\u0627\u0631 \u0627\u0644\u0645\u0647\u0644\u0629";
                session.eventSink.emit(new LogMessage("\u0648\u0636\u0639 \u0627\u0644\u0627\u062a\u0635\u0627\u0644: \u0628\u0631\u0648\u062a\u0648\u0643\u0648\u0644 "
                        + protocolLabel + udsLabel + "" + batchLabel + "" + replyLabel
                        + " \u2022 \u0639\u0646\u0648\u0627\u0646 " + session.currentAddress));
                B1.h_2 voltagePattern = new B1.h_2("", B1.i_2.IGNORE_CASE);
                // If the first voltage read fails, hasVoltage stays false and the loop never tries
                // again.
                boolean hasVoltage = readVoltage(session, voltagePattern);
                long lastVoltageAt = System.currentTimeMillis();
                int standardCount = 0;
                for (Object pid : allSupported) {
                    // PIDs that are multiples of 32 are support bitmaps and are not counted.
                    // Example: {0x01, 0x05, 0x0C, 0x20} counts 3.
                    if (((Number) pid).intValue() % 32 != 0) {
                        standardCount++;
                    }
                }
                int enabledCount = ProfileRepository.enabledReadings().size();
                int definedCount = ProfileRepository.allReadings().size();
                String summary;
                // With profile readings enabled, the summary adds their count, shown as enabled
                // plus defined when some are switched off, and the profile name.
                if (enabledCount > 0) {
                    VehicleProfile active = ProfileRepository.activeDb;
                    String profileName;
                    if (active == null || (profileName = active.getName()) == null) {
                        profileName = "";
                    }
                    summary = "\u0645\u062a\u0635\u0644 \u0628\u0627\u0644\u0633\u064a\u0627\u0631\u0629 \u2022 "
                            + standardCount + " \u0645\u0639\u0631\u0651\u0641 \u0642\u064a\u0627\u0633\u064a + "
                            + (definedCount > enabledCount ? enabledCount + "" + definedCount : String.valueOf(enabledCount))
                            + " \u062d\u0633\u0627\u0633 \u062e\u0627\u0635 (\u2068" + profileName + "";
                } else {
                    summary = "\u0645\u062a\u0635\u0644 \u0628\u0627\u0644\u0633\u064a\u0627\u0631\u0629 \u2022 "
                            + standardCount + " \u0645\u0639\u0631\u0651\u0641 \u0645\u062f\u0639\u0648\u0645";
                }
                session.eventSink.emit(new StatusMessage(summary));
                // Each pass: restore settings if needed, refresh the voltage, handle fault
                // requests, build the PID list, run the pending jobs, then poll.
                while (session.running2.get()) {
                    if (!session.polling) {
                        Thread.sleep(250L);
                        continue;
                    }
                    // Runs on the pass after sendAndRead saw a reply that passed its restart test.
                    if (session.needsRestore) {
                        session.restoreAdapterSettings();
                    }
                    // The voltage is read again at most every 10 s (10000 ms), and only if the
                    // first read worked.
                    if (hasVoltage && System.currentTimeMillis() - lastVoltageAt > 10000L) {
                        readVoltage(session, voltagePattern);
                        lastVoltageAt = System.currentTimeMillis();
                    }
                    // On the extended protocol, handleUdsDtcRequests takes and clears both flags,
                    // so the OBD branches below do nothing on that pass.
                    if (session.extendedProtocol && (session.pidRefreshPending || session.dtcReadPending)) {
                        session.handleUdsDtcRequests();
                    }
                    if (session.pidRefreshPending) {
                        session.pidRefreshPending = false;
                        switchHeader(session, session.engineAddress);
                        // Engine RPM is decoded from PID 12 as (A*256+B)/4; for example bytes 0x0C
                        // 0x80 give (12*256+128)/4 = 800.
                        ArrayList rpmReplies = BranchLambda.parseModeReplies(query(session, ""), 1, 12);
                        ArrayList rpmValid = new ArrayList();
                        for (Object o : rpmReplies) {
                            if (((ObdReply) o).bytes.size() >= 2) {
                                rpmValid.add(o);
                            }
                        }
                        ArrayList rpmValues = new ArrayList(CollectionsKt.collectionSizeOrDefault(rpmValid, 10));
                        for (Object o : rpmValid) {
                            ObdReply reply = (ObdReply) o;
                            rpmValues.add(Double.valueOf((((Number) reply.bytes.get(0)).intValue() * 256
                                    + ((Number) reply.bytes.get(1)).intValue()) / 4.0));
                        }
                        ArrayList speedReplies = BranchLambda.parseModeReplies(query(session, ""), 1, 13);
                        ArrayList speedValid = new ArrayList();
                        for (Object o : speedReplies) {
                            if (!((ObdReply) o).bytes.isEmpty()) {
                                speedValid.add(o);
                            }
                        }
                        ArrayList speedValues = new ArrayList(CollectionsKt.collectionSizeOrDefault(speedValid, 10));
                        for (Object o : speedValid) {
                            speedValues.add(Double.valueOf(((Number) ((ObdReply) o).bytes.get(0)).intValue()));
                        }
                        // The clear is sent only when ZeroValueChecker.allZero accepts the RPM and
                        // speed values. Otherwise a refusal result goes out and no clear is sent.
                        if (!ZeroValueChecker.allZero(rpmValues, speedValues)) {
                            session.eventSink.emit(new ClearedResult("\u0627\u0644\u0645\u0633\u062d \u0645\u062a\u0648\u0642\u0641: \u064a\u062c\u0628 \u0623\u0646 \u064a\u0643\u0648\u0646 \u0645\u0641\u062a\u0627\u062d \u0627\u0644\u062a\u0634\u063a\u064a\u0644 \u0645\u064f\u062f\u0627\u0631\u064b\u0627 \u0648\u0627\u0644\u0645\u062d\u0631\u0643 \u0645\u062a\u0648\u0642\u0641\u064b\u0627 \u0648\u0627\u0644\u0633\u0631\u0639\u0629 \u0635\u0641\u0631\u064b\u0627 \u0645\u0639 \u0631\u062f \u0635\u0627\u0644\u062d \u0645\u0646 \u0627\u0644\u0633\u064a\u0627\u0631\u0629",
                                    false));
                        } else {
                            // Mode 04 gets a 10 s timeout, and any parsed reply counts as
                            // confirmation. Whether confirmed or not, dtcReadPending is set, so
                            // the codes are read again right away.
                            boolean empty = BranchLambda.parseModeReplies(session.sendAndRead("04", 10000L), 4, null).isEmpty();
                            String message = !empty
                                    ? "\u0648\u0635\u0644 \u062a\u0623\u0643\u064a\u062f \u0645\u0633\u062d \u0628\u064a\u0627\u0646\u0627\u062a \u0627\u0644\u0627\u0646\u0628\u0639\u0627\u062b\u0627\u062a \u0645\u0646 \u0648\u062d\u062f\u0629 \u062a\u062d\u0643\u0645. \u0633\u062a\u062a\u0645 \u0625\u0639\u0627\u062f\u0629 \u0642\u0631\u0627\u0621\u0629 \u0627\u0644\u0623\u0643\u0648\u0627\u062f\u061b \u0627\u0644\u0623\u0639\u0637\u0627\u0644 \u0627\u0644\u062f\u0627\u0626\u0645\u0629 \u0642\u062f \u062a\u0628\u0642\u0649 \u062d\u062a\u0649 \u0625\u0635\u0644\u0627\u062d \u0627\u0644\u0633\u0628\u0628"
                                    : "\u0644\u0645 \u064a\u0635\u0644 \u062a\u0623\u0643\u064a\u062f \u0635\u0627\u0644\u062d \u0644\u0644\u0645\u0633\u062d\u061b \u0644\u0627 \u064a\u0645\u0643\u0646 \u0625\u0639\u0644\u0627\u0646 \u0646\u062c\u0627\u062d \u0627\u0644\u0639\u0645\u0644\u064a\u0629";
                            session.eventSink.emit(new ClearedResult(message, !empty));
                            session.dtcReadPending = true;
                        }
                    }
                    if (session.dtcReadPending) {
                        session.dtcReadPending = false;
                        switchHeader(session, session.engineAddress);
                        boolean anyReply = false;
                        // Modes 3, 7 and 10 are read in that order, with an 8 s timeout each. An
                        // empty mode 10 after an earlier mode replied is reported as unsupported
                        // with its own message, not as a failed read.
                        for (Object modeObj : CollectionsKt.listOf(new Integer[]{3, 7, 10})) {
                            int dtcMode = ((Number) modeObj).intValue();
                            ArrayList replies = BranchLambda.parseModeReplies(session.sendAndRead(SensorTable.hexCode(dtcMode), 8000L), dtcMode, null);
                            if (replies.isEmpty() && dtcMode == 10 && anyReply) {
                                session.eventSink.emit(new Faults(j1.s_2.a,
                                        "\u0627\u0644\u0623\u0639\u0637\u0627\u0644 \u0627\u0644\u062f\u0627\u0626\u0645\u0629 \u063a\u064a\u0631 \u0645\u062f\u0639\u0648\u0645\u0629 \u0641\u064a \u0647\u0630\u0647 \u0627\u0644\u0633\u064a\u0627\u0631\u0629",
                                        10, true, false));
                                continue;
                            }
                            if (!replies.isEmpty()) {
                                anyReply = true;
                            }
                            LinkedHashMap repliesBySource = new LinkedHashMap();
                            for (Object o : replies) {
                                // Replies are grouped by the ECU that sent them, so each ECU gets
                                // its own code list.
                                String source = ((ObdReply) o).ecu;
                                Object sourceReplies = repliesBySource.get(source);
                                if (sourceReplies == null) {
                                    sourceReplies = new ArrayList();
                                    repliesBySource.put(source, sourceReplies);
                                }
                                ((List) sourceReplies).add(o);
                            }
                            LinkedHashMap codesBySource = new LinkedHashMap(MapsKt.mapCapacity(repliesBySource.size()));
                            for (Object o : repliesBySource.entrySet()) {
                                Map.Entry entry = (Map.Entry) o;
                                ArrayList codes = new ArrayList();
                                for (Object reply : (List) entry.getValue()) {
                                    CollectionsKt.addAll(codes, BranchLambda.decodeDtcs(((ObdReply) reply).bytes));
                                }
                                // Codes from several frames of one ECU are merged with duplicates
                                // removed.
                                codesBySource.put(entry.getKey(), CollectionsKt.distinct(codes));
                            }
                            String message = replies.isEmpty()
                                    ? "\u0644\u0645 \u064a\u0635\u0644 \u0631\u062f \u0635\u0627\u0644\u062d\u061b \u0642\u062f \u062a\u0643\u0648\u0646 \u0627\u0644\u062e\u062f\u0645\u0629 \u063a\u064a\u0631 \u0645\u062f\u0639\u0648\u0645\u0629. \u0647\u0630\u0627 \u0644\u064a\u0633 \u062a\u0623\u0643\u064a\u062f\u064b\u0627 \u0644\u0639\u062f\u0645 \u0648\u062c\u0648\u062f \u0623\u0639\u0637\u0627\u0644"
                                    : "\u0631\u062f \u0635\u0627\u0644\u062d \u0645\u0646 \u0648\u062d\u062f\u0629 \u0627\u0644\u062a\u062d\u0643\u0645";
                            // Empty replies are still reported, with the valid flag false.
                            session.eventSink.emit(new Faults(codesBySource, message, dtcMode, !replies.isEmpty()));
                        }
                    }
                    ArrayList priority = new ArrayList();
                    // The priority list is FuelUtils.priorityPids, then allPids, then PID 12, in
                    // that order with no duplicates.
                    for (Object pidObj : SetsKt.plus(SetsKt.plus(new LinkedHashSet(FuelUtils.priorityPids), session.allPids), 12)) {
                        int pid = ((Number) pidObj).intValue();
                        // Multiples of 32 are support bitmaps and values above 255 are custom ids,
                        // so neither is polled as a standard PID.
                        if (allSupported.contains(pid) && pid % 32 != 0 && pid <= 255) {
                            priority.add(pidObj);
                        }
                    }
                    ArrayList rotating = new ArrayList();
                    for (Object pidObj : session.primaryPids) {
                        int pid = ((Number) pidObj).intValue();
                        if (allSupported.contains(pid) && !priority.contains(pid) && (pid % 32 != 0 && pid <= 255)) {
                            rotating.add(pidObj);
                        }
                    }
                    List sortedRotating = CollectionsKt.sorted(rotating);
                    // Up to 6 rotating PIDs per pass when batching, 3 otherwise. Example:
                    // sortedRotating [5, 13, 66], useBatch false, rotationIndex 4: slots 4, 5, 6
                    // pick indices 1, 2, 0, giving 13, 66, 5, and the next pass starts at 7.
                    int count = Math.min(session.useBatch ? 6 : 3, sortedRotating.size());
                    List picked;
                    if (sortedRotating.isEmpty()) {
                        picked = j1.r.a;
                    } else {
                        ArrayList chosen = new ArrayList(count);
                        for (int n = 0; n < count; n++) {
                            int slot = session.rotationIndex++;
                            chosen.add(Integer.valueOf(((Number) sortedRotating.get(Math.floorMod(slot, sortedRotating.size()))).intValue()));
                        }
                        picked = CollectionsKt.distinct(chosen);
                    }
                    List pids;
                    // Without prioritization the list is priority first, then the rotating picks,
                    // with duplicates removed.
                    if (session.prioritizeSensors && !session.useBatch) {
                        pids = PidPrioritizer.order(CollectionsKt.plus(priority, picked), allSupported);
                    } else {
                        pids = CollectionsKt.distinct(CollectionsKt.plus(priority, picked));
                    }
                    ArrayList customCandidates = new ArrayList();
                    for (Object pidObj : session.primaryPids) {
                        int pid = ((Number) pidObj).intValue();
                        // Custom readings are primaryPids entries of 4096 or more that
                        // ProfileRepository can still resolve, polled in ascending order.
                        if (pid >= 4096 && ProfileRepository.findById(pid) != null) {
                            customCandidates.add(pidObj);
                        }
                    }
                    List customPids = CollectionsKt.sorted(customCandidates);
                    // Each job handler returns at once when its request field is null, so most
                    // passes cost nothing here. They run before polling, in this fixed order.
                    session.runProbeRoute();
                    session.scanModules();
                    session.readTp20Block();
                    session.readDidBatch();
                    session.performWrite();
                    if (pids.isEmpty() && customPids.isEmpty()) {
                        // With nothing to poll the loop idles 250 ms, but only 4 ms while a probe
                        // route is active, so the route advances quickly, up to 8 commands per
                        // call.
                        Thread.sleep(session.activeRoute != null ? 4L : 250L);
                    } else {
                        session.pollStandardPids(pids);
                        session.pollPidGroups(customPids);
                        // Keep-alives are needed only while some address has an open session.
                        if (!session.pidTimestamps.isEmpty()) {
                            session.refreshTimedPids();
                        }
                    }
                }
            } catch (Exception e) {
                // ErrorMessages.userMessage turns the exception into the text shown to the user.
                if (session.running2.get()) {
                    String message = ErrorMessages.userMessage("\u0641\u0634\u0644 \u0627\u0644\u0627\u062a\u0635\u0627\u0644",
                            "Connection failed", e);
                    session.eventSink.emit(new TextFailure(message));
                }
            }
        } finally {
            session.running2.set(false);
            try {
                // Closing can fail on a link that is already broken; the error is ignored because
                // the session is over anyway.
                session.transport.close();
            } catch (Exception e) {
            }
        }
    }

    public static final boolean readVoltage(ObdSession session, B1.h_2 pattern) {
        try {
            // ATRV reads the voltage. The value at index 1 of the result's list is parsed as a
            // double.
            B1.e_2 match = pattern.b(0, session.sendAndRead("ATRV", 2000L));
            if (match != null) {
                String text = match.a().get(1);
                if (text != null) {
                    Double value = StringsKt.toDoubleOrNull(text);
                    if (value != null) {
                        double volts = value;
                        // Only finite values from 0 to 60 V are accepted and emitted, as PID 66
                        // from source "ADAPTER". Any other reply returns false, and an exception
                        // resyncs the link and returns false.
                        if (!Double.isInfinite(volts) && !Double.isNaN(volts) && 0.0 <= volts && volts <= 60.0) {
                            session.eventSink.emit(new EcuReading("ADAPTER", 66, new Reading(volts)));
                            return true;
                        }
                    }
                }
            }
            return false;
        } catch (Exception e) {
            session.recoverLink();
        }
        return false;
    }

    // Each 4-byte reply is a bitmask of the 32 PIDs following the requested page.
    public static final void mapSupportedPids(LinkedHashMap pidsByEcu, LinkedHashMap pagesByEcu, int page, List replies) {
        // Replies shorter than 4 bytes are dropped before their ECU gets an entry, so they create
        // neither a PID set nor a page record.
        ArrayList valid = new ArrayList();
        for (Object o : replies) {
            if (((ObdReply) o).bytes.size() >= 4) {
                valid.add(o);
            }
        }
        for (Object o : valid) {
            ObdReply reply = (ObdReply) o;
            String source = reply.ecu;
            Object existing = pidsByEcu.get(source);
            if (existing == null) {
                existing = new LinkedHashSet();
                pidsByEcu.put(source, existing);
            }
            Set pids = (Set) existing;
            List data = reply.bytes;
            Set found;
            if (data.size() >= 4) {
                long bits = 0L;
                for (Object b : CollectionsKt.take(data, 4)) {
                    // The first four bytes are packed big-endian into one long; for example 0x80
                    // 0x00 0x00 0x01 gives 0x80000001.
                    bits = bits << 8 | ((Number) b).intValue();
                }
                ArrayList offsets = new ArrayList();
                for (int bit = 1; bit <= 32; bit++) {
                    // Bit 1 is the most significant bit (1L << 31) and bit 32 the least. For
                    // 0x80000001 on page 0 this yields offsets 1 and 32, so PIDs 1 and 32 are
                    // added, and 32 unlocks the next page.
                    if ((1L << 32 - bit & bits) != 0L) {
                        offsets.add(bit);
                    }
                }
                ArrayList numbers = new ArrayList(CollectionsKt.collectionSizeOrDefault(offsets, 10));
                for (Object offset : offsets) {
                    numbers.add(Integer.valueOf(((Number) offset).intValue() + page));
                }
                found = CollectionsKt.toSet(numbers);
            } else {
                found = j1.t_2.a;
            }
            pids.addAll(found);
            Object pages = pagesByEcu.get(source);
            if (pages == null) {
                pages = new LinkedHashSet();
                pagesByEcu.put(source, pages);
            }
            ((Set) pages).add(page);
        }
    }

    public static final List fetchPidPage(ObdSession session, int pid) {
        List list;
        try {
            // One PID is requested in the session's current format with a 1.5 s timeout. Failures
            // other than interruption resync and return the fallback list constant.
            list = session.parseFrames(pid, session.sendAndRead(session.buildRequest(pid, ""), 1500L));
        } catch (Exception e) {
            session.recoverLink();
            if (e instanceof InterruptedException) {
                throw e;
            }
            list = j1.r.a;
        }
        return list;
    }

    public static void setAdapterOption(ObdSession session, String key, String value) {
        TypedHolder cache = session.commandCache;
        // An option the adapter rejected before is never sent again, and a value equal to the
        // cached one is not resent.
        LinkedHashSet unsupported = (LinkedHashSet) cache.secondary;
        if (!unsupported.contains(key)) {
            LinkedHashMap values = (LinkedHashMap) cache.primary;
            if (!Objects.equals(values.get(key), value)) {
                try {
                    // A '?' in the reply marks the option as rejected and drops its cached value.
                    // Any other reply caches the new value.
                    if (StringsKt.contains(session.sendAndRead(AtCommandBuilder.buildCommand(key, value), 2000L), "?", false)) {
                        unsupported.add(key);
                        values.remove(key);
                        session.eventSink.emit(new LogMessage("\u0627\u0644\u0641\u064a\u0634\u0629 \u0644\u0627 \u062a\u062f\u0639\u0645 "
                                + AtCommandBuilder.buildCommand(key, value)));
                    } else {
                        cache.putValue(key, value);
                    }
                } catch (Exception e) {
                    session.recoverLink();
                    // After a failure the cached value is dropped, so the next call sends the
                    // option again. Errors other than interruption are swallowed here.
                    values.remove(key);
                    if (e instanceof InterruptedException) {
                        throw e;
                    }
                }
            }
        }
    }

    public static String query(ObdSession session, String command) {
        // Fixed 3 s timeout used for the setup queries.
        return session.sendAndRead(command, 3000L);
    }

    /**
     * Drains input until the '>' prompt (62) or the deadline. -1 (end of stream) gives up at once,
     * and -2 (no byte yet) keeps waiting.
     */
    public static final boolean waitForPrompt(ObdSession session, long timeoutNanos) throws IOException, InterruptedException {
        long deadline = System.nanoTime() + timeoutNanos;
        while (session.running2.get() && System.nanoTime() < deadline) {
            int next = session.transport.readWithTimeout(50L);
            if (next == -1) {
                break;
            }
            if (next == 62) {
                return true;
            }
        }
        return false;
    }

    public static void switchHeader(ObdSession session, String address) {
        // Uses no explicit receive filter, so selectHeader derives one from the address.
        session.selectHeader(address, "");
    }

    public static void sendSetupCommand(ObdSession session, String command) {
        // A null address skips sendCommand's session-timestamp bookkeeping.
        session.sendCommand(command, null);
    }

    /**
     * Sends once with no retry of its own. A failure other than interruption resyncs and returns
     * an empty string. retryCount is always put back to savedRetries, so these requests never
     * count toward the four-timeout limit.
     */
    public static final String sendWithRetry(ObdSession session, int savedRetries, String command, long timeoutMs) {
        String reply;
        try {
            reply = session.sendAndRead(command, timeoutMs);
        } catch (Exception e) {
            session.recoverLink();
            if (e instanceof InterruptedException) {
                throw e;
            }
            reply = "";
        } finally {
            session.retryCount = savedRetries;
        }
        return reply;
    }

    public static final void reportWrite(ObdSession session, WriteRequest request, WriteResult2 result, List value, String message) {
        // Every write outcome, refusals included, is reported with the session VIN.
        session.eventSink.emit(new WriteResult(request.header, request.deviceId, result, value, message, session.vin));
    }

    public static final List readBackValue(String didRequest, WriteRequest request, ObdSession session, int savedRetries) {
        // Reads the DID again and returns the bytes of the record for request.deviceId from the
        // parsed replies.
        ArrayList replies = BranchLambda.parseReplies(sendWithRetry(session, savedRetries, didRequest, 2000L));
        return VehicleInfo.findRecord(request.deviceId, replies).bytes;
    }

    public final void runProbeRoute() {
        try {
            ProbeRequest pending = pendingRoute;
            // A new pending route, or null, restarts from the first command; the same route
            // resumes at routeIndex.
            if (pending != this.activeRoute) {
                this.activeRoute = pending;
                this.routeIndex = 0;
            }
            ProbeRequest route = this.activeRoute;
            if (route == null) {
                return;
            }
            ArrayList commands = new ArrayList();
            for (Object o : route.commands) {
                String command = (String) o;
                Pattern pattern = Pattern.compile("");
                // Only commands that pass the pattern check are sent. The step counter and totals
                // count only those.
                if (pattern.matcher(command).matches()) {
                    commands.add(o);
                }
            }
            selectHeader(route.header, "");
            // At most 8 commands per call, so other jobs and polling still get time between
            // batches of the route.
            for (int step = 0; step < 8; step++) {
                if (pendingRoute != route) {
                    return;
                }
                // Once all commands are done, a final Probe is sent with the done flag and the
                // route state is cleared.
                if (this.routeIndex >= commands.size()) {
                    this.eventSink.emit(new Probe(route.header, "", null, null, commands.size(), commands.size(), true));
                    pendingRoute = null;
                    this.activeRoute = null;
                    this.routeIndex = 0;
                    return;
                }
                String command = (String) commands.get(this.routeIndex++);
                // Probe commands use 700 ms and restore retryCount, so unanswered probes do not
                // count toward the link-failure limit.
                int savedRetries = this.retryCount;
                try {
                    String reply;
                    try {
                        reply = sendAndRead(command, 700L);
                    } finally {
                        this.retryCount = savedRetries;
                    }
                    ObdReply first = (ObdReply) CollectionsKt.firstOrNull(BranchLambda.parseCommandReplies(reply, command, null));
                    List data;
                    if (first != null) {
                        data = first.bytes;
                    } else {
                        data = null;
                    }
                    Integer code = null;
                    if (data == null) {
                        // With no data, the first two characters are read as the hex service id to
                        // pull a negative response code. A non-hex start throws, which is caught
                        // below and reported as a Probe with no data.
                        String service = StringsKt.take(command, 2);
                        code = BranchLambda.negativeResponseCode(Integer.parseInt(service, 16), reply, null);
                    }
                    this.eventSink.emit(new Probe(route.header, command, data, code, this.routeIndex, commands.size(), false));
                } catch (Exception e) {
                    recoverLink();
                    if (e instanceof InterruptedException) {
                        throw e;
                    }
                    // Link-level failures end the session. Other errors are reported as an empty
                    // Probe, and the route goes on.
                    if (isFatal(e)) {
                        throw e;
                    }
                    this.eventSink.emit(new Probe(route.header, command, null, null, this.routeIndex, commands.size(), false));
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public final void readTp20Block() {
        String stValue = "64";
        Tp20Request request = pendingInit;
        if (request == null) {
            return;
        }
        // The job is cleared before the checks, so a rejected request is not retried.
        pendingInit = null;
        j1.r empty = j1.r.a;
        // TP2.0 needs ECU jobs enabled and protocol 6. Otherwise one error result is sent and
        // nothing else happens.
        if (ecuReady && adapterProtocol == 6) {
            this.eventSink.emit(new StatusMessage(String.format(Locale.US, "",
                    Arrays.copyOf(new Object[]{Integer.valueOf(request.module)}, 1))));
            Heartbeat channel = new Heartbeat(new MapLayerCallback(0, this));
            try {
                try {
                    // Raw CAN mode (ATCAF0) and an ATST19 timeout are set for the channel. The
                    // option cache is cleared, since these commands bypass it.
                    sendAndRead("ATCAF0", 2000L);
                    commandCache.clearEntries();
                    sendAndRead("ATST19", 2000L);
                    String openError = channel.open(request.module);
                    // open returns an error text on failure, which is reported with no lines.
                    if (openError != null) {
                        this.eventSink.emit(new Tp20Result(request.module, request.group, empty, openError));
                        return;
                    }
                    ArrayList lines = new ArrayList();
                    Integer group = request.group;
                    if (group == null) {
                        // Without a group the channel reads fault codes. A null parse, or a reply
                        // without data, is reported with the channel's error or a fixed message.
                        ReplyMessage reply = channel.request(FrameParser.header, 4000L);
                        List data = reply.bytes;
                        ArrayList codes;
                        if (data != null) {
                            codes = FrameParser.parseFrames(data);
                        } else {
                            codes = null;
                        }
                        if (codes == null) {
                            String error = reply.error;
                            this.eventSink.emit(new Tp20Result(request.module, null, empty,
                                    error == null
                                            ? "\u0631\u062f \u063a\u064a\u0631 \u0645\u062a\u0648\u0642\u0639 \u0639\u0644\u0649 \u0642\u0631\u0627\u0621\u0629 \u0627\u0644\u0623\u0639\u0637\u0627\u0644"
                                            : error));
                            return;
                        }
                        if (codes.isEmpty()) {
                            lines.add("\u0644\u0627 \u062a\u0648\u062c\u062f \u0623\u0639\u0637\u0627\u0644 \u0645\u0633\u062c\u0644\u0629");
                        } else {
                            for (Object code : codes) {
                                lines.add(((DtcCode) code).toDisplayString());
                            }
                        }
                    } else {
                        Integer[] groupRequest = new Integer[2];
                        int groupNumber = group;
                        groupRequest[0] = 33;
                        // The group request is 33 (0x21) plus the group's low byte; for example
                        // group 300 is sent as 300 & 0xff = 44.
                        groupRequest[1] = groupNumber & 0xff;
                        ReplyMessage reply = channel.request(CollectionsKt.listOf(groupRequest), 3000L);
                        List data = reply.bytes;
                        Iterable values;
                        if (data != null) {
                            values = BranchLambda.parseGroupValues(data, request.group);
                        } else {
                            values = null;
                        }
                        if (values == null) {
                            Integer requestedGroup = request.group;
                            String error = reply.error;
                            this.eventSink.emit(new Tp20Result(request.module, requestedGroup, empty,
                                    error == null
                                            ? "\u0627\u0644\u0645\u062c\u0645\u0648\u0639\u0629 " + requestedGroup
                                            + " \u063a\u064a\u0631 \u0645\u062a\u0627\u062d\u0629 \u0641\u064a \u0647\u0630\u0647 \u0627\u0644\u0648\u062d\u062f\u0629"
                                            : error));
                            return;
                        }
                        int index = 0;
                        // Group values are numbered from 1 in the result lines.
                        for (Object value : values) {
                            index++;
                            lines.add(index + ": " + ((GroupValue) value).text);
                        }
                    }
                    this.eventSink.emit(new Tp20Result(request.module, request.group, lines, null));
                } catch (Exception e) {
                    recoverLink();
                    if (e instanceof InterruptedException) {
                        throw e;
                    }
                    this.eventSink.emit(new Tp20Result(request.module, request.group, empty,
                            "\u0627\u0646\u0642\u0637\u0639\u062a \u0642\u0646\u0627\u0629 TP2.0"));
                }
            } finally {
                // Whatever happens, the channel is closed, formatting is turned back on (ATCAF1
                // with ATAR), and the cache is rebuilt. Then st is applied again ("64" in reduced
                // mode) and the default header is selected again, because currentHeader is nulled.
                channel.close();
                try {
                    sendAndRead("ATCAF1", 2000L);
                    sendAndRead("ATAR", 2000L);
                } catch (Exception e) {
                    recoverLink();
                    if (e instanceof InterruptedException) {
                        throw e;
                    }
                }
                commandCache.clearEntries();
                commandCache.putValue("", "");
                setAdapterOption(this, "", !reducedMode ? config2.st : stValue);
                currentHeader = null;
                selectHeader(currentAddress, "");
            }
            return;
        }
        this.eventSink.emit(new Tp20Result(request.module, request.group, empty,
                "VW TP2.0 \u064a\u062d\u062a\u0627\u062c \u0633\u064a\u0627\u0631\u0629 \u0639\u0644\u0649 CAN 11-bit 500 kbit/s"));
    }

    public final void markReplyOk(long startNanos) {
        this.timeoutCount = 0;
        this.retryCount = 0;
        this.sessionFailCount = 0;
        this.sessionStart = System.currentTimeMillis();
        // Latency is nanoseconds divided by 1,000,000; for example 12,345,678 ns is reported as 12
        // ms.
        this.eventSink.emit(new Latency((System.nanoTime() - startNanos) / 1000000));
    }

    public final void markNoReply() {
        this.timeoutCount++;
        // The third miss without a good reply in between switches reducedMode on, only once. It
        // sends the two options "1" and "64" and reports the adapter again with the reduced flag.
        if (++this.sessionFailCount >= 3 && !this.reducedMode) {
            this.reducedMode = true;
            setAdapterOption(this, "", "1");
            setAdapterOption(this, "", "64");
            this.eventSink.emit(new LogMessage("\u062a\u062e\u0641\u064a\u0641 \u062a\u0648\u0642\u064a\u062a \u0627\u0644\u0641\u064a\u0634\u0629: ATAT1 \u2022 ATST64"));
            this.eventSink.emit(new AdapterKey(this.adapterType, this.lastCommand, true));
        }
        // Throwing here ends the session: the message contains a substring isFatal looks for, and
        // timeoutCount has reached errorLimit.
        if (this.timeoutCount >= this.config2.errorLimit) {
            throw new IllegalStateException("\u062a\u0648\u0642\u0641\u062a \u0631\u062f\u0648\u062f \u0627\u0644\u0633\u064a\u0627\u0631\u0629. \u0627\u0646\u0642\u0637\u0639 \u0627\u0644\u0627\u062a\u0635\u0627\u0644 \u0623\u0648 \u0627\u0644\u0641\u064a\u0634\u0629 \u0644\u0627 \u062a\u0633\u062a\u062c\u064a\u0628");
        }
    }

    public final ArrayList parseFrames(int pid, String reply) {
        // The extended protocol uses DiagnosticUtils' frame matcher; the standard path parses mode
        // 01 replies for this PID.
        return this.extendedProtocol ? DiagnosticUtils.collectMatchingFrames(pid, reply) : BranchLambda.parseModeReplies(reply, 1, Integer.valueOf(pid));
    }

    public final String buildRequest(int pid, String suffix) {
        // The standard request is "01" plus SensorTable.hexCode(pid) plus the suffix; pollPid
        // passes "1" when fastResponse is set.
        return this.extendedProtocol
                ? String.format(Locale.US, "", Arrays.copyOf(new Object[]{Integer.valueOf(pid)}, 1))
                : "01" + SensorTable.hexCode(pid) + suffix;
    }

    public final void stop() {
        // The flag is cleared first so loops exit. Closing the transport stops pending reads, and
        // the interrupt wakes any sleep.
        this.running2.set(false);
        try {
            this.transport.close();
        } catch (Exception e) {
        }
        Thread thread = this.worker;
        if (thread != null) {
            thread.interrupt();
        }
    }

    public final void handleUdsDtcRequests() {
        String address;
        // An 8-character currentAddress (29-bit) picks one target address, and any other length
        // picks the other.
        if (this.currentAddress.length() == 8) {
            address = "";
        } else {
            address = "";
        }
        String dtcReply = "";
        if (this.pidRefreshPending) {
            this.pidRefreshPending = false;
            selectHeader(address, "");
            ArrayList rpmValid = new ArrayList();
            // RPM and speed are read with fetchPidPage, so a failed read gives no values instead
            // of throwing.
            for (Object o : fetchPidPage(this, 12)) {
                if (((ObdReply) o).bytes.size() >= 2) {
                    rpmValid.add(o);
                }
            }
            ArrayList rpmValues = new ArrayList(CollectionsKt.collectionSizeOrDefault(rpmValid, 10));
            for (Object o : rpmValid) {
                ObdReply reply = (ObdReply) o;
                int high = ((Number) reply.bytes.get(0)).intValue() * 256;
                rpmValues.add(Double.valueOf((((Number) reply.bytes.get(1)).intValue() + high) / 4.0));
            }
            ArrayList speedValid = new ArrayList();
            for (Object o : fetchPidPage(this, 13)) {
                if (!((ObdReply) o).bytes.isEmpty()) {
                    speedValid.add(o);
                }
            }
            ArrayList speedValues = new ArrayList(CollectionsKt.collectionSizeOrDefault(speedValid, 10));
            for (Object o : speedValid) {
                speedValues.add(Double.valueOf(((Number) ((ObdReply) o).bytes.get(0)).intValue()));
            }
            // As in the OBD path, the clear is sent only when ZeroValueChecker.allZero accepts the
            // readings.
            if (!ZeroValueChecker.allZero(rpmValues, speedValues)) {
                this.eventSink.emit(new ClearedResult("\u0627\u0644\u0645\u0633\u062d \u0645\u062a\u0648\u0642\u0641: \u064a\u062c\u0628 \u0623\u0646 \u064a\u0643\u0648\u0646 \u0645\u0641\u062a\u0627\u062d \u0627\u0644\u062a\u0634\u063a\u064a\u0644 \u0645\u064f\u062f\u0627\u0631\u064b\u0627 \u0648\u0627\u0644\u0645\u062d\u0631\u0643 \u0645\u062a\u0648\u0642\u0641\u064b\u0627 \u0648\u0627\u0644\u0633\u0631\u0639\u0629 \u0635\u0641\u0631\u064b\u0627 \u0645\u0639 \u0631\u062f \u0635\u0627\u0644\u062d \u0645\u0646 \u0627\u0644\u0633\u064a\u0627\u0631\u0629",
                        false));
            } else {
                boolean confirmed = false;
                try {
                    ArrayList replies = BranchLambda.parseReplies(sendAndRead("", 10000L));
                    for (Object o : replies) {
                        Integer first = CollectionsKt.firstOrNull(((ObdReply) o).bytes);
                        // Confirmation needs a reply whose first byte is 84 (0x54); a timeout
                        // counts as unconfirmed.
                        if (first != null && first.intValue() == 84) {
                            confirmed = true;
                            break;
                        }
                    }
                } catch (Exception e) {
                    recoverLink();
                    if (e instanceof InterruptedException) {
                        throw e;
                    }
                }
                this.eventSink.emit(new ClearedResult(confirmed
                        ? "\u0648\u0635\u0644 \u062a\u0623\u0643\u064a\u062f \u0645\u0633\u062d \u0630\u0627\u0643\u0631\u0629 \u0627\u0644\u0623\u0639\u0637\u0627\u0644 \u0645\u0646 \u0648\u062d\u062f\u0629 \u0627\u0644\u0645\u062d\u0631\u0643. \u0633\u062a\u062a\u0645 \u0625\u0639\u0627\u062f\u0629 \u0642\u0631\u0627\u0621\u0629 \u0627\u0644\u0623\u0643\u0648\u0627\u062f\u061b \u0627\u0644\u0623\u0639\u0637\u0627\u0644 \u0627\u0644\u062f\u0627\u0626\u0645\u0629 \u0642\u062f \u062a\u0628\u0642\u0649 \u062d\u062a\u0649 \u0625\u0635\u0644\u0627\u062d \u0627\u0644\u0633\u0628\u0628"
                        : "\u0644\u0645 \u064a\u0635\u0644 \u062a\u0623\u0643\u064a\u062f \u0635\u0627\u0644\u062d \u0644\u0644\u0645\u0633\u062d\u061b \u0644\u0627 \u064a\u0645\u0643\u0646 \u0625\u0639\u0644\u0627\u0646 \u0646\u062c\u0627\u062d \u0627\u0644\u0639\u0645\u0644\u064a\u0629",
                        confirmed));
                // Any clear that was sent triggers a fresh code read below on the same call.
                this.dtcReadPending = true;
            }
            // The engine header is left again right after the clear, before the read selects it
            // once more.
            restoreDefaultHeader();
        }
        if (this.dtcReadPending) {
            this.dtcReadPending = false;
            selectHeader(address, "");
            try {
                dtcReply = sendAndRead("", 5000L);
            } catch (Exception e) {
                recoverLink();
                if (e instanceof InterruptedException) {
                    throw e;
                }
            }
            // parseUdsDtcs gives codes grouped by source. A timeout leaves dtcReply empty and
            // yields no codes.
            LinkedHashMap codes = BranchLambda.parseUdsDtcs(dtcReply);
            boolean valid = true;
            if (codes.isEmpty()) {
                valid = false;
                for (Object o : BranchLambda.parseReplies(dtcReply)) {
                    Integer first = CollectionsKt.firstOrNull(((ObdReply) o).bytes);
                    // With no codes parsed, a reply starting with 89 (0x59) still counts as a
                    // valid empty answer. Otherwise the result is flagged as not confirmed.
                    if (first != null && first.intValue() == 89) {
                        valid = true;
                        break;
                    }
                }
            }
            String message;
            if (valid) {
                message = "\u0631\u062f \u0635\u0627\u0644\u062d \u0645\u0646 \u0648\u062d\u062f\u0629 \u0627\u0644\u0645\u062d\u0631\u0643 (UDS)";
            } else {
                message = "\u0644\u0645 \u064a\u0635\u0644 \u0631\u062f \u0635\u0627\u0644\u062d\u061b \u0642\u062f \u062a\u0643\u0648\u0646 \u0627\u0644\u062e\u062f\u0645\u0629 \u063a\u064a\u0631 \u0645\u062f\u0639\u0648\u0645\u0629. \u0647\u0630\u0627 \u0644\u064a\u0633 \u062a\u0623\u0643\u064a\u062f\u064b\u0627 \u0644\u0639\u062f\u0645 \u0648\u062c\u0648\u062f \u0623\u0639\u0637\u0627\u0644";
            }
            Map storedCodes = new LinkedHashMap(MapsKt.mapCapacity(codes.size()));
            for (Object o : codes.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                ArrayList matching = new ArrayList();
                for (Object code : (List) entry.getValue()) {
                    int status = ((ErrorCode) code).status;
                    // Codes with status bit 3 (0x08) or bit 0 (0x01) set go to the mode 3 list.
                    // For example status 0x09 lands here and status 0x04 does not.
                    if ((status & 8) != 0 || (status & 1) != 0) {
                        matching.add(code);
                    }
                }
                ArrayList formatted = new ArrayList(CollectionsKt.collectionSizeOrDefault(matching, 10));
                for (Object code : matching) {
                    formatted.add(((ErrorCode) code).formatCode());
                }
                storedCodes.put(entry.getKey(), formatted);
            }
            this.eventSink.emit(new Faults(storedCodes, message, 3, valid, true));
            Map pendingCodes = new LinkedHashMap(MapsKt.mapCapacity(codes.size()));
            for (Object o : codes.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                ArrayList matching = new ArrayList();
                for (Object code : (List) entry.getValue()) {
                    int status = ((ErrorCode) code).status;
                    // Codes with bit 2 (0x04) set and bit 3 clear go to the mode 7 list, so a code
                    // is never in both lists.
                    if ((status & 4) != 0 && (status & 8) == 0) {
                        matching.add(code);
                    }
                }
                ArrayList formatted = new ArrayList(CollectionsKt.collectionSizeOrDefault(matching, 10));
                for (Object code : matching) {
                    formatted.add(((ErrorCode) code).formatCode());
                }
                pendingCodes.put(entry.getKey(), formatted);
            }
            this.eventSink.emit(new Faults(pendingCodes, message, 7, valid, true));
            // Mode 10 is always reported with a fixed message, with no request sent.
            this.eventSink.emit(new Faults(j1.s_2.a,
                    "\u0627\u0644\u0623\u0639\u0637\u0627\u0644 \u0627\u0644\u062f\u0627\u0626\u0645\u0629 \u063a\u064a\u0631 \u0645\u062f\u0639\u0648\u0645\u0629 \u0641\u064a \u0647\u0630\u0647 \u0627\u0644\u0633\u064a\u0627\u0631\u0629",
                    10, true, false));
            restoreDefaultHeader();
        }
    }

    public final void endDeveloperStatus() {
        this.eventSink.emit(new StatusMessage("\u0648\u0636\u0639 \u0627\u0644\u0645\u0637\u0648\u0631 \u2022 \u0627\u0646\u062a\u0647\u062a"));
    }

    public final void developerStatus(String action) {
        this.eventSink.emit(new StatusMessage("\u0648\u0636\u0639 \u0627\u0644\u0645\u0637\u0648\u0631 \u2022 " + action));
    }

    public final boolean shouldProbe(String key, List group, RequestState state) {
        // Decides whether a group may share a multi-DID request. It needs: support confirmed, not
        // disabled, a known reply length, no init or after commands, a command that passes the
        // pattern check, and a non-blank header not in ignoredCommands.
        CustomPidDefinition definition = (CustomPidDefinition) ((Pair) CollectionsKt.first(group)).getSecond();
        if (state.supported && !state.disabled && this.pidLengths.get(key) != null) {
            String command = definition.command;
            String initCommands = definition.bcm;
            String extraCommands = definition.acm;
            if (StringsKt.isBlank(initCommands) && StringsKt.isBlank(extraCommands)) {
                Pattern pattern = Pattern.compile("");
                String compact = StringsKt.replace(command, " ", "", false);
                Locale locale = Locale.US;
                if (pattern.matcher(compact.toUpperCase(locale)).matches()) {
                    String header = StringsKt.trim(definition.header).toString().toUpperCase(locale);
                    if (!StringsKt.isBlank(header) && !this.ignoredCommands.contains(header)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public final void checkSpeedJump() {
        Double batchRpm = this.lastRpm;
        if (batchRpm != null) {
            double batchValue = batchRpm;
            long currentTimeMillis = System.currentTimeMillis();
            // Runs at most every 30 s (30000 ms), and never once speedLocked is set.
            if (!this.speedLocked && currentTimeMillis - this.lastCheckTime >= 30000L) {
                this.lastCheckTime = currentTimeMillis;
                Double singleRpm = null;
                try {
                    ObdReply found = null;
                    for (Object o : BranchLambda.parseModeReplies(sendAndRead("", 1500L), 1, 12)) {
                        if (((ObdReply) o).bytes.size() >= 2) {
                            found = (ObdReply) o;
                            break;
                        }
                    }
                    if (found != null) {
                        singleRpm = (((Number) found.bytes.get(0)).intValue() * 256 + ((Number) found.bytes.get(1)).intValue()) / 4.0;
                    }
                } catch (Exception e) {
                    recoverLink();
                    if (e instanceof InterruptedException) {
                        throw e;
                    }
                }
                if (singleRpm != null) {
                    double singleValue = singleRpm;
                    // A disagreement counts only when the single read exceeds 300 and differs from
                    // the batch value by more than 150. Example: batch 800 and single 1200 twice
                    // in a row (30 s apart) lock batching; one agreeing read resets the count.
                    if (singleValue > 300.0 && Math.abs(singleValue - batchValue) > 150.0) {
                        this.rpmJumpCount++;
                    } else {
                        this.rpmJumpCount = 0;
                    }
                    if (this.rpmJumpCount >= 2) {
                        this.speedLocked = true;
                        this.eventSink.emit(new LogMessage("\u0627\u0644\u0637\u0644\u0628\u0627\u062a \u0627\u0644\u0645\u062c\u0645\u0639\u0629 \u062a\u0639\u064a\u062f \u0642\u064a\u0645\u064b\u0627 \u0645\u062a\u062c\u0645\u062f\u0629\u061b \u0627\u0644\u062a\u062d\u0648\u064a\u0644 \u0644\u0637\u0644\u0628 \u0644\u0643\u0644 \u062d\u0633\u0627\u0633"));
                        this.eventSink.emit(BatchFrozenEvent.INSTANCE);
                    }
                }
            }
        }
    }

    public final String sendAndRead(String command, long timeoutMs) {
        try {
            // A stopped session refuses to send anything; the InterruptedException reaches callers
            // through sneakyThrow.
            if (!this.running2.get()) {
                throw new InterruptedException();
            }
            try {
                this.transport.sendCommand(command);
            } catch (Exception e) {
                if (e instanceof InterruptedException) {
                    throw e;
                }
                throw new IllegalStateException("\u0627\u0646\u0642\u0637\u0639 \u0627\u0644\u0627\u062a\u0635\u0627\u0644 \u0628\u0627\u0644\u0641\u064a\u0634\u0629: \u062a\u0639\u0630\u0631 \u0625\u0631\u0633\u0627\u0644 \u0627\u0644\u0623\u0645\u0631");
            }
            // The deadline is in nanoseconds; for example 2000 ms gives now + 2,000,000,000 ns.
            // Reads poll every 100 ms so running2 is checked often.
            long deadline = timeoutMs * 1000000 + System.nanoTime();
            StringBuilder builder = new StringBuilder();
            while (this.running2.get() && System.nanoTime() < deadline) {
                int next;
                try {
                    next = this.transport.readWithTimeout(100L);
                } catch (Exception e) {
                    if (e instanceof InterruptedException) {
                        throw e;
                    }
                    throw new IllegalStateException("\u0627\u0646\u0642\u0637\u0639 \u0627\u0644\u0627\u062a\u0635\u0627\u0644 \u0628\u0627\u0644\u0641\u064a\u0634\u0629: \u0644\u0645 \u064a\u0635\u0644 \u0631\u062f");
                }
                // -2 means no byte arrived within the read timeout.
                if (next == -2) {
                    continue;
                }
                if (next == -1) {
                    throw new IllegalStateException("\u0627\u0646\u0642\u0637\u0639 \u0627\u0644\u0627\u062a\u0635\u0627\u0644 \u0628\u0627\u0644\u0641\u064a\u0634\u0629");
                }
                // Every character except the '>' prompt (62) is collected. The reply is capped at
                // 32768 characters, so a line that never sends a prompt fails instead of growing
                // forever.
                if (next != 62) {
                    builder.append((char) next);
                    if (builder.length() > 32768) {
                        throw new IllegalStateException("\u0631\u062f \u0627\u0644\u0641\u064a\u0634\u0629 \u0623\u0643\u0628\u0631 \u0645\u0646 \u0627\u0644\u0645\u062a\u0648\u0642\u0639");
                    }
                    continue;
                }
                // A complete reply resets the consecutive-timeout count.
                this.retryCount = 0;
                String reply = builder.toString();
                // When the reply and command-prefix test here passes, needsRestore is set and the
                // cache is cleared. The main loop then sends the adapter settings again on its
                // next pass.
                if (StringsKt.contains(reply, "", false) && !StringsKt.startsWith(command, "", false) && !StringsKt.startsWith(command, "", false)
                        && !StringsKt.startsWith(command, "ATWS", false) && !StringsKt.startsWith(command, "", false)) {
                    this.needsRestore = true;
                    this.commandCache.clearEntries();
                }
                // Each exchange is logged with CR and LF turned into spaces and the reply cut to
                // 500 characters.
                this.eventSink.emit(new LogMessage(command + ""
                        + StringsKt.take(StringsKt.replace(StringsKt.replace(reply, '\r', ' ', false), '\n', ' ', false), 500)));
                return reply;
            }
            if (!this.running2.get()) {
                throw new InterruptedException();
            }
            // On timeout, recoverLink tries to resync to the prompt. If that works and some text
            // arrived, the partial reply is returned as if complete.
            String trimmed = StringsKt.trim(builder.toString()).toString();
            boolean synced = recoverLink();
            this.eventSink.emit(new LogMessage(command + ""
                    + StringsKt.take(StringsKt.replace(StringsKt.replace(trimmed, '\r', ' ', false), '\n', ' ', false), 200) + " [synced=" + synced + "]"));
            if (synced && trimmed.length() > 0) {
                this.retryCount = 0;
                return trimmed;
            }
            // The fourth timeout in a row throws a link error, which isFatal matches by text.
            // Earlier timeouts throw a plain timeout error that isFatal matches only through the
            // counters.
            if (++this.retryCount >= 4) {
                throw new IllegalStateException("\u0627\u0646\u0642\u0637\u0639 \u0627\u0644\u0627\u062a\u0635\u0627\u0644 \u0628\u0627\u0644\u0641\u064a\u0634\u0629: \u062a\u062c\u0627\u0648\u0632\u062a \u0645\u0647\u0644\u0629 \u0627\u0644\u0631\u062f \u0627\u0644\u0645\u062a\u0643\u0631\u0631\u0629");
            }
            throw new IllegalStateException("\u0627\u0646\u062a\u0647\u062a \u0645\u0647\u0644\u0629 \u0627\u0644\u0631\u062f \u0639\u0644\u0649 "
                    + command
                    + ". \u0623\u0639\u062f \u0627\u0644\u0627\u062a\u0635\u0627\u0644 \u0644\u0644\u062a\u062d\u0642\u0642 \u0645\u0646 \u062a\u0632\u0627\u0645\u0646 \u0627\u0644\u0641\u064a\u0634\u0629");
        } catch (Throwable t) {
            // sneakyThrow passes checked exceptions on unchanged without declaring them.
            throw sneakyThrow(t);
        }
    }

    public final boolean recoverLink() {
        try {
            // Waits up to 400 ms for a prompt. If none comes, sends a command and waits up to 800
            // ms more. Any exception counts as not synced.
            if (waitForPrompt(this, 400000000L)) {
                return true;
            }
            this.transport.sendCommand("");
            return waitForPrompt(this, 800000000L);
        } catch (Exception e) {
            return false;
        }
    }

    public final void dispatchFrames(int pid, String source, List data) {
        // The raw bytes are always emitted, even when they are too short to decode.
        RawReading raw = new RawReading(source, pid, new RawReading2(data));
        this.eventSink.emit(raw);
        // PID 12 data also updates speedKmh as (A*256+B)/4, the value the keep-alive and strike
        // checks use.
        if (pid == 12 && data.size() >= 2) {
            int high = ((Number) data.get(0)).intValue() * 256;
            this.speedKmh = (((Number) data.get(1)).intValue() + high) / 4.0;
        }
        SensorSpec spec = SensorTable.find(pid);
        // The decoded value is emitted only when SensorTable knows the PID and enough bytes
        // arrived.
        if (spec != null && data.size() >= spec.bytes) {
            this.eventSink.emit(new EcuReading(source, pid, new Reading(((Number) spec.decoder.invoke(data)).doubleValue())));
        }
    }

    public final void selectHeader(String address, String filter) {
        String trimmed = StringsKt.trim(address).toString();
        Locale locale = Locale.US;
        String upper = trimmed.toUpperCase(locale);
        // A blank address does nothing, and currentHeader is left as it was.
        if (upper.length() == 0) {
            return;
        }
        // Addresses that answered only without a filter get no receive filter from here on.
        boolean noFilter = this.unsupportedAddresses.contains(upper);
        String header = StringsKt.replace(StringsKt.trim(upper).toString().toUpperCase(locale), " ", "", false);
        String requestedFilter = StringsKt.replace(StringsKt.trim(filter).toString().toUpperCase(locale), " ", "", false);
        EcuPlan plan;
        // Functional (broadcast) ids get no receive filter and no extra options.
        if (AtCommandBuilder.functionalIds.contains(header)) {
            plan = new EcuPlan(header, null, false);
        } else {
            String derivedFilter;
            if (header.length() == 3) {
                Integer value = StringsKt.toIntOrNull(header, 16);
                if (value != null) {
                    // An 11-bit header answers on its id + 8; for example "7E0" (2016) gives 2024
                    // (0x7E8). Results above 2047 no longer fit 11 bits, so no filter is derived.
                    int responseId = value.intValue() + 8;
                    if (responseId <= 2047) {
                        derivedFilter = String.format(locale, "", Arrays.copyOf(new Object[]{Integer.valueOf(responseId)}, 1));
                    } else {
                        derivedFilter = null;
                    }
                } else {
                    derivedFilter = null;
                }
            } else if (header.length() == 8 && StringsKt.startsWith(header, "", false)) {
                // For an 8-character header that passes the prefix check, the filter ends with
                // characters 6–7 and then 4–5; for example "18DA10F1" gives a filter ending in
                // "F110".
                String target = header.substring(6, 8);
                String tester = header.substring(4, 6);
                derivedFilter = "" + target + tester;
            } else {
                derivedFilter = null;
            }
            // An explicit filter wins over the derived one.
            if (StringsKt.isBlank(requestedFilter)) {
                requestedFilter = derivedFilter;
            }
            // When the explicit filter differs from the derived one, the plan's third flag is set.
            // Two more options then go out and the last option is "1"; otherwise the last option
            // is "0".
            boolean mismatch = requestedFilter != null && derivedFilter != null && !requestedFilter.equalsIgnoreCase(derivedFilter);
            plan = new EcuPlan(header, !noFilter ? requestedFilter : null, mismatch);
        }
        ArrayList options = CollectionsKt.arrayListOf(new Pair[]{new Pair("", plan.header)});
        String receiveFilter = plan.receive;
        options.add(new Pair("", receiveFilter != null ? receiveFilter : ""));
        Pair lastOption;
        if (plan.flowControl) {
            options.add(new Pair("", plan.header));
            options.add(new Pair("", ""));
            lastOption = new Pair("", "1");
        } else {
            lastOption = new Pair("", "0");
        }
        options.add(lastOption);
        for (Object o : options) {
            Pair option = (Pair) o;
            String key = (String) option.getFirst();
            String value = (String) option.getSecond();
            // Options the adapter rejected before are skipped; setAdapterOption checks this again.
            if (!Objects.equals(key, "") && ((LinkedHashSet) this.commandCache.secondary).contains(key)) {
                continue;
            }
            setAdapterOption(this, key, value);
        }
        this.currentHeader = upper;
    }

    public final boolean isFatal(Exception exc) {
        String message = exc.getMessage();
        if (message == null) {
            message = "";
        }
        // Two of the substrings open the messages sendAndRead throws for link loss and markNoReply
        // throws when replies stop. Plain timeouts are fatal only through the counter checks, and
        // IOExceptions are always fatal.
        return StringsKt.contains(message, "\u0627\u0646\u0642\u0637\u0639 \u0627\u0644\u0627\u062a\u0635\u0627\u0644", false)
                || StringsKt.contains(message, "\u062a\u0648\u0642\u0641\u062a \u0631\u062f\u0648\u062f", false)
                || StringsKt.contains(message, "\u0627\u0644\u0627\u062a\u0635\u0627\u0644 \u0645\u063a\u0644\u0642", false)
                || exc instanceof IOException || this.timeoutCount >= this.config2.errorLimit || this.retryCount >= 4;
    }

    public final void refreshTimedPids() {
        long currentTimeMillis = System.currentTimeMillis();
        LinkedHashMap times = this.pidTimestamps;
        // Iterates a copy of the entries, so the put below cannot disturb the loop.
        for (Object o : CollectionsKt.toList(times.entrySet())) {
            Map.Entry entry = (Map.Entry) o;
            String key = (String) entry.getKey();
            long lastSent = ((Number) entry.getValue()).longValue();
            // The keep-alive is sent only while speedKmh is above 300 and at least 2 s have passed
            // since the last traffic to that address. Failures are resynced, and retryCount is
            // restored.
            if (this.speedKmh > 300.0 && currentTimeMillis - lastSent >= 2000L) {
                selectHeader(key, "");
                int savedRetries = this.retryCount;
                try {
                    sendAndRead("", 700L);
                } catch (Exception e) {
                    recoverLink();
                    if (e instanceof InterruptedException) {
                        throw e;
                    }
                } finally {
                    this.retryCount = savedRetries;
                }
                // The timestamp is updated even when the keep-alive failed, so a dead address is
                // retried only every 2 s.
                times.put(key, currentTimeMillis);
            }
        }
    }

    public final void pollPidGroups(List pids) {
        try {
            if (pids.isEmpty()) {
                return;
            }
            ArrayList definitions = new ArrayList();
            // Ids without a current profile definition are dropped.
            for (Object o : pids) {
                int pid = ((Number) o).intValue();
                CustomPidDefinition definition = ProfileRepository.findById(pid);
                Pair pair;
                if (definition != null) {
                    pair = new Pair(Integer.valueOf(pid), definition);
                } else {
                    pair = null;
                }
                if (pair != null) {
                    definitions.add(pair);
                }
            }
            LinkedHashMap groups = new LinkedHashMap();
            for (Object o : definitions) {
                Pair pair = (Pair) o;
                // Definitions with the same reading key share one request and one RequestState.
                String groupKey = ProfileRepository.readingKey((CustomPidDefinition) pair.getSecond());
                Object members = groups.get(groupKey);
                if (members == null) {
                    members = new ArrayList();
                    groups.put(groupKey, members);
                }
                ((List) members).add(o);
            }
            List ordered = CollectionsKt.sortedWith(CollectionsKt.toList(groups.entrySet()), new SortKeyComparator(24));
            if (ordered.isEmpty()) {
                return;
            }
            // Work is capped at about 450 ms per call (450,000,000 ns), and each group is visited
            // at most once per call.
            long deadline = System.nanoTime() + 450000000L;
            long currentTimeMillis = System.currentTimeMillis();
            int visited = 0;
            while (visited < ordered.size() && this.running2.get() && this.polling && System.nanoTime() <= deadline) {
                int slot = this.rotationCounter++;
                Map.Entry entry = (Map.Entry) ordered.get(Math.floorMod(slot, ordered.size()));
                String key = (String) entry.getKey();
                List group = (List) entry.getValue();
                visited++;
                Object stateObj = this.pidState.get(key);
                if (stateObj == null) {
                    stateObj = new RequestState(31, false);
                    this.pidState.put(key, stateObj);
                }
                RequestState state = (RequestState) stateObj;
                // The time is taken once before the loop, so a backoff that ends during this call
                // waits until the next one.
                if (!state.disabled && currentTimeMillis >= state.nextAttemptAt) {
                    ArrayList batch = CollectionsKt.arrayListOf(new i1.e_2[]{new i1.e_2(key, group, state)});
                    if (shouldProbe(key, group, state)) {
                        // The batch length budget counts each member's reply length plus 2.
                        // Example: three keys of 10 bytes give 12, then 24, then 36; a fourth fits
                        // only if it is 10 bytes or less, since the total may not go over 48.
                        int length = ((Number) this.pidLengths.get(key)).intValue() + 2;
                        for (; batch.size() < 4 && visited < ordered.size(); visited++) {
                            int nextSlot = this.rotationCounter;
                            Map.Entry nextEntry = (Map.Entry) ordered.get(Math.floorMod(nextSlot, ordered.size()));
                            String nextKey = (String) nextEntry.getKey();
                            List nextGroup = (List) nextEntry.getValue();
                            Object nextStateObj = this.pidState.get(nextKey);
                            if (nextStateObj == null) {
                                RequestState created = new RequestState(31, false);
                                this.pidState.put(nextKey, created);
                                nextStateObj = created;
                            }
                            RequestState nextState = (RequestState) nextStateObj;
                            // The batch stops at the next group that cannot be batched, has
                            // another header, or would go over 48. That group is left for the next
                            // turn of the outer loop.
                            if (!shouldProbe(nextKey, nextGroup, nextState)) {
                                break;
                            }
                            Locale locale = Locale.US;
                            String nextHeader = StringsKt.trim(((CustomPidDefinition) ((Pair) CollectionsKt.first(nextGroup)).getSecond()).header).toString().toUpperCase(locale);
                            String header = StringsKt.trim(((CustomPidDefinition) ((Pair) CollectionsKt.first(group)).getSecond()).header).toString().toUpperCase(locale);
                            if (!nextHeader.equals(header)) {
                                break;
                            }
                            if (((Number) this.pidLengths.get(nextKey)).intValue() + length + 2 > 48) {
                                break;
                            }
                            length += ((Number) this.pidLengths.get(nextKey)).intValue() + 2;
                            batch.add(new i1.e_2(nextKey, nextGroup, nextState));
                            this.rotationCounter++;
                        }
                    }
                    // Only batches of two or more keys use the shared request; a lone key falls
                    // through to processCommandGroup.
                    if (batch.size() > 1) {
                        CustomPidDefinition first = (CustomPidDefinition) ((Pair) CollectionsKt.first((List) ((i1.e_2) CollectionsKt.first(batch)).b)).getSecond();
                        Locale locale = Locale.US;
                        String header = StringsKt.trim(first.header).toString().toUpperCase(locale);
                        ArrayList ids = new ArrayList(CollectionsKt.collectionSizeOrDefault(batch, 10));
                        for (Object o : batch) {
                            String command = ((CustomPidDefinition) ((Pair) CollectionsKt.first((List) ((i1.e_2) o).b)).getSecond()).command;
                            String compact = StringsKt.replace(command, " ", "", false);
                            // Each member adds the four hex digits after its two-digit service;
                            // for example "22 AB CD" becomes "ABCD".
                            ids.add(compact.toUpperCase(locale).substring(2, 6));
                        }
                        ArrayList lengths = new ArrayList(CollectionsKt.collectionSizeOrDefault(batch, 10));
                        for (Object o : batch) {
                            Object groupLength = this.pidLengths.get(((i1.e_2) o).a);
                            lengths.add(Integer.valueOf(((Number) groupLength).intValue()));
                        }
                        long started = System.nanoTime();
                        boolean batched = false;
                        try {
                            selectHeader(first.header, first.rx);
                            // The request is "22" followed by all the collected DID digits, sent
                            // with the configured timeout.
                            String reply = sendAndRead("22".concat(j1.j_2.A(ids, "", null, null, null, 62)), this.config2.timeoutMs);
                            String filter = first.rx;
                            if (StringsKt.isBlank(filter)) {
                                filter = first.header;
                            }
                            ObdReply match = null;
                            for (Object o : BranchLambda.parseReplies(reply)) {
                                ObdReply candidate = (ObdReply) o;
                                if (!BranchLambda.matchesAddress(filter, candidate.ecu)) {
                                    continue;
                                }
                                Integer firstByte = CollectionsKt.firstOrNull(candidate.bytes);
                                // Only a reply from the expected address whose first byte is 98
                                // (0x62, the positive reply to service 0x22) is accepted.
                                if (firstByte == null || firstByte.intValue() != 98) {
                                    continue;
                                }
                                match = candidate;
                                break;
                            }
                            List segments;
                            if (match != null) {
                                // LengthPrefixedParser cuts the reply into one segment per DID,
                                // using the recorded lengths.
                                segments = LengthPrefixedParser.parseSegments(match.bytes, ids, lengths);
                            } else {
                                segments = null;
                            }
                            // On success every member's misses are reset, and each of its ids gets
                            // a raw and, when finite, a decoded reading from its own segment.
                            if (match != null && segments != null) {
                                int index = 0;
                                for (Object o : batch) {
                                    i1.e_2 item = (i1.e_2) o;
                                    ((RequestState) item.c).misses = 0;
                                    for (Object p : (List) item.b) {
                                        Pair pair = (Pair) p;
                                        int pid = ((Number) pair.getFirst()).intValue();
                                        CustomPidDefinition definition = (CustomPidDefinition) pair.getSecond();
                                        this.eventSink.emit(new RawReading(match.ecu, pid, new RawReading2((List) segments.get(index))));
                                        double value = definition.decode((List) segments.get(index));
                                        if (!Double.isInfinite(value) && !Double.isNaN(value)) {
                                            this.eventSink.emit(new EcuReading(match.ecu, pid, new Reading(value)));
                                        }
                                    }
                                    index++;
                                }
                                // A shared reply also counts as traffic for keep-alive, if the
                                // header has an open session.
                                if (this.pidTimestamps.containsKey(header)) {
                                    this.pidTimestamps.put(header, System.currentTimeMillis());
                                }
                                this.eventSink.emit(new Latency((System.nanoTime() - started) / 1000000));
                                batched = true;
                            } else {
                                // A header that fails the shared request is never batched again.
                                // The first key is then read alone below; the other members were
                                // already passed by the cursor this round.
                                this.ignoredCommands = SetsKt.plus(this.ignoredCommands, header);
                                this.eventSink.emit(new LogMessage("" + header
                                        + " \u0644\u0627 \u062a\u0642\u0628\u0644 \u0639\u062f\u0629 \u0645\u0639\u0631\u0651\u0641\u0627\u062a \u0641\u064a \u0637\u0644\u0628 \u0648\u0627\u062d\u062f\u061b \u0627\u0644\u0642\u0631\u0627\u0621\u0629 \u0645\u0639\u0631\u0651\u0641\u064b\u0627 \u0645\u0639\u0631\u0651\u0641\u064b\u0627"));
                                this.eventSink.emit(new NoBatchHeader(header));
                            }
                        } catch (Exception e) {
                            recoverLink();
                            if (e instanceof InterruptedException) {
                                throw e;
                            }
                            if (isFatal(e)) {
                                throw e;
                            }
                        }
                        // After a good batch the loop pauses 4 ms and moves on without reading the
                        // first key again.
                        if (batched) {
                            Thread.sleep(4L);
                            continue;
                        }
                    }
                    processCommandGroup(key, group, state);
                    Thread.sleep(4L);
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public final void processCommandGroup(String key, List group, RequestState state) {
        CustomPidDefinition definition = (CustomPidDefinition) ((Pair) CollectionsKt.first(group)).getSecond();
        // A command that CommandValidator rejects is skipped without changing the state.
        if (!CommandValidator.isSafeCommand(definition.command)) {
            return;
        }
        long started = System.nanoTime();
        try {
            if (!StringsKt.isBlank(definition.getHeader())) {
                selectHeader(definition.getHeader(), definition.rx);
            }
            // With no header of its own, the group is filed under currentAddress for retries and
            // timestamps.
            String header = StringsKt.trim(definition.getHeader()).toString().toUpperCase(Locale.US);
            if (StringsKt.isBlank(header)) {
                header = this.currentAddress;
            }
            if (!StringsKt.isBlank(definition.bcm)) {
                String initKey = definition.getHeader() + "_" + definition.bcm;
                long currentTimeMillis = System.currentTimeMillis();
                Long lastSent = (Long) this.lastSentTimes.get(initKey);
                // Init commands go out at most every 8 s per header and command string. One never
                // sent before has no timestamp, counts as 0, and is sent at once.
                if (currentTimeMillis - (lastSent != null ? lastSent.longValue() : 0L) > 8000L) {
                    Iterable parts = StringsKt.split(definition.bcm, new char[]{}, false, 0);
                    ArrayList trimmed = new ArrayList(CollectionsKt.collectionSizeOrDefault(parts, 10));
                    for (Object part : parts) {
                        trimmed.add(StringsKt.trim((String) part).toString());
                    }
                    ArrayList commands = new ArrayList();
                    for (Object o : trimmed) {
                        if (!StringsKt.isBlank((String) o)) {
                            commands.add(o);
                        }
                    }
                    for (Object o : commands) {
                        sendCommand((String) o, header);
                    }
                    this.lastSentTimes.put(initKey, System.currentTimeMillis());
                }
            }
            String command = StringsKt.trim(StringsKt.replace(definition.command, " ", "", false)).toString().toUpperCase(Locale.US);
            String reply = sendAndRead(command, this.config2.timeoutMs);
            if (this.pidTimestamps.containsKey(header)) {
                this.pidTimestamps.put(header, System.currentTimeMillis());
            }
            String filter = definition.rx;
            if (StringsKt.isBlank(filter)) {
                filter = definition.getHeader();
            }
            // The service id is the first two hex digits of the command, or -1 when they are not
            // hex. It is used to find negative response codes.
            Integer service = StringsKt.toIntOrNull(StringsKt.take(command, 2), 16);
            int serviceId;
            if (service != null) {
                serviceId = service;
            } else {
                serviceId = -1;
            }
            List replies = BranchLambda.parseCommandReplies(reply, command, filter);
            // An empty result with a negative response code from
            // VehicleBrandHelper.getExcludedCodes opens the brand's diagnostic session and retries
            // once. diagProbed.add keeps this to the first time for each header.
            if (replies.isEmpty() && (CollectionsKt.contains(VehicleBrandHelper.getExcludedCodes(), BranchLambda.negativeResponseCode(serviceId, reply, filter))
                    && this.diagProbed.add(header))) {
                VehicleProfile profile = ProfileRepository.activeDb;
                String openCommand = VehicleBrandHelper.protocolForBrand(profile != null ? profile.brand : null);
                sendCommand(openCommand, header);
                this.eventSink.emit(new LogMessage("" + header
                        + " \u0637\u0644\u0628\u062a \u062c\u0644\u0633\u0629 \u062a\u0634\u062e\u064a\u0635\u061b \u0641\u062a\u062d \u0627\u0644\u062c\u0644\u0633\u0629 "
                        + openCommand));
                reply = sendAndRead(command, this.config2.timeoutMs);
                replies = BranchLambda.parseCommandReplies(reply, command, filter);
            }
            // An empty result with no negative code and a receive filter in place retries once
            // without the filter. If that answers, the header stays unfiltered; otherwise it goes
            // back to filtered.
            if (replies.isEmpty() && BranchLambda.negativeResponseCode(serviceId, reply, filter) == null
                    && !StringsKt.isBlank(definition.getHeader()) && this.probedAddresses.add(header)) {
                String currentFilter = (String) ((LinkedHashMap) this.commandCache.primary).get("");
                if (currentFilter != null && currentFilter.length() != 0) {
                    this.unsupportedAddresses.add(header);
                    selectHeader(definition.getHeader(), definition.rx);
                    reply = sendAndRead(command, this.config2.timeoutMs);
                    replies = BranchLambda.parseCommandReplies(reply, command, filter);
                    if (!replies.isEmpty()) {
                        this.eventSink.emit(new LogMessage("" + header
                                + " \u062a\u0631\u062f \u0645\u0646 \u0639\u0646\u0648\u0627\u0646 \u063a\u064a\u0631 \u0645\u062a\u0648\u0642\u0639\u061b \u0627\u0644\u0642\u0631\u0627\u0621\u0629 \u0628\u062f\u0648\u0646 \u0645\u0631\u0634\u062d \u0627\u0644\u0639\u0646\u0627\u0648\u064a\u0646"));
                    } else {
                        this.unsupportedAddresses.remove(header);
                    }
                }
            }
            if (!replies.isEmpty()) {
                state.misses = 0;
                if (!state.supported) {
                    state.markSupported();
                    ArrayList ids = new ArrayList(CollectionsKt.collectionSizeOrDefault(group, 10));
                    for (Object o : group) {
                        ids.add(Integer.valueOf(((Number) ((Pair) o).getFirst()).intValue()));
                    }
                    this.eventSink.emit(new CustomSupportSpec(key, "", ids, true));
                }
                // The reply length is recorded only when exactly one ECU answered, so multi-DID
                // batching never uses an ambiguous length.
                if (replies.size() == 1) {
                    this.pidLengths.put(key, ((ObdReply) CollectionsKt.first(replies)).bytes.size());
                }
                // Every reply is decoded for every id in the group; only finite decoded values are
                // emitted.
                for (Object r : replies) {
                    ObdReply obdReply = (ObdReply) r;
                    for (Object p : group) {
                        Pair pair = (Pair) p;
                        int pid = ((Number) pair.getFirst()).intValue();
                        CustomPidDefinition pidDefinition = (CustomPidDefinition) pair.getSecond();
                        this.eventSink.emit(new RawReading(obdReply.ecu, pid, new RawReading2(obdReply.bytes)));
                        double value = pidDefinition.decode(obdReply.bytes);
                        if (!Double.isInfinite(value) && !Double.isNaN(value)) {
                            this.eventSink.emit(new EcuReading(obdReply.ecu, pid, new Reading(value)));
                        }
                    }
                }
                this.eventSink.emit(new Latency((System.nanoTime() - started) / 1000000));
            } else {
                Integer responseCode = BranchLambda.negativeResponseCode(serviceId, reply, filter);
                // A refusal that isPermanentRefusal accepts disables the group at once. The code
                // is reported in the reason text.
                if (responseCode != null && BranchLambda.isPermanentRefusal(responseCode)) {
                    state.disabled = true;
                    ArrayList ids = new ArrayList(CollectionsKt.collectionSizeOrDefault(group, 10));
                    for (Object o : group) {
                        ids.add(Integer.valueOf(((Number) ((Pair) o).getFirst()).intValue()));
                    }
                    String reason = String.format(Locale.US, "", Arrays.copyOf(new Object[]{responseCode}, 1));
                    this.eventSink.emit(new CustomSupportSpec(key, reason, ids, false));
                } else if (++state.misses >= 3) {
                    state.misses = 0;
                    boolean wasSupported = state.supported;
                    boolean recentStart = System.currentTimeMillis() - this.sessionStart < 5000L;
                    boolean engineRunning = this.speedKmh > 300.0;
                    if (!wasSupported && recentStart && engineRunning) {
                        state.setStrikes(state.strikes + 1);
                    }
                    if (!state.supported && state.strikes >= 3) {
                        state.disabled = true;
                        ArrayList ids = new ArrayList(CollectionsKt.collectionSizeOrDefault(group, 10));
                        for (Object o : group) {
                            ids.add(Integer.valueOf(((Number) ((Pair) o).getFirst()).intValue()));
                        }
                        this.eventSink.emit(new CustomSupportSpec(key, "no reply", ids, false));
                    } else {
                        // Otherwise the next attempt waits 30 s for 0 or 1 strikes and 60 s for 2
                        // or more (strikes clamped to 1–2, times 30000 ms).
                        state.setNextAttemptAt(System.currentTimeMillis() + RangesKt.coerceIn(state.strikes, 1, 2) * 30000L);
                    }
                }
            }
        } catch (Exception e) {
            recoverLink();
            if (e instanceof InterruptedException) {
                throw e;
            }
            if (isFatal(e)) {
                throw e;
            }
            // Fatal errors end the session. Other errors only skip this read, with no miss
            // counted.
            return;
        } finally {
            // The after commands run even when the read failed, as long as the session is still
            // running. Without a header of their own they go to currentAddress.
            if (this.running2.get() && !StringsKt.isBlank(definition.getAcm())) {
                Iterable parts = StringsKt.split(definition.getAcm(), new char[]{}, false, 0);
                ArrayList trimmed = new ArrayList(CollectionsKt.collectionSizeOrDefault(parts, 10));
                for (Object part : parts) {
                    trimmed.add(StringsKt.trim((String) part).toString());
                }
                ArrayList commands = new ArrayList();
                for (Object o : trimmed) {
                    if (!StringsKt.isBlank((String) o)) {
                        commands.add(o);
                    }
                }
                for (Object o : commands) {
                    String address = definition.getHeader();
                    if (StringsKt.isBlank(address)) {
                        address = this.currentAddress;
                    }
                    sendCommand((String) o, address);
                }
            }
        }
    }

    public final void pollPid(int pid) {
        long started = System.nanoTime();
        try {
            // The PID is asked for with "1" appended when fastResponse is set, using the
            // configured timeout.
            Iterable replies = parseFrames(pid, sendAndRead(buildRequest(pid, this.fastResponse ? "1" : ""), this.config2.timeoutMs));
            ArrayList valid = new ArrayList();
            for (Object o : replies) {
                if (!((ObdReply) o).bytes.isEmpty()) {
                    valid.add(o);
                }
            }
            // No non-empty reply counts as a miss, which may switch on reducedMode or end the
            // session. A good reply resets the counters first and then decodes each ECU's data.
            if (valid.isEmpty()) {
                markNoReply();
            } else {
                markReplyOk(started);
                for (Object o : valid) {
                    ObdReply reply = (ObdReply) o;
                    dispatchFrames(pid, reply.ecu, reply.bytes);
                }
            }
        } catch (Exception e) {
            recoverLink();
            if (e instanceof InterruptedException) {
                throw e;
            }
            // Fatal errors are rethrown to end the session; other errors are only resynced.
            if (isFatal(e)) {
                throw e;
            }
        }
    }

    public final void pollStandardPids(List pids) {
        try {
            if (pids.isEmpty()) {
                return;
            }
            // Standard PIDs go to the default header, so any module header left from custom reads
            // is replaced first.
            restoreDefaultHeader();
            // Without batching, or once speedLocked is set, every PID is polled alone with a 4 ms
            // pause between them.
            if (!this.useBatch || this.speedLocked) {
                for (Object o : pids) {
                    int pid = ((Number) o).intValue();
                    if (!this.running2.get() || !this.polling) {
                        return;
                    }
                    pollPid(pid);
                    Thread.sleep(4L);
                }
                return;
            }
            ArrayList batchable = new ArrayList();
            for (Object o : pids) {
                // Only PIDs with a known reply length can be split out of a shared reply; the
                // others are polled alone afterwards.
                if (CodeLookup.lengthOf(((Number) o).intValue()) != null) {
                    batchable.add(o);
                }
            }
            List batchList = CollectionsKt.distinct(batchable);
            ArrayList singles = new ArrayList();
            for (Object o : pids) {
                if (CodeLookup.lengthOf(((Number) o).intValue()) == null) {
                    singles.add(o);
                }
            }
            // Batchable PIDs are sent six per request.
            for (Object chunkObj : CollectionsKt.chunked(batchList, 6)) {
                List chunk = (List) chunkObj;
                if (!this.running2.get() || !this.polling) {
                    return;
                }
                // A chunk of one, or batching switched off by an earlier chunk, is polled PID by
                // PID.
                if (chunk.size() != 1 && this.useBatch) {
                    long started = System.nanoTime();
                    boolean batched = false;
                    try {
                        String suffix;
                        if (this.fastResponse) {
                            int total = 0;
                            for (Object o : chunk) {
                                Integer length = CodeLookup.lengthOf(((Number) o).intValue());
                                // The reply estimate counts each PID byte plus its data, with 99
                                // for an unknown length. "1" is appended only if that total plus 2
                                // is at most 8; for example lengths 2 and 1 give 3 + 2 + 2 = 7.
                                total += (length != null ? length.intValue() : 99) + 1;
                            }
                            if (total + 2 <= 8) {
                                suffix = "1";
                            } else {
                                suffix = "";
                            }
                        } else {
                            suffix = "";
                        }
                        String reply = sendAndRead("01" + j1.j_2.A(chunk, "", null, null, new ConverterFunction(0), 30) + suffix,
                                this.config2.timeoutMs);
                        int handled = 0;
                        for (Object o : BranchLambda.parseModeReplies(reply, 1, null)) {
                            ObdReply obdReply = (ObdReply) o;
                            List data = obdReply.bytes;
                            ArrayList parts = new ArrayList();
                            int step;
                            // Split the reply into PID + value segments using each PID's known length.
                            for (int pos = 0; pos < data.size(); pos = step + pos) {
                                // Each segment is a PID byte followed by its known number of data
                                // bytes. For example, if lengthOf gives 2 for 0x0C and 1 for 0x0D,
                                // then 0C 1A F8 0D 32 splits into (12, [1A F8]) and (13, [32]). An
                                // unknown PID or a short tail stops the split.
                                int pid = ((Number) data.get(pos)).intValue();
                                Integer length = CodeLookup.lengthOf(pid);
                                if (length == null) {
                                    break;
                                }
                                step = length;
                                int start = pos + 1;
                                int end = start + step;
                                if (end > data.size()) {
                                    break;
                                }
                                parts.add(new Pair(Integer.valueOf(pid), data.subList(start, end)));
                                step++;
                            }
                            for (Object p : parts) {
                                Pair part = (Pair) p;
                                int pid = ((Number) part.getFirst()).intValue();
                                List values = (List) part.getSecond();
                                // Only PIDs asked for in this chunk are accepted. PID 12 also
                                // updates lastRpm, for example (0x1A*256+0xF8)/4 = 1726.
                                if (chunk.contains(pid)) {
                                    dispatchFrames(pid, obdReply.ecu, values);
                                    handled++;
                                    if (pid == 12 && values.size() >= 2) {
                                        this.lastRpm = (((Number) values.get(0)).intValue() * 256
                                                + ((Number) values.get(1)).intValue()) / 4.0;
                                    }
                                }
                            }
                        }
                        // Any usable value counts as success, and checkSpeedJump may then lock
                        // batching. Two empty attempts in a row turn batching off for the rest of
                        // the session.
                        if (handled > 0) {
                            this.emptyReplyCount = 0;
                            markReplyOk(started);
                            checkSpeedJump();
                            batched = true;
                        } else if (++this.emptyReplyCount >= 2) {
                            this.useBatch = false;
                            this.eventSink.emit(new LogMessage("\u0627\u0644\u0637\u0644\u0628\u0627\u062a \u0627\u0644\u0645\u062c\u0645\u0639\u0629 \u063a\u064a\u0631 \u0645\u062f\u0639\u0648\u0645\u0629\u061b \u0627\u0644\u0639\u0648\u062f\u0629 \u0644\u0637\u0644\u0628 \u0644\u0643\u0644 \u062d\u0633\u0627\u0633"));
                        }
                    } catch (Exception e) {
                        recoverLink();
                        if (e instanceof InterruptedException) {
                            throw e;
                        }
                        if (isFatal(e)) {
                            throw e;
                        }
                        if (++this.emptyReplyCount >= 2) {
                            this.useBatch = false;
                        }
                    }
                    // A failed batch is polled again PID by PID right away, so no reading is lost
                    // on this pass.
                    if (!batched) {
                        for (Object o : chunk) {
                            pollPid(((Number) o).intValue());
                        }
                    }
                } else {
                    for (Object o : chunk) {
                        pollPid(((Number) o).intValue());
                    }
                }
                Thread.sleep(4L);
            }
            for (Object o : singles) {
                int pid = ((Number) o).intValue();
                if (!this.running2.get() || !this.polling) {
                    return;
                }
                pollPid(pid);
                Thread.sleep(4L);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public final void sendCommand(String command, String address) {
        int protocol = this.adapterProtocol;
        // Commands must pass CommandValidator and AtCommandFilter for the current protocol; others
        // are ignored without a word.
        if (CommandValidator.isAllowedCommand(command) && AtCommandFilter.isAllowed(protocol, command)) {
            TypedHolder cache = this.commandCache;
            // AT commands that set an option already cached with the same value are skipped.
            Pair setting = TypedHolder.parseAtCommand(command);
            boolean alreadySet;
            if (setting != null) {
                String settingKey = (String) setting.getFirst();
                String settingValue = (String) setting.getSecond();
                alreadySet = Objects.equals(((LinkedHashMap) cache.primary).get(settingKey), settingValue);
            } else {
                alreadySet = false;
            }
            if (alreadySet) {
                return;
            }
            String reply;
            try {
                reply = sendAndRead(command, 2000L);
            } catch (Exception e) {
                recoverLink();
                // Any failure, interruption included, is rethrown after a resync.
                throw e;
            }
            if (StringsKt.startsWith(StringsKt.trim(command).toString(), "", true) && !StringsKt.contains(reply, "", true)) {
                throw new IllegalStateException("\u0631\u0641\u0636\u062a \u0627\u0644\u0641\u064a\u0634\u0629 \u0623\u0645\u0631 \u0627\u0644\u062a\u0647\u064a\u0626\u0629");
            }
            // The cache is updated from the command, so later setAdapterOption and selectHeader
            // calls know it.
            this.commandCache.handleCommand(command);
            Locale locale = Locale.US;
            // An ATSH changes the header, so currentHeader is reloaded from the cache.
            if (StringsKt.startsWith(StringsKt.replace(command, " ", "", false).toUpperCase(locale), "ATSH", false)) {
                this.currentHeader = (String) ((LinkedHashMap) this.commandCache.primary).get("");
            }
            if (address != null) {
                String compact = StringsKt.replace(command, " ", "", false).toUpperCase(locale);
                // A "10xx" session-control request with a hex sub-function keeps the session alive.
                boolean sessionCommand = false;
                // A four-character "10xx" other than "1001" whose last two characters are hex
                // (0–9, A–F), such as "1003", opens a session, and the address starts being kept
                // alive. "10XY" does not count.
                if (compact.length() == 4 && StringsKt.startsWith(compact, "10", false) && !compact.equals("1001")) {
                    String subFunction = StringsKt.drop(compact, 2);
                    sessionCommand = true;
                    for (int index = 0; index < subFunction.length(); index++) {
                        char ch = subFunction.charAt(index);
                        if (!Character.isDigit(ch) && ('A' > ch || ch >= 'G')) {
                            sessionCommand = false;
                            break;
                        }
                    }
                }
                if (sessionCommand) {
                    this.pidTimestamps.put(address, System.currentTimeMillis());
                }
                // "1001" returns to the default session, so that address needs no more
                // keep-alives.
                if (StringsKt.replace(command, " ", "", false).toUpperCase(locale).equals("1001")) {
                    this.pidTimestamps.remove(address);
                }
            }
        }
    }

    public final void restoreAdapterSettings() {
        // The flag is cleared first, so a restart seen during the restore sets it again for the
        // next pass.
        this.needsRestore = false;
        this.eventSink.emit(new LogMessage("\u0627\u0644\u0641\u064a\u0634\u0629 \u0623\u0639\u0627\u062f\u062a \u0627\u0644\u062a\u0634\u063a\u064a\u0644\u061b \u0627\u0633\u062a\u0639\u0627\u062f\u0629 \u0627\u0644\u0625\u0639\u062f\u0627\u062f\u0627\u062a"));
        this.commandCache.resetDefaults();
        for (Object o : CollectionsKt.listOf(new String[]{"", "", "", ""})) {
            try {
                sendAndRead((String) o, 2000L);
            } catch (Exception e) {
                recoverLink();
                if (e instanceof InterruptedException) {
                    throw e;
                }
            }
        }
        String stValue;
        // Reduced mode keeps the slower "1" and "64" values that markNoReply chose.
        if (this.reducedMode) {
            setAdapterOption(this, "", "1");
            stValue = "64";
        } else {
            setAdapterOption(this, "", this.config2.adaptive);
            stValue = this.config2.st;
        }
        setAdapterOption(this, "", stValue);
        // currentHeader is nulled so selectHeader's final bookkeeping records the default address
        // after the restore.
        this.currentHeader = null;
        selectHeader(this.currentAddress, "");
    }

    public final void restoreDefaultHeader() {
        // Switches back only when some non-empty header other than currentAddress is active; a
        // null currentHeader means nothing to undo.
        if (this.currentHeader != null && !StringsKt.equals(this.currentHeader, this.currentAddress, true) && !Objects.equals(this.currentHeader, "")) {
            selectHeader(this.currentAddress, "");
        }
    }

    public final void readDidBatch() {
        String identityReply = "";
        CodingRequest batch = this.pendingPidRead;
        if (batch == null) {
            return;
        }
        this.pendingPidRead = null;
        // DID reads need CAN. Otherwise one error result is sent and the job is dropped.
        if (!this.ecuReady) {
            this.eventSink.emit(new CodingResult(0, 56, batch.header,
                    "\u0648\u0636\u0639 \u0627\u0644\u0645\u0637\u0648\u0631 \u064a\u062d\u062a\u0627\u062c \u0633\u064a\u0627\u0631\u0629 \u0639\u0644\u0649 CAN"));
            return;
        }
        ArrayList items = new ArrayList();
        // retryCount is saved and restored after every DID, so a module that times out many times
        // never trips the four-timeout limit.
        int savedRetries = this.retryCount;
        this.readAborted = false;
        try {
            selectHeader(batch.header, "");
            int index = 0;
            int silent = 0;
            for (Object o : batch.dids) {
                int position = index + 1;
                int did = ((Number) o).intValue();
                if (!this.running2.get()) {
                    return;
                }
                if (this.readAborted) {
                    this.eventSink.emit(new CodingResult(batch.learn, 24, batch.header,
                            "\u0623\u064f\u0648\u0642\u0641\u062a \u0627\u0644\u0642\u0631\u0627\u0621\u0629"));
                    return;
                }
                String request;
                // Only DIDs from 0 to 65535 (two bytes) are requested. Others are skipped with no
                // result item but still advance the position.
                if (did >= 0 && did < 65536) {
                    request = String.format(Locale.US, "", Arrays.copyOf(new Object[]{Integer.valueOf(did)}, 1));
                } else {
                    request = null;
                }
                if (request == null) {
                    index = position;
                    continue;
                }
                // Progress is reported for every eighth index and for the last one.
                if (index % 8 == 0 || index == batch.dids.size() - 1) {
                    developerStatus(batch.header + "" + position + "/" + batch.dids.size());
                }
                String reply;
                try {
                    reply = sendAndRead(request, batch.timeoutMs);
                } catch (Exception e) {
                    recoverLink();
                    if (e instanceof InterruptedException) {
                        throw e;
                    }
                    reply = "";
                } finally {
                    this.retryCount = savedRetries;
                }
                DiagItem item = VehicleInfo.findRecord(did, BranchLambda.parseReplies(reply));
                items.add(item);
                // A DID with neither data nor a negative code counts as silent; any answer resets
                // the run.
                if (item.bytes == null && item.nrc == null) {
                    silent++;
                } else {
                    silent = 0;
                }
                // In learn mode, 24 silent DIDs in a row with no answer at all in the batch stop
                // it and report the module as not answering. One earlier answer keeps the batch
                // going.
                if (batch.learn > 0 && silent >= 24) {
                    boolean anyAnswered = false;
                    for (Object previous : items) {
                        DiagItem previousItem = (DiagItem) previous;
                        if (previousItem.bytes != null || previousItem.nrc != null) {
                            anyAnswered = true;
                            break;
                        }
                    }
                    if (!anyAnswered) {
                        String address = batch.header;
                        String message = "\u0627\u0644\u0648\u062d\u062f\u0629 \u0644\u0627 \u062a\u0631\u062f \u0639\u0644\u0649 \u0627\u0644\u0639\u0646\u0648\u0627\u0646 "
                                + address;
                        this.eventSink.emit(new CodingResult(batch.learn, 24, address, message));
                        return;
                    }
                }
                index = position;
            }
            List identity;
            // The identity record 61847 (0xF197) is taken from the batch if it was asked for.
            // Otherwise it is read separately, and a failure just leaves it null.
            if (batch.dids.contains(61847)) {
                DiagItem found = null;
                for (Object o : items) {
                    if (((DiagItem) o).did == 61847) {
                        found = (DiagItem) o;
                        break;
                    }
                }
                if (found != null) {
                    identity = found.bytes;
                } else {
                    identity = null;
                }
            } else {
                try {
                    identityReply = sendAndRead("", 2000L);
                } catch (Exception e) {
                    recoverLink();
                    if (e instanceof InterruptedException) {
                        throw e;
                    }
                } finally {
                    this.retryCount = savedRetries;
                }
                identity = VehicleInfo.findRecord(61847, BranchLambda.parseReplies(identityReply)).bytes;
            }
            // Identity bytes are shown as ASCII text when present.
            String identityText = identity != null ? VehicleInfo.toAscii(identity) : null;
            this.eventSink.emit(new CodingResult(batch.header, items, null, identityText, this.vin, batch.learn));
        } finally {
            // Always restores retryCount, goes back to the default header and ends the developer
            // status, even on early return or interruption.
            this.retryCount = savedRetries;
            restoreDefaultHeader();
            endDeveloperStatus();
        }
    }

    public final void performWrite() {
        try {
            WriteRequest request = this.pendingWrite;
            if (request == null) {
                return;
            }
            NegativeResponse rejected = null;
            this.pendingWrite = null;
            // Writes need CAN. Every rejection below is reported through reportWrite and the job
            // is dropped.
            if (!this.ecuReady) {
                reportWrite(this, request, null, null,
                        "\u0627\u0644\u0643\u062a\u0627\u0628\u0629 \u062a\u062d\u062a\u0627\u062c \u0633\u064a\u0627\u0631\u0629 \u0639\u0644\u0649 CAN");
                return;
            }
            // Excluded headers and airbag units named in the request are refused before any
            // traffic.
            if (ForbiddenCheck.isExcludedHeader(request.header) || ForbiddenCheck.isAirbagUnit(request.unitName)) {
                reportWrite(this, request, null, null, "");
                return;
            }
            int size = request.newValues.size();
            // New and old values must be the same length, differ, and be 1–4 bytes. For example
            // [1, 2] over [1, 3] passes, while [5] over [5] or five bytes is refused.
            if (request.newValues.size() != request.oldValues.size() || request.newValues.equals(request.oldValues)
                    || !(1 <= size && size < 5)) {
                reportWrite(this, request, null, null,
                        "\u0627\u0644\u0642\u064a\u0645\u0629 \u0627\u0644\u062c\u062f\u064a\u062f\u0629 \u063a\u064a\u0631 \u0635\u0627\u0644\u062d\u0629");
                return;
            }
            int did = request.deviceId;
            String didRequest;
            if (did >= 0 && did < 65536) {
                didRequest = String.format(Locale.US, "", Arrays.copyOf(new Object[]{Integer.valueOf(did)}, 1));
            } else {
                didRequest = null;
            }
            if (didRequest == null) {
                reportWrite(this, request, null, null,
                        "\u0631\u0642\u0645 \u0627\u0644\u0628\u064a\u0627\u0646 (DID) \u063a\u064a\u0631 \u0635\u0627\u0644\u062d");
                return;
            }
            // All reads and writes below use sendWithRetry, so none of them counts toward the
            // link-failure limit.
            int savedRetries = this.retryCount;
            boolean sessionOpened = false;
            try {
                developerStatus("\u0641\u062d\u0635 \u0634\u0631\u0648\u0637 \u0627\u0644\u0643\u062a\u0627\u0628\u0629");
                selectHeader(this.currentAddress, "");
                B1.i_2 option = B1.i_2.IGNORE_CASE;
                int flags = option.a();
                Pattern pattern = Pattern.compile("", (flags & 2) != 0 ? flags | 0x40 : flags);
                // Voltage, RPM and speed are read on the default header and checked by
                // ForbiddenCheck.checkReadings; any blocker stops the write and lists the reasons.
                String voltageReply = sendWithRetry(this, savedRetries, "ATRV", 2000L);
                Matcher matcher = pattern.matcher(voltageReply);
                B1.e_2 match = s0.g_2.a(matcher, 0, voltageReply);
                String voltageText;
                Double voltage;
                if (match != null && (voltageText = match.a().get(1)) != null) {
                    voltage = StringsKt.toDoubleOrNull(voltageText);
                } else {
                    voltage = null;
                }
                ObdReply rpmReply = null;
                for (Object o : parseFrames(12, sendWithRetry(this, savedRetries, buildRequest(12, ""), 1500L))) {
                    if (((ObdReply) o).bytes.size() >= 2) {
                        rpmReply = (ObdReply) o;
                        break;
                    }
                }
                Double rpm = rpmReply != null
                        ? Double.valueOf((((Number) rpmReply.bytes.get(0)).intValue() * 256
                        + ((Number) rpmReply.bytes.get(1)).intValue()) / 4.0) : null;
                ObdReply speedReply = null;
                for (Object o : parseFrames(13, sendWithRetry(this, savedRetries, buildRequest(13, ""), 1500L))) {
                    if (!((ObdReply) o).bytes.isEmpty()) {
                        speedReply = (ObdReply) o;
                        break;
                    }
                }
                Double speed = speedReply != null
                        ? Double.valueOf(((Number) speedReply.bytes.get(0)).intValue()) : null;
                k1.c blockers = ForbiddenCheck.checkReadings(new Conditions(voltage, rpm, speed));
                if (!blockers.isEmpty()) {
                    reportWrite(this, request, null, null,
                            "\u0644\u0645 \u062a\u062a\u0645 \u0627\u0644\u0643\u062a\u0627\u0628\u0629: "
                                    + j1.j_2.A(blockers, "", null, null, null, 62));
                    return;
                }
                selectHeader(request.header, "");
                // The module must name itself in record 61847 (0xF197). A missing, empty or blank
                // identity stops the write.
                List identity = VehicleInfo.findRecord(61847, BranchLambda.parseReplies(sendWithRetry(this, savedRetries, "", 2000L))).bytes;
                if (identity == null || identity.isEmpty()) {
                    identity = null;
                }
                if (identity == null || StringsKt.isBlank(VehicleInfo.toAscii(identity))) {
                    reportWrite(this, request, null, null,
                            "\u0644\u0645 \u062a\u062a\u0645 \u0627\u0644\u0643\u062a\u0627\u0628\u0629: \u0644\u0645 \u062a\u064f\u0639\u0631\u0651\u0641 \u0627\u0644\u0648\u062d\u062f\u0629 \u0646\u0641\u0633\u0647\u0627 (F197)\u060c \u0641\u0644\u0627 \u064a\u0645\u0643\u0646 \u0627\u0644\u062a\u0623\u0643\u062f \u0623\u0646\u0647\u0627 \u0644\u064a\u0633\u062a \u0646\u0638\u0627\u0645\u064b\u0627 \u0645\u062d\u0645\u064a\u064b\u0627");
                    return;
                }
                // The write is also refused when the module's own identity marks it as an airbag
                // unit, even if the request did not.
                if (ForbiddenCheck.isAirbagUnit(VehicleInfo.toAscii(identity))) {
                    String moduleName = VehicleInfo.toAscii(identity);
                    String label = "" + moduleName + "";
                    reportWrite(this, request, null, null,
                            "\u0627\u0644\u0648\u062d\u062f\u0629 \u0639\u0631\u0651\u0641\u062a \u0646\u0641\u0633\u0647\u0627 \u0643\u0646\u0638\u0627\u0645 \u0645\u062d\u0645\u064a ("
                                    + label
                                    + "");
                    return;
                }
                // The current value must equal the stored old value. Otherwise nothing is written,
                // and the value read is reported.
                List current = readBackValue(didRequest, request, this, savedRetries);
                if (!Objects.equals(current, request.oldValues)) {
                    reportWrite(this, request, null, current,
                            "\u0627\u0644\u0642\u064a\u0645\u0629 \u0627\u0644\u062d\u0627\u0644\u064a\u0629 \u0641\u064a \u0627\u0644\u0648\u062d\u062f\u0629 \u0644\u064a\u0633\u062a \u0627\u0644\u0645\u062d\u0641\u0648\u0638\u0629 \u0641\u064a \u0627\u0644\u0646\u0633\u062e\u0629 \u0627\u0644\u0627\u062d\u062a\u064a\u0627\u0637\u064a\u0629\u061b \u0627\u0642\u0631\u0623\u0647\u0627 \u0645\u0646 \u062c\u062f\u064a\u062f. \u0644\u0645 \u064a\u062a\u063a\u064a\u0651\u0631 \u0634\u064a\u0621");
                    return;
                }
                VehicleProfile profile = ProfileRepository.activeDb;
                // The brand's session command is sent first. From here on the finally block sends
                // "1001" to return to the default session.
                sendWithRetry(this, savedRetries, VehicleBrandHelper.protocolForBrand(profile != null ? profile.brand : null), 2000L);
                sessionOpened = true;
                developerStatus("\u062c\u0627\u0631\u064d \u0627\u0644\u0643\u062a\u0627\u0628\u0629");
                ArrayList writeReplies = BranchLambda.parseReplies(sendWithRetry(this, savedRetries,
                        ResponseMatcher.formatRequestHeader(request.newValues, request.deviceId), 5000L));
                // ResponseMatcher compares the write replies with the DID; Sentinel.SECOND counts
                // as accepted.
                SignatureResult outcome = ResponseMatcher.findMatchingResponse(request.deviceId, writeReplies);
                List afterWrite = readBackValue(didRequest, request, this, savedRetries);
                List restored;
                // If the read-back matches neither new nor old, the old value is written back and
                // read again.
                if (!Objects.equals(afterWrite, request.newValues) && !Objects.equals(afterWrite, request.oldValues)) {
                    developerStatus("\u0625\u0631\u062c\u0627\u0639 \u0627\u0644\u0642\u064a\u0645\u0629 \u0627\u0644\u0623\u0635\u0644\u064a\u0629");
                    sendWithRetry(this, savedRetries, ResponseMatcher.formatRequestHeader(request.oldValues, request.deviceId), 5000L);
                    restored = readBackValue(didRequest, request, this, savedRetries);
                } else {
                    restored = null;
                }
                boolean accepted = outcome.equals(Sentinel.SECOND);
                ArrayList newValue = request.newValues;
                List finalValue = restored == null ? afterWrite : restored;
                List oldValue = request.oldValues;
                WriteResult2 result;
                // Checked in order: read-back equals new gives WRITTEN; not accepted with
                // read-back equal to old gives REFUSED; otherwise a final value equal to old gives
                // ROLLED_BACK; anything else gives ROLLBACK_FAILED.
                if (Objects.equals(afterWrite, newValue)) {
                    result = WriteResult2.WRITTEN;
                } else if (!accepted && Objects.equals(afterWrite, oldValue)) {
                    result = WriteResult2.REFUSED;
                } else if (Objects.equals(finalValue, oldValue)) {
                    result = WriteResult2.ROLLED_BACK;
                } else {
                    result = WriteResult2.ROLLBACK_FAILED;
                }
                String message;
                switch (result) {
                    case WRITTEN:
                        message = "\u062a\u0645\u062a \u0627\u0644\u0643\u062a\u0627\u0628\u0629 \u0648\u062a\u0623\u0643\u062f\u062a \u0628\u0642\u0631\u0627\u0621\u0629 \u0627\u0644\u0642\u064a\u0645\u0629 \u0645\u0646 \u0627\u0644\u0648\u062d\u062f\u0629. \u0627\u0644\u0642\u064a\u0645\u0629 \u0627\u0644\u0642\u062f\u064a\u0645\u0629 \u0645\u062d\u0641\u0648\u0638\u0629 \u0641\u064a \u0627\u0644\u0646\u0633\u062e \u0627\u0644\u0627\u062d\u062a\u064a\u0627\u0637\u064a\u0629";
                        break;
                    case REFUSED:
                        if (outcome instanceof NegativeResponse) {
                            rejected = (NegativeResponse) outcome;
                        }
                        if (rejected != null) {
                            // A negative response code picks a message for 19 (0x13), 34 (0x22),
                            // 49 (0x31), 51 (0x33), or 126 and 127 (0x7E, 0x7F). Other codes are
                            // shown as two hex digits.
                            int code = rejected.negativeResponseCode;
                            message = code != 19
                                    ? code != 34
                                    ? code != 49
                                    ? code != 51
                                    ? code != 126 && code != 127
                                    ? String.format(Locale.US,
                                    "\u0631\u0641\u0636\u062a \u0627\u0644\u0648\u062d\u062f\u0629 \u0627\u0644\u0643\u062a\u0627\u0628\u0629 (\u0627\u0644\u0631\u0645\u0632 %02X). \u0644\u0645 \u064a\u062a\u063a\u064a\u0651\u0631 \u0634\u064a\u0621",
                                    Arrays.copyOf(new Object[]{Integer.valueOf(code)}, 1))
                                    : "\u0627\u0644\u0648\u062d\u062f\u0629 \u0644\u0627 \u062a\u0642\u0628\u0644 \u0627\u0644\u0643\u062a\u0627\u0628\u0629 \u0641\u064a \u0647\u0630\u0647 \u0627\u0644\u062c\u0644\u0633\u0629. \u0644\u0645 \u064a\u062a\u063a\u064a\u0651\u0631 \u0634\u064a\u0621"
                                    : ""
                                    : "\u0627\u0644\u0642\u064a\u0645\u0629 \u0627\u0644\u062c\u062f\u064a\u062f\u0629 \u062e\u0627\u0631\u062c \u0627\u0644\u0645\u0633\u0645\u0648\u062d \u0641\u064a \u0647\u0630\u0647 \u0627\u0644\u0648\u062d\u062f\u0629. \u0644\u0645 \u064a\u062a\u063a\u064a\u0651\u0631 \u0634\u064a\u0621"
                                    : "\u0638\u0631\u0648\u0641 \u0627\u0644\u0648\u062d\u062f\u0629 \u0644\u0627 \u062a\u0633\u0645\u062d \u0628\u0627\u0644\u0643\u062a\u0627\u0628\u0629 \u0627\u0644\u0622\u0646. \u0644\u0645 \u064a\u062a\u063a\u064a\u0651\u0631 \u0634\u064a\u0621"
                                    : "\u0637\u0648\u0644 \u0627\u0644\u0642\u064a\u0645\u0629 \u063a\u064a\u0631 \u0645\u0642\u0628\u0648\u0644. \u0644\u0645 \u064a\u062a\u063a\u064a\u0651\u0631 \u0634\u064a\u0621";
                            break;
                        }
                        message = "\u0644\u0645 \u062a\u0624\u0643\u062f \u0627\u0644\u0648\u062d\u062f\u0629 \u0627\u0644\u0643\u062a\u0627\u0628\u0629\u060c \u0648\u0627\u0644\u0642\u064a\u0645\u0629 \u0644\u0645 \u062a\u062a\u063a\u064a\u0651\u0631";
                        break;
                    case ROLLED_BACK:
                        message = "\u0644\u0645 \u062a\u064f\u0637\u0627\u0628\u0642 \u0627\u0644\u0642\u064a\u0645\u0629 \u0627\u0644\u0645\u0637\u0644\u0648\u0628\u0629 \u0628\u0639\u062f \u0627\u0644\u0643\u062a\u0627\u0628\u0629\u060c \u0641\u0623\u064f\u0639\u064a\u062f\u062a \u0627\u0644\u0642\u064a\u0645\u0629 \u0627\u0644\u0623\u0635\u0644\u064a\u0629 \u0648\u062a\u0623\u0643\u062f\u062a";
                        break;
                    case ROLLBACK_FAILED:
                        message = "\u062a\u0639\u0630\u0651\u0631 \u062a\u0623\u0643\u064a\u062f \u0627\u0644\u0642\u064a\u0645\u0629 \u0641\u064a \u0627\u0644\u0648\u062d\u062f\u0629. \u0644\u0627 \u062a\u064f\u0637\u0641\u0626 \u0627\u0644\u0633\u064a\u0627\u0631\u0629\u061b \u0627\u0633\u062a\u0631\u062c\u0639 \u0627\u0644\u0642\u064a\u0645\u0629 \u0645\u0646 \u0627\u0644\u0646\u0633\u062e \u0627\u0644\u0627\u062d\u062a\u064a\u0627\u0637\u064a\u0629";
                        break;
                    default:
                        throw new B0.e_2();
                }
                // The reported value is the restored value when a rollback was tried, else the
                // read-back.
                reportWrite(this, request, result, restored != null ? restored : afterWrite, message);
            } finally {
                // The session is closed with "1001" only when it was opened, then counters, header
                // and status are restored.
                if (sessionOpened) {
                    sendWithRetry(this, savedRetries, "1001", 2000L);
                }
                this.retryCount = savedRetries;
                restoreDefaultHeader();
                endDeveloperStatus();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public final void scanModules() {
        try {
            Request scan = this.config;
            if (scan == null) {
                return;
            }
            this.config = null;
            // Module scans need CAN; otherwise an empty finished progress event is sent.
            if (!this.ecuReady) {
                this.eventSink.emit(new ModuleProgress(null, 0, 0, true));
                return;
            }
            int size = scan.headers.size();
            int index = 0;
            for (Object o : scan.headers) {
                int position = index + 1;
                String address = (String) o;
                if (!this.running2.get()) {
                    return;
                }
                this.eventSink.emit(new StatusMessage("\u0641\u062d\u0635 \u0648\u062d\u062f\u0627\u062a \u0627\u0644\u0633\u064a\u0627\u0631\u0629 \u2022 "
                        + position + "/" + size + "" + address));
                String note = "";
                selectHeader(address, "");
                int savedRetries = this.retryCount;
                String reply;
                try {
                    // Each module gets a 600 ms probe. A timeout counts as an empty reply, and
                    // retryCount is restored.
                    reply = sendAndRead("", 600L);
                } catch (Exception e) {
                    recoverLink();
                    if (e instanceof InterruptedException) {
                        throw e;
                    }
                    reply = "";
                } finally {
                    this.retryCount = savedRetries;
                }
                try {
                    // DefaultProtocols.containsErrorResponse on the probe reply decides whether
                    // the module answered.
                    boolean responded = DefaultProtocols.containsErrorResponse(reply, address);
                    ArrayList codes = null;
                    // Codes are read from modules that answered, and from the first 8 addresses
                    // whether they answered or not.
                    if (responded || index < 8) {
                        String dtcReply;
                        try {
                            dtcReply = sendAndRead("", 2500L);
                        } catch (Exception e) {
                            recoverLink();
                            if (e instanceof InterruptedException) {
                                throw e;
                            }
                            dtcReply = "";
                        } finally {
                            this.retryCount = savedRetries;
                        }
                        ArrayList replies = BranchLambda.parseReplies(dtcReply);
                        boolean positive = false;
                        for (Object r : replies) {
                            Integer first = CollectionsKt.firstOrNull(((ObdReply) r).bytes);
                            // A reply starting with 89 (0x59) is a positive code reply. Its codes
                            // are parsed and de-duplicated by formatted code, and the module
                            // counts as answering.
                            if (first == null || first.intValue() != 89) {
                                continue;
                            }
                            ArrayList allCodes = new ArrayList(CollectionsKt.flatten(BranchLambda.parseUdsDtcs(dtcReply).values()));
                            HashSet seen = new HashSet();
                            codes = new ArrayList();
                            for (Object code : allCodes) {
                                if (seen.add(((ErrorCode) code).formatCode())) {
                                    codes.add(code);
                                }
                            }
                            positive = true;
                            break;
                        }
                        if (positive) {
                            responded = true;
                        } else {
                            for (Object r : replies) {
                                ObdReply obdReply = (ObdReply) r;
                                // A negative response (0x7F) to service 0x19 with at least 3 bytes
                                // means the module is there but does not support this code read.
                                // It is reported with a note and no codes.
                                if (obdReply.bytes.size() >= 3 && ((Number) obdReply.bytes.get(0)).intValue() == 127
                                        && ((Number) obdReply.bytes.get(1)).intValue() == 25) {
                                    note = "\u0644\u0627 \u062a\u062f\u0639\u0645 \u0642\u0631\u0627\u0621\u0629 \u0627\u0644\u0623\u0639\u0637\u0627\u0644 \u0628\u0646\u0638\u0627\u0645 UDS";
                                    codes = null;
                                    responded = true;
                                    break;
                                }
                            }
                        }
                    }
                    this.eventSink.emit(new ModuleProgress(new ModuleInfo(address, note, codes, responded), position, size, false));
                } finally {
                    this.retryCount = savedRetries;
                }
                index = position;
            }
            restoreDefaultHeader();
            // A final progress event with the done flag closes the scan after the default header
            // is restored.
            this.eventSink.emit(new ModuleProgress(null, size, size, true));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows checked exceptions (such as InterruptedException) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the throwable goes on unchanged.
        // The RuntimeException return type lets callers write "throw sneakyThrow(t)".
        throw (T) thrown;
    }
}
