package max;

/**
 * The message whose body the user asked for now, downloaded ahead of the others; -1 for none.
 */
public final class PriorityDownload {
    public static final AppLog2 LOG = new AppLog2(PriorityDownload.class);

    public long priorityMessageId = -1L;
}
