/*
 * Lets non-Koin code act as a KoinComponent; getKoin defers to the interface's default
 * implementation to reach the container.
 */
package max;

import android.content.Context;
import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;

public final class KoinContextHolder implements KoinComponent {
    public KoinContextHolder(Context context) {
    }

    @Override
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }
}
