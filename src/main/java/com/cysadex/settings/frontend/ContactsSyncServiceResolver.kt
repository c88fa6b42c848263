@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.cysadex.settings.frontend

import com.cysadex.contacts.ContactsSyncService
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.Qualifier
import org.koin.core.component.KoinScopeComponent

/**
 * Resolves the ContactsSyncService from the component's Koin scope.
 */
class ContactsSyncServiceResolver(
  private val component: KoinComponent,
  qualifier: Qualifier?,
  deferred: Function0<*>?
) : () -> ContactsSyncService {

  /**
   * A KoinScopeComponent uses its own scope. Other components look the service up in the root scope.
   */
  override fun invoke(): ContactsSyncService {
    val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
    return scope.get(ContactsSyncService::class, null, null)
  }
}
