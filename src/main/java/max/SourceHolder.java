/*
 * A FlaggedState that always reports inactive while holding an AlwaysActiveState, which asActive
 * returns as it is. Its toString adds nothing beyond the Object default.
 */
package max;

public final class SourceHolder implements FlaggedState {
    public final AlwaysActiveState source;

    @Override // max.FlaggedState
    public boolean isActive() {
        return false;
    }

    @Override // java.lang.Object
    public String toString() {
        return super.toString();
    }

    public SourceHolder(AlwaysActiveState asActive) {
        this.source = asActive;
    }

    @Override // max.FlaggedState
    public AlwaysActiveState asActive() {
        return this.source;
    }
}
