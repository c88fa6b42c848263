/*
 * Wraps another DatabaseOpenHelper and forwards the database name and the write-ahead-logging
 * switch to delegate, which getValue also exposes.
 */
package max;

import java.util.Objects;

public final class DelegatingDatabase implements DatabaseOpenHelper, OpenHelperWrapper {

    /**
     * This must be set before getDatabaseName or setWriteAheadLoggingEnabled is called, because
     * while it is null both throw NullPointerException.
     */
    public DatabaseOpenHelper delegate;
    public DelegateTransaction transactionHolder;

    @Override
    public DatabaseOpenHelper getValue() {
        return delegate;
    }

    // Always ends in a NullPointerException.
    @Override
    public SqlDatabase beginTransaction() {
        Objects.requireNonNull(transactionHolder);
        throw null;
    }

    // Always ends in a NullPointerException.
    @Override
    public void close() {
        throw null;
    }

    @Override
    public String getDatabaseName() {
        return delegate.getDatabaseName();
    }

    @Override
    public void setWriteAheadLoggingEnabled(boolean enabled) {
        delegate.setWriteAheadLoggingEnabled(enabled);
    }

    public static final class DelegateTransaction implements SqlDatabase {
    }
}
