package com.jallaza.colophon.session

/** A revision observed for a [context]. */
public data class ObservedRevision(val context: String, val revision: Long)
