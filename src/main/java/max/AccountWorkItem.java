/*
 * Runs one of six account or call-setting jobs, picked by workType, which each constructor fixes
 * together with the target object, a work item name and a single-bit value passed to BaseRequest.
 * execute switches on workType and casts target to the type that constructor stored, so workType
 * and target must be set as a pair. Results come back in one of three ways: a listener taken from
 * the target (types 0, 1 and 4), the config's completeCallback and pending callback (types 2 and
 * 5), or the session state's DialOutHandler (type 3). Payloads reach the server through
 * thread.commandSender, and some results are saved through thread.accountStore.
 */
package max;

import android.content.ContentValues;

import com.cysadex.cp.New_Horizon_Communications_1216.R;
import com.cysadex.global.App;

import java.io.IOException;
import java.util.ArrayList;
import org.koin.core.component.KoinScopeComponent;
import kotlin.jvm.internal.Reflection;
import org.koin.core.component.KoinComponent;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public final class AccountWorkItem extends BaseRequest {

    /**
     * Selects the branch in execute: 2, 3 and 5 come from the typed constructors, and any other
     * value comes from the int constructor.
     */
    public final int workType;
    /**
     * Cast in execute to the type that matches workType; the int constructor fills it from the
     * scheduler or config rather than from a caller.
     */
    public final Object target;

    /**
     * Each constructor passes a different single-bit value to BaseRequest; this one uses 2^30.
     */
    public AccountWorkItem(MailboxSyncThread config, SendServiceIndication sendSi) {
        super(config, "CreateZoomAccountWorkItem", 1073741824L, 0L);
        this.target = sendSi;
        this.workType = 2;
    }

    public AccountWorkItem(MailboxSyncThread config, CollaborationMeetingSubscriber serviceIndication) {
        super(config, "ScheduleMeetingWorkItem", 268435456L, 0L);
        this.target = serviceIndication;
        this.workType = 3;
    }

    public AccountWorkItem(MailboxSyncThread config, FetchServiceIndication fetchSi) {
        // The value 536870912 (2^29) is also what case 2 of execute returns after a successful
        // post.
        super(config, "UpdateZoomSettingsWorkItem", 536870912L, 0L);
        this.target = fetchSi;
        this.workType = 5;
    }

    public AccountWorkItem(MailboxSyncThread config, int type) {
        // Type 1 maps to the security email name and 2^31, type 4 to the SendBCMWorkItem name and
        // 2^24, and anything else to the caller-id name and 2^37; for example, type 0 gives
        // ChangeOutgoingCallerIdWorkItem.
        super(config, type == 1 ? "ChangeSecurityEmailWorkItem" : (type == 4 ? "SendBCMWorkItem" : "ChangeOutgoingCallerIdWorkItem"), type == 1 ? 2147483648L : (type == 4 ? 16777216L : 137438953472L), 0L);
        this.workType = type;
        if (type == 1) {
            this.target = this.thread.scheduler.getSecurityInfo();
        } else if (type == 4) {
            this.target = this.config.getCallSettings();
        } else {
            this.target = this.thread.scheduler.getCallInfo();
        }
    }

    @Override // max.BaseRequest
    public long execute() throws IOException, SessionExpiredException {

        // Every branch returns 0 except a completed post in case 2; IOException and VVMException
        // in case 2, and non-Exception throwables in case 4, propagate.
        switch (this.workType) {
            case 0:
                this.thread.log.info(this.workItemName + " running");
                // The lock on the target is held across the network write, so another holder of
                // the same object waits until the listener has been told.
                synchronized ((TaggedLogger) this.target) {
                    ViewCallbacks.Listener listener = ((TaggedLogger) this.target).getListener();
                    // Intrinsics.checkNotNull throws NullPointerException when no listener is set,
                    // before anything is sent.
                    Intrinsics.checkNotNull(listener);
                    // The new mode goes into the shared callerIdSetting before the write, so it
                    // stays set even when the write fails.
                    this.thread.syncSources.callerIdSetting.callerIdMode = ((TaggedLogger) this.target).logger;
                    try {
                        String label = ((TaggedLogger) this.target).logger.getLabel();
                        PiiRedactor.instance.hash(label);
                        this.thread.commandSender.write(this.thread.syncSources.callerIdSetting, "data.js");
                        listener.onDismiss();
                    } catch (IOException e) {
                        this.thread.log.errorWithThrowable("IOException", e);
                        listener.onFailure(this.session.getString(R.string.ERROR_NETWORK_ERROR));
                        return 0L;
                    } catch (Exception e2) {
                        this.thread.log.errorWithThrowable("Unexpected exception", e2);
                        listener.onFailure(this.session.getString(R.string.ERROR_CHANGE_SETTING_UNEXPECTED));
                        return 0L;
                    } finally {
                        this.thread.log.info(this.workItemName + " completed");
                    }
                }
                return 0L;
            case 1:
                createZoomAccount();
                return 0L;
            case 2:
                ErrorCode errorCode = ErrorCode.SERVER;
                this.logger.info("doWork");
                // CosSettings comes from this object's own Koin scope when it is a
                // KoinScopeComponent, otherwise from the root scope; without meeting permission
                // the config is completed with NOT_PERMITTED.
                if (((CosSettings) ((Object) this instanceof KoinScopeComponent ? ((KoinScopeComponent) (Object) this).getScope() : KoinComponent.DefaultImpls.getKoin(this).getScopeRegistry().getRootScope()).get(Reflection.getOrCreateKotlinClass(CosSettings.class), null, null)).isMeetingAllowed()) {
                    String webCollabId = this.thread.accountStore.values.getAsString("web_collab_id");
                    String webCollabToken = this.thread.accountStore.values.getAsString("web_collab_token");
                    // Posting happens only when either stored credential is missing; if both
                    // web_collab_id and web_collab_token exist, the request completes with UNKNOWN
                    // and nothing is sent.
                    if (webCollabId == null || webCollabToken == null) {
                        String displayName = this.thread.accountStore.values.getAsString("display_name");
                        // An absent or empty display_name also completes with UNKNOWN without
                        // sending.
                        if (displayName != null && displayName.length() != 0) {
                            ((SendServiceIndication) this.target).displayName = displayName;
                            try {
                                this.thread.commandSender.write((SendServiceIndication) this.target, "data.js");
                            } catch (BadRequestException e3) {
                                this.thread.log.warn("Bad request " + e3);
                                this.config.completeCallback(errorCode);
                            } catch (IOException e4) {
                                this.thread.log.warn("Failed to post service indication " + e4);
                                this.config.completeCallback(errorCode);
                                throw e4;
                            } catch (VVMException e5) {
                                this.thread.log.warn("Failed to post service indication " + e5);
                                this.config.completeCallback(errorCode);
                                throw e5;
                            }
                            // Same value the FetchServiceIndication constructor passes to
                            // BaseRequest.
                            return 536870912L;
                        } else {
                            this.config.completeCallback(ErrorCode.UNKNOWN);
                            return 0L;
                        }
                    } else {
                        this.config.completeCallback(ErrorCode.UNKNOWN);
                        return 0L;
                    }
                } else {
                    this.config.completeCallback(ErrorCode.NOT_PERMITTED);
                    return 0L;
                }
            case 3:
                // Locking the session state keeps enableParticipantVideo and callback stable from
                // reading the flag until the callback is cleared.
                synchronized (this.config.getSessionState()) {
                    this.thread.log.info("Scheduling meeting to request meeting ID - enableParticipantVideo: " + this.config.getSessionState().enableParticipantVideo);
                    ((CollaborationMeetingSubscriber) this.target).videoEnabled = this.config.getSessionState().enableParticipantVideo;
                    // meetingId is read from the target after enqueue returns; a null id is
                    // reported to the handler as a SERVER failure.
                    this.thread.commandSender.enqueue((CollaborationMeetingSubscriber) this.target);
                    String meetingId = ((CollaborationMeetingSubscriber) this.target).meetingId;
                    this.thread.log.info("Meeting scheduled, ID: " + PiiRedactor.instance.hash(meetingId));
                    if (meetingId != null) {
                        DialOutHandler dialOutHandler = this.config.getSessionState().callback;
                        if (dialOutHandler != null) {
                            dialOutHandler.onSuccess(meetingId);
                        }
                    } else {
                        DialOutHandler dialOutHandler2 = this.config.getSessionState().callback;
                        if (dialOutHandler2 != null) {
                            dialOutHandler2.onFailure(ErrorCode.SERVER);
                        }
                    }
                    // Cleared after reporting, so a later run finds no handler unless one is set
                    // again.
                    this.config.getSessionState().callback = null;
                }
                return 0L;
            case 4:
                this.thread.log.info("Change BCM running");
                synchronized ((ComponentTag) this.target) {
                    ViewCallbacks.Listener listener2 = ((ComponentTag) this.target).getListener();
                    try {
                        // Collects up to three payloads; each is added only if its subscription is
                        // active and its change method returns true, and the && skips the change
                        // method for an inactive subscription.
                        ArrayList arrayList = new ArrayList();
                        if (this.thread.syncSources.subscriberDoNotDisturb.subscribed && this.thread.syncSources.sendSubscriberDoNotDisturb.matches((ComponentTag) this.target)) {
                            arrayList.add(this.thread.syncSources.sendSubscriberDoNotDisturb);
                        }
                        if (this.thread.syncSources.subscriberUncondCallForw.subscribed && this.thread.syncSources.sendSubscriberUCF.updateFrom((ComponentTag) this.target)) {
                            arrayList.add(this.thread.syncSources.sendSubscriberUCF);
                        }
                        if (this.thread.syncSources.subscriberFMFM.subscribed && this.thread.syncSources.sendSubscriberFMFM.applyChange((ComponentTag) this.target)) {
                            arrayList.add(this.thread.syncSources.sendSubscriberFMFM);
                        }
                        // Nothing is enqueued when no payload changed, yet the listener is still
                        // dismissed.
                        if (!arrayList.isEmpty()) {
                            this.thread.commandSender.enqueueAll(arrayList);
                        }
                        // Unlike case 0, a missing listener is allowed here and simply gets no
                        // notice.
                        if (listener2 != null) {
                            listener2.onDismiss();
                        }
                        this.thread.log.info("ChangeBCMWorkItem completed");
                    } catch (IOException e6) {
                        this.thread.log.errorWithThrowable("IOException", e6);
                        if (listener2 != null) {
                            listener2.onFailure(this.session.getString(R.string.ERROR_NETWORK_ERROR));
                        }
                        this.thread.log.info("ChangeBCMWorkItem completed");
                    } catch (CorruptDataException e7) {
                        this.thread.log.errorWithThrowable("JSONException", e7);
                        if (listener2 != null) {
                            listener2.onFailure(this.session.getString(R.string.ERROR_SERVER_ERROR));
                        }
                        this.thread.log.info("ChangeBCMWorkItem completed");
                    } catch (VVMException e8) {
                        this.thread.log.errorWithThrowable("VVMException", e8);
                        int i = e8.errorMessageRes;
                        // When errorMessageRes is -1, no failure is reported to the listener.
                        if (i != -1 && listener2 != null) {
                            listener2.onFailure(this.session.getString(i));
                        }
                        this.thread.log.info("ChangeBCMWorkItem completed");
                    } catch (Exception e9) {
                        this.thread.log.errorWithThrowable("Unexpected exception", e9);
                        if (listener2 != null) {
                            listener2.onFailure(this.session.getString(R.string.call_manager_error_unexpected));
                        }
                        this.thread.log.info("ChangeBCMWorkItem completed");
                    } catch (Throwable th) {
                        this.thread.log.info("ChangeBCMWorkItem completed");
                        throw th;
                    }
                }
                return 0L;
            default:
                this.logger.info("doWork");
                // Same scope lookup as case 2; without meeting permission nothing is sent and no
                // callback is completed.
                if (((CosSettings) ((Object) this instanceof KoinScopeComponent ? ((KoinScopeComponent) (Object) this).getScope() : KoinComponent.DefaultImpls.getKoin(this).getScopeRegistry().getRootScope()).get(Reflection.getOrCreateKotlinClass(CosSettings.class), null, null)).isMeetingAllowed()) {
                    try {
                        updateZoomToken();
                    } catch (NoSuchObjectException e10) {
                        this.logger.warn("Caught NoSuchObjectException for SI: " + e10.sessionId);
                        this.config.completeCallback(ErrorCode.SERVER);
                        clearWebCollabCredentials();
                    }
                }
                return 0L;
        }
    }

    /**
     * Sends the email and email-login flag held by the SecurityInfo target, then stores them in
     * the local mailbox; every outcome goes to the target's listener, and the method returns 0 in
     * all cases.
     */
    private final long createZoomAccount() {
        MessageLogger3.info(this.workItemName, " running", this.thread.log);
        synchronized ((SecurityInfo) this.target) {
            ViewCallbacks.Listener listener = ((SecurityInfo) this.target).getListener();
            // Throws NullPointerException before the try block when the target has no listener, so
            // nothing is sent.
            Intrinsics.checkNotNull(listener);
            try {
                String email = ((SecurityInfo) this.target).getEmail();
                boolean allowEmailLogin = ((SecurityInfo) this.target).getFlag();
                getThread().getSyncSources().getSendMsphSubscriberBaseInformation().setSecurityEmail(email);
                getThread().getSyncSources().getSendMsphSubscriberBaseInformation().setAllowEmailLogin(allowEmailLogin);
                PiiRedactor.instance.hash(email);
                Version version = new Version("9.6.10");
                // When the Koin CustomizationStore reports support for version 9.6.10, the
                // password-and-address payload and the base information are queued together in
                // that order; otherwise only the base information is written directly.
                if (((CustomizationStore) ((Object) this instanceof KoinScopeComponent ? ((KoinScopeComponent) (Object) this).getScope() : getKoin().getScopeRegistry().getRootScope()).get(Reflection.getOrCreateKotlinClass(CustomizationStore.class), null, null)).supportsVersion(version)) {
                    String password = ((SecurityInfo) this.target).getNote();
                    getThread().getSyncSources().getSendNewPasswordOrEmailAddress().setPasswordAndSecurityAddress(password, email);
                    getThread().getCommandSender().enqueueAll(CollectionsKt.listOf(new JsonDataPayload[]{getThread().getSyncSources().getSendNewPasswordOrEmailAddress(), getThread().getSyncSources().getSendMsphSubscriberBaseInformation()}));
                } else {
                    getThread().getCommandSender().write(getThread().getSyncSources().getSendMsphSubscriberBaseInformation(), "data.js");
                }
                // The local mailbox update runs only after sending succeeded, because any
                // exception above skips it.
                AccountService account = App.koinApp;
                ContentValues contentValues = new ContentValues(2);
                contentValues.put("security_email", email);
                contentValues.put("allow_email_login", Boolean.valueOf(allowEmailLogin));
                // If App.koinApp is null this throws NullPointerException, which lands in the
                // generic Exception catch after the server was already updated.
                Intrinsics.checkNotNull(account);
                account.updateMailbox(contentValues);
                listener.onDismiss();
            } catch (IOException e) {
                this.thread.log.errorWithThrowable("IOException", e);
                listener.onFailure(getSession().getString(R.string.ERROR_NETWORK_ERROR));
            } catch (BaseInfoException e2) {
                this.thread.log.errorWithThrowable("VVMLoginEmailAlreadyInUseException", e2);
                listener.onFailure(getSession().getString(R.string.change_security_email_in_use_message));
            } catch (CorruptDataException e3) {
                this.thread.log.errorWithThrowable("VVMDataCorruptException", e3);
                listener.onFailure(getSession().getString(R.string.ERROR_CHANGE_SETTING_UNEXPECTED));
            } catch (ChangePasswordException e4) {
                this.thread.log.errorWithThrowable("VVMChangePasswordException", e4);
                listener.onFailure(getSession().getString(R.string.ERROR_SECURITY_EMAIL_INVALID_PASSWORD));
            } catch (VVMException e5) {
                this.thread.log.errorWithThrowable("VVMException", e5);
                listener.onFailure(getSession().getString(R.string.ERROR_CHANGE_SETTING_UNEXPECTED));
            } catch (Exception e6) {
                this.thread.log.errorWithThrowable("Unexpected exception", e6);
                listener.onFailure(getSession().getString(R.string.ERROR_CHANGE_SETTING_UNEXPECTED));
            } finally {
                getThread().getLog().info(getWorkItemName() + " completed");
            }
        }
        return 0L;
    }

    /**
     * Fetches the indication and copies its fields into fresh ContentValues. A present
     * web_collab_token counts as success: the pending callback gets the token and is cleared, then
     * all values are saved. A missing token completes the config with SERVER and saves nothing.
     */
    public void updateZoomToken() throws SessionExpiredException, NoSuchObjectException {
        this.thread.commandSender.enqueue((FetchServiceIndication) this.target);
        ContentValues contentValues = new ContentValues();
        ((FetchServiceIndication) this.target).populate(contentValues);
        String asString = contentValues.getAsString("web_collab_token");
        if (asString != null) {
            WorkRequestManager workRequestManager = this.config;
            ZoomManager.LogoutCallback logoutCallback = workRequestManager.getPendingCallback();
            if (logoutCallback != null) {
                logoutCallback.onSuccess(asString);
            }
            // Cleared even when no callback was waiting, so a delivered token is not handed to the
            // same callback again.
            workRequestManager.setPendingCallback(null);
            this.thread.accountStore.save(contentValues);
            return;
        }
        this.config.completeCallback(ErrorCode.SERVER);
    }

    /**
     * Saves explicit nulls for web_collab_id and web_collab_token, the two keys case 2 of execute
     * checks before deciding to post.
     */
    public void clearWebCollabCredentials() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("web_collab_id", (String) null);
        contentValues.put("web_collab_token", (String) null);
        this.thread.accountStore.save(contentValues);
    }
}
