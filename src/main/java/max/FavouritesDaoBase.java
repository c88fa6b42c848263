/*
 * Suspending lookup that yields a list of Favourite records through a continuation.
 */
package max;

import java.util.List;
import kotlin.coroutines.Continuation;

public interface FavouritesDaoBase {

    Object getAll(Continuation<? super List<Favourite>> continuation);

}
