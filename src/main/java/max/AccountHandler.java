/*
 * Handles account lifecycle events for a handler that takes no part in calls. Every call callback
 * is empty, the call queries return false, and the call-manager and audio getters return null. Its
 * real work is teardown. Unregister requests and onDestroy cancel the refresh alarm inherited from
 * PpsConfigurator. Unregister requests and removal of the current account wipe stored state
 * through getSettings() and the shared context.
 */
package max;

import android.content.Intent;
import android.net.Uri;

import com.cysadex.call.CallEvent;
import kotlin.jvm.internal.Intrinsics;

public final class AccountHandler extends PpsConfigurator implements CallFeatures {
    public static final AppLog2 LOG = new AppLog2(AccountHandler.class);
    /**
     * Set to true only by onDestroy and never reset, so once destroyed the instance stays
     * destroyed.
     */
    public boolean destroyed;
    /**
     * Holds the value destroyed had when the superclass constructor returned;
     * isDestroyedAtCreation reports it, and it does not follow later changes to destroyed.
     */
    public final boolean initiallyDestroyed;
    /**
     * Always true, because the constructor sets it and nothing changes it, so isCallingAllowed
     * always returns true.
     */
    public final boolean enabled;

    @Override
    public boolean isCallInProgress() {
        return false;
    }

    @Override
    public boolean isServiceCallActive() {
        return false;
    }

    @Override
    public void enterCall() {
    }

    @Override
    public void onMute(Intent intent) {
    }

    @Override
    public void makeCall(Intent intent) {
    }

    @Override
    public void returnToCall(Intent intent) {
    }

    @Override
    public void exitCall() {
    }

    @Override
    public void dropCall(Intent intent) {
    }

    @Override
    public void answerCall(Intent intent) {
    }

    @Override
    public void onAnswerCall(Intent intent) {
    }

    @Override
    public synchronized void addRegistrationListener(CallEventListener callEventListener) {
    }

    public AccountHandler(AppContextWrapper appContextWrapper) {
        super(appContextWrapper);
        this.initiallyDestroyed = this.destroyed;
        this.enabled = true;
    }

    @Override
    public boolean isDestroyedAtCreation() {
        return this.initiallyDestroyed;
    }

    @Override
    public void onUnregisterRequest(boolean clearPpsData) {
        LOG.info("onUnregisterRequest, clearPPSData=" + clearPpsData);
        // The alarm is cancelled whatever the flag is. Settings are wiped only when clearPpsData
        // is true, but the context is cleared in both cases.
        cancelRefreshAlarm();
        if (clearPpsData) {
            getSettings().clear();
        }
        this.context.clearAll();
    }

    @Override
    public void onAccountRemoved(Intent intent) {
        AppLog2 appLog2 = LOG;
        appLog2.info("onAccountRemoved " + intent);
        // The account id is the last path segment of the intent's data URI, so a URI ending in /42
        // gives 42. A missing URI or segment fails the null check, and a non-numeric segment makes
        // Long.parseLong throw NumberFormatException.
        Uri data = intent.getData();
        Intrinsics.checkNotNull(data);
        String lastPathSegment = data.getLastPathSegment();
        Intrinsics.checkNotNull(lastPathSegment);
        long parseLong = Long.parseLong(lastPathSegment);
        LoginStateKt loginStateKt = LoginStateKt.INSTANCE;
        // Only removing the account that is logged in now clears state. Removing any other mailbox
        // id is logged above and changes nothing.
        if (parseLong == LoginStateKt.getMailboxId()) {
            appLog2.info("Remove current account");
            getSettings().clear();
            this.context.clearAll();
        }
    }

    @Override
    public void onDestroy() {
        LOG.info("onDestroy " + this);
        this.destroyed = true;
        cancelRefreshAlarm();
    }

    @Override
    public synchronized void removeRegistrationListener(CallEventListener callEventListener) {
    }

    @Override
    public boolean isCallingAllowed() {
        return this.enabled;
    }

    @Override
    public void hangupAllCalls() {
    }

    @Override
    public CallManager getCurrentCallManager() {
        // Callers always get null here and from getAudioController, so they must check the result
        // before using it.
        return null;
    }

    @Override
    public AudioRouteManager getAudioController() {
        return null;
    }

    @Override
    public void onTransportFailed() {
    }

    @Override
    public void onConnectivityChange() {
    }

    @Override
    public void onRegisterRequest() {
    }

    @Override
    public void onUserPresent() {
    }

    @Override
    public void backgroundCall(Intent intent) {
    }

    @Override
    public void foregroundCall(Intent intent) {
    }

    @Override
    public void markCallAudio(int i, boolean z) {
    }

    @Override
    public void resolveCalls(Intent intent) {
    }

    @Override
    public void cancelPersistentCallEvent(int i, CallEvent callEvent) {
    }

    @Override
    public void onCallEvent(int i, CallEvent callEvent) {
    }

    @Override
    public void hangupCall(Intent intent) {
    }

    @Override
    public void onCallState(Intent intent) {
    }

    @Override
    public void onMediaState(Intent intent) {
    }

    @Override
    public void stopCallRinging(Intent intent) {
    }

    @Override
    public void onLocalAddress(Intent intent) {
    }

    @Override
    public void onRegistrationState(Intent intent) {
    }

    @Override
    public void onIncomingCall(Intent intent) {
    }

    @Override
    public void onPpsUpdateApplied() {
    }

    @Override
    public void onMergeCalls(Intent intent) {
    }

    @Override
    public void attendedTransfer(Intent intent) {
    }

    @Override
    public void onMediaButton(Intent intent) {
    }

    @Override
    public void onCallHold(Intent intent) {
    }
}
