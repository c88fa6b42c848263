package com.cysadex.call.frontend;

import kotlin.jvm.functions.Function0;
import org.koin.core.component.KoinComponent;
import max.NativeTelephony;
import org.koin.core.qualifier.Qualifier;
import kotlin.jvm.internal.Reflection;
import max.ScopeOwner;
import kotlin.jvm.internal.Lambda;
import org.koin.core.component.KoinScopeComponent;

/**
 * Lazy initialiser for NativeTelephony. The lookup uses the component's own scope if it is a
 * ScopeOwner, otherwise the root scope.
 */
public final class SettingsLazyInit extends Lambda implements Function0 {
	public final KoinComponent koinComponent;

	/**
	 * qualifier and parameters are not stored; the lookup always passes null for both.
	 */
	public SettingsLazyInit(final KoinComponent koinComponent, final Qualifier qualifier, final Function0 parameters) {
		super(0);
		this.koinComponent = koinComponent;
	}

	@Override
	public final Object invoke() {
		final KoinComponent component = this.koinComponent;
		return ((component instanceof KoinScopeComponent) ? ((KoinScopeComponent) component).getScope() : component.getKoin().getScopeRegistry().getRootScope())
				.get(Reflection.getOrCreateKotlinClass(NativeTelephony.class), null, null);
	}
}
