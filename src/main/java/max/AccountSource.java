/*
 * Fetches an ImageResult for the ImageRequest a handle supplies, in Kotlin suspend-function form.
 */
package max;

import kotlin.coroutines.Continuation;
import coil.request.ImageRequest;

public interface AccountSource {
    Object fetch(AccountHandle handle, Continuation<? super ImageResult> continuation);

    interface AccountHandle {
        ImageRequest getAccount();
    }
}
