package com.jallaza.colophon.session

/** Makes the home's signed request for an account: the request bytes a home appointment carries. */
typealias SecretRequest = suspend (account: String) -> ByteArray

/** Registers an account's delivery routes with a home; true when the home took them. */
typealias RegisterRoute = suspend (account: String, routes: List<DeliveryRoute>) -> Boolean

/**
 * An explicitly given transport ignores allowsLoopbackHttp; the setting then only affects
 * isAllowed, not how requests are carried.
 */
class HomeConfiguration(
    val endpoint: String,
    val label: String = "Home",
    val request: SecretRequest? = null,
    val bearerToken: String? = null,
    transport: HomeTransport? = null,
    /** Permits plain http to a loopback address. Off by default. */
    val allowsLoopbackHttp: Boolean = false,
    val deliveryRoutes: List<DeliveryRoute> = emptyList(),
    val registerRoutes: RegisterRoute? = null,
) {
    /**
     * The carrying transport. Defaults to an HTTP transport given this
     * configuration's own loopback setting.
     */
    val transport: HomeTransport = transport ?: HttpHomeTransport(allowingLoopbackHttp = allowsLoopbackHttp)

    /** True when [HomeLimits] allows [endpoint] under this configuration's loopback setting. */
    val isAllowed: Boolean get() = HomeLimits.isAllowed(endpoint, allowsLoopbackHttp)
}
