package max;

import com.cysadex.meeting.frontend.ScheduleMeetingActivity;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Handles the password dialog's result by showing the new password in the password cell.
 */
public final class PasswordChangeListener extends Lambda implements Function2 {
    public final ScheduleMeetingActivity activity;

    public PasswordChangeListener(ScheduleMeetingActivity scheduleMeetingActivity) {
        super(2);
        this.activity = scheduleMeetingActivity;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        TextInputDialogFragment textInputDialogFragment = (TextInputDialogFragment) obj;
        String str = (String) obj2;
        Intrinsics.checkNotNullParameter(textInputDialogFragment, "$noName_0");
        Intrinsics.checkNotNullParameter(str, "text");
        ScheduleMeetingActivity activity = this.activity;
        Objects.requireNonNull(activity);
        // The dialog's pattern has already limited the characters; the text is stored as entered.
        activity.setPasswordValue(str);
        return Unit.INSTANCE;
    }
}
