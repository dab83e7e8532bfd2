package com.jallaza.colophon.session

/** Bytes to store at [path]. */
public class MediumWrite(public val path: String, public val bytes: ByteArray)
