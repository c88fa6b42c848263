// Stand-in for the meeting SDK: the handle given with an in-meeting prompt.
package us.zoom.sdk;

public interface InMeetingEventHandler {
}
