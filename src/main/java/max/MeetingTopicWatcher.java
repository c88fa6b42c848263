/*
 * Callback run with a text input dialog and its entered text, which takes that text as the new
 * meeting topic. It enables the activity's schedule button only for a non-blank topic and shows
 * the text in the topic cell. The dialog argument is checked for null but not otherwise used.
 */
package max;
import kotlin.jvm.functions.Function2;

import android.widget.Button;

import com.cysadex.meeting.frontend.ScheduleMeetingActivity;
import com.cysadex.settings.frontend.SettingsView;

import java.util.Objects;
import java.util.regex.Pattern;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MeetingTopicWatcher extends Lambda implements Function2 {
    public final ScheduleMeetingActivity activity;

    public MeetingTopicWatcher(ScheduleMeetingActivity scheduleMeetingActivity) {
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
        Intrinsics.checkNotNullParameter(str, "newTopic");
        // The button and the topic cell must already exist; if either getter returns null,
        // checkNotNull throws.
        Button button = activity.getScheduleButton();
        Intrinsics.checkNotNull(button);
        // A topic of only whitespace does not enable the button
        button.setEnabled(str.length() > 0 && !Pattern.matches("\\s*", str));
        SettingsView view = activity.getTopicCell();
        Intrinsics.checkNotNull(view);
        view.setValue(str);
        // Returns Unit because a Kotlin Function2 must return a value.
        return Unit.INSTANCE;
    }
}
