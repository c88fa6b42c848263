/*
 * Answers feature questions from the class of service (CoS) held by a CosRepository. It combines
 * the raw CoS flags with whether native voice is active, the login state, the device model and the
 * current codec list from a PpsStore. Both dependencies come from Koin on first use.
 * refreshCosValues rereads the CoS, stores and broadcasts it, and on a real change after the first
 * read it records analytics, adjusts the mailbox's outgoing call type and starts or stops VoIP
 * registration through AppService. For disruptive changes it also sends a CoS-changed
 * notification, which leads to a logout.
 */
package max;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Build;

import com.cysadex.engine.AppService;
import com.cysadex.engine.EngineNotificationType;
import com.cysadex.pjsip.PPSData;

import java.util.Objects;
import kotlin.Lazy;
import org.koin.core.component.KoinScopeComponent;
import kotlin.LazyKt;
import org.koin.core.Koin;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import org.koin.core.component.KoinComponent;
import kotlin.LazyThreadSafetyMode;
import kotlin.text.StringsKt;

public final class CosSettings implements KoinComponent {
    /**
     * Every CoS getter reads through this lazy, so the first call anywhere resolves CosRepository
     * from Koin.
     */
    public final Lazy cosRepositoryLazy;
    /**
     * Only isVideoCodecSupported reads the PpsStore.
     */
    public final Lazy ppsStoreLazy;

    public CosSettings() {
        // SYNCHRONIZED mode means that concurrent first reads of either lazy create only one
        // instance.
        kotlin.LazyThreadSafetyMode mode = kotlin.LazyThreadSafetyMode.SYNCHRONIZED;
        cosRepositoryLazy = LazyKt.lazy(mode, new CosSettingsProvider(this, null, null));
        ppsStoreLazy = LazyKt.lazy(mode, new PpsDataProvider(this, null, null));
    }

    /**
     * VoIP is never allowed while isNativeVoiceEnabled() is true, whatever the CoS says.
     */
    public final boolean isVoipAllowed() {
        return !isNativeVoiceEnabled() && getCosSettingsState().cos.isVoipAllowed;
    }

    /**
     * Compares the freshly read CoS with the cached one. If they are equal, nothing else happens.
     * Otherwise the new CoS is stored and broadcast first, and the change steps run only when the
     * repository had already been initialized before this call.
     */
    public final void refreshCosValues(AppContextWrapper context, String mailboxNumber) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(mailboxNumber, "mailboxNumber");
        CosRepository repo = getCosSettingsState();
        Objects.requireNonNull(repo);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(mailboxNumber, "mailboxNumber");
        AppLog2 log = CosRepository.LOG;
        log.info("Refresh cached CoS values");
        // Read before readCos, so the first-retrieval check reflects the state before this
        // refresh.
        boolean wasInitialized = repo.initialized;
        RawCos oldCos = repo.cos;
        RawCos newCos = repo.readCos();
        // areEqual is a null-aware equals, so the whole CoS value must differ for any update to
        // run.
        if (Intrinsics.areEqual(newCos, oldCos)) {
            log.info("CoS options have not changed, no need to update");
        } else {
            log.info("Old: " + oldCos);
            log.info("New: " + newCos);
            boolean oldNativeVoice = oldCos.isNativeVoiceAllowed;
            int none = 0;
            int oldNativeAndCall;
            // oldNativeAndCall is 1 only when the old CoS allowed native voice and native voice is
            // active. It is checked before repo.cos is replaced.
            if (oldNativeVoice && repo.isNativeVoiceActive()) {
                oldNativeAndCall = 1;
            } else {
                oldNativeAndCall = 0;
            }
            // Stored before the broadcast so that receivers reading the repository see the new
            // CoS.
            repo.cos = newCos;
            log.info("CoS options have changed - broadcast intent to update UI");
            Intent intent = new Intent("com.cysadex.cp.New_Horizon_Communications_1216.COS_CHANGED");
            repo.broadcaster.send(intent);
            // On the first retrieval the UI is still notified, but no analytics event, call-type
            // update, service action or logout follows.
            if (!wasInitialized) {
                log.info("Triggered by initial CoS retrieval, do not treat as a change");
            } else {
                ((AnalyticsTracker) ((Object) repo instanceof KoinScopeComponent ? ((KoinScopeComponent) (Object) repo).getScope() : repo.getKoin().getScopeRegistry().getRootScope())
                        .get(Reflection.getOrCreateKotlinClass(AnalyticsTracker.class), null, null)).trackEvent("SYS EAS CoS change");
                Intrinsics.checkNotNullParameter(oldCos, "oldCos");
                Intrinsics.checkNotNullParameter(newCos, "newCos");
                int voipChanged;
                // Each flag marks whether one permission flipped. For example, VoIP going from
                // allowed to not allowed gives voipChanged 1.
                if (newCos.isVoipAllowed != oldCos.isVoipAllowed) {
                    voipChanged = 1;
                } else {
                    voipChanged = 0;
                }
                int nativeVoiceChanged;
                if (newCos.isNativeVoiceAllowed != oldCos.isNativeVoiceAllowed) {
                    nativeVoiceChanged = 1;
                } else {
                    nativeVoiceChanged = 0;
                }
                if (voipChanged != 0) {
                    log.info("User had VoIP changed in CoS");
                    RawCos current = repo.cos;
                    // Outgoing type 0 is written only when the new CoS allows VoIP without native
                    // voice. A null mailbox skips the write.
                    if (current.isVoipAllowed && !current.isNativeVoiceAllowed) {
                        ContentValues values = new ContentValues(1);
                        values.put("outgoing_type", Integer.valueOf(0));
                        Mailbox mailbox = context.getDialer().mailbox;
                        if (mailbox != null) {
                            mailbox.updateCachedValues(values);
                        }
                    }
                    Intent serviceIntent;
                    // If VoIP is now allowed, AppService gets a logged-in action with user_name
                    // set to mailboxNumber. Otherwise it gets an action to unregister and clear
                    // the PPS data.
                    if (repo.cos.isVoipAllowed) {
                        serviceIntent = new Intent(context, AppService.class);
                        serviceIntent.setAction("com.cysadex.cp.New_Horizon_Communications_1216.call.LOGGED_IN");
                        serviceIntent.putExtra("user_name", mailboxNumber);
                    } else {
                        serviceIntent = new Intent(context, AppService.class);
                        serviceIntent.setAction("com.cysadex.cp.New_Horizon_Communications_1216.call.UNREGISTER_AND_CLEAR_PPS_DATA");
                    }
                    context.startService(serviceIntent);
                }
                if (nativeVoiceChanged != 0) {
                    log.info("User had NativeVoice changed in CoS");
                    // Gaining native voice sets outgoing type 1; losing it writes nothing here.
                    if (repo.cos.isNativeVoiceAllowed) {
                        ContentValues values = new ContentValues(1);
                        values.put("outgoing_type", Integer.valueOf(1));
                        Mailbox mailbox = context.getDialer().mailbox;
                        if (mailbox != null) {
                            mailbox.updateCachedValues(values);
                        }
                    }
                }
                // With voipChanged this means VoIP was revoked: the old CoS allowed it and native
                // voice was not the active path.
                int voipDisruptive = oldNativeAndCall == 0 && oldCos.isVoipAllowed ? 1 : 0;
                int otherChanged = newCos.isBCMAllowed == oldCos.isBCMAllowed && newCos.isECMAllowed == oldCos.isECMAllowed
                        && newCos.isICMAllowed == oldCos.isICMAllowed ? 0 : 1;
                // A logout happens in three cases: VoIP is revoked while native voice was not
                // active, native voice flips while it was active, or any of BCM, ECM or ICM flips.
                // Example: old VoIP on with native inactive and new VoIP off gives 1 and 1, so the
                // user is logged out.
                if ((voipDisruptive != 0 && voipChanged != 0 || oldNativeAndCall != 0 && nativeVoiceChanged != 0 || otherChanged != 0 ? 1 : none) != 0) {
                    log.info("Disruptive change in CoS, log the user out");
                    // Passes COS_CHANGED to the account store, matching the logout message above.
                    context.getAccountStore().registerMeetingListener(EngineNotificationType.COS_CHANGED);
                }
            }
        }
    }

    public final CosRepository getCosSettingsState() {
        return (CosRepository) cosRepositoryLazy.getValue();
    }

    public final int getMaxNumContacts() {
        return getCosSettingsState().cos.maxNumContacts;
    }

    public final boolean supportsOver10kLines() {
        return getCosSettingsState().cos.supportOver10kLines;
    }

    /**
     * When logged in, this follows isVoipAllowed. When logged out, it answers true whatever the
     * CoS says, after looking up BrandingUtils from Koin.
     */
    public final boolean isSipEnabled() {
        LoginStateKt loginState = LoginStateKt.INSTANCE;
        boolean enabled;
        if (LoginStateKt.isLoggedIn()) {
            enabled = isVoipAllowed();
        } else {
            Objects.requireNonNull((BrandingUtils) ((Object) this instanceof KoinScopeComponent ? ((KoinScopeComponent) (Object) this).getScope() : getKoin().getScopeRegistry().getRootScope())
                    .get(Reflection.getOrCreateKotlinClass(BrandingUtils.class), null, null));
            enabled = true;
        }
        return enabled;
    }

    public final boolean isAttendedCallTransferAllowed() {
        return getCosSettingsState().cos.isAttendedCallTransferAllowed;
    }

    public final boolean isBCMAllowed() {
        return getCosSettingsState().cos.isBCMAllowed;
    }

    public final boolean isCallJumpAllowed() {
        return getCosSettingsState().cos.isCallJumpAllowed;
    }

    @Override
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }

    /**
     * NativeTelephony is resolved from Koin only when the three CoS checks are all false, because
     * the || chain stops at the first true.
     */
    public final boolean isVideoAllowed() {
        // True for native voice, VoIP or video-call access, or when native telephony is present.
        return isNativeVoiceEnabled() || isVoipAllowed() || isVideoCallAllowed() || ((NativeTelephony) ((Object) this instanceof KoinScopeComponent
                ? ((KoinScopeComponent) (Object) this).getScope()
                : getKoin().getScopeRegistry().getRootScope()).get(Reflection.getOrCreateKotlinClass(NativeTelephony.class), null, null)).hasTelephony();
    }

    /**
     * Uses the raw native-voice permission rather than isNativeVoiceEnabled, so native voice
     * counts here even when it is not active.
     */
    public final boolean isCallingAllowed() {
        return isNativeVoiceAllowed() || isVoipAllowed() || isVideoCallAllowed();
    }

    /** True when the class of service allows any kind of call. */
    public final boolean isCallingEnabled() {
        return isCallingAllowed();
    }

    /** The business (VoIP line) number is shown when the class of service allows VoIP calls. */
    public final boolean isNumberDisplayEnabled() {
        return isVoipAllowed();
    }

    /** The mobile number is shown when the class of service allows native (cellular) calls. */
    public final boolean isMobileNumberDisplayEnabled() {
        return isNativeVoiceAllowed();
    }

    /** Calling the helpdesk needs a class of service that allows calls. */
    public final boolean isHelpdeskEnabled() {
        return isCallingAllowed();
    }

    public final boolean isVoicemailEnabled() {
        return getCosSettingsState().cos.isVoicemailAllowed;
    }

    public final boolean isShowContactsEnabled() {
        return getCosSettingsState().cos.isContactsTabAllowed;
    }

    public final boolean isContactsSharingEnabled() {
        return getCosSettingsState().cos.isContactsIntegrationAllowed;
    }

    /** Messaging here is instant messaging, which the class of service allows or not. */
    public final boolean isMessagingEnabled() {
        return getCosSettingsState().cos.isIMAllowed;
    }

    /**
     * Same as isVoipAllowed, so it is also false while native voice is enabled.
     */
    public final boolean isVoipEnabled() {
        return isVoipAllowed();
    }

    /**
     * The CoS permission alone, whether or not native voice is active.
     */
    public final boolean isNativeCallingEnabled() {
        return isNativeVoiceAllowed();
    }

    /** Contacts sync to the device follows the contacts integration flag. */
    public final boolean isContactsSyncEnabled() {
        return getCosSettingsState().cos.isContactsIntegrationAllowed;
    }

    public final boolean isContactsIntegrationAllowed() {
        return getCosSettingsState().cos.isContactsIntegrationAllowed;
    }

    public final boolean isContactsTabAllowed() {
        return getCosSettingsState().cos.isContactsTabAllowed;
    }

    public final boolean isRestricted() {
        // True whenever isNativeVoiceEnabled() is true, or VoIP itself is allowed.
        return isNativeVoiceEnabled() || isVoipAllowed();
    }

    public final boolean isECMAllowed() {
        return getCosSettingsState().cos.isECMAllowed;
    }

    public final boolean isICMAllowed() {
        return getCosSettingsState().cos.isICMAllowed;
    }

    public final boolean isIMAllowed() {
        // Ignored whenever the CoS supports over 10k lines.
        return getCosSettingsState().cos.isIMAllowed && !supportsOver10kLines();
    }

    public final boolean isIntegratedSmsAllowed() {
        // Ignored whenever the CoS supports over 10k lines.
        return getCosSettingsState().cos.isIntegratedSmsAllowed && !supportsOver10kLines();
    }

    /**
     * False whenever logged out. When logged in, it equals isNativeVoiceEnabled.
     */
    public final boolean isUnregisteredVoip() {
        LoginStateKt loginState = LoginStateKt.INSTANCE;
        return LoginStateKt.isLoggedIn() ? isNativeVoiceEnabled() : false;
    }

    public final boolean isMeetingAllowed() {
        return getCosSettingsState().cos.isMeetingAllowed;
    }

    public final boolean isPhoneRemoteAllowed() {
        return getCosSettingsState().cos.isPhoneRemoteAllowed;
    }

    public final boolean isNativeVoiceAllowed() {
        return getCosSettingsState().cos.isNativeVoiceAllowed;
    }

    /**
     * Both the CoS permission and the repository's active state must hold. For example, allowed
     * but inactive gives false.
     */
    public final boolean isNativeVoiceEnabled() {
        return getCosSettingsState().cos.isNativeVoiceAllowed && getCosSettingsState().isNativeVoiceActive();
    }

    public final boolean isVideoCallAllowed() {
        return getCosSettingsState().cos.isVideoCallAllowed;
    }

    public final boolean isPushToCellAllowed() {
        return getCosSettingsState().cos.isPushToCellAllowed;
    }

    public final boolean isThreeWayCallingAllowed() {
        return getCosSettingsState().cos.isThreeWayCallingAllowed;
    }

    /**
     * True only when all four hold: CoS allows video, the active codec list has h264_unified, the
     * device model is supported, and native voice is not enabled.
     */
    public final boolean isVideoCodecSupported() {
        boolean videoAllowed = getCosSettingsState().cos.isVideoCallAllowed;
        // Locks the PpsStore itself and then its lock object, in that order. Other code taking
        // both locks must use the same order to avoid deadlock.
        PpsStore ppsStore = (PpsStore) ppsStoreLazy.getValue();
        boolean result;
        int found;
        l1: {
            synchronized (ppsStore) {
                Object lock = ppsStore.lock;
                l2: {
                    l3: {
                        synchronized (lock) {
                            PPSData data = ppsStore.ppsData;
                            result = false;
                            l4: {
                                // With no PPS data, found ends up 0 and the answer is false.
                                if (data != null) {
                                    String[] wifiCodecs;
                                    // The codec list follows the current network: the Wi-Fi codecs
                                    // when Wi-Fi is connected, otherwise the cellular codecs.
                                    if (((NetworkStatus) ((Object) ppsStore instanceof KoinScopeComponent
                                            ? ((KoinScopeComponent) (Object) ppsStore).getScope()
                                            : ppsStore.getKoin().getScopeRegistry().getRootScope()).get(Reflection.getOrCreateKotlinClass(NetworkStatus.class), null, null)).isWifiConnected()) {
                                        PPSData codecData = ppsStore.ppsData;
                                        Intrinsics.checkNotNull(codecData);
                                        wifiCodecs = codecData.getWifiCodecs();
                                    } else {
                                        PPSData codecData = ppsStore.ppsData;
                                        Intrinsics.checkNotNull(codecData);
                                        wifiCodecs = codecData.getCellCodecs();
                                    }
                                    int length = wifiCodecs.length;
                                    int index = 0;
                                    String codec;
                                    // A linear scan for an exact, case-sensitive "h264_unified". A
                                    // match sets found to 1; reaching the end of the list leaves
                                    // found at 0.
                                    do {
                                        if (index >= length) {
                                            break l4;
                                        }
                                        codec = wifiCodecs[index];
                                        index++;
                                    } while (!Intrinsics.areEqual(codec, "h264_unified"));
                                    break l3;
                                }
                            }
                            break l2;
                        }
                    }
                    found = 1;
                    break l1;
                }
                found = 0;
            }
        }
        DeviceSupport deviceInfo = DeviceSupport.INSTANCE;
        String model = Build.MODEL;
        int supported;
        // The model comparison ignores case. That model is logged and treated as unsupported.
        if (StringsKt.equals("SM-P900", model, true)) {
            DeviceSupport.LOG.info("Video not supported on device: " + model);
            supported = 0;
        } else {
            supported = 1;
        }
        // result is still false at this point, so the answer is false unless all four conditions
        // hold. isNativeVoiceEnabled is checked last, and only when the other three pass.
        return videoAllowed && found != 0 && supported != 0 && !isNativeVoiceEnabled() ? true : result;
    }

    public final boolean isVoicemailAllowed() {
        return getCosSettingsState().cos.isVoicemailAllowed;
    }
}
