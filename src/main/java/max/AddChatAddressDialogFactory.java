package max;

import android.content.Context;

import com.cysadex.cp.New_Horizon_Communications_1216.R;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * A factory class instantiating the dialog used to add an XMPP address to the app. The user may
 * then start to chat directly with this address.
 */
public final class AddChatAddressDialogFactory {
    public static final AddChatAddressDialogFactory INSTANCE = null;
    public static final AppLog2 LOG = new AppLog2(AddChatAddressDialogFactory.class);

    /**
     * Builds the add-chat-address dialog. AddChatAddressSubmitHandler handles submission.
     */
    public static final TextEntryDialog create(Context context, String initialText) {

        TextEntryDialog.Companion companion = TextEntryDialog.Companion;

        String title = context.getString(R.string.contacts_add_new_chat_address_title);
        String hint = context.getString(R.string.contacts_add_new_chat_address_hint);
        String initialText_ = null;
        if (initialText != null) {
            // Leading and trailing whitespace is trimmed before the text is shown; a null
            // initialText stays null.
            initialText_ = StringsKt.trim((CharSequence) initialText).toString();
        }

        String submitButtonText = context.getString(R.string.contacts_add_new_chat_address_confirm);

        // These throw if getString returned null; the message text is only the source expression.
        Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.conta\u2026d_new_chat_address_title)");
        Intrinsics.checkNotNullExpressionValue(hint, "getString(R.string.conta\u2026dd_new_chat_address_hint)");

        // 32 is the input type; the last argument is the mask of parameters left at their defaults
        TextEntryDialog dialog = TextEntryDialog.Companion.newInstance(
                companion,
                title,
                hint,
                initialText_,
                32,
                null,
                null,
                false,
                false,
                false,
                submitButtonText,
                AddChatAddressSubmitHandler.INSTANCE,
                0b111110000);

        return dialog;
    }
}
