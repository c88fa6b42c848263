/*
 * Resolves OverlayPermissionHelper from Koin each time it is invoked, serving as the initializer
 * of a kotlin Lazy. It looks in the owner's own scope when the owner is a KoinScopeComponent, and
 * in the root scope of its Koin instance otherwise.
 */
package max;

import kotlin.jvm.internal.Reflection;
import org.koin.core.component.KoinScopeComponent;
import kotlin.jvm.internal.Lambda;
import org.koin.core.qualifier.Qualifier;
import org.koin.core.component.KoinComponent;
import kotlin.jvm.functions.Function0;

public final class LazyDisplayConfigProvider extends Lambda implements Function0
	{
       public final KoinComponent owner;

        @Override
        public final Object invoke() {
           final KoinComponent $owner = this.owner;
           return ($owner instanceof KoinScopeComponent ? ((KoinScopeComponent)$owner).getScope() : $owner.getKoin().getScopeRegistry().getRootScope())
                .get(Reflection.getOrCreateKotlinClass(OverlayPermissionHelper.class), null, null);
        }

        /**
         * The qualifier and default arguments are not kept, so the lookup passes neither a
         * qualifier nor parameters.
         */
        public LazyDisplayConfigProvider(final KoinComponent $owner, final Qualifier $q, final Function0 $default) {
           super(0);
           this.owner = $owner;
           }
       }
