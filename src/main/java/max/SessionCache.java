package max;

/**
 * The account server session that the app keeps between starts (its id and current host, as
 * CustomizationStore stores them). loaded is true once it has been read back; holders lock this
 * object around clear and the flag.
 */
public final class SessionCache implements ClearableStore {
    public boolean loaded;

    @Override
    public void clear() {
        PreferenceStore2.INSTANCE.remove(CustomizationStore.SESSION_KEY, false);
        PreferenceStore2.INSTANCE.remove(CustomizationStore.HOST_KEY, false);
    }
}
