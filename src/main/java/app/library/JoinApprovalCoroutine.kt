/*
 * Creates the join for an invite and saves its session only if the admitted files import;
 * otherwise returns null.
 */
package app.library

import com.jallaza.colophon.session.ColophonSession

internal class JoinApprovalCoroutine(
    private val service: LibraryInviteJoiner,
    private val ticket: LibraryInvite,
) {
    suspend fun run(): ColophonSession? {
        val join = service.createJoin(ticket)
        if (!service.importAdmittedFiles(join)) return null
        return service.saveSession(ticket)
    }
}
