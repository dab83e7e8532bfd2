/*
 * Serialises a RecordVerdict as its VerdictKind followed by an optional reason string.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeRecordVerdict: FfiConverterRustBuffer<RecordVerdict> {
    override fun read(buffer: ByteBuffer): RecordVerdict {
        // The kind is read first, matching write, and its converter decides how many bytes it
        // consumes before the reason starts.
        return RecordVerdict(
            FfiConverterTypeVerdictKind.read(buffer),
            FfiConverterOptionalString.read(buffer),
        )
    }

    override fun allocationSize(value: RecordVerdict) = (
            FfiConverterTypeVerdictKind.allocationSize(value.kind) +
            FfiConverterOptionalString.allocationSize(value.reason)
    )

    override fun write(value: RecordVerdict, buffer: ByteBuffer) {
        FfiConverterTypeVerdictKind.write(value.kind, buffer)
        FfiConverterOptionalString.write(value.reason, buffer)
    }
}
