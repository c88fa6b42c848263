/*
 * Logs prefix, number and suffix joined at info level; log("a", 3, "b", l) writes "a3b".
 */
package max;

public final class IntLog {
    public static void log(String str, int i, String str2, AppLog2 appLog) {
        appLog.info(str + i + str2);
    }
}
