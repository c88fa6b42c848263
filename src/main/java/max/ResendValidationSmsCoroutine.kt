package max

/**
 * Sends the validation SMS again to the number being validated.
 */
class ResendValidationSmsCoroutine(
    private val viewModelOwner: EnterValidationCodeActivity
) {

    /**
     * Requests the SMS again for the activity's e164Number, passing the activity itself.
     */
    suspend fun sendValidationSms() {
        viewModelOwner.messagingScopeLazy.value.request(
                viewModelOwner.e164Number,
                viewModelOwner
        )
    }
}
