package max

/** The forward screen's listener of the original voicemail's player: its end stops the playback the screen shows. */
class ForwardVoicemailHelper(private val owner: ForwardVoicemailViewModel) : PlaybackSource {
    override fun onCompleted() = stop()

    override fun onReleased() = stop()

    override fun onProgress() {}

    override fun onSeekRequired() {}

    private fun stop() {
        if (owner.state.voicemail.playing) owner.toggleVoicemailPlayback()
    }
}
