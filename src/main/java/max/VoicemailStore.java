package max;

/** The account's voicemail messages (the messages table of the mailbox database). */
public final class VoicemailStore implements ClearableStore {
    private final AppContextWrapper context;

    public VoicemailStore(AppContextWrapper context) {
        this.context = context;
    }

    @Override
    public void clear() {
        context.getCodecRegistry().getDatabase().delete("messages", null, null);
    }
}
