/*
 * Wraps FfiConverterTypeKeyDescriptorView so that a missing view can cross the boundary. write
 * puts 0 for null, or 1 and then the view, and allocationSize counts 1 byte more than the inner
 * size. read returns null only for a tag of exactly 0.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeKeyDescriptorView: FfiConverterRustBuffer<KeyDescriptorView?> {
    override fun read(buf: ByteBuffer): KeyDescriptorView? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeKeyDescriptorView.read(buf)
    }

    override fun allocationSize(value: KeyDescriptorView?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeKeyDescriptorView.allocationSize(value)
        }
    }

    override fun write(value: KeyDescriptorView?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeKeyDescriptorView.write(value, buf)
        }
    }
}
