/*
 * Continuation that holds the suspended state of the manager's group-member lookup. On resume it
 * stores the result and sets the sign bit of label. It then re-enters
 * GroupContactManager.getGroupMemberNames with this object, so the suspend function can carry on
 * from its saved label.
 */
package max;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

@DebugMetadata(
    c = "com.cysadex.contacts.groupcontacts.GroupContactManager",
    f = "GroupContactManager.kt",
    l = {307},
    m = "getGroupContactMembers"
)
public final class GroupContactMembersContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final GroupContactManager owner;

    public GroupContactMembersContinuation(GroupContactManager manager, Continuation<? super GroupContactMembersContinuation> continuation) {
        super((Continuation) continuation);
        owner = manager;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return GroupContactManager.getGroupMemberNames(owner, 0L, this);
    }
}
