/*
 * Builds the info string that sends the client to a jump target, where Push puts a "!" before the
 * id and Pull adds nothing.
 */
package max

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Use this to create jump targets to send the client to with "jumpto"
 */
sealed class ClientJumpTarget(
	private val targetNumber: String?,
	private val targetCallId: String?
): KoinComponent {

	abstract val number: String?

	abstract val callId: String?

	abstract val prefix: String

	/**
	 * On mobile the id is "mobility_" plus the stored mobile number, otherwise the Android ID from
	 * the Koin-resolved UserAgentProvider; for example, Push off mobile with ID abc gives
	 * info=X-MSW-client-jumpto;id=!abc.
	 */
	fun buildJumpTo(isMobile: Boolean): String {
		val id = if (isMobile) {
			val mobileNumber = "mobility_" + PreferenceStore2.getString("mobilenumber", "", true)
			mobileNumber
		} else {
			get<UserAgentProvider>().androidId
		}

		return "info=X-MSW-client-jumpto;id=$prefix$id"
	}

	data class Pull(override val number: String?, override val callId: String?) :
		ClientJumpTarget(number, callId) {
		override val prefix: String
			get() = ""
	}

	data class Push(override val number: String?, override val callId: String?) :
		ClientJumpTarget(number, callId) {
		override val prefix: String
			get() = "!"
	}

}
