package org.jallaza.colophon

import java.net.URLEncoder
import java.security.MessageDigest

/** The relay HTTP contract, over one injected transport.
 *
 *  Unreadable JSON in the change feed is a protocol violation, not "an empty page".
 */
class RelayClient(val endpoint: RelayEndpoint, private val transport: RelayTransport = HttpUrlConnectionTransport()) {
    data class ChangePage(val entries: List<Entry>, val cursor: String, val more: Boolean)
    data class Entry(val path: String, val size: Long?, val sha256: String?, val deleted: Boolean)

    /**
     * Trailing slashes are stripped so that base + "/changes" has a single slash, and info() with
     * "" requests the bare endpoint URL.
     */
    private val base = endpoint.url.trimEnd('/')

    private fun request(
        method: String,
        path: String,
        body: ByteArray? = null,
        headers: Map<String, String> = emptyMap(),
        timeoutMs: Int = 30_000,
    ): RelayHttpResponse {
        val all = headers.toMutableMap()
        /**
         * With no token, no Authorization header is sent; a caller-supplied Authorization header
         * is overwritten whenever a token exists.
         */
        endpoint.token?.let { all["Authorization"] = "Bearer $it" }
        return transport.send(RelayHttpRequest(method, base + path, all, body, timeoutMs))
    }

    /** The opaque change feed. [wait] is passed to the relay as seconds to hold
     *  the request; the request timeout grows by the same amount. */
    fun changes(
        after: String?,
        limit: Int = 500,
        wait: Int = 0,
        namespaces: List<String> = emptyList(),
    ): ChangePage {
        val query = buildString {
            append("?limit=").append(limit)
            // A null or empty cursor is omitted, so the feed is read from its start.
            if (!after.isNullOrEmpty()) append("&after=").append(URLEncoder.encode(after, "UTF-8"))
            if (wait > 0) append("&wait=").append(wait)
            for (ns in namespaces) append("&namespace=").append(URLEncoder.encode(ns, "UTF-8"))
        }
        // The relay may hold the request for wait seconds, so the timeout gets 30 seconds on top,
        // e.g. wait=25 gives 55,000 ms.
        val response = request("GET", "/changes" + query, timeoutMs = (wait + 30) * 1000)
        check(response, 200)
        // A bad cast, a missing path or cursor, or a JSON parse error all end as
        // ProtocolViolation.
        return try {
            val root = JsonParser(response.body.decodeToString()).parseValue() as Json.Obj
            ChangePage(
                entries = root.array("entries").map { item ->
                    val obj = item as Json.Obj
                    Entry(
                        path = obj.string("path") ?: throw IllegalArgumentException("path"),
                        size = (obj.fields["size"] as? Json.Number)?.raw?.toLongOrNull(),
                        sha256 = obj.string("sha256"),
                        deleted = obj.bool("deleted") == true,
                    )
                },
                cursor = root.string("cursor") ?: throw IllegalArgumentException("cursor"),
                more = root.bool("more") == true,
            )
        } catch (exception: Exception) {
            throw RelayException.ProtocolViolation("Unreadable change page")
        }
    }

    /** Null means the record is not there (404), not a failure. */
    fun get(path: String): ByteArray? {
        val response = request("GET", "/records/" + path)
        if (response.status == 404) return null
        check(response, 200)
        // The limit is 16 MiB (16,777,216 bytes), checked after the whole body has arrived.
        if (response.body.size > AtomicFile.MAX_RECORD_BYTES) {
            throw RelayException.ProtocolViolation("Oversized record")
        }
        return response.body
    }

    enum class PutResult { CREATED, PRESENT, CONFLICT }

    /** [ifMatch] makes the write conditional on that version; without it the
     *  write only succeeds if nothing is there. A refusal (412) is a CONFLICT. */
    fun putIfAbsent(path: String, bytes: ByteArray, ifMatch: String? = null): PutResult {
        val headers = mutableMapOf("Content-Type" to "application/octet-stream")
        // The version is sent quoted, as an HTTP entity tag.
        if (ifMatch != null) headers["If-Match"] = "\"" + ifMatch + "\""
        else headers["If-None-Match"] = "*"
        val response = request("PUT", "/records/" + path, bytes, headers, timeoutMs = 60_000)
        return when (response.status) {
            201 -> PutResult.CREATED
            200 -> PutResult.PRESENT
            412 -> PutResult.CONFLICT
            else -> {
                check(response)
                PutResult.CONFLICT
            }
        }
    }

    fun info(): ByteArray {
        val response = request("GET", "")
        check(response, 200)
        return response.body
    }

    /** Returns if the status is one of [ok], else throws the matching
     *  [RelayException]; other statuses carry the body's "error" field. */
    private fun check(response: RelayHttpResponse, vararg ok: Int) {
        if (response.status in ok.toList()) return
        when (response.status) {
            401, 403 -> throw RelayException.Unauthorized()
            410 -> throw RelayException.CursorReset()
            429, 503 -> {
                // The header is read only under its lowercase name, and a non-numeric value gives
                // null.
                val seconds = response.headers["retry-after"]?.toLongOrNull()
                throw RelayException.Busy(seconds)
            }
            else -> {
                // A non-JSON body or one without an "error" field yields an empty detail.
                val code = try {
                    JsonParser(response.body.decodeToString()).parseValue()
                        .let { (it as? Json.Obj)?.string("error") }
                } catch (exception: Exception) {
                    null
                }
                throw RelayException.Server(response.status, code ?: "")
            }
        }
    }
}

/**
 * Lowercase hex with two digits per byte, so 64 characters.
 */
fun sha256Hex(bytes: ByteArray): String =
    MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }
