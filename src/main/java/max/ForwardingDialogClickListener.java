/*
 * Handles both buttons of the forwarding-number dialog, picking the branch by kind: 0 for confirm,
 * any other value for cancel. Each branch logs the click, broadcasts a call-manager change intent
 * through Broadcaster, records an analytics event and then dismisses the dialog. Only the confirm
 * branch reads the typed number and puts it in the intent.
 */
package max;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import org.koin.core.component.KoinScopeComponent;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import org.koin.core.component.KoinComponent;

public final class ForwardingDialogClickListener implements DialogInterface.OnClickListener {

    /**
     * 0 selects the confirm branch; every other value takes the cancel branch.
     */
    public final int kind;
    public final CallManagerFragment.ContactNumberDialogFragment fragment;

    public ForwardingDialogClickListener(CallManagerFragment.ContactNumberDialogFragment contactNumberDialogFragment, int i2) {
        this.kind = i2;
        this.fragment = contactNumberDialogFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Intent intent;
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(this.fragment, "this$0");
                Intrinsics.checkNotNullParameter(dialogInterface, "dialog");
                TextInputLayout textInputLayout = this.fragment.numberEntryBox;
                // numberEntryBox must have been set on the fragment before the dialog is
                // confirmed; if it is not, the call below throws and nothing is broadcast.
                if (textInputLayout == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("numberEntryBox");
                    throw null;
                }
                EditText editText = textInputLayout.getEditText();
                // If the layout has no EditText, String.valueOf turns the null into the
                // four-character string null, which is then logged in hashed form and sent.
                String valueOf = String.valueOf(editText == null ? null : editText.getText());
                // Only the hashed number goes to the log; the raw value goes into the intent.
                CallManagerFragment.LOG.info("Clicked OK on forwarding dialog with forwarding number " + PiiRedactor.INSTANCE.hash(valueOf));
                intent = new Intent("com.cysadex.cp.New_Horizon_Communications_1216.USER_CHANGED_CALL_MANAGER");
                intent.putExtra("CallManagerForwardingNumber", valueOf);
                intent.putExtra("UserChangedForward", true);
                Broadcaster.getInstance(this.fragment.requireActivity()).send(intent);
                // The tracker comes from the fragment's own Koin scope when the fragment is a
                // scope component, and otherwise from the root scope of its Koin instance.
                AnalyticsTracker analyticsTracker = (AnalyticsTracker) ((Object) this.fragment instanceof KoinScopeComponent ? ((KoinScopeComponent) (Object) this.fragment).getScope() : KoinComponent.DefaultImpls.getKoin(this.fragment).getScopeRegistry().getRootScope())
                        .get(Reflection.getOrCreateKotlinClass(AnalyticsTracker.class), null, null);
                AnalyticsTracker.trackEventWithData(analyticsTracker, "Call Manager change forwarding number", "Action completed", "Completed", false, 8);
                dialogInterface.dismiss();
                return;
            default:
                Intrinsics.checkNotNullParameter(this.fragment, "this$0");
                CallManagerFragment.LOG.info("Clicked to cancel forward dialog");
                intent = new Intent("com.cysadex.cp.New_Horizon_Communications_1216.USER_CHANGED_CALL_MANAGER");
                // The cancel intent carries only the false flag and no number, so receivers can
                // tell the two outcomes apart.
                intent.putExtra("UserChangedForward", false);
                Broadcaster.getInstance(this.fragment.requireActivity()).send(intent);
                AnalyticsTracker analyticsTracker2 = (AnalyticsTracker) ((Object) this.fragment instanceof KoinScopeComponent ? ((KoinScopeComponent) (Object) this.fragment).getScope() : KoinComponent.DefaultImpls.getKoin(this.fragment).getScopeRegistry().getRootScope())
                        .get(Reflection.getOrCreateKotlinClass(AnalyticsTracker.class), null, null);
                AnalyticsTracker.trackEventWithData(analyticsTracker2, "Call Manager change forwarding number", "Action completed", "Cancelled", false, 8);
                dialogInterface.dismiss();
                return;
        }
    }
}
