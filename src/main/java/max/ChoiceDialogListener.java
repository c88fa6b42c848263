/*
 * Handles clicks for two buttons of an identity-choice dialog, picking the behaviour by mode. Both
 * behaviours share one ObjectRef. In mode 0, a list click stores the chosen identity from
 * owner.additionalIdentities and enables the positive button. Any other mode logs the confirm
 * click and passes the stored identity to owner.notifyIdentitySelected, so confirm depends on a
 * prior selection having filled the reference.
 */
package max;

import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import java.util.List;
import java.util.Objects;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;

public final class ChoiceDialogListener
implements DialogInterface.OnClickListener {
    public final int mode;
    public final ObjectRef selectedItem;
    public final ConfigureBusinessSimFragment owner;

    @Override public final void onClick(DialogInterface dialogInterface, int n) {
        switch (this.mode) {
            default: {
                Intrinsics.checkNotNullParameter(this.selectedItem, "$selectedItem");
                Intrinsics.checkNotNullParameter(this.owner, "this$0");
                ConfigureBusinessSimFragment.LOG.logUserAction("Clicked 'Confirm' for '" + this.selectedItem.element + "' on choose matching additional identity dialog");
                ConfigureBusinessSimFragment configureBusinessSimFragment = this.owner;
                Object e = this.selectedItem.element;
                // Throws NullPointerException if confirm is clicked while the shared reference
                // still holds null.
                Objects.requireNonNull(e);
                configureBusinessSimFragment.notifyIdentitySelected((String)e);
                return;
            }
            // Mode 0 falls out of the switch into the selection code below.
            case 0: 
        }
        Intrinsics.checkNotNullParameter(this.selectedItem, "$selectedItem");
        Intrinsics.checkNotNullParameter(this.owner, "this$0");
        List<String> list = this.owner.additionalIdentities;
        // n is the clicked row's index into the identity list; an index outside the list makes get
        // throw.
        this.selectedItem.element = list.get(n);
        // The positive button is looked up only when the dialog is an AlertDialog; for any other
        // dialog nothing is enabled.
        Button button = (dialogInterface instanceof AlertDialog ? (AlertDialog)dialogInterface : null) == null ? null : UiUtils.INSTANCE.getPositiveButton((AlertDialog)dialogInterface);
        if (button != null) {
            button.setEnabled(true);
        }
    }

    public ChoiceDialogListener(ObjectRef ref, ConfigureBusinessSimFragment configureBusinessSimFragment, int n) {
        this.mode = n;
        this.selectedItem = ref;
        this.owner = configureBusinessSimFragment;
    }
}
