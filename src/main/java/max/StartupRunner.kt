package max

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext

/**
 * The main screen's recurring startup work, run on each resume: the emergency location mappings
 * are downloaded again once their download interval has passed. [job] parents the work, so the
 * screen cancels it when it goes away.
 */
class StartupRunner(private val emergencyCallingRepository: EmergencyCallingRepository) {
    val job = SupervisorJob()

    suspend fun run() {
        withContext(job + Dispatchers.IO) {
            // Not forced: the repository itself checks the interval since the last download.
            emergencyCallingRepository.refreshEmergencyLocations(false, false)
        }
    }
}
