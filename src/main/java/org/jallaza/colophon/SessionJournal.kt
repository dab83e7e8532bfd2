/*
 * Holds a session's persisted state and stores it as two files: a JSON journal rewritten whole on
 * each save, and a sibling append-only log of known paths. observe queues newly seen paths, and
 * save appends only the queued ones to the log before rewriting the journal, so the log grows
 * without being rewritten each time. load reverses this by merging log records into knownPaths and
 * noting whether the log ended cleanly, which tells save whether it may keep appending.
 */
package org.jallaza.colophon

import java.io.File
import java.util.Base64

data class SessionJournal(
    var libraryID: String? = null,
    var left: Boolean = false,
    var knownPaths: MutableSet<String> = mutableSetOf(),
    var pending: MutableMap<String, ByteArray> = mutableMapOf(),
    var signingPublicKey: ByteArray? = null,
    var agreementPublicKey: ByteArray? = null,
    var memberID: String? = null,
) {
    /**
     * The log that persistedKnown mirrors. It is null until a save or a clean load, and any
     * mismatch with the target log makes save start the log over.
     */
    private var knownLogFile: File? = null
    private var persistedKnown: MutableSet<String> = mutableSetOf()
    /**
     * Paths added since the last append. A path already in knownPaths never enters it.
     */
    private val pendingKnown = mutableSetOf<String>()

    fun observe(paths: Iterable<String>) {
        for (path in paths) if (knownPaths.add(path)) pendingKnown += path
    }

    fun save(file: File) {
        val log = knownLog(file)
        // On a first save, a different target, or a log with a torn last line, the log is
        // truncated and every known path is queued so it is rebuilt complete.
        if (knownLogFile != log) {
            AtomicFile.write(ByteArray(0), log)
            persistedKnown = mutableSetOf()
            knownLogFile = log
            pendingKnown += knownPaths
        }
        if (pendingKnown.isNotEmpty()) {
            // Writes one path per line: {a, b} becomes "a\nb\n", the newline-terminated form that
            // load accepts.
            AtomicFile.append(
                pendingKnown.joinToString("") { "$it\n" }.toByteArray(),
                log,
            )
            persistedKnown += pendingKnown
            pendingKnown.clear()
        }
        AtomicFile.write(encode().toByteArray(), file)
    }

    /**
     * knownPaths is left out because it lives in the log. Pending keys are sorted so equal
     * journals encode identically, and byte values become Base64 strings.
     */
    private fun encode(): String = buildString {
        append("{\"libraryID\":").append(libraryID?.let(::jsonString) ?: "null")
        append(",\"left\":").append(left)
        append(",\"pending\":{")
        pending.keys.sorted().forEachIndexed { index, path ->
            if (index > 0) append(',')
            append(jsonString(path)).append(':')
            append(jsonString(Base64.getEncoder().encodeToString(pending[path])))
        }
        append("},\"signingPublicKey\":")
            .append(signingPublicKey?.let { jsonString(Base64.getEncoder().encodeToString(it)) } ?: "null")
        append(",\"agreementPublicKey\":")
            .append(agreementPublicKey?.let { jsonString(Base64.getEncoder().encodeToString(it)) } ?: "null")
        append(",\"memberID\":").append(memberID?.let(::jsonString) ?: "null")
        append('}')
    }

    companion object {
        internal fun decode(text: String): SessionJournal {
            val parser = JsonParser(text)
            val json = parser.parseValue()
            parser.skipWhitespace()
            // Anything but whitespace after the single value is rejected.
            if (!parser.done()) throw StorageException.Unavailable("Trailing journal data")
            val root = json as? Json.Obj ?: throw StorageException.Unavailable("Journal root must be an object")
            return SessionJournal(
                libraryID = root.string("libraryID"),
                left = root.bool("left") ?: false,
                knownPaths = root.stringList("knownPaths").toMutableSet(),
                pending = root.stringMap("pending").mapValues {
                    Base64.getDecoder().decode(it.value)
                }.toMutableMap(),
                signingPublicKey = root.string("signingPublicKey")?.let(Base64.getDecoder()::decode),
                agreementPublicKey = root.string("agreementPublicKey")?.let(Base64.getDecoder()::decode),
                memberID = root.string("memberID"),
            )
        }

        fun load(file: File): SessionJournal {
            // A missing journal yields a fresh, empty session instead of an error.
            if (!file.exists()) return SessionJournal()
            val text = AtomicFile.read(file, AtomicFile.MAX_JOURNAL_BYTES).toString(Charsets.UTF_8)
            return try {
                val journal = decode(text)
                val log = knownLog(file)
                if (log.exists()) {
                    val knownText = AtomicFile.read(log, 1 shl 28).toString(Charsets.UTF_8)
                    // Only newline-terminated records count; a partly written last line is ignored,
                    // and the log is then left unsynced so the next save rewrites it.
                    val separator = knownText.lastIndexOf('\n')
                    // For "a\nb\nc" the last newline is at 3, giving records a and b. Because 3 is
                    // not length-1 (4), knownLogFile stays null.
                    val records = if (separator < 0) emptyList() else knownText
                        .substring(0, separator)
                        .split('\n')
                        .filter(String::isNotEmpty)
                    journal.knownPaths.addAll(records)
                    journal.persistedKnown = records.toMutableSet()
                    if (separator == knownText.length - 1) journal.knownLogFile = log
                }
                journal
            } catch (error: StorageException.Corrupt) {
                throw error
            } catch (error: StorageException) {
                throw StorageException.Corrupt(error.message ?: "Corrupt session journal")
            } catch (error: IllegalArgumentException) {
                throw StorageException.Corrupt(error.message ?: "Corrupt session journal")
            }
        }

        /**
         * For journal.json this is journal-known.log in the same directory.
         */
        private fun knownLog(file: File): File =
            File(file.parentFile, "${file.nameWithoutExtension}-known.log")
    }
}
