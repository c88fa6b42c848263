/*
 * Turns a fixed set of named analytics events into JSON payloads and uploads them in batches
 * through the uploader base class. logEvent drops any event name that is not in eventsByName.
 * buildEventJson builds each stored entry, and getExtraParams serializes the first bucket into a
 * "trails" body along with a matching list of AnalyticsTrail references. onUploadSuccess writes
 * the server's trail IDs back onto those references by position. refreshEnabled reads PpsStore to
 * enable or clear the store, and the bound AppService supplies the upload URL and the background
 * state.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)
package max

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.IBinder
import com.cysadex.analytics.Analytics
import com.cysadex.analytics.AnalyticsEnvironment
import com.cysadex.engine.AppService
import java.io.File
import java.io.IOException
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import okhttp3.Response
import org.koin.core.component.KoinScopeComponent
import org.koin.core.scope.Scope

/**
 * Used to post analytics events directly to the SAS analytics server.
 */
class SasAnalytics(analyticSender: ServiceClient) : AnalyticsUploader(analyticSender) {
    companion object {
        private val LOG = AppLog2(SasAnalytics::class.java)

        // Marker IDs attached to the events sent to the server.
        private const val MARKER_CORRELATION_ID = 17563649
        private const val MARKER_SRC_CLIENT_ID = 16777222
        private const val MARKER_DST_CLIENT_ID = 16777223
        private const val MARKER_USERNAME = 16777224

        /**
         * Only these keys pass logEvent. The four-argument entries carry event data. "Call
         * connected" uses the label-only constructor, so it has id 0 and no events array, and as a
         * non-trail event it gets at most a username marker.
         */
        private val eventsByName : HashMap<String, SasEvent> = hashMapOf(
                Pair("Call ended",              SasEvent(1, "Call ended", true, false)),
                Pair("SYS Network changed",     SasEvent(2, "NW Change",  false, true)),
                Pair("SYS Running",             SasEvent(3, "Running",    false, true)),
                Pair("Call failed",             SasEvent(4, "Call failed", true, true)),
                Pair("Msg failed",              SasEvent(5, "Msg failed", false, true)),
                Pair("Call connected",          SasEvent("Call connected"))
        )

        /**
         * For example, buildMarker(id, "abc", true, null) gives
         * {"ID":id,"varData":["abc"],"correlate":"TRACE"}, and staticData is added only when it is
         * non-null.
         */
        private fun buildMarker(id : Int, value : String, keepTrail: Boolean, staticData: JSONArray?) : JSONObject {
            val marker = JSONObject()
            marker.put("ID", id)
            val varDataMarker = JSONArray()
            varDataMarker.put(value)
            marker.put("varData", varDataMarker)
            if(null != staticData) {
                marker.put("staticData", staticData)
            }
            if (keepTrail) {
                marker.put("correlate", "TRACE")
            }

            return marker
        }
    }

    /**
     * Describes how buildEventJson shapes one event: hasEventData adds an "events" array, isTrail
     * picks call markers over the username marker, and keepsTrail adds "keepTrail" for trail
     * events.
     */
    class SasEvent {
        var id : Int
        val label: String
        var isTrail : Boolean
        val hasEventData: Boolean
        val keepsTrail: Boolean

        constructor(id : Int, label: String, isTrail : Boolean, keepsTrail : Boolean) {
            this.id = id
            this.label = label
            this.isTrail = isTrail
            this.hasEventData = true
            this.keepsTrail = keepsTrail
        }

        /**
         * For names with no event data: id 0, and no flag is set.
         */
        constructor(label: String) {
            this.id = 0
            this.label = label
            this.isTrail = false
            this.hasEventData = false
            this.keepsTrail = false
        }
    }

    /**
     * Reloaded from PpsStore on every refreshEnabled call. It fills varData index 1 and the value
     * of the username marker.
     */
    private var sessionKey : String? = null
    private var service : ServiceInfo? = null

    private var persistent = true
    override val enabledByDefault: Boolean = true

    /**
     * initialized guards loadStore so it runs once per enabled period, and disabledLogged makes
     * the disabling branch run once until the feature is enabled again.
     */
    private var initialized = false
    private var disabledLogged = false

    /**
     * Returns true only when PpsStore data exists with sasAnalytics set. When the data is null, no
     * state changes and the result is false.
     */
    override fun refreshEnabled() : Boolean {
        val localScope : Scope = when (this) {
            is KoinScopeComponent -> this.scope
            else -> getKoin().scopeRegistry.rootScope
        }
        val ppsStore = localScope.get<PpsStore>()
        val data = ppsStore.ppsData
        sessionKey = ppsStore.username
        when {
            data != null && data.sasAnalytics -> {
                this.disabledLogged = false
                if (!this.initialized) {
                    this.loadStore()
                    this.initialized = true
                }
                return this.initialized
            }
            data != null && !this.disabledLogged -> {
                this.log.info("Network analytics implementation is disabled")
                this.stopWorker()
                // storageFile is set before persistBuckets so that the single empty bucket
                // overwrites the stored file and no queued events stay on disk.
                this.storageFile = File(this.context.filesDir, storeFileName)
                synchronized(this) {
                    this.buckets = ArrayList()
                    this.addEmptyBucket()
                    this.persistBuckets()
                }
                this.disabledLogged = true
                this.initialized = false
            }
        }
        return false
    }

    /**
     * Events outside eventsByName are dropped silently and never reach the base uploader.
     */
    override fun logEvent(event :String, analytics : Analytics?, trail: AnalyticsTrail? ,forceUpload: Boolean) {
        if (event in eventsByName.keys) {
            super.logEvent(event, analytics, trail, forceUpload)
        }
    }

    /**
     * Store all the data for this instance, and start the connection to the AppService, for
     * getting the service's URL to use.
     */
    override fun initialise(context: Context, environment: AnalyticsEnvironment) {
        // setUp runs before binding, so the environment and context are already stored when the
        // connection callback arrives.
        setUp(context, environment, LOG)
        // With flags 0 (no BIND_AUTO_CREATE), the connection is made only while AppService is
        // already running.
        context.bindService(Intent(context, AppService::class.java), object: android.content.ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
                // The as? cast leaves service null if the binder is not a ServiceInfo, and
                // uploadUrl then falls back to the empty string.
                if (binder is RemoteServiceInterface2) {
                    service = binder as? ServiceInfo
                }
            }

            override fun onServiceDisconnected(name: ComponentName) {
                service = null
            }
        }, 0)
    }

    fun onResult(success: Boolean, code: Int, message: String, body: String, error: Throwable?) {
        // Upload results need no handling here.
    }

    /**
     * Triggers an immediate upload after login when the feature is enabled. The !! throws if a
     * handler exists but uploadTask is null.
     */
    override fun onLogin() {
        AnalyticsBase.LOG.info("onLogin")
        if (refreshEnabled()) {
            this.handler?.post(this.uploadTask!!)
        }
    }

    /**
     * One bucket holding up to 100 events, with an upload every 300000 ms, which is 5 minutes.
     */
    override val maxBuckets: Int
        get() = 1
    override val storeFileName: String
        get() = "SASAnalyticsData"
    override val maxEventsPerBucket: Int
        get() = 100
    override val uploadIntervalMillis: Long
        get() = 300000L
    override val workerName: String
        get() = SasAnalytics::class.java.name

    override val uploadUrl: String
        get() = this.service?.url ?: ""

    override fun shouldUploadNow() : Boolean {
        return this.persistent
    }

    override fun onUploadTimer() {
        LOG.warn("URL is blank. Writing analytic to persisted store.")
        synchronized(this) {
            persistBuckets()
        }
    }

    /**
     * extra is the refList returned by getExtraParams, so trailIDs[i] belongs to trails[i]. A
     * length mismatch is only logged. If fewer IDs come back, getLong throws a JSONException,
     * which is caught, and the remaining trails keep their old IDs.
     */
    override fun onUploadSuccess(response: Response, extra: Any?) {
        val trails = extra as List<AnalyticsTrail?>
        try {
            // A null body makes !! throw a NullPointerException, which is caught below.
            val responseJson = JSONObject(response.body!!.string())
            val trailIds = responseJson.getJSONArray("trailIDs")
            if(trails.size != trailIds.length()) {
                LOG.error("Got back: ${trailIds.length()} but expected to get: ${trails.size}")
            }
            for (index in trails.indices) {
                if(null != trails[index]) {
                    trails[index]!!.trailId = trailIds.getLong(index)
                }
            }
        } catch (e: NullPointerException) {
            LOG.errorWithThrowable("Received null response body", e)
        } catch (e: JSONException) {
            LOG.errorWithThrowable("Failed to parse trail ids", e)
        } catch (e: IOException) {
            LOG.errorWithThrowable("Failed to fetch data from server", e)
        }
    }

    /**
     * Synchronized so the bucket list does not change while the first bucket is read.
     */
    @Synchronized
    override fun getExtraParams(): Pair<String?, Any?>? {
        val bucket = this.buckets!![0]
        LOG.info("Buckets ${this.buckets!!.size} first entry size ${bucket.size}")
        // When the first bucket is the only one and holds entries, a second bucket is added. Only
        // the first bucket is serialized below.
        if (this.buckets!!.size <= 1 && bucket.isNotEmpty()) {
            this.addEmptyBucket()
        }

        if (bucket.isEmpty()) {
            return null
        } else {
            val refList = ArrayList<AnalyticsTrail?>()
            val bodyJson = JSONObject()
            val trailsJson = JSONArray()
            bucket.forEach {
                val eventJson = it.json
                // Entries without an "events" array, such as those built for "Call connected", are
                // left out of both the body and refList.
                if (!eventJson.has("events")) {
                    return@forEach
                }
                try {
                    val eventsArray = eventJson.getJSONArray("events")
                    val numEvents = eventsArray.length()
                    if(numEvents > 0) {
                        for (index in 0 until numEvents) {
                            val eventObj = eventsArray.getJSONObject(index)
                            val timestamp = eventObj.getLong("timestamp")
                            val timestampNow = System.currentTimeMillis()
                            // For example, an event stored at 1000 and sent at 6000 gets
                            // timestampOffset 5000, which tells the server how long it waited.
                            val offset = timestampNow - timestamp
                            var varData = ""
                            val varDataArrayOpt = eventObj.optJSONArray("varData")
                            if (null != varDataArrayOpt) {
                                // Index 3 of varData is the event's section JSON from
                                // buildEventJson. Its seq and name are used only for the log line.
                                val seqEvent = varDataArrayOpt.optJSONObject(3)
                                if (null != seqEvent) {
                                    varData = "#${seqEvent.optInt("seq")} ${seqEvent.optString("name")}"
                                }
                            }
                            LOG.info("Update timestamp offset to $offset for $varData")
                            eventObj.put("timestampNow", timestampNow)
                            eventObj.put("timestampOffset", offset)
                        }
                    }

                }
                catch (e: JSONException) {
                    LOG.errorWithThrowable("Failed to update SAS event", e)
                    // A malformed entry is skipped completely, so refList and trailsJson stay
                    // aligned.
                    return@forEach
                }

                try {
                    val trailId = it.trail?.trailId
                    // With no trail, trailId is null and passes this check, and org.json's put
                    // with a null value removes any "trailID" key.
                    if (trailId != -1L) {
                        eventJson.put("trailID", trailId)
                    }
                    // A null trail is still added, which keeps refList indexed the same as
                    // trailsJson and the returned trailIDs.
                    refList.add(it.trail)
                    trailsJson.put(eventJson)
                } catch (e: JSONException) {
                    LOG.errorWithThrowable("Failed to update SAS event", e)
                }
            }
            var trails : String? = null
            try {
                bodyJson.put("trails", trailsJson)
                trails = bodyJson.toString()
            } catch (e: JSONException) {
                LOG.errorWithThrowable("Exception generating body", e)
            }
            // Returns null if the body could not be built, so no upload is made for this batch.
            return if (null == trails) null else Pair(trails, refList)

        }
    }

    /**
     * Returns an empty object for names missing from eventsByName.
     */
    override fun buildEventJson(event: String, analytics: Analytics?, trail: AnalyticsTrail?) : JSONObject {
        val now = System.currentTimeMillis()
        val sasEvent = eventsByName[event]

        var srcClientId: String? = null
        var destClientId: String? = null
        var callId: String? = null
        if (null != analytics) {
            // Values that are not Strings become null, and their markers are left out.
            srcClientId = analytics["Calling DN"] as? String
            destClientId = analytics["Called DN"] as? String
            callId = analytics["cid"] as? String
        }

        val postBody = JSONObject()
        if (null != sasEvent) {
            if (sasEvent.hasEventData) {
                val eventJson = JSONObject()
                eventJson.put("timestamp", now)
                eventJson.put("ID", sasEvent.id)

                // varData order: 0 clientId, 1 sessionKey, 2 environment, 3 section data, 4 label,
                // 5 the literal string. getExtraParams relies on index 3.
                val vdArray = JSONArray()
                vdArray.put(clientId)
                vdArray.put(sessionKey)
                val environment = this.environment.toJsonObject(true, false, true)
                vdArray.put(environment)
                val bgState = service?.backgroundState
                if (null != bgState) {
                    // "bg" is added after the environment is placed in the array. org.json stores
                    // the object reference, so the key still appears in varData.
                    environment.put("bg", bgState)
                }
                val sasAnalytic = analytics?.getSection(Analytics.Destination.SasAnalytic)?.toJson()  // add the data for the event.
                vdArray.put(sasAnalytic ?: JSONObject())
                vdArray.put(sasEvent.label)
                vdArray.put("INSERT_CLIENT_IP")
                eventJson.put("varData", vdArray)

                val eventsJsonArray = JSONArray()
                eventsJsonArray.put(eventJson)
                postBody.put("events", eventsJsonArray)
            }
            // Trail events always get a "markers" array, which may be empty, plus any known trail
            // ID.
            if (sasEvent.isTrail) {
                if (sasEvent.keepsTrail) {
                    postBody.put("keepTrail", true)
                }
                if (null != trail) {
                    val trailId = trail.trailId
                    if (trailId != -1L) {
                        postBody.put("trailID", trailId)
                    }
                }
                val markers = JSONArray()
                if (null != callId) {
                    // Correlation ID used to correlate the trail associated with this event.
                    markers.put(buildMarker(MARKER_CORRELATION_ID, callId, true, null))
                }
                if (null != srcClientId) {
                    // Calling number of the trail associated with this event.
                    markers.put(buildMarker(MARKER_SRC_CLIENT_ID, srcClientId, false, null))
                }
                if (null != destClientId) {
                    // Called number of the trail associated with this event.
                    markers.put(buildMarker(MARKER_DST_CLIENT_ID, destClientId, false, null))
                }
                postBody.put("markers", markers)
            } else {
                // Non-trail events.
                if (null != sessionKey) {
                    val markers = JSONArray()
                    val staticData = JSONArray()
                    staticData.put(3)
                    markers.put(buildMarker(MARKER_USERNAME, sessionKey!!, false, staticData))
                    postBody.put("markers", markers)
                }
            }
        }
        return postBody
    }
}
