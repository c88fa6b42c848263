package max;

import io.reactivex.rxjava3.functions.Cancellable;

/** Unregisters a feed's content observer when its subscription is cancelled. */
public final class ObserverCleanup implements Cancellable {
    public final ImChangeFeed feed;
    public final ChangeObserver observer;

    public ObserverCleanup(ImChangeFeed feed, ChangeObserver observer) {
        this.feed = feed;
        this.observer = observer;
    }

    @Override
    public void cancel() {
        feed.contentResolver.unregisterContentObserver(observer);
    }
}
