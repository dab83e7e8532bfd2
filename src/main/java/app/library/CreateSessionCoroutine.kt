/*
 * Builds the session used during passkey approval. It restores a passkey provider from the owner
 * passkey's registration descriptor and wraps it in a controller that also accepts one fixed web
 * origin besides the app's own. It then asks the service for a configuration. The new session is
 * also stored in the holder shared with the caller.
 */
package app.library

import android.app.Activity

import com.jallaza.colophon.session.ColophonSession
import com.jallaza.colophon.session.OwnerPasskey
import com.jallaza.colophon.session.SessionConfiguration

import kotlin.jvm.internal.Ref

import org.jallaza.colophon.keys.CredentialManagerAdapter
import org.jallaza.colophon.keys.PasskeyProvider
import org.jallaza.colophon.keys.appPasskeyOrigins
import org.jallaza.colophon.session.PasskeyController

internal class CreateSessionCoroutine(
    private val passkeyAdapter: CredentialManagerAdapter,
    private val activity: Activity,
    private val service: LibraryInviteJoiner,
    private val ticket: LibraryInvite,
    private val sessionHolder: Ref.ObjectRef<ColophonSession>,
) {
    suspend fun run(passkey: OwnerPasskey): ColophonSession {
        // Uses the same adapter the caller uses for approval.
        val provider = PasskeyProvider.restore(passkey.registrationDescriptor(), passkeyAdapter)
        val origins = appPasskeyOrigins(activity) + "https://id.passkeys.example"
        val controller = PasskeyController(provider, origins)
        val configuration: SessionConfiguration = service.buildConfiguration(ticket, controller)
        // The holder lets the caller shut the session down once approval is over.
        return ColophonSession(configuration).also { sessionHolder.element = it }
    }
}
