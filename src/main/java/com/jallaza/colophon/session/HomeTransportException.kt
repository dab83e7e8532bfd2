/*
 * Transport failures all extend IOException, so a handler catching IOException also catches them,
 * while a when over the sealed subclasses can tell each case apart.
 */
package com.jallaza.colophon.session

import java.io.IOException

/** Transport failures, raised as [IOException]s. */
sealed class HomeTransportException(message: String) : IOException(message) {
    class InsecureEndpoint(val url: String) : HomeTransportException("not https: $url")
    class InvalidRequest(val reason: String) : HomeTransportException(reason)
    class ResponseTooLarge(val limit: Int) : HomeTransportException(
        "response over $limit bytes",
    )
    class Offline(val reason: String) : HomeTransportException(reason)
}
