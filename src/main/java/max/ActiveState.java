/*
 * Singleton listener whose only behaviour is reporting the name Active.
 */
package max;

public final class ActiveState implements Listener {
    public static final ActiveState INSTANCE = new ActiveState();

    @Override
    public String toString() {
        return "Active";
    }
}
