/*
 * Converts a CreateLibraryOptions value to and from a byte buffer by handing each of its nine
 * fields, in one fixed order, to that field type's converter. read rebuilds the value from
 * successive reads, write emits the same fields in the same order, and allocationSize adds up
 * their sizes. The three methods must list the fields identically, because nothing in the buffer
 * marks where one field ends and the next begins.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeCreateLibraryOptions: FfiConverterRustBuffer<CreateLibraryOptions> {
    override fun read(buf: ByteBuffer): CreateLibraryOptions {
        // Arguments are positional, so this order must match write and the CreateLibraryOptions
        // constructor. The two PublicKeys reads are member, then controller; swapping them would
        // still decode without error but would exchange the two keys.
        return CreateLibraryOptions(
            FfiConverterTypePublicKeys.read(buf),
            FfiConverterTypePublicKeys.read(buf),
            FfiConverterByteArray.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterSequenceString.read(buf),
            FfiConverterOptionalTypeRecoveryKitController.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
        )
    }

    /**
     * Sum of each field's own size, matching what write emits, so a buffer of this size holds the
     * whole value.
     */
    override fun allocationSize(value: CreateLibraryOptions) = (
            FfiConverterTypePublicKeys.allocationSize(value.`member`) +
            FfiConverterTypePublicKeys.allocationSize(value.`controller`) +
            FfiConverterByteArray.allocationSize(value.`vaultSeed`) +
            FfiConverterString.allocationSize(value.`label`) +
            FfiConverterString.allocationSize(value.`ownerLabel`) +
            FfiConverterSequenceString.allocationSize(value.`namespaces`) +
            FfiConverterOptionalTypeRecoveryKitController.allocationSize(value.`recovery`) +
            FfiConverterOptionalString.allocationSize(value.`importedFrom`) +
            FfiConverterOptionalString.allocationSize(value.`importExpires`)
    )

    override fun write(value: CreateLibraryOptions, buf: ByteBuffer) {
        FfiConverterTypePublicKeys.write(value.`member`, buf)
        FfiConverterTypePublicKeys.write(value.`controller`, buf)
        FfiConverterByteArray.write(value.`vaultSeed`, buf)
        FfiConverterString.write(value.`label`, buf)
        FfiConverterString.write(value.`ownerLabel`, buf)
        FfiConverterSequenceString.write(value.`namespaces`, buf)
        FfiConverterOptionalTypeRecoveryKitController.write(value.`recovery`, buf)
        FfiConverterOptionalString.write(value.`importedFrom`, buf)
        FfiConverterOptionalString.write(value.`importExpires`, buf)
    }
}
