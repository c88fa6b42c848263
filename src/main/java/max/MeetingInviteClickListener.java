/*
 * Handles the three buttons of an invite-by-URL screen, and kind picks the action: 0 sends an
 * email invite, 1 copies the meeting URL, and any other value opens dial-out. The first two record
 * an analytics event through an AnalyticsTracker fetched from Koin. They then read the meeting
 * helper and URL held by the host fragment and start an activity from the helper's activity.
 * Copying is gated by the fragment's ready flag, which this listener sets and hands, with the
 * button, to a runnable posted five seconds later.
 */
package max;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.cysadex.cp.New_Horizon_Communications_1216.R;
import com.cysadex.meeting.frontend.CopyToClipboardActivity;
import com.cysadex.meeting.frontend.DialOutActivity;

import java.util.Arrays;
import org.koin.core.component.KoinScopeComponent;
import kotlin.jvm.internal.Reflection;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Intrinsics;
import org.koin.core.component.KoinComponent;
import com.belrozo.videobox.ptapp.MeetingHelper;

public final class MeetingInviteClickListener implements View.OnClickListener {
   /**
    * Selects the branch taken in onClick; values other than 0 and 1 fall to the dial-out case.
    */
   public final int kind;
   public final InviteByUrlFragment host;

   @Override
   public final void onClick(View view) {
      switch (this.kind) {
         case 0: {
            InviteByUrlFragment fragment = this.host;
            Intrinsics.checkNotNullParameter(fragment, "this$0");
            InviteByUrlFragment.LOG.logUserAction("Clicked 'Send Invite via Email'");
            MeetingUiHelper helper = fragment.meetingService;
            Intrinsics.checkNotNull(helper);
            String meetingId = fragment.url;
            Intrinsics.checkNotNull(meetingId);
            Scope scope;
            // The tracker comes from the helper's own Koin scope when it has one, otherwise from
            // the root scope.
            if ((Object) helper instanceof KoinScopeComponent) {
               scope = ((KoinScopeComponent) (Object) helper).getScope();
            } else {
               scope = KoinComponent.DefaultImpls.getKoin(helper).getScopeRegistry().getRootScope();
            }

            AnalyticsTracker.trackEventWithData(
               (AnalyticsTracker) scope.get(Reflection.getOrCreateKotlinClass(AnalyticsTracker.class), null, null), "Inviting participants to Meeting", "From",
               "Email", false, 8
            );
            MeetingUiHelper.LOGGER.info("Create email intent for meeting: " + PiiRedactor.instance.hash(meetingId));
            // The brand from the meeting info fills both the subject template and the body
            // templates.
            String meetingName = helper.getMeetingInfo().getBrand();
            String subject = helper.activity.getString(R.string.meeting_email_subject, new Object[]{meetingName});
            Intrinsics.checkNotNullExpressionValue(subject, "context.getString(R.stri…ail_subject, meetingName)");
            String hostName = helper.getHostDisplayName();
            String body;
            // A known host name selects the template with two arguments, host then meeting name;
            // without it the template takes only the meeting name.
            if (hostName != null) {
               body = helper.activity.getString(R.string.meeting_email_body_instant_named_host);
               Intrinsics.checkNotNullExpressionValue(body, "context.getString(R.stri…_body_instant_named_host)");
               body = String.format(
                  body, Arrays.copyOf(new Object[]{hostName, meetingName}, 2)
               );
               Intrinsics.checkNotNullExpressionValue(body, "java.lang.String.format(format, *args)");
            } else {
               body = helper.activity.getString(R.string.meeting_email_body_instant_unnamed_host);
               Intrinsics.checkNotNullExpressionValue(body, "context.getString(R.stri…ody_instant_unnamed_host)");
               body = String.format(body, Arrays.copyOf(new Object[]{meetingName}, 1));
               Intrinsics.checkNotNullExpressionValue(body, "java.lang.String.format(format, *args)");
            }

            // The meeting URL line is appended in both cases, before any phone section.
            body = body + helper.activity.getString(R.string.meeting_email_body_url_without_password, new Object[]{helper.buildMeetingUrl(meetingId, null)});
            String dialInNumbers = helper.getDialInNumbers();
            // An empty dial-in string leaves out the phone section entirely.
            if (dialInNumbers.length() > 0) {
               String phoneFormat = helper.activity.getString(R.string.meeting_email_body_phone);
               Intrinsics.checkNotNullExpressionValue(phoneFormat, "context.getString(R.stri…meeting_email_body_phone)");
               // the meeting id is shown split into three groups for dialling
               String firstPart = meetingId.substring(0, 3);
               Intrinsics.checkNotNullExpressionValue(firstPart, "(this as java.lang.Strin…ing(startIndex, endIndex)");
               // For a 10-character id "1234567890" the groups are "123", "456" and "7890". For 11
               // characters the middle ends at 7, giving "123", "4567", "8901". Ids shorter than
               // six characters make substring throw StringIndexOutOfBoundsException.
               String middlePart = meetingId.substring(3, Math.max(6, meetingId.length() - 4));
               Intrinsics.checkNotNullExpressionValue(middlePart, "(this as java.lang.Strin…ing(startIndex, endIndex)");
               String lastPart = meetingId.substring(Math.max(6, meetingId.length() - 4));
               Intrinsics.checkNotNullExpressionValue(lastPart, "(this as java.lang.String).substring(startIndex)");
               String phoneText = String.format(phoneFormat, Arrays.copyOf(new Object[]{dialInNumbers, firstPart + " " + middlePart + " " + lastPart}, 2));
               Intrinsics.checkNotNullExpressionValue(phoneText, "java.lang.String.format(format, *args)");
               body = body + phoneText;
            }

            Intent mailIntent = helper.createMailIntent(subject, body);
            Activity activity = helper.activity;
            // The mail intent is wrapped in a chooser titled with the send-email string, so the
            // user picks the mail app.
            activity.startActivity(Intent.createChooser(mailIntent, activity.getString(R.string.send_email)));
            break;
         }
         case 1: {
            InviteByUrlFragment fragment = this.host;
            Intrinsics.checkNotNullParameter(fragment, "this$0");
            // While ready is true, further clicks do nothing; it is set just after the copy
            // activity starts.
            if (!fragment.ready) {
               InviteByUrlFragment.LOG.logUserAction("Clicked 'Copy Meeting URL'");
               MeetingUiHelper helper = fragment.meetingService;
               Intrinsics.checkNotNull(helper);
               String meetingId = fragment.url;
               Scope scope;
               if ((Object) helper instanceof KoinScopeComponent) {
                  scope = ((KoinScopeComponent) (Object) helper).getScope();
               } else {
                  scope = KoinComponent.DefaultImpls.getKoin(helper).getScopeRegistry().getRootScope();
               }

               AnalyticsTracker.trackEventWithData(
                  (AnalyticsTracker) scope.get(Reflection.getOrCreateKotlinClass(AnalyticsTracker.class), null, null), "Inviting participants to Meeting", "From",
                  "Copy URL", false, 8
               );
               // The URL goes under the "text to copy" extra to CopyToClipboardActivity, started
               // from the helper's activity.
               Intent copyIntent = new Intent(helper.activity, CopyToClipboardActivity.class);
               copyIntent.putExtra("text to copy", helper.buildMeetingUrl(meetingId, null));
               helper.activity.startActivity(copyIntent);
               // The flag and the changed button text mark the copy as done; the runnable receives
               // both the fragment and the button.
               fragment.ready = true;
               View root = fragment.rootView;
               Intrinsics.checkNotNull(root);
               MaterialButton button = (MaterialButton) root.findViewById(R.id.copy_url_button);
               button.setText(fragment.getString(R.string.meeting_copy_url_button_clicked));
               // A Handler built with no looper argument binds to the current thread's looper, so
               // the runnable runs on the clicking thread after 5000 ms.
               ActionRunnable resetAction = new ActionRunnable(fragment, button);
               (new Handler()).postDelayed(resetAction, 5000L);
            }
            break;
         }
         default: {
            InviteByUrlFragment fragment = this.host;
            Intrinsics.checkNotNullParameter(fragment, "this$0");
            InviteByUrlFragment.LOG.logUserAction("Clicked 'Dial-out'");
            Intent dialOutIntent = new Intent(fragment.getContext(), DialOutActivity.class);
            dialOutIntent.putExtra("meeting id", fragment.url);
            // Request code 0 identifies this launch when the fragment receives its activity
            // result.
            fragment.startActivityForResult(dialOutIntent, 0);
         }
      }
   }

   public MeetingInviteClickListener(InviteByUrlFragment host, int kind) {
      this.kind = kind;
      this.host = host;
   }
}
