/*
 * Returns the account ledger as JSON through the worker's current engine.
 */
package com.jallaza.colophon.session

import com.jallaza.colophon.AccountEngine

/** Reads the account ledger as JSON. */
internal class LedgerQuery(private val worker: SessionWorker) {
    suspend fun run(): String {
        // A worker without an engine is not ready, so nothing is read.
        val engine = worker.engine ?: throw SessionError.NotReady()
        return engine.run { ledger(it) }
    }

    companion object {
        fun ledger(engine: AccountEngine): String = engine.ledgerJson()
    }
}
