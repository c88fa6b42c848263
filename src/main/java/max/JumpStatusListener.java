package max;

/**
 * Told the outcome of a call jump (pull or push) once the server has answered.
 */
public interface JumpStatusListener {
    void onJumpStatus(CallJumpStatus jumpStatus);
}
