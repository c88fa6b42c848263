package max;

/** The dialog telling the user that the account is not ready yet; its clicks log under its name. */
public final class AccountNotReadyDialog {
    public static final AppLog2 LOG = new AppLog2(AccountNotReadyDialog.class);
}
