/*
 * Base for view models that logs its own creation and clearing under the concrete subclass's
 * simple name, and gives subclasses the global Koin container for injection.
 */
package max;

import androidx.lifecycle.ViewModel;
import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;

public abstract class BaseViewModel extends ViewModel implements KoinComponent {

    public final AppLog2 logger = new AppLog2(getClass().getSimpleName(), null);

    public BaseViewModel() {
        logger.logLifecycle("created");
    }

    @Override
    public void onCleared() {
        logger.logLifecycle("onCleared");
    }

    @Override
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }
}
