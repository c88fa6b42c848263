package max;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.AsyncDifferConfig;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A fragment that lists items: the list shows when there are items and emptyView when there are
 * none (UiUpdateListener, id 3, observing the items). Subclasses bind the views and the adapter.
 */
public abstract class ItemListFragment extends Fragment {
    public View listView;
    public View emptyView;
    public ItemAdapter<?> adapter;
    public ItemCountHolder countHolder;

    /** An adapter whose items are diffed off the main thread: items are equal when equals says so. */
    public abstract static class ItemAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
        public final AsyncListDiffer<Object> differ = new AsyncListDiffer<>(new AdapterListUpdateCallback(this),
                new AsyncDifferConfig.Builder<>(new DiffUtil.ItemCallback<Object>() {
                    @Override
                    public boolean areItemsTheSame(@NonNull Object oldItem, @NonNull Object newItem) {
                        return oldItem.equals(newItem);
                    }

                    @Override
                    public boolean areContentsTheSame(@NonNull Object oldItem, @NonNull Object newItem) {
                        return oldItem.equals(newItem);
                    }
                }).build());

        @Override
        public int getItemCount() {
            return differ.getCurrentList().size();
        }
    }
}
