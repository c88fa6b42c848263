/*
 * Lets the user forward a voicemail to chosen recipients, with an optional recorded cover note,
 * urgent and private flags, and playback of both the note and the original voicemail. onCreate
 * reads the message id from the intent and builds the view model from it. It then hooks the
 * recipients bar fragment into the view model and wires the toolbar, seek bars and buttons.
 * Redrawing happens in UiUpdateListener, driven by the view model's state LiveData. Recording
 * writes through MediaRecorder into the cover-note store file. The view model is told when
 * recording starts and stops, and onDestroy releases the recorder and player and deletes that
 * file.
 */
package com.cysadex.vm.frontend

import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import androidx.appcompat.app.AlertDialog
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.common.frontend.MaxToolbar
import com.cysadex.settings.frontend.CheckboxSettingsView
import com.cysadex.util.tinted.TintedImageView
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import max.ActivityClickListener
import max.AppLog2
import max.CancelDialogClickListener
import max.ContactActionListener
import max.ContactsHelper
import max.NetworkStatus
import max.CoroutineDispatchers
import max.ForwardVoicemailState
import max.ForwardVoicemailViewModel
import max.forwardVoicemail
import max.MenuSendClickListener
import max.MicrophonePermissionListener
import max.PermissionRequester
import max.Recipient
import max.RetryDialogClickListener
import max.BaseScopedActivity
import max.SeekBarChangeListener
import max.SeekStartCallback
import max.SeekStopCallback
import max.UiUpdateListener
import max.VoicemailSeekStartCallback
import max.VoicemailSeekStopCallback
import max.setMenuItemState
import max.setSpeakerState
import max.post
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class ForwardVoicemailAsVoicemailActivity : BaseScopedActivity(), MicrophonePermissionListener, ContactActionListener {

    val navigator: ContactsHelper by inject()
    val coroutineDispatchers: CoroutineDispatchers by inject()
    /**
     * Resolved from Koin while the activity is being constructed, before onCreate, with this
     * activity passed as both parameters.
     */
    val permissions: PermissionRequester = get {
        parametersOf(this, this@ForwardVoicemailAsVoicemailActivity)
    }
    /**
     * Work launched here, such as forwardVoicemail from sendWhenOnline, runs on the IO dispatcher
     * rather than the main thread.
     */
    val scope: CoroutineScope = CoroutineScope(coroutineDispatchers.dispatchers.io())

    /**
     * Non-null only while a recording is live: it is set in startRecording, and cleared on a
     * prepare failure, in stopRecording and in onDestroy.
     */
    @JvmField var recorder: MediaRecorder? = null
    @JvmField var mediaPlayer: MediaPlayer? = null
    var playbackJob: Job? = null
    @JvmField var dialog: AlertDialog? = null
    @JvmField var messageId: Long? = null
    /**
     * Assigned only in onCreateOptionsMenu, so reading it before the menu exists throws
     * UninitializedPropertyAccessException.
     */
    lateinit var sendButton: MenuItem

    companion object {
        @JvmField val LOG = AppLog2(ForwardVoicemailAsVoicemailActivity::class.java)
    }

    lateinit var viewModel: ForwardVoicemailViewModel

    /**
     * A denial is only logged, and recording starts only on a grant.
     */
    override fun onMicrophonePermissionResult(granted: Boolean) {
        LOG.info("${if (granted) "Granted" else "Denied"} microphone permission")
        if (granted) {
            startRecording()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forward_voicemail_as_voicemail)

        // A missing extra gives -1, which goes to the view model unchanged.
        val extraMessageId = intent.getLongExtra("message id", -1L)
        // This must run before any read of uiState below, since uiState reads through viewModel.
        viewModel = get { parametersOf(extraMessageId) }
        findViewById<MaxToolbar>(R.id.forwardVoicemailToolbar).run {
            setTitleFromResource(this@ForwardVoicemailAsVoicemailActivity, R.string.forward_voicemail_toolbar_title)
            setNavigationOnClickListener(ActivityClickListener(this@ForwardVoicemailAsVoicemailActivity, 0))
        }

        (supportFragmentManager.findFragmentById(R.id.voicemail_forward_contacts_picker) as? ForwardVoicemailAsVoicemailSelectContactsBarFragment)?.listener =
            ForwardVoicemailAsVoicemailSelectContactsBarFragment.RecipientsListener { recipients ->
                viewModel.updateRecipients(recipients)
            }

        // Set initial state of cover note buttons
        findViewById<TintedImageView>(R.id.coverNotePlaybackSpeakerButton).setSpeakerState(uiState.speakerOn)

        // With max at 1000000, progress is a fraction in millionths, so half-way through playback
        // is 500000. Setting secondaryProgress to max fills the whole secondary track.
        findViewById<SeekBar>(R.id.coverNotePlaybackSeekBar).run {
            val seekStart = SeekStartCallback(this@ForwardVoicemailAsVoicemailActivity)
            val seekStop = SeekStopCallback(this@ForwardVoicemailAsVoicemailActivity)
            max = 1000000
            secondaryProgress = 1000000
            setOnSeekBarChangeListener(SeekBarChangeListener(seekStart, seekStop))
        }

        // Uses the same millionths scale as the playback seek bars.
        findViewById<ProgressBar>(R.id.coverNoteRecordingProgressBar).run {
            max = 1000000
            secondaryProgress = 1000000
        }

        // Each clickable view shares ActivityClickListener but passes its own integer code. The
        // codes used in this activity (0 to 7) are all distinct.
        findViewById<ImageView>(R.id.coverNoteRecordingStartStopButton)
            .setOnClickListener(ActivityClickListener(this, 3))

        findViewById<TintedImageView>(R.id.coverNotePlaybackPlayPauseButton)
            .setOnClickListener(ActivityClickListener(this, 4))

        findViewById<TintedImageView>(R.id.coverNotePlaybackSpeakerButton)
            .setOnClickListener(ActivityClickListener(this, 5))


        // The original voicemail's speaker button starts from the same speakerOn flag as the cover
        // note's button.
        findViewById<TintedImageView>(R.id.voicemailPlaybackSpeakerButton).setSpeakerState(uiState.speakerOn)
        findViewById<TintedImageView>(R.id.voicemailPlaybackPausePlayButton).contentDescription = getString(R.string.voicemail_play_original_voicemail_contdesc)
        findViewById<SeekBar>(R.id.voicemailPlaybackSeekbar).run {
            val seekStart = VoicemailSeekStartCallback(this@ForwardVoicemailAsVoicemailActivity)
            val seekStop = VoicemailSeekStopCallback(this@ForwardVoicemailAsVoicemailActivity)
            max = 1000000
            secondaryProgress = 1000000
            setOnSeekBarChangeListener(SeekBarChangeListener(seekStart, seekStop))
        }
        findViewById<TintedImageView>(R.id.voicemailPlaybackPausePlayButton)
            .setOnClickListener(ActivityClickListener(this, 6))



        findViewById<TintedImageView>(R.id.voicemailPlaybackSpeakerButton).setOnClickListener(ActivityClickListener(this, 7))

        // Both flags start unchecked on every creation, including after recreation.
        findViewById<CheckboxSettingsView>(R.id.voicemailUrgentCheckbox).isChecked = false
        findViewById<CheckboxSettingsView>(R.id.voicemailPrivateCheckbox).isChecked = false

        findViewById<CheckboxSettingsView>(R.id.voicemailUrgentCheckbox)
            .setOnClickListener(ActivityClickListener(this, 1))

        findViewById<CheckboxSettingsView>(R.id.voicemailPrivateCheckbox)
            .setOnClickListener(ActivityClickListener(this, 2))

        // Registered last, so every view above is configured before the first state update
        // arrives.
        viewModel.stateLiveData.observe(this, UiUpdateListener(this))
    }

    override fun onPhoneNumberSelected(normalizedNumber: String) {
        // The -1 and null are passed through as they stand.
        navigator.createContact(this, normalizedNumber, -1, null)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.voicemail_forward_menu, menu)
        // The item is found through the toolbar's menu rather than the menu parameter. Its enabled
        // state reflects uiState at the moment the menu is created.
        sendButton = findViewById<MaxToolbar>(R.id.forwardVoicemailToolbar).menu.findItem(R.id.forwardVoicemailSendButton)
        sendButton.setOnMenuItemClickListener(MenuSendClickListener(this))
        sendButton.setMenuItemState(uiState.sendEnabled, this)
        return true
    }

    /**
     * The view model's recording and playback are stopped before the native recorder and player
     * are released. The cover-note file is then deleted, so no recording outlives the screen.
     */
    override fun onDestroy() {
        viewModel.resetRecording()
        viewModel.stopPlayback()
        recorder?.release()
        recorder = null
        viewModel.repository.getCoverNoteStore().file.delete()
        mediaPlayer?.release()
        mediaPlayer = null
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Only this call lets PermissionRequester learn of a result. The request code and grant
        // arrays are not handed to it.
        this.permissions.onPermissionResult()
    }

    override fun onViewContactClicked(recipient: Recipient) {
        LOG.logUserAction("Clicked View Contact: $recipient")
        navigator.handleViewContactPressed(this, recipient.phoneNumber)
    }

    fun sendWhenOnline() {

        // Connectivity is checked once, at the moment of the send.
        if (get<NetworkStatus>().isConnected) {
            scope.launch { forwardVoicemail() }
        } else {
            // Device does not have a network connection. Ask the user if we should retry (most likely choice,
            // and the default), or just cancel
            LOG.info("No network connection so show the network error dialog")
            AlertDialog.Builder(this).apply {
                setTitle(R.string.forward_voicemail_no_network_dialog_title)
                setMessage(R.string.forward_voicemail_no_network_dialog_message)
                setPositiveButton(R.string.try_again_button, RetryDialogClickListener(this@ForwardVoicemailAsVoicemailActivity))
                setNegativeButton(R.string.global_Cancel, CancelDialogClickListener.INSTANCE)
            }.show()
        }
    }

    /**
     * Each read returns the view model's current state, with nothing cached here.
     */
    val uiState: ForwardVoicemailState get() = viewModel.state

    fun startRecording() {
        // API 31 and later use the context-taking constructor, and older releases use the
        // no-argument one.
        recorder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) MediaRecorder(this) else MediaRecorder()
        recorder!!.let {
            // Source, format, output file and encoder are set before prepare, which
            // MediaRecorder's state order requires. Each recording overwrites the same cover-note
            // file.
            it.setAudioSource(MediaRecorder.AudioSource.MIC)
            it.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP)
            it.setOutputFile(viewModel.repository.getCoverNoteStore().file.path)
            it.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB)
            try {
                it.prepare()
                it.start()

                // The view model is told only after start succeeds, so a failed prepare or start
                // leaves its state unchanged.
                viewModel.startRecording()
            } catch (ioException: IOException) {
                LOG.error("Failed to prepare voicemail recorder")
                it.release()
                recorder = null
            }
        }
    }

    /**
     * The view model is cancelled first, then the native recorder is stopped and released.
     */
    fun stopRecording() {
        viewModel.cancelRecording()

        recorder?.let {
            try {
                // stop can throw RuntimeException, for example when stopped almost at once with no
                // valid audio. That is logged, and release still runs.
                it.stop()
            } catch (e: RuntimeException) {
                LOG.error("Failed to stop voicemail recorder")
            }
            it.release()
        }
        recorder = null

        val newFile = viewModel.repository.getCoverNoteStore().file

        // The state is set synchronously so later reads of viewModel.state see the new file at
        // once. The same value is posted so LiveData observers redraw later.
        viewModel.state = viewModel.state.copy(
            coverNote = viewModel.state.coverNote.copy(
                file = newFile
            )
        ).also { viewModel.mutableState.post(it) }
    }

    /**
     * The player is paused rather than released, so it can resume, and the job driving playback
     * progress is cancelled.
     */
    fun stopPlayback() {
        viewModel.stopPlayback()
        mediaPlayer?.pause()
        playbackJob?.cancel()
    }
}
