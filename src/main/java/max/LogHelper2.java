package max;

public final class LogHelper2 {
    /**
     * The boolean is appended straight after the message, with no separator.
     */
    public static void log(String logMsg, boolean booleanVal, AppLog2 appLog){
        appLog.debug(logMsg+booleanVal);
    }
}
