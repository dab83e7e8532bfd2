package com.jallaza.colophon.session

import com.jallaza.colophon.HttpAnswer
import com.jallaza.colophon.HttpRequest

/**
 * The transport through which requests are sent to a home.
 */
interface HomeTransport {
    /**
     * Sends [request] and suspends until the home answers.
     */
    suspend fun send(request: HttpRequest): HttpAnswer
}
