package max

import android.os.SystemClock

/** Marks when a timed analytics event started, on the clock that wall-clock changes leave alone. */
class EventTimer {
    val startedAt: Long = SystemClock.elapsedRealtime()
}
