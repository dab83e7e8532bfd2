/*
 * Without an engine, returns reconcile(); otherwise advances the engine to now, persists its due
 * records on the IO dispatcher, then builds a snapshot.
 */
package com.jallaza.colophon.session

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun SessionWorker.recordDueWork(): SessionSnapshot {
    val eng = engine ?: return reconcile()
    val now = nowMs
    eng.run { it.advance(now) }
    withContext(Dispatchers.IO) {
        dueRecords(eng)
    }
    return build()
}
