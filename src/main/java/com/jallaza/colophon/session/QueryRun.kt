/*
 * Runs a named query in a namespace with JSON arguments on the worker's engine, then passes the
 * engine's JSON through SessionWorker.queryResult.
 */
package com.jallaza.colophon.session

import com.jallaza.colophon.AccountEngine

/** Engine-backed read — the engine executes, state stays with it. */
internal class QueryRun(
    private val worker: SessionWorker,
    private val namespace: String,
    private val name: String,
    private val argumentsJson: String,
) {
    suspend fun run(): String {
        // Without an engine the query fails with NotReady before anything runs.
        val engine = worker.engine ?: throw SessionError.NotReady()
        return SessionWorker.queryResult(
            engine.run { query(namespace, name, argumentsJson, it) },
        )
    }

    companion object {
        fun query(namespace: String, name: String, argumentsJson: String, engine: AccountEngine): String =
            engine.queryJson(namespace, name, argumentsJson)
    }
}
