/*
 * Moves a List<Store> across the buffer as a 4-byte count followed by its elements, each encoded
 * or decoded by FfiConverterTypeStore in list order.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterSequenceTypeStore: FfiConverterRustBuffer<List<Store>> {
    override fun read(buf: ByteBuffer): List<Store> {
        val len = buf.getInt()
        return List(len) {
            FfiConverterTypeStore.read(buf)
        }
    }

    override fun allocationSize(value: List<Store>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeStore.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<Store>, buf: ByteBuffer) {
        // The count goes first so that read knows how many elements to pull.
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeStore.write(it, buf)
        }
    }
}
