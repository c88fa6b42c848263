/*
 * One click listener class serves several controls of a meeting-scheduling screen, and the action
 * code given at construction picks which one. Each branch reads state from the activity and then
 * either opens a dialog or changes the visibility or enabled state of other cells. Code 0 opens
 * audio options, 1 the topic dialog, 2 toggles the password-required cell, 3 opens the password
 * dialog and 4 toggles the recurring cell. Any other value opens the time-zone picker. Dialog
 * results go to listener objects built on the activity.
 */
package max;

import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.cysadex.cp.New_Horizon_Communications_1216.R;
import com.cysadex.meeting.frontend.ScheduleMeetingActivity;
import com.cysadex.settings.frontend.CheckboxSettingsView;
import com.cysadex.settings.frontend.SettingsView;

import java.util.Calendar;
import java.util.TimeZone;
import kotlin.jvm.internal.Intrinsics;

/**
 * To help with the various scheduling of multiple click handling
 * listeners used in the ScheduleMeetingActivity.
 */
public final class ScheduleMeetingClickListener implements
        View.OnClickListener {

    public final int action;
    public final ScheduleMeetingActivity activity;

    /**
     * The action code is fixed at construction; onClick switches on it on every click, and any
     * value other than 0 to 4 falls to the time-zone branch.
     */
    public ScheduleMeetingClickListener(ScheduleMeetingActivity activity, int action){
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch(this.action){
            case 0: {
                ScheduleMeetingActivity this$0 = this.activity;
                AppLog2 logger = ScheduleMeetingActivity.logger;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // Collects one localized label per AudioOption in enum order, so each label's
                // array index equals that option's ordinal.
                int length = MeetingData.AudioOption.values().length;
                String[] audioOptionStrings = new String[length];
                int last = length - 1;
                int i = 0;
                // The guard skips the loop for an empty enum; otherwise i runs from 0 to last,
                // filling every slot, and the loop breaks once the next index would pass last.
                if (last >= 0) {
                    while (true) {
                        int i2 = i + 1;
                        audioOptionStrings[i] = this$0.getString(MeetingData.AudioOption.values()[i].labelResId);
                        if (i2 > last) {
                            break;
                        }
                        i = i2;
                    }
                }
                // The dialog takes the dialogRadioButtons theme through a ContextThemeWrapper
                // around the activity.
                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this$0, R.style.dialogRadioButtons));
                builder.setTitle(this$0.getString(R.string.schedule_meeting_audio_options));
                builder.setNegativeButton(R.string.global_Cancel, CancelClickListener.INSTANCE);
                MeetingData.AudioOption audioOption = this$0.getAudioOption();
                // The current audio option must already be set, or checkNotNull throws. Its
                // ordinal preselects the matching label, so the first enum constant checks index
                // 0.
                Intrinsics.checkNotNull(audioOption);
                int ordinal = audioOption.ordinal();
                // A pick goes to a DialogClickListener built on the activity, while Cancel goes to
                // the shared CancelClickListener instance.
                DialogClickListener dialogClickListener = new DialogClickListener(this$0);
                builder.setSingleChoiceItems(audioOptionStrings, ordinal, dialogClickListener);
                builder.show();
                return;
            }
            case 2: {
                ScheduleMeetingActivity scheduleMeetingActivity = this.activity;
                AppLog2 appLog2 = ScheduleMeetingActivity.logger;
                Intrinsics.checkNotNullParameter(scheduleMeetingActivity, "this$0");
                AppLog2 toggleLogger = ScheduleMeetingActivity.logger;
                // passwordRequiredCell and passwordCell must be non-null here. The checked state
                // is logged, then read again to show the password cell when checked or remove it
                // with GONE when unchecked.
                CheckboxSettingsView checkboxSettingsView = scheduleMeetingActivity.passwordRequiredCell;
                Intrinsics.checkNotNull(checkboxSettingsView);
                toggleLogger.info("Toggled 'Require password to join', isChecked: " + checkboxSettingsView.isChecked());
                CheckboxSettingsView checkboxSettingsView2 = scheduleMeetingActivity.passwordRequiredCell;
                Intrinsics.checkNotNull(checkboxSettingsView2);
                boolean isChecked = checkboxSettingsView2.isChecked();
                View view2 = scheduleMeetingActivity.passwordCell;
                Intrinsics.checkNotNull(view2);
                view2.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                return;
            }
            case 4: {
                ScheduleMeetingActivity this$02 = this.activity;
                AppLog2 logger2 = ScheduleMeetingActivity.logger;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                CheckboxSettingsView checkboxSettingsView3 = this$02.getRecurringCell();
                Intrinsics.checkNotNull(checkboxSettingsView3);
                // Passes the inverse of the recurring checkbox, so a checked recurring cell calls
                // setDateTimeCellsEnabled(false) and an unchecked one calls it with true.
                this$02.setDateTimeCellsEnabled(!checkboxSettingsView3.isChecked());
                return;
            }
            case 1: {
                ScheduleMeetingActivity this$03 = this.activity;
                AppLog2 logger3 = ScheduleMeetingActivity.logger;
                Intrinsics.checkNotNullParameter(this$03, "this$0");
                TextInputDialogFragment.Companion companion = TextInputDialogFragment.Companion;
                String title = this$03.getString(R.string.schedule_meeting_topic_dialog_title);
                Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.sched…eting_topic_dialog_title)");
                String hint = this$03.getString(R.string.schedule_meeting_topic_dialog_hint);
                Intrinsics.checkNotNullExpressionValue(hint, "getString(R.string.sched…eeting_topic_dialog_hint)");
                SettingsView settingsView = this$03.getTopicCell();
                Intrinsics.checkNotNull(settingsView);
                // The topic cell's current value goes to the dialog with the title and hint, and a
                // MeetingTopicWatcher built on the activity is passed as the last argument.
                String value = settingsView.getValue();
                MeetingTopicWatcher meetingTopicWatcher = new MeetingTopicWatcher(this$03);
                BaseDialogFragment textInputDialogFragment = TextInputDialogFragment.Companion.newInstance(title, hint, value, 0, 200, null, true, false, true, null, meetingTopicWatcher);
                // Setting it cancelable lets back or an outside tap dismiss it. It is shown with a
                // null tag on the activity's fragment manager.
                textInputDialogFragment.setCancelable(true);
                textInputDialogFragment.show(this$03.getSupportFragmentManager(), (String) null);
                return;
            }

            case 3: {
                ScheduleMeetingActivity this$04 = this.activity;
                AppLog2 logger4 = ScheduleMeetingActivity.logger;
                Intrinsics.checkNotNullParameter(this$04, "this$0");
                ScheduleMeetingActivity.logger.info("Clicked 'Password' to open the password dialog");
                TextInputDialogFragment.Companion companion2 = TextInputDialogFragment.Companion;
                String title2 = this$04.getString(R.string.schedule_meeting_password_dialog_title);
                Intrinsics.checkNotNullExpressionValue(title2, "getString(R.string.sched…ng_password_dialog_title)");
                String hint2 = this$04.getString(R.string.schedule_meeting_password_dialog_hint);
                Intrinsics.checkNotNullExpressionValue(hint2, "getString(R.string.sched…ing_password_dialog_hint)");
                SettingsView settingsView2 = this$04.passwordCell;
                Intrinsics.checkNotNull(settingsView2);
                String it = settingsView2.getValue();
                PasswordChangeListener passwordChangeListener = new PasswordChangeListener(this$04);
                // Uses the password cell's current value and a character-class pattern allowing
                // letters, digits, *, an escaped -, _ and @. The other positional values differ
                // from the topic dialog's, and PasswordChangeListener is passed last.
                BaseDialogFragment passwordDialog = TextInputDialogFragment.Companion.newInstance(title2, hint2, it, 524288, 10, "[a-zA-Z0-9*\\-_@]", false, false, true, null, passwordChangeListener);
                passwordDialog.setCancelable(true);
                passwordDialog.show(this$04.getSupportFragmentManager(), (String) null);
                return;
            }
            default: {
                ScheduleMeetingActivity scheduleMeetingActivity2 = this.activity;
                AppLog2 appLog22 = ScheduleMeetingActivity.logger;
                Intrinsics.checkNotNullParameter(scheduleMeetingActivity2, "this$0");
                TimeZonePickerDialog.Companion companion3 = TimeZonePickerDialog.Companion;
                String title3 = scheduleMeetingActivity2.getString(R.string.schedule_meeting_time_zone);
                // startTimeCalendar must be non-null. Its time zone's id becomes the picker's
                // default, so the picker opens on the zone the start time currently uses.
                Calendar calendar = scheduleMeetingActivity2.startTimeCalendar;
                Intrinsics.checkNotNull(calendar);
                TimeZone timeZone = calendar.getTimeZone();
                Intrinsics.checkNotNullExpressionValue(timeZone, "startTimeCalendar!!.timeZone");
                // Title and zone id are passed as fragment arguments under the keys title and
                // default_zone_id, which keeps them across fragment recreation.
                Bundle builder2 = new Bundle();
                builder2.putString("title", title3);
                builder2.putString("default_zone_id", timeZone.getID());
                TimeZonePickerDialog timeZoneDialog = new TimeZonePickerDialog();
                timeZoneDialog.setArguments(builder2);
                timeZoneDialog.show(scheduleMeetingActivity2.getSupportFragmentManager(), (String) null);
                return;
            }
        }
    }
}
