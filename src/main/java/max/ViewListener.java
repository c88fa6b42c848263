/*
 * Declares attach and detach callbacks that each receive a view of type T.
 */
package max;

import android.view.View;

public interface ViewListener<T extends View> {
    void onViewAttached(T t);

    void onViewDetached(T t);
}
