package max;

/**
 * The share options that a text sender offers: 0 a photo or video, 1 a document (text or
 * application file). A Listener hears which one was picked.
 */
public final class ShareOptions {
    private ShareOptions() {
    }

    public interface Listener {
        void onShareOptionSelected(int option);
    }
}
