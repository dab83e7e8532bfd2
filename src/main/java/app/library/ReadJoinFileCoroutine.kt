/*
 * Restores a session from the stored join file by decoding its bytes as text, parsing an invite
 * and opening it without requiring an import.
 */
package app.library

import com.jallaza.colophon.session.ColophonSession

import java.io.FileNotFoundException

internal class ReadJoinFileCoroutine(
    private val service: LibraryInviteJoiner,
) {
    suspend fun run(): ColophonSession? {
        val requestBytes = try {
            service.joinedFile.readFully()
        } catch (e: FileNotFoundException) {
            // A missing file yields null; other read errors propagate.
            return null
        }
        val ticket = service.parseInvite(requestBytes.decodeToString())
        return service.openSession(ticket, requireImport = false)
    }
}
