package com.jallaza.colophon.session

import com.jallaza.colophon.KeyDescriptorView
import com.jallaza.colophon.PublicKeys
import com.jallaza.colophon.SignForm

/** A key the host holds and reaches asynchronously. */
interface AsyncKeyProvider {
  /** The public keys. */
  suspend fun publicKeys(): PublicKeys

  /** The form used when signing as this member; raw by default. */
  val form: SignForm
    get() = SignForm.RAW

  /** The descriptor this member signs with, built from its public keys. */
  suspend fun keyDescriptor(): KeyDescriptorView =
    publicKeys().let { keys ->
      KeyDescriptorView(SignForm.RAW, keys.signing, keys.agreement.takeIf { it.isNotEmpty() }, null, null, emptyList(), emptyList())
    }

  /** Signs [message]. */
  suspend fun sign(message: ByteArray): ByteArray

  /** An assertion over [challenge], with the PRF evaluated over [prfSalt] when one is given; none by default. */
  suspend fun assert(challenge: String, prfSalt: ByteArray?): KeyAssertion? = null

  /** Whether this key supports the [prf] evaluation below. */
  val supportsPrf: Boolean
    get() = false

  /** The PRF evaluated over [input]; none by default. */
  suspend fun prf(input: ByteArray): SecretBytes? = null

  /** The agreement shared with [peerAgreement]. */
  suspend fun sharedSecret(peerAgreement: ByteArray): SecretBytes
}
