package max

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.cysadex.analytics.Analytics
import com.cysadex.analytics.AnalyticsEnvironment
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import kotlinx.coroutines.CoroutineScope
import org.json.JSONException
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import okhttp3.Response

/**
 * Maintain and periodically upload buckets of analytics events.  Back these up to local storage
 * to retain unsent analytics between restarts.
 */
abstract class AnalyticsUploader(val client: ServiceClient) :
    KoinComponent, AnalyticsBase() {

    private val coroutineDispatchers: CoroutineDispatchers by inject()

    /**
     * Resolving the dispatcher reads the injected service during construction, so Koin must be
     * able to supply CoroutineDispatchers before this object is built.
     */
    @JvmField val scope = CoroutineScope(coroutineDispatchers.dispatchers.background())

    companion object {
        const val ZERO = 0
    }

    lateinit var log: AppLog2
    @JvmField var buckets: MutableList<MutableList<AnalyticsEvent>>? = null
    @JvmField var lastUploadTime: Long = 0
    var storageFile: File? = null
    var worker: LooperThread? = null
    @JvmField var handler: Handler? = null
    @JvmField var uploadTask: Runnable? = null

    lateinit var context: Context
    lateinit var clientId: String

    fun setUp(context: Context, environment: AnalyticsEnvironment, logger: AppLog2) {
        super.initialise(context, environment)
        this.context = context
        clientId = get<UserAgentProvider>().androidId

        log = logger

        // When disabled, no worker or store is created, so handler, buckets and uploadTask stay
        // null.
        if (isEnabled()) {
            loadStore()
        }
    }

    /**
     * Load up the persisted store of analytics events and restart the
     * handler thread or task.
     */
    fun loadStore() {
        log.info("Network analytics implementation is enabled")

        synchronized(this) {
            // Stop any existing handler thread and start a new one.  The handler is created in
            // the run method of the new thread.
            stopWorker()

            // The handler is assigned inside run(), so this thread waits on the worker's monitor
            // until ready is set. The loop also covers interrupts and wakeups that arrive before
            // ready is true.
            LooperThread(workerName).also {
                it.start()
                synchronized(it) {
                    while (!it.ready) {
                        try {
                            // We will need to retry if interrupted
                            (it as java.lang.Object).wait()
                        } catch (e: InterruptedException) {
                            // Repeated by loop
                        }
                    }
                }
                worker = it
            }
        }

        storageFile = File(context.filesDir, storeFileName)

        synchronized(this) {
            // Reset so that a missing or unreadable file leaves null and falls through to a fresh
            // store below.
            buckets = null

            // Try to read in the persisted file if there is one
            if (storageFile!!.exists()) {
                try {
                    ObjectInputStream(BufferedInputStream(FileInputStream(storageFile!!))).use { ios ->
                        // Each level is wrapped in a list object so it can be read back in as one
                        // entity.  Each bucket is held as an ArrayList of JSON objects encoded as
                        // string and these are captured in an ArrayList.
                        val data = ios.readObject() as List<*>

                        // If an exception is thrown partway through, the buckets already read are
                        // kept.
                        buckets = ArrayList()
                        for (item in data) {
                            val bucket = ArrayList<AnalyticsEvent>()

                            for (eventString in (item as List<*>)) {
                                try {
                                    val json = JSONObject(eventString as String)
                                    bucket.add(AnalyticsEvent(json, null))
                                } catch (e: JSONException) {
                                    // Skip anything in the persisted store with a bad format
                                    log.error("Failed to parse JSON in bucket $e")
                                }
                            }

                            // Buckets whose events all failed to parse are dropped rather than
                            // kept empty.
                            if (bucket.isNotEmpty()) {
                                buckets!!.add(bucket)
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Cope with a store that cannot be read
                    log.error("Error reading from persisted file $e")
                }
            }

            if (buckets == null) {
                log.info("Create new analytics event store")
                buckets = ArrayList()
            }

            // Make sure there is a current bucket
            if (buckets!!.isEmpty()) {
                // Every later access to the newest bucket takes the last index, so at least one
                // bucket must exist before recording starts.
                addEmptyBucket()
            }
            log.info("Read persistent analytics: ${describeBuckets()}")
        }

        // Start with now as an initial time.  This is overwritten once the server has
        // accepted or discarded an upload
        lastUploadTime = System.currentTimeMillis()

        // Created only after buckets and storageFile are set, since handler posts of this task
        // follow.
        uploadTask = ActionRunnable2(this)
    }

    /**
     * Stop the worker thread.
     */
    @Synchronized
    fun stopWorker() {
        worker?.also {
            // Reset the ready flag, so it becomes false if this instance is restarted
            synchronized(it) {
                // Changed under the same monitor that loadStore waits on. quit() lets
                // Looper.loop() return so the thread ends.
                it.ready = false
                it.looper!!.quit()
            }
        }

        worker = null
    }

    @Synchronized
    fun addEmptyBucket() {
        val newList: ArrayList<AnalyticsEvent> = ArrayList()
        buckets!!.add(newList)
    }

    fun recordEvent(
        eventType: String,
        analytics: Analytics?,
        trail: AnalyticsTrail?,
        flush: Boolean,
        shouldLog: Boolean
    ) {
        // Optionally produce log output for this analytic event's production
        if (shouldLog) {
            analytics?.also { analytic ->
                MessageLogger2.log(
                    "Analytic: ", eventType,
                    " : ", analytic.describe(Analytics.Target.Log).toString(), log
                )
            } ?: run {
                MessageLogger3.log(
                    "Analytic: ", eventType, log
                )
            }
        }

        // Produce JSON but do so outside the synchronized block to avoid holding any locks for long
        val json = try {
            buildEventJson(eventType, analytics, trail)
        } catch (e: JSONException) {
            // If we couldn't produce the analytic, we really can't do much about it
            if (shouldLog) {
                log.warn("JSON production gave $e")
            }
            null
        }

        json?.also {
            synchronized(this) {
                // We always pick up the newest bucket to drop events into
                val all = buckets ?: return@synchronized
                val current = all[all.size - 1]

                // If the bucket has capacity, save this entry off
                if (current.size < maxEventsPerBucket) {
                    current.add(AnalyticsEvent(it, trail))

                    if (flush) {
                        // Drop any pending work on the handler and persist immediately
                        handler!!.removeCallbacksAndMessages(null)

                        persistBuckets()
                    }

                } else {
                    log.warn("Discard analytic; too many events stored")
                }
            }
        }
    }

    open fun onUploadSuccess(response: Response, requestData: Any?) {}

    /**
     * Reschedule the upload task, persisting the buckets straight away if required.
     */
    fun scheduleUpload() {
        // Removing first keeps at most one delayed upload queued.
        handler!!.removeCallbacks(uploadTask!!)
        handler!!.postDelayed(uploadTask!!, uploadIntervalMillis)

        if (shouldUploadNow()) {
            synchronized(this) {
                persistBuckets()
            }
        }
    }

    open fun shouldUploadNow() = false

    // ----- Abstract methods ----------------------------------------------

    /**
     * Get the name of the background worker thread.
     *
     * @return Worker thread name
     */
    abstract val workerName: String

    /**
     * Get the name of the file that will be used to persist analytics between restarts.  This will
     * be located in the app's file storage area.
     *
     * @return Storage file name
     */
    abstract val storeFileName: String

    abstract val uploadUrl: String

    abstract fun getExtraParams(): Pair<String?, Any?>?

    /**
     * Get the maximum number of events to write to one bucket.
     *
     * @return Maximum number of events in one bucket
     */
    abstract val maxEventsPerBucket: Int

    abstract val maxBuckets: Int

    /**
     * Get the number of milliseconds to wait before the next upload.
     *
     * @return Number of milliseconds until the next upload
     */
    abstract val uploadIntervalMillis: Long

    /**
     * Build a JSON object for an individual analytic event.
     *
     * @param eventType Analytic event type
     * @param analytics Analytic input value or null if none
     * @param trail     Diagnostic trail
     * @return JSON object
     */
    @Throws(JSONException::class)
    abstract fun buildEventJson(
        eventType: String,
        analytics: Analytics?,
        trail: AnalyticsTrail?
    ): JSONObject

    val uploadCallback = object : ServiceClient.ClientCallback {
        // A transport error is handed to onUploadTimer rather than rescheduled here.
        override fun onError() {
            onUploadTimer()
        }

        override fun onResponse(clientResponse: Response, requestData: Any?) {
            // Only statuses other than 200, 400, 404 and 413 keep the data for retry. Those four
            // all drop the oldest bucket.
            val retry = when (clientResponse.code) {
                200 -> {
                    log.info("Result is 200 OK")

                    onUploadSuccess(clientResponse, requestData)

                    // When the analytics are successfully accepted, clear out the bucket
                    false
                }

                400 -> {
                    // Roll into next bucket to avoid error looping
                    log.warn("Upload rejected, discarding")
                    false
                }

                404 -> {
                    log.info("Upload target not found, discarding")
                    false
                }

                413 -> {
                    log.info("Too much data - discarding")
                    false
                }

                else -> {
                    log.error("Status code not OK: ${clientResponse.code}")
                    // The operation failed; wait for retry and keep in memory
                    // till cleared
                    true
                }
            }

            if (retry) {
                scheduleUpload()
            } else {
                // Updated only when a bucket is consumed, not on retry.
                lastUploadTime = System.currentTimeMillis()
                rotateBuckets()
            }
        }

        // The bucket is kept in memory and the upload is retried after the interval.
        override fun onSendFailed() {
            // Reset the timer for uploading the current bucket
            scheduleUpload()
        }
    }

    @Synchronized
    fun rotateBuckets() {
        // Drops the oldest bucket. The newest one is re-created if this empties the list, so
        // recording can continue.
        buckets!!.removeAt(0)
        if (buckets!!.isEmpty()) {
            log.error("No 'current' analytics bucket; create")
            addEmptyBucket()
        }
        persistBuckets()
    }

    abstract fun onUploadTimer()

    @Synchronized
    fun describeBuckets(): String {
        val sb = StringBuilder()

        // Three buckets holding 5, 0 and 2 events give "3 buckets: 5, 0, 2". An empty list gives
        // an empty string.
        buckets!!.forEach {
            if (sb.isEmpty()) {
                sb.append(buckets!!.size).append(" buckets: ")
            } else {
                sb.append(", ")
            }

            sb.append(it.size)
        }
        return sb.toString()
    }

    /**
     * Save all data to disk.  This serializes out the data in the bucket lists so that they can
     * be re-used on the next restart.
     */
    fun persistBuckets() {
        log.info("Write persistent analytics: ${describeBuckets()}")

        // Matches the layout loadStore reads: a list of buckets, each a list of JSON strings.
        // Trails are not written, so reloaded events have a null trail.
        val data = ArrayList<Any>()

        buckets!!.forEach { bucket ->
            val encodedBucket = ArrayList<String>()

            bucket.forEach { event ->
                encodedBucket.add(event.json.toString())
            }
            data.add(encodedBucket)
        }

        // Write the updated list out to a file as an object
        try {
            // The whole file is rewritten each time with the full current set of buckets.
            ObjectOutputStream(
                BufferedOutputStream(FileOutputStream(storageFile!!))
            ).use { oos ->
                oos.writeObject(data)
            }
        } catch (e: IOException) {
            // Cope with errors writing to file
            log.error("Error writing to persisted store $e")
        }
    }

    override fun logEvent(
        eventType: String,
        analytics: Analytics?,
        trail: AnalyticsTrail?,
        shouldLog: Boolean
    ) {
        recordEvent(eventType, analytics, trail, false, shouldLog)

        // Initiate upload & persist of data, running on the handler thread

        handler?.post(uploadTask!!)
    }

    override fun onStop() {
        AnalyticsBase.LOG.info("onAppStop")

        stopWorker()
    }

    /**
     * Background worker thread that runs a Looper for the upload handler.
     */
    inner class LooperThread(name: String) : Thread(name) {
        var looper: Looper? = null
        var ready = false


        override fun run() {
            // Establish a Looper on this thread
            Looper.prepare()
            looper = Looper.myLooper()

            // Start a handler on this thread's Looper
            handler = Handler()

            synchronized(this) {
                // Set and notified under the same monitor that loadStore waits on, so the wakeup
                // cannot be missed.
                ready = true
                // Release the waiting thread
                (this as Object).notifyAll()
            }

            // Loop inside the Looper until we reach the end of life
            Looper.loop()
        }
    }

    /**
     * Represent an individual analytic as a JSON object.  This can be used for serialization
     * and storage.
     */
    class AnalyticsEvent internal constructor(val json: JSONObject, val trail: AnalyticsTrail?) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AnalyticsEvent) return false

            if (json != other.json) return false
            if (trail != other.trail) return false

            return true
        }

        /**
         * Consistent with equals: a null trail contributes 0.
         */
        override fun hashCode(): Int {
            var result = json.hashCode()
            result = 31 * result + (trail?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "AnalyticsEvent(json=$json, trail=$trail)"
        }
    }
}
