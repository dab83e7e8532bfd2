/*
 * Serializes an Owed record as member and namespace strings, an unsigned 64-bit epoch, then a
 * provisional flag.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeOwed: FfiConverterRustBuffer<Owed> {
    override fun read(buf: ByteBuffer): Owed {
        // Fields are passed positionally in the order write emits them, so reordering either side
        // throws every later read from the buffer out of step.
        return Owed(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    override fun allocationSize(value: Owed) = (
            FfiConverterString.allocationSize(value.member) +
            FfiConverterString.allocationSize(value.namespace) +
            FfiConverterULong.allocationSize(value.epoch) +
            FfiConverterBoolean.allocationSize(value.provisional)
    )

    override fun write(value: Owed, buf: ByteBuffer) {
        FfiConverterString.write(value.member, buf)
        FfiConverterString.write(value.namespace, buf)
        FfiConverterULong.write(value.epoch, buf)
        FfiConverterBoolean.write(value.provisional, buf)
    }
}
