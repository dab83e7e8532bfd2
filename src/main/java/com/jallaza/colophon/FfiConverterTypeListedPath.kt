/*
 * Converts a ListedPath, a required path String followed by an optional version String, to and
 * from buffer bytes. read, allocationSize and write all take path before version.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeListedPath : FfiConverterRustBuffer<ListedPath> {
    override fun read(buf: ByteBuffer): ListedPath {
        return ListedPath(
            FfiConverterString.read(buf),
            FfiConverterOptionalString.read(buf),
        )
    }

    override fun allocationSize(value: ListedPath) = (
            FfiConverterString.allocationSize(value.`path`) +
            FfiConverterOptionalString.allocationSize(value.`version`)
    )

    override fun write(value: ListedPath, buf: ByteBuffer) {
            FfiConverterString.write(value.`path`, buf)
            FfiConverterOptionalString.write(value.`version`, buf)
    }
}
