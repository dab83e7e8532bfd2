/*
 * Converts a Home record to and from a byte buffer as id, label, status, statusRaw, endpoints and
 * primary, keeping that order for reading, sizing and writing.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeHome: FfiConverterRustBuffer<Home> {
    override fun read(buf: ByteBuffer): Home {
        // FfiConverterTypeHomeStatus stores status as a 1-based ordinal in 4 bytes. A stored value
        // outside 1 to HomeStatus.values().size makes that read throw a RuntimeException.
        return Home(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterTypeHomeStatus.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterSequenceString.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    /**
     * The status term always adds 4, whatever the variant, while the other terms depend on each
     * field's contents.
     */
    override fun allocationSize(value: Home) = (
            FfiConverterString.allocationSize(value.`id`) +
            FfiConverterString.allocationSize(value.`label`) +
            FfiConverterTypeHomeStatus.allocationSize(value.`status`) +
            FfiConverterOptionalString.allocationSize(value.`statusRaw`) +
            FfiConverterSequenceString.allocationSize(value.`endpoints`) +
            FfiConverterBoolean.allocationSize(value.`primary`)
    )

    override fun write(value: Home, buf: ByteBuffer) {
            FfiConverterString.write(value.`id`, buf)
            FfiConverterString.write(value.`label`, buf)
            FfiConverterTypeHomeStatus.write(value.`status`, buf)
            FfiConverterOptionalString.write(value.`statusRaw`, buf)
            FfiConverterSequenceString.write(value.`endpoints`, buf)
            FfiConverterBoolean.write(value.`primary`, buf)
    }
}
