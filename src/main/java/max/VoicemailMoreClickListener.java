/*
 * Shows the "more" menu for a voicemail cell. The values it captures at construction are used on
 * each click to build a fresh popup anchored on the cell's more button. Items are shown or hidden,
 * and the first item is retitled, from those values. Item choices are then handed to a
 * VoicemailMoreMenuListener built from the same values.
 */
package max;

import android.view.View;
import android.widget.PopupMenu;

import com.cysadex.analytics.Analytics;
import com.cysadex.cp.New_Horizon_Communications_1216.R;
import com.cysadex.vm.frontend.DeletedItemsListFragment;
import com.cysadex.vm.frontend.InboxListFragment;
import kotlin.jvm.internal.Intrinsics;

/**
 * Click listener for a voicemail cell's "more" button.
 */
public final class VoicemailMoreClickListener implements View.OnClickListener {
    public final MessageCursorAdapter owner;
    public final MessageCursorAdapter.Tag tag;
    public final ContactDisplayInfo contactInfo;
    public final boolean canForward;
    public final boolean canReply;
    public final boolean isContact;
    public final long messageId;
    public final View view;
    public final MessageBody handler;
    public final String messageUri;
    public final String shortTime;
    public final Analytics analyticsParams;

    public VoicemailMoreClickListener(MessageCursorAdapter owner, MessageCursorAdapter.Tag tag, ContactDisplayInfo contactInfo, boolean canForward, boolean canReply, boolean isContact, long messageId, View view, MessageBody handler, String messageUri, String shortTime, Analytics analyticsParams) {
        this.owner = owner;
        this.tag = tag;
        this.contactInfo = contactInfo;
        this.canForward = canForward;
        this.canReply = canReply;
        this.isContact = isContact;
        this.messageId = messageId;
        this.view = view;
        this.handler = handler;
        this.messageUri = messageUri;
        this.shortTime = shortTime;
        this.analyticsParams = analyticsParams;
    }

    /**
     * Copies the fields into locals and checks them before building anything. Null owner, tag,
     * contactInfo, view, shortTime or analyticsParams throws here. handler and messageUri are not
     * checked.
     */
    @Override public final void onClick(View it) {
        MessageCursorAdapter owner = this.owner;
        MessageCursorAdapter.Tag tag = this.tag;
        ContactDisplayInfo contactInfo = this.contactInfo;
        boolean canForward = this.canForward;
        boolean canReply = this.canReply;
        boolean isContact = this.isContact;
        long messageId = this.messageId;
        View view = this.view;
        MessageBody handler = this.handler;
        String messageUri = this.messageUri;
        String shortTime = this.shortTime;
        Analytics analyticsParams = this.analyticsParams;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        Intrinsics.checkNotNullParameter(tag, "$tag");
        Intrinsics.checkNotNullParameter(contactInfo, "$contactInfo");
        Intrinsics.checkNotNullParameter(view, "$view");
        Intrinsics.checkNotNullParameter(shortTime, "$shortTime");
        Intrinsics.checkNotNullParameter(analyticsParams, "$analyticsParams");
        PopupMenu menu = new PopupMenu(owner.context, tag.moreButton);
        menu.getMenuInflater().inflate(R.menu.voicemail_more_popup_menu, menu.getMenu());
        MenuIcons.setOptionalIconsVisible(menu.getMenu(), true);
        // Items are addressed by index, so this code depends on the item order in
        // voicemail_more_popup_menu. Item 0 appears only when the contact has a number.
        menu.getMenu().getItem(0).setVisible(contactInfo.getNumber() != null);
        // Items 2 and 3 depend on whether the owner's messageActions is the inbox or the
        // deleted-items list. Item 1 is never changed here.
        menu.getMenu().getItem(2).setVisible(owner.messageActions instanceof InboxListFragment);
        menu.getMenu().getItem(3).setVisible(owner.messageActions instanceof DeletedItemsListFragment);
        // Example: with canForward false and canReply true, item 4 is visible and item 5 is
        // hidden. Item 5 needs both flags false.
        menu.getMenu().getItem(4).setVisible(!canForward);
        menu.getMenu().getItem(5).setVisible(!canForward && !canReply);
        // The title of item 0 switches between the view-contact and add-contact labels according
        // to isContact.
        int nameResId = isContact ? R.string.voicemail_more_view_contact_label : R.string.voicemail_more_add_contact_label;
        menu.getMenu().getItem(0).setTitle(nameResId);
        // A new item listener is built on every click and receives all the captured values.
        PopupMenu.OnMenuItemClickListener onMenuItemClickListener = new VoicemailMoreMenuListener(messageId, tag, isContact, owner, contactInfo, view, canReply, handler, messageUri, shortTime, analyticsParams);
        menu.setOnMenuItemClickListener(onMenuItemClickListener);
        menu.show();
    }
}
