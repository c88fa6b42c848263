@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.cysadex.settings.frontend

import max.ContactsStore
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.Qualifier
import org.koin.core.component.KoinScopeComponent as ScopeOwner

/**
 * Resolves the ContactsStore from the component's Koin scope.
 */
class ContactsStoreResolver(
  private val component: KoinComponent,
  qualifier: Qualifier?,
  deferred: Function0<*>?
) : () -> ContactsStore {

  /**
   * A ScopeOwner resolves from its own scope. Any other component falls back to the root scope.
   */
  override fun invoke(): ContactsStore {
    val scope = if (component is ScopeOwner) component.scope else component.getKoin().scopeRegistry.rootScope
    return scope.get(ContactsStore::class, null, null)
  }
}
