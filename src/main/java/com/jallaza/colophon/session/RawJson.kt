package com.jallaza.colophon.session

/**
 * A JSON value kept as its text.
 *
 * @property text The JSON value, verbatim.
 */
class RawJson(val text: String)
