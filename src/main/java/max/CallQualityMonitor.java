/*
 * Watches one call's RTP statistics every 5 seconds on the given Handler and reports audio silence
 * and heavy packet loss. The constructor takes a first stats reading and schedules run. Each run
 * refills the shared CallMediaStats from PJSUA. If the call is held or within 19 s of its connect
 * time, it only rebases the TX and RX StreamStats. Otherwise each StreamStats evaluates counter
 * deltas since its last snapshot, signals silence and poor quality to the user store, and may send
 * an analytics event through a lazily resolved CallStatsReporter.
 */
package max;

import android.os.Handler;

import com.cysadex.analytics.Analytics;
import com.cysadex.pjsip.CallMediaStats;
import com.cysadex.pjsip.PJSUA;

import java.util.Date;
import java.util.Objects;
import kotlin.Lazy;
import org.koin.core.component.KoinScopeComponent;
import kotlin.LazyKt;
import kotlin.jvm.internal.Reflection;
import org.koin.core.Koin;
import kotlin.jvm.internal.Intrinsics;
import org.koin.core.component.KoinComponent;
import kotlin.LazyThreadSafetyMode;

public final class CallQualityMonitor implements Runnable, KoinComponent
{
    public CallQualityMonitor(AppContextWrapper context, Handler handler, Call call) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(handler, "handler");
        this.context = context;
        this.handler = handler;
        this.call = call;
        // The reporter is created on the first getAnalytics call, not here; SYNCHRONIZED makes
        // concurrent first calls share one instance.
        this.analyticsLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED,
            new AnalyticsInitializer(this, null, null));
        this.callId = call.callId;
        this.stats = new CallMediaStats();
        this.rxStats = new StreamStats("RX");
        this.txStats = new StreamStats("TX");
        // BrandingUtils is resolved only so that construction fails if it resolves to null; the
        // value is not stored.
        Objects.requireNonNull((BrandingUtils) ((Object) this instanceof KoinScopeComponent
            ? ((KoinScopeComponent) ((Object) this)).getScope()
            : KoinComponent.DefaultImpls.getKoin(this).getScopeRegistry().getRootScope()).get(Reflection.getOrCreateKotlinClass(BrandingUtils.class), null, null));
        Object extra = AppLog2.EMPTY;
        String extra2 = String.valueOf(callId);
        Intrinsics.checkNotNullParameter(extra2, "extra");
        String simpleName = CallQualityMonitor.class.getSimpleName();
        // Log lines carry the class name plus the call id as their extra tag.
        this.logger = new AppLog2(simpleName, extra2);
        // The first check runs 5 s after construction, and run posts itself again at its end, so
        // checks repeat every 5 s.
        handler.postDelayed(this, 5000L);
        PJSUA pjsua = context.getPjsua();
        Intrinsics.checkNotNull(pjsua);
        // context.getPjsua() must be non-null here and in run, because Intrinsics.checkNotNull
        // throws otherwise.
        pjsua.getCallStats(callId, stats);
    }

    /**
     * StreamStats reaches the reporter through this static accessor, and the first call runs
     * AnalyticsInitializer.
     */
    public static final CallStatsReporter getAnalytics(CallQualityMonitor monitor) {
        return (CallStatsReporter)monitor.analyticsLazy.getValue();
    }

    @Override
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }

    @Override
    public void run() {
        // TimeProvider is resolved only as a non-null check; the times used below come from
        // System.currentTimeMillis.
        Objects.requireNonNull((TimeProvider) ((Object) this instanceof KoinScopeComponent
            ? ((KoinScopeComponent) ((Object) this)).getScope()
            : KoinComponent.DefaultImpls.getKoin(this).getScopeRegistry().getRootScope()).get(Reflection.getOrCreateKotlinClass(TimeProvider.class), null, null));
        // This is the milliseconds since the call's connect time. For example, at 12000 ms the
        // else branch logs the elapsed time and only rebases both streams, so no deltas are
        // judged.
        long sinceUnheld = System.currentTimeMillis() - this.call.getConnectTime();
        PJSUA pjsua = this.context.getPjsua();
        Intrinsics.checkNotNull(pjsua);
        // This overwrites the single shared stats object, and both streams read from it within
        // this same run.
        pjsua.getCallStats(callId, stats);
        Call call = this.call;
        boolean held = call.isHeld();
        // TX passes no jitter-buffer discards and the RR-based RTT as the unused extra, while RX
        // passes the jitter-buffer discard count.
        if(!held && sinceUnheld > 19000L)
        {
            Objects.requireNonNull(this.logger);
            txStats.evaluate(stats.getTx(), 0, stats.getRtt_calculated_via_RR_lastseqno());
            rxStats.evaluate(stats.getRx(), stats.getJb_discard(), 0);
        }
        else
        {
            if(held)
            {
                this.logger.info("Call is held: " + call);
            }
            else
            {
                ElapsedLogHelper.log("Time since last unheld ", sinceUnheld, this.logger);
            }
            // Rebasing on the current counters makes the first evaluate after a hold or the start
            // measure only the next 5 s, not the skipped interval.
            txStats.beginPeriod(stats.getTx(), 0, stats.getRtt_calculated_via_RR_lastseqno());
            rxStats.beginPeriod(stats.getRx(), stats.getJb_discard(), 0);
        }
        handler.postDelayed(this, 5000L);
    }

    public final AppContextWrapper context;
    public final Handler handler;
    public final Call call;
    public final Lazy analyticsLazy;
    public final int callId;
    /**
     * This one buffer is reused for every PJSUA read and for the codec info in analytics events.
     */
    public final CallMediaStats stats;
    public final StreamStats rxStats;
    public final StreamStats txStats;
    public final AppLog2 logger;

    /**
     * Holds per-direction state: the baseline counters, the last time packets moved, and the
     * poor-quality flags. Silence signals reach the user store only for RX, while poor-quality
     * reports and clears go out for both directions with isReceive passed along.
     */
    public final class StreamStats
    {
        public StreamStats(String direction) {
            this.direction = direction;
            this.isReceive = Intrinsics.areEqual("RX", direction);
            this.firstPeriod = true;
        }

        /**
         * Starts a fresh baseline without judging the period. If packets arrived since the last
         * snapshot, it stamps lastPacketTime. It then clears both report flags and snapshots,
         * leaving firstPeriod and lossPercent untouched.
         */
        public final void beginPeriod(CallMediaStats.RTCP stats, int jbDiscard, int extra) {
            Intrinsics.checkNotNullParameter(stats, "stats");
            if(stats.getPkt() - lastPackets > 0)
            {
                Objects.requireNonNull(logger);
                lastPacketTime = new Date();
            }
            reportedThisPeriod = false;
            poorQualityReported = false;
            snapshot(stats, jbDiscard, extra);
        }

        /**
         * poorQualityActive takes the loss of the period just evaluated, so the next evaluate sees
         * the previous verdict. As a result, reporting needs two consecutive periods above 20%.
         */
        public final void snapshot(CallMediaStats.RTCP stats, int jbDiscard, int extra) {
            lastPackets = stats.getPkt();
            lastLoss = stats.getLoss();
            lastDiscard = stats.getDiscard();
            lastFec = stats.getFec_corrected();
            lastJbDiscard = jbDiscard;
            poorQualityActive = lossPercent > 20.0;
        }
    
        public final void evaluate(CallMediaStats.RTCP stats, int jbDiscard, int extra) {
            Intrinsics.checkNotNullParameter(stats, "stats");
            int packets = stats.getPkt() - lastPackets;
            int loss = stats.getLoss() - lastLoss;
            int fec = stats.getFec_corrected() - lastFec;
            int discard = stats.getDiscard() - lastDiscard;
            int jbDelta = jbDiscard - lastJbDiscard;
            // Effective loss counts lost, discarded and jitter-buffer-discarded packets, minus
            // those recovered by FEC.
            int lossTotal = loss + discard + jbDelta - fec;
            // A negative delta means a counter went backwards, so the period is rejected and only
            // logged.
            if(packets >= 0 && loss >= 0 && fec >= 0 && discard >= 0 && jbDelta >= 0)
            {
                // For example, 240 packets, 10 lost, 2 discarded, 3 jitter-buffer discards and 5
                // FEC-corrected give a lossTotal of 10 over 250, which is 4.0%. With no packets
                // and no loss the result is 0 rather than a division by zero.
                int totalPackets = packets + loss;
                double percent;
                if(totalPackets == 0)
                {
                    percent = 0.0;
                }
                else
                {
                    percent = lossTotal * 100.0 / totalPackets;
                }
                lossPercent = percent;
                logger.info("Packet stats for last 5000 ms (" + direction + "): " + loss
                    + " lost " + packets + " send/received " + fec + " feced " + discard
                    + " discarded " + jbDelta + " discarded in jitter buffer (" + FormatKt.format(new Object[] {
                    lossPercent}, 1, "%.1f", "java.lang.String.format(this, *args)") + " % effective loss)");

                KoinComponent koin = CallQualityMonitor.this;
                Objects.requireNonNull((TimeProvider) (koin instanceof KoinScopeComponent ? ((KoinScopeComponent)koin).getScope()
                    : koin.getKoin().getScopeRegistry().getRootScope()).get(Reflection.getOrCreateKotlinClass(TimeProvider.class), null, null));
                // A single timestamp serves all silence arithmetic for this period.
                long currentTimeMillis = System.currentTimeMillis();
                // On an empty first period with no previous time, lastPacketTime is backdated 5001
                // ms, so silenceMs becomes 5001 and the 5000 ms branch fires; later empty periods
                // only warn.
                if(packets > 0)
                {
                    Objects.requireNonNull(logger);
                    lastPacketTime = new Date();
                }
                else
                {
                    Date lastPacketDate = lastPacketTime;
                    if(lastPacketDate == null)
                    {
                        lastPacketTime = new Date(currentTimeMillis - 5001L);
                    }
                    else
                    {
                        logger.warn("No audio packets " + (isReceive ? "received" : "sent") + " since "
                            + lastPacketDate);
                    }
                }
                SelectionListener selectionListener = context.getUserStore();
                Date lastPacketDate = lastPacketTime;
                Intrinsics.checkNotNull(lastPacketDate);
                long silenceMs = currentTimeMillis - lastPacketDate.getTime();
                // If silence is above 19000 and below 24000 ms, RX gets onItemRemoved. Any other
                // value above 5000 (exactly 19000, or 24000 and up) gives onItemSelected false. At
                // 5000 or less the stream counts as flowing. For example, 21000 gives a timeout
                // and 30000 takes the second branch.
                if(24000L > silenceMs && silenceMs > 19000L)
                {
                    LogHelper.log("No audio packets for ", silenceMs,
                        " ms exceeds AUDIO_STREAM_TIMEOUT_IN_MS 19000", logger);
                    if(isReceive)
                    {
                        selectionListener.onItemRemoved(callId);
                    }
                }
                else if(silenceMs > 5000L)
                {
                    LogHelper.log("No audio packets for ", silenceMs,
                        " ms exceeds QUALITY_CHECK_PERIOD 5000", logger);
                    if(isReceive)
                    {
                        selectionListener.onItemSelected(callId, false);
                    }
                }
                else
                {
                    if(isReceive)
                    {
                        selectionListener.onItemSelected(callId, true);
                    }
                    // The first valid period only sets the baseline; loss is judged from the
                    // second valid period on.
                    if(!firstPeriod)
                    {
                        Objects.requireNonNull(CallQualityMonitor.this);
                        if(poorQualityActive)
                        {
                            double currentLossPercent = lossPercent;
                            if(currentLossPercent <= 20.0)
                            {
                                AppLog2 logger2 = logger;
                                WarnLogHelper.log("Loss % is ", FormatKt.format(new Object[] {Double.valueOf(currentLossPercent)},
                                    1, "%.1f", "java.lang.String.format(this, *args)"),
                                    ". Clear poor quality audio report.", logger2);
                                // A clear is signalled only if poor quality had been reported, and
                                // both flags are then reset.
                                if(poorQualityReported)
                                {
                                    CallQualityMonitor.this.context.getUserStore().onItemToggled(
                                        callId, isReceive);
                                    poorQualityActive = false;
                                    poorQualityReported = false;
                                }
                            }
                            else
                            {
                                AppLog2 logger2 = CallQualityMonitor.this.logger;
                                WarnLogHelper.log("Loss % is ", FormatKt.format(new Object[] {Double.valueOf(currentLossPercent)},
                                    1, "%.1f",
                                    "java.lang.String.format(this, *args)"),
                                    ". Reporting poor quality audio.", logger2);
                                double lossForEvent = lossPercent;
                                // highLossEventSent is never reset, so this event is sent at most
                                // once per direction for the monitor's life.
                                if(!highLossEventSent)
                                {
                                    CallStatsReporter reporter = CallQualityMonitor.getAnalytics(
                                        CallQualityMonitor.this);
                                    Analytics analytics = CallQualityMonitor.getAnalytics(CallQualityMonitor.this)
                                        .buildNetworkInfo();
                                    reporter.addCodecInfo(analytics, CallQualityMonitor.this.stats);
                                    // Besides network and codec info, the event carries the SIP
                                    // call id, this period's loss percent, and dir set to 0 for RX
                                    // or 1 for TX.
                                    Analytics eventParams = analytics.put(
                                        "cid", CallQualityMonitor.getAnalytics(CallQualityMonitor.this)
                                        .getSipCallId())
                                        .put("Loss percent", lossForEvent).put("dir", !isReceive ? 1 : 0);
                                    CallQualityMonitor owner = CallQualityMonitor.this;
                                    AnalyticsTracker.trackEventWithAnalytics(
                                        (AnalyticsTracker)((Object) owner instanceof KoinScopeComponent
                                            ? ((KoinScopeComponent) ((Object) owner)).getScope()
                                            : owner.getKoin().getScopeRegistry().getRootScope()).get(Reflection.getOrCreateKotlinClass(AnalyticsTracker.class),
                                            null, null), "Event - Call high packet loss", eventParams,
                                        false, false, 12);
                                    highLossEventSent = true;
                                }
                                // The user-store report goes out once, until a clear or
                                // beginPeriod resets poorQualityReported.
                                if(!poorQualityReported)
                                {
                                    CallQualityMonitor.this.context.getUserStore().onItemChecked(
                                        callId, isReceive);
                                    poorQualityReported = true;
                                }
                            }
                        }
                    }
                }
                // This is reached only for valid periods, so rejected periods keep the stream in
                // its first period.
                firstPeriod = false;
            }
            else
            {
                AppLog2 logger = CallQualityMonitor.this.logger;
                int currentPackets = stats.getPkt();
                int prevPackets = this.lastPackets;
                int currentLoss = stats.getLoss();
                int prevLoss = this.lastLoss;
                int currentFec = stats.getFec_corrected();
                int prevFec = this.lastFec;
                int currentDiscard = stats.getDiscard();
                int prevDiscard = this.lastDiscard;
                int prevJbDiscard = this.lastJbDiscard;
                // Logs the current and previous raw counters; for jitter-buffer discards, the
                // current value is the jbDiscard argument.
                logger.warn(StringBuilderConcat.concatToBuilder(
                    "Ignoring invalid stats: Packets: (", currentPackets, ",",
                    prevPackets, ") Loss: (").append(currentLoss).append(",")
                    .append(prevLoss).append(")FEC: (").append(currentFec).append(",").append(prevFec).append(") Discard: (")
                    .append(currentDiscard).append(",").append(prevDiscard)
                    .append(")JB Discard: (").append(jbDiscard).append(",").append(prevJbDiscard).append(")").
                    toString());
            }
            // This runs after both valid and rejected periods, so after a counter reset the next
            // period measures from the new values.
            snapshot(stats, jbDiscard, extra);
        }
        
        public final boolean isReceive;
        public final String direction;
        /**
         * Stays null until packets are first seen or the first empty evaluate backdates it.
         */
        public Date lastPacketTime;
        public int lastPackets;
        public int lastLoss;
        public int lastDiscard;
        public int lastFec;
        public int lastJbDiscard;
        /**
         * Holds the effective loss of the last valid period; it survives rejected periods and is
         * read by snapshot.
         */
        public double lossPercent;
        /**
         * Stays true until the first valid evaluate; beginPeriod does not reset it.
         */
        public boolean firstPeriod;
        public boolean reportedThisPeriod;
        public boolean poorQualityReported;
        public boolean poorQualityActive;
        public boolean highLossEventSent;
    }
}
