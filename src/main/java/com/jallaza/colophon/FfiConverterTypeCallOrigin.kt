/*
 * Serializes a CallOrigin as its rp string followed by its list of origin strings, with read,
 * write and allocationSize all using that two-field order.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeCallOrigin: FfiConverterRustBuffer<CallOrigin> {
    /**
     * Both fields are consumed from the buffer's current position, one after the other.
     */
    override fun read(buf: ByteBuffer): CallOrigin {
        return CallOrigin(
            FfiConverterString.read(buf),
            FfiConverterSequenceString.read(buf),
        )
    }

    override fun allocationSize(value: CallOrigin): ULong = (
            FfiConverterString.allocationSize(value.`rp`) +
            FfiConverterSequenceString.allocationSize(value.`origins`)
    )

    override fun write(value: CallOrigin, buf: ByteBuffer) {
        FfiConverterString.write(value.`rp`, buf)
        FfiConverterSequenceString.write(value.`origins`, buf)
    }
}
