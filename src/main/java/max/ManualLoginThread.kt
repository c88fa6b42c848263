package max

import android.content.ContentValues
import android.widget.Toast
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.global.App
import java.io.IOException
import kotlinx.coroutines.runBlocking
import org.json.JSONException
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

/**
 * Runs one manual login against host: fetches the configuration indications, stores the
 * subscriber, line, group and optional values plus the host, then reports success or an error to
 * mCallback.
 */
class ManualLoginThread(
    context: AppContextWrapper,
    mailbox: Mailbox,
    private val password: String,
    private val mCallback: LoginListener
) : ThreadBase(context, mailbox, "LoginThread", true), KoinComponent {

    private val engine: BrandingUtils by inject()
    /**
     * Set only by handleIndicationError, for a missing global configuration, and cleared at the
     * start of each run.
     */
    private var mConfigMissing: Boolean = false

    private val mlhgFetcher: MlhgRepository by inject()
    private val store: CustomizationStore by inject()

    /**
     * Returns true to swallow an error: unknownDataType on the global configuration, or
     * noSuchObject on SubscriberBCM or Meta_BusinessGroup_DialingPlan. Any other error returns
     * false, and so does error JSON that is missing or malformed.
     */
    override fun handleIndicationError(data: JSONObject, indName: String): Boolean {
        LOG.debug("Callback data for indication $indName")
        if (CONFIG_INDICATIONS.contains(indName)) {
            try {
                // Only the first entry of "errors" is checked; an empty array throws JSONException
                // and ends in false.
                val error = data.getJSONArray("errors").getJSONObject(0)
                val errType = error.getString("type")

                if (errType == "unknownDataType") {
                    LOG.info("Found unknownDataType")

                    // Only a missing global configuration is remembered, so that the
                    // personal configuration is fetched from the old place instead.
                    if (indName == "Msph_Public_Global_Configuration") {
                        mConfigMissing = true
                        return true
                    }
                } else if (errType == "noSuchObject" && (MISSING_OK_INDICATIONS.contains(indName))) {
                    LOG.info("Ignore missing $indName, assume non-CFS line or no BG")
                    return true
                }
            } catch (ex: JSONException) {
                // Ignore
            }

        }
        return false
    }

    override fun run() {
        LOG.info("Login thread running")
        try {
            try {
                App.updateState()
                get<AnalyticsTracker>().trackEventWithData("SYS login", "Type", "Manual")

                connection().setPassword(password)
                // Cleared before the global fetch, so an earlier run cannot trigger the personal
                // configuration fetch.
                mConfigMissing = false

                // Global config goes first: if it is missing, handleIndicationError
                // sets mConfigMissing.
                connection().fetch(globalConfigIndication())

                // If global config errored, fetch personal config from the old place
                if (mConfigMissing) {
                    connection().fetch(personalConfigIndication())
                }

                connection().fetch(mailbox().indications().configIndication())
                connection().fetch(mailbox().indications().subscriberIndication())
                // The session's user type marks a business-group line (SessionParser stores it for emergency calling)
                connection().fetch(mailbox().indications().session)

                if (mailbox().indications().subscriberIndication().isSupported()) {
                    connection().fetchInOrder(listOf(mailbox().indications().lineIndication(), mailbox().indications().groupIndication()))

                    if (engine.isOptionalIndicationEnabled() && mailbox().indications().subscriberIndication().allowsOptionalIndication()) {
                        try {
                            connection().fetch(mailbox().indications().optionalIndication())
                        } catch (ex: ConfigurationException) {
                            // Failing to fetch this indication is tolerated
                        } catch (ex: VVMException) {
                            LOG.warn("Failed to get ${mailbox().indications().optionalIndication().name()}, possibly due to bad server/subscriber configuration")
                        }
                    }

                    // All indications write into one ContentValues, saved by a single updateValues
                    // call. The optional values are copied even when that fetch was skipped or
                    // failed.
                    val values = ContentValues()
                    mailbox().indications().subscriberIndication().putValues(values)
                    mailbox().indications().lineIndication().writeValues(values)
                    mailbox().indications().groupIndication().writeValues(values)
                    mailbox().indications().optionalIndication().copyValues(values)
                    // The subscriber's name from the base information (meeting sign-up and topics use it)
                    values.put("display_name", mailbox().indications().msphSubscriberBaseInformation.displayName)

                    values.put("curr_host", connection().host())

                    mailbox().updateValues(values)
                    store.saveHost(connection().host())
                    connection().loginFlag()
                        ?.let { x -> store.saveLoginFlag(x) }

                    // Blocks this login thread until the MLHG refresh ends. A failed refresh is
                    // only logged, and login still succeeds.
                    runBlocking {
                        if (!mlhgFetcher.refreshAllMlhgData()) {
                            LOG.warn("Couldn't fetch all MLHG data. Continue login")
                        }
                    }

                    updateLoginStatus(connection().loginStatus())

                    LOG.info("Call onLoginSuccess")
                    mCallback.onLoginSuccess(mailbox(), loginDetails())
                } else {
                    // Unsupported subscriber: nothing is stored and onLoginSuccess is never
                    // called; the user only gets the message.
                    val notifyString = context.getString(
                            R.string.unsupported_sim_notify_body,
                            engine.providerName()
                    )
                    mCallback.onError(notifyString, Toast.LENGTH_LONG)
                }
            } catch (ex1: IOException) {
                LOG.errorWithThrowable("IOException", ex1)
                // The same IOException is shown as server unavailable or as a network error,
                // depending on the flag.
                if (get<ConnectivityChecker>().isServerUnavailable()) {
                    mCallback.onErrorCode(R.string.ERROR_SERVER_UNAVAILABLE_ERROR)
                } else {
                    mCallback.onErrorCode(R.string.ERROR_NETWORK_ERROR)
                }
            } catch (ex2: VVMException) {
                LOG.errorWithThrowable("VVMException", ex2)
                mCallback.onErrorCode(ex2.messageId())
            } catch (ex3: JSONException) {
                LOG.errorWithThrowable("JSONException", ex3)
                mCallback.onErrorCode(R.string.ERROR_SERVER_ERROR)
            } catch (ex4: Exception) {
                LOG.errorWithThrowable("Unexpected exception", ex4)
                mCallback.onErrorCode(0)
            }
        } finally {
            // Runs on success and on every error, so this thread is always removed from the
            // connection and the app state is refreshed again.
            LOG.info("Thread exiting")
            connection().removeThread(this)
            App.updateState()
        }
    }

    /**
     * The subscriber's own configuration, read when the server has no public global one (older
     * servers keep SyncPINAndPassword there).
     */
    private fun personalConfigIndication(): SyncPinSetting =
        object : SyncPinSetting("Msph_Subscriber_Configuration", SiParameters(context, mailbox().number)) {}

    /** An IOException while the network is up means the server could not be reached. */
    private fun ConnectivityChecker.isServerUnavailable(): Boolean = isConnected()

    companion object {

        private val LOG = AppLog2(ManualLoginThread::class.java)

        private val CONFIG_INDICATIONS = listOf("Msph_Public_Global_Configuration", "SubscriberBCM", "Meta_BusinessGroup_DialingPlan")

        private val MISSING_OK_INDICATIONS = listOf("SubscriberBCM", "Meta_BusinessGroup_DialingPlan")
    }
}

/** The indications that a login reads for the mailbox, from its subscriber information. */
fun Mailbox.indications(): Mailbox.SubscriberInfo = subscriberInfo

/** The subscriber's base information (name, password aged). */
fun Mailbox.SubscriberInfo.configIndication(): ProfileLoaderBase = msphSubscriberBaseInformation

/** The class of service, which says whether the subscriber can use the app. */
fun Mailbox.SubscriberInfo.subscriberIndication(): ClassOfService = cos

/** The line's SubscriberBCM object; missing for a non-CFS line. */
fun Mailbox.SubscriberInfo.lineIndication(): BcmSubscriber = subscriberBcm

/** The business group's dialing plan; missing when the line is in no business group. */
fun Mailbox.SubscriberInfo.groupIndication(): DialingPlan = bgDialingPlan

/** The subscriber's business group settings, read only where the branding and CoS allow. */
fun Mailbox.SubscriberInfo.optionalIndication(): SubscriberBusinessGroup = subscriberBusinessGroup

/** A subscriber is supported when its SIM check (if any) passed. */
fun ClassOfService.isSupported(): Boolean = isNetworkAllowed()

/** The optional business group object is of no use to a line without phone service. */
fun ClassOfService.allowsOptionalIndication(): Boolean = !noPhoneService

fun ClassOfService.putValues(values: ContentValues) = saveRawCos(values)

/** The SubscriberBCM flag is kept in the object for the class of service; no mailbox value. */
fun BcmSubscriber.writeValues(values: ContentValues) {
    BcmSubscriber.log.info("SubscriberBCM subscribed: $subscribed")
}

fun DialingPlan.writeValues(values: ContentValues) = writeToDatabase(values)

fun SubscriberBusinessGroup.copyValues(values: ContentValues) = writeRawCos(values)

fun ProfileLoaderBase.name(): String = name
