/*
 * Serializes List<SlotInfo> with a leading Int count and per-element encoding by
 * FfiConverterTypeSlotInfo, keeping allocationSize in step with what write produces.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeSlotInfo: FfiConverterRustBuffer<List<SlotInfo>> {
    override fun read(buf: ByteBuffer): List<SlotInfo> {
        val len = buf.getInt()
        return List(len) {
            FfiConverterTypeSlotInfo.read(buf)
        }
    }

    override fun allocationSize(value: List<SlotInfo>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeSlotInfo.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<SlotInfo>, buf: ByteBuffer) {
        // The size is written at the current buffer position, ahead of the elements, which matches
        // the layout read expects.
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeSlotInfo.write(it, buf)
        }
    }
}
