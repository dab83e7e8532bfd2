/*
 * Saves a migration marker as a small JSON object through AtomicFile and reads back only its
 * active flag; a missing file counts as inactive, while an unparseable file or a missing flag
 * raises Corrupt.
 */
package org.jallaza.colophon

import java.io.File

internal data class MigrationMarker(val sourceLibraryID: String, val active: Boolean) {
    fun save(file: File) {
        val json = """{"sourceLibraryID":${jsonString(sourceLibraryID)},"active":$active}"""
        AtomicFile.write(json.toByteArray(), file)
    }

    companion object {
        fun isActive(file: File): Boolean {
            if (!file.exists()) return false
            val obj = JsonParser(AtomicFile.read(file, 4096).decodeToString()).parseValue() as? Json.Obj
                ?: throw StorageException.Corrupt("Malformed migration marker")
            return obj.bool("active") ?: throw StorageException.Corrupt("Malformed migration marker")
        }
    }
}
