package org.jallaza.colophon

/** Where the relay is and the token that opens it. [toString] never prints
 *  the token. */
data class RelayEndpoint(val url: String, val token: String?) {
    /**
     * This shows only whether a token is set, never its value.
     */
    override fun toString(): String = "RelayEndpoint(url=$url, token=${if (token == null) "none" else "<redacted>"})"
}
