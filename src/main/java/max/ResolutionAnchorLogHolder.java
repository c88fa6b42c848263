/*
 * Holds one shared lifecycle logger named ResolutionAnchorProvider.
 */
package max;

public final class ResolutionAnchorLogHolder {
    public static final LifecycleLogger<ResolutionAnchorProvider> logger = new LifecycleLogger("ResolutionAnchorProvider");
}
