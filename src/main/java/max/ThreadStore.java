/*
 * clear() removes every conversation row through the content resolver; a null selection and null
 * arguments match all rows under that URI.
 */
package max;

import android.content.Context;

import com.cysadex.im.IMProvider;

/** The account's chat conversations in the IM provider. */
public final class ThreadStore implements ClearableStore {
    private final Context context;

    public ThreadStore(Context context) {
        this.context = context;
    }

    @Override
    public void clear() {
        context.getContentResolver().delete(IMProvider.conversationUri, null, null);
    }
}
