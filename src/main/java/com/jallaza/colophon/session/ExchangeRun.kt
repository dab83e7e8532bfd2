package com.jallaza.colophon.session

import com.jallaza.colophon.AccountEngine
import com.jallaza.colophon.Changes
import com.jallaza.colophon.ListedPath

/** Refresh the account engine with the listed domains. */
private fun refreshChanges(engine: AccountEngine, synchronizedDomains: List<ListedPath>): Changes =
    engine.refresh(synchronizedDomains)

/** Advance the account engine to the given time in milliseconds. */
private fun advanceChanges(now: Long, engine: AccountEngine): Changes = engine.advance(now)

internal suspend fun SessionWorker.exchangeRun(engine: ColophonEngine) {
    // Domains and the time are both read once, before either engine call.
    val domains = listed(storage().listing())
    val now = nowMs

    // Advance runs before refresh.
    engine.run { advanceChanges(now, it) }

    engine.run { refreshChanges(it, domains) }

    // An unlock is only attempted after both engine calls return without throwing.
    unlockIfPossible()
}
