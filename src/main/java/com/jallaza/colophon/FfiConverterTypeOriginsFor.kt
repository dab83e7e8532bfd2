/*
 * Serializes OriginsFor as a controller string followed by a sequence of origin strings.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeOriginsFor: FfiConverterRustBuffer<OriginsFor> {
    override fun read(buf: ByteBuffer): OriginsFor {
        return OriginsFor(
            FfiConverterString.read(buf),
            FfiConverterSequenceString.read(buf),
        )
    }

    /**
     * The size is the controller string's encoded size plus that of the whole string sequence,
     * matching the two parts write emits in this order.
     */
    override fun allocationSize(value: OriginsFor) = (
            FfiConverterString.allocationSize(value.controller) +
            FfiConverterSequenceString.allocationSize(value.origins)
    )

    override fun write(value: OriginsFor, buf: ByteBuffer) {
        FfiConverterString.write(value.controller, buf)
        FfiConverterSequenceString.write(value.origins, buf)
    }
}
