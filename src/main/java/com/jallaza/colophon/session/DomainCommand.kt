/*
 * Constructing a command throws SessionError.InvalidCommand when Json.obj returns null for
 * payloadJson.
 */
package com.jallaza.colophon.session

class DomainCommand(
    val namespace: String,
    val kind: String,
    val payloadJson: String,
) {
    init { if (Json.obj(payloadJson) == null) throw SessionError.InvalidCommand() }
}
