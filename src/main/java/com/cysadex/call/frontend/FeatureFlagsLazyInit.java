package com.cysadex.call.frontend;

import max.Function0;
import max.ImManager;
import max.KoinComponent;
import max.LambdaBase;
import max.Qualifier;
import max.Reflection;
import max.ScopeOwner;

/**
 * Lazy initialiser for ImManager. The lookup uses the component's own scope if it is a ScopeOwner,
 * otherwise the root scope.
 */
public final class FeatureFlagsLazyInit extends LambdaBase implements Function0 {
	public final KoinComponent koinComponent;

	/**
	 * qualifier and parameters are not stored; the lookup always passes null for both.
	 */
	public FeatureFlagsLazyInit(final KoinComponent koinComponent, final Qualifier qualifier, final Function0 parameters) {
		super(0);
		this.koinComponent = koinComponent;
	}

	@Override
	public final Object invoke() {
		final KoinComponent component = this.koinComponent;
		return ((component instanceof ScopeOwner) ? ((ScopeOwner) component).getScope() : component.getKoin().scopeRegistry.rootScope)
				.get(Reflection.getOrCreateKotlinClass(ImManager.class), null, null);
	}
}
