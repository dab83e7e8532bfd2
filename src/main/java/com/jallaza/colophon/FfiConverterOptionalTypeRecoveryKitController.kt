/*
 * Wraps FfiConverterTypeRecoveryKitController so a nullable RecoveryKitController can cross the
 * buffer behind a single tag byte, and allocationSize must count exactly the bytes write puts.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeRecoveryKitController: FfiConverterRustBuffer<RecoveryKitController?> {
    override fun read(buf: ByteBuffer): RecoveryKitController? {
        // The tag is consumed before the check, so on null the buffer still advances by one byte.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeRecoveryKitController.read(buf)
    }

    override fun allocationSize(value: RecoveryKitController?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeRecoveryKitController.allocationSize(value)
        }
    }

    override fun write(value: RecoveryKitController?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeRecoveryKitController.write(value, buf)
        }
    }
}
