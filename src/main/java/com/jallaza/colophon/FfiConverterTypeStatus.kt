/*
 * Converts a Status to and from a ByteBuffer by passing each of its eight fields to that field's
 * converter in one fixed order, from seq through stopped. The buffer carries no field tags, so
 * read, allocationSize and write must visit the fields in the same sequence.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeStatus: FfiConverterRustBuffer<Status> {
    override fun read(buf: ByteBuffer): Status {
        // Constructor arguments are positional and must follow the order write uses; reason and
        // detail share a converter, so swapping them would decode without error into the wrong
        // fields.
        return Status(
            FfiConverterULong.read(buf),
            FfiConverterString.read(buf),
            FfiConverterTypeStatusKind.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalULong.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterOptionalTypeAccountStop.read(buf),
        )
    }

    /**
     * Total of each field's own encoded size, taken in the same order as write.
     */
    override fun allocationSize(value: Status) = (
            FfiConverterULong.allocationSize(value.seq) +
            FfiConverterString.allocationSize(value.code) +
            FfiConverterTypeStatusKind.allocationSize(value.kind) +
            FfiConverterOptionalString.allocationSize(value.reason) +
            FfiConverterOptionalULong.allocationSize(value.stopSeq) +
            FfiConverterOptionalString.allocationSize(value.detail) +
            FfiConverterBoolean.allocationSize(value.rollback) +
            FfiConverterOptionalTypeAccountStop.allocationSize(value.stopped)
    )

    override fun write(value: Status, buf: ByteBuffer) {
        FfiConverterULong.write(value.seq, buf)
        FfiConverterString.write(value.code, buf)
        FfiConverterTypeStatusKind.write(value.kind, buf)
        FfiConverterOptionalString.write(value.reason, buf)
        FfiConverterOptionalULong.write(value.stopSeq, buf)
        FfiConverterOptionalString.write(value.detail, buf)
        FfiConverterBoolean.write(value.rollback, buf)
        FfiConverterOptionalTypeAccountStop.write(value.stopped, buf)
    }
}
