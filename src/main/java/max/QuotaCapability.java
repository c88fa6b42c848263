package max;

/**
 * Whether the voicemail mailbox's storage is limited: Tracked once a message-count reply gives the
 * mailbox's limit, so that deleting messages asks for the counts again. One shared instance (the
 * Koin single).
 */
public final class QuotaCapability {
    public static final QuotaCapability INSTANCE = new QuotaCapability();

    public interface Mode {
    }

    /** The limit and the number of messages held when it was read. */
    public static final class Tracked implements Mode {
        public final int limit;
        public final int used;

        public Tracked(int limit, int used) {
            this.limit = limit;
            this.used = used;
        }
    }

    public static final class Untracked implements Mode {
        public static final Untracked INSTANCE = new Untracked();

        private Untracked() {
        }
    }

    public volatile Mode mode = Untracked.INSTANCE;
}
