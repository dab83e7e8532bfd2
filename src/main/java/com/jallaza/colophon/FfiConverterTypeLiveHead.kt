/*
 * Converts a LiveHead to and from buffer bytes: five String fields followed by a ULong generation,
 * each passed to the converter for its type. read rebuilds the record positionally in the same
 * order write uses, and allocationSize sums the same six fields so a buffer can be sized before
 * writing.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeLiveHead : FfiConverterRustBuffer<LiveHead> {
    override fun read(buf: ByteBuffer): LiveHead {
        // All five String fields use the same converter, so path, digest, author, namespace and
        // slot are told apart only by position, and this order must stay in step with write.
        return LiveHead(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterULong.read(buf),
        )
    }

    override fun allocationSize(value: LiveHead) = (
            FfiConverterString.allocationSize(value.`path`) +
            FfiConverterString.allocationSize(value.`digest`) +
            FfiConverterString.allocationSize(value.`author`) +
            FfiConverterString.allocationSize(value.`namespace`) +
            FfiConverterString.allocationSize(value.`slot`) +
            FfiConverterULong.allocationSize(value.`generation`)
    )

    override fun write(value: LiveHead, buf: ByteBuffer) {
            FfiConverterString.write(value.`path`, buf)
            FfiConverterString.write(value.`digest`, buf)
            FfiConverterString.write(value.`author`, buf)
            FfiConverterString.write(value.`namespace`, buf)
            FfiConverterString.write(value.`slot`, buf)
            FfiConverterULong.write(value.`generation`, buf)
    }
}
