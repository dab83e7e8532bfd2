/*
 * Runs a join for an invite and, when the admitted files cannot be imported, approves the join
 * with the owner's passkey before saving the session. During approval a temporary session is built
 * through a callback and parked in a shared holder. It is shut down once approval ends.
 */
package app.library

import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

import android.app.Activity

import com.jallaza.colophon.session.ColophonSession

import kotlin.jvm.internal.Ref

import org.jallaza.colophon.keys.CredentialManagerAdapter
import org.jallaza.colophon.keys.CredentialManagerPasskeys

internal class ApproveOwnJoinCoroutine(
    private val service: LibraryInviteJoiner,
    private val ticket: LibraryInvite,
    private val activity: Activity,
) {
    suspend fun run(): ColophonSession? {
        val join = service.createJoin(ticket)
        // Passkey approval runs only when importAdmittedFiles returns false; on true the method
        // goes straight to saving.
        if (!service.importAdmittedFiles(join)) {
            val passkeyAdapter = CredentialManagerAdapter(activity)
            val session = Ref.ObjectRef<ColophonSession>()
            try {
                val passkey = CredentialManagerPasskeys("id.passkeys.example", passkeyAdapter)
                // If the callback is never invoked, the holder stays empty and the shutdown step
                // does nothing.
                join.approveOwnJoinWithPasskey(
                    passkey, ticket.owner,
                    CreateSessionCoroutine(passkeyAdapter, activity, service, ticket, session)::run
                )
            } finally {
                // The temporary session is shut down even when approval fails or is cancelled.
                withContext(NonCancellable) { ShutdownSessionCoroutine(session).run() }
            }
        }
        // Reached both after passkey approval and when the import succeeded directly.
        return service.saveSession(ticket)
    }
}
