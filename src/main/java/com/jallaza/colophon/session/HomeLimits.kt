/*
 * Decides which home endpoints may be contacted and caps response sizes by URL. isAllowed accepts
 * https with a non-empty host, and accepts http only when allowed and the host is a loopback
 * literal; responseBytes picks a cap from the URL path.
 */
package com.jallaza.colophon.session

import java.net.URI

object HomeLimits {

    fun isAllowed(endpoint: String, allowLoopbackHttp: Boolean): Boolean {
        val uri = try { URI(endpoint) } catch (_: Exception) { return false }
        val scheme = uri.scheme?.lowercase() ?: return false
        val host = uri.host?.lowercase()?.takeIf { it.isNotEmpty() } ?: return false
        return when (scheme) {
            "https" -> true
            "http" -> allowLoopbackHttp && isLoopbackLiteral(host)
            else -> false
        }
    }

    internal fun isLoopbackLiteral(host: String): Boolean {
        if (host == "localhost") return true
        // URI.host keeps the brackets around IPv6 addresses, so they are stripped before
        // comparing.
        val bare = host.removePrefix("[").removeSuffix("]")
        if (bare == "::1" || bare == "0:0:0:0:0:0:0:1") return true
        val parts = bare.split('.')
        if (parts.size != 4) return false
        val octets = parts.map { part ->
            if (part.isEmpty() || part.length > 3 || part.any { it !in '0'..'9' }) return false
            if (part.length > 1 && part[0] == '0') return false
            part.toInt()
        }
        if (octets.any { it !in 0..255 }) return false
        return octets[0] == 127
    }

    fun responseBytes(url: String): Int {
        val path = runCatching { URI(url).path }.getOrNull() ?: url
        return when {
            // Head paths are tested before the broader /records/ match so that they get the
            // smallest cap.
            path.endsWith("/head") || path.contains("/records/heads/") -> 64 * 1024
            path.contains("/records/blobs/") -> 1024 * 1024
            path.contains("/records/") -> 41 * 1024 * 1024
            else -> 32 * 1024 * 1024
        }
    }

    const val PASSES = 4
    const val STEPS_PER_PASS = 20000
    const val EXCHANGE_TIME_MS = 180_000L
}
