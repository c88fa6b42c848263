/*
 * Fetches the user's scheduled meetings and passes them to a list listener as MeetingInfo objects.
 * listMeeting only yields ids, asynchronously. onListMeeting then loads each item by id, skips the
 * personal meeting and delivers the rest, which may be an empty list.
 */
package max

import java.util.ArrayList

import us.zoom.sdk.MobileRTCSDKError

class ListMeetingsOperation constructor(private val listener: MeetingControl.ListListener, processor: MeetingProcessor) : MeetingProcessor.PreMeetingOperation(processor, "getScheduledMeetings", listener) {
    override fun doOperation(): Boolean {
        val result = preMeetingService!!.listMeeting()
        if (result != MobileRTCSDKError.SDKERR_SUCCESS) {
            MeetingProcessor.LOG.error("getScheduledMeetings failed with error: $result")
            return false
        } else {
            return true
        }
    }

    override fun onListMeeting(sdkErrorCode: Int, meetingIdList: MutableList<Long>) {
        super.onListMeeting(sdkErrorCode, meetingIdList)
        // Unregistered first, so later list events never reach this finished operation.
        preMeetingService!!.removeListener(this)
        if (sdkErrorCode == 0) {
            MeetingProcessor.LOG.info("Successfully retrieved scheduled meetings")
            val meetingCount = meetingIdList.size
            val result = ArrayList<MeetingData>(meetingCount)
            if (meetingCount > 0) for (i in 0 until meetingCount) {
                // Example: for ids [11, 12] where 12 is the personal meeting, the listener
                // receives a one-element list.
                with (preMeetingService!!.getMeetingItemByUniqueId(meetingIdList[i])) {
                    // The personal meeting (PMI) is left out
                    if (!isPersonalMeeting) {
                        result.add(
                            MeetingInfo(
                                this
                            )
                        )
                    }
                }
            }
            listener.onMeetingList(result)
        } else {
            handleSdkError(sdkErrorCode)
        }
    }
}
