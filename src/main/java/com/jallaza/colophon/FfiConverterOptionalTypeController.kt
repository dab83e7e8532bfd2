/*
 * Lets a Controller be null inside a buffer by writing a presence byte, 0 for null or 1 followed
 * by the controller in FfiConverterTypeController's encoding.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeController: FfiConverterRustBuffer<Controller?> {
    override fun read(buf: ByteBuffer): Controller? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeController.read(buf)
    }

    /**
     * Null costs 1 byte, and a controller costs 1 plus its own size.
     */
    override fun allocationSize(value: Controller?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeController.allocationSize(value)
        }
    }

    override fun write(value: Controller?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeController.write(value, buf)
        }
    }
}
