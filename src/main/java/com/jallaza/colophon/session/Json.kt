/*
 * Parses JSON text into plain Kotlin values and writes such values back as JSON text. Parsing
 * walks the text with one `Reader`, whose cursor `at` moves forward through `value` and the
 * object, array, string, word and number readers it calls recursively. `parse` then requires that
 * only whitespace follows the value. Writing recurses through `write`, and its `indent` argument
 * switches between compact and pretty output. The top-level helpers read a typed value out of a
 * parsed map by safe cast, so they answer null both when the key is absent and when the value has
 * another type.
 */
package com.jallaza.colophon.session

/**
 * Plain JSON for the session's documents. Objects read as [LinkedHashMap]s (keys keep their
 * order), arrays as lists, integers as [Long] and other numbers as [Double]. [RawJson] is written
 * verbatim.
 */
internal object Json {

    /** Text that is not JSON. */
    class ParseException(message: String) : Exception(message)

    /** The value [text] holds. */
    @Throws(ParseException::class)
    fun parse(text: String): Any? {
        /**
         * The reader owns the only cursor; `value()` skips leading space itself before reading.
         */
        val reader = Reader(text)
        val value = reader.value()
        /**
         * Only whitespace may follow the value: for "1 2" the reader stops at 1, skips the space,
         * and since at=2 is below the length 3 it fails with "trailing text at 2".
         */
        reader.skipSpace()
        if (reader.at < text.length) throw ParseException("trailing text at ${reader.at}")
        return value
    }

    /** The object [text] holds, or null when it is not JSON or not an object. */
    @Suppress("UNCHECKED_CAST")
    fun obj(text: String): Map<String, Any?>? =
        try {
            // A valid array, string or number is not an error here; the safe cast turns it into
            // null.
            parse(text) as? Map<String, Any?>
        } catch (_: ParseException) {
            // Only `ParseException` is caught; an exception of any other type still propagates.
            null
        }

    /** [value] as JSON text: maps, iterables, arrays, strings, numbers, booleans, null and [RawJson]. */
    fun write(value: Any?, pretty: Boolean = false): String =
        StringBuilder().also { write(it, value, if (pretty) "\n" else null) }.toString()

    /**
     * A null `indent` means compact output; otherwise it is a newline plus the current
     * indentation, and `inner` adds two spaces per level, e.g. "\n" at the top and "\n  " for the
     * entries of a top-level object.
     */
    private fun write(out: StringBuilder, value: Any?, indent: String?) {
        val inner = indent?.plus("  ")
        when (value) {
            null -> out.append("null")
            is RawJson -> out.append(value.text)
            is String -> quote(out, value)
            is Boolean, is Int, is Long, is Short, is Byte, is UInt, is ULong -> out.append(value.toString())
            is Number -> {
                // Non-integer numbers such as Double, Float or BigDecimal must be finite, since
                // NaN and the infinities have no JSON form; `require` throws
                // IllegalArgumentException for them. The text written is the value's own
                // `toString`, not the converted double.
                val number = value.toDouble()
                require(number.isFinite()) { "JSON has no $number" }
                out.append(value.toString())
            }
            is Map<*, *> -> {
                out.append('{')
                // `first` puts a comma between entries but not before the first one.
                var first = true
                for ((key, item) in value) {
                    if (!first) out.append(',')
                    first = false
                    // In pretty mode each entry starts on a new line at the inner depth.
                    inner?.let(out::append)
                    // A key that is not a String, null included, throws instead of being
                    // converted.
                    quote(out, key as? String ?: throw IllegalArgumentException("a JSON key must be a string"))
                    out.append(if (indent != null) ": " else ":")
                    write(out, item, inner)
                }
                // The closing brace goes on its own line only after at least one entry, so an
                // empty map gives "{}" in both modes.
                if (!first) indent?.let(out::append)
                out.append('}')
            }
            is Iterable<*>, is Array<*> -> {
                out.append('[')
                var first = true
                // Arrays are wrapped as iterables so both share one loop; primitive arrays such as
                // IntArray are not `Array<*>` and fall to the error branch.
                for (item in if (value is Array<*>) value.asIterable() else value as Iterable<*>) {
                    if (!first) out.append(',')
                    first = false
                    inner?.let(out::append)
                    write(out, item, inner)
                }
                if (!first) indent?.let(out::append)
                out.append(']')
            }
            else -> throw IllegalArgumentException("no JSON form for ${value::class.java.name}")
        }
    }

    private fun quote(out: StringBuilder, text: String) {
        out.append('"')
        for (c in text) {
            when (c) {
                '"' -> out.append("\\\"")
                '\\' -> out.append("\\\\")
                '\n' -> out.append("\\n")
                '\r' -> out.append("\\r")
                '\t' -> out.append("\\t")
                '\b' -> out.append("\\b")
                '\u000c' -> out.append("\\f")
                else -> if (c < ' ') out.append("\\u%04x".format(c.code)) else out.append(c)
            }
        }
        out.append('"')
    }

    /**
     * Each reader method starts with `at` on the first character of its value and leaves `at` just
     * past it.
     */
    private class Reader(val text: String) {
        var at = 0

        fun skipSpace() {
            // Only JSON's four whitespace characters count as space.
            while (at < text.length && text[at] in " \t\r\n") at++
        }

        /**
         * The message carries the cursor position. The `Nothing` type lets callers use `fail`
         * inside expressions.
         */
        fun fail(what: String): Nothing = throw ParseException("$what at $at")

        fun value(): Any? {
            skipSpace()
            if (at >= text.length) fail("no value")
            // Any character not matched here goes to `number()`, whose regex check rejects
            // non-numbers such as "x" with "bad number".
            return when (text[at]) {
                '{' -> objectValue()
                '[' -> arrayValue()
                '"' -> string()
                't' -> word("true", true)
                'f' -> word("false", false)
                'n' -> word("null", null)
                else -> number()
            }
        }

        fun word(word: String, value: Any?): Any? {
            // Only the prefix is checked, so "trueish" reads as true and leaves "ish". The caller
            // then rejects that as trailing text at the top level, or as a missing ',' inside a
            // container.
            if (!text.startsWith(word, at)) fail("unknown word")
            at += word.length
            return value
        }

        fun objectValue(): Map<String, Any?> {
            val map = LinkedHashMap<String, Any?>()
            // Steps past '{'.
            at++
            skipSpace()
            // The empty object is handled before the loop because the loop insists on a key.
            if (at < text.length && text[at] == '}') {
                at++
                return map
            }
            while (true) {
                skipSpace()
                if (at >= text.length || text[at] != '"') fail("expected a key")
                val key = string()
                skipSpace()
                if (at >= text.length || text[at] != ':') fail("expected ':'")
                at++
                map[key] = value()
                skipSpace()
                if (at >= text.length) fail("unclosed object")
                // The delimiter is consumed here. A trailing comma, as in {"a":1,}, loops back and
                // fails with "expected a key".
                when (text[at++]) {
                    ',' -> continue
                    '}' -> return map
                    else -> fail("expected ',' or '}'")
                }
            }
        }

        fun arrayValue(): List<Any?> {
            val list = ArrayList<Any?>()
            // Steps past '['.
            at++
            skipSpace()
            if (at < text.length && text[at] == ']') {
                at++
                return list
            }
            while (true) {
                // A trailing comma, as in [1,], sends ']' to `value()`, which fails in `number()`
                // with "bad number".
                list.add(value())
                skipSpace()
                if (at >= text.length) fail("unclosed array")
                when (text[at++]) {
                    ',' -> continue
                    ']' -> return list
                    else -> fail("expected ',' or ']'")
                }
            }
        }

        fun string(): String {
            val out = StringBuilder()
            // Steps past the opening quote.
            at++
            while (true) {
                if (at >= text.length) fail("unclosed string")
                val c = text[at++]
                when {
                    c == '"' -> return out.toString()
                    // Raw control characters must arrive escaped.
                    c < ' ' -> fail("control character in string")
                    c != '\\' -> out.append(c)
                    else -> {
                        if (at >= text.length) fail("unclosed string")
                        when (val escape = text[at++]) {
                            '"', '\\', '/' -> out.append(escape)
                            'b' -> out.append('\b')
                            'f' -> out.append('\u000c')
                            'n' -> out.append('\n')
                            'r' -> out.append('\r')
                            't' -> out.append('\t')
                            'u' -> {
                                // Up to four characters are taken, so a short run at the end of
                                // the text fails like a non-hex one. Each escape yields one UTF-16
                                // char, and a surrogate pair arrives as two escapes.
                                val hex = text.substring(at, minOf(at + 4, text.length))
                                if (hex.length != 4 || !hex.all { it in '0'..'9' || it in 'a'..'f' || it in 'A'..'F' }) {
                                    fail("bad \\u escape")
                                }
                                out.append(hex.toInt(16).toChar())
                                at += 4
                            }
                            else -> fail("bad escape")
                        }
                    }
                }
            }
        }

        /**
         * The scan greedily takes digits and ".eE+-"; the regex then validates the whole run, so
         * "01", "1." and "+1" fail.
         */
        fun number(): Number {
            val start = at
            if (at < text.length && text[at] == '-') at++
            while (at < text.length && (text[at].isDigit() || text[at] in ".eE+-")) at++
            val literal = text.substring(start, at)
            if (!NUMBER.matches(literal)) fail("bad number")
            // "42" gives Long 42, while "4.2" and "1e3" give Doubles (1000.0 for the latter). An
            // integer beyond Long's range also becomes a Double.
            return literal.toLongOrNull() ?: literal.toDouble()
        }
    }

    private val NUMBER = Regex("-?(0|[1-9][0-9]*)(\\.[0-9]+)?([eE][+-]?[0-9]+)?")
}

/** The list under [key] of [map], or null when there is none. */
@Suppress("UNCHECKED_CAST")
internal fun list(map: Map<*, *>, key: String): List<Any?>? = map[key] as? List<Any?>

/** The string under [key] of [map], or null when there is none. */
internal fun string(map: Map<*, *>, key: String): String? = map[key] as? String

/** The object under [key] of [map], or null when there is none. */
@Suppress("UNCHECKED_CAST")
internal fun obj(map: Map<*, *>, key: String): Map<String, Any?>? = map[key] as? Map<String, Any?>

/** The string under [key], or null when there is none. */
@JvmName("stringAt")
internal fun Map<*, *>.string(key: String): String? = string(this, key)

/** The object under [key], or null when there is none. */
@JvmName("objAt")
internal fun Map<*, *>.obj(key: String): Map<String, Any?>? = obj(this, key)

/** The integer under [key], or null when there is none. */
internal fun Map<*, *>.long(key: String): Long? = this[key] as? Long

/** The list under [key], or null when there is none. */
@JvmName("listAt")
internal fun Map<*, *>.list(key: String): List<Any?>? = list(this, key)
