package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeHomeStatus: FfiConverterRustBuffer<HomeStatus> {
    // Enum variants are encoded as 1-based ordinals in a 4-byte int
    override fun read(buf: ByteBuffer) = try {
        // A stored 0, a negative or a value past the variant count throws; 1 maps to the first
        // variant.
        HomeStatus.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: HomeStatus) = 4UL

    override fun write(value: HomeStatus, buf: ByteBuffer) {
        // Reordering the enum constants changes the numbers written.
        buf.putInt(value.ordinal + 1)
    }
}
