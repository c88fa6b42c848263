/*
 * One-argument callback that takes a Boolean and passes it, together with the group-chat
 * background drawable for the second contact, to setCircleBackground for the view tag's second
 * picture container.
 */
package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class SetGroupChatIconLambda extends Lambda implements Function1 {
    public final IMCurrentChatsAdapter.ViewTag viewTag;

    @Override
    public Object invoke(Object value) {
        // A null or non-Boolean argument throws here.
        boolean booleanValue = (Boolean) value;
        ImageViewExtKt.setCircleBackground(viewTag.contactTwoGroupPictureContainer, booleanValue,
                com.cysadex.cp.New_Horizon_Communications_1216.R.drawable.group_chat_contact_two_background_shape);
        return Unit.INSTANCE;
    }

    public SetGroupChatIconLambda(IMCurrentChatsAdapter.ViewTag viewTag) {
        super(1);
        this.viewTag = viewTag;
    }
}
