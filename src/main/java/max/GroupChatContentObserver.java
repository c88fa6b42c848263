package max;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Watches the participants of the group chat being created. Once any invitee has joined, waiting
 * stops and the pending send goes ahead (see GroupChatController.handleNonRespondingInvitees).
 */
public final class GroupChatContentObserver extends ContentObserver {
    public final GroupChatController controller;

    public GroupChatContentObserver(GroupChatController controller, Handler handler) {
        super(handler);
        this.controller = controller;
    }

    @Override
    public void onChange(boolean selfChange) {
        String conversationId = controller.textSender.conversationId;
        if (conversationId != null && !controller.groupChatRepository.getParticipants(conversationId).isEmpty()) {
            if (controller.timer != null) {
                controller.timer.cancel();
                controller.timer = null;
            }
            GroupChatController.handleNonRespondingInvitees(controller);
        }
    }
}
