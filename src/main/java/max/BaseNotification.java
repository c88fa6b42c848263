package max;

/**
 * A notification that is shown once the name it is about is known.
 */
public abstract class BaseNotification {
    // The name shown in the notification's text, such as the person who sent the invite.
    public String name;

    public abstract void show();
}
