/*
 * Groups audiences, call origins, controller purposes and home endpoints as four read-only lists.
 */
package com.jallaza.colophon

data class CallTarget(
    val audiences: List<String>,
    val callOrigins: List<CallOrigin>,
    val controllerPurposes: List<String>,
    val homeEndpoints: List<String>,
) {
    internal companion object
}
