/*
 * Converts a HistoryPage to and from a byte buffer: first the list of entries, then the Boolean
 * more flag.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeHistoryPage: FfiConverterRustBuffer<HistoryPage> {
    override fun read(buf: ByteBuffer): HistoryPage {
        // toMutableList copies the decoded entries into a new MutableList for the page; write
        // takes value.entries directly.
        return HistoryPage(
            FfiConverterSequenceTypeByteString.read(buf).toMutableList(),
            FfiConverterBoolean.read(buf),
        )
    }

    override fun allocationSize(value: HistoryPage) = (
            FfiConverterSequenceTypeByteString.allocationSize(value.`entries`) +
            FfiConverterBoolean.allocationSize(value.`more`)
    )

    override fun write(value: HistoryPage, buf: ByteBuffer) {
            FfiConverterSequenceTypeByteString.write(value.`entries`, buf)
            FfiConverterBoolean.write(value.`more`, buf)
    }
}
