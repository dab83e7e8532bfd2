/*
 * Sends one RelayHttpRequest through HttpURLConnection and turns the reply into a
 * RelayHttpResponse with its status, lowercase header names and a body capped at
 * maximumResponseBytes. A bad URL or an oversized body raises ProtocolViolation, other I/O
 * failures raise Offline, and the connection is disconnected on every exit.
 */
package org.jallaza.colophon

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URI
import java.util.Locale

class HttpUrlConnectionTransport(private val maximumResponseBytes: Int = 17_825_792) : RelayTransport {
    override fun send(request: RelayHttpRequest): RelayHttpResponse {
        val connection = try {
            (URI(request.url).toURL().openConnection() as HttpURLConnection)
        } catch (_: Exception) {
            throw RelayException.ProtocolViolation("Invalid relay URL")
        }
        try {
            connection.requestMethod = request.method
            connection.connectTimeout = 10_000
            connection.readTimeout = request.timeoutMillis
            connection.useCaches = false
            // Redirects are not followed, so a 3xx status comes back to the caller as is.
            connection.instanceFollowRedirects = false
            for ((key, value) in request.headers) {
                connection.setRequestProperty(key, value)
            }
            request.body?.let { body ->
                connection.doOutput = true
                // A fixed length streams the body with a known Content-Length.
                connection.setFixedLengthStreamingMode(body.size)
                connection.outputStream.use { it.write(body) }
            }
            val status = connection.responseCode
            // Statuses of 400 and up are read from errorStream; when that is null, the body is
            // empty.
            val stream = if (status >= 400) connection.errorStream else connection.inputStream
            val bytes = stream?.use(::readBounded) ?: byteArrayOf()
            val headers = connection.headerFields
                .filter { (key, value) -> key != null && value.isNotEmpty() }
                .mapKeys { it.key.lowercase(Locale.ROOT) }
                .mapValues { (_, value) -> value.joinToString(", ") }
            return RelayHttpResponse(status, headers, bytes)
        } catch (error: RelayException) {
            throw error
        } catch (error: IOException) {
            throw RelayException.Offline(error.message ?: error.toString())
        } finally {
            connection.disconnect()
        }
    }

    private fun readBounded(stream: InputStream): ByteArray {
        val output = ByteArrayOutputStream()
        val buffer = ByteArray(65_536)
        while (true) {
            val read = stream.read(buffer)
            if (read < 0) break
            // The size check runs before each write, so the buffered output never goes past the
            // limit.
            if (output.size() + read > maximumResponseBytes) {
                throw RelayException.ProtocolViolation("Oversized relay response")
            }
            output.write(buffer, 0, read)
        }
        return output.toByteArray()
    }
}
