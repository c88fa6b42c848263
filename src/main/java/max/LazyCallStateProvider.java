package max;

/**
 * Koin lookup for CallStateModel backing a lazy property, preferring the owner's own scope over
 * the root scope.
 */
public final class LazyCallStateProvider extends Lambda implements DeferredAction
	{
       public final KoinComponent owner;

        @Override
        public final Object invoke() {
           final KoinComponent $owner = this.owner;
           return ($owner instanceof ScopeOwner ? ((ScopeOwner)$owner).getScope() : $owner.getKoin().scopeRegistry.rootScope)
                .get(JvmClassMapping.kotlinClass(CallStateModel.class), null, null);
        }

        public LazyCallStateProvider(final KoinComponent $owner, final Qualifier $q, final DeferredAction $default) {
           super(0);
           this.owner = $owner;
           }
       }
