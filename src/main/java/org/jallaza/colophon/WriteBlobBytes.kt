package org.jallaza.colophon

import java.io.ByteArrayOutputStream

// Appends a received chunk to the in-memory buffer.
internal suspend fun writeBlobBytes(out: ByteArrayOutputStream, bs: ByteArray) {
    // Runs on the caller's dispatcher, since an in-memory write does not block.
    out.write(bs)
}
