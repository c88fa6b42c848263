package com.cysadex.settings.frontend

import max.AnalyticsTracker
import max.KoinComponent
import max.Qualifier
import max.ScopeOwner

/**
 * Resolves the AnalyticsTracker from the component's Koin scope.
 */
class AnalyticsTrackerResolver(
  private val component: KoinComponent,
  qualifier: Qualifier?,
  deferred: Function0<*>?
) : () -> AnalyticsTracker {

  /**
   * A ScopeOwner uses its own scope. Other components look the tracker up in the root scope.
   */
  override fun invoke(): AnalyticsTracker {
    val scope = if (component is ScopeOwner) component.scope else component.getKoin().scopeRegistry.rootScope
    return scope.get(AnalyticsTracker::class, null, null)
  }
}
