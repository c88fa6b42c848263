package max;

import android.content.ContentValues;

import java.io.IOException;

/**
 * Sends the transcription switch changed here (AccountSession.setShowStt: trigger 0x10, work flag
 * 0x40) as SubscriberTranscriptionSettings. While it is outstanding, TranscriptionSettingsSubscriber
 * leaves the stored value alone.
 */
public final class TranscriptionSettingsWorkItem extends BaseRequest {
    private final TranscriptionSettingsPayload payload;

    public TranscriptionSettingsWorkItem(MailboxSyncThread thread) {
        super(thread, "UpdateTranscriptionSettingsWorkItem", 64L, 0L);
        this.payload = new TranscriptionSettingsPayload(thread.mailbox.getSubscriberInfo().getCos());
    }

    @Override
    public long execute() throws IOException, VVMException {
        // A change still outstanding after a send that did not complete is sent again
        Boolean changed = thread.accountStore.values.getAsBoolean("client_changed_show_stt");
        if ((changed == null || !changed) && !Boolean.TRUE.equals(thread.accountStore.values.getAsBoolean("cmd_outstanding_show_stt"))) {
            return 0L;
        }
        ContentValues values = new ContentValues(2);
        values.put("client_changed_show_stt", Boolean.FALSE);
        values.put("cmd_outstanding_show_stt", Boolean.TRUE);
        thread.accountStore.save(values);
        payload.enabled = Boolean.TRUE.equals(thread.accountStore.values.getAsBoolean("show_stt"));
        thread.commandSender.write(payload, "data.js");
        values.clear();
        values.put("cmd_outstanding_show_stt", Boolean.FALSE);
        thread.accountStore.save(values);
        return 0L;
    }
}
