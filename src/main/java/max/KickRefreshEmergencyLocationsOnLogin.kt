package max

// Refreshes the emergency locations if bit 0x8000000000 of the service changes is set,
// and returns the service changes with that bit cleared.
suspend fun kickRefreshEmergencyLocationsOnLogin(serviceChanges: Long,
                                                 emergencyCallingRepo: EmergencyCallingRepository
): Long {
    var newBitSet = serviceChanges
    // If the bit is clear, nothing is refreshed and the value is returned unchanged.
    if(newBitSet.and(0x8000000000L) != 0L) {
        emergencyCallingRepo.refreshEmergencyLocations(forceUpdate = true,
            isInitRequest = true)
        // Clears only that bit: 0x8000000001 becomes 0x1.
        newBitSet = newBitSet.and((0x8000000000L).inv()) }
    return newBitSet
}
