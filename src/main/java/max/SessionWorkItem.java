/*
 * Work item run on a mailbox sync thread in one of two modes. Mode 0 posts ICM service data when
 * the class of service allows ECM or ICM and the client has changed settings. Any other mode
 * fetches the call-list commands in order and records sync completion with 2.
 */
package max;

import java.util.Objects;

public final class SessionWorkItem extends BaseRequest {
    public final int mode;

    public SessionWorkItem(MailboxSyncThread thread, int i) {
        // Mode 1 gets the name SyncTrashWorkItem and 256. Every other mode, 0 included, gets
        // SendICMWorkItem and 8192.
        super(thread, i != 1 ? "SendICMWorkItem" : "SyncTrashWorkItem", i != 1 ? 8192L : 256L, 0L);
        this.mode = i;
    }

    @Override // max.BaseRequest
    public long execute() throws SessionExpiredException {
        int i = this.mode;
        if (i != 0) {
            MailboxSyncThread thread = this.thread;
            Objects.requireNonNull(thread.log);
            thread.session.fetchInOrder(thread.callListCommands);
            thread.recordSyncComplete(2);
            return 0;
        }
        MailboxSyncThread thread2 = this.thread;
        boolean allowed = false;
        ClassOfService cos = thread2.syncSources.icmConfig.cos;
        if (cos.getEcmAllowed() || cos.getIcmAllowed()) {
            allowed = true;
        }
        thread2.log.info("ICM is allowed: " + allowed);
        if (allowed) {
            CallSettingsManager callSettingsManager = CallSettingsManager.INSTANCE;
            if (callSettingsManager.isClientChangeEnabled()) {
                try {
                    MailboxSyncThread thread3 = this.thread;
                    thread3.session.postServiceIndicationData(thread3.syncSources.icmConfig, "data");
                    // The client-change flag is cleared only after a successful post. An expired
                    // session is logged and leaves the flag set for a later run.
                    callSettingsManager.clearClientChange();
                } catch (SessionExpiredException e) {
                    this.thread.log.error("Session expired error sending ECM data", e);
                }
            }
        }
        return 0;
    }
}
