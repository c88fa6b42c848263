/*
 * Refreshes the service class's contact cache without triggering a sync.
 */
package max

private suspend fun triggerContactsSyncIfNoPhoneServiceHasChanged(classOfService: ClassOfService) {
    classOfService.contactCache.refresh(triggerSync = false)
}
