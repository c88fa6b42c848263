/*
 * Handles the in-call screen's buttons, and the action code given at construction chooses the
 * button. Action 0 opens a single-choice dialog of audio routes with the current route checked.
 * Action 1 checks a chain of conditions before uplifting the call to a meeting and shows a toast
 * for the first condition that fails. Actions 2 and 3 pass the view to the activity's mute and
 * speaker handlers, and any other action opens IM. Every branch takes its activity from the
 * controller.
 */
package max;

import androidx.core.content.ContextCompat;
import android.app.KeyguardManager;
import android.os.SystemClock;
import android.view.ContextThemeWrapper;
import android.view.View;

import kotlin.NoWhenBranchMatchedException;
import androidx.appcompat.app.AlertDialog;

import com.cysadex.call.AudioRoute;
import com.cysadex.call.frontend.InCallActivity;
import com.cysadex.call.frontend.InCallButtonController;
import com.cysadex.cp.New_Horizon_Communications_1216.R;
import org.koin.core.component.KoinScopeComponent;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Intrinsics;
import org.koin.core.component.KoinComponent;

public final class InCallButtonClickListener implements View.OnClickListener {
    public final int action;
    public final InCallButtonController controller;

    public InCallButtonClickListener(InCallButtonController inCallButtonController, int i) {
        this.action = i;
        this.controller = inCallButtonController;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                InCallButtonController this$0 = this.controller;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                InCallActivity activity = this$0.activity;
                InCallActivity.LOG.debug("Audio Route clicked");
                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity,
                        R.style.dialogRadioButtons));
                AudioRoute route = activity.getAudioRouteManager().currentRoute;
                int mapped;
                if (route == null) {
                    mapped = -1;
                } else {
                    // Speaker maps to 1, Bluetooth to 3 and every other route to 2; a null route
                    // gets -1.
                    mapped = route == AudioRoute.SPEAKER ? 1 : route == AudioRoute.BLUETOOTH ? 3 : 2;
                }
                // Position of the current route in the audio_routes list
                int checkedItem = 0;
                // Traced: speaker (1) checks item 2, Bluetooth (3) checks item 1, and both code 2
                // and no route (-1) leave item 0 checked.
                if (mapped != -1) {
                    if (mapped == 1) {
                        checkedItem = 2;
                    } else if (mapped == 3) {
                        checkedItem = 1;
                    } else if (mapped != 2) {
                        throw new NoWhenBranchMatchedException("2");
                    }
                }
                builder.setTitle(R.string.audio_route);
                AudioRouteChoiceListener choiceListener = new AudioRouteChoiceListener(activity);
                // Single-choice list of the audio routes
                AlertDialog.Builder params = builder;
                CharSequence[] items = params.getContext().getResources().getTextArray(R.array.audio_routes);
                AlertDialog.Builder choiceParams = builder;
                // checkedItem indexes the audio_routes array, so the mapping above has to follow
                // that array's order.
                choiceParams.setSingleChoiceItems(items, checkedItem, choiceListener);
                builder.setNegativeButton(R.string.global_Cancel, DialogClickListeners.CANCEL);
                builder.create().show();
                return;
            }
            case 1: {
                InCallButtonController this$02 = this.controller;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                InCallActivity activity = this$02.activity;
                AppLog2 log = InCallActivity.LOG;
                log.debug("Clicked 'Uplift to Meeting'");
                // Without a meeting interface, no other condition is checked; the user only gets
                // the no-SDK toast.
                if (activity.meetingInterface == null) {
                    log.info("Unable to uplift as meeting interface is null");
                    activity.toaster.show(R.string.call_uplift_failed_no_sdk);
                } else {
                    // elapsedRealtime counts from boot, including sleep, so changes to the wall
                    // clock do not shift this window.
                    long now = SystemClock.elapsedRealtime();
                    long upliftStart = activity.upliftStartTime;
                    // An uplift started less than five minutes ago is treated as still running
                    if (now < 300000L + upliftStart && upliftStart > 0L) {
                        log.info("Ignore uplift as uplift already in progress since " + upliftStart);
                    } else {
                        // The activity's own Koin scope is used when it has one, otherwise the
                        // root scope; both ChatPreferences and ContactPresenceRepository are
                        // looked up this way.
                        boolean hasScope = activity instanceof KoinScopeComponent;
                        // The checks run in a fixed order and stop at the first failure: IM
                        // sign-in, IM address, known presence, a contact that is valid and online,
                        // no held call, no merged call.
                        if (!((ChatPreferences) (hasScope ? ((KoinScopeComponent) activity).getScope()
                                : KoinComponent.DefaultImpls.getKoin(activity).getScopeRegistry().getRootScope())
                                .get(Reflection.getOrCreateKotlinClass(ChatPreferences.class), null, null))
                                .isSignedInToIm()) {
                            log.info("Can't uplift as not signed into IM");
                            activity.toaster.show(R.string.call_uplift_failed_sign_in);
                        } else if (activity.imAddress == null) {
                            log.info("Can't uplift as no IM address");
                            activity.toaster.show(R.string.call_uplift_failed_im_contact);
                        } else {
                            ContactPresence presence = ((ContactPresenceRepository) (hasScope
                                    ? ((KoinScopeComponent) activity).getScope()
                                    : KoinComponent.DefaultImpls.getKoin(activity).getScopeRegistry().getRootScope())
                                    .get(Reflection.getOrCreateKotlinClass(ContactPresenceRepository.class), null, null))
                                    .getPresence(activity.imAddress);
                            if (presence == null) {
                                log.info("Can't uplift as no presence for "
                                        + PiiRedactor.INSTANCE.redact(activity.imAddress));
                                activity.toaster.show(R.string.call_uplift_failed_im_contact);
                            } else if (!presence.isValid() || !presence.isOnline()) {
                                log.info("Can't uplift as contact (" + PiiRedactor.INSTANCE.redact(activity.imAddress)
                                        + ") is not online");
                                ActionDispatcher toaster = activity.toaster;
                                String contactName = activity.contactName;
                                // A missing contact name fills the format with an empty string
                                // rather than null.
                                toaster.showFormatted(R.string.call_uplift_failed_contact_offline,
                                        contactName == null ? "" : contactName);
                            } else if (activity.heldCallId != -1) {
                                log.info("Can't uplift as there is a held call");
                                activity.toaster.show(R.string.call_uplift_failed_held_call);
                            } else if (activity.mergedCallId != -1) {
                                log.info("Can't uplift as there is a merged call");
                                activity.toaster.show(R.string.call_uplift_failed_merged_call);
                            } else {
                                // Static read; the value itself is unused
                                Object lock = ContextCompat.class;
                                // The uplift continues through KeyguardUnlocker, which is given
                                // one callback for an unlock and one for a cancel, both holding
                                // the activity.
                                Object service = ContextCompat.getSystemService(activity,
                                        KeyguardManager.class);
                                // checkNotNull throws if the system returns no KeyguardManager.
                                Intrinsics.checkNotNull(service);
                                KeyguardUnlocker.requestUnlock((KeyguardManager) service, activity,
                                        new UpliftUnlockedCallback(activity),
                                        new UpliftUnlockCancelledCallback(activity));
                            }
                        }
                    }
                }
                return;
            }
            case 2:
                InCallButtonController this$03 = this.controller;
                Intrinsics.checkNotNullParameter(this$03, "this$0");
                Intrinsics.checkNotNullParameter(view, "view");
                // The mute and speaker handlers receive the clicked view, while the IM handler
                // takes no arguments.
                this$03.activity.onMuteClicked(view);
                return;
            case 3:
                InCallButtonController this$04 = this.controller;
                Intrinsics.checkNotNullParameter(this$04, "this$0");
                Intrinsics.checkNotNullParameter(view, "view");
                this$04.activity.onSpeakerClicked(view);
                return;
            default:
                InCallButtonController this$05 = this.controller;
                Intrinsics.checkNotNullParameter(this$05, "this$0");
                this$05.activity.onImClicked();
                return;
        }
    }
}
