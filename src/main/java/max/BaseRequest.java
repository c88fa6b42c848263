/*
 * Runs one unit of sync work and turns its exceptions into flag changes, logouts or failures. A
 * subclass supplies execute, which returns flags. applyFlags is the entry point: it checks for
 * thread interruption, and only when the incoming flags share a bit with flagsMask does it call
 * runWithRetries. runWithRetries clears the masked bits, ORs in execute's result and sends each
 * exception type to a handler. Collaborators come from the MailboxSyncThread given to the
 * constructor, and errors are reported through a ClientUpgradeHandler fetched from Koin on each
 * use.
 */
package max;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.koin.core.component.KoinScopeComponent;
import org.koin.core.component.KoinComponent;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.CharsKt;
import org.koin.core.Koin;

public abstract class BaseRequest implements KoinComponent {

    public final String workItemName;
    
    public final WorkRequestManager config;

    /**
     * These are the bits this request owns: the request runs only when incoming flags share a bit
     * with this mask, and runWithRetries clears these bits before adding execute's result.
     */
    public final long flagsMask;

    /**
     * ORed into the returned flags after a normal run and also after a RetryWithFlagsException.
     */
    public final long extraFlags;

    public final String errorTag;

    public final MailboxSyncThread thread;

    public final AppContextWrapper session;

    public final AppContextWrapper getSession() {
        return session;
    }

    public final AppContextWrapper getContext() {
        return session;
    }

    public final MailboxSyncThread getThread() {
        return thread;
    }

    public final String getWorkItemName() {
        return workItemName;
    }
    
    public final AppLog2 logger;

    /**
     * Same instance as logger.
     */
    public final AppLog2 log;

    public abstract long execute() throws IOException, VVMException, JSONException, SyncException;

    /**
     * The error is reported only when the thread was not interrupted, and Thread.interrupted also
     * clears the interrupt flag as it checks.
     */
    public final void handleIoException(IOException ioe) {
        logger.error("IO exception " + ioe);
        if (!Thread.interrupted()) {
            ((ClientUpgradeHandler) (this instanceof KoinScopeComponent ? ((KoinScopeComponent) this).getScope() : KoinComponent.DefaultImpls.getKoin(this).getScopeRegistry().getRootScope()).get(Reflection.getOrCreateKotlinClass(ClientUpgradeHandler.class), null, null)).handleError(errorTag, ioe);
        }
    }

    /**
     * A non-zero retryDelay is ORed with newFlags and returned, so retryDelay 0x4 with newFlags
     * 0x1 gives 0x5. Zero logs the session out through the portal and throws SyncException
     * instead.
     */
    public final long handleSessionExpired(SessionExpiredException e, long newFlags) throws SyncException {
        this.logger.info("Handle session expired exception");
        long exceptionFlags = e.retryDelay;
        long result;
        if (exceptionFlags != 0L) {
            this.logger.info("Session expiry exception says to respin with new flags");
            result = exceptionFlags | newFlags;
        } else {
            this.logger.info("Session expiry exception and no new flags, killing session");
            CommPortalSession portal = this.config.mainThread.portal;
            String sessionId = e.userId;
            String message = e.getMessage();
            Object[] details = new Object[]{"Work Item", this.workItemName, "Type", SessionExpiredException.class.getName(), "Type", message == null ? "No message" : message};
            portal.logout(sessionId, "Session Expired", details);
            throw new SyncException();
        }
        return result;
    }

    /**
     * Ends by throwing RequestFailedException after reporting the error and logging the session
     * out with a JSON Error reason.
     */
    public final void handleCorruptData(CorruptDataException e) throws RequestFailedException {
        this.logger.errorWithThrowable("Corrupt data exception", e);
        ((ClientUpgradeHandler) (this instanceof KoinScopeComponent ? ((KoinScopeComponent) this).getScope() : KoinComponent.DefaultImpls.getKoin(this).getScopeRegistry().getRootScope()).get(Reflection.getOrCreateKotlinClass(ClientUpgradeHandler.class), null, null)).handleError(this.errorTag, e);
        CommPortalSession portal = this.config.mainThread.portal;
        String sessionId = e.sessionId;
        String message = e.getMessage();
        Object[] details = new Object[]{"Work Item", this.workItemName, "Type", CorruptDataException.class.getName(), "Type", message == null ? "No message" : message};
        portal.logout(sessionId, "JSON Error", details);
        throw new RequestFailedException();
    }

    /**
     * RequestFailedException is thrown inside the try, caught by the catch-all and rethrown
     * unchecked through sneakyThrow, so callers get it even though the signature declares nothing.
     */
    public void handleGenericException(VVMException e) {
        try {
            this.logger.errorWithThrowable("Generic VVM exception", e);
            ((ClientUpgradeHandler) (this instanceof KoinScopeComponent ? ((KoinScopeComponent) this).getScope() : KoinComponent.DefaultImpls.getKoin(this).getScopeRegistry().getRootScope()).get(Reflection.getOrCreateKotlinClass(ClientUpgradeHandler.class), null, null)).handleError(this.errorTag, e);
            throw new RequestFailedException();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }

    /**
     * Interruption is checked first, so an interrupted thread throws InterruptedIOException even
     * when the flags do not concern this request.
     */
    public long applyFlags(long flags) throws InterruptedIOException {
        if (Thread.interrupted()) {
            StringBuilder message = new StringBuilder();
            message.append("Thread(");
            message.append(this.thread.getId());
            message.append(") was interrupted");
            this.logger.info(message.toString());
            throw new InterruptedIOException();
        } else
            if ((flags & this.flagsMask) != 0) {
                try {
                    // runWithRetries may rethrow this without declaring it
                    if (false) {
                        throw (RetryWithFlagsException) null;
                    }
                    flags = this.runWithRetries(flags);
                } catch (RetryWithFlagsException woke) {
                    long newFlags = woke.newFlags;
                    String flagsText = Long.toString(newFlags, CharsKt.checkRadix(16));
                    Intrinsics.checkNotNullExpressionValue(flagsText, "java.lang.Long.toString(this, checkRadix(radix))");
                    this.logger.warn("Request failed but continuing with the loop with flags: " + flagsText);
                    flags |= newFlags;
                    return flags | this.extraFlags;
                }

        flags |= this.extraFlags;
            return flags;
        } else {
            return flags;

        }
    }

    /**
     * Exceptions that do not end in a return are rethrown unchecked through sneakyThrow, so
     * RequestFailedException, AuthenticationFailedException and the others escape without a throws
     * clause.
     */
    public long runWithRetries(long flags) {
        try {
            long result = 0L;

            try {
                result = this.execute();
            } catch (SocketTimeoutException timeout) {
                this.logger.error("Socket timeout");
                ClientUpgradeHandler handler = (ClientUpgradeHandler) (this instanceof KoinScopeComponent ? ((KoinScopeComponent) this).getScope() : this.getKoin().getScopeRegistry().getRootScope()).get(Reflection.getOrCreateKotlinClass(ClientUpgradeHandler.class), null, null);
                handler.handleError(this.errorTag, timeout);
                throw new RequestFailedException();
            } catch (InterruptedIOException interrupted) {
                this.logger.errorWithThrowable("interrupted IO", interrupted);
                throw interrupted;
            } catch (IOException ioe) {
                this.handleIoException(ioe);
                throw new RequestFailedException();
            } catch (CorruptDataException corrupt) {
                this.handleCorruptData(corrupt);
                throw new RequestFailedException();
            } catch (AuthenticationFailedException invalidCredentials) {
                this.logger.warn("PIN/password/Token no good");
                throw invalidCredentials;
            } catch (RetryLimitExceededException retryLimit) {
                this.logger.warn("Login retry limit exceeded");
                throw new AuthenticationFailedException();
            } catch (RetryWithFlagsException retry) {
                throw retry;
            } catch (SessionExpiredException sessionExpired) {
                // Session expiry skips the mask step below and returns the incoming flags ORed
                // with the exception's flags.
                return this.handleSessionExpired(sessionExpired, flags);
            } catch (UpgradeRequiredError upgradeRequired) {
                // After the upgrade need is reported, control falls through to the mask step with
                // result still 0, so the owned bits are simply cleared.
                this.logger.error("Need to upgrade application");
                ((ClientUpgradeHandler) (this instanceof KoinScopeComponent ? ((KoinScopeComponent) this).getScope() : this.getKoin().getScopeRegistry().getRootScope()).get(Reflection.getOrCreateKotlinClass(ClientUpgradeHandler.class), null, null)).handleUpgradeRequired(this.errorTag);
            } catch (VVMException generic) {
                result = 0L;
                this.handleGenericException(generic);
            }
            // Owned bits are replaced by execute's result: flags 0x7, mask 0x3 and result 0x8 give
            // 0x4 | 0x8 = 0xC.
            long mask = this.flagsMask;
            return flags & ~mask | result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The error tag, app context, scheduler config and thread all come from the one
     * MailboxSyncThread.
     */
    public BaseRequest(MailboxSyncThread monitorConfig, String workItemName, long flagsMaskToApply, long flagsToAddAfterApply) {
        this.workItemName = workItemName;
        this.flagsMask = flagsMaskToApply;
        this.extraFlags = flagsToAddAfterApply;
        this.logger = new AppLog2(workItemName, null);
        this.log = this.logger;
        this.errorTag = monitorConfig.errorTag;
        this.session = monitorConfig.appContext;
        this.config = monitorConfig.scheduler;
        this.thread = monitorConfig;
    }

    // Rethrows any throwable without it having to be declared
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable propagates unchanged. The
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
