/*
 * Declares a single no-argument completion callback with no result.
 */
package max;

public interface Completable
{
    void complete();
}
