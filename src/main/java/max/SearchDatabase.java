/*
 * Closeable base for a search store that runs raw statements, builds query text from keywords,
 * fields, a month and search terms, and looks up a long value for each term. SearchException is
 * the checked failure that lookups declare, with or without a cause.
 */
package max;

import java.io.Closeable;
import java.util.Collection;
import java.util.List;

public abstract class SearchDatabase implements Closeable {

    public SqlDatabase database;

    public abstract void execute(String query);

    public abstract String buildQuery(String keywords, Collection<String> fields, int month,
                                      List<SearchTerm> segments);

    public abstract long lookup(SearchTerm term, String object, int occupation)
            throws SearchException;

    public static class SearchException extends Exception {

        public SearchException(String msg, Throwable cause) {
            super(msg, cause);
        }

        public SearchException(String message) {
            super(message);
        }
    }
}
