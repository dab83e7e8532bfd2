/*
 * Serializes an EntryChange to and from a ByteBuffer as its seq number followed by its kind
 * string. read, allocationSize and write must keep that same field order, or a reader would decode
 * the wrong bytes.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeEntryChange : FfiConverterRustBuffer<EntryChange> {
    override fun read(buf: ByteBuffer): EntryChange {
        return EntryChange(
            FfiConverterULong.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: EntryChange): ULong {
        return (
            FfiConverterULong.allocationSize(value.seq) +
            FfiConverterString.allocationSize(value.kind)
        )
    }

    override fun write(value: EntryChange, buf: ByteBuffer) {
        FfiConverterULong.write(value.seq, buf)
        FfiConverterString.write(value.kind, buf)
    }
}
