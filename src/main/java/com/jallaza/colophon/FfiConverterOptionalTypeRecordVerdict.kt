/*
 * Reads and writes a nullable RecordVerdict as a presence byte, 0 for null and 1 for a value, with
 * the FfiConverterTypeRecordVerdict bytes following only when present.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeRecordVerdict: FfiConverterRustBuffer<RecordVerdict?> {
    override fun read(buf: ByteBuffer): RecordVerdict? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeRecordVerdict.read(buf)
    }

    override fun allocationSize(value: RecordVerdict?): ULong {
        if (value == null) {
            return 1UL
        } else {
            // The extra 1 pays for the tag byte that write always puts first.
            return 1UL + FfiConverterTypeRecordVerdict.allocationSize(value)
        }
    }

    override fun write(value: RecordVerdict?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeRecordVerdict.write(value, buf)
        }
    }
}
