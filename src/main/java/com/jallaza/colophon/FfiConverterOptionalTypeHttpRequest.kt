/*
 * Carries an optional HttpRequest across the boundary as a tag byte and, when present, the bytes
 * written by FfiConverterTypeHttpRequest. Null is the single byte 0, a present request takes 1
 * byte plus its own size, and read accepts any nonzero tag.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeHttpRequest: FfiConverterRustBuffer<HttpRequest?> {
    override fun read(buf: ByteBuffer): HttpRequest? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeHttpRequest.read(buf)
    }

    override fun allocationSize(value: HttpRequest?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeHttpRequest.allocationSize(value)
        }
    }

    override fun write(value: HttpRequest?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeHttpRequest.write(value, buf)
        }
    }
}
