// Stand-in for the meeting SDK: a chat message received in a meeting.
package us.zoom.sdk;

public class InMeetingChatMessage {
}
