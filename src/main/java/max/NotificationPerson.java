package max;

/** A person a NotificationBuilder's notification concerns, named by a contact URI. */
public class NotificationPerson {
    public final String uri;

    public NotificationPerson(String uri) {
        this.uri = uri;
    }
}
