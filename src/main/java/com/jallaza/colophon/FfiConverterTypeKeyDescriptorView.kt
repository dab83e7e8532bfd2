/*
 * Serializes a KeyDescriptorView into a byte buffer as seven fields in fixed order: form, signing
 * bytes, optional agreement, optional rp, optional credential, origins and authority origins; read
 * takes them back in that order.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeKeyDescriptorView: FfiConverterRustBuffer<KeyDescriptorView> {
    override fun read(buf: ByteBuffer): KeyDescriptorView {
        // Arguments are positional: the two optional byte arrays and the two string lists each
        // share a converter, so a misordering here decodes without error but puts values in the
        // wrong fields.
        return KeyDescriptorView(
            FfiConverterTypeSignForm.read(buf),
            FfiConverterByteArray.read(buf),
            FfiConverterOptionalByteArray.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalByteArray.read(buf),
            FfiConverterSequenceString.read(buf),
            FfiConverterSequenceString.read(buf),
        )
    }

    /**
     * Sum of all seven field sizes, matching what write puts into the buffer.
     */
    override fun allocationSize(value: KeyDescriptorView) = (
            FfiConverterTypeSignForm.allocationSize(value.form) +
            FfiConverterByteArray.allocationSize(value.signing) +
            FfiConverterOptionalByteArray.allocationSize(value.agreement) +
            FfiConverterOptionalString.allocationSize(value.rp) +
            FfiConverterOptionalByteArray.allocationSize(value.credential) +
            FfiConverterSequenceString.allocationSize(value.origins) +
            FfiConverterSequenceString.allocationSize(value.authorityOrigins)
    )

    override fun write(value: KeyDescriptorView, buf: ByteBuffer) {
        FfiConverterTypeSignForm.write(value.form, buf)
        FfiConverterByteArray.write(value.signing, buf)
        FfiConverterOptionalByteArray.write(value.agreement, buf)
        FfiConverterOptionalString.write(value.rp, buf)
        FfiConverterOptionalByteArray.write(value.credential, buf)
        FfiConverterSequenceString.write(value.origins, buf)
        FfiConverterSequenceString.write(value.authorityOrigins, buf)
    }
}
