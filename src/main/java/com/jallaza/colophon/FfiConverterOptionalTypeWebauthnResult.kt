/*
 * Carries a WebauthnResult? in the buffer as a tag byte plus, when the tag is 1, the bytes
 * FfiConverterTypeWebauthnResult produces; allocationSize predicts one byte more than the inner
 * value.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeWebauthnResult: FfiConverterRustBuffer<WebauthnResult?> {
    override fun read(buf: ByteBuffer): WebauthnResult? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeWebauthnResult.read(buf)
    }

    override fun allocationSize(value: WebauthnResult?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeWebauthnResult.allocationSize(value)
        }
    }

    override fun write(value: WebauthnResult?, buf: ByteBuffer) {
        // Writing 0 here is what makes read return null.
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeWebauthnResult.write(value, buf)
        }
    }
}
