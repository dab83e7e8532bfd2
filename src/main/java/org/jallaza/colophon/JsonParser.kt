/*
 * Parses JSON text by recursive descent, with one cursor, position, shared by all methods and
 * moved past each token it consumes. parseValue picks a branch from the next non-whitespace
 * character, and the object and array parsers call back into it for nested values, so one instance
 * reads one document front to back. Numbers stay as their source text and objects keep key order.
 * Every syntax error is thrown as StorageException.Unavailable rather than returned.
 */
package org.jallaza.colophon

internal class JsonParser(private val text: String) {
    private var position = 0

    /**
     * Reads exactly one value at the cursor and leaves the cursor just after it; on empty or
     * all-whitespace input peek throws Truncated JSON.
     */
    fun parseValue(): Json {
        skipWhitespace()
        return when {
            peek() == '{' -> parseObject()
            peek() == '[' -> parseArray()
            peek() == '"' -> Json.Text(parseString())
            peek() == 't' || peek() == 'f' -> parseBool()
            peek() == 'n' -> parseNull()
            peek() == '-' || peek() in '0'..'9' -> parseNumber()
            else -> throw StorageException.Unavailable("Malformed JSON value")
        }
    }

    /**
     * True once every character is consumed; whitespace after the last value still counts as
     * unread unless skipWhitespace is called first.
     */
    fun done(): Boolean = position >= text.length

    private fun parseObject(): Json.Obj {
        expect('{')
        skipWhitespace()
        if (peek() == '}') {
            position += 1
            return Json.Obj(emptyMap())
        }
        // Insertion-ordered map: a repeated key overwrites the earlier value but keeps the first
        // key's position.
        val values = linkedMapOf<String, Json>()
        while (true) {
            // parseString requires a quote here, so a trailing comma such as {"a":1,} fails with
            // Expected ".
            val key = parseString()
            skipWhitespace()
            expect(':')
            values[key] = parseValue()
            skipWhitespace()
            when (peek()) {
                ',' -> {
                    position += 1
                }

                '}' -> {
                    position += 1
                    return Json.Obj(values)
                }

                else -> throw StorageException.Unavailable("Malformed JSON object")
            }
        }
    }

    private fun parseArray(): Json.Array {
        expect('[')
        skipWhitespace()
        if (peek() == ']') {
            position += 1
            return Json.Array(emptyList())
        }
        val values = mutableListOf<Json>()
        while (true) {
            // A trailing comma as in [1,] reaches parseValue with ']' and fails as a malformed
            // value.
            values.add(parseValue())
            skipWhitespace()
            when (peek()) {
                ',' -> {
                    position += 1
                }

                ']' -> {
                    position += 1
                    return Json.Array(values)
                }

                else -> throw StorageException.Unavailable("Malformed JSON array")
            }
        }
    }

    private fun parseString(): String {
        skipWhitespace()
        expect('"')
        val result = StringBuilder()
        // Running out of text before a closing quote falls through to Unterminated JSON string.
        while (position < text.length) {
            val char = text[position++]
            when (char) {
                '"' -> return result.toString()
                '\\' -> {
                    if (position >= text.length) {
                        throw StorageException.Unavailable("Truncated JSON string")
                    }
                    result.append(
                        when (val escaped = text[position++]) {
                            '"', '\\', '/' -> escaped
                            'n' -> '\n'
                            'r' -> '\r'
                            't' -> '\t'
                            'b' -> '\b'
                            'f' -> '\u000C'
                            'u' -> {
                                if (position + 4 > text.length) {
                                    throw StorageException.Unavailable("Truncated JSON string")
                                }
                                // The explicit hex-digit check keeps a signed form such as +041
                                // from being accepted by toIntOrNull.
                                val hex = text.substring(position, position + 4)
                                position += 4
                                (hex.takeIf { it.all { c -> c in '0'..'9' || c in 'a'..'f' || c in 'A'..'F' } }?.toIntOrNull(16)
                                    ?: throw StorageException.Unavailable("Bad JSON escape")).toChar()
                            }

                            else -> throw StorageException.Unavailable("Bad JSON escape")
                        },
                    )
                }

                else -> result.append(char)
            }
        }
        throw StorageException.Unavailable("Unterminated JSON string")
    }

    /**
     * Checks the JSON number grammar without converting: optional minus, a lone 0 or a digit run,
     * then an optional fraction and exponent that each need at least one digit. For -1.5e+3 the
     * whole text is kept; for 012 only 0 is taken and the 1 is left for the caller to reject.
     */
    private fun parseNumber(): Json.Number {
        val start = position
        if (position < text.length && text[position] == '-') {
            position += 1
        }
        if (position >= text.length || !text[position].isDigit()) {
            throw StorageException.Unavailable("Malformed JSON number")
        }
        if (text[position] == '0') {
            position += 1
        } else {
            while (position < text.length && text[position].isDigit()) {
                position += 1
            }
        }
        if (position < text.length && text[position] == '.') {
            position += 1
            if (position >= text.length || !text[position].isDigit()) {
                throw StorageException.Unavailable("Malformed JSON number")
            }
            while (position < text.length && text[position].isDigit()) {
                position += 1
            }
        }
        if (position < text.length && (text[position] == 'e' || text[position] == 'E')) {
            position += 1
            if (position < text.length && (text[position] == '+' || text[position] == '-')) {
                position += 1
            }
            if (position >= text.length || !text[position].isDigit()) {
                throw StorageException.Unavailable("Malformed JSON number")
            }
            while (position < text.length && text[position].isDigit()) {
                position += 1
            }
        }
        // Returned as the exact source slice, so precision and numeric type are left to whoever
        // reads Json.Number.
        return Json.Number(text.substring(start, position))
    }

    /**
     * Matches only the literal prefix, so in [truex] true is read and the enclosing array then
     * rejects the x.
     */
    private fun parseBool(): Json.Bool =
        when {
            text.startsWith("true", position) -> {
                position += 4
                Json.Bool(true)
            }

            text.startsWith("false", position) -> {
                position += 5
                Json.Bool(false)
            }

            else -> throw StorageException.Unavailable("Malformed JSON boolean")
        }

    private fun parseNull(): Json.Null {
        if (!text.startsWith("null", position)) {
            throw StorageException.Unavailable("Malformed JSON null")
        }
        position += 4
        return Json.Null
    }

    /**
     * Skips whitespace before checking; a different character or the end of input throws.
     */
    private fun expect(value: Char) {
        skipWhitespace()
        if (position >= text.length || text[position] != value) {
            throw StorageException.Unavailable("Expected $value")
        }
        position += 1
    }

    /**
     * Returns the next non-whitespace character without consuming it, moving the cursor past the
     * whitespace as a side effect.
     */
    private fun peek(): Char {
        skipWhitespace()
        if (position >= text.length) {
            throw StorageException.Unavailable("Truncated JSON")
        }
        return text[position]
    }

    fun skipWhitespace() {
        while (position < text.length && text[position].isWhitespace()) {
            position += 1
        }
    }
}
