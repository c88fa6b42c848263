/*
 * Dialog click handler that deletes a fixed set of conversations through IMFragment's companion,
 * using the fragment's activity, and then finishes that activity.
 */
package max;

import androidx.fragment.app.FragmentActivity;
import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

import com.cysadex.im.frontend.conversation.IMFragment;
import kotlin.jvm.internal.Intrinsics;

/** Deletes the given conversations and closes the activity when the dialog button is clicked. */
public final class DeleteConversationsListener implements DialogInterface.OnClickListener {
    /**
     * Set by the caller; both switch branches take the same steps, so any value leads to the same
     * deletion.
     */
    public final int kind;
    public final IMFragment fragment;
    public final String[] conversationIdsToDelete;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The dialog's which argument is ignored, so any button wired to this listener deletes and
        // closes.
        switch (this.kind) {
            case 0:
                Fragment fragment = this.fragment;
                String[] conversationIdsToDelete = this.conversationIdsToDelete;
                IMFragment.Companion actions = IMFragment.Companion;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(conversationIdsToDelete, "$conversationIdsToDelete");
                IMFragment.Companion actions2 = IMFragment.Companion;
                // requireActivity throws if the fragment is no longer attached, so a click after
                // detachment fails before anything is deleted.
                FragmentActivity requireActivity = fragment.requireActivity();
                Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
                // The same activity is passed as context here and finished right after, so the
                // deletion call starts while the activity is still running.
                actions2.deleteConversation(requireActivity, conversationIdsToDelete);
                fragment.requireActivity().finish();
                return;
            default:
                Fragment fragment2 = this.fragment;
                String[] conversationIdsToDelete2 = this.conversationIdsToDelete;
                IMFragment.Companion actions3 = IMFragment.Companion;
                Intrinsics.checkNotNullParameter(fragment2, "this$0");
                Intrinsics.checkNotNullParameter(conversationIdsToDelete2, "$conversationIdsToDelete");
                IMFragment.Companion actions4 = IMFragment.Companion;
                FragmentActivity requireActivity2 = fragment2.requireActivity();
                Intrinsics.checkNotNullExpressionValue(requireActivity2, "requireActivity()");
                actions4.deleteConversation(requireActivity2, conversationIdsToDelete2);
                fragment2.requireActivity().finish();
                return;
        }
    }

    /**
     * Stores the fragment, the ids to delete and the kind; the array reference is kept as given,
     * not copied.
     */
    public DeleteConversationsListener(IMFragment fragment, String[] conversationIdsToDelete, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.conversationIdsToDelete = conversationIdsToDelete;
    }
}
