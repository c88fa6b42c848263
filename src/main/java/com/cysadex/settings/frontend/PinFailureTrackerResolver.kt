@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.cysadex.settings.frontend

import org.koin.core.component.KoinComponent
import max.PinFailureTracker
import org.koin.core.qualifier.Qualifier
import org.koin.core.component.KoinScopeComponent

/**
 * Resolves the PinFailureTracker from the component's Koin scope.
 */
class PinFailureTrackerResolver(
  private val component: KoinComponent,
  qualifier: Qualifier?,
  deferred: Function0<*>?
) : () -> PinFailureTracker {

  /**
   * A KoinScopeComponent uses its own scope. Other components look the tracker up in the root scope.
   */
  override fun invoke(): PinFailureTracker {
    val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
    return scope.get(PinFailureTracker::class, null, null)
  }
}
