/*
 * Serializes CreateParams, eleven fields, to and from a byte buffer by passing each field to its
 * type's converter in a fixed order. read builds the object from successive reads, write emits the
 * same fields in the same order, and allocationSize sums their sizes. That shared order is the
 * whole format, since nothing in the buffer names a field.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeCreateParams: FfiConverterRustBuffer<CreateParams> {
    override fun read(buf: ByteBuffer): CreateParams {
        // Several neighbouring fields share a type: three OptionalULong thresholds, and two string
        // sequences at the end for signers and rekeySigners. A reordering here would not fail; it
        // would silently give threshold values or signer lists to the wrong field.
        return CreateParams(
            FfiConverterString.read(buf),
            FfiConverterSequenceString.read(buf),
            FfiConverterSequenceTypeControllerSpec.read(buf),
            FfiConverterSequenceTypeSlotPlan.read(buf),
            FfiConverterOptionalULong.read(buf),
            FfiConverterOptionalULong.read(buf),
            FfiConverterOptionalULong.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterString.read(buf),
            FfiConverterSequenceString.read(buf),
            FfiConverterSequenceString.read(buf),
        )
    }

    /**
     * Sum of the eleven field sizes. It must cover exactly what write emits, so a buffer sized
     * from it is neither overrun nor left with unused bytes.
     */
    override fun allocationSize(value: CreateParams) = (
            FfiConverterString.allocationSize(value.`label`) +
            FfiConverterSequenceString.allocationSize(value.`namespaces`) +
            FfiConverterSequenceTypeControllerSpec.allocationSize(value.`controllers`) +
            FfiConverterSequenceTypeSlotPlan.allocationSize(value.`slots`) +
            FfiConverterOptionalULong.allocationSize(value.`threshold`) +
            FfiConverterOptionalULong.allocationSize(value.`recoverThreshold`) +
            FfiConverterOptionalULong.allocationSize(value.`addThreshold`) +
            FfiConverterBoolean.allocationSize(value.`countByHolders`) +
            FfiConverterString.allocationSize(value.`policyJson`) +
            FfiConverterSequenceString.allocationSize(value.`signers`) +
            FfiConverterSequenceString.allocationSize(value.`rekeySigners`)
    )

    /**
     * Order matches read: label, namespaces, controllers, slots, the three thresholds,
     * countByHolders, policyJson, signers, rekeySigners.
     */
    override fun write(value: CreateParams, buf: ByteBuffer) {
        FfiConverterString.write(value.`label`, buf)
        FfiConverterSequenceString.write(value.`namespaces`, buf)
        FfiConverterSequenceTypeControllerSpec.write(value.`controllers`, buf)
        FfiConverterSequenceTypeSlotPlan.write(value.`slots`, buf)
        FfiConverterOptionalULong.write(value.`threshold`, buf)
        FfiConverterOptionalULong.write(value.`recoverThreshold`, buf)
        FfiConverterOptionalULong.write(value.`addThreshold`, buf)
        FfiConverterBoolean.write(value.`countByHolders`, buf)
        FfiConverterString.write(value.`policyJson`, buf)
        FfiConverterSequenceString.write(value.`signers`, buf)
        FfiConverterSequenceString.write(value.`rekeySigners`, buf)
    }
}
