package max;

/**
 * The sticky notification of the chat service (for example chat sign-in problems); taken away
 * with the others at logout.
 */
public final class ChatNotifier extends MailboxSticky {
}
