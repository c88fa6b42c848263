package max;

/**
 * The sticky notification of meetings; taken away with the others at logout.
 */
public final class MeetingNotifier extends MailboxSticky {
}
