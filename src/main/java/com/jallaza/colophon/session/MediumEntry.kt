package com.jallaza.colophon.session

/** File facts exposed through a [RecordMedium]. */
public data class MediumEntry(val path: String, val version: String?)
