/*
 * Pairs a session snapshot with the error that refused it, reusing that error's message.
 */
package org.jallaza.colophon

class SessionRefusal(
    val snapshot: SessionSnapshot,
    val error: SessionException,
) : Exception(error.message)
