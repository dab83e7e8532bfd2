package com.jallaza.colophon.session

/**
 * Persists, in order, each record the engine reports as due.
 */
internal suspend fun SessionWorker.dueRecords(eng: ColophonEngine) {
    val records = eng.run { it.recordDue() }
    // Each record is persisted in turn, in the order reported.
    for (w in records) persist(w)
}
