/*
 * Forwards touch events on a favourites avatar view to the adapter's onAvatarTouch, along with the
 * view holder captured at construction. Both action codes follow the same path: they null-check
 * the captured adapter and holder, then the event and the view, and then delegate.
 */
package max;

import android.view.MotionEvent;
import android.view.View;
import kotlin.jvm.internal.Intrinsics;

public final class HolderTouchListener implements View.OnTouchListener {
    public final int action;
    public final FavouriteAdapter host;
    public final FavouriteAdapter.AvatarViewHolder holder;

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (action) {
            case 0:
                FavouriteAdapter host = this.host;
                FavouriteAdapter.AvatarViewHolder holder = this.holder;
                Intrinsics.checkNotNullParameter(host, "this$0");
                Intrinsics.checkNotNullParameter(holder, "$holder");
                // These Kotlin checks throw if Android passes a null event or view, before the
                // adapter sees it.
                Intrinsics.checkNotNullExpressionValue(motionEvent, "motionEvent");
                Intrinsics.checkNotNullExpressionValue(view, "view");
                host.onAvatarTouch(holder, motionEvent, view);
                // Returning true consumes the event, so the view's own touch handling does not
                // receive it.
                return true;
            default:
                FavouriteAdapter host2 = this.host;
                FavouriteAdapter.AvatarViewHolder holder2 = this.holder;
                Intrinsics.checkNotNullParameter(host2, "this$0");
                Intrinsics.checkNotNullParameter(holder2, "$holder");
                Intrinsics.checkNotNullExpressionValue(motionEvent, "motionEvent");
                Intrinsics.checkNotNullExpressionValue(view, "view");
                host2.onAvatarTouch(holder2, motionEvent, view);
                return true;
        }
    }

    public HolderTouchListener(FavouriteAdapter favouriteAdapter, FavouriteAdapter.AvatarViewHolder avatarViewHolder, int i) {
        this.action = i;
        this.host = favouriteAdapter;
        this.holder = avatarViewHolder;
    }
}
