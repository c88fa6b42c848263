/*
 * Handles the confirm button of a dialog that edits a callback number. It clears the activity's
 * showing-dialog flag and builds a name/number pair from the two text fields. It then saves that
 * pair at the given index and records an analytics event whose name comes from the event field.
 */
package max;

import kotlin.jvm.internal.Reflection;

import android.content.DialogInterface;

import com.google.android.material.textfield.TextInputEditText;
import com.cysadex.ctd.frontend.CallbackNumbersActivity;
import kotlin.jvm.internal.Intrinsics;
import org.koin.core.component.KoinScopeComponent;

public final class EditNumberClickListener implements DialogInterface.OnClickListener {

    public final CallbackNumbersActivity activity;
    public final TextInputEditText nameInput;
    public final TextInputEditText numberInput;
    public final int index;
    public final String event;

    public EditNumberClickListener(CallbackNumbersActivity activity,
            TextInputEditText nameInput, TextInputEditText numberInput, int index,
            String event) {
        this.activity = activity;
        this.nameInput = nameInput;
        this.numberInput = numberInput;
        this.index = index;
        this.event = event;
    }

    @Override
    public final void onClick(DialogInterface d, int which) {
        CallbackNumbersActivity.LOG.logUserAction("OK'd edited number");
        activity.getMyPhonesConfig().setShowingDialog(false);
        NameNumberPair number = new NameNumberPair(String.valueOf(nameInput.getText()),
                String.valueOf(numberInput.getText()), true);
        // Saves unless the index is 0 or less and the number is empty. For example, index 0 with
        // "" skips the save, index 2 with "" still saves an empty entry, and index 0 with a number
        // saves it.
        if (index > 0 || !Intrinsics.areEqual("", String.valueOf(numberInput.getText()))) {
            activity.saveNumber(number, index);
        }
        // The tracker comes from the activity's own Koin scope when it has one, otherwise from the
        // root scope. The event is tracked whether or not a save happened.
        AnalyticsTracker.trackEventWithData(
                (AnalyticsTracker) ((Object) activity instanceof KoinScopeComponent
                        ? ((KoinScopeComponent) (Object) activity).getScope()
                        : activity.getKoin().getScopeRegistry().getRootScope())
                        .get(Reflection.getOrCreateKotlinClass(AnalyticsTracker.class), null, null),
                event, "Action completed", "Completed", false, 8);
    }

}
