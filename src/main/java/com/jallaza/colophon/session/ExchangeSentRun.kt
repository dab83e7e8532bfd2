package com.jallaza.colophon.session

import com.jallaza.colophon.HttpAnswer
import com.jallaza.colophon.HttpRequest

/** Sends the request over the target's transport. */
internal class ExchangeSentRun(private val target: HomeConfiguration, private val request: HttpRequest) {
    /**
     * Transport failures propagate unchanged; no retry or wrapping happens here.
     */
    suspend fun run(): HttpAnswer = target.transport.send(request)
}
