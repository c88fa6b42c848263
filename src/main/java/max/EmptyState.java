/*
 * FlaggedState that carries only an active flag; asActive returns null, and toString yields
 * "Empty{Active}" or "Empty{New}".
 */
package max;

/**
 * Empty state.
 */
public final class EmptyState implements FlaggedState {

    public final boolean isActive;

    public EmptyState(boolean isActive) {
        this.isActive = isActive;
    }

    @Override
    public boolean isActive() {
        return isActive;
    }

    @Override
    public AlwaysActiveState asActive() {
        return null;
    }

    @Override
    public String toString() {
        // The capacity is only a starting size; the result is at most 13 characters.
        StringBuilder result = new StringBuilder(256);
        result.append("Empty{");
        result.append(isActive ? "Active" : "New");
        result.append('}');
        return result.toString();
    }
}
