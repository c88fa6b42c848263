/*
 * Handles a meeting link opened from the login flow. It first asks AppService to hang up any
 * ongoing calls. If the user is logged in, it asks AppService to join the meeting directly;
 * otherwise it opens JoinMeetingActivity with the link. Finally it can close the launching task.
 * All inputs are captured at construction and only read in run.
 */
package max;

import android.content.Intent;
import android.os.Handler;

import com.cysadex.cp.New_Horizon_Communications_1216.R;
import com.cysadex.engine.AppService;
import com.cysadex.login.frontend.LoginFlowActivity;
import com.cysadex.meeting.frontend.JoinMeetingActivity;
import com.cysadex.pjsip.PJSUA;
import kotlin.jvm.internal.Intrinsics;

public final class JoinMeetingRunnable implements Runnable {
    public final LoginFlowActivity $activity;
    public final Intent $intent;
    public final boolean $isLoggedIn;
    public final AccountService $accountInterface;
    public final boolean $finishTask;

    public JoinMeetingRunnable(LoginFlowActivity loginFlowActivity, Intent intent, boolean isLoggedIn, AccountService account2, boolean finishTask) {
        this.$activity = loginFlowActivity;
        this.$intent = intent;
        this.$isLoggedIn = isLoggedIn;
        this.$accountInterface = account2;
        this.$finishTask = finishTask;
    }

    @Override // java.lang.Runnable
    public final void run() {
        LoginFlowActivity loginFlowActivity = this.$activity;
        Intent intent = this.$intent;
        boolean isLoggedIn = this.$isLoggedIn;
        AccountService account2 = this.$accountInterface;
        boolean finishTask = this.$finishTask;
        // Null inputs throw here, before any call is ended or any intent is sent; the two boolean
        // flags need no check.
        Intrinsics.checkNotNullParameter(loginFlowActivity, "$activity");
        Intrinsics.checkNotNullParameter(intent, "$intent");
        Intrinsics.checkNotNullParameter(account2, "$accountInterface");
        DisplayNameStore displayNameStore = DisplayNameStore.INSTANCE;
        if (PJSUA.Companion.isActiveCallOngoing()) {
            AppLog2 log = DisplayNameStore.LOG;
            log.info("Active call while joining meeting");
            PJSUA activeInstance = PJSUA.Companion.getActiveInstance();
            if (activeInstance != null) {
                int size = activeInstance.getActiveCalls().size();
                // The active call count selects the plural form of the message, so one call and
                // two calls get different wording.
                String quantityString = loginFlowActivity.getResources().getQuantityString(R.plurals.join_meeting_end_current_call, size);
                Intrinsics.checkNotNullExpressionValue(quantityString, "activity.resources\n     …_end_current_call, count)");
                new ActionDispatcher(loginFlowActivity).show(quantityString);
                Intent intent2 = new Intent(loginFlowActivity, AppService.class);
                intent2.setAction("com.cysadex.cp.New_Horizon_Communications_1216.call.HANGUP_ALL_CALLS");
                // startService only queues the hang-up, so the join below goes ahead without
                // waiting for the calls to end.
                loginFlowActivity.startService(intent2);
            } else {
                // Without an active PJSUA instance, calls are only logged as an error and nothing
                // is ended; the join still proceeds.
                log.error("Null PJSUA while attempting end active calls");
            }
        }
        if (isLoggedIn) {
            DisplayNameStore.LOG.info("URL clicked while logged in");
            // The participant name sent with the join request is derived from the account.
            String formatParticipantName = displayNameStore.formatParticipantName(account2);
            MeetingRequest parse = MeetingRequest.Companion.parse(intent);
            Intent intent2 = new Intent(loginFlowActivity, AppService.class);
            intent2.setAction("com.cysadex.cp.New_Horizon_Communications_1216.meeting.JOIN_NEW_MEETING");
            intent2.putExtra("meeting params", parse);
            intent2.putExtra("participant name", formatParticipantName);
            // new Handler() binds to the looper of the thread running this code and throws if it
            // has none, so run must be called on a looper thread such as the main thread.
            Handler handler = new Handler();
            intent2.putExtra("receiver", new JoinMeetingResultReceiver(loginFlowActivity, handler));
            loginFlowActivity.startService(intent2);
        } else {
            DisplayNameStore.LOG.info("URL clicked on to load a meeting while not logged in");
            Intent intent3 = new Intent(loginFlowActivity, JoinMeetingActivity.class);
            // The original link's data URI is carried over so JoinMeetingActivity receives the
            // same meeting link under a VIEW action.
            intent3.setData(intent.getData());
            intent3.setAction("android.intent.action.VIEW");
            intent3.addFlags(67108864);
            intent3.addFlags(2097152);
            intent3.addFlags(524288);
            loginFlowActivity.startActivity(intent3);
        }
        if (finishTask) {
            // Runs after either branch has started its intent, removing the login activity's task
            // as well as finishing it.
            loginFlowActivity.finishAndRemoveTask();
        }
    }
}
