package org.jallaza.colophon.keys

/** Runs WebAuthn ceremonies from their request JSON and returns the response JSON. */
interface CredentialClient {
    suspend fun create(requestJson: String): String

    suspend fun get(requestJson: String): String
}
