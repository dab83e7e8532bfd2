package org.jallaza.colophon

/** Sends one relay HTTP request and returns its response. */
interface RelayTransport {
    fun send(request: RelayHttpRequest): RelayHttpResponse
}
