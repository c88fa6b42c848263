package max;

/** The downloaded message bodies: clear deletes the cache directories of mailboxes that are gone. */
public final class DownloadCache implements ClearableStore {
    private final AppContextWrapper context;

    public DownloadCache(AppContextWrapper context) {
        this.context = context;
    }

    @Override
    public void clear() {
        context.getContactStore().cleanup();
    }
}
