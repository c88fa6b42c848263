/*
 * Joins three strings and logs the result as a user action; log("a", "b", "c", l) logs "abc".
 */
package max;

public final class StringLog {
    public static void log(String str, String str2, String str3, AppLog2 appLog) {
        appLog.logUserAction(str + str2 + str3);
    }
}
