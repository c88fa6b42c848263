package max

import android.Manifest
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.cysadex.vm.frontend.ForwardVoicemailAsVoicemailActivity
import kotlinx.coroutines.launch

/**
 * The clicks of the forward voicemail screen, one [code] a control: 0 back, 1 urgent, 2 private,
 * 3 record or stop, 4 play or pause the cover note, 5 and 7 the speaker, 6 play or pause the
 * original voicemail.
 */
class ActivityClickListener(private val activity: ForwardVoicemailAsVoicemailActivity, private val code: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        val viewModel = activity.viewModel
        when (code) {
            0 -> activity.finish()
            1 -> viewModel.toggleUrgent()
            2 -> viewModel.togglePrivate()
            3 -> when {
                activity.recorder != null -> activity.stopRecording()
                ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) ==
                    PackageManager.PERMISSION_GRANTED -> activity.startRecording()
                else -> ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.RECORD_AUDIO), 0)
            }
            4 -> {
                val player = activity.mediaPlayer ?: return
                if (player.isPlaying) {
                    activity.stopPlayback()
                } else {
                    player.start()
                    viewModel.onPlaybackStateChanged(true)
                    activity.playbackJob = activity.scope.launch { CoverNotePlaybackJob(activity).run() }
                }
            }
            5, 7 -> viewModel.toggleSpeaker()
            6 -> viewModel.toggleVoicemailPlayback()
        }
    }
}

/** The user started dragging the cover note's seek bar: playback pauses. */
class SeekStartCallback(private val activity: ForwardVoicemailAsVoicemailActivity) : (SeekBar) -> Unit {
    override fun invoke(seekBar: SeekBar) = activity.stopPlayback()
}

/** The user let go of the cover note's seek bar: playback moves there. */
class SeekStopCallback(private val activity: ForwardVoicemailAsVoicemailActivity) : (SeekBar) -> Unit {
    override fun invoke(seekBar: SeekBar) {
        val fraction = seekBar.progress.toFloat() / seekBar.max
        activity.mediaPlayer?.let { it.seekTo((it.duration * fraction).toInt()) }
        activity.viewModel.seekCoverNote(fraction)
    }
}

/** The user started dragging the original voicemail's seek bar: it pauses. */
class VoicemailSeekStartCallback(private val activity: ForwardVoicemailAsVoicemailActivity) : (SeekBar) -> Unit {
    override fun invoke(seekBar: SeekBar) {
        if (activity.viewModel.state.voicemail.playing) activity.viewModel.toggleVoicemailPlayback()
    }
}

/** The user let go of the original voicemail's seek bar: it moves there. */
class VoicemailSeekStopCallback(private val activity: ForwardVoicemailAsVoicemailActivity) : (SeekBar) -> Unit {
    override fun invoke(seekBar: SeekBar) = activity.viewModel.seekVoicemail(seekBar.progress.toFloat() / seekBar.max)
}

/** Reports only the drags the user makes, at their start and their end. */
class SeekBarChangeListener(private val onStart: (SeekBar) -> Unit, private val onStop: (SeekBar) -> Unit) :
    SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}
    override fun onStartTrackingTouch(seekBar: SeekBar) = onStart(seekBar)
    override fun onStopTrackingTouch(seekBar: SeekBar) = onStop(seekBar)
}

/** The send button of the forward voicemail screen. */
class MenuSendClickListener(private val activity: ForwardVoicemailAsVoicemailActivity) : MenuItem.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        activity.sendWhenOnline()
        return true
    }
}

/** Told whether the microphone may be used, once the user has answered the request. */
interface MicrophonePermissionListener : PermissionRequestCallback {
    fun onMicrophonePermissionResult(granted: Boolean)

    override fun onPermissionsRequested(allGranted: Boolean) = onMicrophonePermissionResult(allGranted)
}

/** What a screen does with a contact the user picked from a recipients bar. */
interface ContactActionListener {
    fun onPhoneNumberSelected(normalizedNumber: String)

    fun onViewContactClicked(recipient: Recipient)
}

/** "Try again" on the no network dialog: send once more. */
class RetryDialogClickListener(private val activity: ForwardVoicemailAsVoicemailActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) = activity.sendWhenOnline()
}

/** "Cancel": just closes the dialog. */
class CancelDialogClickListener private constructor() : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) = dialog.dismiss()

    companion object {
        @JvmField
        val INSTANCE = CancelDialogClickListener()
    }
}

/** Enables or disables the item, greying its title when disabled. */
fun MenuItem.setMenuItemState(enabled: Boolean, context: android.content.Context) =
    UiUtils.setMenuItemState(this, enabled, context)

/** Shows whether the speaker (rather than the earpiece) plays the audio. */
fun ImageView.setSpeakerState(speakerOn: Boolean) = AppUtils.setSpeakerState(this, speakerOn)
