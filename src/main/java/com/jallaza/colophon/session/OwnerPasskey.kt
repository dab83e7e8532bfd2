package com.jallaza.colophon.session

import com.jallaza.colophon.KeyDescriptorView
import com.jallaza.colophon.SignForm
import java.util.Base64

/**
 * A WebAuthn key descriptor with the shape an owner passkey needs: a relying
 * party, a credential id and an uncompressed 65-byte signing key.
 */
class OwnerPasskey private constructor(private val key: KeyDescriptorView) {

    /**
     * The constructor is private, so every OwnerPasskey has passed these checks.
     */
    companion object {
        /** A passkey with the owner descriptor's shape, or `null` when it lacks it. */
        internal fun of(view: KeyDescriptorView): OwnerPasskey? {
            // A WebAuthn descriptor with a relying party, a credential and a
            // 65-byte signing key.
            return if (view.form == SignForm.WEBAUTHN &&
                view.rp != null && view.credential != null &&
                view.signing.size == 65
            ) OwnerPasskey(view) else null
        }
    }

    /** The descriptor, with copies of its byte arrays. */
    val view: KeyDescriptorView
        get() = key.copy(
            signing = key.signing.copyOf(),
            credential = key.credential?.copyOf(),
        )

    /** The descriptor as JSON bytes, for registering the passkey. */
    fun registrationDescriptor(): ByteArray {
        val encoder = Base64.getEncoder()
        // The credential is non-null here because of() admits only descriptors that have one.
        val descriptor = mutableMapOf<String, Any?>(
            "credential" to encoder.encodeToString(key.credential),
            "form" to "webauthn",
        )
        // With no origins the key is left out entirely rather than written as an empty list.
        if (key.origins.isNotEmpty()) {
            descriptor["origins"] = key.origins
        }
        // Also non-null by construction.
        descriptor["rp"] = key.rp
        descriptor["signing"] = encoder.encodeToString(key.signing)
        return Json.write(descriptor).toByteArray(Charsets.UTF_8)
    }
}
