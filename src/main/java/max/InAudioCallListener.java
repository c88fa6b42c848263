/*
 * Reacts to the favourites picker shown during an audio call. Dismissing the picker or asking for
 * all contacts unchecks the transfer toggle, and asking for all contacts also opens the add-call
 * screen for transfer. Picking a contact that has a phone number starts the background call
 * service in transfer mode for the current call, unchecks the toggle, and then calls that number.
 */
package max;

import android.content.Intent;

import com.cysadex.call.frontend.InAudioCallActivity;
import com.cysadex.engine.AppService;

import java.util.Collection;
import java.util.HashMap;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public final class InAudioCallListener implements FavouritesPicker.Callback {
    public final InAudioCallActivity activity;

    public InAudioCallListener(InAudioCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShowAll() {
        this.activity.callControls.getTransferToggle().setChecked(false);
        activity.openAddCallForTransfer();
    }

    @Override
    public void onContactSelected(Contact contact) {
        String number = null;
        HashMap<String, String> numbers = activity.serviceProvider.getValue().getPhoneNumbers(contact);
        if (!numbers.isEmpty()) {
            Collection<String> values = numbers.values();
            Intrinsics.checkNotNullExpressionValue(values, "numbers.values");
            // With several numbers, which one comes first follows the HashMap's iteration order,
            // not any ranking of the numbers.
            number = CollectionsKt.first(values);
        }

        if (number != null) {
            // The service intent carries the current call id and a transfer flag, and it is
            // started before the new call is placed.
            Intent data = (new Intent(activity, AppService.class)).setAction("com.cysadex.cp.New_Horizon_Communications_1216.call.BACKGROUND_CALL").putExtra("CALL_ID", activity.callId).putExtra("CALL_TRANSFER", true);
            activity.startService(data);
            this.activity.callControls.getTransferToggle().setChecked(false);
            CallHelper.startCall(this.activity.scope2, number, null, "IN CALL ADDING FAVOURITES WITH SWIPE", false, 8);
        } else {
            InAudioCallActivity.logger.error("User unexpectedly selected contact with no phone numbers");
        }

    }

    @Override
    public void onDismissed() {
        this.activity.callControls.getTransferToggle().setChecked(false);
    }
}
