/*
 * Runs one mailbox sync step on the shared MailboxSyncThread and returns a flag value, where 0
 * means none. The commands step rebuilds pendingCommands from the message queries, sends them, and
 * then updates local rows. A BadRequestException becomes a retry carrying flags 258.
 */
package max;

import android.content.ContentValues;
import org.koin.core.component.KoinScopeComponent;
import kotlin.jvm.internal.Reflection;
import org.koin.core.component.KoinComponent;

// Type 0 gets the quota, type 1 sends the message list commands, any other type updates the general settings
public final class SyncWorkItem2 extends BaseRequest {
    public final int type;
    public SyncWorkItem2(MailboxSyncThread config, int type){
        // Type 1 gives SendMessageListCommandsWorkItem with flag 1. Type 2 gives
        // UpdateGeneralSettingsWorkItem with flag 8. Every other type gives GetQuotaWorkItem with
        // flag 2097152.
        super(config, type == 1?"SendMessageListCommandsWorkItem":( type == 2?"UpdateGeneralSettingsWorkItem":"GetQuotaWorkItem"), type == 1?1L:(type == 2?8L:2097152L),0L);
        this.type = type;
    }

    @Override
    public long execute() throws RetryWithFlagsException, ServerException {
        int itemType = this.type;
        switch (itemType) {
            case 0:
                this.thread.server.requestQuota(this.thread.quotaCallback);
                return 0L;
            case 1:
                // Cleared first so commands from an earlier run are not sent again; each source
                // below is handed this same list.
                this.thread.pendingCommands.clear();
                this.thread.syncSources.readChanges.addCommands(this.thread.mailboxStore.queryReadChanges(true), this.thread.pendingCommands, this.thread.mailboxStore);
                this.thread.syncSources.unreadChanges.addCommands(this.thread.mailboxStore.queryReadChanges(false), this.thread.pendingCommands, this.thread.mailboxStore);
                this.thread.syncSources.deletedInFolder1.addCommands(this.thread.mailboxStore.query("(folder = ?) AND (deleted=1)", new String[]{String.valueOf(1)}), this.thread.pendingCommands, this.thread.mailboxStore);
                this.thread.syncSources.deletedInFolder2.addCommands(this.thread.mailboxStore.query("(folder = ?) AND (deleted=1)", new String[]{String.valueOf(2)}), this.thread.pendingCommands, this.thread.mailboxStore);
                this.thread.syncSources.undeleted.addCommands(this.thread.mailboxStore.query("(folder = 2) AND (undeleted=1)", null), this.thread.pendingCommands, this.thread.mailboxStore);
                try {
                    if (false) {
                        throw (BadRequestException) null;
                    }
                    this.thread.server.sendCommands(this.thread.pendingCommands);
                    // Runs only after sendCommands returns. Deleted or undeleted rows with an
                    // outstanding command are removed, and folder 1 rows are reset to not
                    // outstanding. If sending throws, no rows change.
                    this.thread.mailboxStore.getDatabase().delete("messages", "((deleted=1) OR (undeleted=1)) AND (cmd_outstanding=1)", null);
                    ContentValues values = new ContentValues(1);
                    values.put("cmd_outstanding", Integer.valueOf(0));
                    this.thread.mailboxStore.getDatabase().update("messages", values, "(folder = 1) AND (cmd_outstanding=1)", null);
                } catch (BadRequestException e) {
                    this.thread.log.warn("Bad request, resyncing lists.");
                    // The database is left untouched on this path.
                    throw new RetryWithFlagsException(258L);
                }

                // After deletions, a quota refresh is requested when the quota is tracked
                boolean quotaTracked = ((QuotaCapability) ((Object) this instanceof KoinScopeComponent ? ((KoinScopeComponent) (Object) this).getScope()
                        : KoinComponent.DefaultImpls.getKoin(this).getScopeRegistry().getRootScope()).get(Reflection.getOrCreateKotlinClass(QuotaCapability.class), null, null)).mode instanceof QuotaCapability.Tracked;
                // Only the deleted sources count. For example, a tracked quota plus one folder-2
                // deletion returns 2097152, the same flag GetQuotaWorkItem gets.
                boolean deleted = this.thread.syncSources.deletedInFolder1.hasCommands() || this.thread.syncSources.deletedInFolder2.hasCommands();
                if (quotaTracked && deleted) {
                    return 2097152L;
                }
                return 0L;
            default:
                this.thread.updateTheSettings();
                // Stamped only after updateTheSettings returns, so if it throws the previous time
                // is kept.
                this.thread.lastSettingsUpdateTimeMs = System.currentTimeMillis();
                StringBuilder sb = new StringBuilder();
                sb.append("Set lastUpdateSettingsRetrievalTimeMs to ");
                sb.append(this.thread.lastSettingsUpdateTimeMs);
                this.logger.debug(sb.toString());
                return 0L;
        }
    }
}
