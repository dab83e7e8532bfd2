/*
 * Decodes UTF-8 bytes into exactly one root JSON object, and quotes strings as JSON literals.
 */
package com.jallaza.colophon

internal fun keyObject(bytes: ByteArray): KeyJson.Obj {
    val parser = KeyJsonParser(String(bytes, Charsets.UTF_8))
    // A root that is not an object, such as an array, is rejected.
    val root = (parser.parseValue() as? KeyJson.Obj)
        ?: throw BindingException.InvalidData("Expected JSON object")
    parser.skipWhitespace()
    // Anything after the root except whitespace is an error; for example, {} {} fails.
    if (!parser.done()) throw BindingException.InvalidData("Trailing JSON")
    return root
}

/** Quotes text as a JSON string, escaping quotes, backslashes and control characters. */
internal fun keyQuote(text: String): String {
    val out = StringBuilder("\"")
    for (ch in text) when (ch) {
        '"' -> out.append("\\\"")
        '\\' -> out.append("\\\\")
        in '\u0000'..'\u001F' -> out.append(String.format("\\u%04x", ch.code))
        else -> out.append(ch)
    }
    return out.append('"').toString()
}
