/*
 * Fetches two business-group contact lists at the same time: the on-switch children list and the
 * off-switch named short codes, both sent as SSI requests through the repository's CommPortal
 * service. Each outcome becomes a contact list, marks a fetch on the repository, is logged, and is
 * reported with its success flag and size. The two lists are joined with the on-switch contacts
 * first. They are returned with a flag that is true when both requests succeeded, and otherwise
 * true only when some contact was still gathered.
 */
package max

import com.cysadex.network.si.responses.SIResponseCPContacts
import com.cysadex.network.si.responses.SIResponseOffSwitchBGContacts
import com.cysadex.network.si.responses.SIResponseOnSwitchBGContacts
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

class BusinessGroupContactsFetch(
	private val repository: BoxRepository,
	private val resIdPair: SessionParser
) {
	/**
	 * The given scope owns both async requests, so cancelling it cancels them. For example, if
	 * on-switch succeeds with 3 contacts and off-switch fails, the result is (true, those 3); if
	 * both fail, it is (false, empty list).
	 */
	suspend operator fun invoke(coroutineScope: CoroutineScope): Pair<Boolean, List<Contact>> {
		with(coroutineScope) {
			val onSwtchBGDeferred = async {
				repository.commPortalService.execute(
					ServiceRequest.BgChildrenListRequest(resIdPair), isSSIRequest = true
				)
			}
			val offSwtchBGDeferred = async {
				repository.commPortalService.execute(
					ServiceRequest.BgNamedShortCodesRequest(resIdPair),
					isSSIRequest = true
				)
			}

			// Both requests start before either is awaited, so they run in parallel; awaiting
			// on-switch first only sets the order of handling and of the joined list.
			val onSwitchBGOutcome = onSwtchBGDeferred.await()
			val offSwitchBGOutcome = offSwtchBGDeferred.await()
			val onSwtchContacts = arrayListOf<Contact>()
			val onSwtchBgSuccess = onSwitchBGOutcome is Outcome.Success
			when (onSwitchBGOutcome) {
				is Outcome.Success -> {
					// The subject here is a fixed class literal, so the branch taken is the one
					// for that same class, which casts the response data to it; source and
					// contacts are null only in the else branch, and orEmpty below then adds
					// nothing.
					val (source, contacts) = when (SIResponseOnSwitchBGContacts::class) {
						SIResponseOnSwitchBGContacts::class -> {
							repository.markBusinessGroupFetch()
							"OnSwitchBG" to
								(onSwitchBGOutcome.getResponseData() as SIResponseOnSwitchBGContacts)
									.contacts
						}
						SIResponseOffSwitchBGContacts::class -> {
							repository.markBusinessGroupFetch()
							"OffSwitchBG" to
								(onSwitchBGOutcome.getResponseData() as SIResponseOffSwitchBGContacts)
									.contacts
						}
						SIResponseCPContacts::class -> {
							repository.markCommPortalFetch()
							"CommPortal" to
								(onSwitchBGOutcome.getResponseData() as SIResponseCPContacts)
									.contacts
						}
						else -> null to null
					}
					BoxRepository.log.debug("Successfully retrieved $source contacts")
					onSwtchContacts.addAll(contacts.orEmpty())
				}

				is Outcome.Failure -> {
					// A failure still marks the fetch on the repository, picked by the same fixed
					// class literal, before the error is logged.
					when (SIResponseOnSwitchBGContacts::class) {
						SIResponseOnSwitchBGContacts::class, SIResponseOffSwitchBGContacts::class ->
							repository.markBusinessGroupFetch()
						SIResponseCPContacts::class -> repository.markCommPortalFetch()
					}
					BoxRepository.log.warn("Failed to get ${SIResponseOnSwitchBGContacts::class.simpleName} contacts, with error ${onSwitchBGOutcome.error}")
				}
			}

			val offSwtchContacts = arrayListOf<Contact>()
			val offSwtchBGSuccess = offSwitchBGOutcome is Outcome.Success
			when (offSwitchBGOutcome) {
				is Outcome.Success -> {
					// Same handling as the on-switch result, keyed on the off-switch response
					// class.
					val (source, contacts) = when (SIResponseOffSwitchBGContacts::class) {
						SIResponseOnSwitchBGContacts::class -> {
							repository.markBusinessGroupFetch()
							"OnSwitchBG" to
								(offSwitchBGOutcome.getResponseData() as SIResponseOnSwitchBGContacts)
									.contacts
						}

						SIResponseOffSwitchBGContacts::class -> {
							repository.markBusinessGroupFetch()
							"OffSwitchBG" to
								(offSwitchBGOutcome.getResponseData() as SIResponseOffSwitchBGContacts)
									.contacts
						}

						SIResponseCPContacts::class -> {
							repository.markCommPortalFetch()
							"CommPortal" to
								(offSwitchBGOutcome.getResponseData() as SIResponseCPContacts)
									.contacts
						}
						else -> null to null
					}
					BoxRepository.log.debug("Successfully retrieved $source contacts")
					offSwtchContacts.addAll(contacts.orEmpty())
				}

				is Outcome.Failure -> {
					when (SIResponseOffSwitchBGContacts::class) {
						SIResponseOnSwitchBGContacts::class, SIResponseOffSwitchBGContacts::class ->
							repository.markBusinessGroupFetch()
						SIResponseCPContacts::class -> repository.markCommPortalFetch()
					}
					BoxRepository.log.warn("Failed to get ${SIResponseOffSwitchBGContacts::class.simpleName} contacts, with error ${offSwitchBGOutcome.error}")
				}
			}

			// Each report carries the count of its own list only, so a failed request reports
			// zero.
			repository.reportContactsFetch(onSwtchBgSuccess, onSwtchContacts.size, "BG_ON_SWITCH")
			repository.reportContactsFetch(offSwtchBGSuccess, offSwtchContacts.size, "BG_OFF_SWITCH")

			val success = onSwtchBgSuccess && offSwtchBGSuccess
			val bgContacts = onSwtchContacts + offSwtchContacts

			// If both succeeded, the flag is true even when both lists are empty; otherwise a
			// partial result counts as usable only when it is non-empty.
			return Pair(if (success) success else bgContacts.isNotEmpty(), bgContacts)
		}
	}

}
