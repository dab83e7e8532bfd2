/*
 * Exception carrying a reason string as its message.
 */
package org.jallaza.colophon

class PendingPublication(val reason: String) : Exception(reason)
