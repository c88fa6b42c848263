/*
 * Keeps the login state and the mailbox id in preferences. getLoginState initialises the state the
 * first time it is read, from whether a mailbox id is stored. isLoggedIn treats states 3 and 4 as
 * logged in, and logout resets both values. States are written through toZeroBasedIndex and read
 * back through the getLoginStateOrdinals table.
 */
package max;

public final class LoginStateKt {
    public static final LoginStateKt INSTANCE = null;
    public static final AppLog2 LOG = new AppLog2(LoginStateKt.class);

    public static final long getMailboxId() {
        // -1 means no mailbox is stored.
        return PreferenceStore2.INSTANCE.getLong("com.cysadex.cp.New_Horizon_Communications_1216.MailboxId", -1L);
    }

    public static final int getLoginState() {
        PreferenceStore2 preferenceStore = PreferenceStore2.INSTANCE;
        int i = preferenceStore.getInt("com.cysadex.cp.New_Horizon_Communications_1216.LoginState", -1);
        if (i == -1) {
            // No stored state yet: derive it from whether a mailbox is known
            if (getMailboxId() == -1) {
                LOG.info("Initialize state as logged out");
                setLoginState(1);
            } else {
                LOG.info("Initialize state as logged in");
                setLoginState(3);
            }
            // Reads the value again, so the freshly written state goes through the same index
            // mapping as a state that was already stored.
            i = preferenceStore.getInt("com.cysadex.cp.New_Horizon_Communications_1216.LoginState", -1);
        }
        // The stored index selects an entry of the ordinals table, and a stored value outside the
        // table's range throws ArrayIndexOutOfBoundsException.
        return EnumMappings.getLoginStateOrdinals()[i];
    }

    public static final boolean isLoggedIn() {
        int loginState = getLoginState();
        return loginState == 3 || loginState == 4;
    }

    public static final boolean isLoggedOut() {
        return !isLoggedIn();
    }

    public static final void logout() {
        LOG.info("Logged out");
        setLoginState(1);
        // Clearing the mailbox id as well means that if the state key is later missing, it is
        // initialised as logged out.
        PreferenceStore2.INSTANCE.putLong("com.cysadex.cp.New_Horizon_Communications_1216.MailboxId", -1L);
    }

    public static final void setLoginState(int state) {
        PreferenceStore2.INSTANCE.putInt("com.cysadex.cp.New_Horizon_Communications_1216.LoginState", EnumMappings.toZeroBasedIndex(state));
    }
}
