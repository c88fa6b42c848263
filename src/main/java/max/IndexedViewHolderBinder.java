/*
 * Read and write access to a bound view holder and an integer index.
 */
package max;

public interface IndexedViewHolderBinder {
    BoundViewHolder<?> getViewHolder();

    void setViewHolder(BoundViewHolder<?> viewHolder);

    int getIndex();

    void setIndex(int index);
}
