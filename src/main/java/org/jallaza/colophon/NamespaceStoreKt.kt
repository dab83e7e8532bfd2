/*
 * Decodes saved links from a JSON object's items array and keeps at most limit entries; a
 * non-object root throws InvalidCommand.
 */
@file:JvmName("NamespaceStoreKt")

package org.jallaza.colophon

fun decodeSavedLinks(bytes: ByteArray, limit: Int): List<SavedLink> {
    val root = JsonParser(bytes.decodeToString()).parseValue() as? Json.Obj ?: throw SessionException.InvalidCommand
    val links = ArrayList<SavedLink>()
    for (item in root.array("items")) {
        if (links.size >= limit) break
        // Skipped items (non-objects, deleted, missing id or url) don't count toward limit.
        val map = item as? Json.Obj ?: continue
        val deleted = map.bool("deleted")
        if (deleted == true) continue
        val id = map.string("id") ?: continue
        val value = map.string("url") ?: continue
        links += SavedLink(id, value, map.string("title"), deleted)
    }
    return links
}
