/*
 * Converts a Tool to and from a ByteBuffer as two strings followed by a byte array, with name,
 * description and inputSchema handled in the same order by all three methods.
 */
package com.jallaza.colophon

import java.nio.ByteBuffer

public object FfiConverterTypeTool: FfiConverterRustBuffer<Tool> {
    override fun read(buf: ByteBuffer): Tool {
        return Tool(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterByteArray.read(buf),
        )
    }

    override fun allocationSize(value: Tool) = (
            FfiConverterString.allocationSize(value.`name`) +
            FfiConverterString.allocationSize(value.`description`) +
            FfiConverterByteArray.allocationSize(value.`inputSchema`)
    )

    /**
     * Swapping name and description here would make read return them in each other's place.
     */
    override fun write(value: Tool, buf: ByteBuffer) {
            FfiConverterString.write(value.`name`, buf)
            FfiConverterString.write(value.`description`, buf)
            FfiConverterByteArray.write(value.`inputSchema`, buf)
    }
}
