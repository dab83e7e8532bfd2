package com.jallaza.colophon

/**
 * The next step of an exchange with a home: a request to send, a call to provide, or a pause.
 */
data class ExchangeStep(
    val kind: ExchangeStepKind,
    /** Set when kind is REQUEST. */
    val request: HttpRequest?,
    /** Set when kind is NEED_CALL. */
    val need: CallNeed?,
) {
    companion object
}
