/*
 * Persists, one by one through the worker and in the order the engine returns them, every record
 * the account engine reports as due.
 */
package com.jallaza.colophon.session

import com.jallaza.colophon.AccountEngine
import com.jallaza.colophon.Written

internal class SetUpFirstDeviceAction(private val engine: ColophonEngine, private val worker: SessionWorker) {
    suspend operator fun invoke() {
        val written = engine.run { SetUpFirstDeviceAction.recordDue(it) }
        // An empty list persists nothing.
        for (item in written) worker.persist(item, engine)
    }

    companion object {
        fun recordDue(engine: AccountEngine): List<Written> = engine.recordDue()
    }
}
