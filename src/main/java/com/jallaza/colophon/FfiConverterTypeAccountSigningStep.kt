/*
 * Turns an AccountSigningStep record into bytes and back by handing each field to its own
 * converter. read, allocationSize and write all walk the same nine fields in one order, from path
 * through uv, and that order alone is the wire format, as no tags or separators are written.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeAccountSigningStep: FfiConverterRustBuffer<AccountSigningStep> {
    override fun read(buf: ByteBuffer): AccountSigningStep {
        // Arguments are positional, so each read must sit at the same place as the matching
        // constructor parameter and the matching write below.
        return AccountSigningStep(
            FfiConverterString.read(buf),
            FfiConverterByteArray.read(buf),
            FfiConverterString.read(buf),
            FfiConverterTypeStepRole.read(buf),
            FfiConverterTypeSignForm.read(buf),
            FfiConverterOptionalTypeKeyDescriptorView.read(buf),
            FfiConverterByteArray.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    /**
     * Adds up each field's size so the buffer can be sized before write; a field added to write
     * but left out here would undercount.
     */
    override fun allocationSize(value: AccountSigningStep): ULong {
        return (
            FfiConverterString.allocationSize(value.`path`) +
            FfiConverterByteArray.allocationSize(value.`body`) +
            FfiConverterString.allocationSize(value.`signer`) +
            FfiConverterTypeStepRole.allocationSize(value.`role`) +
            FfiConverterTypeSignForm.allocationSize(value.`form`) +
            FfiConverterOptionalTypeKeyDescriptorView.allocationSize(value.`descriptor`) +
            FfiConverterByteArray.allocationSize(value.`signingKey`) +
            FfiConverterOptionalString.allocationSize(value.`challenge`) +
            FfiConverterBoolean.allocationSize(value.`uv`)
        )
    }

    override fun write(value: AccountSigningStep, buf: ByteBuffer) {
        FfiConverterString.write(value.`path`, buf)
        FfiConverterByteArray.write(value.`body`, buf)
        FfiConverterString.write(value.`signer`, buf)
        FfiConverterTypeStepRole.write(value.`role`, buf)
        FfiConverterTypeSignForm.write(value.`form`, buf)
        FfiConverterOptionalTypeKeyDescriptorView.write(value.`descriptor`, buf)
        FfiConverterByteArray.write(value.`signingKey`, buf)
        FfiConverterOptionalString.write(value.`challenge`, buf)
        FfiConverterBoolean.write(value.`uv`, buf)
    }
}
