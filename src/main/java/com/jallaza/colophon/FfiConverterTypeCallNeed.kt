/*
 * Converts a CallNeed record to and from a byte buffer by handing each field to the converter for
 * its type, in a fixed order: an unsigned long, three strings, an HTTP method, then three more
 * strings. read, write and allocationSize must walk the fields in that same sequence, because a
 * byte's position is the only thing that ties it to a field.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeCallNeed: FfiConverterRustBuffer<CallNeed> {
    override fun read(buf: ByteBuffer): CallNeed {
        // Arguments are positional, so their order must match the constructor's parameters as well
        // as the order used in write below.
        return CallNeed(
            FfiConverterULong.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterTypeHttpMethod.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: CallNeed): ULong = (
            FfiConverterULong.allocationSize(value.`ticket`) +
            FfiConverterString.allocationSize(value.`home`) +
            FfiConverterString.allocationSize(value.`audience`) +
            FfiConverterString.allocationSize(value.`purpose`) +
            FfiConverterTypeHttpMethod.allocationSize(value.`method`) +
            FfiConverterString.allocationSize(value.`url`) +
            FfiConverterString.allocationSize(value.`path`) +
            FfiConverterString.allocationSize(value.`bodySha256`)
    )

    override fun write(value: CallNeed, buf: ByteBuffer) {
        FfiConverterULong.write(value.`ticket`, buf)
        FfiConverterString.write(value.`home`, buf)
        FfiConverterString.write(value.`audience`, buf)
        FfiConverterString.write(value.`purpose`, buf)
        FfiConverterTypeHttpMethod.write(value.`method`, buf)
        FfiConverterString.write(value.`url`, buf)
        FfiConverterString.write(value.`path`, buf)
        FfiConverterString.write(value.`bodySha256`, buf)
    }
}
