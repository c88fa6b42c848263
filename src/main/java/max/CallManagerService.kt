package max

/**
 * The call manager settings (forwarding, do not disturb) of the logged-in mailbox as the bound
 * service hands them to the call manager screens: [refresh] downloads them again, [sendToServer]
 * sends the changes made on this client (CallSettingsManager's client-change flag).
 */
interface CallManagerService {
    fun refresh()

    fun sendToServer()
}
