package max

/**
 * The rating settings: the usage events counted so far and the user's answers to the feedback
 * request (postponed, sent, no more requests).
 */
class KoinScope : PreferenceStore() {
    override val preferenceName = "RatingSettings"

    fun setBoolean(key: String, value: Boolean) = putBoolean(key, value)
}
