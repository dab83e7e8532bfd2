package org.jallaza.colophon

/** One HTTP request as handed to the [RelayTransport]. */
class RelayHttpRequest(
    val method: String,
    val url: String,
    val headers: Map<String, String>,
    val body: ByteArray?,
    val timeoutMillis: Int,
)
