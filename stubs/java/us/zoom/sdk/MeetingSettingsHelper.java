// Stand-in for the meeting SDK: SDK-wide meeting settings.
package us.zoom.sdk;

public class MeetingSettingsHelper {
    private boolean autoConnectVoIP;

    public void setAutoConnectVoIPWhenJoinMeeting(boolean autoConnect) {
        autoConnectVoIP = autoConnect;
    }

    boolean isAutoConnectVoIPWhenJoinMeeting() {
        return autoConnectVoIP;
    }
}
