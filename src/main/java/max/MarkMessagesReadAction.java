package max;

import com.cysadex.engine.ServerEntity;

/**
 * Marks all messages as read
 */
public final class MarkMessagesReadAction extends Action {

/**
 * Carries no data of its own; the action type alone identifies the request.
 */
public  MarkMessagesReadAction() {
super(ServerEntity.ALL_MESSAGES_TO_MARK_AS_READ);
}
}
