/*
 * Logs a hashed conversation id each time the observed group conversation content changes, and
 * takes no other action.
 */
package max;

import android.database.ContentObserver;
import android.os.Handler;

import com.cysadex.im.frontend.conversation.IMActivity;

public final class GroupConversationObserver extends ContentObserver {
  public final IMActivity activity;

  public GroupConversationObserver(IMActivity activity, Handler handler) {
    super(handler);
    this.activity = activity;
  }

  @Override
  public void onChange(boolean isChange) {
    AppLog2 logger = IMActivity.Companion.getLOG();

    // Only the first conversation id is logged, so the id array must not be empty.
    MessageLogger3.log("Group conversation change listener fired for ", PiiRedactor.instance.hash(activity.getConversationIds()[0]), logger);
  }
}
