/*
 * Converts a SwiftSuccessorParams value to and from bytes in a ByteBuffer by passing each of its
 * fourteen fields in turn to the converter for that field's type. The byte stream has no field
 * tags, so read, allocationSize and write must all walk the fields in the same fixed order. The
 * buffer position carries over from one field call to the next.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeSwiftSuccessorParams: FfiConverterRustBuffer<SwiftSuccessorParams> {
    override fun read(buf: ByteBuffer): SwiftSuccessorParams {
        // Arguments are positional, so each read must line up with the constructor parameter at
        // that position. The three optional unsigned longs in a row are told apart only by
        // position, so reordering them silently swaps values.
        return SwiftSuccessorParams(
            FfiConverterString.read(buf),
            FfiConverterSequenceString.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterSequenceTypeOriginsFor.read(buf),
            FfiConverterSequenceTypeAgreementFor.read(buf),
            FfiConverterOptionalULong.read(buf),
            FfiConverterOptionalULong.read(buf),
            FfiConverterOptionalULong.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterString.read(buf),
            FfiConverterSequenceString.read(buf),
            FfiConverterSequenceString.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterSequenceTypeAuthorityObjects.read(buf),
        )
    }

    /**
     * Sums the size that each field converter reports for its field. It must name the same fields
     * as write, or the total will not match the bytes written.
     */
    override fun allocationSize(value: SwiftSuccessorParams) = (
            FfiConverterString.allocationSize(value.`label`) +
            FfiConverterSequenceString.allocationSize(value.`namespaces`) +
            FfiConverterBoolean.allocationSize(value.`includeStewards`) +
            FfiConverterSequenceTypeOriginsFor.allocationSize(value.`authorityOrigins`) +
            FfiConverterSequenceTypeAgreementFor.allocationSize(value.`agreements`) +
            FfiConverterOptionalULong.allocationSize(value.`threshold`) +
            FfiConverterOptionalULong.allocationSize(value.`recoverThreshold`) +
            FfiConverterOptionalULong.allocationSize(value.`addThreshold`) +
            FfiConverterBoolean.allocationSize(value.`countByHolders`) +
            FfiConverterString.allocationSize(value.`policyJson`) +
            FfiConverterSequenceString.allocationSize(value.`signers`) +
            FfiConverterSequenceString.allocationSize(value.`handover`) +
            FfiConverterLong.allocationSize(value.`issuedMs`) +
            FfiConverterSequenceTypeAuthorityObjects.allocationSize(value.`earlierAttempts`)
    )

    /**
     * Writes the fields in exactly the order read consumes them. Adding, removing or moving a
     * field needs the same change in read and allocationSize.
     */
    override fun write(value: SwiftSuccessorParams, buf: ByteBuffer) {
            FfiConverterString.write(value.`label`, buf)
            FfiConverterSequenceString.write(value.`namespaces`, buf)
            FfiConverterBoolean.write(value.`includeStewards`, buf)
            FfiConverterSequenceTypeOriginsFor.write(value.`authorityOrigins`, buf)
            FfiConverterSequenceTypeAgreementFor.write(value.`agreements`, buf)
            FfiConverterOptionalULong.write(value.`threshold`, buf)
            FfiConverterOptionalULong.write(value.`recoverThreshold`, buf)
            FfiConverterOptionalULong.write(value.`addThreshold`, buf)
            FfiConverterBoolean.write(value.`countByHolders`, buf)
            FfiConverterString.write(value.`policyJson`, buf)
            FfiConverterSequenceString.write(value.`signers`, buf)
            FfiConverterSequenceString.write(value.`handover`, buf)
            FfiConverterLong.write(value.`issuedMs`, buf)
            FfiConverterSequenceTypeAuthorityObjects.write(value.`earlierAttempts`, buf)
    }
}
