package max

/** What the user chose on the forward voicemail screen: the message, who gets it and how. */
data class ForwardVoicemailRequest(
    val voicemailId: Long,
    val destinationNumbers: List<String>,
    val hasCoverNote: Boolean,
    val isUrgent: Boolean,
    val isPrivate: Boolean
)
