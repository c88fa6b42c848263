/*
 * Drives the in-call button panel of an InCallActivity. bindViews looks up the views, attaches
 * five click listeners and runs a first update; each state setter then stores its value and
 * recomputes the whole panel through updateButtonStates. That method reads class-of-service
 * permissions from Koin, picks the visible buttons in a fixed order, and moves any beyond seven
 * behind a More button. It re-lays the two rows only when the visible labels changed, then sets
 * each button's dimming, clickability, checked state and content description from the activity's
 * call data. bindViews must run before any setter, because the update dereferences the bound
 * views.
 */
package com.cysadex.call.frontend;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysadex.cp.New_Horizon_Communications_1216.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.LazyThreadSafetyMode;

import max.AccountCallsInfo;
import max.AccountService;
import max.AppLog2;
import max.BrandingUtils;
import max.Call;
import max.InCallButtonClickListener;
import kotlin.collections.CollectionsKt;
import max.CosSettings;
import max.DisplayContact;
import max.ChatPreferences;
import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;
import kotlin.LazyKt;
import kotlin.collections.ArraysKt;
import max.NativeTelephony;
import kotlin.jvm.internal.Reflection;
import kotlin.sequences.SequencesKt;
import max.StringConcat;
import max.TextViewPredicate;
import androidx.core.view.ViewGroupKt;
import max.VisibleViewPredicate;
import kotlin.Lazy;
import org.koin.core.component.KoinScopeComponent;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

/**
 * Implements KoinComponent so that the lazy initialisers and updateButtonStates can resolve
 * dependencies from this object's Koin scope, or from the root scope.
 */
public final class InCallButtonController implements KoinComponent {

    /**
     * Shared by all instances; setButtonEnabled writes to it only when a button's state actually
     * changes.
     */
    public static final AppLog2 log = new AppLog2(InCallButtonController.class);

    /**
     * The view fields below stay null until bindViews assigns them from the activity layout.
     */
    public Button moreButton;
    public TwoStateButton favouritesButton;
    public Button addTransferButton;
    public TwoStateButton holdButton;
    public Button audioRouteButton;
    public Button meetingButton;
    public Button crmButton;
    public TwoStateButton muteButton;
    public Button keypadButton;
    public TwoStateButton speakerButton;
    public Button switchButton;
    public Button videoButton;
    public TextView completeTransferButton;
    public TextView mergeCallsButton;
    public Button imButton;
    public LinearLayout topRow;
    public LinearLayout bottomRow;
    public LinearLayout swapCallButton;
    public View mergeTransferCallsCompleteContainer;
    public View dummyView;
    public View contactInfoContainer;
    public View contactAvatarsContainer;
    public final InCallActivity activity;
    /**
     * Defaults to false; when true, updateButtonStates hides both rows and the avatars.
     */
    public boolean isVideoOnlyMode;
    /**
     * Fixed at construction from the activity's type; a video-call activity hides hold,
     * favourites, add/transfer and video.
     */
    public boolean isVideoCallActivity;
    /**
     * Only ACTIVE and DOWN are tested; every other state counts as not active but also not down.
     */
    public CallState callState;
    public MergeState mergeState;
    public TransferState transferState;
    // Determines which buttons will be showing
    public boolean canTransfer;
    /**
     * These permission flags are recomputed at the start of every updateButtonStates call.
     */
    public boolean canConference;
    public boolean canHold;
    public boolean canVideo;
    public boolean canIm;
    public boolean hasCrm;
    public boolean canMeet;
    public boolean canSwitch;
    public boolean canSwitchAccount;
    // The buttons that did not fit the two rows; the More dialog offers them
    public final ArrayList<TextView> overflowButtons = new ArrayList<>();
    // Lazily resolved from Koin
    public final Lazy featureFlags;
    /**
     * Yields a BrandingUtils; the shown code only checks that it resolves to non-null.
     */
    public final Lazy callManager;
    /**
     * Yields a NativeTelephony whose hasTelephony is one of the two conditions for
     * canSwitchAccount.
     */
    public final Lazy settings;

    /**
     * True in INITIAL, CONNECTING and EARLY too, so mute, speaker and keypad stay usable before
     * the call is answered.
     */
    public final boolean isCallNotDown() {
        return callState != CallState.DOWN;
    }

    public final boolean isCallActive() {
        return callState == CallState.ACTIVE;
    }

    /**
     * Reads the activity's mergedCallId; -1 means none.
     */
    public final boolean hasHeldCall() {
        return activity.mergedCallId != -1;
    }

    @Override
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }

    /**
     * Reads the activity's heldCallId; -1 means none.
     */
    public final boolean hasWaitingCall() {
        return activity.heldCallId != -1;
    }

    /**
     * SYNCHRONIZED mode makes each lazy value resolve at most once, even when first read from
     * several threads; the qualifier and parameters are passed as null.
     */
    public InCallButtonController(InCallActivity activity) {
        this.activity = activity;
        LazyThreadSafetyMode mode = LazyThreadSafetyMode.SYNCHRONIZED;
        callManager = LazyKt.lazy(mode, new CallManagerLazyInit(this, null, null));
        settings = LazyKt.lazy(mode, new SettingsLazyInit(this, null, null));
        featureFlags = LazyKt.lazy(mode, new FeatureFlagsLazyInit(this, null, null));
        callState = CallState.INITIAL;
        mergeState = MergeState.NONE;
        transferState = TransferState.NONE;
        isVideoCallActivity = activity instanceof InVideoCallActivity;
    }

    /**
     * The first call performs the Koin lookup, and later calls return the cached value.
     */
    public final BrandingUtils getCallManager() {
        return (BrandingUtils) callManager.getValue();
    }

    public final TwoStateButton getFavouritesButton() {
        return favouritesButton;
    }

    /** The toggle of a transfer to a favourite: the favourites button. */
    public final TwoStateButton getTransferToggle() {
        return favouritesButton;
    }

    /**
     * Each cast assumes the layout declares that id with a matching view type; findViewById
     * returns null for an absent id, and the update that follows would then fail.
     */
    public final void bindViews() {
        topRow = (LinearLayout) activity.findViewById(R.id.topButtonRow);
        bottomRow = (LinearLayout) activity.findViewById(R.id.bottomButtonRow);
        contactAvatarsContainer = activity.findViewById(R.id.contact_picture_container);

        switchButton = (Button) activity.findViewById(R.id.switchButton);
        videoButton = (Button) activity.findViewById(R.id.videoButton);
        keypadButton = (Button) activity.findViewById(R.id.keypadButton);
        muteButton = (TwoStateButton) activity.findViewById(R.id.muteButton);
        audioRouteButton = (Button) activity.findViewById(R.id.audioRouteButton);
        speakerButton = (TwoStateButton) activity.findViewById(R.id.speakerButton);
        holdButton = (TwoStateButton) activity.findViewById(R.id.holdButton);
        addTransferButton = (Button) activity.findViewById(R.id.addTransferButton);
        meetingButton = (Button) activity.findViewById(R.id.meetingButton);
        crmButton = (Button) activity.findViewById(R.id.crmButton);
        moreButton = (Button) activity.findViewById(R.id.moreButton);
        favouritesButton = (TwoStateButton) activity.findViewById(R.id.favoritesButton);
        swapCallButton = (LinearLayout) activity.findViewById(R.id.swap_calls_button);
        imButton = (Button) activity.findViewById(R.id.imButton);
        mergeTransferCallsCompleteContainer = activity.findViewById(R.id.merge_transfer_buttons_container);
        dummyView = activity.findViewById(R.id.in_call_dummy_view);
        completeTransferButton = (TextView) activity.findViewById(R.id.completeTransferButton);
        mergeCallsButton = (TextView) activity.findViewById(R.id.mergeCallsButton);
        contactInfoContainer = activity.findViewById(R.id.contact_info_container);

        // Only these five buttons get listeners here; the integer tells the shared listener class
        // which of them it serves.
        audioRouteButton.setOnClickListener(new InCallButtonClickListener(this, 0));
        meetingButton.setOnClickListener(new InCallButtonClickListener(this, 1));
        muteButton.setOnClickListener(new InCallButtonClickListener(this, 2));
        speakerButton.setOnClickListener(new InCallButtonClickListener(this, 3));
        imButton.setOnClickListener(new InCallButtonClickListener(this, 4));

        // Forces the BrandingUtils lookup to happen now, then draws the first button state.
        Objects.requireNonNull(getCallManager());
        updateButtonStates();
    }

    /**
     * Each setter triggers a full recompute, so calling one before bindViews fails on the
     * still-null rows.
     */
    public final void setCallState(CallState newState) {
        callState = newState;
        updateButtonStates();
    }

    public final void setMergeState(MergeState newState) {
        mergeState = newState;
        updateButtonStates();
    }

    public final void setTransferState(TransferState newState) {
        transferState = newState;
        updateButtonStates();
    }

    /**
     * Acts only on a non-null, VISIBLE button, so a button that showButton hid keeps its old state
     * until it is shown again. active sets drawable alpha to 255 or 150, and clickable drives
     * setEnabled.
     */
    public final void setButtonEnabled(TextView button, boolean active, boolean clickable) {
        if (button != null && button.getVisibility() == View.VISIBLE) {
            int alphaValue = active ? 255 : 150;
            boolean buttonChanged = false;

            // TextViews may have drawableBottom, drawableTop, drawableStart and drawableEnd
            for (Drawable d : (ArrayList<Drawable>) (ArrayList) ArraysKt.filterNotNull(button.getCompoundDrawables())) {
                if (d.getAlpha() != alphaValue) {
                    buttonChanged = true;
                }
                d.setAlpha(alphaValue);
            }

            if (button.isEnabled() != clickable) {
                buttonChanged = true;
            }
            button.setEnabled(clickable);

            if (buttonChanged) {
                // Logs the id's entry name, such as muteButton, rather than the label.
                String resourceEntryName = activity.getResources().getResourceEntryName(button.getId());
                log.info(StringConcat.concat("Set ", resourceEntryName, " button visually:",
                        active ? "enabled" : "disabled", " touch:")
                        .append(clickable ? "enabled" : "disabled").toString());
            }
        }
    }

    /*
     * Show the given button by adding it to the list of buttons and setting
     * it to be visible.
     * @param buttons
     * The list of buttons to add a button to.
     * @param button
     * The button to add and show.
     * @param shouldShow
     * Whether or not the button should be shown.
     */
    public final void showButton(List<TextView> buttons, TextView button, boolean shouldShow) {
        // The order of showButton calls fixes the order in which buttons fill the rows.
        button.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
        if (shouldShow) {
            buttons.add(button);
        }
    }

    public final void updateButtonStates() {
        log.info("Update button states, call state: " + callState);

        // CosSettings is looked up again on every update rather than cached, so permission changes
        // show up on the next call.
        CosSettings cosSettings = (CosSettings) ((Object) this instanceof KoinScopeComponent
                ? ((KoinScopeComponent) (Object) this).getScope()
                : getKoin().getScopeRegistry().getRootScope())
                .get(Reflection.getOrCreateKotlinClass(CosSettings.class), null, null);
        canTransfer = cosSettings.isAttendedCallTransferAllowed();
        canConference = cosSettings.isThreeWayCallingAllowed();
        canHold = cosSettings.getCosSettingsState().cos.isCallHoldAllowed;
        // Needs both device telephony and the push-to-cell permission.
        canSwitchAccount = ((NativeTelephony) settings.getValue()).hasTelephony() && cosSettings.isPushToCellAllowed();

        // Meetings also need IM permission.
        canMeet = cosSettings.isMeetingAllowed() && cosSettings.isIMAllowed();
        canSwitch = cosSettings.isCallJumpAllowed();
        canVideo = cosSettings.isVideoCodecSupported();
        canIm = cosSettings.isIMAllowed();
        AccountService account = activity.account;
        // When the account is null, hasCrm keeps its value from the previous update.
        if (account != null) {
            hasCrm = account.hasCrmServices();
        }

        ArrayList<TextView> buttonsToDisplay = new ArrayList<>();
        // Exactly one of speaker and audio route is shown, depending on whether the call router
        // asks for the route button.
        boolean showButtonForBluetooth = activity.getAudioRouteManager().callRouter.shouldShowButton();

        // At most eleven buttons can qualify: mute, keypad, speaker or route, hold, favourites,
        // add/transfer, meeting, video, IM, switch and CRM.
        showButton(buttonsToDisplay, muteButton, true);
        showButton(buttonsToDisplay, keypadButton, true);
        showButton(buttonsToDisplay, speakerButton, !showButtonForBluetooth);
        showButton(buttonsToDisplay, audioRouteButton, showButtonForBluetooth);

        showButton(buttonsToDisplay, holdButton, canHold && !hasHeldCall() && !isVideoCallActivity);
        boolean showFavourites;
        // Favourites appear in any non-video activity; the null check only confirms that
        // BrandingUtils resolved.
        if (!isVideoCallActivity) {
            Objects.requireNonNull(getCallManager());
            showFavourites = true;
        } else {
            showFavourites = false;
        }
        showButton(buttonsToDisplay, getFavouritesButton(), showFavourites);
        showButton(buttonsToDisplay, addTransferButton,
                !hasWaitingCall() && (canConference || canTransfer || canHold) &&
                        !hasHeldCall() && !isVideoCallActivity);
        showButton(buttonsToDisplay, meetingButton, canMeet && !hasHeldCall());
        showButton(buttonsToDisplay, videoButton, canVideo && !isVideoCallActivity);
        showButton(buttonsToDisplay, imButton, canIm);
        showButton(buttonsToDisplay, switchButton, canSwitch || canSwitchAccount);

        showButton(buttonsToDisplay, crmButton, hasCrm);

        // If there are more buttons than two rows can hold, keep the first seven
        // and add a more button.
        overflowButtons.clear();
        // Example: with 9 qualifying buttons, the last two are hidden and moved to the overflow
        // list, leaving 7, and More becomes the 8th. With exactly 8, all are shown and More is
        // hidden, so no more than 8 are ever laid out.
        if (buttonsToDisplay.size() > 8) {
            while (buttonsToDisplay.size() > 7) {
                buttonsToDisplay.get(buttonsToDisplay.size() - 1).setVisibility(View.GONE);
                // Inserting at index 0 keeps the overflow list in display order while removal runs
                // from the end.
                overflowButtons.add(0, buttonsToDisplay.get(buttonsToDisplay.size() - 1));
                buttonsToDisplay.remove(buttonsToDisplay.size() - 1);
            }
            showButton(buttonsToDisplay, moreButton, true);
        } else {
            showButton(buttonsToDisplay, moreButton, false);
        }

        // Check whether the buttons to display are the same as currently displayed - if so we don't need to re-arrange them
        ArrayList currentlyDisplayedButtons = new ArrayList<>();
        if (topRow.getVisibility() == View.VISIBLE) {
            CollectionsKt.addAll(currentlyDisplayedButtons, SequencesKt.filter(SequencesKt.filter(ViewGroupKt.getChildren(topRow),
                            VisibleViewPredicate.INSTANCE), TextViewPredicate.INSTANCE));
        }
        if (bottomRow.getVisibility() == View.VISIBLE) {
            CollectionsKt.addAll(currentlyDisplayedButtons, SequencesKt.filter(SequencesKt.filter(ViewGroupKt.getChildren(bottomRow),
                            VisibleViewPredicate.INSTANCE), TextViewPredicate.INSTANCE));
        }
        // Compares by label text and position, not by view identity.
        ArrayList<String> currentlyDisplayedNames =
                new ArrayList<>(CollectionsKt.collectionSizeOrDefault(currentlyDisplayedButtons, 10));
        for (TextView button : (ArrayList<TextView>) currentlyDisplayedButtons) {
            currentlyDisplayedNames.add(button.getText().toString());
        }
        ArrayList<String> namesToDisplay =
                new ArrayList<>(CollectionsKt.collectionSizeOrDefault(buttonsToDisplay, 10));
        for (TextView button : buttonsToDisplay) {
            namesToDisplay.add(button.getText().toString());
        }
        // Skipping here avoids tearing down and rebuilding the rows when nothing visible changed.
        if (currentlyDisplayedNames.equals(namesToDisplay)) {
            log.info("The buttons to display are the same as before so don't need to re-arrange them");
        } else {
            // Work out how many need to go in the first row
            int numberToDisplay = buttonsToDisplay.size();
            int numberOnFirstRow = 4;
            if (numberToDisplay > 4 && numberToDisplay <= 6) {
                // Put 3 on the first row
                numberOnFirstRow = 3;
            }

            // Both rows are emptied first, because adding a view that still has a parent throws
            // IllegalStateException.
            topRow.removeAllViews();
            bottomRow.removeAllViews();

            // Add the buttons to the first row, up to the number we want to go in it
            int idx = 0;
            for (TextView button : buttonsToDisplay) {
                if (idx < numberOnFirstRow) {
                    topRow.addView(button);
                } else {
                    bottomRow.addView(button);
                }
                idx += 1;
            }

            // Show the rows
            topRow.setVisibility(View.VISIBLE);
            // The bottom row shows only when more than four buttons qualify.
            bottomRow.setVisibility(numberToDisplay > 4 ? View.VISIBLE : View.GONE);
        }

        // these buttons are hidden unless shown below
        mergeTransferCallsCompleteContainer.setVisibility(View.GONE);
        swapCallButton.setVisibility(View.GONE);

        // contact info and avatars
        contactInfoContainer.setVisibility(View.VISIBLE);
        contactAvatarsContainer.setVisibility(View.VISIBLE);

        // special mode where only a video call is allowed:
        // hide the button rows and the avatars, keep space for the contact info
        if (isVideoOnlyMode) {
            // The contact info is made INVISIBLE rather than GONE, so it keeps its space in the
            // layout.
            bottomRow.setVisibility(View.GONE);
            topRow.setVisibility(View.GONE);
            dummyView.setVisibility(View.VISIBLE);
            contactInfoContainer.setVisibility(View.INVISIBLE);
            contactAvatarsContainer.setVisibility(View.GONE);
        } else if (activity.keypadVisible || hasWaitingCall()) {
            // show the merge / transfer / swap controls when the keypad is visible or a call is waiting
            Objects.requireNonNull(getCallManager());
            // Only the bottom row is hidden here; the top row stays and the merge/transfer and
            // swap controls appear.
            bottomRow.setVisibility(View.GONE);
            mergeTransferCallsCompleteContainer.setVisibility(View.VISIBLE);
            swapCallButton.setVisibility(View.VISIBLE);
        }

        // Passing the same flag twice keeps the dimming and the clickability in step for these
        // buttons.
        setButtonEnabled(muteButton, isCallNotDown(), isCallNotDown());
        setButtonEnabled(speakerButton, isCallNotDown(), isCallNotDown());
        setButtonEnabled(audioRouteButton, isCallNotDown(), isCallNotDown());
        // The keypad is also dimmed and blocked while the active call is on hold.
        setButtonEnabled(
                keypadButton,
                isCallNotDown() && !(activity.activeCall != null && activity.activeCall.isHeld()),
                isCallNotDown() && !(activity.activeCall != null && activity.activeCall.isHeld())
        );

        setButtonEnabled(holdButton, isCallActive() && !hasHeldCall(), isCallActive() && !hasHeldCall());
        // More is usable only in the ACTIVE state.
        setButtonEnabled(moreButton, isCallActive(), isCallActive());
        setButtonEnabled(getFavouritesButton(), isCallActive(), isCallActive());
        setButtonEnabled(
                addTransferButton, isCallActive() && !hasWaitingCall() && !hasHeldCall(),
                isCallActive() && !hasWaitingCall() && !hasHeldCall()
        );
        // Transfer and merge join this call with the waiting one.
        setButtonEnabled(completeTransferButton, isCallActive() && hasWaitingCall(), isCallActive() && hasWaitingCall());
        setButtonEnabled(mergeCallsButton, isCallActive() && hasWaitingCall(), isCallActive() && hasWaitingCall());

        boolean switchActive;
        // Example: active call, no held or waiting call, no merge started, and one connected call
        // on the account, so switchActive is true. A waiting call makes it false.
        if (mergeState != MergeState.STARTED &&
                !hasWaitingCall() && !hasHeldCall() && isCallActive()) {
            // Active if there is a single connected call, otherwise if the activity allows switching
            AccountCallsInfo accountCalls = activity.accountCalls;
            switchActive = (accountCalls != null && accountCalls.singleConnectedCall != null) ||
                    activity.isSwitchAvailable();
        } else {
            switchActive = false;
        }

        AccountCallsInfo accountCalls = activity.accountCalls;
        boolean canSwitchToNextCall = accountCalls != null && accountCalls.connectedCount > 1;

        // Touch can stay enabled while the button is dimmed. With a waiting call, switch looks
        // inactive but is still clickable, and the same holds when more than one call is
        // connected.
        boolean switchEnabled = switchActive || canSwitchToNextCall || hasWaitingCall();

        setButtonEnabled(switchButton, switchActive, switchEnabled);

        // Video is inactive while a transfer is in progress, there is a held or waiting call,
        // or the speaker is on
        boolean videoButtonActive = transferState != TransferState.STARTED &&
                !hasHeldCall() && !activity.speakerOn && !hasWaitingCall() && isCallActive();

        // Dimming from a held or waiting call leaves video clickable. Dimming only because the
        // speaker is on or a transfer has started also blocks touch.
        boolean videoButtonEnabled = videoButtonActive || hasWaitingCall() || hasHeldCall();
        setButtonEnabled(videoButton, videoButtonActive, videoButtonEnabled);

        boolean meetingButtonActive;
        // The look of the meeting button needs an IM address, chat enabled and no waiting call.
        // Touch needs only a video activity or an active call.
        meetingButtonActive = isVideoCallActivity || isCallActive();
        meetingButtonActive = meetingButtonActive && activity.imAddress != null &&
                ((ChatPreferences) featureFlags.getValue()).isEnabled() && !hasWaitingCall();
        setButtonEnabled(meetingButton, meetingButtonActive, isVideoCallActivity || isCallActive());

        // CRM touch is not enabled when no call active
        boolean crmButtonActive = !hasHeldCall() && !hasWaitingCall() && isCallActive();
        boolean crmButtonEnabled = crmButtonActive || hasWaitingCall() || hasHeldCall();
        setButtonEnabled(crmButton, crmButtonActive, crmButtonEnabled);

        // For IM, the look is imButtonEnabled, which also needs a contact with a chat address and
        // an IM address. Touch needs only an active call.
        boolean imButtonActive = isCallActive() && ((ChatPreferences) featureFlags.getValue()).isEnabled() && !hasHeldCall();

        DisplayContact contact = activity.contact;
        boolean imButtonEnabled = imButtonActive && contact != null &&
                contact.hasChatAddress && activity.imAddress != null;
        setButtonEnabled(imButton, imButtonEnabled, isCallActive());

        // state changes to pressed for mute or speaker buttons
        Call activeCall = activity.activeCall;
        // With no active call, mute shows unchecked.
        muteButton.setChecked(activeCall != null && activeCall.isMuted());
        // Speaker's checked state comes from the system audio manager, not from the activity's
        // speakerOn flag.
        speakerButton.setChecked(activity.getAudioRouteManager().audioManager.isSpeakerphoneOn());

        // user has selected hold, show unhold
        Call heldCall = activity.activeCall;
        // Hold's checked state reads the same active call as mute does.
        holdButton.setChecked(heldCall != null && heldCall.isHeld());

        // state also changes the content description
        if (muteButton.isChecked()) {
            muteButton.setContentDescription(activity.getString(R.string.in_call_unmute_button_contdesc));
        } else {
            muteButton.setContentDescription(activity.getString(R.string.in_call_mute_button_contdesc));
        }

        if (speakerButton.isChecked()) {
            speakerButton.setContentDescription(
                    activity.getString(R.string.in_call_speaker_off_button_contdesc));
        } else {
            speakerButton.setContentDescription(
                    activity.getString(R.string.in_call_speaker_on_button_contdesc));
        }

        if (holdButton.isChecked()) {
            holdButton.setContentDescription(activity.getString(R.string.in_call_unhold_button_contdesc));
        } else {
            holdButton.setContentDescription(activity.getString(R.string.in_call_hold_button_contdesc));
        }

        imButton.setContentDescription(activity.getString(R.string.in_call_im_button_contdesc));
    }

    public enum CallState {
        INITIAL,
        CONNECTING,
        EARLY,
        ACTIVE,
        DOWN
    }

    /**
     * STARTED makes the switch button inactive.
     */
    public enum MergeState {
        NONE, STARTED
    }

    /**
     * STARTED makes the video button inactive; DONE is treated the same as NONE here.
     */
    public enum TransferState {
        NONE, STARTED, DONE
    }
}
