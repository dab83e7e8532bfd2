/*
 * Reads and writes a HeadRef as two strings in a row, namespace then digest, in the order of the
 * constructor arguments.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeHeadRef: FfiConverterRustBuffer<HeadRef> {
    /**
     * Both fields use the same string converter, so swapping the two reads would still decode but
     * would put the digest into namespace.
     */
    override fun read(buf: ByteBuffer): HeadRef {
        return HeadRef(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: HeadRef) = (
            FfiConverterString.allocationSize(value.`namespace`) +
            FfiConverterString.allocationSize(value.`digest`)
    )

    override fun write(value: HeadRef, buf: ByteBuffer) {
            FfiConverterString.write(value.`namespace`, buf)
            FfiConverterString.write(value.`digest`, buf)
    }
}
