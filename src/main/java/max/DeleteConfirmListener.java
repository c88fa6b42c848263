/*
 * Handles the confirm button of a delete-contact dialog and first logs the contact. When an
 * address is set, it shows a please-wait dialog and removes that address from the roster with a
 * ChatDeleteReceiver. When both contact name and id are set, it shows the dialog and launches a
 * coroutine in the lifecycle scope that deletes the contact. The two branches are independent, so
 * one click can run both, either one or neither.
 */
package max;

import androidx.lifecycle.LifecycleCoroutineScope;

import androidx.fragment.app.FragmentActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

public final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final String contactName;
    public final String address;
    public final FragmentActivity activity;
    public final Context context;
    public final String contactId;
    public final LifecycleCoroutineScope lifecycleScope;
    public final boolean finishOnDelete;
    public final AsyncBooleanAction asyncAction;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        String contactName = this.contactName;
        String address = this.address;
        FragmentActivity activity = this.activity;
        Context context = this.context;
        String contactId = this.contactId;
        LifecycleCoroutineScope lifecycleScope = this.lifecycleScope;
        boolean finishOnDelete = this.finishOnDelete;
        AsyncBooleanAction asyncAction = this.asyncAction;
        // lifecycleScope must be non-null on every click, even when neither branch uses it.
        Intrinsics.checkNotNullParameter(lifecycleScope, "$lifecycleScope");
        Intrinsics.checkNotNullParameter(dialogInterface, "$noName_0");
        // When the name is missing, the log falls back to a hash of the address, so the raw
        // address is not written.
        DeleteContactDialog.INSTANCE.getLOG().debug("Confirmed delete: " + (contactName == null ? PiiRedactor.instance.hash(address) : contactName));
        PleaseWaitDialogFragment dialog = new PleaseWaitDialogFragment();
        androidx.fragment.app.FragmentManager fragmentManager;
        if (address != null) {
            DeleteContactDialog deletion = DeleteContactDialog.INSTANCE;
            // Without an activity there is no fragment manager, so the wait dialog is not shown,
            // but the roster removal still runs.
            if (activity != null && (fragmentManager = activity.getSupportFragmentManager()) != null) {
                dialog.show(fragmentManager, "");
            }

            Handler handler = new Handler();
            ChatDeleteReceiver receiver = new ChatDeleteReceiver(finishOnDelete, activity, handler);
            ImHelper imHelper = ImHelper.INSTANCE;
            // The activity, when present, is used as the context. Otherwise the stored context
            // must be non-null, or this throws.
            if (activity == null) {
                Intrinsics.checkNotNull(context);
            } else {
                context = activity;
            }

            imHelper.removeFromRoster(context, address, receiver);
            // The dialog is dismissed as soon as removeFromRoster returns, and only when there is
            // an activity that could have shown it.
            if (activity != null) {
                dialog.dismiss();
            }
        }

        if (contactName != null && contactId != null) {
            DeleteContactDialog deletion = DeleteContactDialog.INSTANCE;
            if (activity != null && (fragmentManager = activity.getSupportFragmentManager()) != null) {
                dialog.show(fragmentManager, "");
            }

            // The coroutine is launched in lifecycleScope, so it is cancelled when that lifecycle
            // ends.
            BuildersKt.launch(lifecycleScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> DeleteContactCoroutineKt.deleteContactCoroutine(activity, dialog, asyncAction, contactName, continuation));
        }
    }

    public DeleteConfirmListener(String contactName, String address, FragmentActivity activity, Context context, String contactId, LifecycleCoroutineScope lifecycleScope, boolean finishOnDelete, AsyncBooleanAction asyncAction) {
        this.contactName = contactName;
        this.address = address;
        this.activity = activity;
        this.context = context;
        this.contactId = contactId;
        this.lifecycleScope = lifecycleScope;
        this.finishOnDelete = finishOnDelete;
        this.asyncAction = asyncAction;
    }
}
