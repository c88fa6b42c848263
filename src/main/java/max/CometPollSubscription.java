/*
 * Runs one comet-poll subscription for a mailbox sync thread. isReady builds a comma-joined
 * subscription list from the sync kinds the thread wants, getEvents hands that list to the poll,
 * and handleEvents processes each event that comes back. CurrentCalls events are parsed into a
 * sorted CallStatus array for filterCalls; an empty array is passed instead when the session has
 * expired, data is missing, parsing fails or execute hits a VVMException. For every event, a
 * per-subscription timestamp map decides whether the event is newer than the last one seen.
 * Matching subscriptions set sync flags, which are sent to updateThreadFlags in a single call.
 * isReady must run before getEvents, because subscriptionNames starts out null.
 */
package max;

import com.cysadex.pjsip.PPSData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.collections.CollectionsKt;
import kotlin.LazyKt;
import kotlin.Lazy;
import org.koin.core.component.KoinScopeComponent;
import kotlin.ranges.IntProgression;
import kotlin.ranges.RangesKt;
import kotlin.collections.IntIterator;

public final class CometPollSubscription extends CometPoll {
    public final Lazy featureFlagsProvider$delegate;
    /**
     * Holds the last timestamp seen per subscription name. An event timestamp of 0 removes the
     * entry, and an absent timestamp (read as -1) leaves the entry unchanged.
     */
    public final HashMap<String, Long> lastTimestamps;
    public final Lazy ppsManager$delegate;
    /**
     * Set by isReady and read by getEvents; it stays null until isReady has run once.
     */
    public String subscriptionNames;
    /**
     * Rebuilt on every isReady call while holding this set's own monitor.
     */
    public final HashSet<String> subscribedKeys;

    public CometPollSubscription(MailboxSyncThread callMonitorConfig) {
        super(callMonitorConfig, "cometPoll", 512L);
        // Both lazy lookups use SYNCHRONIZED mode, so each scope lookup runs once even when
        // several threads reach it first.
        kotlin.LazyThreadSafetyMode mode = kotlin.LazyThreadSafetyMode.SYNCHRONIZED;
        this.ppsManager$delegate = LazyKt.lazy(mode, new PpsManagerLookup(this, null, null));
        this.featureFlagsProvider$delegate = LazyKt.lazy(mode, new FeatureFlagsLookup(this, null, null));
        this.lastTimestamps = new HashMap<>();
        this.subscribedKeys = new HashSet<>();
    }

    /**
     * kinds is a bit mask tested with shouldSync, and the key is added only when the thread syncs
     * that kind. Within this class it is called only from isReady, which holds the subscribedKeys
     * lock.
     */
    public final void addSubscriptionIfEnabled(int kinds, String key) {
        if (this.thread.shouldSync(kinds)) {
            this.subscribedKeys.add(key);
        }
    }

    @Override
    public long execute() throws IOException, VVMException {
        // A VVMException clears the current call list by passing an empty array to filterCalls,
        // then the same exception is rethrown to the caller.
        try {
            return super.execute();
        } catch (VVMException error) {
            this.logger.warn("Hit VVMException, setting no current call statuses");
            this.config.filterCalls(new CallStatus[0]);
            throw error;
        }
    }

    public final CosSettings getFeatureFlags() {
        return (CosSettings) this.featureFlagsProvider$delegate.getValue();
    }

    @Override
    public String getEvents() {
        String str = this.subscriptionNames;
        // Throws if isReady has not yet set the names.
        Intrinsics.checkNotNull(str);
        return str;
    }

    @Override
    public long getTimeout() {
        Objects.requireNonNull(this.log);
        long timeout = 0L;
        // 15 is the union of the four kind bits 1, 2, 4 and 8 that isReady subscribes for. If the
        // thread syncs none of them, the timeout is 0.
        if (this.thread.shouldSync(15)) {
            Objects.requireNonNull(this.log);
            // The comet thread runs again only for the bits returned; 512 is this poll's own.
            timeout = 512L;
        }
        return timeout;
    }

    @Override
    public boolean isReady() {
        Objects.requireNonNull(this.log);
        Objects.requireNonNull(this.log);
        String names;
        // Clearing the set, adding the keys and writing subscriptionNames all happen inside one
        // lock on the set.
        synchronized (this.subscribedKeys) {
            this.subscribedKeys.clear();
            addSubscriptionIfEnabled(1, "SubscriberVMMessageCounts");
            addSubscriptionIfEnabled(4, "Contacts");
            addSubscriptionIfEnabled(8, "CurrentCalls");
            // Kind 2 subscribes to the thread's CFS indication names when BCM is allowed, and to
            // its ICM device config name otherwise.
            addSubscriptionIfEnabled(2, getFeatureFlags().isBCMAllowed() ? this.thread.cfsIndicationNames : this.thread.icmDeviceConfigName);
            // Names are joined with commas in HashSet iteration order, so their order isn't fixed.
            // For example, kinds 1 and 8 give SubscriberVMMessageCounts and CurrentCalls in either
            // order. The limit of -1 means the list is never truncated.
            names = CollectionsKt.joinToString(this.subscribedKeys, ",", "", "", -1, "...", null);
            this.subscriptionNames = names;
        }
        Intrinsics.checkNotNull(names);
        // Returns false when no kind is synced, because the joined string is then empty.
        return names.length() > 0;
    }

    @Override
    public void handleEvents(JSONObject jsonObject, int i, int j) {
        Objects.requireNonNull(this.log);
        String subscription = jsonObject.optString("subscription");
        // Only CurrentCalls events replace the call list. Every event, whatever its subscription,
        // then goes through the timestamp and sync-flag steps below.
        if (Intrinsics.areEqual("CurrentCalls", subscription)) {
            Objects.requireNonNull(this.log);
            CallStatus[] callStatuses;
            // An expired session clears the list rather than keeping earlier statuses.
            if (this.thread.session.isExpired()) {
                this.logger.warn("Received CurrentCalls response after session expired, ignoring");
                callStatuses = new CallStatus[0];
            } else {
                JSONObject data = jsonObject.optJSONObject("data");
                if (data != null) {
                    AppLog2 dataLog = this.log;
                    PiiRedactor piiRedactor = PiiRedactor.instance;
                    piiRedactor.redactJsonObject(data, null).toString();
                    Objects.requireNonNull(dataLog);
                    com.cysadex.call.CallState ringing = com.cysadex.call.CallState.RINGING;
                    Objects.requireNonNull(this.log);
                    callStatuses = new CallStatus[0];
                    try {
                        JSONArray calls = data.optJSONArray("calls");
                        // If data has no calls array, the empty array is kept, and it still clears
                        // the list at filterCalls.
                        if (calls != null) {
                            AppLog2 callsLog = this.log;
                            piiRedactor.redactJsonArray(calls, null).toString();
                            Objects.requireNonNull(callsLog);
                            int length = calls.length();
                            callStatuses = new CallStatus[length];
                            for (int index = 0; index < length; index++) {
                                Objects.requireNonNull(this.log);
                                JSONObject call = calls.getJSONObject(index);
                                String callStateName = call.getString("callState");
                                if (callStateName == null) {
                                    throw new JSONException("Unknown call state: " + callStateName);
                                }
                                com.cysadex.call.CallState callState;
                                // Only these four state strings are accepted; any other value
                                // raises JSONException.
                                switch (callStateName) {
                                    case "not-ringing":
                                        callState = com.cysadex.call.CallState.NOT_RINGING;
                                        Objects.requireNonNull(this.log);
                                        break;
                                    case "disconnected":
                                        callState = com.cysadex.call.CallState.DISCONNECTED;
                                        Objects.requireNonNull(this.log);
                                        break;
                                    case "connected":
                                        callState = com.cysadex.call.CallState.CONNECTED;
                                        Objects.requireNonNull(this.log);
                                        break;
                                    case "ringing":
                                        Objects.requireNonNull(this.log);
                                        callState = ringing;
                                        break;
                                    default:
                                        throw new JSONException("Unknown call state: " + callStateName);
                                }
                                String callTypeName = call.getString("callType");
                                com.cysadex.call.CallType callType;
                                if (Intrinsics.areEqual(callTypeName, "live-message-screening")) {
                                    callType = com.cysadex.call.CallType.LIVE_MESSAGE_SCREENING;
                                    Objects.requireNonNull(this.log);
                                } else if (Intrinsics.areEqual(callTypeName, "normal")) {
                                    callType = com.cysadex.call.CallType.NORMAL;
                                    Objects.requireNonNull(this.log);
                                } else {
                                    throw new JSONException("Unknown call type: " + callTypeName);
                                }
                                String callId = call.getString("callID");
                                // optString yields an empty string when callerNumber or callerName
                                // is absent.
                                String callerNumber = call.optString("callerNumber");
                                String callerName = call.optString("callerName");
                                ContactIdentifier diversionInfo = null;
                                // Diversion info is only looked for on ringing calls. It is parsed
                                // only when extractDiversionHeader returns a non-empty header.
                                if (callState == ringing) {
                                    String diversionHeader = extractDiversionHeader(call);
                                    if (!(diversionHeader == null || diversionHeader.length() == 0)) {
                                        this.logger.info("Extract diversion info from diversion header");
                                        diversionInfo = new DiversionParser(this.session, diversionHeader).parse();
                                    }
                                }
                                String mobilityCorrelator = call.optString("mobilityCorrelator");
                                Intrinsics.checkNotNullExpressionValue(mobilityCorrelator, "it");
                                Intrinsics.checkNotNullExpressionValue(callId, "callId");
                                // An empty mobilityCorrelator is stored as null.
                                callStatuses[index] = new CallStatus(callId, callType, callState, callerNumber, callerName, diversionInfo, mobilityCorrelator.length() > 0 ? mobilityCorrelator : null);
                            }
                            // Sorting uses CallStatus's natural ordering, so filterCalls receives
                            // the calls in that order whatever their order in the event.
                            Arrays.sort(callStatuses);
                        }
                    } catch (JSONException e) {
                        AppLog2 errorLog = this.log;
                        JSONObject redactedData = PiiRedactor.instance.redactJsonObject(data, null);
                        String localizedMessage = e.getLocalizedMessage();
                        errorLog.warn("JSON error when processing event " + redactedData + ": " + localizedMessage);
                        callStatuses = new CallStatus[0];
                    }
                } else {
                    this.logger.warn("Unexpectedly got no data in current calls event");
                    callStatuses = new CallStatus[0];
                }
            }
            // Reached on every CurrentCalls path, so an empty array replaces the list whenever
            // nothing valid was parsed.
            this.config.filterCalls(callStatuses);
        }
        long timestamp = jsonObject.optLong("timestamp", -1L);
        Intrinsics.checkNotNullExpressionValue(subscription, "subscription");
        long lastSeen;
        // lastSeen is read before the map is updated, so the comparison below uses the previous
        // timestamp. An empty subscription name is never tracked and compares against -1.
        if (subscription.length() > 0) {
            Long previous = this.lastTimestamps.get(subscription);
            if (previous == null) {
                lastSeen = -1L;
            } else {
                lastSeen = previous;
            }
            if (timestamp == 0L) {
                this.lastTimestamps.remove(subscription);
            } else if (timestamp != -1L) {
                this.lastTimestamps.put(subscription, timestamp);
            }
        } else {
            lastSeen = -1L;
        }
        // forceSync holds when the poll isn't active and the event has no timestamp. In that case
        // each enabled kind below syncs, whatever the subscription name.
        boolean forceSync = !this.pollActive && timestamp == -1L;
        // isNewer is false only for a positive timestamp that is not above lastSeen. With lastSeen
        // 100, a timestamp of 100 gives false and 101 gives true, while -1 or 0 give true.
        boolean isNewer = !(timestamp <= lastSeen && timestamp > 0L);
        Objects.requireNonNull(this.log);
        long syncFlags;
        // The voicemail branch needs kind 1, voicemail allowed, and either a newer
        // SubscriberVMMessageCounts event or forceSync; it sets bit 2. The analytics tracker comes
        // from this object's own scope if it is a KoinScopeComponent, otherwise from the root
        // scope.
        if (this.thread.shouldSync(1) && getFeatureFlags().isVoicemailAllowed() && ((Intrinsics.areEqual("SubscriberVMMessageCounts", subscription) && isNewer) || forceSync)) {
            this.logger.info("Syncing VM when " + (this.pollActive ? "" : "not ") + "subscribed latest: " + timestamp + " seen: " + lastSeen);
            ((AnalyticsTracker) ((Object) this instanceof KoinScopeComponent ? ((KoinScopeComponent) (Object) this).getScope() : getKoin().getScopeRegistry().getRootScope())
                    .get(Reflection.getOrCreateKotlinClass(AnalyticsTracker.class), null, null)).trackEvent("SYS COMET voicemail");
            syncFlags = 2L;
        } else {
            syncFlags = 0L;
        }
        if (this.thread.shouldSync(2)) {
            // If ECM or ICM is allowed, only a newer ICMDeviceConfig event or forceSync sets 0x80.
            // Otherwise, with BCM allowed, the subscription must match the display name of the
            // do-not-disturb, FMFM or unconditional-forward loader.
            if (!getFeatureFlags().isECMAllowed() && !getFeatureFlags().isICMAllowed()) {
                if (this.thread.shouldSync(2) && getFeatureFlags().isBCMAllowed()) {
                    MailboxSyncThread.SyncSources syncSources = this.thread.syncSources;
                    Iterable components = CollectionsKt.listOf(new ProfileLoaderBase[]{syncSources.subscriberDoNotDisturb, syncSources.subscriberFMFM, syncSources.subscriberUncondCallForw});
                    ArrayList displayNames = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(components, 10));
                    for (ProfileLoaderBase component : (Iterable<ProfileLoaderBase>) components) {
                        displayNames.add(component.getDisplayName());
                    }
                    if ((displayNames.contains(subscription) && isNewer) || forceSync) {
                        this.logger.info("Syncing BCM list when " + (this.pollActive ? "" : "not ") + "subscribed latest: " + timestamp + " seen: " + lastSeen);
                        ((AnalyticsTracker) ((Object) this instanceof KoinScopeComponent ? ((KoinScopeComponent) (Object) this).getScope() : getKoin().getScopeRegistry().getRootScope())
                                .get(Reflection.getOrCreateKotlinClass(AnalyticsTracker.class), null, null)).trackEvent("SYS COMET BCM");
                        syncFlags |= 0x80L;
                    }
                }
            } else if ((Intrinsics.areEqual("ICMDeviceConfig", subscription) && isNewer) || forceSync) {
                this.logger.info("Syncing ICM list when " + (this.pollActive ? "" : "not ") + "subscribed latest: " + timestamp + " seen: " + lastSeen);
                // The analytics event name uses ECM whenever ECM is allowed, even if ICM is
                // allowed too.
                String event = getFeatureFlags().isECMAllowed() ? "SYS COMET ECM" : "SYS COMET ICM";
                ((AnalyticsTracker) ((Object) this instanceof KoinScopeComponent ? ((KoinScopeComponent) (Object) this).getScope() : getKoin().getScopeRegistry().getRootScope())
                        .get(Reflection.getOrCreateKotlinClass(AnalyticsTracker.class), null, null)).trackEvent(event);
                syncFlags |= 0x80L;
            }
        }
        // The contacts branch needs kind 4 and contacts integration allowed; it sets 0x20.
        if (this.thread.shouldSync(4) && getFeatureFlags().isContactsIntegrationAllowed() && ((Intrinsics.areEqual("Contacts", subscription) && isNewer) || forceSync)) {
            this.logger.info("Adding get contacts flag when " + (this.pollActive ? "" : "not ") + "subscribed latest: " + timestamp + " seen: " + lastSeen);
            ((AnalyticsTracker) ((Object) this instanceof KoinScopeComponent ? ((KoinScopeComponent) (Object) this).getScope() : getKoin().getScopeRegistry().getRootScope())
                    .get(Reflection.getOrCreateKotlinClass(AnalyticsTracker.class), null, null)).trackEvent("SYS COMET contacts");
            syncFlags |= 0x20L;
        }
        // Flags from all branches are combined and sent in one updateThreadFlags call, and nothing
        // is sent when no branch matched. For example, forceSync with every kind enabled sends 0x2
        // | 0x80 | 0x20 = 0xA2 once.
        if (syncFlags != 0L) {
            Objects.requireNonNull(this.log);
            this.config.updateThreadFlags(syncFlags, false);
        }
    }

    /**
     * Picks the diversion header from the PPS redirection mode. Branch 1 reads only Diversion_1.
     * Branch 2 scans Diversion_10 down to Diversion_1 and returns the first non-empty value.
     * Branch 3, missing PPS data or a missing mode all return null. For example, with only
     * Diversion_3 and Diversion_7 set, branch 2 returns Diversion_7; in branch 1, an empty
     * Diversion_1 also gives null.
     */
    public final String extractDiversionHeader(JSONObject jsonObject) {
        PPSData ppsData = ((PpsStore) this.ppsManager$delegate.getValue()).getOrLoadPpsData();
        PPSData.RedirectionMode redirectionMode;
        if (ppsData == null) {
            redirectionMode = null;
        } else {
            redirectionMode = ppsData.getRedirectionToDisplay();
        }
        int i;
        if (redirectionMode == null) {
            i = -1;
        } else {
            // The SwitchMaps table turns the mode's ordinal into one of the branch numbers below.
            i = SwitchMaps.$SwitchMap$com$cysadex$pjsip$PPSData$RedirectionMode[redirectionMode.ordinal()];
        }
        if (i == 1) {
            Objects.requireNonNull(this.log);
            String diversion = jsonObject.optString("Diversion_1");
            Intrinsics.checkNotNullExpressionValue(diversion, "diversion");
            if (diversion.length() > 0) {
                return diversion;
            }
        } else if (i == 2) {
            Objects.requireNonNull(this.log);
            IntProgression range = RangesKt.downTo(10, 1);
            ArrayList<String> keys = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(range, 10));
            Iterator iterator = range.iterator();
            while (iterator.hasNext()) {
                keys.add("Diversion_" + ((IntIterator) iterator).nextInt());
            }
            for (String key : keys) {
                String diversion = jsonObject.optString(key);
                Intrinsics.checkNotNullExpressionValue(diversion, "diversion");
                if (diversion.length() > 0) {
                    return diversion;
                }
            }
        } else if (i == 3) {
            Objects.requireNonNull(this.log);
        }
        return null;
    }

    // Maps redirection mode ordinals to the branches of extractDiversionHeader.
    public static final class SwitchMaps {
        public static final int[] $SwitchMap$com$cysadex$pjsip$PPSData$RedirectionMode;

        static {
            // Ordinal 2 maps to branch 1, ordinal 1 to branch 2 and ordinal 0 to branch 3. Any
            // other ordinal keeps the array default of 0, which matches no branch, so
            // extractDiversionHeader returns null for it.
            int[] map = new int[PPSData.RedirectionMode.values().length];
            map[2] = 1;
            map[1] = 2;
            map[0] = 3;
            $SwitchMap$com$cysadex$pjsip$PPSData$RedirectionMode = map;
        }
    }
}
