/*
 * Stores one SavedState per account as a versioned, length-prefixed binary file through
 * AtomicFile. save encodes and writes the whole state. load reads and decodes it, and turns any
 * exception into null, including one from an invalid account ID. save lets that same error
 * propagate.
 */
package com.jallaza.colophon.session

import com.jallaza.colophon.SavedPart
import com.jallaza.colophon.SavedState
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File

/** Per-account cache of the saved state, one file per account. */
class SavedStateCache(private val directory: File) {

  /** The cache, when this device has seen one for the account. */
  fun load(account: String): SavedState? =
    try {
      AtomicFile.read(file(account), 67108864)?.let(::decode)
    } catch (_: Exception) {
      null // A damaged cache is dropped, never served.
    }

  fun save(account: String, state: SavedState) {
    AtomicFile.write(file(account), encode(state))
  }

  private fun file(account: String): File {
    // Allowing only 64 lowercase hex characters keeps separators and other characters out of the
    // file name.
    require(account.length == 64 && account.all { it in '0'..'9' || it in 'a'..'f' }) {
      "an account ID is 64 hex"
    }
    return File(directory, "saved-$account.bin")
  }

  private fun encode(state: SavedState): ByteArray {
    val output = ByteArrayOutputStream()
    DataOutputStream(output).use {
      // Each byte field follows a 4-byte big-endian length, and the parts come after their count.
      it.writeInt(1)
      it.writeInt(state.verifier.size)
      it.write(state.verifier)
      it.writeInt(state.checkpoint.size)
      it.write(state.checkpoint)
      it.writeInt(state.parts.size)
      for (part in state.parts) {
        val name = part.namespace.toByteArray(Charsets.UTF_8)
        it.writeInt(name.size)
        it.write(name)
        it.writeInt(part.bytes.size)
        it.write(part.bytes)
      }
    }
    return output.toByteArray()
  }

  private fun decode(bytes: ByteArray): SavedState? {
    val input = DataInputStream(ByteArrayInputStream(bytes))
    // Any other version returns null instead of a partial state.
    if (input.readInt() != 1) return null
    val verifier = field(input, bytes)
    val checkpoint = field(input, bytes)
    val count = input.readInt()
    // A count outside 0..4096 throws, and load returns null.
    require(count in 0..4096)
    val parts = ArrayList<SavedPart>(count)
    repeat(count) {
      parts.add(
        SavedPart(String(field(input, bytes), Charsets.UTF_8), field(input, bytes))
      )
    }
    return SavedState(verifier, checkpoint, parts)
  }

  private companion object {
    fun field(input: DataInputStream, wholeFile: ByteArray): ByteArray {
      val size = input.readInt()
      // Capping a length at the file size stops a corrupt length from allocating a huge array, and
      // short data then fails in readFully.
      require(size in 0..wholeFile.size)
      return ByteArray(size).also(input::readFully)
    }
  }
}
