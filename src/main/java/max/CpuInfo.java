/*
 * Reads the JVM's available processor count once, when the class is initialized.
 */
package max;

public final class CpuInfo {
    public static final int processorCount;

    static {
        Runtime RUNTIME = Runtime.getRuntime();

        processorCount = RUNTIME.availableProcessors();
    }
}
