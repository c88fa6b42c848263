package max;

public final class RequestHelper {
    /**
     * Creates a callback on the dispatcher, hands it to the module's named operation and returns
     * it.
     */
    @SuppressWarnings("UnusedDeclaration")
    public static ResultCallback newResult(RequestDispatcher dispatcher, Module module, String name, boolean data, int flags) {
        // Bit 4 of flags selects the default value for data.
        if ((flags & 4) != 0) {
            data = false;
        }

        ResultCallback result = new ResultCallback(dispatcher);
        module.execute(name, result, data);
        return result;
    }
}
