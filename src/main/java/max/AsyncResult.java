/*
 * Models the state of an asynchronous operation as one of three State subclasses: in progress,
 * success, or failure carrying its Throwable. The shared SUCCESS and IN_PROGRESS instances let
 * callers reuse the two stateless states instead of creating new ones.
 */
package max;

import android.annotation.SuppressLint;

public interface AsyncResult {
    @SuppressLint("SyntheticAccessor")
    public static final State.Success SUCCESS = new State.Success();
    @SuppressLint("SyntheticAccessor")
    public static final State.InProgress IN_PROGRESS = new State.InProgress();

    public static abstract class State {

        public static final class Failure extends State {
            public final Throwable throwable;

            public Failure(Throwable th) {
                this.throwable = th;
            }

            @Override
            public String toString() {
                // Formats with the throwable's message, so a throwable without a message shows as
                // "FAILURE (null)", and a null throwable throws NullPointerException here.
                return String.format("FAILURE (%s)", this.throwable.getMessage());
            }
        }

        public static final class InProgress extends State {
            public InProgress() {
            }

            @Override
            public String toString() {
                return "IN_PROGRESS";
            }
        }

        public static final class Success extends State {
            public Success() {
            }

            @Override
            public String toString() {
                return "SUCCESS";
            }
        }
    }
}
