/*
 * Converts a RevokeKeep to and from a ByteBuffer as a KeepMode value, then a list of kept strings,
 * then a list of HeadRef values, in that order in all three methods.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeRevokeKeep: FfiConverterRustBuffer<RevokeKeep> {
    override fun read(buf: ByteBuffer): RevokeKeep {
        return RevokeKeep(
            mode = FfiConverterTypeKeepMode.read(buf),
            kept = FfiConverterSequenceString.read(buf),
            heads = FfiConverterSequenceTypeHeadRef.read(buf),
        )
    }

    override fun allocationSize(value: RevokeKeep): ULong {
        // The total is the mode's size plus the sizes that the two sequence converters report for
        // their lists.
        return FfiConverterTypeKeepMode.allocationSize(value.mode) +
            FfiConverterSequenceString.allocationSize(value.kept) +
            FfiConverterSequenceTypeHeadRef.allocationSize(value.heads)
    }

    override fun write(value: RevokeKeep, buf: ByteBuffer) {
        FfiConverterTypeKeepMode.write(value.mode, buf)
        FfiConverterSequenceString.write(value.kept, buf)
        FfiConverterSequenceTypeHeadRef.write(value.heads, buf)
    }
}
