/*
 * Exposes the startup settings and reads back the list of startup dates kept as a Java-serialized
 * object named startupDates in the app's files directory.
 */
package max

import max.StartupSettings as StartupTrackerRepository
import android.content.Context
import org.koin.core.component.KoinComponent
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.ObjectInputStream
import java.util.Date

class StartupTracker(
        val context: Context,
        val startupTrackerRepository: StartupTrackerRepository
) : KoinComponent {
    /** The startup settings, under the name SplashScreenActivity uses. */
    val repository: StartupTrackerRepository
        get() = startupTrackerRepository

    /**
     * Returns an empty list when the file does not exist. It also returns an empty list when
     * opening, deserializing or casting fails, after logging the error. The cast does not check
     * the element types, so whatever list was serialized is returned as is.
     */
    fun readStartupDates(): MutableList<Date> {
        var dates: MutableList<Date> = mutableListOf()
        val startupDatesFile = File(context.filesDir, "startupDates")
        if (startupDatesFile.exists()) {
            var inputStream: ObjectInputStream? = null
            try {
                inputStream = ObjectInputStream(
                        BufferedInputStream(
                                FileInputStream(startupDatesFile)))
                @Suppress("UNCHECKED_CAST")
                dates = inputStream.readObject() as MutableList<Date>
            }
            catch (e: Exception) {
                log.errorWithThrowable("Error reading from startup dates file", e)
            }
            // Closed outside the try block, and only if the stream was created.
            inputStream?.close()
        }
        return dates
    }
    companion object {
        val log: AppLog2 = AppLog2(StartupTracker::class.java)
    }
}
