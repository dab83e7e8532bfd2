package com.jallaza.colophon.session

/**
 * Registers this account's delivery routes with each Home not yet registered whose routes
 * reach at least two distinct destinations, and records the outcome in the journal.
 */
internal suspend fun SessionWorker.registerRoutesWork(): SessionSnapshot {
    val eng = engine ?: return snapshot(lastPhase)
    val self = accountId ?: return snapshot(lastPhase)
    loadJournal()
    val homes = eng.run { it.homes() }
    for (home in homes) {
        if (journal.routes[home.id] == true) continue // already placed
        val access = transportFor(home) ?: continue
        // Under two distinct destinations, skip without a journal entry.
        if (access.deliveryRoutes.map { it.reaches }.toSet().size < 2) continue
        val register = access.registerRoutes
        // A null registerRoutes records false, which a later call retries.
        journal.routes = journal.routes + (home.id to (register?.invoke(self, access.deliveryRoutes) ?: false))
    }
    saveJournal()
    return build()
}
