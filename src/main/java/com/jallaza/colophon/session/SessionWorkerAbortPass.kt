/*
 * Aborts the exchange at the given home through the engine, then persists the store carried by the
 * returned report.
 */
package com.jallaza.colophon.session

import com.jallaza.colophon.AccountEngine
import com.jallaza.colophon.Report

internal suspend fun SessionWorker.abortPassWork(engine: ColophonEngine, home: String) {
    val report = engine.run { abortExchange(home, it) }
    persist(report.store)
}

private fun abortExchange(home: String, engine: AccountEngine): Report {
    return engine.exchangeAbort(home)
}
