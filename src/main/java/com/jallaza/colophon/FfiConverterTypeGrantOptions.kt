/*
 * Converts GrantOptions to and from a byte buffer by handing each of its four optional fields to
 * the matching optional converter. read, allocationSize and write all walk the same fixed order
 * (namespaces, access, expires, writeBudget), and that order is the whole layout.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

object FfiConverterTypeGrantOptions: FfiConverterRustBuffer<GrantOptions> {
    override fun read(buf: ByteBuffer): GrantOptions {
        return GrantOptions(
            FfiConverterOptionalSequenceString.read(buf),
            FfiConverterOptionalSequenceTypeAccess.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalULong.read(buf),
        )
    }

    /**
     * The total is the sum of each field's own size, so a caller can size the buffer before write
     * fills it; it must count exactly what write emits.
     */
    override fun allocationSize(value: GrantOptions) = (
            FfiConverterOptionalSequenceString.allocationSize(value.`namespaces`) +
            FfiConverterOptionalSequenceTypeAccess.allocationSize(value.`access`) +
            FfiConverterOptionalString.allocationSize(value.`expires`) +
            FfiConverterOptionalULong.allocationSize(value.`writeBudget`)
    )

    override fun write(value: GrantOptions, buf: ByteBuffer) {
            FfiConverterOptionalSequenceString.write(value.`namespaces`, buf)
            FfiConverterOptionalSequenceTypeAccess.write(value.`access`, buf)
            FfiConverterOptionalString.write(value.`expires`, buf)
            FfiConverterOptionalULong.write(value.`writeBudget`, buf)
    }
}
