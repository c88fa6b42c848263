/*
 * Suspends while the repository turns a diverted caller into an incoming call.
 */
package max

import com.cysadex.call.IncomingCallRepository

suspend fun DiversionUpdateCoroutine(incomingCallRepository: IncomingCallRepository, callerInfo: ContactIdentifier) =
    incomingCallRepository.transformDiversionToIncomingCall(callerInfo)
