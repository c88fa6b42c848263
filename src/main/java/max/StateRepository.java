package max;

import androidx.work.impl.utils.futures.SettableFuture;

public class StateRepository implements AsyncResult {

  public final MutableLiveData<AsyncResult.State> state = new MutableLiveData<>();

  public final SettableFuture<AsyncResult.State.Success> events = SettableFuture.create();

  /**
   * Constructs a new StateRepository with an initial state of in progress.
   */
  public StateRepository() {
    // Starting in progress means observers get a value straight away.
    setState(AsyncResult.IN_PROGRESS);
  }

  /**
   * Sets the state to {@code state}.
   */
  public void setState(AsyncResult.State state) {
    // setValue must be called on the main thread, so setState must be too.
    this.state.setValue(state);
    // Success and failure also raise an event. Any other state only updates state.
    if (state instanceof AsyncResult.State.Success) {
      events.set((State.Success) state);

    } else if (state instanceof State.Failure) {
      events.setException(((AsyncResult.State.Failure) state).throwable);
    }
  }
}
