/*
 * Forwards each content change notification to a callback, passing FrontendSingleton.INSTANCE
 * instead of any detail of the change.
 */
package max;
import java.util.function.Consumer;

import android.database.ContentObserver;
import android.os.Handler;
import com.cysadex.common.frontend.FrontendSingleton;

public final class ContentChangeObserver extends ContentObserver {
    public final Consumer<Object> callback;

    public ContentChangeObserver(Consumer<Object> callback, Handler handler) {
        super(handler);
        this.callback = callback;
    }

    @Override
    public void onChange(boolean selfChange) {
        // selfChange is ignored, so changes made by this observer's own writes are reported the
        // same way.
        callback.accept(FrontendSingleton.INSTANCE);
    }
}
