/*
 * Serialises a RefusedHead as two strings, home then code, with no header.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeRefusedHead: FfiConverterRustBuffer<RefusedHead> {
    override fun read(buffer: ByteBuffer): RefusedHead {
        // Both fields are strings, so a reordered read would still succeed but silently swap home
        // and code.
        return RefusedHead(
            FfiConverterString.read(buffer),
            FfiConverterString.read(buffer),
        )
    }

    override fun allocationSize(value: RefusedHead) = (
            FfiConverterString.allocationSize(value.home) +
            FfiConverterString.allocationSize(value.code)
    )

    override fun write(value: RefusedHead, buffer: ByteBuffer) {
        FfiConverterString.write(value.home, buffer)
        FfiConverterString.write(value.code, buffer)
    }
}
