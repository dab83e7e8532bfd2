/*
 * Serialises a RecoveryKitController as its PublicKeys, handled by that type's own converter,
 * followed by the label string.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeRecoveryKitController: FfiConverterRustBuffer<RecoveryKitController> {
    override fun read(buffer: ByteBuffer): RecoveryKitController {
        // The nested read consumes both key arrays before the label, so this order must mirror
        // write and the PublicKeys field order.
        return RecoveryKitController(
            FfiConverterTypePublicKeys.read(buffer),
            FfiConverterString.read(buffer),
        )
    }

    override fun allocationSize(value: RecoveryKitController) = (
            FfiConverterTypePublicKeys.allocationSize(value.keys) +
            FfiConverterString.allocationSize(value.label)
    )

    override fun write(value: RecoveryKitController, buffer: ByteBuffer) {
        FfiConverterTypePublicKeys.write(value.keys, buffer)
        FfiConverterString.write(value.label, buffer)
    }
}
