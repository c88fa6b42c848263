/*
 * The abstract outcome of a task: its result, its failure exception, and a success flag.
 */
package max;

public abstract
class TaskResult<TResult>
{
    public abstract TResult getResult();

    public abstract Exception getException();

    public abstract boolean isSuccessful();
}
