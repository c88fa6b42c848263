/*
 * Runs a Runnable and then calls taskContext.afterTask; the timeout and completion are passed to
 * ModelType.
 */
package max;

/**
 * Wraps a Runnable task and notifies its context once the task has run.
 *
 */
public final class TaskWrapper extends ModelType {
        public final Runnable task;

        public TaskWrapper(Runnable task, long timeout, TaskCompletion release) {
                super(timeout, release);
                this.task = task;
        }

        @Override
        public void run() {
                try {
                        // The finally makes afterTask run even when the task throws, and the
                        // exception still propagates.
                        task.run();
                } finally {
                        taskContext.afterTask();
                }
        }

        @Override
        public String toString() {
                // Gives the form Task[SimpleName@hexAddress, submissionTime, taskContext].
                return "Task[" + ContextHelper.classSimpleName(task)
                                + '@' + ContextHelper.hexAddress(task) + ", " + submissionTime
                                + ", " + taskContext + ']';
        }
}
