/*
 * Converts a Created value, an account string followed by a sequence of Store entries, to and from
 * a byte buffer, with read, write and allocationSize all following that two-field order.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeCreated: FfiConverterRustBuffer<Created> {
    override fun read(buf: ByteBuffer): Created {
        // Constructor arguments are positional, so account must be read first and stores second,
        // as write puts them.
        return Created(
            FfiConverterString.read(buf),
            FfiConverterSequenceTypeStore.read(buf),
        )
    }

    override fun allocationSize(value: Created) = (
            FfiConverterString.allocationSize(value.`account`) +
            FfiConverterSequenceTypeStore.allocationSize(value.`stores`)
    )

    override fun write(value: Created, buf: ByteBuffer) {
        FfiConverterString.write(value.`account`, buf)
        FfiConverterSequenceTypeStore.write(value.`stores`, buf)
    }
}
