package max;

/**
 * Where a list screen shows how many items it holds (UiUpdateListener passes the list size).
 */
public final class ItemCountHolder {
    public final Counter counter;

    public ItemCountHolder(Counter counter) {
        this.counter = counter;
    }

    public interface Counter {
        void setCount(int count);
    }
}
