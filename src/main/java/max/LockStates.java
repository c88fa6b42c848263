/*
 * Shared lock state markers and keys, plus newLock, which builds a LockingSink. When bit 0 of mask
 * is set, locked is forced to false, so newLock(true, 1) yields new LockingSink(false).
 */
package max;

public final class LockStates {
    public static final BracketedString unlockFailState = new BracketedString("UNLOCK_FAIL");
    public static final BracketedString lockedState = new BracketedString("LOCKED");
    public static final BracketedString unlockedState = new BracketedString("UNLOCKED");

    public static final LockKey lockedKey = new LockKey(lockedState);
    public static final LockKey unlockedKey = new LockKey(unlockedState);

    public static ValueSink newLock(boolean locked, int mask) {
        if ((mask & 1) != 0) {
            locked = false;
        }
        return new LockingSink(locked);
    }
}
