package max;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import okio.AsyncTimeout;

/**
 * Timeout of a socket's sink and source (MiscUtilsKt.sinkForSocket/sourceForSocket): when it
 * fires, the socket is closed so the blocked read or write fails.
 */
public final class SocketAsyncTimeout extends AsyncTimeout {
    public final Socket socket;

    public SocketAsyncTimeout(Socket socket) {
        this.socket = socket;
    }

    @Override
    protected IOException newTimeoutException(IOException cause) {
        InterruptedIOException timeout = new SocketTimeoutException("timeout");
        if (cause != null) {
            timeout.initCause(cause);
        }
        return timeout;
    }

    @Override
    protected void timedOut() {
        try {
            this.socket.close();
        } catch (Exception e) {
            // A failed close on timeout is logged, as the other stream helpers do.
            OkioLogging.logger.log(java.util.logging.Level.WARNING, "Failed to close timed out socket " + this.socket, e);
        }
    }
}
