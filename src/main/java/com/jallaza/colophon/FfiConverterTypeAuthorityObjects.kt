/*
 * Encodes AuthorityObjects as four lists of ByteString values: entries, pending, heads and
 * predecessor, in that order. All four share one converter and one type, so the compiler cannot
 * catch a reordering; only matching positions in read, allocationSize and write keep each list in
 * its field.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeAuthorityObjects: FfiConverterRustBuffer<AuthorityObjects> {
    override fun read(buf: ByteBuffer): AuthorityObjects {
        // The first read fills entries and the last fills predecessor, by constructor position.
        return AuthorityObjects(
            FfiConverterSequenceTypeByteString.read(buf),
            FfiConverterSequenceTypeByteString.read(buf),
            FfiConverterSequenceTypeByteString.read(buf),
            FfiConverterSequenceTypeByteString.read(buf),
        )
    }

    override fun allocationSize(value: AuthorityObjects): ULong {
        return (
            FfiConverterSequenceTypeByteString.allocationSize(value.`entries`) +
            FfiConverterSequenceTypeByteString.allocationSize(value.`pending`) +
            FfiConverterSequenceTypeByteString.allocationSize(value.`heads`) +
            FfiConverterSequenceTypeByteString.allocationSize(value.`predecessor`)
        )
    }

    override fun write(value: AuthorityObjects, buf: ByteBuffer) {
        FfiConverterSequenceTypeByteString.write(value.`entries`, buf)
        FfiConverterSequenceTypeByteString.write(value.`pending`, buf)
        FfiConverterSequenceTypeByteString.write(value.`heads`, buf)
        FfiConverterSequenceTypeByteString.write(value.`predecessor`, buf)
    }
}
