package app.books

import java.net.URI
import javax.net.ssl.HttpsURLConnection

/** Returns the body of a 200 response, or null for any other status or a body larger than [limit] bytes. */
fun fetchBytes(limit: Int, url: String): ByteArray? {
    val connection = URI(url).toURL().openConnection() as HttpsURLConnection
    return try {
        // Redirects are not followed, so a 3xx status returns null.
        connection.instanceFollowRedirects = false
        connection.connectTimeout = 10_000
        connection.readTimeout = 10_000
        connection.setRequestProperty("User-Agent", "Sepia (ACME)")
        if (connection.responseCode != 200) return null
        // Reading one byte past the limit shows an oversized body: with a limit of 4,000,000,
        // getting 4,000,001 bytes returns null.
        val data = connection.inputStream.use { it.readNBytes(limit + 1) }
        data.takeIf { it.size <= limit }
    } finally {
        connection.disconnect()
    }
}

/**
 * An unknown wire value falls back to SHELF.
 */
fun statusForWire(wire: String): BookStatus =
    BookStatus.entries.firstOrNull { it.value == wire } ?: BookStatus.SHELF
