/*
 * Converts a PasskeyControllerView to and from a byte buffer as seven fields in fixed order: id,
 * label, roles, raw role strings, key descriptor and two booleans. Nested values are passed to
 * their own converters, including the sequence converters for roles and strings.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypePasskeyControllerView: FfiConverterRustBuffer<PasskeyControllerView> {
    override fun read(buf: ByteBuffer): PasskeyControllerView {
        // Arguments are positional and the buffer has no field tags, so this order must match
        // write. Swapping id and label, both strings, would decode without error but exchange
        // their values.
        return PasskeyControllerView(
            
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterSequenceTypeControllerRole.read(buf),
            FfiConverterSequenceString.read(buf),
            FfiConverterTypeKeyDescriptorView.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    /**
     * The sum of each field's encoded size, used to size the buffer before write; a field added to
     * read and write must be added here too.
     */
    override fun allocationSize(value: PasskeyControllerView) = (
            FfiConverterString.allocationSize(value.`id`) +
            FfiConverterString.allocationSize(value.`label`) +
            FfiConverterSequenceTypeControllerRole.allocationSize(value.`roles`) +
            FfiConverterSequenceString.allocationSize(value.`rolesRaw`) +
            FfiConverterTypeKeyDescriptorView.allocationSize(value.`key`) +
            FfiConverterBoolean.allocationSize(value.`verification`) +
            FfiConverterBoolean.allocationSize(value.`ownSlot`)
    )

    override fun write(value: PasskeyControllerView, buf: ByteBuffer) {
            FfiConverterString.write(value.`id`, buf)
            FfiConverterString.write(value.`label`, buf)
            FfiConverterSequenceTypeControllerRole.write(value.`roles`, buf)
            FfiConverterSequenceString.write(value.`rolesRaw`, buf)
            FfiConverterTypeKeyDescriptorView.write(value.`key`, buf)
            FfiConverterBoolean.write(value.`verification`, buf)
            FfiConverterBoolean.write(value.`ownSlot`, buf)
    }
}
