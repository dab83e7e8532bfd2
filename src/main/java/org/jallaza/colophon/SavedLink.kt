package org.jallaza.colophon

/** A saved link entry. */
data class SavedLink(val id: String, val url: String, val title: String?, val deleted: Boolean? = null)
