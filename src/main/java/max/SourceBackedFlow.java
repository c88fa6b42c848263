package max;

public abstract class SourceBackedFlow<T, U> extends DataStream<U> {
    /**
     * The source of T values that the subclass exposes as a stream of U.
     */
    public final DataSource<T> source;

    public SourceBackedFlow(DataSource<T> source) {
        this.source = source;
    }
}
