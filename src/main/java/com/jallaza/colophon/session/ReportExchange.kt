/*
 * Feeds an HTTP answer back to the engine for a home and the request's ticket, then persists the
 * report's store through the worker before returning the report.
 */
package com.jallaza.colophon.session

import com.jallaza.colophon.AccountEngine
import com.jallaza.colophon.Home
import com.jallaza.colophon.HttpAnswer
import com.jallaza.colophon.HttpRequest
import com.jallaza.colophon.Report

internal class ReportExchange(
    private val engine: ColophonEngine,
    private val worker: SessionWorker,
    private val home: Home,
    private val request: HttpRequest,
    private val answer: HttpAnswer,
) {
    suspend fun run(): Report {
        val report = engine.run { exchangeReport(home, request, answer, it) }
        // If persisting throws, the caller gets no report.
        worker.persist(report.store)
        return report
    }

    companion object {
        fun exchangeReport(home: Home, request: HttpRequest, answer: HttpAnswer, engine: AccountEngine): Report =
            engine.exchangeAnswer(home.id, request.ticket, answer)
    }
}
