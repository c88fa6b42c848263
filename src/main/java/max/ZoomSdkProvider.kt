package max

import us.zoom.sdk.InMeetingService
import us.zoom.sdk.MeetingSettingsHelper
import us.zoom.sdk.ZoomSDK

/**
 * Holds the meeting SDK object and hands out its services. The services exist only once the SDK
 * is initialised, so each may be null before that.
 */
class ZoomSdkProvider(@JvmField val zoomSdk: Any = ZoomSDK.getInstance()) {
    private val sdk: ZoomSDK
        get() = zoomSdk as ZoomSDK

    val inMeetingService: InMeetingService?
        get() = sdk.inMeetingService

    fun getMeetingSettingsHelper(): MeetingSettingsHelper? = sdk.meetingSettingsHelper
}
