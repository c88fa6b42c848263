package max;

/**
 * Supplies three dispatchers through separate getters.
 */
public interface ActionProvider {
    CoroutineDispatcherBase getFirstAction();
    CoroutineDispatcherBase getSecondAction();
    CoroutineDispatcherBase getThirdAction();
}
