package org.jallaza.colophon

import java.util.UUID

/**
 * A command addressed to a domain [namespace], identified by its [kind], with
 * a JSON-encoded [payload].
 */
data class DomainCommand(
    val namespace: String,
    val kind: String,
    val payload: ByteArray,
) {
    // Arrays compare by content, not by reference.
    override fun equals(other: Any?): Boolean =
        other is DomainCommand &&
            namespace == other.namespace &&
            kind == other.kind &&
            payload.contentEquals(other.payload)

    /**
     * Uses the array's content hash so that commands equal by equals also hash alike.
     */
    override fun hashCode(): Int {
        var result = namespace.hashCode()
        result = 31 * result + kind.hashCode()
        result = 31 * result + payload.contentHashCode()
        return result
    }

    companion object {
        /**
         * Builds a `capture` command for the `reading.saved` namespace. The
         * [url] must use an http(s) scheme and have a non-empty authority.
         */
        @Throws(SessionException.InvalidCommand::class)
        fun saveLink(id: String = UUID.randomUUID().toString(), url: String, title: String): DomainCommand {
            val lower = url.lowercase()
            if (!((lower.startsWith("http://") || lower.startsWith("https://")) && url.contains("://"))) {
                throw SessionException.InvalidCommand
            }
            val afterScheme = url.substringAfter("://")
            val slash = afterScheme.indexOf('/')
            val authority = if (slash != -1) afterScheme.substring(0, slash) else afterScheme
            if (authority.isEmpty()) throw SessionException.InvalidCommand

            val payload = """{"id":${jsonString(id)},"url":${jsonString(url)},"title":${jsonString(title)}}""".toByteArray(Charsets.UTF_8)
            return DomainCommand(namespace = "reading.saved", kind = "capture", payload = payload)
        }
    }
}
