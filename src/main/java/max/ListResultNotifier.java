package max;

import java.util.List;

/** Hands a keyed list result to its listener; ResponseDispatch runs it on the thread it is posted to. */
public final class ListResultNotifier {
    public interface Listener {
        void onListResult(String key, List items);
    }

    public final Listener listener;

    public ListResultNotifier(Listener listener) {
        this.listener = listener;
    }
}
