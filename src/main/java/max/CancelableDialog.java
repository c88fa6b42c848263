package max;

/** A dialog whose Cancel button only closes it; its clicks log under its name. */
public final class CancelableDialog {
    public static final AppLog2 LOG = new AppLog2(CancelableDialog.class);
}
