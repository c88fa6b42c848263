/*
 * Runs a COMET request through execute, skipping attempts during a cool-off that grows with
 * consecutive I/O failures, and turns failures into request exceptions. failureCount and
 * lastFailureTime persist across calls: each I/O failure raises the count and stamps the time, and
 * a successful execute clears both.
 */
package max;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;

import javax.net.ssl.SSLException;

public abstract class CometRetryRequest extends BaseRequest
{
    public int failureCount;
    public long lastFailureTime;

    public CometRetryRequest(MailboxSyncThread connection, String tag, long ref)
    {

        super(connection, tag, ref, 0L);
    }

    @Override
    public long runWithRetries(long ref)
    {
        try
        {
            long result = 0L;
            try
            {
                int cooloffSecs;

                // After three consecutive failures, wait 30 seconds for each further failure,
                // up to 5 minutes, before trying COMET again.
                //
                if (failureCount < 3)
                {
                    cooloffSecs = 0;
                }
                else
                {
                    // In milliseconds, to match uptimeMillis: 3 failures give 30000, 5 give 90000,
                    // and 12 or more reach the 300000 cap.
                    cooloffSecs = Math.min(1000 * 30 * (failureCount - 2), 1000 * 60 * 5);
                }

                // During the cool-off nothing runs and result stays 0, so the call still returns
                // ref with its flag bits cleared.
                if (android.os.SystemClock.uptimeMillis() > (lastFailureTime + cooloffSecs))
                {
                    result = execute();

                    if (failureCount != 0)
                    {
                        logger.info("COMET is working again");
                    }

                    failureCount = 0;
                    lastFailureTime = 0;
                }
                else
                {
                    logger.warn(
                            "Not doing COMET as too many failures in last " + (cooloffSecs / 1000) + " seconds");
                }
            }

            catch (IOException exception)
            {
                // Only I/O failures count; service, session and data errors leave both counters
                // unchanged.
                failureCount++;
                lastFailureTime = android.os.SystemClock.uptimeMillis();

                try
                {
                    // Rethrowing inside a nested try lets the catch clauses below choose by
                    // subtype; SocketTimeoutException must come before InterruptedIOException,
                    // which it extends.
                    throw exception;
                }
                catch (SocketTimeoutException ste)
                {
                    // Connection has timed out
                    //
                    logger.errorWithThrowable("Socket timeout", ste);
                    throw new PollingFailureException();
                }
                catch (InterruptedIOException ioe)
                {
                    throw new PollingFailureException();
                }
                catch (IOException e)
                {
                    // Only an exact SSLException counts as a polling failure; its subclasses go to
                    // handleIoException.
                    if (e.getClass() == SSLException.class)
                    {
                        logger.errorWithThrowable("SSL Socket Exception", e);
                        throw new PollingFailureException();
                    }
                    handleIoException(e);
                    throw new RequestFailedException();
                }
            }

            // The handlers below never return normally.
            catch (CorruptDataException e)
            {
                handleCorruptData(e);
                // Ends the branch with a throw so the compiler knows it cannot reach the return.
                throw null;
            }

            catch (SessionExpiredException ste)
            {
                return handleSessionExpired(ste, ref);
            }

            catch (ServiceException e)
            {
                handleGenericException(e);
                throw null;
            }

            catch (VVMException e)
            {
                handleGenericException(e);
                throw null;
            }

            // Clears the flagsMask bits of ref and sets those from result: ref 0b1011, flagsMask
            // 0b0011 and result 0b0001 give 0b1001.
            return ref & ~flagsMask | result;
        }
        catch (Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without it being declared.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // The cast to T is unchecked and erased, so the original throwable leaves unchanged; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
