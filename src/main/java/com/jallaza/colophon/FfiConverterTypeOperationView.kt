/*
 * Serializes an OperationView record as eight fields in a fixed order: four strings (id, kind,
 * author, author label), an Origin enum, an unsigned 64-bit clock, a creation string and a
 * byte-array payload. read rebuilds the record positionally from that same sequence, so read,
 * write and allocationSize must all list the fields in the same order.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeOperationView: FfiConverterRustBuffer<OperationView> {
    override fun read(buf: ByteBuffer): OperationView {
        return OperationView(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterTypeOrigin.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterString.read(buf),
            FfiConverterByteArray.read(buf),
        )
    }

    /**
     * The total is the sum of each field's encoded size, and the Origin part is always 4 bytes.
     */
    override fun allocationSize(value: OperationView) = (
            FfiConverterString.allocationSize(value.id) +
            FfiConverterString.allocationSize(value.kind) +
            FfiConverterString.allocationSize(value.author) +
            FfiConverterString.allocationSize(value.authorLabel) +
            FfiConverterTypeOrigin.allocationSize(value.origin) +
            FfiConverterULong.allocationSize(value.clock) +
            FfiConverterString.allocationSize(value.created) +
            FfiConverterByteArray.allocationSize(value.payload)
    )

    override fun write(value: OperationView, buf: ByteBuffer) {
        FfiConverterString.write(value.id, buf)
        FfiConverterString.write(value.kind, buf)
        FfiConverterString.write(value.author, buf)
        FfiConverterString.write(value.authorLabel, buf)
        FfiConverterTypeOrigin.write(value.origin, buf)
        FfiConverterULong.write(value.clock, buf)
        FfiConverterString.write(value.created, buf)
        FfiConverterByteArray.write(value.payload, buf)
    }
}
