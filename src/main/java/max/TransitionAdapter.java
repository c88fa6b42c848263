package max;

/** Base adapter where every overridden method does nothing. */
public class TransitionAdapter implements SceneTransition.Listener {
	/**
	 * Subclasses override only the callbacks they need, and the rest stay no-ops.
	 */
	@Override
	public void onTransitionStart(SceneTransition transition) {}

	@Override
	public void onTransitionEnd(SceneTransition transition) {}

	@Override
	public void onTransitionResume(SceneTransition transition) {}

	@Override
	public void onTransitionCancel(SceneTransition transition) {}
}
