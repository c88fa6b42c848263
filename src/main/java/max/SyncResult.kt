package max

/**
 * Outcome of storing a batch of raw contacts: the contacts passed in ([inserted]), those whose
 * stored rows were rewritten ([updated]), and whether any of them was new ([hasChanges]).
 */
data class SyncResult(
    val inserted: List<RawContact>,
    val updated: List<RawContact>,
    val hasChanges: Boolean
)
