package max;

/**
 * A screen that writes settings back; CallbackAdapter (kind 13) is the callback it hands out, and
 * nothing calls through it yet.
 */
public interface SettingsWriter {
}
