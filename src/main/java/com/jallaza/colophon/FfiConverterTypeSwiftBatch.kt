/*
 * Serializes a SwiftBatch as four sequences, alternating typed and string lists, followed by two
 * strings. It reads them back positionally in that same order.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeSwiftBatch: FfiConverterRustBuffer<SwiftBatch> {
    override fun read(buf: ByteBuffer): SwiftBatch {
        // The second and fourth reads both use FfiConverterSequenceString. Swapping
        // alternativesJson and blobsJson here or in write would decode without error but put each
        // list in the other field.
        return SwiftBatch(
            FfiConverterSequenceTypeSwiftChild.read(buf),
            FfiConverterSequenceString.read(buf),
            FfiConverterSequenceTypeSwiftIdentity.read(buf),
            FfiConverterSequenceString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: SwiftBatch) = (
            FfiConverterSequenceTypeSwiftChild.allocationSize(value.children) +
            FfiConverterSequenceString.allocationSize(value.alternativesJson) +
            FfiConverterSequenceTypeSwiftIdentity.allocationSize(value.identities) +
            FfiConverterSequenceString.allocationSize(value.blobsJson) +
            FfiConverterString.allocationSize(value.outcome) +
            FfiConverterString.allocationSize(value.evidenceJson)
    )

    override fun write(value: SwiftBatch, buf: ByteBuffer) {
        FfiConverterSequenceTypeSwiftChild.write(value.children, buf)
        FfiConverterSequenceString.write(value.alternativesJson, buf)
        FfiConverterSequenceTypeSwiftIdentity.write(value.identities, buf)
        FfiConverterSequenceString.write(value.blobsJson, buf)
        // The outcome and evidenceJson fields are both plain strings, so only the matching order
        // in read keeps them in their own fields.
        FfiConverterString.write(value.outcome, buf)
        FfiConverterString.write(value.evidenceJson, buf)
    }
}
