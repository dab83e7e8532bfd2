/*
 * Holds one relay HTTP reply; headers and body default to empty.
 */
package org.jallaza.colophon

class RelayHttpResponse(val status: Int, val headers: Map<String, String> = emptyMap(), val body: ByteArray = ByteArray(0))
