/*
 * Sends one HTTP request to the home on the IO dispatcher and turns the reply into an HttpAnswer.
 * The URL must pass the HomeLimits check before any connection opens, and redirects are off. The
 * reply body is read in chunks and capped at a per-URL byte limit. Errors surface as
 * HomeTransportException: a bad URL as InvalidRequest, I/O failures as Offline, and an oversize
 * body as ResponseTooLarge.
 */
package com.jallaza.colophon.session

import com.jallaza.colophon.Header
import com.jallaza.colophon.HttpAnswer
import com.jallaza.colophon.HttpMethod
import com.jallaza.colophon.HttpRequest
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * HTTP transport to the home over [HttpURLConnection], run on the IO dispatcher.
 */
class HttpHomeTransport(
    private val allowingLoopbackHttp: Boolean = false,
    private val connectTimeoutMs: Int = 30_000,
    private val readTimeoutMs: Int = 60_000,
) : HomeTransport {

    override suspend fun send(request: HttpRequest): HttpAnswer = withContext(Dispatchers.IO) {
        if (!HomeLimits.isAllowed(request.url, allowingLoopbackHttp)) {
            throw HomeTransportException.InsecureEndpoint(request.url)
        }
        val url = try {
            URL(request.url)
        } catch (e: Exception) {
            throw HomeTransportException.InvalidRequest("not a URL")
        }
        // The cap depends only on the URL, so it is known before connecting and applies to both
        // the normal and the error body.
        val limit = HomeLimits.responseBytes(request.url)
        val connection = try {
            url.openConnection() as HttpURLConnection
        } catch (e: IOException) {
            throw HomeTransportException.Offline(e.message ?: "offline")
        }
        try {
            connection.apply {
                // Redirects are not followed, so the request cannot reach a host
                // the endpoint check never saw.
                instanceFollowRedirects = false
                useCaches = false
                connectTimeout = this@HttpHomeTransport.connectTimeoutMs
                readTimeout = this@HttpHomeTransport.readTimeoutMs
                requestMethod = when (request.method) {
                    HttpMethod.GET -> "GET"
                    HttpMethod.POST -> "POST"
                    HttpMethod.PUT -> "PUT"
                }
                for (header in request.headers) {
                    setRequestProperty(header.name, header.value)
                }
                if (request.method != HttpMethod.GET) {
                    doOutput = true
                    // The body size is declared up front, so the request goes out with a fixed
                    // Content-Length rather than chunked.
                    setFixedLengthStreamingMode(request.body.size)
                    outputStream.use { it.write(request.body) }
                }
            }
            val status = connection.responseCode
            // contentLengthLong is -1 when no length header is sent, so this catches only a
            // declared oversize; the read loop enforces the cap otherwise.
            val declared = connection.contentLengthLong
            if (declared > limit) throw HomeTransportException.ResponseTooLarge(limit)
            // Bodies for 4xx and 5xx replies come from errorStream, which can be null; the body
            // then stays empty.
            val stream = if (status >= 400) connection.errorStream else connection.inputStream
            val body = ByteArrayOutputStream()
            stream?.use { input ->
                val buffer = ByteArray(64 * 1024)
                while (true) {
                    val read = input.read(buffer)
                    if (read < 0) break
                    // Checked before writing: with limit 100, 90 bytes held and 20 read, this
                    // throws, so the body never exceeds the cap.
                    if (body.size() + read > limit) {
                        throw HomeTransportException.ResponseTooLarge(limit)
                    }
                    body.write(buffer, 0, read)
                }
            }
            val headers = ArrayList<Header>()
            for ((name, values) in connection.headerFields) {
                // The status line is listed under a null key and is skipped.
                name ?: continue
                headers.addAll(values.map { value -> Header(name, value) })
            }
            HttpAnswer(status.toUInt(), headers, body.toByteArray())
        } catch (e: HomeTransportException) {
            throw e
        } catch (e: IOException) {
            throw HomeTransportException.Offline(e.message ?: e.javaClass.simpleName)
        } finally {
            connection.disconnect()
        }
    }
}
