// Stand-in for the meeting SDK: what identifies the meeting to join (number or personal link name) and who joins.
package us.zoom.sdk;

public class JoinMeetingParams {
    public String displayName;
    public String password;
    public String meetingNo;
    public String vanityID;
}
