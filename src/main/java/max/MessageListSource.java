package max;

import java.util.List;
import kotlin.coroutines.Continuation;

public interface MessageListSource {

    /**
     * This is a suspending fetch, and the Object returned is either the list or the coroutine
     * suspension marker.
     */
    Object fetchMessages(Continuation<? super List<Favourite>> continuation);

}
