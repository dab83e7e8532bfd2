package com.jallaza.colophon.session

/**
 * Persists, in order, each record the engine reports as due after a refresh.
 */
internal suspend fun SessionWorker.refreshDue(eng: ColophonEngine) {
    val records = eng.run { it.recordDue() }
    // Persisted one by one, keeping the order the engine reported.
    for (w in records) persist(w)
}
