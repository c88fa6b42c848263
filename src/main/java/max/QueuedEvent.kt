package max

import com.cysadex.analytics.Analytics

/** An analytics event collected during a sync, sent once the sync is done. */
class QueuedEvent(@JvmField val event: String, @JvmField val params: Analytics?)
