/*
 * Encodes a SwiftPredecessor as its account string followed by its entry sequence, and read,
 * allocationSize and write all follow that two-field order.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeSwiftPredecessor: FfiConverterRustBuffer<SwiftPredecessor> {
    /**
     * The account must be read first because write puts it before the entries.
     */
    override fun read(buf: ByteBuffer): SwiftPredecessor {
        return SwiftPredecessor(
            account = FfiConverterString.read(buf),
            entries = FfiConverterSequenceTypeSwiftEntry.read(buf),
        )
    }

    override fun allocationSize(value: SwiftPredecessor): ULong = (
            FfiConverterString.allocationSize(value.account) +
            FfiConverterSequenceTypeSwiftEntry.allocationSize(value.entries)
    )

    override fun write(value: SwiftPredecessor, buf: ByteBuffer) {
            FfiConverterString.write(value.account, buf)
            FfiConverterSequenceTypeSwiftEntry.write(value.entries, buf)
    }
}
