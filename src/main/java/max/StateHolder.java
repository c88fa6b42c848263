package max;

/** Holds a State, which its holder replaces as things change. */
public interface StateHolder {
    /** One state of a holder; ActiveState-like subclasses carry their data. */
    interface State {
    }
}
