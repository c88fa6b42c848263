package max;

/**
 * Builds a ReportRecipientsDao over the MailboxDatabase found in the scope, not over AppDatabase.
 */
public final class ReportRecipientsDaoProvider extends at1 implements dy0 {
    public static final ReportRecipientsDaoProvider INSTANCE = new ReportRecipientsDaoProvider();

    public ReportRecipientsDaoProvider() {
        super(2);
    }

    @Override
    public Object P(Object receiver, Object arg) {
        g93 scope = (g93) receiver;
        xl2 it = (xl2) arg;
        wg1.e(scope, "$this$single");
        wg1.e(it, "it");
        return new ReportRecipientsDao((MailboxDatabase) scope.b(hz2.a(MailboxDatabase.class), null, null));
    }
}
