@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.cysadex.settings.frontend

import max.AnalyticsTracker
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.Qualifier
import org.koin.core.component.KoinScopeComponent

/**
 * Resolves the AnalyticsTracker from the component's Koin scope.
 */
class AnalyticsTrackerResolver(
  private val component: KoinComponent,
  qualifier: Qualifier?,
  deferred: Function0<*>?
) : () -> AnalyticsTracker {

  /**
   * A KoinScopeComponent uses its own scope. Other components look the tracker up in the root scope.
   */
  override fun invoke(): AnalyticsTracker {
    val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
    return scope.get(AnalyticsTracker::class, null, null)
  }
}
