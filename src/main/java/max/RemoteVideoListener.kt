package max

/** Told when the remote party starts or stops sending video. */
interface RemoteVideoListener {
    fun onRemoteVideoChanged(videoIsEnabled: Boolean)
}
