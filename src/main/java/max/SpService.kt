/*
 * Both fetches run a GET request through preferences on the IO dispatcher, map the outcome to a
 * CdapResult, log it and broadcast it through brandingStore. fetchServiceProviders collects the
 * providers into a local map. fetchProviderDetails writes every branding setting into the shared
 * preferences of settings. Receivers get only the result's ordinal, so reordering CdapResult
 * changes what they read.
 */
package max

import android.content.Context
import android.content.Intent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.net.UnknownHostException

/**
 * Requests to the CDAP server, each ending in the CdapRequestComplete broadcast that tells the
 * screens how it went: the directory of service providers ("serviceproviders"; LIST_RETRIEVED with
 * the providers keyed by name in "CdapList"), and the chosen provider's branding ("branding";
 * DETAILS_RETRIEVED once its settings are stored), or the failure.
 */
class SpService(context: Context, client: HttpClient, broadcaster: Broadcaster, cdapRepository: CdapRepository) :
    CdapUrlBuilder(context, client, broadcaster, cdapRepository) {

    override fun getCdapPath(): String = "serviceproviders"

    suspend fun fetchServiceProviders() {
        // withContext returns only after the IO block ends, so the map is complete when read
        // below. Two entries with the same name keep only the later one.
        val providers = HashMap<String, ServiceProviderDetails>()
        val result = withContext(Dispatchers.IO) {
            try {
                // use closes the response on every path, including the early SERVER_ERROR return.
                preferences.execute(Request.Builder().url(buildUrl()).build()).use { response ->
                    if (!response.isSuccessful) {
                        log.warn("CDAP server answered ${response.code}")
                        return@withContext CdapResult.SERVER_ERROR
                    }
                    // A missing "serviceProviders" array throws JSONException and gives
                    // JSON_ERROR; an empty array gives LIST_RETRIEVED with no providers.
                    val list = JSONObject(response.body!!.string()).getJSONArray("serviceProviders")
                    for (i in 0 until list.length()) {
                        val entry = list.getJSONObject(i)
                        // id and name are required, and one entry without them fails the whole
                        // list; region defaults to an empty string and hidden to false.
                        val details = ServiceProviderDetails(entry.getString("id"), entry.getString("name"),
                            entry.optString("region"), entry.optBoolean("hidden"))
                        providers[details.name] = details
                    }
                    CdapResult.LIST_RETRIEVED
                }
            } catch (e: UnknownHostException) {
                // UnknownHostException is an IOException, so this clause must come first or it
                // would be reported as CONNECTION_FAILED.
                CdapResult.UNKNOWN_HOST
            } catch (e: IOException) {
                log.warn("CDAP request failed: $e")
                CdapResult.CONNECTION_FAILED
            } catch (e: JSONException) {
                log.warn("CDAP list unreadable: $e")
                CdapResult.JSON_ERROR
            }
        }
        log.info("Service provider list request: $result, ${providers.size} providers")
        val intent = Intent(ACTION).putExtra("CdapResult", result.ordinal)
        if (result == CdapResult.LIST_RETRIEVED) {
            // The list is attached only on success, so a failure broadcast carries no CdapList.
            intent.putExtra("CdapList", providers)
        }
        brandingStore.send(intent)
    }

    /**
     * Fetches the branding of the provider whose id is stored and keeps each of its settings in
     * the CDAP repository, where BrandingUtils reads them (flags as booleans, the rest as text).
     */
    suspend fun fetchProviderDetails() {
        // Same dependencies as this service; only the path differs.
        val request = object : CdapUrlBuilder(context, preferences, brandingStore, settings) {
            override fun getCdapPath(): String = "branding"
        }
        val result = withContext(Dispatchers.IO) {
            try {
                preferences.execute(Request.Builder().url(request.buildUrl()).build()).use { response ->
                    if (!response.isSuccessful) {
                        log.warn("CDAP server answered ${response.code}")
                        return@withContext CdapResult.SERVER_ERROR
                    }
                    val branding = JSONObject(response.body!!.string()).getJSONObject("settings")
                    val editor = settings.sharedPreferences().edit()
                    for (key in branding.keys()) {
                        // Booleans stay booleans; anything else, numbers and nested objects
                        // included, is stored as its text, e.g. 3 becomes "3".
                        when (val value = branding.get(key)) {
                            is Boolean -> editor.putBoolean(key, value)
                            else -> editor.putString(key, value.toString())
                        }
                    }
                    // commit writes synchronously and returns false on failure. Keys missing from
                    // the response keep their old stored values, since nothing is cleared.
                    if (editor.commit()) CdapResult.DETAILS_RETRIEVED else CdapResult.DISK_WRITE_FAILED
                }
            } catch (e: UnknownHostException) {
                CdapResult.UNKNOWN_HOST
            } catch (e: IOException) {
                log.warn("CDAP request failed: $e")
                CdapResult.CONNECTION_FAILED
            } catch (e: JSONException) {
                log.warn("CDAP branding unreadable: $e")
                CdapResult.JSON_ERROR
            }
        }
        log.info("Service provider branding request: $result")
        brandingStore.send(Intent(ACTION).putExtra("CdapResult", result.ordinal))
    }

    companion object {
        private const val ACTION = "com.cysadex.cp.New_Horizon_Communications_1216.CdapRequestComplete"
    }
}
