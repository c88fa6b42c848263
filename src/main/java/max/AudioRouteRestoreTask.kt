package max

import com.cysadex.call.AudioRoute
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/** Puts a call's audio back on the route it had before a cellular call took the audio. */
class AudioRouteRestoreTask(private val call: Call, private val route: AudioRoute) : Runnable, KoinComponent {
    override fun run() {
        call.logger.info("Restore audio route $route")
        get<AudioRouteManager>().setRoute(route)
    }
}
