/*
 * One click handler shared by two list adapters, with actionType choosing the behaviour: 0 and 1
 * accept or decline a chat roster request through IMAdapter, and any other value calls a contact's
 * phone number. The generic owner, label and extra fields hold the values each case casts back, so
 * they must match the constructor that set actionType.
 */
package max;

import android.view.View;

import com.cysadex.cp.New_Horizon_Communications_1216.R;
import com.cysadex.contacts.frontend.ContactDataArrayAdapter;
import com.cysadex.global.frontend.MainTab;
import org.koin.core.component.KoinScopeComponent;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Intrinsics;
import org.koin.core.component.KoinComponent;

public final class ContactActionClickListener implements View.OnClickListener {
    public final int actionType;
    public final String id;
    public final Object owner;
    public final String label;
    public final Object extra;

    /**
     * Roster constructor: actionType should be 0 to accept or 1 to decline; any other value routes
     * to the call branch, whose casts expect the other constructor's types.
     */
    public ContactActionClickListener(IMAdapter owner, String conversationId, String remoteJid, String from, int actionType) {
        this.actionType = actionType;
        this.owner = owner;
        this.id = conversationId;
        this.label = remoteJid;
        this.extra = from;
    }

    /**
     * Phone constructor: actionType is fixed at 2, so clicks always take the default branch; id is
     * the number and label the number type.
     */
    public ContactActionClickListener(String id, ContactDataArrayAdapter owner, String str, ContactDetail phoneNumberData) {
        this.actionType = 2;
        this.id = id;
        this.owner = owner;
        this.label = str;
        this.extra = phoneNumberData;
    }

    @Override
    public final void onClick(View view) {
        switch (actionType) {
            case 0:
                // Only conversationId and remoteJid are null-checked; from is passed on unchecked.
                IMAdapter this$0 = (IMAdapter) owner;
                String conversationId = id;
                String remoteJid = label;
                String from = (String) extra;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                IMAdapter.logger.logUserAction("Accepted roster request");
                Intrinsics.checkNotNullExpressionValue(conversationId, "conversationId");
                Intrinsics.checkNotNullExpressionValue(remoteJid, "remoteJid");
                this$0.sendRosterResponse(true, conversationId, remoteJid, from);
                return;
            case 1:
                IMAdapter this$02 = (IMAdapter) owner;
                String conversationId2 = id;
                String remoteJid2 = label;
                String from2 = (String) extra;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                IMAdapter.logger.logUserAction("Declined roster request");
                Intrinsics.checkNotNullExpressionValue(conversationId2, "conversationId");
                Intrinsics.checkNotNullExpressionValue(remoteJid2, "remoteJid");
                this$02.sendRosterResponse(false, conversationId2, remoteJid2, from2);
                return;
            default:
                String number = id;
                ContactDataArrayAdapter adapter = (ContactDataArrayAdapter) owner;
                String type = label;
                ContactDetail phoneNumberData = (ContactDetail) extra;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                Intrinsics.checkNotNullParameter(type, "$type");
                Intrinsics.checkNotNullParameter(phoneNumberData, "$detail");

                ContactDataArrayAdapter.log.logUserAction("Clicked on phone " + PiiRedactor.INSTANCE.hash(number));

                adapter.contactDetailsActivity.disableClickedDetailToCall(view);
                String name = adapter.contactDetailsActivity.getContactName();
                // A non-empty type is folded into the display name through the contacts_type
                // format, given the name and a type such as "Work"; an empty type leaves the bare
                // contact name.
                String name2 = type.length() > 0
                        ? adapter.contactDetailsActivity.getString(R.string.contacts_type, name, type)
                        : name;

                CallHelper callHelper = adapter.callHelper.getValue();
                String detailValue = phoneNumberData.value();
                // Throws if the detail has no value, before any call is attempted.
                Intrinsics.checkNotNull(detailValue);
                // The call uses the number from the detail, not id, which here only feeds the
                // hashed log line.
                callHelper.placeCall(detailValue, name2, adapter.contactDetailsActivity.getDisplayContactId(), MainTab.CONTACTS.name(), true);

                ((AnalyticsTracker) ((Object) adapter instanceof KoinScopeComponent
                        ? ((KoinScopeComponent) (Object) adapter).getScope()
                        : KoinComponent.DefaultImpls.getKoin(adapter).getScopeRegistry().getRootScope())
                        .get(Reflection.getOrCreateKotlinClass(AnalyticsTracker.class), null, null)).trackEvent("Contact call");
                return;
        }
    }
}
