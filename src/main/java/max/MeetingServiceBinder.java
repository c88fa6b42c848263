package max;

/**
 * The AppService binder as the login flow and the meeting screens see it: the account, the app
 * context and the meeting processor, besides the getters of RemoteServiceInterface2.
 */
public interface MeetingServiceBinder extends RemoteServiceInterface2 {

    AccountService accountInterface();

    AppContextWrapper databaseInterface();

    /** Null while the meeting SDK has not been set up. */
    MeetingProcessor meetingInterface();
}
