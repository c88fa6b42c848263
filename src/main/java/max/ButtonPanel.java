package max;

/**
 * A panel of buttons whose presses a Listener hears. CallbackAdapter (kind 0) is such a listener
 * for its panel; the panel calls nothing on it yet.
 */
public interface ButtonPanel {
    interface Listener {
    }
}
