/*
 * Converts a SigningStep to and from a ByteBuffer as six fields in fixed order: descriptor bytes,
 * a KeyForm, an optional challenge string, a path string, body bytes and signingKey bytes. read,
 * write and allocationSize list the fields the same way, and allocationSize totals what write will
 * put.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

@Suppress("NOTHING_TO_INLINE")
internal object FfiConverterTypeSigningStep: FfiConverterRustBuffer<SigningStep> {
    override fun read(buf: ByteBuffer): SigningStep {
        return SigningStep(
                FfiConverterByteArray.read(buf),
                FfiConverterTypeKeyForm.read(buf),
                FfiConverterOptionalString.read(buf),
                FfiConverterString.read(buf),
                FfiConverterByteArray.read(buf),
                FfiConverterByteArray.read(buf),
        )
    }

    override fun allocationSize(value: SigningStep) = run {
                FfiConverterByteArray.allocationSize(value.descriptor) +
                FfiConverterTypeKeyForm.allocationSize(value.form) +
                FfiConverterOptionalString.allocationSize(value.challenge) +
                FfiConverterString.allocationSize(value.path) +
                FfiConverterByteArray.allocationSize(value.body) +
                FfiConverterByteArray.allocationSize(value.signingKey)
    }

    override fun write(value: SigningStep, buf: ByteBuffer) {
            FfiConverterByteArray.write(value.descriptor, buf)
            FfiConverterTypeKeyForm.write(value.form, buf)
            FfiConverterOptionalString.write(value.challenge, buf)
            FfiConverterString.write(value.path, buf)
            // Three fields are plain byte arrays (descriptor, body, signingKey), so these writes
            // must keep the order read uses or the bytes decode into the wrong fields.
            FfiConverterByteArray.write(value.body, buf)
            FfiConverterByteArray.write(value.signingKey, buf)
    }
}
