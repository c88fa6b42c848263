/*
 * Holds one shared logger, created for the Tagged class.
 */
package max;

public final class Logs {
    public final static AppLog2 LOG = new AppLog2(Tagged.class);
}
