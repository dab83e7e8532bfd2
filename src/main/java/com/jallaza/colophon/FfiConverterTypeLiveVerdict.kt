/*
 * Converts a LiveVerdict to and from a byte buffer by handing path, kind and optional detail to
 * their own converters, one after another.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeLiveVerdict: FfiConverterRustBuffer<LiveVerdict> {
    override fun read(buf: ByteBuffer): LiveVerdict {
        return LiveVerdict(
            FfiConverterString.read(buf),
            FfiConverterTypeLiveVerdictKind.read(buf),
            FfiConverterOptionalString.read(buf),
        )
    }

    /**
     * Sums the three field sizes; the total must match exactly what write puts into the buffer.
     */
    override fun allocationSize(value: LiveVerdict) = (
            FfiConverterString.allocationSize(value.path) +
            FfiConverterTypeLiveVerdictKind.allocationSize(value.kind) +
            FfiConverterOptionalString.allocationSize(value.detail)
    )

    override fun write(value: LiveVerdict, buf: ByteBuffer) {
            FfiConverterString.write(value.path, buf)
            FfiConverterTypeLiveVerdictKind.write(value.kind, buf)
            FfiConverterOptionalString.write(value.detail, buf)
    }
}
