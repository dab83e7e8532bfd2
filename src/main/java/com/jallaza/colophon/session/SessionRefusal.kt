/*
 * Exception pairing a refusal's snapshot with its error, reusing that error's message.
 */
package com.jallaza.colophon.session

class SessionRefusal(
    val snapshot: SessionSnapshot,
    val error: SessionError
) : Exception(error.message)
