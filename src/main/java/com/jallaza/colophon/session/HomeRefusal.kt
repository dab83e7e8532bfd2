/*
 * Turns an error HTTP response from a home into a HomeRefusal that keeps the status, a validated
 * result code read from the JSON body and a Retry-After wait in seconds. The of function returns
 * null unless at least one of those two is usable.
 */
package com.jallaza.colophon.session

import com.jallaza.colophon.Header

data class HomeRefusal(
    val status: Int,
    val code: String?,
    val retryAfterSeconds: Int?,
) {
    val isHomeUnavailable: Boolean
        get() = status == 503 && code == "unavailable"

    companion object {
        val NAMED: Set<String> = setOf(
            "ok", "malformed", "badSignature", "newerFormat",
            "unavailable",
        )

        fun isValid(text: String): Boolean {
            if (text in NAMED) return true
            // The prefix is 8 characters, so the reference after it may hold at most 48; for
            // example refused:quotaFull passes, while refused:Quota fails because its first letter
            // is a capital.
            if (!text.startsWith("refused:") || text.length > 56) return false
            val reference = text.substring(8)
            return reference.isNotEmpty() && reference[0] in 'a'..'z' && reference.all {
                it in 'a'..'z' || it in 'A'..'Z' || it in '0'..'9'
            }
        }

        internal fun result(body: ByteArray): String? {
            if (body.size > 64 * 1024) return null
            val obj = Json.obj(body.toString(Charsets.UTF_8)) ?: return null
            return string(obj, "result")?.takeIf(::isValid)
        }

        internal fun seconds(text: String): Int? {
            val trimmed = text.trim()
            // Seven or more characters are rejected before toInt, so parsing cannot overflow;
            // values outside 1 to 86400, such as 0, give null.
            if (trimmed.isEmpty() || trimmed.length > 6 ||
                trimmed.any { it !in '0'..'9' }
            ) return null
            val parsed = trimmed.toInt()
            return parsed.takeIf { it in 1..86_400 }
        }

        fun of(status: Int, headers: List<Header>, body: ByteArray): HomeRefusal? {
            if (status < 400) return null
            val code = result(body)
            val wait = headers.firstOrNull { it.name.equals("retry-after", ignoreCase = true) }?.let { seconds(it.value) }
            if (code == null && wait == null) return null
            return HomeRefusal(status, code, wait)
        }
    }
}
