/*
 * Keeps one immutable ForwardVoicemailState for the forward-voicemail screen. Every mutator
 * replaces that state with a copy and then writes it to mutableState, so observers of
 * stateLiveData see each change in order. The state tracks two audio parts. The original voicemail
 * is played, paused and sought through a VoicemailPlayer. The cover note's progress is simulated
 * by a coroutine that ticks once per second up to the maximum message length. Speakerphone routing
 * follows a persisted user preference, and choosing recipients sets decisionsMade.
 */
package max

import android.content.Context
import android.media.AudioManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.cysadex.vm.cache.Voicemail
import max.ForwardVoicemailState as State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.component.get
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

/**
 * ViewModel for forwarding a voicemail: recording progress and speakerphone state.
 */
class ForwardVoicemailViewModel(
    private val appContext: Context,
    @JvmField val voicemailId: Long,
    @JvmField val repository: ForwardVoicemailRepository,
    @JvmField val settingsRepository: DownloadManager?,
    val analyticsAgent: AnalyticsTracker,
    coroutineScope: CoroutineScope? = null
) : BaseViewModel()
{

    companion object
    {
        private val LOG = AppLog2(ForwardVoicemailViewModel::class.java)
    }

    private val speakerRouter = ActionDispatcher(appContext)

    private val scope = viewModelScope

    /**
     * The voicemailId must be present in voicemailStore, or the cast throws while the model is
     * being constructed. The initial speaker flag comes from the stored preference.
     */
    var state = (repository.voicemailStore[voicemailId] as Voicemail).let { voicemail ->
        State(
            State.PlaybackState(false, false, null, 0, 0f, false, 0, 0f, false),
            State.VoicemailState(false, voicemail, voicemail.length, 0f, false),
            State.ControlState(false, false), isSpeakerOn = isSpeakerPreferenceOn(), decisionsMade = false
        )
    }

    /**
     * This property must stay below state, because property initializers run in declaration order.
     */
    val mutableState = MutableLiveData(state)

    val stateLiveData: LiveData<State> = mutableState

    var forwardTargets = listOf<String>()
    /**
     * The player gets the voicemail, the message store, this model's listener and a main-thread
     * handler (HandlerInitializer).
     */
    private var player = get<VoicemailPlayer> { HandlerInitializer(this).invoke() as ParametersHolder }
    private var recordingJob: Job? = null

    /**
     * This is read once at construction, so a later settings change does not affect a timer that
     * is already built.
     */
    val durationSeconds = repository.cosInterface.cosSettingsState.cos.maxVoicemailLengthSeconds

    private suspend fun runProgressTimer()
    {
        // Increment to 'simulate' progress through the voicemail
        var seconds = 0f
        // Example with durationSeconds = 3: the loop reports 0 and 1 with a one-second delay after
        // each, then exits with seconds = 2. The final call reports position 2 and percent 2/3,
        // and then playback.recording is set to true. Cancelling the job interrupts delay, so
        // those final two steps are skipped.
        while (seconds < durationSeconds - 1)
        {
            updatePosition(seconds)
            seconds += 1
            delay(1000)
        }

        updatePosition(seconds)

        setPlaying(true)
    }


    private fun getAudioManager(): AudioManager
    {
        return ContextCompat.getSystemService(appContext, AudioManager::class.java)!!
    }


    private fun isSpeakerPreferenceOn(): Boolean
    {
        // toggleSpeaker writes the same key, so this always returns the most recently saved
        // choice, defaulting to false.
        return UserSettings.instance.getBoolean("use speaker for messages", false)
    }

    private fun updatePosition(pos: Float)
    {
        // The position is truncated to whole seconds. The percent is a fraction, for example 15 of
        // 60 gives 0.25.
        state =
            state.copy(
                playback = state.playback.copy(
                    positionSeconds = pos.toInt(),
                    percent = ((pos).toFloat() / durationSeconds.toFloat())
                )
            )

        mutableState.value = state
    }

    fun updateProgress(pos: Float)
    {
        state = state.copy(playback = state.playback.copy(progress = pos))

        mutableState.value = state
    }

    private fun setPlaying(playing: Boolean)
    {
        state = state.copy(playback = state.playback.copy(recording = playing))

        mutableState.value = state
    }

    fun startRecording()
    {
        // The original voicemail is stopped first so it does not play under the cover note. Then
        // active is cleared before the timer starts.
        stopPlayback()
        resetRecording()

        recordingJob = scope.launch {
            runProgressTimer()
        }

        // playing becomes true now, while recording stays false until runProgressTimer reaches its
        // end.
        state = state.copy(playback = state.playback.copy(playing = true, recording = false))

        mutableState.value = state
    }

    fun stopPlayback()
    {
        getAudioManager().isSpeakerphoneOn = false

        player.pause()

        // Marking the voicemail as not loaded means the next toggleVoicemailPlayback call starts
        // it again.
        state = state.copy(voicemail = state.voicemail.copy(loaded = false, playing = false))

        mutableState.value = state
    }

    fun cancelRecording()
    {
        // Only the playing flag is cleared; the last reported position and percent stay in state.
        recordingJob?.cancel()
        state = state.copy(playback = state.playback.copy(playing = false))
        mutableState.value = state
    }


    fun resetRecording()
    {
        getAudioManager().isSpeakerphoneOn = false
        state = state.copy(playback = state.playback.copy(active = false))
        mutableState.value = state
    }

    fun toggleSpeaker()
    {
        // The new value comes from the stored preference, not from state.isSpeakerOn.
        val newSpeakerState = !isSpeakerPreferenceOn()
        UserSettings.instance.putBoolean("use speaker for messages", newSpeakerState)


        val playing = player.mediaPlayer?.isPlaying ?: false

        // When nothing is playing, the audio route is left alone, and the new preference is
        // applied at the next voicemail play in toggleVoicemailPlayback.
        if (playing || state.playback.active)
        {
            LOG.info("Playback in progress, update speakerphone state now. New state - $newSpeakerState.")
            getAudioManager().isSpeakerphoneOn = newSpeakerState
        }

        analyticsAgent.trackEventWithData(
            "VM toggle speaker", "SpeakerStatus",
            if (newSpeakerState)
                "On" else "Off"
        )

        state = state.copy(isSpeakerOn = newSpeakerState)

        mutableState.value = state
    }

    /** The recipients chosen so far; the forward can be sent once there is at least one. */
    fun updateRecipients(recipients: List<Recipient>)
    {
        forwardTargets = recipients.map { it.number }
        // An empty list sets decisionsMade back to false.
        state = state.copy(decisionsMade = forwardTargets.isNotEmpty())
        mutableState.value = state
    }

    fun toggleUrgent()
    {
        state = state.copy(controls = state.controls.copy(urgent = !state.controls.urgent))
        mutableState.value = state
    }

    fun togglePrivate()
    {
        state = state.copy(controls = state.controls.copy(privateFlag = !state.controls.privateFlag))
        mutableState.value = state
    }

    /** Plays the original voicemail, or pauses it when it is playing. */
    fun toggleVoicemailPlayback()
    {
        // The decision is based on the flag in state, not on what the player reports.
        val playing = !state.voicemail.playing
        if (playing) {
            getAudioManager().isSpeakerphoneOn = isSpeakerPreferenceOn()
            player.play()
        } else {
            player.pause()
        }
        state = state.copy(voicemail = state.voicemail.copy(loaded = true, playing = playing))
        mutableState.value = state
    }

    /** Moves the original voicemail to [fraction] (0..1) of its length. */
    fun seekVoicemail(fraction: Float)
    {
        player.seekToPercent(fraction)
        state = state.copy(voicemail = state.voicemail.copy(progress = fraction))
        mutableState.value = state
    }

    /** Moves the cover note's playback to [fraction] (0..1) of its length. */
    fun seekCoverNote(fraction: Float)
    {
        // Only the progress value in state changes; this class sends no seek to any player for the
        // cover note.
        updateProgress(fraction)
    }

    fun onPlaybackStateChanged(playing: Boolean)
    {
        // This is public so playback reports can update the cover note's playing flag. It leaves
        // the voicemail's own playing flag unchanged.
        state = state.copy(playback = state.playback.copy(playing = playing))
        mutableState.value = state
    }
}
