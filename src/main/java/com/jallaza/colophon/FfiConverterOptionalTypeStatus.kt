/*
 * Handles a nullable Status in the buffer with a leading presence byte; the Status bytes
 * themselves come from FfiConverterTypeStatus and appear only after a 1 tag.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeStatus: FfiConverterRustBuffer<Status?> {
    override fun read(buf: ByteBuffer): Status? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeStatus.read(buf)
    }

    override fun allocationSize(value: Status?): ULong {
        if (value == null) {
            return 1UL
        } else {
            // For example, a Status whose own encoding takes n bytes needs n plus 1 here.
            return 1UL + FfiConverterTypeStatus.allocationSize(value)
        }
    }

    override fun write(value: Status?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeStatus.write(value, buf)
        }
    }
}
