package com.jallaza.colophon

/**
 * One signature an account action needs: the body to sign at `path`, who signs it, and how.
 */
data class AccountSigningStep(
    val path: String,
    val body: ByteArray,
    /** The signing controller's id. */
    val signer: String,
    val role: StepRole,
    val form: SignForm,
    val descriptor: KeyDescriptorView?,
    val signingKey: ByteArray,
    /** The WebAuthn challenge, for passkey signers only. */
    val challenge: String?,
    /** Whether user verification is required. */
    val uv: Boolean,
) {
    /**
     * Generated equals and hashCode compare body and signingKey by array reference, not contents.
     */
    companion object
}
