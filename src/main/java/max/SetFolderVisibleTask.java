package max;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Run on the mailbox repository's scope when a message list shows or hides a folder: the inbox
 * (folder 1) becoming visible stamps the mailbox's last_viewed time.
 */
public final class SetFolderVisibleTask implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final MailboxRepository store;
    public final int folder;
    public final boolean visible;

    public SetFolderVisibleTask(MailboxRepository store, int folder, boolean visible, Continuation<? super Unit> completion) {
        this.store = store;
        this.folder = folder;
        this.visible = visible;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        if (visible && folder == 1) {
            store.runStatement();
        }
        return Unit.INSTANCE;
    }
}
