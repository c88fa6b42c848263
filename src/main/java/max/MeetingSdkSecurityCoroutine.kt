/*
 * Suspending wrapper that asks the SSL pinning checker, imported here under connector aliases,
 * whether the connection is secure, and passes it the pinning callback.
 */
package max

import max.MeetingInterfaceSslPinningChecker as MeetingSdkConnector
import max.MeetingInterfaceSslPinningChecker.PinningCallback as ConnectionOptions

class MeetingSdkSecurityCoroutine(
  private val sdk: MeetingSdkConnector,
  private val options: ConnectionOptions,
) {
  internal suspend fun invoke() {
    sdk.checkIfConnectionSecure(options)
  }
}
