/*
 * Keeps provisioning data in memory and in a private serialized file, and reads login and
 * registration values from its own preference store. The data is loaded from the file at
 * construction, and again on demand while it is still null. Loads, stores and clears of it all
 * hold the shared lock. Storing and clearing both reset the chat IM setting, and clearing also
 * wipes the preference store.
 */
package max

import io.reactivex.rxjava3.internal.util.BlockingHelper
import android.content.Context
import com.cysadex.pjsip.PPSData
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InvalidClassException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class PpsStore(private val context: Context) : KoinComponent {
    @JvmField var ppsData: PPSData? = null
    private val dependency: EncryptedPreferences by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    /**
     * Guards ppsData and its file. The cell VoIP getter calls getOrLoadPpsData while holding it,
     * which works because monitors are reentrant.
     */
    @JvmField val lock = Any()
    /**
     * Prefers the cp_username preference and falls back to the user dn one when that is absent.
     */
    val username: String?
        @JvmName("username")
        get() = PREFS.getStringOrNull(
            "cp_username", true)
            ?: PREFS.getStringOrNull("user dn", true)

    /** The same username, for the callers that ask for it as a getter. */
    fun getUsername(): String? = username
    /** The subscriber's own (business) number, which is the login username. */
    fun getBusinessNumber(): String? = username

    val isRegistered: Boolean
        get() {
            // Lets RxJava reject this read when it runs on a thread marked as non-blocking.
            BlockingHelper.verifyNonBlocking()
            return PREFS.getBoolean("register", false)
        }

    val isCellVoipAllowed: Boolean
        @Synchronized
        get() {
            synchronized(lock) {
                val localPpsData = ppsData
                // No data gives false. Data the user may not change gives its stored
                // allowCellVoip. Otherwise the user's preference decides, and it defaults to true.
                when {
                    localPpsData == null -> {
                        LOG.info("no pps data so don't allow cell voip")
                        return false
                    }
                    !localPpsData.userCanSetAllowCellVoip -> {
                        // Cannot be null here, because the lock is held and ppsData was just seen
                        // as non-null.
                        val ppsData = getOrLoadPpsData()!!
                        LOG.info("user can't set allow cell voip, stored value is " + ppsData.allowCellVoip)
                        return ppsData.allowCellVoip
                    }
                    else -> {
                        val allowCall = PreferenceStore2.getBoolean("com.cysadex.cp.New_Horizon_Communications_1216.UserStored3GCalls", true)
                        LOG.info("allow cell voip prefs value is $allowCall")
                        return allowCall
                    }
                }
            }
        }

    init {
        getOrLoadPpsData()
    }

    /**
     * Any failure leaves ppsData as it was, so a missing, outdated or unreadable file just means
     * no data.
     */
    fun loadPps() {
        try {
            context.openFileInput(SIP_STORE_PPS).use { fis ->
                ObjectInputStream(fis).use { ois -> ppsData = ois.readObject() as PPSData }
            }
        } catch (e: FileNotFoundException) {
            LOG.info("PPS data file does not exist yet")
        } catch (e: InvalidClassException) {
            LOG.info("Ignore old format PPS data")
        } catch (e: IOException) {
            LOG.errorWithThrowable("Failed to read PPS data", e)
        } catch (e: ClassNotFoundException) {
            LOG.errorWithThrowable("Failed to read PPS data", e)
        }
    }

    /**
     * While no data has loaded, every call tries the file again.
     */
    fun getOrLoadPpsData(): PPSData? {
        synchronized(lock) {
            if (ppsData == null) {
                loadPps()
            }
            return ppsData
        }
    }

    /** The stored SIP credentials, which come with the provisioning data; null when none is stored. */
    fun getCredentials(): PPSData? = getOrLoadPpsData()?.takeIf { it.isValid() }

    /**
     * The file and the field are cleared under the lock, and the preference removals follow
     * outside it.
     */
    fun clear() {
        synchronized(lock) {
            LOG.info("Clear PPS data")
            context.deleteFile(SIP_STORE_PPS)
            ppsData = null
        }
        get<ChatPreferences>().resetImEnabled()
        PREFS.clear()
        PREFS.remove("cp_username", true)
        PREFS.remove("cp_auth_username", true)
        PREFS.remove("user dn", true)
    }

    fun storePps(ppsData: PPSData?) {
        synchronized(lock) {
            LOG.info("Store PPSData " + (if (ppsData == null) "null" else "not null"))
            // Memory is updated before the write, so a failed write still leaves the new data in
            // use in memory.
            this.ppsData = ppsData
            try {
                context.openFileOutput(SIP_STORE_PPS, Context.MODE_PRIVATE)
                    .use { fos -> ObjectOutputStream(fos).use { oos -> oos.writeObject(ppsData) } }
            } catch (e: IOException) {
                LOG.errorWithThrowable("Failed to write PPS data", e)
            }
        }
        get<ChatPreferences>().resetImEnabled()
    }

    class SipStorePreferences : PreferenceStore() {
        override val preferenceName = "SipStore"
    }

    companion object {
        private val LOG = AppLog2(PpsStore::class.java)

        private const val SIP_STORE_PPS = "SipStorePPS"
        val PREFS = SipStorePreferences()
    }
}
