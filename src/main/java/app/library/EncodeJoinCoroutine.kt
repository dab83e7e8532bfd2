/*
 * Turns an invite's join request into a compact text token by raw-deflating the bytes, URL-safe
 * Base64 encoding them without padding and adding a version prefix.
 */
package app.library

import java.io.ByteArrayOutputStream
import java.util.Base64
import java.util.zip.Deflater
import java.util.zip.DeflaterOutputStream

internal class EncodeJoinCoroutine(
    private val service: LibraryInviteJoiner,
    private val ticket: LibraryInvite,
) {
    suspend fun run(): String {
        val joinRequest = service.createJoin(ticket).request()
        val compressed = ByteArrayOutputStream()
        // Raw deflate (no zlib header) at maximum compression.
        val deflater = Deflater(Deflater.BEST_COMPRESSION, true)
        try {
            DeflaterOutputStream(compressed, deflater).use { it.write(joinRequest) }
        } finally {
            // A deflater handed to DeflaterOutputStream is not ended when the stream closes, so
            // its native memory is released here.
            deflater.end()
        }
        return "CTR1.${Base64.getUrlEncoder().withoutPadding().encodeToString(compressed.toByteArray())}"
    }
}
