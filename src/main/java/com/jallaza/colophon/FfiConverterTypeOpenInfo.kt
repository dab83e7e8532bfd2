/*
 * Serializes OpenInfo as an OpenMode enum followed by an optional reason string.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeOpenInfo: FfiConverterRustBuffer<OpenInfo> {
    override fun read(buf: ByteBuffer): OpenInfo {
        // Mode is read first because write emits it first; the reason may come back null since it
        // goes through the optional-string converter.
        return OpenInfo(
            FfiConverterTypeOpenMode.read(buf),
            FfiConverterOptionalString.read(buf),
        )
    }

    override fun allocationSize(value: OpenInfo) = (
            FfiConverterTypeOpenMode.allocationSize(value.mode) +
            FfiConverterOptionalString.allocationSize(value.reason)
    )

    override fun write(value: OpenInfo, buf: ByteBuffer) {
        FfiConverterTypeOpenMode.write(value.mode, buf)
        FfiConverterOptionalString.write(value.reason, buf)
    }
}
