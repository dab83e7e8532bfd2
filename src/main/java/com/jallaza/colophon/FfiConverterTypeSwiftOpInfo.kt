/*
 * Moves a SwiftOpInfo record through a byte buffer field by field. read rebuilds it from seven
 * strings and two unsigned longs, allocationSize adds up each field's encoded size so the caller
 * can size the buffer, and write emits the same fields. All three must keep one shared field
 * order, because the encoding carries no field names.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeSwiftOpInfo: FfiConverterRustBuffer<SwiftOpInfo> {
    /**
     * Arguments are evaluated in source order, so each read takes the next field from the buffer's
     * current position; swapping two of them would pair bytes with the wrong field.
     */
    override fun read(buf: ByteBuffer): SwiftOpInfo {
        return SwiftOpInfo(
            sourceLibrary = FfiConverterString.read(buf),
            authorId = FfiConverterString.read(buf),
            authorLabel = FfiConverterString.read(buf),
            operationId = FfiConverterString.read(buf),
            signedBodyDigest = FfiConverterString.read(buf),
            kind = FfiConverterString.read(buf),
            version = FfiConverterULong.read(buf),
            payloadJson = FfiConverterString.read(buf),
            admittedOrder = FfiConverterULong.read(buf),
        )
    }

    /**
     * A field added to read and write but left out of this sum would leave the buffer too small
     * for write.
     */
    override fun allocationSize(value: SwiftOpInfo): ULong = (
            FfiConverterString.allocationSize(value.sourceLibrary) +
            FfiConverterString.allocationSize(value.authorId) +
            FfiConverterString.allocationSize(value.authorLabel) +
            FfiConverterString.allocationSize(value.operationId) +
            FfiConverterString.allocationSize(value.signedBodyDigest) +
            FfiConverterString.allocationSize(value.kind) +
            FfiConverterULong.allocationSize(value.version) +
            FfiConverterString.allocationSize(value.payloadJson) +
            FfiConverterULong.allocationSize(value.admittedOrder)
    )

    override fun write(value: SwiftOpInfo, buf: ByteBuffer) {
            FfiConverterString.write(value.sourceLibrary, buf)
            FfiConverterString.write(value.authorId, buf)
            FfiConverterString.write(value.authorLabel, buf)
            FfiConverterString.write(value.operationId, buf)
            FfiConverterString.write(value.signedBodyDigest, buf)
            FfiConverterString.write(value.kind, buf)
            FfiConverterULong.write(value.version, buf)
            FfiConverterString.write(value.payloadJson, buf)
            FfiConverterULong.write(value.admittedOrder, buf)
    }
}
