package max

import androidx.lifecycle.MutableLiveData
import com.cysadex.vm.cache.Voicemail
import java.io.File

/**
 * Everything the forward voicemail screen shows: the cover note recorder and player, the original
 * voicemail's player, the urgent and private flags, the speaker and whether the forward can be sent
 * (recipients chosen).
 */
data class ForwardVoicemailState(
    @JvmField val playback: PlaybackState,
    @JvmField val voicemail: VoicemailState,
    @JvmField val controls: ControlState,
    @JvmField val isSpeakerOn: Boolean,
    @JvmField val decisionsMade: Boolean
) {
    @JvmField val sendEnabled: Boolean = decisionsMade && !playback.recording

    val speakerOn: Boolean get() = isSpeakerOn

    /** The cover note is the recording that [playback] records and plays. */
    val coverNote: PlaybackState get() = playback

    fun copy(coverNote: PlaybackState): ForwardVoicemailState = copy(playback = coverNote)

    /**
     * The cover note: [recordingFile] once recorded, [duration] and [positionSeconds] in seconds,
     * [percent] of the allowed length recorded so far and [progress] (0..1) through playback.
     */
    data class PlaybackState(
        @JvmField val active: Boolean,
        @JvmField val playing: Boolean,
        @JvmField val recordingFile: File?,
        @JvmField val duration: Int,
        @JvmField val percent: Float,
        @JvmField val recording: Boolean,
        @JvmField val positionSeconds: Int,
        @JvmField val progress: Float,
        @JvmField val lengthExceeded: Boolean
    ) {
        @JvmField val hasRecording: Boolean = recordingFile != null
        @JvmField val hasSavedRecording: Boolean = recordingFile?.exists() == true
        @JvmField val recordingElapsed: Int = positionSeconds
        @JvmField val recordingProgress: Float = percent
        @JvmField val playbackProgress: Float = progress
        @JvmField val position: Int = (progress * duration).toInt()
        @JvmField val playbackFraction: Float? = if (hasRecording) progress else null

        fun copy(file: File?): PlaybackState = copy(recordingFile = file)
    }

    /** The voicemail being forwarded and how far through playing it the user is. */
    data class VoicemailState(
        @JvmField val loaded: Boolean,
        @JvmField val message: Voicemail,
        @JvmField val duration: Int,
        @JvmField val progress: Float,
        @JvmField val playing: Boolean
    ) {
        @JvmField val position: Int = (progress * duration).toInt()
        @JvmField val progressFraction: Float? = if (loaded) progress else null
    }

    data class ControlState(@JvmField val urgent: Boolean, @JvmField val privateFlag: Boolean)
}

/** Publishes [value] to the observers from any thread. */
fun <T> MutableLiveData<T>.post(value: T?) = postValue(value)
