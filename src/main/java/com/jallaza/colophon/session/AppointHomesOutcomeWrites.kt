package com.jallaza.colophon.session

import com.jallaza.colophon.AccountEngine
import com.jallaza.colophon.Written

/** The writes the account engine has recorded as due. */
private fun listDue(engine: AccountEngine): List<Written> = engine.recordDue()

/** Persist each write the engine has recorded as due. */
internal suspend fun SessionWorker.appointHomesOutcomeWrites(engine: ColophonEngine) {
    // Writes are persisted in recordDue order, and a throwing persist skips the remaining ones.
    for (write in engine.run { listDue(it) }) {
        persist(write, engine)
    }
}
