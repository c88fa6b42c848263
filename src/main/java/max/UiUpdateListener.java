/*
 * Receives values from observed sources and applies each one to a target object whose type is
 * fixed by the constructor used. Each constructor stores a matching id, and onChanged switches on
 * it before casting both the target and the value. Ids 0 to 2 show a one-time SSL pinning failure
 * dialog on three activity base classes. Ids 3 to 10 drive list visibility, identity reloads, an
 * attachment button, a delegated state handler, call overlays, an overlay button, a message
 * overlay and a callback-only notice. The remaining id renders the forward-voicemail screen.
 * Several cases also write back into their target, such as dialog flags, tracked call ids, the
 * loaded media player and the open dialog.
 */
package max;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.cysadex.cp.New_Horizon_Communications_1216.R;
import com.cysadex.im.frontend.textsender.TextSender;
import com.cysadex.overlay.ui.OverlayButtonState;
import com.cysadex.settings.frontend.CheckboxSettingsView;
import com.cysadex.settings.frontend.LearnMoreCellularActivity;
import com.cysadex.util.tinted.TintedImageView;
import com.cysadex.vm.frontend.ForwardVoicemailAsVoicemailActivity;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import androidx.core.util.Pair;
import kotlin.collections.ArraysKt;

public final class UiUpdateListener implements ValueConsumer {
    /**
     * Each constructor pairs its target type with one id from 0 to 11, and the casts in onChanged
     * rely on this pairing, so a new target type needs both a new id and a new case.
     */
    public UiUpdateListener(TextSender textSender) {
        this.id = 5;
        this.target = textSender;
    }

    public UiUpdateListener(LearnMoreCellularActivity learnMoreCellularActivity) {
        this.id = 10;
        this.target = learnMoreCellularActivity;
    }

    public UiUpdateListener(ForwardVoicemailAsVoicemailActivity forwardVoicemailAsVoicemailActivity) {
        this.id = 11;
        this.target = forwardVoicemailAsVoicemailActivity;
    }

    public UiUpdateListener(AdditionalIdentitiesRepository additionalIdentitiesRepository) {
        this.id = 4;
        this.target = additionalIdentitiesRepository;
    }

    public UiUpdateListener(MessageOverlay messageOverlay) {
        this.id = 9;
        this.target = messageOverlay;
    }

    public UiUpdateListener(OverlayManager overlayManager) {
        this.id = 7;
        this.target = overlayManager;
    }

    public UiUpdateListener(BaseActivity baseActivity) {
        this.id = 0;
        this.target = baseActivity;
    }

    public UiUpdateListener(BaseAppCompatActivity baseAppCompatActivity) {
        this.id = 1;
        this.target = baseAppCompatActivity;
    }

    public UiUpdateListener(ItemListFragment itemListFragment) {
        this.id = 3;
        this.target = itemListFragment;
    }

    public UiUpdateListener(BaseFragmentActivity baseFragmentActivity) {
        this.id = 2;
        this.target = baseFragmentActivity;
    }

    public UiUpdateListener(OverlayController.OverlayRow buttonHolder) {
        this.id = 8;
        this.target = buttonHolder;
    }

    public UiUpdateListener(StateHandler stateHandler) {
        this.id = 6;
        this.target = stateHandler;
    }

    /**
     * Runs the case picked by id; obj must have the type that case casts to, or a
     * ClassCastException is thrown.
     */
    @Override
    public final void onChanged(Object obj) {
        switch (this.id) {
            case 0:
                {
                    BaseActivity activity = (BaseActivity) this.target;
                    Boolean show = (Boolean) obj;
                    // obj is unboxed, so it must be a non-null Boolean. The flag is set before the
                    // dialog is built, so later true values show no second dialog, and false
                    // values never hide one.
                    if (show && !activity.sslPinningDialogShown) {
                        BaseActivity.LOG.debug("Show SSL pinning failure dialog");
                        activity.sslPinningDialogShown = true;
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle(R.string.error_dialog_title);
                        builder.setMessage(R.string.error_dialog_ssl_pinning_failure);
                        // The dialog is not cancelable, so it closes only through the OK button
                        // and its SslPinningDialogClickListener.
                        builder.setCancelable(false);
                        builder.setPositiveButton(R.string.global_OK, new SslPinningDialogClickListener(activity));
                        builder.show();
                    }
                    return;
                }
            case 1:
                {
                    // Same flow as case 0 for BaseAppCompatActivity, using that class's own flag
                    // and logger.
                    BaseAppCompatActivity activity = (BaseAppCompatActivity) this.target;
                    Boolean show = (Boolean) obj;
                    if (show && !activity.sslPinningDialogShown) {
                        BaseAppCompatActivity.LOG.debug("Show SSL pinning failure dialog");
                        activity.sslPinningDialogShown = true;
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle(R.string.error_dialog_title);
                        builder.setMessage(R.string.error_dialog_ssl_pinning_failure);
                        builder.setCancelable(false);
                        builder.setPositiveButton(R.string.global_OK, new SslPinningDialogClickListener(activity));
                        builder.show();
                    }
                    return;
                }
            case 2:
                {
                    // Same flow again for BaseFragmentActivity; each base class keeps its own
                    // shown flag.
                    BaseFragmentActivity activity = (BaseFragmentActivity) this.target;
                    Boolean show = (Boolean) obj;
                    if (show && !activity.sslPinningDialogShown) {
                        BaseFragmentActivity.LOG.debug("Show SSL pinning failure dialog");
                        activity.sslPinningDialogShown = true;
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle(R.string.error_dialog_title);
                        builder.setMessage(R.string.error_dialog_ssl_pinning_failure);
                        builder.setCancelable(false);
                        builder.setPositiveButton(R.string.global_OK, new SslPinningDialogClickListener(activity));
                        builder.show();
                    }
                    return;
                }
            case 3:
                {
                    ItemListFragment fragment = (ItemListFragment) this.target;
                    // The list must be non-null, and an empty list counts as having no items.
                    List list = (List) obj;
                    // Show the list when it has items, otherwise the empty view
                    if (list.isEmpty()) {
                        View listView = fragment.listView;
                        if (listView != null) {
                            // Either view may be null and is
                            // then skipped.
                            listView.setVisibility(View.GONE);
                        }
                        View emptyView = fragment.emptyView;
                        if (emptyView != null) {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        View listView = fragment.listView;
                        if (listView != null) {
                            listView.setVisibility(View.VISIBLE);
                        }
                        View emptyView = fragment.emptyView;
                        if (emptyView != null) {
                            emptyView.setVisibility(View.GONE);
                        }
                    }
                    // The same list goes to the adapter and to the item count whichever view is
                    // visible; e.g. three items make the list visible, hide the empty view and set
                    // the counter to 3.
                    fragment.adapter.differ.submitList(list);
                    ItemCountHolder countHolder = fragment.countHolder;
                    if (countHolder != null) {
                        countHolder.counter.setCount(list.size());
                    }
                    return;
                }
            case 4:
                {
                    AdditionalIdentitiesRepository additionalIdentitiesRepository = (AdditionalIdentitiesRepository) this.target;
                    List list = (List) obj;
                    // The list value itself is unused; every change only fires the identities
                    // trigger with a null argument.
                    additionalIdentitiesRepository.getIdentitiesTrigger().trigger(null);
                    return;
                }
            case 5:
                {
                    TextSender textSender = (TextSender) this.target;
                    String text = (String) obj;
                    View view = textSender.attachmentButton;
                    // Any non-null text shows the attachment button, and null hides it.
                    view.setVisibility(text != null ? View.VISIBLE : View.GONE);
                    return;
                }
            case 6:
                ((StateHandler) this.target).onValue(obj);
                return;
            case 7:
                {
                    OverlayManager overlayManager = (OverlayManager) this.target;
                    OverlayToggleState toggleState = (OverlayToggleState) obj;
                    AppLog2 log = OverlayManager.LOG;
                    log.debug("Handle new overlay toggle state: " + toggleState);
                    // A null state leaves every overlay as it is.
                    if (toggleState == null) {
                        log.warn("No overlay toggle state yet. Doing nothing.");
                    } else {
                        OverlayManager.OverlayType inCall = OverlayManager.OverlayType.IN_CALL;
                        HashSet<OverlayManager.OverlayType> shown = new HashSet<>();
                        // All three conditions must hold: the logged-in preference flag is set,
                        // overlays are enabled in settings and the overlay permission is granted.
                        boolean overlaysAllowed = PreferenceStore2.prefs.getBoolean("com.cysadex.cp.New_Horizon_Communications_1216.HasLoggedIn", false)
                                && overlayManager.settings.overlaysEnabled()
                                && overlayManager.permissionChecker.hasPermission(overlayManager.overlayPermission);
                        // The branches are checked in order and the first match wins, so shown
                        // holds at most one type. The SHOW_NV_OVERLAY flag both bypasses the
                        // overlaysAllowed check and, in the fourth branch, shows the in-call
                        // overlay for any state the earlier branches skip. Example: OFF_HOOK for
                        // an untracked call id with the flag off reaches the last branch and shows
                        // nothing.
                        if (!overlaysAllowed && !FeatureFlag.SHOW_NV_OVERLAY.getBooleanValue()) {
                            log.debug("Overlays not enabled, don't show any");
                        } else if (toggleState.callState == PhoneCallState.OFF_HOOK && overlayManager.trackedCallIds.contains(toggleState.callId)) {
                            log.debug("Show the in-call overlay");
                            shown.add(inCall);
                        } else if (toggleState.callState == PhoneCallState.RINGING) {
                            log.debug("Show the incoming call overlay");
                            shown.add(OverlayManager.OverlayType.INCOMING_CALL);
                            // The native call that rings while the incoming call overlay shows is tracked
                            // like one this app placed: answered, it gets the in-call overlay.
                            overlayManager.trackedCallIds.add(toggleState.callId);
                        } else if (FeatureFlag.SHOW_NV_OVERLAY.getBooleanValue()) {
                            shown.add(inCall);
                        } else {
                            log.debug("Do not show the in-call overlay");
                        }
                        log.debug("Show the following overlays (and hiding the rest): " + shown);
                        // Chosen types are shown first, and every remaining OverlayType value is
                        // hidden after, so each type gets exactly one show or hide call per
                        // non-null state. When the first branch is taken, shown stays empty and
                        // all types are hidden.
                        for (OverlayManager.OverlayType overlayType : shown) {
                            overlayType.show(overlayManager);
                        }
                        HashSet<OverlayManager.OverlayType> hidden = new HashSet<>(ArraysKt.toList(OverlayManager.OverlayType.values()));
                        hidden.removeAll(shown);
                        for (OverlayManager.OverlayType overlayType : hidden) {
                            overlayType.hide(overlayManager);
                        }
                    }
                    return;
                }
            case 8:
                {
                    OverlayController.OverlayRow buttonHolder = (OverlayController.OverlayRow) this.target;
                    OverlayButtonState newState = (OverlayButtonState) obj;
                    // The states are compared with !=, so the same state object arriving again
                    // skips the redraw.
                    if (buttonHolder.state != newState) {
                        buttonHolder.state = newState;
                        buttonHolder.updateAppearance();
                    }
                    return;
                }
            case 9:
                {
                    MessageOverlay messageOverlay = (MessageOverlay) this.target;
                    MessageOverlay.UiModel overlayState = (MessageOverlay.UiModel) obj;
                    MessageOverlay.log.debug("Set message overlay to: " + overlayState);
                    // The show flag selects onStart or onEnd, and that call runs before the posted
                    // action.
                    if (overlayState.show) {
                        messageOverlay.onStart();
                    } else {
                        messageOverlay.onEnd();
                    }
                    // View.post queues the ActionRunnable on the UI thread to run after the
                    // current work, with the state captured at this point.
                    messageOverlay.view.post(new ActionRunnable(messageOverlay, overlayState));
                    return;
                }
            case 10:
                {
                    LearnMoreCellularActivity learnMoreCellularActivity = (LearnMoreCellularActivity) this.target;
                    CallingModeState.Snapshot snapshot = (CallingModeState.Snapshot) obj;
                    View findViewById = (LinearLayout) learnMoreCellularActivity.findViewById(R.id.learnMoreCellularCallbackOnly);
                    // The callback-only notice is visible only while the current calling mode is
                    // callback-only.
                    findViewById.setVisibility(snapshot.mode.callbackOnly ? View.VISIBLE : View.GONE);
                    return;
                }
            default:
                {
                    ForwardVoicemailAsVoicemailActivity forwardVoicemailAsVoicemailActivity = (ForwardVoicemailAsVoicemailActivity) this.target;
                    ForwardVoicemailState forwardVoicemailState = (ForwardVoicemailState) obj;
                    // The recorder and player are stopped first when the state no longer says
                    // recording or playing, so the real media matches the state before the views
                    // are redrawn.
                    if (!forwardVoicemailState.playback.recording && forwardVoicemailAsVoicemailActivity.recorder != null) {
                        forwardVoicemailAsVoicemailActivity.stopRecording();
                    }
                    if (!forwardVoicemailState.playback.playing) {
                        MediaPlayer mediaPlayer = forwardVoicemailAsVoicemailActivity.mediaPlayer;
                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            forwardVoicemailAsVoicemailActivity.stopPlayback();
                        }
                    }
                    ForwardVoicemailState.PlaybackState playbackState = forwardVoicemailState.playback;
                    boolean hasRecording = playbackState.hasRecording;
                    View seekBar = (SeekBar) forwardVoicemailAsVoicemailActivity.findViewById(R.id.coverNotePlaybackSeekBar);
                    // The seek bar, play/pause button and speaker button show only once a
                    // recording exists, and the recording progress bar shows only before that;
                    // e.g. hasRecording true shows the three playback views and hides the progress
                    // bar.
                    seekBar.setVisibility(hasRecording ? View.VISIBLE : View.GONE);
                    View tintedImageView = (TintedImageView) forwardVoicemailAsVoicemailActivity.findViewById(R.id.coverNotePlaybackPlayPauseButton);
                    tintedImageView.setVisibility(hasRecording ? View.VISIBLE : View.GONE);
                    View tintedImageView2 = (TintedImageView) forwardVoicemailAsVoicemailActivity.findViewById(R.id.coverNotePlaybackSpeakerButton);
                    tintedImageView2.setVisibility(hasRecording ? View.VISIBLE : View.GONE);
                    View progressBar = (ProgressBar) forwardVoicemailAsVoicemailActivity.findViewById(R.id.coverNoteRecordingProgressBar);
                    progressBar.setVisibility(!hasRecording ? View.VISIBLE : View.GONE);
                    boolean recording = playbackState.recording;
                    boolean hasSavedRecording = playbackState.hasSavedRecording;
                    int recordButtonImage = recording ? R.drawable.recording_stop_button : R.drawable.recording_start_button;
                    // This is a three-way choice: while recording, the stop description;
                    // otherwise, with a saved recording, the start-new description; otherwise, the
                    // plain start description.
                    int recordButtonDescription = recording ? R.string.voicemail_stop_recording_contdesc
                            : hasSavedRecording ? R.string.voicemail_start_new_recording_contdesc
                            : R.string.voicemail_start_recording_contdesc;
                    ((ImageView) forwardVoicemailAsVoicemailActivity.findViewById(R.id.coverNoteRecordingStartStopButton)).setImageResource(recordButtonImage);
                    ((ImageView) forwardVoicemailAsVoicemailActivity.findViewById(R.id.coverNoteRecordingStartStopButton))
                            .setContentDescription(forwardVoicemailAsVoicemailActivity.getString(recordButtonDescription));
                    boolean savedRecording = playbackState.hasSavedRecording;
                    boolean playing = playbackState.playing;
                    Pair playPauseResources;
                    // The play icon shows only when a saved recording exists and is not playing;
                    // every other case, including no saved recording, gets the pause icon.
                    if (savedRecording && !playing) {
                        playPauseResources = new Pair<>(R.drawable.play_button, R.string.voicemail_begin_playback_recording_contdesc);
                    } else {
                        playPauseResources = new Pair<>(R.drawable.pause_button, R.string.voicemail_pause_playback_recording_contdesc);
                    }
                    int playPauseImage = ((Number) playPauseResources.first).intValue();
                    // The time text below shows the elapsed time while recording, the full
                    // duration when playbackProgress is 0, and the current position otherwise;
                    // e.g. when not recording with progress 0 and a duration of 30, it shows 30 in
                    // short form.
                    int playPauseDescription = ((Number) playPauseResources.second).intValue();
                    ((TintedImageView) forwardVoicemailAsVoicemailActivity.findViewById(R.id.coverNotePlaybackPlayPauseButton))
                            .setImageResource(playPauseImage);
                    ((TintedImageView) forwardVoicemailAsVoicemailActivity.findViewById(R.id.coverNotePlaybackPlayPauseButton))
                            .setContentDescription(forwardVoicemailAsVoicemailActivity.getString(playPauseDescription));
                    ((TextView) forwardVoicemailAsVoicemailActivity.findViewById(R.id.coverNoteRecordingOrPlaybackProgressTimeText))
                            .setText(new TimeFormatter(forwardVoicemailAsVoicemailActivity).formatDurationShort(playbackState.recording ? playbackState.recordingElapsed
                                    : playbackState.playbackProgress == 0.0F ? playbackState.duration : playbackState.position));
                    ((SeekBar) forwardVoicemailAsVoicemailActivity.findViewById(R.id.coverNotePlaybackSeekBar))
                            .setContentDescription(new TimeFormatter(forwardVoicemailAsVoicemailActivity).getSeekBarDescription(forwardVoicemailAsVoicemailActivity, playbackState.position, playbackState.duration));
                    ProgressBar recordingProgressBar = (ProgressBar) forwardVoicemailAsVoicemailActivity.findViewById(R.id.coverNoteRecordingProgressBar);
                    // The recording progress bar's description gives the elapsed recording time in
                    // long form, and its fill follows recordingProgress.
                    String string = forwardVoicemailAsVoicemailActivity.getString(R.string.voicemail_intro_recording_seekbar_contdesc,
                            new TimeFormatter(forwardVoicemailAsVoicemailActivity).formatDurationLong(playbackState.recordingElapsed));
                    recordingProgressBar.setContentDescription(string);
                    ProgressBar recordingProgressBar2 = (ProgressBar) forwardVoicemailAsVoicemailActivity.findViewById(R.id.coverNoteRecordingProgressBar);
                    AppUtils.setProgressFraction(recordingProgressBar2, playbackState.recordingProgress);
                    Number playbackFraction = playbackState.playbackFraction;
                    // A null fraction leaves the cover-note seek bar where it is.
                    if (playbackFraction != null) {
                        float fraction = playbackFraction.floatValue();
                        SeekBar playbackSeekBar = (SeekBar) forwardVoicemailAsVoicemailActivity.findViewById(R.id.coverNotePlaybackSeekBar);
                        AppUtils.setProgressFraction(playbackSeekBar, fraction);
                    }
                    File recordingFile = playbackState.recordingFile;
                    // Without a recording file the player is left unchanged.
                    if (recordingFile != null) {
                        long lastModified = recordingFile.lastModified();
                        Long l = forwardVoicemailAsVoicemailActivity.messageId;
                        // Only reload the media player when the recording file has changed
                        if (l == null || lastModified != l.longValue()) {
                            ForwardVoicemailAsVoicemailActivity.LOG.debug("Load new cover note recording into media player");
                            MediaPlayer mediaPlayer2 = new MediaPlayer();
                            try {
                                mediaPlayer2.setDataSource(recordingFile.getPath());
                                mediaPlayer2.setOnCompletionListener(new RecordingCompletionListener(forwardVoicemailAsVoicemailActivity));
                                // prepare runs synchronously, and an IOException from it or from
                                // setDataSource skips every assignment below.
                                mediaPlayer2.prepare();
                                // The timestamp is stored only after prepare succeeds, so a failed
                                // load is tried again on the next state.
                                forwardVoicemailAsVoicemailActivity.messageId = recordingFile.lastModified();
                                forwardVoicemailAsVoicemailActivity.mediaPlayer = mediaPlayer2;
                                ForwardVoicemailViewModel forwardVoicemailViewModel = forwardVoicemailAsVoicemailActivity.viewModel;
                                // getDuration is in milliseconds, and integer division truncates;
                                // e.g. 12,900 ms becomes 12 seconds.
                                int durationSeconds = mediaPlayer2.getDuration() / 1000;
                                // Replace only the duration in the current playback state
                                ForwardVoicemailState.PlaybackState playback = forwardVoicemailViewModel.getState().playback;
                                ForwardVoicemailState.PlaybackState updatedPlayback = playback.copy(playback.active, playback.playing, playback.recordingFile, durationSeconds, playback.percent, playback.recording, playback.positionSeconds, playback.progress, playback.lengthExceeded);
                                ForwardVoicemailState updatedState = forwardVoicemailViewModel.getState().copy(updatedPlayback);
                                // The copy is stored in both the view model's state and its
                                // mutable state. Because messageId is already set, a state that
                                // comes back with the same file does not reload the player.
                                forwardVoicemailViewModel.setState(updatedState);
                                forwardVoicemailViewModel.getMutableState().setValue(updatedState);
                                // Seeks the cover note to position 0 for the newly loaded player.
                                forwardVoicemailAsVoicemailActivity.viewModel.seekCoverNote(0.0F);
                            } catch (IOException unused) {
                                // The failed player is released, and messageId and mediaPlayer
                                // keep their earlier values.
                                ForwardVoicemailAsVoicemailActivity.LOG.error("Failed to prepare MediaPlayer for cover note playback");
                                mediaPlayer2.release();
                            }
                        }
                    }
                    // Going over the length limit stops the recording and shows the limit dialog
                    // if none is open. It then reports playback as stopped to the view model
                    // whether or not a dialog was shown.
                    if (playbackState.lengthExceeded) {
                        forwardVoicemailAsVoicemailActivity.stopRecording();
                        Dialog dialog = forwardVoicemailAsVoicemailActivity.dialog;
                        // The stored dialog keeps repeated over-limit states from stacking new
                        // dialogs while one is still showing.
                        if (dialog == null || !dialog.isShowing()) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(forwardVoicemailAsVoicemailActivity);
                            Object[] formatArgs = new Object[1];
                            ForwardVoicemailViewModel forwardVoicemailViewModel = forwardVoicemailAsVoicemailActivity.viewModel;
                            // The limit goes into the message as a plain string of seconds taken
                            // from the view model.
                            formatArgs[0] = String.valueOf(forwardVoicemailViewModel.getDurationSeconds());
                            String message = forwardVoicemailAsVoicemailActivity.getString(R.string.voicemail_forward_recording_length_exceeded_dialog_body,
                                    formatArgs);
                            builder.setTitle(R.string.voicemail_forward_recording_length_dialog_title);
                            AlertDialog.Builder params = builder;
                            params.setMessage(message);
                            params.setCancelable(false);
                            builder.setPositiveButton(R.string.global_OK, DialogClickListeners.DEFAULT);
                            forwardVoicemailAsVoicemailActivity.dialog = builder.show();
                        }
                        forwardVoicemailAsVoicemailActivity.viewModel.onPlaybackStateChanged(false);
                    }
                    // The original voicemail's time text follows the same rule: the total duration
                    // while progress is 0, the current position otherwise.
                    ForwardVoicemailState.VoicemailState voicemail = forwardVoicemailState.voicemail;
                    TextView progressCounter = (TextView) forwardVoicemailAsVoicemailActivity.findViewById(R.id.voicemailPlaybackProgressCounter);
                    progressCounter.setText(new TimeFormatter(forwardVoicemailAsVoicemailActivity).formatDurationShort(voicemail.progress == 0.0F ? voicemail.duration : voicemail.position));
                    Number progressFraction = voicemail.progressFraction;
                    // A null fraction leaves the voicemail seek bar unchanged.
                    if (progressFraction != null) {
                        float fraction = progressFraction.floatValue();
                        SeekBar voicemailSeekBar = (SeekBar) forwardVoicemailAsVoicemailActivity.findViewById(R.id.voicemailPlaybackSeekbar);
                        AppUtils.setProgressFraction(voicemailSeekBar, fraction);
                    }
                    ((SeekBar) forwardVoicemailAsVoicemailActivity.findViewById(R.id.voicemailPlaybackSeekbar))
                            .setContentDescription(new TimeFormatter(forwardVoicemailAsVoicemailActivity).getSeekBarDescription(forwardVoicemailAsVoicemailActivity, voicemail.position, voicemail.duration));
                    Pair voicemailPlayPauseResources;
                    // The play icon shows while the voicemail is not playing, and the pause icon
                    // while it plays.
                    if (!voicemail.playing) {
                        voicemailPlayPauseResources = new Pair<>(R.drawable.play_button, R.string.voicemail_play_original_voicemail_contdesc);
                    } else {
                        voicemailPlayPauseResources = new Pair<>(R.drawable.pause_button, R.string.voicemail_pause_original_voicemail_contdesc);
                    }
                    int voicemailPlayPauseImage = ((Number) voicemailPlayPauseResources.first).intValue();
                    int voicemailPlayPauseDescription = ((Number) voicemailPlayPauseResources.second).intValue();
                    ((TintedImageView) forwardVoicemailAsVoicemailActivity.findViewById(R.id.voicemailPlaybackPausePlayButton))
                            .setImageResource(voicemailPlayPauseImage);
                    ((TintedImageView) forwardVoicemailAsVoicemailActivity.findViewById(R.id.voicemailPlaybackPausePlayButton))
                            .setContentDescription(forwardVoicemailAsVoicemailActivity.getString(voicemailPlayPauseDescription));
                    // The urgent and private checkboxes are set from the state on every update.
                    ForwardVoicemailState.ControlState controls = forwardVoicemailState.controls;
                    ((CheckboxSettingsView) forwardVoicemailAsVoicemailActivity.findViewById(R.id.voicemailUrgentCheckbox)).setChecked(controls.urgent);
                    ((CheckboxSettingsView) forwardVoicemailAsVoicemailActivity.findViewById(R.id.voicemailPrivateCheckbox)).setChecked(controls.privateFlag);
                    MenuItem menuItem = forwardVoicemailAsVoicemailActivity.sendButton;
                    // The send item may be null, and its state is applied only when it exists.
                    if (menuItem != null) {
                        UiUtils.INSTANCE.setMenuItemState(menuItem, forwardVoicemailState.sendEnabled, forwardVoicemailAsVoicemailActivity);
                    }
                    return;
                }
        }
    }

    /**
     * Selects the case in onChanged; only the constructors set it.
     */
    public final int id;
    /**
     * The object being updated; its runtime type matches id.
     */
    public final Object target;
}
