/*
 * Groups the relay endpoint, the automatic switch and the transport.
 */
package org.jallaza.colophon

/** The relay settings and the on/off switch. */
class RelayConfiguration(
    url: String,
    token: String?,
    val automatic: Boolean = true,
    transport: RelayTransport = HttpUrlConnectionTransport(),
) {
    val endpoint = RelayEndpoint(url, token)
    val transport: RelayTransport = transport

    /**
     * Omits the transport; the endpoint's own toString redacts the token.
     */
    override fun toString(): String = "RelayConfiguration(endpoint=$endpoint, automatic=$automatic)"
}
