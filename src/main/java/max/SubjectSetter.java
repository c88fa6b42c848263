/*
 * Two-argument callback that stores the text entered in a dialog as the subject of the fragment's
 * group chat. It logs only a hash of the subject. It then passes the activity, the first
 * conversation ID and the subject to the chat settings, and returns Unit.
 */
package max;

import androidx.fragment.app.FragmentActivity;
import com.cysadex.im.frontend.conversation.IMFragment;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.ArraysKt;

public final class SubjectSetter extends Lambda implements Function2 {
    public final IMFragment fragment;

    public SubjectSetter(IMFragment fragment) {
        super(2);
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        TextInputDialogFragment conversation = (TextInputDialogFragment) obj;
        String subject = (String) obj2;
        Intrinsics.checkNotNullParameter(conversation, "$noName_0");
        Intrinsics.checkNotNullParameter(subject, "subject");
        LogHelper.logConcatenated("Set Subject to: ", PiiRedactor.INSTANCE.hash(subject), IMFragment.log);
        ChatPreferences chatSettings = this.fragment.getChatSettings();
        FragmentActivity requireActivity = this.fragment.requireActivity();
        Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
        // conversationIds must be set before this runs. A null array throws
        // UninitializedPropertyAccessException, and an empty array makes first throw
        // NoSuchElementException.
        String[] strArr = this.fragment.conversationIds;
        if (strArr == null) {
            Intrinsics.throwUninitializedPropertyAccessException("conversationIds");
            throw null;
        }
        chatSettings.setGroupChatSubject(requireActivity, ArraysKt.first(strArr), subject);
        return Unit.INSTANCE;
    }
}
