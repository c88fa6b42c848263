/*
 * Builds and posts the notification for a meeting invite that belongs to an ImMeetingCall. The
 * title and body are formatted from string resources, with the body including the name. Both are
 * passed to NotificationHelper with the captured intent, the ongoing flag and the owner's meeting
 * id.
 */
package max;

import android.content.ContextWrapper;
import android.content.Intent;

import com.cysadex.cp.New_Horizon_Communications_1216.R;
import kotlin.jvm.internal.Intrinsics;

public final class MeetingInviteNotification extends BaseNotification {
    public final ImMeetingCall owner;
    public final Intent intent;
    public final boolean ongoing;

    public MeetingInviteNotification(ImMeetingCall imMeetingCall, Intent intent, boolean ongoing) {
        this.owner = imMeetingCall;
        this.intent = intent;
        this.ongoing = ongoing;
    }

    @Override // max.BaseNotification
    public void show() {
        AppLog2 log = ImMeetingCall.logger;
        // Only a hash of the name is logged, which keeps the raw name out of the log while still
        // letting entries for the same name be matched.
        MessageLogger3.info("Build meeting invite notification for name ", PiiRedactor.INSTANCE.hash(this.name), log);
        NotificationHelper notificationHelper = NotificationHelper.INSTANCE;
        ContextWrapper context = this.owner.context;
        String string = context.getString(R.string.meeting_notify_title);
        Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.meeting_notify_title)");
        // The name fills the placeholder in the body resource; the title has no arguments.
        String string2 = this.owner.context.getString(R.string.meeting_notify_body, this.name);
        Intrinsics.checkNotNullExpressionValue(string2, "context.getString(R.stri…eeting_notify_body, name)");
        // The intent, the ongoing flag and the meeting id captured in the constructor pass through
        // unchanged.
        NotificationHelper.show(context, 203, string, string2, this.intent, this.ongoing, this.owner.meetingId);
    }
}
