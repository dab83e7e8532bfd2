/*
 * Converts a RemovalFollowUp to and from a ByteBuffer as two ULong fields, seq and anchorSeq,
 * followed by three string lists, removed, members and controllers. Each field is handled by its
 * own converter. read, write and allocationSize walk the fields in this same order, so reordering
 * one method without the others misreads every later field.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeRemovalFollowUp: FfiConverterRustBuffer<RemovalFollowUp> {
    override fun read(buf: ByteBuffer): RemovalFollowUp {
        return RemovalFollowUp(
            seq = FfiConverterULong.read(buf),
            anchorSeq = FfiConverterULong.read(buf),
            removed = FfiConverterSequenceString.read(buf),
            members = FfiConverterSequenceString.read(buf),
            controllers = FfiConverterSequenceString.read(buf),
        )
    }

    override fun allocationSize(value: RemovalFollowUp): ULong {
        return FfiConverterULong.allocationSize(value.seq) +
            FfiConverterULong.allocationSize(value.anchorSeq) +
            FfiConverterSequenceString.allocationSize(value.removed) +
            FfiConverterSequenceString.allocationSize(value.members) +
            FfiConverterSequenceString.allocationSize(value.controllers)
    }

    override fun write(value: RemovalFollowUp, buf: ByteBuffer) {
        FfiConverterULong.write(value.seq, buf)
        FfiConverterULong.write(value.anchorSeq, buf)
        FfiConverterSequenceString.write(value.removed, buf)
        FfiConverterSequenceString.write(value.members, buf)
        FfiConverterSequenceString.write(value.controllers, buf)
    }
}
