package max;

import android.content.Context;

import com.cysadex.im.IMProvider;

/** The account's chat messages in the IM provider. */
public final class ChatStore implements ClearableStore {
    private final Context context;

    public ChatStore(Context context) {
        this.context = context;
    }

    @Override
    public void clear() {
        context.getContentResolver().delete(IMProvider.chatUri, null, null);
    }
}
