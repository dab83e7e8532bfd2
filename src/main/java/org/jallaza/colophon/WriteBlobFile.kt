package org.jallaza.colophon

import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Appends a received chunk to the file, doing the blocking write on the IO dispatcher.
internal suspend fun writeBlobFile(stream: FileOutputStream, bs: ByteArray) {
    withContext(Dispatchers.IO) {
        // An IOException from write propagates through withContext to the caller.
        stream.write(bs)
    }
}
