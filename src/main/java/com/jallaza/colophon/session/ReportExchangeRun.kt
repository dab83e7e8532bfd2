/*
 * Wraps ReportExchange so its engine call and store persistence run on the IO dispatcher, and the
 * caller resumes in its own context once the report is back.
 */
package com.jallaza.colophon.session

import com.jallaza.colophon.Home
import com.jallaza.colophon.HttpAnswer
import com.jallaza.colophon.HttpRequest
import com.jallaza.colophon.Report
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Runs the report exchange in its own coroutine context.
internal class ReportExchangeRun(
    private val engine: ColophonEngine,
    private val worker: SessionWorker,
    private val home: Home,
    private val request: HttpRequest,
    private val answer: HttpAnswer,
) {
    suspend fun run(): Report =
        withContext(Dispatchers.IO) { ReportExchange(engine, worker, home, request, answer).run() }
}
