/*
 * Converts a Controller to and from a ByteBuffer by joining the encodings of its thirteen fields,
 * with no field names or separators in the stream. The layout is positional, so read relies on the
 * constructor's parameter order matching the order write uses. A new field must go in at the same
 * position in read, allocationSize and write.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

object FfiConverterTypeController: FfiConverterRustBuffer<Controller> {
    override fun read(buf: ByteBuffer): Controller {
        // The three Boolean reads in a row line up with hasSlot, provisional and suspended in the
        // order write emits them. All three share one encoding, so getting them out of order would
        // not fail: it would quietly swap the flags.
        return Controller(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterSequenceTypeControllerRole.read(buf),
            FfiConverterSequenceString.read(buf),
            FfiConverterTypeKeyDescriptorView.read(buf),
            FfiConverterTypeSignForm.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterSequenceString.read(buf),
        )
    }

    /**
     * Gives the exact byte count that write produces, summed field by field so a buffer can be
     * sized before writing. It must list the same fields as write.
     */
    override fun allocationSize(value: Controller) = (
            FfiConverterString.allocationSize(value.`id`)
                    + FfiConverterString.allocationSize(value.`label`)
                    + FfiConverterSequenceTypeControllerRole.allocationSize(value.`roles`)
                    + FfiConverterSequenceString.allocationSize(value.`rolesRaw`)
                    + FfiConverterTypeKeyDescriptorView.allocationSize(value.`key`)
                    + FfiConverterTypeSignForm.allocationSize(value.`form`)
                    + FfiConverterBoolean.allocationSize(value.`verification`)
                    + FfiConverterOptionalString.allocationSize(value.`holder`)
                    + FfiConverterBoolean.allocationSize(value.`hasSlot`)
                    + FfiConverterBoolean.allocationSize(value.`provisional`)
                    + FfiConverterBoolean.allocationSize(value.`suspended`)
                    + FfiConverterULong.allocationSize(value.`addedSeq`)
                    + FfiConverterSequenceString.allocationSize(value.`addedBy`)
            )

    override fun write(value: Controller, buf: ByteBuffer) {
        FfiConverterString.write(value.`id`, buf)
        FfiConverterString.write(value.`label`, buf)
        FfiConverterSequenceTypeControllerRole.write(value.`roles`, buf)
        FfiConverterSequenceString.write(value.`rolesRaw`, buf)
        FfiConverterTypeKeyDescriptorView.write(value.`key`, buf)
        FfiConverterTypeSignForm.write(value.`form`, buf)
        FfiConverterBoolean.write(value.`verification`, buf)
        FfiConverterOptionalString.write(value.`holder`, buf)
        FfiConverterBoolean.write(value.`hasSlot`, buf)
        FfiConverterBoolean.write(value.`provisional`, buf)
        FfiConverterBoolean.write(value.`suspended`, buf)
        FfiConverterULong.write(value.`addedSeq`, buf)
        FfiConverterSequenceString.write(value.`addedBy`, buf)
    }
}
