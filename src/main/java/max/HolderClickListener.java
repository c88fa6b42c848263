/*
 * Forwards a click to the adapter's avatar-click handler for the holder captured at construction.
 */
package max;

import android.view.View;

public final class HolderClickListener implements View.OnClickListener {
    public final int kind;
    public final FavouriteAdapter adapter;
    public final FavouriteAdapter.AvatarViewHolder holder;

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        // Kinds 0, 1 and every other value make the same onAvatarClick call with the same holder.
        switch(this.kind) {
            case 0: {
                this.adapter.onAvatarClick(this.holder);
                return;
            }
            case 1: {
                this.adapter.onAvatarClick(this.holder);
                return;
            }
            default: {
                this.adapter.onAvatarClick(this.holder);
                return;
            }
        }
    }

    /**
     * The holder is fixed here, so the handler gets this holder and not the clicked view.
     */
    public HolderClickListener(FavouriteAdapter adapter, FavouriteAdapter.AvatarViewHolder holder, final int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.holder = holder;
    }
}
