/*
 * Feeds blob content to a callback in pieces of at most CHUNK bytes, taken from memory or from a
 * file. An empty source produces no calls.
 */
package org.jallaza.colophon

import java.io.File

sealed class BlobInput {
    class Bytes(val data: ByteArray) : BlobInput()
    class FromFile(val file: File) : BlobInput()

    fun forEachChunk(body: (ByteArray) -> Unit): Unit = when (this) {
        is Bytes -> {
            var offset = 0
            while (offset < data.size) {
                val end = minOf(offset + CHUNK, data.size)
                // Each piece is a copy, so the callback may keep it; for 150 KiB the callback
                // receives 64, 64 and 22 KiB.
                body(data.copyOfRange(offset, end)); offset = offset + CHUNK
            }
        }
        is FromFile -> file.inputStream().use { input ->
            val buffer = ByteArray(CHUNK)
            var read: Int
            while (true) {
                read = 0
                // Fill the whole buffer unless the stream ends first.
                while (read < buffer.size) {
                    val count = input.read(buffer, read, buffer.size - read)
                    if (count < 0) break
                    read += count
                }
                if (read == 0) break
                // A short chunk means the stream ended, so no further read is attempted.
                body(buffer.copyOf(read)); if (read < buffer.size) break
            }
        }
    }

    companion object { const val CHUNK = 64 * 1024 }
}
