package max;

/**
 * Counts what a main-screen tab shows on its badge (pending call log items, unread voicemails).
 * A tab with no badge counts nothing.
 */
public interface TabFactory {
    default int getCount() {
        return 0;
    }
}
