/*
 * Read-only view over roster, pending and blocked entry collections supplied at construction; each
 * getter returns the stored reference, so later changes to a caller's collection show through.
 */
package max;

import java.util.List;
import java.util.Set;

public final class RosterGroupSnapshot implements RosterGroups {
    public final List<RosterItem> rosterEntries;
    /**
     * Blocked entries form a Set, while roster and pending entries are lists that keep their
     * order.
     */
    public final Set<RosterItem> blockedEntries;
    public final List<RosterItem> pendingEntries;

    public RosterGroupSnapshot(List<RosterItem> rosterEntries, Set<RosterItem> blockedEntries, List<RosterItem> pendingEntries, Set<RosterItem> entries) {
        this.rosterEntries = rosterEntries;
        this.blockedEntries = blockedEntries;
        this.pendingEntries = pendingEntries;
    }

    @Override
    public List<RosterItem> getRosterEntries() {
        return this.rosterEntries;
    }

    @Override
    public List<RosterItem> getPendingEntries() {
        return this.pendingEntries;
    }

    @Override
    public Set<RosterItem> getBlockedEntries() {
        return this.blockedEntries;
    }
}
