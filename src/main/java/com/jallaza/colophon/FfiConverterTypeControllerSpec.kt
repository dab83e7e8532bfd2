/*
 * Reads and writes a ControllerSpec as six encoded fields in a row: key descriptor, label, role
 * list, verification flag, optional holder and audiences. The layout is positional, so read,
 * allocationSize and write must keep the same field order.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

object FfiConverterTypeControllerSpec: FfiConverterRustBuffer<ControllerSpec> {
    override fun read(buf: ByteBuffer): ControllerSpec {
        return ControllerSpec(
            FfiConverterTypeKeyDescriptorView.read(buf),
            FfiConverterString.read(buf),
            FfiConverterSequenceTypeControllerRole.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterSequenceString.read(buf),
        )
    }

    /**
     * The total is the sum of each field's encoded size and must equal the number of bytes write
     * puts into the buffer.
     */
    override fun allocationSize(value: ControllerSpec) = (
            FfiConverterTypeKeyDescriptorView.allocationSize(value.`key`)
                    + FfiConverterString.allocationSize(value.`label`)
                    + FfiConverterSequenceTypeControllerRole.allocationSize(value.`roles`)
                    + FfiConverterBoolean.allocationSize(value.`verification`)
                    + FfiConverterOptionalString.allocationSize(value.`holder`)
                    + FfiConverterSequenceString.allocationSize(value.`audiences`)
            )

    override fun write(value: ControllerSpec, buf: ByteBuffer) {
        FfiConverterTypeKeyDescriptorView.write(value.`key`, buf)
        FfiConverterString.write(value.`label`, buf)
        FfiConverterSequenceTypeControllerRole.write(value.`roles`, buf)
        FfiConverterBoolean.write(value.`verification`, buf)
        FfiConverterOptionalString.write(value.`holder`, buf)
        FfiConverterSequenceString.write(value.`audiences`, buf)
    }
}
