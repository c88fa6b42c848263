/*
 * Handles clicks on the rating screen, with the action code chosen at construction deciding what a
 * click does. Action 0 closes the screen, and any other code submits the feedback. Submitting
 * copies the comment text into the activity's RatingModel and fills missing ratings for the
 * features offered. It then sends all ratings as a tracked event and binds the app service.
 * Finally it either asks the user to leave store feedback or closes the screen. The event is built
 * only after the missing ratings are filled, so offered but unrated features are sent as zero
 * rather than null.
 */
package max;

import org.koin.core.component.KoinComponent;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.cysadex.analytics.Analytics;
import com.cysadex.cp.New_Horizon_Communications_1216.R;
import com.cysadex.engine.AppService;
import com.cysadex.global.frontend.MainTab;
import com.cysadex.rating.frontend.RatingActivity;
import com.cysadex.rating.frontend.RatingCommentEditText;

import java.util.Objects;
import kotlin.jvm.internal.Reflection;
import org.koin.core.component.KoinScopeComponent;

public final class RatingActivityClickListener implements View.OnClickListener {
    public final int action;
    public final RatingActivity activity;

    public RatingActivityClickListener(RatingActivity ratingActivity, int i) {
        this.action = i;
        this.activity = ratingActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                this.activity.finish();
                return;
            }
            default: {
                RatingActivity ratingActivity = this.activity;
                // String.valueOf turns a null Editable into the text "null" rather than failing.
                ratingActivity.model.feedbackComments = String.valueOf(((RatingCommentEditText) ratingActivity.findViewById(R.id.ratingCommentTextBox)).getText());
                RatingModel model = ratingActivity.model;
                boolean hasChat = model.features.contains(MainTab.CHAT);
                // One shared boxed zero is assigned to every missing rating.
                Float zero = 0.0F;
                // Features the user could rate but left unrated count as zero
                if (hasChat && model.chatRating == null) {
                    model.chatRating = zero;
                }
                if (model.features.contains(MainTab.PHONE) && model.callRating == null) {
                    model.callRating = zero;
                }
                if (model.features.contains(MainTab.MEETINGS) && model.meetingRating == null) {
                    model.meetingRating = zero;
                }
                if (model.features.contains(MainTab.CONTACTS) && model.contactsRating == null) {
                    model.contactsRating = zero;
                }
                Analytics properties = new Analytics(6);
                properties.put("Overall Rating", model.overallRating);
                properties.put("Chat Rating", model.chatRating);
                properties.put("Call Rating", model.callRating);
                properties.put("Meeting Rating", model.meetingRating);
                properties.put("Contacts Rating", model.contactsRating);
                properties.put("Feedback Comments", model.feedbackComments);
                // The tracker comes from the model's own Koin scope if the model is a scope
                // component, otherwise from the root scope of the activity's Koin instance.
                AnalyticsTracker.trackEventWithAnalytics((AnalyticsTracker) ((Object) model instanceof KoinScopeComponent ? ((KoinScopeComponent) (Object) model).getScope() : KoinComponent.DefaultImpls.getKoin(ratingActivity).getScopeRegistry().getRootScope())
                        .get(Reflection.getOrCreateKotlinClass(AnalyticsTracker.class), null, null), "User Feedback", properties, false, false, 12);
                // Flag 1 is BIND_AUTO_CREATE, so binding starts the service if it is not already
                // running.
                ratingActivity.bindService(new Intent(ratingActivity, AppService.class), ratingActivity.serviceConnection, 1);
                RatingModel model1 = ratingActivity.model;
                Objects.requireNonNull(model1);
                RatingModel.LOG.info("Should we kick the user to the play store?");
                Float overallRating = model1.overallRating;
                // Only a rating strictly above 3 shows the dialog: 3.5 or 4.0 does, while 3.0 or a
                // null rating closes the screen at once.
                if (overallRating != null && overallRating.floatValue() > 3.0F) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ratingActivity);
                    builder.setTitle(R.string.play_store_feedback_request_title);
                    builder.setMessage(R.string.play_store_feedback_request);
                    builder.setPositiveButton(R.string.global_OK, new RatingDialogClickListener(ratingActivity, 0));
                    builder.setNegativeButton(R.string.global_Cancel, new RatingDialogClickListener(ratingActivity, 1));
                    // Not cancelable, so the user must pick OK or Cancel, which
                    // RatingDialogClickListener handles as actions 0 and 1.
                    builder.setCancelable(false);
                    builder.show();
                } else {
                    ratingActivity.finish();
                }
                return;
            }
        }
    }
}
