package max;

import java.util.List;

public interface MessageListSource {

    /**
     * This is a suspending fetch, and the Object returned is either the list or the coroutine
     * suspension marker.
     */
    Object fetchMessages(Continuation<? super List<Favourite>> continuation);

}
