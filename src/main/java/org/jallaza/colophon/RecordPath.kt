/*
 * Rules for slash-separated record paths: validate enforces their shape and throws InvalidPath,
 * and the other checks classify paths by first segment and segment count.
 */
package org.jallaza.colophon

object RecordPath {
    private fun isValidPart(part: String): Boolean {
        // The leading-dot test already rejects "." and "..", so hidden segments are also refused.
        if (part.isEmpty() || part == "." || part == ".." || part.startsWith(".")) return false
        if (part.contains('\\')) return false
        return '\u0000' !in part
    }

    fun validate(path: String) {
        val parts = path.split("/")
        val valid = parts.all(::isValidPart) &&
            path.toByteArray(Charsets.UTF_8).size < 512 && path.endsWith(".json") &&
            when (parts.size) {
                2 -> parts[0] in listOf("authority", "requests")
                3 -> parts[0] == "ops"
                4 -> parts[0] in listOf("ops", "state", "history")
                else -> false
            }
        if (!valid) throw StorageException.InvalidPath(path)
    }

    fun isReplaceable(path: String): Boolean = path.startsWith("state/")

    // Control and op records are always listed; namespaced records only when their namespace is requested.
    fun listingIncludes(path: String, namespaces: List<String>): Boolean {
        val parts = path.split("/")
        if (parts.size == 2 && parts[0] in listOf("authority", "requests")) return true
        if (parts.size == 3 && parts[0] == "ops") return true
        if (parts.size != 4 || parts[0] !in listOf("ops", "state", "history")) return false
        // The third segment is the namespace; an empty list includes every four-segment record.
        return namespaces.isEmpty() || parts[2] in namespaces
    }

    fun missingBlocks(path: String): Boolean {
        val parts = path.split("/")
        return parts.size == 2 || parts[0] == "ops"
    }
}
