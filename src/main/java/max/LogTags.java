/*
 * Holds one shared logger tagged with OverlayController's class, which ViewAnimationListener logs
 * through.
 */
package max;

public final class LogTags {
    public static final AppLog2 log = new AppLog2(OverlayController.class);
}
