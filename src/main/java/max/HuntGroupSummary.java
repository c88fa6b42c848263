package max;

/**
 * Counts over the hunt groups: how many let the user log in and out, and how many the user is
 * logged in to now.
 */
public final class HuntGroupSummary {
    public final int numberOfLoginLogoutSupportedGroups;
    public final int numberOfCurrentlyLoggedInGroups;

    public HuntGroupSummary(int numberOfLoginLogoutSupportedGroups, int numberOfCurrentlyLoggedInGroups) {
        this.numberOfLoginLogoutSupportedGroups = numberOfLoginLogoutSupportedGroups;
        this.numberOfCurrentlyLoggedInGroups = numberOfCurrentlyLoggedInGroups;
    }
}
