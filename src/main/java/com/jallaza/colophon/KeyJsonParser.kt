/*
 * Turns JSON text into KeyJson values with a recursive-descent reader that moves one cursor
 * through a single string. parseValue skips whitespace, looks at the next character and hands off
 * to the reader for objects, arrays, strings, booleans, null or numbers. The object and array
 * readers call parseValue again for each member. Each reader leaves position just past what it
 * consumed, so a caller can follow parseValue with skipWhitespace and done to detect trailing
 * text. Malformed, truncated or duplicate input throws BindingException.InvalidData instead of
 * returning a partial result.
 */
package com.jallaza.colophon

class KeyJsonParser(private val text: String) {
    /**
     * Index of the next unread character, shared by every reader and never moved backward.
     */
    private var position = 0

    /**
     * The first character alone picks the reader, which then checks the rest, so "tru" reaches
     * parseBool and fails there. Numbers must begin with '-' or a digit, so "+1" and ".5" fail
     * here.
     */
    fun parseValue(): KeyJson {
        skipWhitespace()
        return when {
            peek() == '"' -> KeyJson.Text(parseString())
            peek() == '{' -> parseObject()
            peek() == '[' -> parseArray()
            peek() == 't' || peek() == 'f' -> parseBool()
            peek() == 'n' -> parseNull()
            peek() == '-' || peek() in '0'..'9' -> parseNumber()
            else -> throw BindingException.InvalidData("Malformed JSON value")
        }
    }

    /**
     * Trailing whitespace still counts as unread, so this stays false until skipWhitespace has
     * run.
     */
    fun done(): Boolean = position >= text.length

    private fun parseObject(): KeyJson.Obj {
        expect('{')
        skipWhitespace()
        if (peek() == '}') {
            position++
            return KeyJson.Obj(emptyMap())
        }
        // LinkedHashMap keeps members in source order.
        val entries = LinkedHashMap<String, KeyJson>()
        while (true) {
            val key = parseString()
            skipWhitespace()
            expect(':')
            // The check runs before the value is read, so {"a":1,"a":2} fails without parsing the
            // second value.
            if (entries.containsKey(key)) {
                throw BindingException.InvalidData("Duplicate JSON member")
            }
            entries[key] = parseValue()
            skipWhitespace()
            // peek throws at end of input, so an unclosed object reports truncation. A trailing
            // comma, as in {"a":1,}, loops back to parseString, whose expect('"') then fails.
            when (peek()) {
                ',' -> position++
                '}' -> {
                    position++
                    return KeyJson.Obj(entries)
                }
                else -> throw BindingException.InvalidData("Malformed JSON object")
            }
        }
    }

    private fun parseArray(): KeyJson.Array {
        expect('[')
        skipWhitespace()
        if (peek() == ']') {
            position++
            return KeyJson.Array(emptyList())
        }
        val items = mutableListOf<KeyJson>()
        while (true) {
            // Same loop as objects, and [1,] fails because parseValue meets ']'.
            items.add(parseValue())
            skipWhitespace()
            when (peek()) {
                ',' -> position++
                ']' -> {
                    position++
                    return KeyJson.Array(items)
                }
                else -> throw BindingException.InvalidData("Malformed JSON array")
            }
        }
    }

    private fun parseString(): String {
        skipWhitespace()
        expect('"')
        val value = StringBuilder()
        while (true) {
            if (position >= text.length) throw BindingException.InvalidData("Unterminated JSON string")
            // The cursor moves past each character before it is examined, so the closing quote is
            // already consumed on return.
            when (val character = text[position++]) {
                '"' -> return value.toString()
                '\\' -> {
                    if (position >= text.length) throw BindingException.InvalidData("Truncated JSON string")
                    value.append(
                        when (val escape = text[position++]) {
                            '"', '\\', '/' -> escape
                            'b' -> '\b'
                            'f' -> '\u000C'
                            'n' -> '\n'
                            'r' -> '\r'
                            't' -> '\t'
                            'u' -> {
                                if (position + 4 > text.length) throw BindingException.InvalidData("Truncated JSON string")
                                val hex = text.substring(position, position + 4)
                                position += 4
                                (hex.takeIf { it.all { c -> c in '0'..'9' || c in 'a'..'f' || c in 'A'..'F' } }?.toIntOrNull(16)
                                    ?: throw BindingException.InvalidData("Bad JSON escape")).toChar()
                            }
                            else -> throw BindingException.InvalidData("Bad JSON escape")
                        }
                    )
                }
                else -> {
                    // Raw characters below 0x20 must appear escaped inside strings.
                    if (character.code < 0x20) throw BindingException.InvalidData("JSON control character")
                    value.append(character)
                }
            }
        }
    }

    private fun parseBool(): KeyJson.Bool = when {
        // Only the literal at the cursor is matched, so "trueX" consumes "true" and leaves "X" for
        // the caller to reject.
        text.startsWith("true", position) -> {
            position += 4
            KeyJson.Bool(true)
        }
        text.startsWith("false", position) -> {
            position += 5
            KeyJson.Bool(false)
        }
        else -> throw BindingException.InvalidData("Malformed JSON boolean")
    }

    private fun parseNull(): KeyJson.Null {
        if (!text.startsWith("null", position)) throw BindingException.InvalidData("Malformed JSON null")
        position += 4
        return KeyJson.Null
    }

    /**
     * Follows the JSON number grammar and keeps the matched text unconverted, so "-0.5e+3" is
     * stored as that exact substring.
     */
    private fun parseNumber(): KeyJson.Number {
        val start = position
        if (position < text.length && text[position] == '-') position++
        if (position >= text.length || !text[position].isDigit()) {
            throw BindingException.InvalidData("Malformed JSON number")
        }
        // A leading zero ends the integer part, so "012" reads only "0" and leaves "12" unread.
        if (text[position] == '0') position++ else while (position < text.length && text[position].isDigit()) position++
        if (position < text.length && text[position] == '.') {
            position++
            if (position >= text.length || !text[position].isDigit()) {
                throw BindingException.InvalidData("Malformed JSON number")
            }
            while (position < text.length && text[position].isDigit()) position++
        }
        if (position < text.length && (text[position] == 'e' || text[position] == 'E')) {
            position++
            if (position < text.length && (text[position] == '+' || text[position] == '-')) position++
            if (position >= text.length || !text[position].isDigit()) {
                throw BindingException.InvalidData("Malformed JSON number")
            }
            while (position < text.length && text[position].isDigit()) position++
        }
        return KeyJson.Number(text.substring(start, position))
    }

    /**
     * Skipping whitespace first gives callers the next significant character. End of input becomes
     * InvalidData rather than an index error.
     */
    private fun peek(): Char {
        skipWhitespace()
        if (position >= text.length) throw BindingException.InvalidData("Truncated JSON")
        return text[position]
    }

    fun skipWhitespace() {
        // Only space, tab, carriage return and line feed are skipped.
        while (position < text.length && text[position] in " \t\r\n") position++
    }

    /**
     * Whitespace is skipped before matching, so "  :" satisfies expect(':').
     */
    private fun expect(character: Char) {
        skipWhitespace()
        if (position >= text.length || text[position] != character) {
            throw BindingException.InvalidData("Expected ${character}")
        }
        position++
    }
}
