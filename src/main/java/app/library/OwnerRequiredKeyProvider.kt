package app.library

import com.jallaza.colophon.PublicKeys
import com.jallaza.colophon.session.AsyncKeyProvider
import com.jallaza.colophon.session.SecretBytes
import com.jallaza.colophon.session.SessionError

/** The owner key a joining device does not hold: every use is refused with [SessionError.OwnerRequired]. */
internal object OwnerRequiredKeyProvider : AsyncKeyProvider {
    override suspend fun publicKeys(): PublicKeys = throw SessionError.OwnerRequired()

    override suspend fun sign(message: ByteArray): ByteArray = throw SessionError.OwnerRequired()

    override suspend fun sharedSecret(peerAgreement: ByteArray): SecretBytes = throw SessionError.OwnerRequired()
}
