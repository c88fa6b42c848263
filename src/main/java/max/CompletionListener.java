package max;

/**
 * Callback that receives a finished task's result.
 */
public interface CompletionListener<TResult> {

    // Called when the task has completed.
    void onComplete(TaskResult<TResult> taskResult);

}
