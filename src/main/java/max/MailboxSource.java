/*
 * A result and image-config source that also reports its state and its enabled, synced and loaded
 * flags.
 */
package max;

public interface MailboxSource extends ResultSource, ImageConfigSource {
    SourceState getState();

    @Override
    ImageConfig getImageConfig();

    boolean isEnabled();

    boolean isSynced();

    boolean isLoaded();
}
