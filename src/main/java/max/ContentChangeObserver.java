package max;

import android.database.ContentObserver;
import android.os.Handler;
import com.cysadex.common.frontend.FrontendSingleton;

public final class ContentChangeObserver extends ContentObserver {
    public final Callback<Object> callback;

    /**
     * Handler selects the thread that delivers onChange.
     */
    public ContentChangeObserver(Callback<Object> callback, Handler handler) {
        super(handler);
        this.callback = callback;
    }

    @Override
    public void onChange(boolean selfChange) {
        // selfChange is ignored; every change sends the same FrontendSingleton.INSTANCE.
        callback.accept(FrontendSingleton.INSTANCE);
    }
}
