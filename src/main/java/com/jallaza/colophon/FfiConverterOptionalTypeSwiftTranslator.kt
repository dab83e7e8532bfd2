/*
 * Encodes an optional SwiftTranslator as one presence byte followed, if nonzero, by the
 * FfiConverterTypeSwiftTranslator encoding; all three methods must keep this layout or later reads
 * from the buffer misalign.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeSwiftTranslator: FfiConverterRustBuffer<SwiftTranslator?> {
    override fun read(buf: ByteBuffer): SwiftTranslator? {
        if (buf.get().toInt() == 0) {
            return null
        }
        // The buffer position is already past the tag here.
        return FfiConverterTypeSwiftTranslator.read(buf)
    }

    override fun allocationSize(value: SwiftTranslator?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeSwiftTranslator.allocationSize(value)
        }
    }

    override fun write(value: SwiftTranslator?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeSwiftTranslator.write(value, buf)
        }
    }
}
