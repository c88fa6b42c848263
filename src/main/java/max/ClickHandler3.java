/*
 * One dialog click listener serving five unrelated dialogs. Each constructor stores its three
 * arguments in untyped slots and fixes classId, and onClick casts the slots back according to
 * classId. The cases are: 0, the in-audio-call options list; 1, a contact-detail context menu; 2,
 * continuing group-contact creation; 3, choosing a new or existing group contact; 4, removing a
 * chat participant. The casts in each branch only hold if the constructor that set classId
 * supplied matching types.
 */
package max;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;

import androidx.appcompat.app.AlertDialog;

import com.cysadex.call.frontend.InAudioCallActivity;
import com.cysadex.contacts.frontend.ContactDataArrayAdapter;
import com.cysadex.cp.New_Horizon_Communications_1216.R;
import com.cysadex.engine.AppService;

import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public final class ClickHandler3 implements DialogInterface.OnClickListener {
    /**
     * Fixed by the constructor that ran: 0 audio call, 1 contact context menu, 2 group creation, 3
     * group choice, 4 participant removal.
     */
    public final int classId;
    /**
     * The slot types depend on classId, and each branch of onClick knows its own layout.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    
    public ClickHandler3(final ArrayList contextMenuList, final ContactDataArrayAdapter adapter, final ContactDetail contextInfo) {
        this.classId = 1;
        this.first = contextMenuList;
        this.second = adapter;
        this.third = contextInfo;
    }
    
    public ClickHandler3(final GroupContactHelper groupContactHelper, final String s, final List list) {
        this.classId = 2;
        this.first = groupContactHelper;
        this.second = s;
        this.third = list;
    }
    
    public ClickHandler3(final Recipient recipient2, final GroupContactHelper groupContactHelper, final List list) {
        this.classId = 3;
        this.first = recipient2;
        this.second = groupContactHelper;
        this.third = list;
    }
    
    public ClickHandler3(final ViewParticipantsFragment viewParticipantsFragment, final ChatParticipant chatParticipant, final String s) {
        this.classId = 4;
        this.first = viewParticipantsFragment;
        this.second = chatParticipant;
        this.third = s;
    }
    
    public ClickHandler3(final String[] array, final Resources resources, final InAudioCallActivity inAudioCallActivity) {
        this.classId = 0;
        this.first = array;
        this.second = resources;
        this.third = inAudioCallActivity;
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        switch (this.classId) {
            case 0: {
                final String[] array = (String[])this.first;
                final Resources resources = (Resources)this.second;
                final InAudioCallActivity inAudioCallActivity = (InAudioCallActivity)this.third;
                // checkNotNullParameter throws at once if the captured value is null. The
                // resources value is not checked here.
                Intrinsics.checkNotNullParameter((Object)array, "$finalItems");
                Intrinsics.checkNotNullParameter((Object)inAudioCallActivity, "$activity");
                final AppLog2 log = InAudioCallActivity.logger;
                log.logUserAction("Clicked on item " + n);
                // The chosen item is identified by comparing its text with localized strings, so
                // array must hold strings from the same Resources. For example, with array [video,
                // crm_btn] and n=1, searchCrm runs. Text that matches none of the strings is only
                // logged as an error.
                if (Intrinsics.areEqual((Object)array[n], (Object)resources.getString(R.string.video))) {
                    inAudioCallActivity.onVideoClicked();
                }
                else if (Intrinsics.areEqual((Object)array[n], (Object)resources.getString(R.string.overlay_send_message))) {
                    inAudioCallActivity.onImClicked();
                }
                else if (Intrinsics.areEqual((Object)array[n], (Object)resources.getString(R.string.switch_btn))) {
                    inAudioCallActivity.switchCall();
                }
                else if (Intrinsics.areEqual((Object)array[n], (Object)resources.getString(R.string.crm_btn))) {
                    inAudioCallActivity.searchCrm();
                }
                else {
                    log.error("Unknown item " + array[n]);
                }
                return;
            }
            case 3: {
                // The dialog must be an AlertDialog with a single-choice list. Position 0 means
                // create a new group; every later position maps to the group list shifted by one.
                final int checkedItemPosition = ((AlertDialog)dialogInterface).getListView().getCheckedItemPosition();
                // The single recipient is wrapped in a one-element list, since both the create and
                // edit calls take a list.
                final List recipients = CollectionsKt.listOf((Recipient)this.first);
                if (checkedItemPosition == 0) {
                    GroupContactHelper.LOG.logUserAction("Clicked Create New Group Contact");
                    ((GroupContactHelper)this.second).startCreateGroupContact(null, recipients);
                    return;
                }
                // Checked position 2 selects third.get(1); the groupContactId of that entry picks
                // the group to edit.
                final long groupContactId = ((GroupContact)((List)this.third).get(checkedItemPosition - 1)).groupContactId;
                GroupContactHelper.LOG.logUserAction("Selected group contact: " + groupContactId);
                ((GroupContactHelper)this.second).startEditGroupContact(groupContactId, recipients);
                return;
            }
            case 2: {
                final GroupContactHelper groupContactHelper = (GroupContactHelper)this.first;
                final String name = (String)this.second;
                final List members = (List)this.third;
                Intrinsics.checkNotNullParameter((Object)groupContactHelper, "this$0");
                Intrinsics.checkNotNullParameter((Object)members, "$members");
                GroupContactHelper.LOG.logUserAction("Clicked Continue");
                // name is passed on without a null check, unlike the helper and the members list.
                groupContactHelper.startCreateGroupContact(name, members);
                return;
            }
            case 1: {
                final AppLog2 log2 = ContactDataArrayAdapter.log;
                final ArrayList contextMenuList = (ArrayList)this.first;
                final ContactDataArrayAdapter contactDataArrayAdapter = (ContactDataArrayAdapter)this.second;
                final ContactDetail contextInfo = (ContactDetail)this.third;
                Intrinsics.checkNotNullParameter((Object)contextMenuList, "$contextMenuList");
                Intrinsics.checkNotNullParameter((Object)contactDataArrayAdapter, "this$0");
                ContactDataArrayAdapter.log.logUserAction("Clicked on Contact details context item: " + n);
                // n indexes contextMenuList directly, so the list order must match the order of
                // the dialog's items; an index outside the list throws.
                final Object contactAction = contextMenuList.get(n);
                Intrinsics.checkNotNullExpressionValue(contactAction, "contextMenuList[which]");
                final ContactDataArrayAdapter.ContactAction contactAction2 = (ContactDataArrayAdapter.ContactAction)contactAction;
                contactAction2.toString();
                // The action gets the hosting activity, the SMS, email and call helpers, the
                // clicked contact detail and the adapter's lookup key. The call helper is read
                // through getValue().
                contactAction2.execute(contactDataArrayAdapter.contactDetailsActivity, contactDataArrayAdapter.getSmsHelper(), contactDataArrayAdapter.emailHelper, contactDataArrayAdapter.callHelper.getValue(), contextInfo, contactDataArrayAdapter.lookupKey);
                return;
            }
            default: {
                // Constructors only set classIds 0 to 4 and cases 0 to 3 are handled above, so
                // this branch runs for participant removal (classId 4).
                final ViewParticipantsFragment viewParticipantsFragment = (ViewParticipantsFragment)this.first;
                final ChatParticipant chatParticipant = (ChatParticipant)this.second;
                final String participantName = (String)this.third;
                viewParticipantsFragment.getAnalyticsTracker().trackEvent("IM remove participant");
                // The removal is not done here. It is handed to AppService by starting it with an
                // intent that carries the action, the conversation id, the participant's jid and
                // the display name.
                final Intent intent = new Intent(viewParticipantsFragment.getContext(), AppService.class);
                intent.setAction("com.cysadex.cp.New_Horizon_Communications_1216.im.BAN_GROUP_CHAT_PARTICIPANT");
                intent.putExtra("conversation id", viewParticipantsFragment.conversationId);
                intent.putExtra("remote jid", chatParticipant.jid);
                intent.putExtra("participant name", participantName);
                // requireActivity throws if the fragment is no longer attached when the click
                // arrives.
                viewParticipantsFragment.requireActivity().startService(intent);
                return;
            }
        }
    }
}
